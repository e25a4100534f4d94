/*
 * Carries the field id of one index field of a report.
 */
package kd.hr.hrptmc.business.repdesign.info;

/**
 * description: 报表指标字段信息
 */
public class IndexFieldInfo {

  private String fieldId;

  public String getFieldId() {
    return fieldId;
  }

  public void setFieldId(String fieldId) {
    this.fieldId = fieldId;
  }
}
