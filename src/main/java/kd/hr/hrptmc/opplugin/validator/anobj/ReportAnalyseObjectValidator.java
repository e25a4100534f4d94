/*
 * Guards the save of an analysis object. It checks the first data entity for a duplicate name, for
 * a number prefix that agrees with ReportCommonUtils.validateNumberByISVIsKD(), and for a data
 * filter the rule engine accepts. It then checks that no field still referenced by a report or a
 * permission rule is being dropped. The field checks compare what is stored against the saved
 * record with the field lists passed in through the queryFields, calculateFields and
 * cache_group_fields operation options, plus the pivot settings on the entity. Each check only
 * records messages, so all of them run and report together; other operations pass through
 * untouched.
 */
package kd.hr.hrptmc.opplugin.validator.anobj;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.ext.hr.ruleengine.infos.RuleValidateInfo;
import kd.bos.ext.hr.ruleengine.utils.RuleValidateUtil;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.hr.hrptmc.business.anobj.AnObjPermRuleService;
import kd.hr.hrptmc.business.anobj.AnalyseObjectService;
import kd.hr.hrptmc.common.constant.anobj.AnalyseObjectConstants;
import kd.hr.hrptmc.common.model.anobj.AnObjGroupField;
import kd.hr.hrptmc.common.model.anobj.PivotIndexFieldBo;
import kd.hr.hrptmc.common.model.anobj.QueryFieldBo;
import kd.hr.hrptmc.common.model.calfield.CalculateFieldBo;
import kd.hr.hrptmc.common.util.ReportCommonUtils;

/**
 * description: 报表分析对象校验器
 */
@ExcludeFromJacocoGeneratedReport
public class ReportAnalyseObjectValidator extends HRDataBaseValidator implements AnalyseObjectConstants {

  /**
   * 数据校验器
   */
  @Override
  public void validate() {
    String operation = getOperateKey();
    if (!HRStringUtils.equals(operation, "save")) {
      return;
    }
    // Only the first entity of the batch is examined.
    ExtendedDataEntity anObjDy = getDataEntities()[0];
    String number = anObjDy.getDataEntity().getString("number");
    // 校验名称是否重复
    validateDuplicateName(anObjDy);
    // 与系统参数的值是否一致校验
    if (ReportCommonUtils.validateNumberByISVIsKD()) {
      // 当前环境是kd环境
      if (!number.startsWith("kdhr_")) {
        // When the check returns true, the number must carry the kdhr_ prefix, so abc_obj is
        // rejected while kdhr_abc passes.
        addErrorMessage(anObjDy, String.format(Locale.ROOT,
            ResManager.loadKDString("编码以%s开头，仅支持英文大小写、数字与下划线。",
                "ReportAnalyseObjectValidator_1", "hrmp-hrptmc-opplugin", new Object[0]),
            "kdhr_"));
      }
    } else {
      // In the opposite case the kdhr_ prefix is reserved, so kdhr_abc is rejected here.
      if (number.startsWith("kdhr_")) {
        addErrorMessage(anObjDy, String.format(Locale.ROOT,
            ResManager.loadKDString("编码禁止以%s开头，仅支持英文大小写、数字与下划线。",
                "ReportAnalyseObjectValidator_2", "hrmp-hrptmc-opplugin", new Object[0]),
            "kdhr_"));
      }
    }
    // 校验过滤条件是否正确
    String dataFilter = anObjDy.getDataEntity().getString("datafilter");
    if (StringUtils.isNotEmpty(dataFilter)) {
      // The filter text goes to the rule engine's condition check, and each message it returns
      // becomes a separate error on the entity.
      RuleValidateInfo info = RuleValidateUtil.validCondition(dataFilter, true);
      if (!info.isSuccess()) {
        for (String msg : info.getMsgList()) {
          addErrorMessage(anObjDy, msg);
        }
      }
    }
    // The field-reference checks run last and only act on records that already have a primary key.
    validateFieldRefByReport(anObjDy);
    validateFieldRefByAnObjPermRule(anObjDy);
  }

