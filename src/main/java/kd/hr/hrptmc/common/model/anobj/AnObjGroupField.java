/*
 * Carries the number of one group field of an analysis object.
 */
package kd.hr.hrptmc.common.model.anobj;

/**
 * description: 分析对象分组字段
 */
public class AnObjGroupField {

  private String number;

  public String getNumber() {
    return number;
  }

  public void setNumber(String number) {
    this.number = number;
  }
}
