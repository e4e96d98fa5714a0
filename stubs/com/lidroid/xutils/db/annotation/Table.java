/** Stand-in for xUtils 2 (not served by any registry here): names the table of an entity class. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name() default "";

    /** SQL run right after the table was created. */
    String execAfterTableCreated() default "";
}