  private void validateDuplicateName(ExtendedDataEntity anObjDy) {
    ILocaleString name = anObjDy.getDataEntity().getLocaleString("name");
    String objType = anObjDy.getDataEntity().getString("objecttype");
    QFilter qFilter;
    // Templates are compared only with other templates, and everything else with all non-template
    // objects, so a template and a normal object may share a name; the name compared is its locale
    // value.
    if (HRStringUtils.equals(objType, "template")) {
      qFilter = new QFilter("name", "=", name.getLocaleValue()).and(
          new QFilter("objecttype", "=", "template"));
    } else {
      qFilter = new QFilter("name", "=", name.getLocaleValue()).and(
          new QFilter("objecttype", "!=",
              "template"));
    }
    // 更新时排除原记录
    if (anObjDy.getDataEntity().getDataEntityState().getFromDatabase()) {
      // An existing record is excluded by its own id, so re-saving it without renaming does not
      // match itself as a duplicate.
      qFilter.and(new QFilter("id", "!=", anObjDy.getBillPkId()));
    }
    HRBaseServiceHelper helper = new HRBaseServiceHelper("hrptmc_analyseobject");
    if (helper.isExists(qFilter)) {
      addErrorMessage(anObjDy, ResManager.loadKDString("名称已存在。",
          "ReportAnalyseObjectValidator_5", "hrmp-hrptmc-opplugin", new Object[0]));
    }

  }

  /**
   * 校验报表设计器是否引用字段
   *
   * @param anObjDy 分析对象数据
   */
  private void validateFieldRefByReport(ExtendedDataEntity anObjDy) {
    // A null or zero primary key means the object has not been stored yet, so no report can
    // reference its fields and the check is skipped.
    Long anObjId = (Long) anObjDy.getBillPkId();
    if (anObjId == null || anObjId == 0) {
      return;
    }
    Set<String> refByReportFieldAliasCollection =
        AnalyseObjectService.getInstance().getRefByReportFieldAliasCollection(anObjId);
    if (refByReportFieldAliasCollection.isEmpty()) {
      return;
    }

    // The field lists arrive as JSON strings in the operation options; a missing option yields an
    // empty string and the matching list stays empty.
    String queryFieldsStr = this.getOption()
        .getVariableValue("queryFields", "");
    String calFieldsStr = this.getOption()
        .getVariableValue("calculateFields", "");
    String groupFieldStr = this.getOption().getVariableValue("cache_group_fields", "");

    List<QueryFieldBo> queryFields = Collections.emptyList();
    List<CalculateFieldBo> calculatedFields = Collections.emptyList();
    List<AnObjGroupField> anObjGroupFields = Collections.emptyList();
    if (HRStringUtils.isNotEmpty(queryFieldsStr)) {
      queryFields = JSON.parseArray(queryFieldsStr, QueryFieldBo.class);
    }
    if (HRStringUtils.isNotEmpty(calFieldsStr)) {
      calculatedFields = JSON.parseArray(calFieldsStr, CalculateFieldBo.class);
    }
    if (HRStringUtils.isNotEmpty(groupFieldStr)) {
      anObjGroupFields = JSON.parseArray(groupFieldStr, AnObjGroupField.class);
    }
    List<PivotIndexFieldBo> pivotIndexList = Lists.newArrayListWithCapacity(10);
    String pivotDim = anObjDy.getDataEntity().getString("pivotdim");
    String pivotDimVal = anObjDy.getDataEntity().getString("pivotdimval");
    String pivotIndex = anObjDy.getDataEntity().getString("pivotindex");
    // Transposed indexes are a comma-separated list, and each one a report uses is collected; for
    // example, pivotindex a,b,c with reports using b and c gives the message text b,c once the
    // trailing comma is cut off.
    if (HRStringUtils.isNotEmpty(pivotIndex)) {
      Set<String> refReportUseFieldAliasList = AnalyseObjectService.getInstance()
          .getRefReportUseFieldAliasList(anObjId);
      String[] pivotIndexes = pivotIndex.split(",");
      StringBuilder indexSb = new StringBuilder();
      for (String index : pivotIndexes) {
        if (refReportUseFieldAliasList.contains(index)) {
          indexSb.append(index).append(",");
        }
      }
      if (indexSb.length() > 0) {
        addErrorMessage(anObjDy, String.format(Locale.ROOT,
            ResManager.loadKDString("当前分析对象下有报表引用了%s指标，不允许转置该指标。",
                "ReportAnalyseObjectValidator_4", "hrmp-hrptmc-opplugin", new Object[0]),
            indexSb.substring(0, indexSb.length() - 1)));
      }
    }
    // Pivot index fields are only built when dimension, dimension value and index are all set;
    // otherwise the list stays empty and cannot cover a reference.
    if (HRStringUtils.isNotEmpty(pivotDim) && HRStringUtils.isNotEmpty(pivotDimVal) &&
        HRStringUtils.isNotEmpty(pivotIndex)) {
      DynamicObject[] anObjPivotDys =
          AnalyseObjectService.getInstance().queryAnObjPivotDys(anObjId);
      pivotIndexList = AnalyseObjectService.getInstance()
          .getAnalysePivotIndexes(anObjPivotDys, queryFields, calculatedFields, false);
    }

    // isRef is true when the alias is found in none of four lists: query fields by alias or HR
    // filter parameter, selected calculated fields by number, pivot index fields by alias, and
    // group fields by number. For example, if a report uses age and the query fields now hold only
    // name, age is reported as a field that may not be removed. A calculated field whose number
    // matches but which is not selected does not count.
    for (String refFieldAlias : refByReportFieldAliasCollection) {
      boolean isRef =
          queryFields.stream().noneMatch(field -> HRStringUtils
              .equals(field.getFieldAlias(), refFieldAlias) ||
              HRStringUtils.equals(field.getHRFilterParam(), refFieldAlias)) &&
              calculatedFields.stream().noneMatch(field -> HRStringUtils
                  .equals(field.getFieldNumber(), refFieldAlias) && field.getSelected()) &&
              pivotIndexList.stream().noneMatch(field -> HRStringUtils
                  .equals(field.getFieldAlias(), refFieldAlias)) &&
              anObjGroupFields.stream().noneMatch(field -> HRStringUtils
                  .equals(field.getNumber(), refFieldAlias));
      if (isRef) {
        addErrorMessage(anObjDy, String.format(Locale.ROOT,
            ResManager.loadKDString("当前分析对象下有报表引用了%s字段，不允许移除该字段。",
                "ReportAnalyseObjectValidator_3", "hrmp-hrptmc-opplugin", new Object[0]), refFieldAlias));
      }
    }
  }

