/*
 * Runtime-visible type annotation that groups several PropertyDef annotations on one type.
 */
package com.syvetia.icomp.core.component;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Container for one or more {@code PropertyDef} annotations.
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PropertyDefs {
	/**
	 * An empty array when no definitions are given.
	 */
	PropertyDef[] value() default {};
}
