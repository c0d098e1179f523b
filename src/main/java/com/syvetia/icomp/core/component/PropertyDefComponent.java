package com.syvetia.icomp.core.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation marks a component interface which allows property access via
 * definition.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PropertyDefComponent
{

    // ========================================================================
    // Methods

    /**
     * @return The name of the property definition dictionary.
     */
    public String name() default "";

}
