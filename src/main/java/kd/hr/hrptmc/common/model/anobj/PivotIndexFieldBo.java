/*
 * Carries the alias of one pivoted index field, such as sal_2024, built from an index and a
 * dimension value.
 */
package kd.hr.hrptmc.common.model.anobj;

/**
 * description: 转置指标字段
 */
public class PivotIndexFieldBo {

  private String fieldAlias;

  public String getFieldAlias() {
    return fieldAlias;
  }

  public void setFieldAlias(String fieldAlias) {
    this.fieldAlias = fieldAlias;
  }
}
