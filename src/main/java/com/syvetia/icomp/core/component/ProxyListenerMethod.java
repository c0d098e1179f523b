package com.syvetia.icomp.core.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is a annotation for methods in a proxy interface. These methods deliver
 * events to the listener.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ProxyListenerMethod
{

    /**
     * The event name as @SimpleEvent.eventName
     */
    public String event() default "";

}
