// Stand-in for the host platform: queries over in-memory tables, one list of rows per entity name.
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {
  public static final Map<String, List<DynamicObject>> TABLES = new HashMap<>();
  private final String entityName;

  public HRBaseServiceHelper(String entityName) {
    this.entityName = entityName;
  }

  /**
   * In this stub rows come from the static in-memory TABLES, not from the database the platform
   * helper queries.
   */
  public DynamicObject[] queryOriginalArray(String selectFields, QFilter[] filters) {
    return rows().filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)))
        .map(row -> {
          DynamicObject selected = new DynamicObject();
          for (String field : selectFields.split(",")) {
            selected.set(field.trim(), row.get(field.trim()));
          }
          return selected;
        }).toArray(DynamicObject[]::new);
  }

  public boolean isExists(QFilter filter) {
    return rows().anyMatch(filter::test);
  }

  private Stream<DynamicObject> rows() {
    return TABLES.getOrDefault(entityName, Collections.emptyList()).stream();
  }
}
