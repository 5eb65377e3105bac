/*
 * Names a class's table. IMDbUtils runs createTable only when the table is missing, then runs each
 * statement of execAfterTableCreated, and DbUtils.replace writes rows into name.
 */
package nd.sdp.android.im.core.orm.frame.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类对应的表：建表语句，及建表后执行的语句（以;分隔，%s为表名）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Table {
    String name();

    String createTable() default "";

    String execAfterTableCreated() default "";
}
