// Stand-in for the host platform: the base of an operation's validator, which keeps the errors added.
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;
import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {
  protected ExtendedDataEntity[] dataEntities;
  private String operateKey;
  private OperateOption option;
  private final List<String> errors = new ArrayList<>();

  public abstract void validate();

  public ExtendedDataEntity[] getDataEntities() {
    return dataEntities;
  }

  public void setDataEntities(ExtendedDataEntity[] dataEntities) {
    this.dataEntities = dataEntities;
  }

  public String getOperateKey() {
    return operateKey;
  }

  public void setOperateKey(String operateKey) {
    this.operateKey = operateKey;
  }

  public OperateOption getOption() {
    return option;
  }

  public void setOption(OperateOption option) {
    this.option = option;
  }

  /**
   * Each error is kept only as the text "number: message", not as a structured validation result.
   */
  public void addErrorMessage(ExtendedDataEntity entity, String message) {
    errors.add(entity.getDataEntity().getString("number") + ": " + message);
  }

  public List<String> getErrors() {
    return errors;
  }
}
