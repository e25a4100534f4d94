/*
 * Checks that deleting virtual entities used by an analysis object is refused with each entity's
 * name, and that saving the same entities gives no message.
 */
package kd.hr.hrptmc.opplugin.validator.repdesign;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import host.OperationRunner;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import org.junit.Test;

public class VirtualEntityValidatorTest {

  @Test
  public void deleteRefusesEntitiesThatAnAnalyseObjectUses() throws Exception {
    // The operation is left as %s so one input serves both runs; v2 has no reference row.
    String input = "{validator:'" + VirtualEntityValidator.class.getName() + "',operation:'%s',"
        + "tables:{hrptmc_anobjentity:[{anobjid:5,entitynumber:'v1'},{anobjid:6,entitynumber:'v3'}]},"
        + "entities:[{number:'v1',name:'甲'},{number:'v2',name:'乙'},{number:'v3',name:'丙'}]}";
    assertEquals(new HashSet<>(Arrays.asList("v1: 虚拟实体甲已被分析对象引用，无允许删除。", "v3: 虚拟实体丙已被分析对象引用，无允许删除。")),
        new HashSet<>(OperationRunner.run(JSON.parseObject(String.format(input, "delete")))));
    assertEquals(Collections.singletonList("valid"), OperationRunner.run(JSON.parseObject(String.format(input, "save"))));
  }
}
