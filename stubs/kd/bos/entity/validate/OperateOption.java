// Stand-in for the host platform: the options of an operation, as text.
package kd.bos.entity.validate;

import java.util.Map;

public class OperateOption {
  private final Map<String, String> variables;

  public OperateOption(Map<String, String> variables) {
    this.variables = variables;
  }

  public String getVariableValue(String key) {
    return variables.get(key);
  }

  public String getVariableValue(String key, String defaultValue) {
    return variables.getOrDefault(key, defaultValue);
  }
}
