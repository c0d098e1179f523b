package com.syvetia.icomp.core.component;

import java.lang.reflect.Method;

/**
 * An interface for registering a method into a {@link com.syvetia.icomp.core.component.ComponentInterface}.
 */
public interface MethodInterface {

    /**
     * Returns the method name.
     * 
     * @return The method name.
     */
    String getName();

    /**
     * Returns the operation.
     * 
     * @return The operation.
     */
    String getOperation();

    /**
     * Returns the key into the resource bundle for the arguments.
     * 
     * @return The key.
     */
    String getArgumentsKey();

    /**
     * Returns the arguments.
     * 
     * @return The arguments.
     */
    ParameterInterface[] getArguments();

    /**
     * Returns the method described by this interface.
     * 
     * @return The method.
     */
    Method getMethod();

    /**
     * Returns the parameter interface for the return, or <code>null</code> if
     * the return type is {@link Void void}.
     * 
     * @return The return.
     */
    ParameterInterface getReturn();
}
