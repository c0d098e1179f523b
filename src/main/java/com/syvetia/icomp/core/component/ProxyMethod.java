package com.syvetia.icomp.core.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is a annotation for methods in a proxy interface, which handle calls to
 * a server implementation.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ProxyMethod {
	/**
	 * Kind of operation. Tells what will happen when this method is called.
	 */
	String operation() default "";
}
