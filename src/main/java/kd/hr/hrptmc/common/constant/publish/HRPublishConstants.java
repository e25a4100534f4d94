package kd.hr.hrptmc.common.constant.publish;

/**
 * description: 发布常量
 */
public interface HRPublishConstants {
}
