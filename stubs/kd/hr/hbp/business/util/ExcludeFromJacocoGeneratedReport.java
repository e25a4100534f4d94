// Stand-in for the host platform: marks a class that coverage reports leave out.
package kd.hr.hbp.business.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ExcludeFromJacocoGeneratedReport {
}
