package com.syvetia.icomp.core.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to mark accessible properties of components. A property is automatically produced from
 * an existing field, if the following requirements are given: <ul> <li>it is public <li>it isn't final
 * </ul>. <p>
 * 
 * Hint: Wherever the whole class is used or reflected, it is possible to use an
 * {@link com.syvetia.icomp.core.component.reflect.ComponentClassDefinition ComponentClassDefinition}. 
 * However, it is only reasonable to use it, if the {@link com.syvetia.icomp.core.component.ComponentInterface
 * component-interface} of the class is pre-created in an XML document and not, like it is with annotations,
 * already at compile-time.
 * 
 * @see com.syvetia.icomp.core.component.reflect.ComponentClassDefinition ComponentClassDefinition
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ComponentProperty
{

    /**
     * Attribute for the name of the property as it will present itself to the public. As mentioned
     * above, the name may contain a dot operator to separate sub systems. The name shall typically
     * remain empty, it is only needed if there is more than one field representing the same property.
     * Only one of these fields should hold the name for the property, the accessors/mutators of any
     * other of such fields shall be ignored.
     * 
     * @see com.syvetia.icomp.core.component.reflect.ReflectedComponent ReflectedComponent
     */
    String property() default "";

    /**
     * The id of the definition that has to be used for creating the property. The referenced
     * definition has to be available within the
     * {@link com.syvetia.icomp.core.component.reflect.ComponentClassDefinition component's class's
     * definition} that is used for reflection.
     *
     * @return The field's definition id.
     * @see com.syvetia.icomp.core.component.reflect.ComponentClassDefinition ReflectedComponent
     */
    String definition();
}
