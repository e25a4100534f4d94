/*
 * Answers questions about one analysis object from stored tables. It finds which field aliases the
 * reports built on the object use, either all of them or only those of type index. It also finds
 * which pivot indexes the object holds and how they expand into pivoted fields. Both report
 * lookups share queryReportFieldAliases, which first collects the object's report ids and then
 * reads the fields of those reports. getAnalysePivotIndexes works on the rows that
 * queryAnObjPivotDys returns, together with the object's current query and calculated fields.
 */
package kd.hr.hrptmc.business.anobj;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrptmc.common.model.anobj.PivotIndexFieldBo;
import kd.hr.hrptmc.common.model.anobj.QueryFieldBo;
import kd.hr.hrptmc.common.model.calfield.CalculateFieldBo;

/**
 * description: 分析对象服务
 */
public class AnalyseObjectService {

  private static final AnalyseObjectService INSTANCE = new AnalyseObjectService();

  public static AnalyseObjectService getInstance() {
    return INSTANCE;
  }

  /**
   * @param anObjId 分析对象id
   * @return 该分析对象下的报表所用字段的别名
   */
  public Set<String> getRefByReportFieldAliasCollection(Long anObjId) {
    return queryReportFieldAliases(anObjId);
  }

  /**
   * @param anObjId 分析对象id
   * @return 该分析对象下的报表用作指标的字段别名
   */
  public Set<String> getRefReportUseFieldAliasList(Long anObjId) {
    // Adds the condition fieldtype = index to the shared lookup, so report fields of any other
    // type are left out.
    return queryReportFieldAliases(anObjId, new QFilter("fieldtype", "=", "index"));
  }

  private Set<String> queryReportFieldAliases(Long anObjId, QFilter... fieldFilters) {
    List<Object> rptIds = Arrays.stream(new HRBaseServiceHelper("hrptmc_reportmanage")
            .queryOriginalArray("id", new QFilter[]{new QFilter("anobjid", "=", anObjId)}))
        .map(report -> report.get("id")).collect(Collectors.toList());
    // Copies the caller's filters into an array one slot longer, so the report-id condition goes
    // last without altering the varargs array; with no filters the array holds only that
    // condition.
    QFilter[] filters = Arrays.copyOf(fieldFilters, fieldFilters.length + 1);
    filters[fieldFilters.length] = new QFilter("rptid", "in", rptIds);
    // Collecting into a set means an alias used by several reports appears once.
    return Arrays.stream(new HRBaseServiceHelper("hrptmc_reportfield")
            .queryOriginalArray("fieldalias", filters))
        .map(field -> field.getString("fieldalias")).collect(Collectors.toSet());
  }

  /**
   * @param anObjId 分析对象id
   * @return 分析对象的转置指标
   */
  public DynamicObject[] queryAnObjPivotDys(Long anObjId) {
    return new HRBaseServiceHelper("hrptmc_anobjpivot").queryOriginalArray("index,dimval",
        new QFilter[]{new QFilter("anobjid", "=", anObjId)});
  }

  /**
   * 仍在查询字段或计算字段中的转置指标，按维度值生成转置后的指标字段
   *
   * @param onlySelected 为true时计算字段须已选中
   */
  public List<PivotIndexFieldBo> getAnalysePivotIndexes(DynamicObject[] pivotDys,
      List<QueryFieldBo> queryFields, List<CalculateFieldBo> calculatedFields,
      boolean onlySelected) {
    // A pivot row is kept when its index is still a query field alias, or is the number of a
    // calculated field; with onlySelected true that calculated field must also be selected.
    return Arrays.stream(pivotDys).filter(pivotDy -> {
      String index = pivotDy.getString("index");
      return queryFields.stream().anyMatch(field -> HRStringUtils.equals(field.getFieldAlias(), index))
          || calculatedFields.stream().anyMatch(field -> HRStringUtils.equals(field.getFieldNumber(), index)
              && (!onlySelected || field.getSelected()));
    }).map(pivotDy -> {
      PivotIndexFieldBo pivotIndexField = new PivotIndexFieldBo();
      // The pivoted alias joins index and dimension value with an underscore, so index sal and
      // dimval 2024 give sal_2024.
      pivotIndexField.setFieldAlias(pivotDy.getString("index") + "_" + pivotDy.getString("dimval"));
      return pivotIndexField;
    }).collect(Collectors.toList());
  }
}
