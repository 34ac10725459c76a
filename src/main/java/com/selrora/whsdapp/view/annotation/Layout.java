/*
 * Runtime class annotation that holds a dialog's layout resource id, read by reflection; 0 when
 * omitted.
 */
package com.selrora.whsdapp.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Layout {
    int value() default 0;
}
