// Stand-in for the host platform: a condition on one field of a row; and() adds to this filter itself.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
  private final String property;
  private final String cp;
  private final Object value;
  private final List<QFilter> ands = new ArrayList<>();

  public QFilter(String property, String cp, Object value) {
    this.property = property;
    this.cp = cp;
    this.value = value;
  }

  public QFilter and(QFilter filter) {
    ands.add(filter);
    return this;
  }

  public boolean test(DynamicObject row) {
    Object actual = row.get(property);
    boolean match;
    switch (cp) {
      case "=":
        match = same(actual, value);
        break;
      case "!=":
        match = !same(actual, value);
        break;
      case "in":
        match = ((Collection<?>) value).stream().anyMatch(each -> same(actual, each));
        break;
      default:
        // Only =, != and in work in this stub and others throw, whereas the platform's filter also
        // supports comparisons such as > and like.
        throw new IllegalArgumentException("Unsupported operator: " + cp);
    }
    return match && ands.stream().allMatch(filter -> filter.test(row));
  }

  private static boolean same(Object one, Object other) {
    if (one instanceof Number && other instanceof Number) {
      return new BigDecimal(one.toString()).compareTo(new BigDecimal(other.toString())) == 0;
    }
    return Objects.equals(one, other);
  }
}
