// Stand-in for the host platform: JSON through fastjson.
package kd.bos.dataentity.serialization;

import com.alibaba.fastjson.JSON;
import java.util.List;

public class SerializationUtils {
  public static <T> List<T> fromJsonStringToList(String json, Class<T> type) {
    return JSON.parseArray(json, type);
  }
}
