package kd.hr.hrptmc.common.constant.repdesign;

/**
 * description: 报表管理常量
 */
public interface ReportManageConstants {
}
