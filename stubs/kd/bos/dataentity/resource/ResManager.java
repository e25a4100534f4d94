// Stand-in for the host platform: gives each text back as it is written.
package kd.bos.dataentity.resource;

public class ResManager {
  public static String loadKDString(String text, String key, String project, Object... args) {
    return text;
  }
}
