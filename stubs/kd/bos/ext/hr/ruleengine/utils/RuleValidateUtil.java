// Stand-in for the host platform's rule engine: checks that a filter is a JSON array of conditions,
// each with a field and an operator.
package kd.bos.ext.hr.ruleengine.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.ext.hr.ruleengine.infos.RuleValidateInfo;

public class RuleValidateUtil {
  /**
   * Here flag has no effect, and each condition is checked only for a non-empty field and
   * operator.
   */
  public static RuleValidateInfo validCondition(String condition, boolean flag) {
    Object parsed;
    try {
      parsed = JSON.parse(condition);
    } catch (RuntimeException e) {
      parsed = null;
    }
    if (!(parsed instanceof JSONArray)) {
      return new RuleValidateInfo(Collections.singletonList("过滤条件格式不正确。"));
    }
    List<String> msgList = new ArrayList<>();
    JSONArray conditions = (JSONArray) parsed;
    for (int i = 0; i < conditions.size(); i++) {
      Object each = conditions.get(i);
      JSONObject item = each instanceof JSONObject ? (JSONObject) each : new JSONObject();
      if (!StringUtils.isNotEmpty(item.getString("field"))
          || !StringUtils.isNotEmpty(item.getString("operator"))) {
        msgList.add(String.format("第%d个过滤条件缺少字段或比较符。", i + 1));
      }
    }
    return new RuleValidateInfo(msgList);
  }
}
