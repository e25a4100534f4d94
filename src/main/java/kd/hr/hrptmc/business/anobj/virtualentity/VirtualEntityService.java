/*
 * Finds which of the given virtual entity numbers are recorded as used by an analysis object,
 * using one query with an in condition over those numbers.
 */
package kd.hr.hrptmc.business.anobj.virtualentity;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * description: 虚拟实体服务
 */
public class VirtualEntityService {

  private static final VirtualEntityService INSTANCE = new VirtualEntityService();

  public static VirtualEntityService getInstance() {
    return INSTANCE;
  }

  /**
   * @param virtualEntityNumbers 虚拟实体编码
   * @return 其中被分析对象引用的虚拟实体编码
   */
  public Set<String> getRefByAnObjVirtualEntityIds(List<String> virtualEntityNumbers) {
    HRBaseServiceHelper helper = new HRBaseServiceHelper("hrptmc_anobjentity");
    // A number used by several analysis objects appears once in the set, and a number that nothing
    // references is simply absent.
    return Arrays.stream(helper.queryOriginalArray("entitynumber",
            new QFilter[]{new QFilter("entitynumber", "in", virtualEntityNumbers)}))
        .map(dy -> dy.getString("entitynumber")).collect(Collectors.toSet());
  }
}