  /**
   * 校验分析对象控权规则是否引用字段
   *
   * @param anObjDy 分析对象数据
   */
  private void validateFieldRefByAnObjPermRule(ExtendedDataEntity anObjDy) {
    Long anObjId = (Long) anObjDy.getBillPkId();
    if (anObjId == null || anObjId == 0) {
      return;
    }
    // The map goes from the referenced field alias to its display name, and the name is what
    // appears in the message.
    Map<String, String> refAnObjFieldAliasMap =
        AnObjPermRuleService.getInstance().getPermRuleRefAnObjFieldAliasList(anObjId);
    if (refAnObjFieldAliasMap.isEmpty()) {
      return;
    }

    String queryFieldsStr = this.getOption()
        .getVariableValue("queryFields", "");
    List<QueryFieldBo> queryFields;
    if (HRStringUtils.isNotEmpty(queryFieldsStr)) {
      queryFields = JSON.parseArray(queryFieldsStr, QueryFieldBo.class);
    } else {
      queryFields = Collections.emptyList();
    }

    // Only query fields are searched here, so an alias kept solely as a calculated or group field
    // still raises an error.
    refAnObjFieldAliasMap.forEach((fieldAlias, fieldName) -> {
      boolean isRef = queryFields.stream().noneMatch(field -> HRStringUtils
          .equals(field.getFieldAlias(), fieldAlias));
      if (isRef) {
        addErrorMessage(anObjDy, String.format(Locale.ROOT,
            ResManager.loadKDString("分析对象控权规则引用了“%s”，不允许移除该字段。",
                "ReportAnalyseObjectValidator_6", "hrmp-hrptmc-opplugin", new Object[0]), fieldName));
      }
    });
  }

}
