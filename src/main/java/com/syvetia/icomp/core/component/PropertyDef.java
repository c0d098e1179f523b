package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.PropertyDefinition;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for describing a property definition.
 * 
 * @see PropertyDefinition.Type
 */
@Documented
@Target(value = { ElementType.FIELD, ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface PropertyDef {

    /**
     * Fetches the name of this property.
     * 
     * @return The name.
     */
    String name() default "";

    /**
     * Fetches the type of this property.
     * 
     * @return The type.
     */
    Type type() default Type.DEFAULT;

    /**
     * Fetches the description of this property.
     * 
     * @return The description.
     */
    String description() default "";

    /**
     * Returns {@code true} if this property is writable, or {@code false}
     * otherwise.
     * 
     * @return {@code true} if this property is writable, or {@code false}
     * otherwise.
     */
    boolean writable() default false;

    /**
     * Returns {@code true} if this property is indexed, or {@code false}
     * otherwise.
     * 
     * @return {@code true} if this property is indexed, or {@code false}
     * otherwise.
     */
    boolean indexed() default false;

    /**
     * The type of a property describes the type of objects contained in the
     * property. The default type is a pseudo type with no associated property
     * definition type.
     * 
     * @see PropertyDefinition.Type
     */
    public static enum Type {

        /**
         * Describes a property containing an integer.
         */
        INTEGER(PropertyDefinition.Type.INTEGER),
        /**
         * Describes a property containing a long
         */
        LONG(PropertyDefinition.Type.LONG),
        /**
         * Describes a property containing a double
         */
        DOUBLE(PropertyDefinition.Type.DOUBLE),
        /**
         * Describes a property containing a boolean
         */
        BOOLEAN(PropertyDefinition.Type.BOOLEAN),
        /**
         * Describes a property containing a string
         */
        STRING(PropertyDefinition.Type.STRING),
        /**
         * Describes a property containing a date
         */
        DATE(PropertyDefinition.Type.DATE),
        /**
         * Describes a property containing an array.
         */
        ARRAY(PropertyDefinition.Type.ARRAY),
        /**
         * A pseudo type, without an associated property definition type.
         */
        DEFAULT(null);

        /**
         * Null only for DEFAULT, which has no property definition type.
         */
        private PropertyDefinition.Type mPropertyDefinitionType;

        /**
         * Creates a new enum representing a property type.
         * 
         * @param pType
         *            The associated {@link PropertyDefinition.Type property
         *            definition type}.
         */
        Type(PropertyDefinition.Type pType) {
            mPropertyDefinitionType = pType;
        }

        /**
         * Returns the associated property definition type.
         * 
         * @return the associated property definition type.
         * @see PropertyDefinition.Type
         */
        public PropertyDefinition.Type getPropertyDefinitionType() {
            // Callers must treat a null result, from DEFAULT, as "no definition type".
            return mPropertyDefinitionType;
        }

        /**
         * Returns the associated type associated to the given property
         * definition type.
         * 
         * @param pType
         *            The property-definition-level-type.
         * @return The associated type.
         */
        public static Type valueOf(PropertyDefinition.Type pType) {
            // Maps by constant name, so PropertyDefinition.Type.DATE yields Type.DATE. Every
            // definition type needs a same-named constant here, or Enum.valueOf throws
            // IllegalArgumentException. A null argument throws NullPointerException.
            return Type.valueOf(pType.name());
        }
    }
}
