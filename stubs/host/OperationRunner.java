// Stand-in for the host platform's part of a save or a delete: reads tables and data entities from
// a JSON file, runs one validator on them and prints its errors.
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.entity.validate.OperateOption;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class OperationRunner {
  public static void main(String[] args) throws Exception {
    String text = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
    run(JSON.parseObject(text)).forEach(System.out::println);
  }

  public static List<String> run(JSONObject input) throws ReflectiveOperationException {
    HRBaseServiceHelper.TABLES.clear();
    JSONObject tables = input.getJSONObject("tables");
    if (tables != null) {
      tables.forEach((name, rows) -> HRBaseServiceHelper.TABLES.put(name, toDynamicObjects((JSONArray) rows)));
    }
    Map<String, String> options = new HashMap<>();
    JSONObject givenOptions = input.getJSONObject("options");
    if (givenOptions != null) {
      givenOptions.forEach((key, value) -> options.put(key,
          value instanceof JSON ? ((JSON) value).toJSONString() : String.valueOf(value)));
    }
    List<ExtendedDataEntity> entities = new ArrayList<>();
    for (DynamicObject entity : toDynamicObjects(input.getJSONArray("entities"))) {
      // An entity counts as read from the database whenever its id is non-zero, while the platform
      // sets this state only when it actually loads the entity.
      entity.getDataEntityState().setFromDatabase(entity.getLong("id") != 0);
      entities.add(new ExtendedDataEntity(entity));
    }
    AbstractValidator validator = (AbstractValidator) Class.forName(input.getString("validator"))
        .getDeclaredConstructor().newInstance();
    validator.setDataEntities(entities.toArray(new ExtendedDataEntity[0]));
    validator.setOperateKey(input.getString("operation"));
    validator.setOption(new OperateOption(options));
    validator.validate();
    return validator.getErrors().isEmpty() ? Collections.singletonList("valid") : validator.getErrors();
  }

  private static List<DynamicObject> toDynamicObjects(JSONArray array) {
    List<DynamicObject> objects = new ArrayList<>();
    for (int i = 0; i < array.size(); i++) {
      objects.add(toDynamicObject(array.getJSONObject(i)));
    }
    return objects;
  }

  private static DynamicObject toDynamicObject(JSONObject object) {
    DynamicObject dynamicObject = new DynamicObject();
    object.forEach((key, value) -> dynamicObject.set(key,
        value instanceof JSONObject ? toDynamicObject((JSONObject) value) : value));
    return dynamicObject;
  }
}
