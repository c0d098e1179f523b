package com.syvetia.icomp.core.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to mark accessible methods of components. The visibility is not an issue here, the
 * methods may have any visibility. <p>
 * 
 * Hint: Wherever the whole class is used or reflected, it is possible to use an
 * {@link com.syvetia.icomp.core.component.reflect.ComponentClassDefinition ComponentClassDefinition}.
 * However, it is only reasonable to use it, if the {@link com.syvetia.icomp.core.component.ComponentInterface
 * component-interface} of the class is pre-created in an XML document and not, like it is with
 * annotations, already at compile-time.
 * 
 * 
 * @see com.syvetia.icomp.core.component.reflect.ComponentClassDefinition ComponentClassDefinition
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ComponentMethod
{

    /**
     * Attribute for the name of the method as it will present itself to the public. As with the
     * properties, the name may contain a dot operator to separate sub systems. An empty name, which is
     * the default if no name is given in the annotation, means the real method name is used for the
     * operation. <p>
     * 
     * <strong>Hint:</strong> A method having the same name as a property has to be applied with the
     * exactly same name at the front of the actual method name, like 'Velocity2', which represents a
     * property named 'Velocity' and an operation called 'set', 'get' or 'getRng'.
     * 
     * @see com.syvetia.icomp.core.component.reflect.ReflectedComponent ReflectedComponent
     */
    String operation() default "";
}
