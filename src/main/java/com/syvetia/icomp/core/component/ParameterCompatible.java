package com.syvetia.icomp.core.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the converter that writes a type, a property or a parameter as a
 * parameter of events.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
public @interface ParameterCompatible {
    // RUNTIME retention keeps this readable by reflection; the converter is named by its class,
    // not by an instance.
    Class<? extends ParameterCompatibleConverter> value();
}
