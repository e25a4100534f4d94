/*
 * Holds the number and name of one report's publish menu and checks them against the publish menus
 * of other reports before a save.
 */
package kd.hr.hrptmc.business.publish;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * description: 报表发布菜单服务
 */
public class HRReportPublishMenuService {

  private final String number;

  private final String name;

  public HRReportPublishMenuService(String number, String name) {
    this.number = number;
    this.name = name;
  }

  /**
   * 保存前校验其他报表的发布菜单是否已占用本报表的编码或名称
   *
   * @param id 报表id
   * @return 冲突提示，无冲突时为null
   */
  public String checkBeforeSave(long id) {
    HRBaseServiceHelper helper = new HRBaseServiceHelper("hrptmc_publishmenu");
    // Rows of the report with the given id are excluded, so a report may keep its own menu; either
    // a number clash or a name clash is enough to refuse.
    if (helper.isExists(new QFilter("rptid", "!=", id).and(new QFilter("number", "=", number)))
        || helper.isExists(new QFilter("rptid", "!=", id).and(new QFilter("name", "=", name)))) {
      return ResManager.loadKDString("发布菜单编码或名称已存在。", "HRReportPublishMenuService_0",
          "hrmp-hrptmc-business", new Object[0]);
    }
    return null;
  }
}
