package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * A registry for converters of {@link ParameterCompatible}.
 */
public final class ParameterCompatibleMap {

    /**
     * The logger.
     */
    protected static final Logger LOGGER = Logger.getLogger();

    /**
     * The converter map.
     */
    private static final Map<Class<?>, Class<? extends ParameterCompatibleConverter>> MAP = new HashMap<Class<?>, Class<? extends ParameterCompatibleConverter>>();

    private ParameterCompatibleMap() {
        super();
    }

    /**
     * Returns the converter for the given object.
     * 
     * @param pObject
     *            The object.
     * @return The converter.
     */
    public static ParameterCompatibleConverter converterFor(Object pObject) {
        // The object must not be null. Lookup uses its runtime class, not the declared type.
        return converterFor(pObject.getClass());
    }

    /**
     * Returns the converter for the given class.
     * 
     * @param pClass
     *            The class.
     * @return The converter.
     */
    public static ParameterCompatibleConverter converterFor(Class<?> pClass) {
        // Both containsKey and get are read so a cached "no converter" (a null value) is told
        // apart from a class not yet looked up. Failed searches are therefore cached too.
        boolean existsInMap;
        Class<? extends ParameterCompatibleConverter> c;
        synchronized (MAP) {
            existsInMap = MAP.containsKey(pClass);
            c = MAP.get(pClass);
        }

        // Resolution runs outside the lock, so two threads may both search the same class. The
        // later put stores the same result.
        if (!existsInMap) {
            // A converter class passed in is treated as its own converter.
            if (ParameterCompatibleConverter.class.isAssignableFrom(pClass)) {
                c = pClass.asSubclass(ParameterCompatibleConverter.class);
            } else {
                c = search(pClass);
            }

            synchronized (MAP) {
                MAP.put(pClass, c);
            }
        }
        // Only the class is cached; every call returns a new instance, or null when no converter
        // was found.
        return instantiate(c);
    }

    /**
     * Creates and returns a new instance of the given converter class.
     * 
     * @param pClass
     *            The class.
     * @return The instance, or {@code null} if the class is null or cannot be
     *         instantiated.
     */
    public static ParameterCompatibleConverter instantiate(
            Class<? extends ParameterCompatibleConverter> pClass) {
        try {
            // The converter class needs an accessible no-argument constructor.
            return pClass == null ? null : pClass.newInstance();
        } catch (InstantiationException e) {
            LOGGER.warn("Could not instantiate the converter %s.", e, pClass);
        } catch (IllegalAccessException e) {
            LOGGER.warn("Could not instantiate the converter %s.", e, pClass);
        }
        return null;
    }

    /*
     * (non-javadoc)
     * 
     * Searches for a converter associated with the given class.
     * 
     * @param pClass The class.
     * 
     * @return The converter.
     */
    private static Class<? extends ParameterCompatibleConverter> search(
            Class<?> pClass) {
        // Search order is the class's own annotation, then its direct interfaces in declaration
        // order (searched recursively), then the superclass chain. The first hit wins. For B
        // extends A implements I, that is B, then I, then A.
        ParameterCompatible annotation = pClass
                .getAnnotation(ParameterCompatible.class);
        if (annotation != null) {
            return annotation.value();
        } else {
            Class<?>[] interfaces = pClass.getInterfaces();
            for (Class<?> iClass : interfaces) {
                Class<? extends ParameterCompatibleConverter> c = search(iClass);
                if (c != null) {
                    return c;
                }
            }

            Class<?> superClass = pClass.getSuperclass();
            // Interfaces and Object have no superclass, which ends the recursion with null.
            return superClass == null ? null : search(superClass);
        }
    }

}
