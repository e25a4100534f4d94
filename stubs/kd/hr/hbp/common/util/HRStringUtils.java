// Stand-in for the host platform's string helper.
package kd.hr.hbp.common.util;

import java.util.Objects;
import kd.bos.dataentity.utils.StringUtils;

public class HRStringUtils {
  public static boolean isNotEmpty(String text) {
    return StringUtils.isNotEmpty(text);
  }

  public static boolean equals(String one, String other) {
    return Objects.equals(one, other);
  }
}
