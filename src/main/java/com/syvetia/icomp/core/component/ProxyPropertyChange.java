package com.syvetia.icomp.core.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is a annotation for property change methods in a proxy interface. These
 * methods will be called for a server implementation when one of the
 * properties has changed.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ProxyPropertyChange {
	/**
	 * The id of the property whose change should cause the call of this method.
	 */
	String value() default "";

	/**
	 * The ids of the properties. If one of these properties changes, this
	 * method will be called.
	 */
	String[] names() default {};
}
