package com.syvetia.icomp.core.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to mark accessible getter methods of a component as property. <p>
 * 
 * Getter methods could only be used with a defined
 * {@link com.syvetia.icomp.core.component.reflect.ComponentClassDefinition ComponentClassDefinition}.
 * The annotation just denotes, that the marked method is to be called, because it should deliver
 * the value of the property, which name and definition id are given with the annotation too.<br/>
 * Since the name of the property has to match the name of the associated field, and the definition
 * has to match that of the field, instead of simply reference it, both details are required.
 * However, in most cases the simplest way is to attach both, the
 * {@link com.syvetia.icomp.core.component.ComponentProperty ComponentProperty} to the field, where :
 * <ul> <li><code>@{@link com.syvetia.icomp.core.component.ComponentProperty
 * ComponentProperty}(property=<em>&lt;includes the same name as given below&gt;</em>,
 * definition=<em>&lt;includes the same id as given below&gt;</em>)</code> <li> and then mark the
 * getter with just its minimum, which is <li><code>@{@link
 * com.syvetia.icomp.core.component.ComponentPropertyGetter ComponentPropertyGetter}</code>.
 * </ul>
 * The extraordinary identification through name and definition id isn't challenged by that method,
 * because the property reference to the field had to do the same already.
 * 
 * 
 * @see com.syvetia.icomp.core.component.ComponentProperty ComponentProperty
 * @see com.syvetia.icomp.core.component.reflect.ReflectedComponent ReflectedComponent
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ComponentPropertyGetter
{

    // An empty string is the default, leaving the name to be matched against the associated field
    // as the class comment describes.
    String property() default "";

    // An empty string is the default; the definition id is then expected to come from the
    // ComponentProperty of the associated field.
    String definition() default "";
}
