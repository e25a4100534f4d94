/*
 * Blocks deletion of virtual entities that an analysis object still references. The numbers of all
 * entities in the batch are gathered for one lookup through VirtualEntityService. A
 * number-to-entity map then traces each returned number back to the entity that gets the error.
 */
package kd.hr.hrptmc.opplugin.validator.repdesign;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.business.util.ExcludeFromJacocoGeneratedReport;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.hr.hrptmc.business.anobj.virtualentity.VirtualEntityService;

/**
 * description: 虚拟实体校验器
 *
 */
@ExcludeFromJacocoGeneratedReport
public class VirtualEntityValidator  extends HRDataBaseValidator  {
    @Override
    public void validate() {
        String operation = getOperateKey();
        if (HRStringUtils.equals(operation, "delete")) {
            ExtendedDataEntity[] dataEntities = this.dataEntities;
            // If two entities share a number, the later one replaces the earlier one in the map
            // and is the only one to receive the error.
            Map<String, ExtendedDataEntity> map = Maps.newHashMapWithExpectedSize(dataEntities.length);
            List<String> virtualEntityNumbers = Lists.newArrayListWithCapacity(dataEntities.length);
            for (ExtendedDataEntity dataEntity : dataEntities) {
                DynamicObject dyObj = dataEntity.getDataEntity();
                String number = dyObj.getString("number");
                virtualEntityNumbers.add(number);
                map.put(number,dataEntity);
            }
            Set<String> refByAnObjVirtualEntityIds = VirtualEntityService.getInstance().getRefByAnObjVirtualEntityIds(virtualEntityNumbers);
            if(refByAnObjVirtualEntityIds.size()>0){
                for (String refByAnObjVirtualEntityId : refByAnObjVirtualEntityIds) {
                    // Returned values are used as map keys, so they are matched against entity
                    // numbers; the message shows the entity's name rather than its number.
                    DynamicObject dyObj = map.get(refByAnObjVirtualEntityId).getDataEntity();
                    String name = dyObj.getString("name");
                    addErrorMessage(map.get(refByAnObjVirtualEntityId), String.format(ResManager.loadKDString("虚拟实体%s已被分析对象引用，无允许删除。",
                            "VirtualEntityValidator_0","hrmp-hrptmc-opplugin", new Object[0]), name));
                }
            }
        }
    }
}
