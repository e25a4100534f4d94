// Stand-in for the host platform's string helper.
package kd.bos.dataentity.utils;

public class StringUtils {
  public static boolean isNotEmpty(String text) {
    return text != null && !text.isEmpty();
  }
}
