package com.syvetia.icomp.core.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation used by components to define the dictionary classpaths.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentDictionary {

    /**
     * The classpaths where the dictionary can reside in.
     *
     * @return The list of classpaths in which the dictionary can be located.
     */
    String[] classpaths();
}
