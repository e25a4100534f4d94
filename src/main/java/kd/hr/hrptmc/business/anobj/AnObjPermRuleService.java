/*
 * Reads the permission-control rules stored for one analysis object and maps each field alias they
 * reference to its field name, served through one shared instance.
 */
package kd.hr.hrptmc.business.anobj;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * description: 分析对象控权规则服务
 */
public class AnObjPermRuleService {

  private static final AnObjPermRuleService INSTANCE = new AnObjPermRuleService();

  public static AnObjPermRuleService getInstance() {
    return INSTANCE;
  }

  /**
   * @param anObjId 分析对象id
   * @return 控权规则引用的字段别名到字段名称
   */
  public Map<String, String> getPermRuleRefAnObjFieldAliasList(Long anObjId) {
    HRBaseServiceHelper helper = new HRBaseServiceHelper("hrptmc_anobjpermrule");
    // A LinkedHashMap keeps the query's row order; if two rules share an alias, the name from the
    // later row wins.
    Map<String, String> fieldAliasToName = new LinkedHashMap<>();
    // Only rows whose anobjid equals the given id are read, so an object with no rules gives an
    // empty map.
    for (DynamicObject rule : helper.queryOriginalArray("fieldalias,fieldname",
        new QFilter[]{new QFilter("anobjid", "=", anObjId)})) {
      fieldAliasToName.put(rule.getString("fieldalias"), rule.getString("fieldname"));
    }
    return fieldAliasToName;
  }
}
