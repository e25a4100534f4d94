/*
 * Runs the analysis object validator through OperationRunner on tables, options and entities
 * written as fastjson text, and compares its messages with the expected ones. The cases cover
 * duplicate names within one object type, the kdhr_ number prefix under the isv property, and data
 * filter checks. They also cover fields still used by reports or by permission rules.
 */
package kd.hr.hrptmc.opplugin.validator.anobj;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import host.OperationRunner;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import org.junit.Test;

public class ReportAnalyseObjectValidatorTest {

  private static final List<String> VALID = Collections.singletonList("valid");

  /**
   * Builds one save input for this validator; rest supplies the tables, options and entities.
   */
  private static List<String> run(String rest) throws Exception {
    return OperationRunner.run(JSON.parseObject("{validator:'" + ReportAnalyseObjectValidator.class.getName()
        + "',operation:'save'," + rest + "}"));
  }

  @Test
  public void duplicateNameOfTheSameKindIsRefused() throws Exception {
    // A is a template and B is normal, so only B can clash with a normal entity.
    String tables = "tables:{hrptmc_analyseobject:[{id:5,name:'A',objecttype:'template'},{id:6,name:'B',objecttype:'normal'}]},";
    assertEquals(Collections.singletonList("b: 名称已存在。"), run(tables + "entities:[{number:'b',name:'B',objecttype:'normal'}]"));
    // With id 6 the entity is row 6 itself, so it may keep its own name.
    assertEquals(VALID, run(tables + "entities:[{id:6,number:'b',name:'B',objecttype:'normal'}]"));
    assertEquals(VALID, run(tables + "entities:[{number:'a',name:'A',objecttype:'normal'}]"));
  }

  @Test
  public void numberPrefixFollowsTheIsv() throws Exception {
    // Without isv the kdhr_ prefix is refused; with isv set to kd, a number must have that prefix.
    assertEquals(Collections.singletonList("kdhr_a: 编码禁止以kdhr_开头，仅支持英文大小写、数字与下划线。"),
        run("entities:[{number:'kdhr_a',name:'A'}]"));
    assertEquals(VALID, run("entities:[{number:'a',name:'A'}]"));
    System.setProperty("isv", "kd");
    try {
      assertEquals(Collections.singletonList("a: 编码以kdhr_开头，仅支持英文大小写、数字与下划线。"),
          run("entities:[{number:'a',name:'A'}]"));
      assertEquals(VALID, run("entities:[{number:'kdhr_a',name:'A'}]"));
    } finally {
      // Clearing the property in finally keeps kd from reaching other tests in the same JVM.
      System.clearProperty("isv");
    }
  }

  @Test
  public void dataFilterRefusedByTheRuleCheckGivesItsMessages() throws Exception {
    // Conditions are counted from 1: the second lacks an operator and the third lacks a field.
    assertEquals(Arrays.asList("a: 第2个过滤条件缺少字段或比较符。", "a: 第3个过滤条件缺少字段或比较符。"),
        run("entities:[{number:'a',name:'A',datafilter:\"[{field:'age',operator:'>'},{field:'sex'},{operator:'='}]\"}]"));
    assertEquals(Collections.singletonList("a: 过滤条件格式不正确。"), run("entities:[{number:'a',name:'A',datafilter:'age>1'}]"));
    assertEquals(VALID, run("entities:[{number:'a',name:'A',datafilter:''}]"));
  }

  @Test
  public void fieldsThatReportsUseMayNotBeRemoved() throws Exception {
    // Only report 1 belongs to object 5, so the alias other is never checked; the pivot row
    // sal/2024 yields the alias sal_2024.
    String tables = "tables:{hrptmc_reportmanage:[{id:1,anobjid:5},{id:2,anobjid:7}],hrptmc_reportfield:["
        + "{rptid:1,fieldalias:'age',fieldtype:'index'},{rptid:1,fieldalias:'sal_2024'},{rptid:1,fieldalias:'grade'},"
        + "{rptid:1,fieldalias:'deptid'},{rptid:2,fieldalias:'other'}],hrptmc_anobjpivot:[{anobjid:5,index:'sal',dimval:'2024'}]},";
    String entity = "number:'a',name:'A',pivotdim:'year',pivotdimval:'2024',pivotindex:'age,grade'}]";
    assertEquals(VALID, run(tables + "options:{queryFields:[{fieldAlias:'sal'},{fieldAlias:'dept',hrFilterParam:'deptid'}],"
        + "calculateFields:[{fieldNumber:'age',selected:true}],cache_group_fields:[{number:'grade'}]},"
        + "entities:[{id:5,number:'a',name:'A',pivotdim:'year',pivotdimval:'2024',pivotindex:'sal'}]"));
    // Only an unselected age remains, so every alias that report 1 uses is gone.
    String removed = "options:{calculateFields:[{fieldNumber:'age',selected:false}]},entities:[{";
    // Of age and grade listed in pivotindex, only age, a report field of type index, is refused
    // for pivoting.
    assertEquals(new HashSet<>(Arrays.asList("a: 当前分析对象下有报表引用了age指标，不允许转置该指标。",
            "a: 当前分析对象下有报表引用了age字段，不允许移除该字段。", "a: 当前分析对象下有报表引用了sal_2024字段，不允许移除该字段。",
            "a: 当前分析对象下有报表引用了grade字段，不允许移除该字段。", "a: 当前分析对象下有报表引用了deptid字段，不允许移除该字段。")),
        new HashSet<>(run(tables + removed + "id:5," + entity)));
    // Without an id the entity is new and passes.
    assertEquals(VALID, run(tables + removed + entity));
  }

  @Test
  public void fieldsThatPermissionRulesUseMayNotBeRemoved() throws Exception {
    String tables = "tables:{hrptmc_anobjpermrule:[{anobjid:5,fieldalias:'org',fieldname:'组织'},{anobjid:7,fieldalias:'x'}]},";
    // The message gives the rule's field name 组织 rather than its alias org, and the rule of object
    // 7 is ignored.
    assertEquals(Collections.singletonList("a: 分析对象控权规则引用了“组织”，不允许移除该字段。"),
        run(tables + "options:{queryFields:[{fieldAlias:'name'}]},entities:[{id:5,number:'a',name:'A'}]"));
    assertEquals(VALID, run(tables + "options:{queryFields:[{fieldAlias:'org'}]},entities:[{id:5,number:'a',name:'A'}]"));
  }
}
