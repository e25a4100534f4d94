/*
 * Carries one calculated field: its number, matched against pivot index names, and whether it is
 * selected, which counts only when selected fields are required.
 */
package kd.hr.hrptmc.common.model.calfield;

/**
 * description: 计算字段
 */
public class CalculateFieldBo {

  private String fieldNumber;

  private boolean selected;

  public String getFieldNumber() {
    return fieldNumber;
  }

  public void setFieldNumber(String fieldNumber) {
    this.fieldNumber = fieldNumber;
  }

  public boolean getSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }
}
