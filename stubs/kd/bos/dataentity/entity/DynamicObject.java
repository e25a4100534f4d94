// Stand-in for the host platform: a data entity or table row, backed by a map.
package kd.bos.dataentity.entity;

import java.util.HashMap;
import java.util.Map;

public class DynamicObject {
  /**
   * No entity type here: any key can be set, and unset keys read null.
   */
  private final Map<String, Object> values = new HashMap<>();
  private final DataEntityState state = new DataEntityState();

  public Object get(String key) {
    return values.get(key);
  }

  public void set(String key, Object value) {
    values.put(key, value);
  }

  public String getString(String key) {
    Object value = values.get(key);
    return value == null ? null : value.toString();
  }

  public long getLong(String key) {
    Object value = values.get(key);
    return value == null ? 0L : ((Number) value).longValue();
  }

  public DynamicObject getDynamicObject(String key) {
    return (DynamicObject) values.get(key);
  }

  public ILocaleString getLocaleString(String key) {
    String value = getString(key);
    return () -> value;
  }

  public DataEntityState getDataEntityState() {
    return state;
  }
}
