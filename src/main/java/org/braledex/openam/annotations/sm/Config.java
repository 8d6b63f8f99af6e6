package org.braledex.openam.annotations.sm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface as the settings of a service, or of one realm of it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Config {

    /**
     * @return whether the settings are the service's or a realm's.
     */
    Scope scope();

    /**
     * @return the service's name.
     */
    String name() default "";

    /**
     * @return the resource bundle that holds the labels.
     */
    String i18nFile() default "";

    /**
     * @return the name under which the settings are exposed as a resource.
     */
    String resourceName() default "";

    /**
     * @return the bundle key of the service's description.
     */
    String descriptionKey() default "";

    /**
     * Where the settings apply.
     */
    enum Scope {
        /** The service as a whole. */
        SERVICE,
        /** One realm. */
        REALM
    }
}
