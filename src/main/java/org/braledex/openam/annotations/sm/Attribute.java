package org.braledex.openam.annotations.sm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a {@link Config} interface as one setting.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Attribute {

    /**
     * @return the setting's place in the list of settings.
     */
    int order();

    /**
     * @return the setting's stored name.
     */
    String name();

    /**
     * @return the bundle key of the setting's label.
     */
    String i18nKey();

    /**
     * @return the name under which the setting is exposed as a resource.
     */
    String resourceName();
}
