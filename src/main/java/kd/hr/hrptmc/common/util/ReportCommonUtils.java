/*
 * Tells whether the JVM system property isv is exactly kd; an unset property gives false.
 */
package kd.hr.hrptmc.common.util;

/**
 * description: 报表通用工具
 */
public class ReportCommonUtils {

  /**
   * @return 当前环境的ISV（系统属性isv）是否为kd
   */
  public static boolean validateNumberByISVIsKD() {
    return "kd".equals(System.getProperty("isv"));
  }
}
