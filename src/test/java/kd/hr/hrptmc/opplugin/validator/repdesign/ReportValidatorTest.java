/*
 * Checks the report validator's messages for save and delete, running each case through
 * OperationRunner with the operation passed in.
 */
package kd.hr.hrptmc.opplugin.validator.repdesign;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import host.OperationRunner;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class ReportValidatorTest {

  private static List<String> run(String operation, String rest) throws Exception {
    return OperationRunner.run(JSON.parseObject("{validator:'" + ReportValidator.class.getName()
        + "',operation:'" + operation + "'," + rest + "}"));
  }

  @Test
  public void saveRefusesNumberOrNameOfAnotherReportsMenu() throws Exception {
    // r1 matches its own report's menu and passes; r2 takes name B and r9 takes number r9, both
    // held by report 9.
    assertEquals(Arrays.asList("r2: 发布菜单编码或名称已存在。", "r9: 发布菜单编码或名称已存在。"),
        run("save", "tables:{hrptmc_publishmenu:[{rptid:1,number:'r1',name:'A'},{rptid:9,number:'r9',name:'B'}]},"
            + "entities:[{id:1,number:'r1',name:'A',anobjid:{id:5}},{id:2,number:'r2',name:'B',anobjid:{id:5}},"
            + "{id:3,number:'r9',name:'C',anobjid:{id:5}}]"));
  }

  @Test
  public void saveRefusesDeletedPresetIndex() throws Exception {
    // The table text is left open so each case can close it with or without row 12.
    String rest = "options:{rptPreIndex:[{fieldId:'11'},{fieldId:'12'}]},"
        + "entities:[{id:1,number:'r1',name:'A',anobjid:{id:5}}],tables:{hrptmc_preindex:[{id:11}";
    // Index 12 is listed in the options but has no row, so the save fails.
    assertEquals(Collections.singletonList("r1: 保存失败，预置指标已删除。"), run("save", rest + "]}"));
    assertEquals(Collections.singletonList("valid"), run("save", rest + ",{id:12}]}"));
  }

  @Test
  public void saveRefusesDeletedAnalyseObject() throws Exception {
    // An anobjid of null counts as a deleted analysis object, while r2 with object 5 passes.
    assertEquals(Collections.singletonList("r1: 保存失败，分析对象已删除。"),
        run("save", "entities:[{id:1,number:'r1',name:'A',anobjid:null},{id:2,number:'r2',name:'B',anobjid:{id:5}}]"));
  }

  @Test
  public void deleteRefusesPublishedReport() throws Exception {
    // Any one of the three publish status fields set to A refuses the delete; r4, with other
    // values, passes.
    assertEquals(Arrays.asList("r1: 报表已发布，不允许删除。", "r2: 报表已发布，不允许删除。", "r3: 报表已发布，不允许删除。"),
        run("delete", "entities:[{number:'r1',publishstatus:'A'},{number:'r2',publishrptstatus:'A'},"
            + "{number:'r3',publishworkstatus:'A'},{number:'r4',publishstatus:'B',publishrptstatus:'C'}]"));
  }
}
