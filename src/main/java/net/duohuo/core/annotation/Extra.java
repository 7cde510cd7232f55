package net.duohuo.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field of a screen filled from the Intent extra of the same name (or def when there is none) when the
 * screen sets its content.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Extra {
    /**
     * The text used when the Intent carries no extra of the field's name.
     */
    String def() default "";
}
