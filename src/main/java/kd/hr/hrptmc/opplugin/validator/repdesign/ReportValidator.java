/*
 * Validates report saves and deletes. On save, each entity is checked for a publish-menu conflict
 * through HRReportPublishMenuService and for preset indexes listed in the rptPreIndex option that
 * no longer exist in hrptmc_preindex. It is also checked for a missing analysis object. On delete,
 * a report is refused when its publishstatus, publishrptstatus or publishworkstatus equals A.
 */
package kd.hr.hrptmc.opplugin.validator.repdesign;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hrptmc.business.publish.HRReportPublishMenuService;
import kd.hr.hrptmc.business.repdesign.info.IndexFieldInfo;
import kd.hr.hrptmc.common.constant.publish.HRPublishConstants;
import kd.hr.hrptmc.common.constant.repdesign.ReportManageConstants;

/**
 * description: 人力分析报表校验器
 */
public class ReportValidator extends AbstractValidator
    implements HRPublishConstants, ReportManageConstants {

  @Override
  public void validate() {
    String operation = getOperateKey();
    if (HRStringUtils.equals(operation, "save")) {
      for (ExtendedDataEntity dataEntity : this.dataEntities) {
        DynamicObject dyObj = dataEntity.getDataEntity();
        String name = dyObj.getString("name");
        String number = dyObj.getString("number");
        long id = dyObj.getLong("id");
        // 保存时判断菜单是否冲突
        HRReportPublishMenuService service = new HRReportPublishMenuService(number, name);
        // A non-null result from checkBeforeSave is the conflict message itself and is shown
        // unchanged.
        String errMsg = service.checkBeforeSave(id);
        if (errMsg != null) {
          addErrorMessage(dataEntity, errMsg);
        }
        // 保存时判断预置指标是否被本次编辑器删除
        String cachePreIdxStr = this.getOption().getVariableValue("rptPreIndex");
        if (StringUtils.isNotEmpty(cachePreIdxStr)) {
          List<IndexFieldInfo> indexFieldInfos = SerializationUtils.fromJsonStringToList(cachePreIdxStr, IndexFieldInfo.class);
          if (!CollectionUtils.isEmpty(indexFieldInfos)){
            // Field ids are stored as strings and parsed to long, so a non-numeric id makes
            // Long.parseLong throw.
            List<Long> fieldIds = indexFieldInfos.stream().map(info -> Long.parseLong(info.getFieldId())).collect(Collectors.toList());
            HRBaseServiceHelper helper = new HRBaseServiceHelper("hrptmc_preindex");
            DynamicObject[] dy = helper.queryOriginalArray("id", new QFilter[]{new QFilter("id", "in", fieldIds)});
            // Fewer rows than ids means at least one preset index is gone; for example, three
            // cached ids with two rows found fails the save.
            if (dy.length < fieldIds.size()){
              addErrorMessage(dataEntity, ResManager.loadKDString("保存失败，预置指标已删除。",
                  "ReportValidator_2","hrmp-hrptmc-opplugin", new Object[0]));
            }
          }
        }
        // A null reference means the linked analysis object could not be loaded.
        if (null == dyObj.getDynamicObject("anobjid")) {
          addErrorMessage(dataEntity, ResManager.loadKDString("保存失败，分析对象已删除。",
              "ReportValidator_3","hrmp-hrptmc-opplugin", new Object[0]));
        }
      }
    } else if (HRStringUtils.equals(operation, "delete")) {
      for (ExtendedDataEntity dataEntity : this.dataEntities) {
        DynamicObject dy = dataEntity.getDataEntity();
        // Any one of the three publish statuses being A is enough to block deletion.
        if ("A".equals(dy.get("publishstatus"))
            || "A".equals(dy.get("publishrptstatus"))
            || "A".equals(dy.get("publishworkstatus"))) {
          addErrorMessage(dataEntity, ResManager.loadKDString("报表已发布，不允许删除。",
              "ReportValidator_1","hrmp-hrptmc-opplugin", new Object[0]));
        }
      }
    }
  }
}
