/*
 * Carries one query field of an analysis object: its alias, matched against pivot indexes, and a
 * separate filter parameter text.
 */
package kd.hr.hrptmc.common.model.anobj;

/**
 * description: 分析对象查询字段
 */
public class QueryFieldBo {

  private String fieldAlias;

  private String hrFilterParam;

  public String getFieldAlias() {
    return fieldAlias;
  }

  public void setFieldAlias(String fieldAlias) {
    this.fieldAlias = fieldAlias;
  }

  public String getHRFilterParam() {
    return hrFilterParam;
  }

  public void setHRFilterParam(String hrFilterParam) {
    this.hrFilterParam = hrFilterParam;
  }
}
