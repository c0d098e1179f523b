package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.property.ListablePropertyDefinitionDictionary;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyDefinition.Type;
import com.syvetia.icomp.core.property.PropertyDefinitionDictionary;
import com.syvetia.icomp.core.property.XmlPropertyDefinitionDictionary;
import com.syvetia.icomp.core.util.Assert;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;

/**
 * A map from a component to its interface.
 */
public final class ComponentInterfaceMap {

    /**
     * A map of the primitive types of the SDK.
     */
    private static final Map<Class<?>, Class<?>> PRIMITIVE_MAP;

    /**
     * A map for getting a known primitive parameter type from a class object.
     */
    private static final Map<Class<?>, Character> PARAMETER_TYPES;

    /**
     * Maps java types (resp. primitive parameter types) to property types.
     */
    private static final Map<Class<?>, PropertyDefinition.Type> DEF_TYPES;

    static {
        Map<Class<?>, Class<?>> pMap = new HashMap<Class<?>, Class<?>>();
        pMap.put(boolean.class, Boolean.class);
        pMap.put(byte.class, Byte.class);
        pMap.put(char.class, Character.class);
        pMap.put(short.class, Short.class);
        pMap.put(int.class, Integer.class);
        pMap.put(long.class, Long.class);
        pMap.put(float.class, Float.class);
        pMap.put(double.class, Double.class);
        PRIMITIVE_MAP = Collections.unmodifiableMap(pMap);

        Map<Class<?>, Character> ptMap = new HashMap<Class<?>, Character>();
        ptMap.put(Boolean.class, 'b');
        ptMap.put(Integer.class, 'i');
        ptMap.put(Long.class, 'l');
        ptMap.put(Double.class, 'd');
        ptMap.put(String.class, 's');
        ptMap.put(Date.class, 't');
        ptMap.put(Object[].class, 'a');
        PARAMETER_TYPES = Collections.unmodifiableMap(ptMap);

        // This map is not wrapped as unmodifiable, unlike the two maps above.
        DEF_TYPES = new HashMap<Class<?>, PropertyDefinition.Type>();
        DEF_TYPES.put(Boolean.class, Type.BOOLEAN);
        DEF_TYPES.put(Integer.class, Type.INTEGER);
        DEF_TYPES.put(Long.class, Type.LONG);
        DEF_TYPES.put(Double.class, Type.DOUBLE);
        DEF_TYPES.put(String.class, Type.STRING);
        DEF_TYPES.put(Date.class, Type.DATE);
        DEF_TYPES.put(Object[].class, Type.ARRAY);
    }

    /**
     * The standard parameter interface implementation.
     */
    public static class ParameterInterfaceImpl implements ParameterInterface {

        /**
         * The type.
         */
        private final Class<?> mValueType;

        /**
         * The value key.
         */
        private final char mValueKey;

        /**
         * Is the type an enum?
         */
        private final boolean mValueEnum;

        /**
         * The property type.
         */
        private final Type mPropertyType;

        /**
         * Is primitive?
         */
        private final boolean mPrimitive;

        /**
         * The value converter.
         */
        private final ParameterCompatibleConverter mValueConverter;

        ParameterInterfaceImpl(final Class<?> pValueType, final ParameterCompatibleConverter pConverter) {
            Assert.notNull(pValueType, "The value type may not be null.");
            mValueType = pValueType;

            // When a converter is given, the value is exchanged as an array whatever its Java type
            // is.
            if (pConverter != null) {
                mPropertyType = Type.ARRAY;
                mValueKey = getPrimitiveParameterKey(Object[].class);
                mPrimitive = false;
                mValueEnum = false;
                mValueConverter = pConverter;
            } else {
                mValueKey = getPrimitiveParameterKey(pValueType);
                mPropertyType = ComponentInterfaceMap.getPropertyType(pValueType);
                Class<?> primType = getPrimitiveParameterType(pValueType);
                // The value counts as primitive when its boxed type is one of the known parameter
                // types, such as Integer or String. For example, a Date subclass maps to Date and
                // is not primitive by this test, so it needs a converter.
                mPrimitive = primType.equals(getReferenceType(pValueType));
                mValueEnum = Enum.class.isAssignableFrom(pValueType);
                if (mPrimitive || mValueEnum) {
                    mValueConverter = null;
                } else {
                    // Types other than primitive parameter types and enums must have a registered
                    // converter, or construction fails.
                    mValueConverter = ParameterCompatibleMap.converterFor(pValueType);
                    Assert.notNull(mValueConverter, "A converter is needed for %s.", pValueType);
                }
            }
        }

        @Override
        public Class<?> getValueType() {
            return mValueType;
        }

        @Override
        public char getValueKey() {
            return mValueKey;
        }

        @Override
        public Type getPropertyType() {
            return mPropertyType;
        }

        @Override
        public boolean isPrimitive() {
            return mPrimitive;
        }

        @Override
        public boolean isValueEnum() {
            return mValueEnum;
        }

        @Override
        public ParameterCompatibleConverter getValueConverter() {
            return mValueConverter;
        }
    }

    /**
     * The method interface implementation.
     */
    private static class MethodInterfaceImpl implements MethodInterface {

        /**
         * The name of the method.
         */
        private final String mName;

        /**
         * The operation name of the method.
         */
        private final String mOperation;

        /**
         * The return value interface.
         */
        private final ParameterInterface mReturn;

        /**
         * The method argument types.
         */
        private final ParameterInterface[] mArguments;

        /**
         * The key of the arguments.
         */
        private final String mArgumentsKey;

        /**
         * The java method reflection.
         */
        private final Method mMethod;

        MethodInterfaceImpl(final String pName, final String pOperation,
            final ParameterInterface pReturn, final String pArgKey, final ParameterInterface[] pArguments,
            final Method pMethod) {
            Assert.notNull(pName, "The name may not be null.");
            Assert.notNull(pOperation, "The operation may not be null.");
            Assert.notNull(pArgKey, "The arguments key may not be null.");
            Assert.notNull(pArguments, "The arguments may not be null.");
            Assert.notNull(pMethod, "The method may not be null.");
            mName = pName;
            mOperation = pOperation;
            mReturn = pReturn;
            mArguments = pArguments.clone();
            mArgumentsKey = pArgKey;
            mMethod = pMethod;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getOperation() {
            return mOperation;
        }

        @Override
        public ParameterInterface[] getArguments() {
            return mArguments.clone();
        }

        @Override
        public String getArgumentsKey() {
            return mArgumentsKey;
        }

        @Override
        public Method getMethod() {
            return mMethod;
        }

        @Override
        public ParameterInterface getReturn() {
            return mReturn;
        }

    }

    /**
     * A mutable implementation for the bean info.
     */
    private static class PropertyInterfaceImpl implements PropertyInterface {

        /**
         * The name of the property.
         */
        private final String mName;

        /**
         * The property definition.
         */
        private PropertyDefinition mDefinition;

        /**
         * The value type of the getters.
         */
        private ParameterInterface mGetterValueInterface;

        /**
         * The value type of the setters.
         */
        private ParameterInterface mSetterValueInterface;

        /**
         * The associated field.
         */
        private Field mField;

        /**
         * The getter.
         */
        private Method mGetter;

        /**
         * The indexed getter.
         */
        private Method mIndexedGetter;

        /**
         * The setter.
         */
        private Method mSetter;

        PropertyInterfaceImpl(final String pName) {
            mName = pName;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public PropertyDefinition getDefinition() {
            return mDefinition;
        }

        /**
         * Defines the given definition.
         *
         * @param pDefinition The definition.
         */
        public void setDefinition(final PropertyDefinition pDefinition) {
            mDefinition = pDefinition;
        }

        /**
         * Validates the property interface implementation vs the defined property.
         */
        void validate() {
            if (mDefinition == null) {
                throw new ComponentAnalyzeException("The property definition for '" + mName
                    + "' has not been defined.");
            }
            boolean indexed = mDefinition.isIndexed();
            if (mField != null) {
                // validate the field type as an indexed or not indexed property.
                checkValue("field", indexed, mField.getType());
            }
            mGetterValueInterface = checkGetterValueInterface();
            mSetterValueInterface = checkSetterValueInterface();
        }

        private ParameterCompatibleConverter getConverterForAnnotation(final ParameterCompatible pAnnotation) {
            return pAnnotation == null? null : ParameterCompatibleMap.instantiate(pAnnotation.value());
        }

        /**
         * Checks if the given type is compatible with the first type of the property definition.
         *
         * @param pDescription The description for error message fragment.
         * @param pIndexed     Is the property an indexed one?
         * @param pType        The type to be validated.
         */
        private void checkValue(final String pDescription, final boolean pIndexed, final Class<?> pType) {
            Class<?> t = pType;
            if (pIndexed) {
                if (!t.isArray()) {
                    throw new ComponentAnalyzeException("Property " + pDescription + " of " + mName
                        + " should be an array because the property is indexed.");
                }
                t = pType.getComponentType();
            }
            Type pt = getPropertyType(t);
            if (pt != mDefinition.getType()) {
                throw new ComponentAnalyzeException("Property " + pDescription + " of " + mName + " has type " //
                    + pt + " which is not the expected type " + mDefinition.getType() + ".");
            }
        }

        @Override
        public ParameterInterface getGetterValueInterface() {
            return mGetterValueInterface;
        }

        /**
         * Valid value interface for the getter?
         *
         * @return The parameter interface or an exception is thrown.
         */
        private ParameterInterface checkGetterValueInterface() {
            ParameterInterface itf = null;

            boolean indexed = mDefinition.isIndexed();
            if (mIndexedGetter != null && !indexed) {
                throw new ComponentAnalyzeException("No indexed getter may be defined for property " + mName
                    + " because it is not an indexed property.");
            }
            if (mIndexedGetter != null) {
                Class<?>[] paramTypes = mIndexedGetter.getParameterTypes();
                // Only the first parameter is inspected. A one-parameter method is registered as
                // an indexed getter, so this requires that parameter to be an int.
                if (!int.class.equals(paramTypes[0])) {
                    throw new ComponentAnalyzeException("The indexed getter of property " + mName
                        + " is not valid because it does not contain an index as parameter.");
                }
            }

            if (mGetter == null) {
                if (mField == null) {
                    throw new ComponentAnalyzeException("Missing field or getter for property " + mName + ".");
                }
                // For an indexed property the field is an array, already checked by checkValue in
                // validate, so its component type is the value type.
                Class<?> t = indexed ? mField.getType().getComponentType() : mField.getType();
                ParameterCompatible a = mField.getAnnotation(ParameterCompatible.class);
                itf = new ParameterInterfaceImpl(t, getConverterForAnnotation(a));
                if (mIndexedGetter != null && !mIndexedGetter.getReturnType().isAssignableFrom(t)) {
                    throw new ComponentAnalyzeException("The return type " + mIndexedGetter.getReturnType()
                        + " of the indexed getter is not assignable from the field type " + t + ".");
                }
            } else {
                if (mGetter.getParameterTypes().length != 0) {
                    throw new ComponentAnalyzeException("The getter of " + mName + " may not have any parameters.");
                }
                checkValue("getter", indexed, mGetter.getReturnType());
                Class<?> t = mGetter.getReturnType();
                ParameterCompatible a = mGetter.getAnnotation(ParameterCompatible.class);
                // A getter without its own annotation inherits the field's annotation and more
                // specific type, but only when the getter's return type accepts the field type.
                if (a == null && mField != null && mGetter.getReturnType().isAssignableFrom(mField.getType())) {
                    a = mField.getAnnotation(ParameterCompatible.class);
                    t = mField.getType();
                }
                Class<?> ct = indexed? t.getComponentType() : t;
                itf = new ParameterInterfaceImpl(ct, getConverterForAnnotation(a));
                if (mIndexedGetter != null && !mIndexedGetter.getReturnType().isAssignableFrom(ct)) {
                    throw new ComponentAnalyzeException("The return type " + mIndexedGetter.getReturnType()
                        + " of the indexed getter is not assignable from the getter return type " + ct + ".");
                }
            }

            return itf;
        }

        @Override
        public ParameterInterface getSetterValueInterface() {
            return mSetterValueInterface;
        }

        /**
         * Valid value interface for the setter?
         *
         * @return The parameter interface or an exception is thrown.
         */
        private ParameterInterface checkSetterValueInterface() {
            ParameterInterface itf = null;

            boolean indexed = mDefinition.isIndexed();
            // A property with neither a setter nor a field has no setter interface and is
            // read-only.
            if (mSetter == null) {
                if (mField == null) {
                    itf = null;
                } else {
                    Class<?> t = indexed ? mField.getType().getComponentType() : mField.getType();
                    ParameterCompatible a = mField.getAnnotation(ParameterCompatible.class);
                    itf = new ParameterInterfaceImpl(t, getConverterForAnnotation(a));
                }
            } else {
                // a setter.
                if (!void.class.equals(mSetter.getReturnType())) {
                    throw new ComponentAnalyzeException("The setter of " + mName
                        + " is not valid because it may not have a return type.");
                }
                Class<?>[] paramTypes = mSetter.getParameterTypes();
                Class<?> valueType;
                ParameterCompatibleConverter a;
                if (indexed) {
                    // Get the second argument type: the first one has to be int
                    if (paramTypes.length != 2 || !int.class.equals(paramTypes[0])) {
                        throw new ComponentAnalyzeException("The setter of " + mName
                            + " is not valid, because it does not respect the arguments of an indexed setter"
                            + " (2 arguments with the first one being 'int').");
                    }
                    valueType = paramTypes[1];
                    a = getConverterFor(mSetter.getParameterAnnotations()[1]);
                } else {
                    // Get the first argument type. only one argument.
                    if (paramTypes.length != 1) {
                        throw new ComponentAnalyzeException("The setter of " + mName
                            + " is not valid, because it does not respect the arguments of a non indexed setter"
                            + " (1 argument).");
                    }
                    valueType = paramTypes[0];
                    a = getConverterFor(mSetter.getParameterAnnotations()[0]);
                }
                // Indexed setters receive one element, so the value type is checked as a
                // non-indexed value.
                checkValue("setter", false, valueType);
                if (a == null) {
                    a = getConverterForAnnotation(mSetter.getAnnotation(ParameterCompatible.class));
                }
                // The field annotation is used as a fallback only when the setter's value type
                // exactly equals the field's element type.
                if (a == null && mField != null && valueType.equals(//
                    indexed? mField.getType().getComponentType() : mField.getType())) {
                    a = getConverterForAnnotation(mField.getAnnotation(ParameterCompatible.class));
                }
                itf = new ParameterInterfaceImpl(valueType, a);
            }

            return itf;
        }

        @Override
        public Field getField() {
            return mField;
        }

        /**
         * Defines the given field.
         *
         * @param pField The field.
         */
        public void setField(final Field pField) {
            mField = pField;
        }

        @Override
        public Method getGetter() {
            return mGetter;
        }

        /**
         * Defines the given getter.
         *
         * @param pGetter The getter.
         */
        public void setGetter(final Method pGetter) {
            mGetter = pGetter;
        }

        @Override
        public Method getIndexedGetter() {
            return mIndexedGetter;
        }

        /**
         * Defines the given indexed getter.
         *
         * @param pGetter The indexed getter.
         */
        public void setIndexedGetter(final Method pGetter) {
            mIndexedGetter = pGetter;
        }

        @Override
        public Method getSetter() {
            return mSetter;
        }

        /**
         * Defines the given setter.
         *
         * @param pSetter The setter.
         */
        public void setSetter(final Method pSetter) {
            mSetter = pSetter;
        }
    }

    /**
     * The property change method interface implementation.
     */
    private static class PropertyChangeMethodInterfaceImpl implements PropertyChangeMethodInterface {

        /**
         * The maximal number of arguments.
         */
        private static final int MAX_ARGS = 3;

        /**
         * The property types having no owner type parameter.
         */
        private static final Set<Class<?>> DATA_TYPES = new HashSet<Class<?>>(Arrays.asList(new Class<?>[] {
            Boolean.class, Byte.class, Character.class, Short.class, //
            Integer.class, Long.class, Float.class, Double.class, String.class, Date.class }));

        /**
         * The property name.
         */
        private final String mPropertyName;

        /**
         * Is indexed or not.
         */
        private final Boolean mIndexed;

        /**
         * The original type of the source.
         */
        private final Class<?> mOwnerType;

        /**
         * The value type.
         */
        private final Class<?> mValueType;

        /**
         * Is the value type primitive?
         */
        private final boolean mPrimitive;

        /**
         * The method.
         */
        private final Method mMethod;

        PropertyChangeMethodInterfaceImpl(final String pPropertyName, final Method pMethod) {
            Assert.notNull(pPropertyName, "The name of the property may not be null.");
            Assert.notNull(pMethod, "The method may not be null.");

            mPropertyName = pPropertyName;
            mMethod = pMethod;
            if (!void.class.equals(pMethod.getReturnType())) {
                throw new ComponentAnalyzeException("The property change method must be void.");
            }

            Class<?>[] args = pMethod.getParameterTypes();
            if (args.length > MAX_ARGS) {
                throw new ComponentAnalyzeException("Invalid number of arguments " + args.length
                    + " for a property change method (maximum is " + MAX_ARGS + ").");
            }
            Class<?> ownerType = null;
            Boolean indexed = null;
            Class<?> valueType = null;
            boolean primitive = false;
            if (args.length > 0) {
                // The last argument always carries the value. Its boxed type is kept so that
                // isCompatibleWith can test event values with isInstance, and primitive records
                // that the declared argument was a primitive.
                valueType = getReferenceType(args[args.length - 1]);
                primitive = valueType != args[args.length - 1];
                // With a single argument that is not a plain data type, the argument is taken as
                // the event source owner instead of a value. For example, onFoo(MyComponent)
                // receives the source, while onFoo(Integer) receives the new value.
                if (args.length == 1) {
                    indexed = Boolean.FALSE;
                    if (!DATA_TYPES.contains(valueType)) {
                        ownerType = valueType;
                        valueType = null;
                    }
                } else {
                    // With two or three arguments, an int just before the last one marks an
                    // indexed handler. For example, (int, String) is indexed, (Owner, String) is
                    // not, and (Owner, int, String) is indexed with an owner.
                    indexed = int.class.equals(args[args.length - 2]);
                    if (args.length == MAX_ARGS) {
                        // Should be indexed
                        if (indexed == Boolean.FALSE) {
                            throw new ComponentAnalyzeException("Invalid number of arguments " + args.length
                                + " for a not indexed property (maximum is " + (MAX_ARGS - 1) + ").");

                        }
                        ownerType = args[0];
                    } else if (indexed == Boolean.FALSE) {
                        ownerType = args[0];
                    }
                }
            }
            mOwnerType = ownerType;
            mIndexed = indexed;
            mValueType = valueType;
            mPrimitive = primitive;
        }

        @Override
        public String getPropertyName() {
            return mPropertyName;
        }

        @Override
        public Class<?> getOwnerType() {
            return mOwnerType;
        }

        @Override
        public Boolean isIndexed() {
            return mIndexed;
        }

        @Override
        public Class<?> getValueType() {
            return mValueType;
        }

        @Override
        public boolean isCompatibleWith(final PropertyChangeEvent pEvent) {
            // Name check.
            if (!mPropertyName.equals(pEvent.getPropertyName())) {
                return false;
            }
            // Owner check.
            if (mOwnerType != null && !mOwnerType.isInstance(pEvent.getSource())) {
                return false;
            }
            // Indexed check.
            if (mIndexed != null) {
                boolean idx = mIndexed;
                if (idx != pEvent instanceof IndexedPropertyChangeEvent) {
                    return false;
                }
            }
            // Value check.
            Object nv = pEvent.getNewValue();
            // When the value type is known and the new value is non-null, the value must be an
            // instance of it. Otherwise the method matches only if its value argument is not
            // primitive, because a null value cannot be passed to a primitive parameter.
            return mValueType != null && nv != null? mValueType.isInstance(nv) : !mPrimitive;
        }

        @Override
        public Object[] toArgumentList(final PropertyChangeEvent pEvent) {
            // The array length follows the method's arity, and slots are filled from the end:
            // value last, index second to last, owner first. Slots the handler does not use stay
            // null.
            Object[] args = new Object[mMethod.getParameterTypes().length];

            // Owner
            if (mOwnerType != null) {
                args[0] = pEvent.getSource();
            }
            // Index
            if (Boolean.TRUE.equals(mIndexed)) {
                IndexedPropertyChangeEvent ipc = (IndexedPropertyChangeEvent) pEvent;
                args[args.length - 2] = ipc.getIndex();
            }
            // Value
            if (mValueType != null) {
                args[args.length - 1] = pEvent.getNewValue();
            }

            return args;
        }

        @Override
        public Method getMethod() {
            return mMethod;
        }
    }

    /**
     * The class underlying all classes containing the annotation.
     */
    private final Class<?> mBaseClass;

    /**
     * The component class.
     */
    private final Class<?> mComponentClass;

    /**
     * The table of methods.
     */
    private final Map<String, MethodInterfaceImpl> mOperations;

    /**
     * The table of proxy methods.
     */
    private final Map<String, MethodInterfaceImpl> mProxyOperations;

    /**
     * The table of listener methods.
     */
    private final Map<String, MethodInterfaceImpl> mListeners;

    /**
     * The table of properties by name.
     */
    private final Map<String, PropertyInterfaceImpl> mPropertyNames;

    /**
     * The table of properties by definition.
     */
    private final Map<PropertyDefinition, PropertyInterfaceImpl> mPropertyDefs;

    /**
     * The table of property change methods compatible.
     */
    private final Map<String, PropertyChangeMethodInterfaceImpl[]> mChanges;

    private ComponentInterfaceMap(final Class<?> pBaseClass, final Class<?> pComponentClass) {
        Assert.notNull(pComponentClass, "The component class may not be null.");
        // The base class must be an ancestor of, or equal to, the component class, because the
        // analysis loops stop only when they reach it. A null base class fails here with an
        // exception.
        Assert.isTrue(pBaseClass.isAssignableFrom(pComponentClass), "The component class is not valid.");

        mBaseClass = pBaseClass;
        mComponentClass = pComponentClass;
        mOperations = new HashMap<String, MethodInterfaceImpl>();
        mProxyOperations = new HashMap<String, MethodInterfaceImpl>();
        mListeners = new HashMap<String, MethodInterfaceImpl>();
        mPropertyNames = new HashMap<String, PropertyInterfaceImpl>();
        mPropertyDefs = new HashMap<PropertyDefinition, PropertyInterfaceImpl>();
        mChanges = new HashMap<String, PropertyChangeMethodInterfaceImpl[]>();
    }

    private ComponentInterface toInterface() {
        Map<String, MethodInterface> ms = Collections.<String, MethodInterface> unmodifiableMap(mOperations);
        Map<String, MethodInterface> pms = Collections.<String, MethodInterface> unmodifiableMap(mProxyOperations);
        Map<String, MethodInterface> ls = Collections.<String, MethodInterface> unmodifiableMap(mListeners);
        Map<String, PropertyInterface> ps = Collections.<String, PropertyInterface> unmodifiableMap(mPropertyNames);
        // Unmodifiable views over the live maps. Analysis has finished by now, so no further
        // changes are made through them.
        Map<PropertyDefinition, PropertyInterface> ds = Collections.<PropertyDefinition, PropertyInterface>unmodifiableMap(mPropertyDefs);
        Map<String, PropertyChangeMethodInterface[]> cs = Collections.<String, PropertyChangeMethodInterface[]> unmodifiableMap(mChanges);

        return new ComponentInterface(mComponentClass, ms, pms, ls, ps, ds, cs);
    }

    /**
     * Returns the property dictionary associated to the given component class.
     *
     * @param pBaseClass     The highest base class.
     * @param pComponentClass The component class.
     * @return The dictionary.
     */
    public static ListablePropertyDefinitionDictionary dictionaryOf(final Class<?> pBaseClass,
        final Class<?> pComponentClass) {

        Class<?> clazz = pComponentClass;
        List<String> dicos = new LinkedList<String>();
        // Collects dictionary classpaths from the component class upward, excluding the base
        // class. Subclass entries come first.
        do {
            ComponentDictionary cda = clazz.getAnnotation(ComponentDictionary.class);
            if (cda != null) {
                String[] cps = cda.classpaths();
                dicos.addAll(Arrays.asList(cps));
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null && !clazz.equals(pBaseClass));

        DefaultResourceLoader rl = new DefaultResourceLoader();
        List<Resource> resources = new ArrayList<Resource>(dicos.size());
        for (String dico : dicos) {
            Resource res = rl.getResource(dico);
            resources.add(res);
        }
        XmlPropertyDefinitionDictionary dico = new XmlPropertyDefinitionDictionary();
        dico.setXmlResources(resources);
        try {
            dico.load();
        } catch (IOException e) {
            throw new ComponentAnalyzeException("Cannot load dictionary files", e);
        }

        return dico;
    }

    /**
     * Returns the interface of the given component class without looking for property change methods.
     *
     * @param pBaseClass      The base class.
     * @param pComponentClass The component class.
     * @return The interface.
     */
    public static ComponentInterface interfaceOf(final Class<?> pBaseClass, final Class<?> pComponentClass) {
        return interfaceOf(pBaseClass, pComponentClass, false);
    }

    /**
     * Returns the interface of the given component class looking for property change methods or not.
     *
     * @param pBaseClass                The base class.
     * @param pComponentClass           The component class.
     * @param pLookupPropertyChangeMethods Look for property change methods ?
     * @return The interface.
     */
    public static ComponentInterface interfaceOf(final Class<?> pBaseClass, final Class<?> pComponentClass,
        boolean pLookupPropertyChangeMethods) {

        ComponentInterfaceMap cim = new ComponentInterfaceMap(pBaseClass, pComponentClass);
        if (pLookupPropertyChangeMethods) {
            cim.analyze();
        }

        return cim.toInterface();
    }

    /**
     * Returns the interface of the given component class.
     *
     * @param pBaseClass      The base class.
     * @param pComponentClass The component class.
     * @param pDictionary     The property definition dictionary.
     * @return The interface.
     */
    public static ComponentInterface interfaceOf(final Class<?> pBaseClass, final Class<?> pComponentClass,
        final PropertyDefinitionDictionary pDictionary) {

        Assert.notNull(pDictionary, "The dictionary may not be null.");

        ComponentInterfaceMap cim = new ComponentInterfaceMap(pBaseClass, pComponentClass);
        cim.analyze(pDictionary);
        cim.validateProperties();

        return cim.toInterface();
    }

    /**
     * Look for the given method including all super classes.
     *
     * @param pBaseClass      The base class.
     * @param pComponentClass The component class.
     * @param pName           The method name.
     * @param pArguments      The method arguments.
     * @return The found method or null.
     */
    public static Method findDeclaredMethod(final Class<?> pBaseClass, final Class<?> pComponentClass,
        final String pName, final Class<?>... pArguments) {

        Method m;
        Class<?> c = pComponentClass;
        // Searches declared methods of each class, including private ones, from the component
        // class upward. The base class itself is not searched.
        do {
            try {
                m = c.getDeclaredMethod(pName, pArguments);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // just try the next.
            }
            c = c.getSuperclass();
        } while (c != null && !pBaseClass.equals(c));

        return null;
    }

    /**
     * Returns the reference type for the given parameter.
     *
     * @param pType The type.
     * @return The reference type or the parameter if it's a reference type.
     */
    public static Class<?> getReferenceType(final Class<?> pType) {
        return pType.isPrimitive()? PRIMITIVE_MAP.get(pType) : pType;
    }

    /**
     * Returns the (known!) primitive parameter type corresponding to the given java type.
     *
     * @param pValueType The value type.
     * @return The primitive parameter type.
     */
    public static Class<?> getPrimitiveParameterType(final Class<?> pValueType) {
        if (Enum.class.isAssignableFrom(pValueType)) {
            return String.class;
        } else if (Date.class.isAssignableFrom(pValueType)) {
            return Date.class;
        } else {
            Class<?> rt = getReferenceType(pValueType);
            // Types with no known parameter key fall back to Object[], which becomes an array
            // parameter. Enums map to String, and Date subclasses map to Date.
            return PARAMETER_TYPES.containsKey(rt)? rt : Object[].class;
        }
    }

    /**
     * Returns true if the given type is its own primitive parameter type.
     *
     * @param pValueType The value type.
     * @return Is a primitive java type?
     */
    public static boolean isPrimitiveParameterType(final Class<?> pValueType) {
        return getPrimitiveParameterType(pValueType).equals(getReferenceType(pValueType));
    }

    /**
     * Returns the unique primitive parameter key corresponding to the given java type.
     *
     * @param pValueType The value type.
     * @return The primitive parameter key.
     */
    public static char getPrimitiveParameterKey(final Class<?> pValueType) {
        Class<?> c = getPrimitiveParameterType(pValueType);
        // This always finds a key, because getPrimitiveParameterType returns only types present in
        // PARAMETER_TYPES.
        return PARAMETER_TYPES.get(c);
    }

    /**
     * Returns the property type corresponding to the given java type.
     *
     * @param pValueType The value type.
     * @return The property type.
     */
    public static Type getPropertyType(final Class<?> pValueType) {
        return DEF_TYPES.get(getPrimitiveParameterType(pValueType));
    }

    /**
     * Build a {@link String} from a list of java types.
     *
     * @param pParameters The method parameters.
     * @return The key as a string. Used later for signature fast compare.
     */
    public static String getParameterTypes(final Class<?>... pParameters) {
        char[] bcs = new char[pParameters.length];
        for (int i = 0; i < pParameters.length; i++) {
            bcs[i] = getPrimitiveParameterKey(pParameters[i]);
        }
        // The result is interned, so keys built from equal parameter lists are the same String
        // instance.
        return (new String(bcs)).intern();
    }

    /**
     * Build a {@link String} from a list of objects.
     *
     * @param pParameters The method parameters.
     * @return The key as a string. Used later for signature fast compare.
     */
    public static String getParameterTypes(final Object... pParameters) {
        Class<?>[] cs = new Class<?>[pParameters.length];
        for (int i = 0; i < pParameters.length; i++) {
            // A null argument has no class, so it is counted as an array parameter.
            cs[i] = pParameters[i] == null? Object[].class : pParameters[i].getClass();
        }
        return getParameterTypes(cs);
    }

    /**
     * Returns the property name corresponding to the given method name with the given prefix.
     *
     * @param pName   The name of the method.
     * @param pPrefix The prefix.
     * @return The corresponding property name.
     */
    private static String propertyName(final String pName, final String pPrefix) {
        if (pName.length() == 0) {
            return pName;
        }
        // The prefix is stripped only when the name is longer than the prefix. For example, "set"
        // stays "set" while "setFoo" becomes "Foo".
        int len = pPrefix.length();
        String name = pName.length() > len && pName.startsWith(pPrefix)? //
            pName.substring(len) : pName;
        char c1 = name.charAt(0);
        // A one-letter name is treated as if its second letter were lowercase, so it always gets
        // lowercased. This follows the bean decapitalize rule: "URL" stays "URL", while "Foo"
        // becomes "foo".
        char c2 = name.length() == 1? 'a' : name.charAt(1);
        return Character.isUpperCase(c2)? name : Character.toLowerCase(c1) + name.substring(1);
    }

    /**
     * Called only when a property has been found.
     *
     * @param pPropertyName The name of the property.
     * @param pDefinition   The name of the property definition.
     * @param pDictionary   The dictionary.
     * @return The new property info or the existing one eventually modified.
     */
    private PropertyInterfaceImpl analyzeProperty(final String pPropertyName, final String pDefinition,
        final PropertyDefinitionDictionary pDictionary) {

        PropertyInterfaceImpl pii = mPropertyNames.get(pPropertyName);
        if (pii == null) {
            String propertyName = pPropertyName.intern();
            pii = new PropertyInterfaceImpl(propertyName);
            mPropertyNames.put(propertyName, pii);
        }

        // An empty definition means the annotation does not name one. The property is still
        // registered, but validate later fails unless another annotation supplies the definition.
        if (pDefinition.length() > 0) {
            if (pii.getDefinition() == null) {
                PropertyDefinition def = pDictionary.getPropertyDefinition(pDefinition);
                if (def == null) {
                    throw new ComponentAnalyzeException("Unknown property definition '" + pDefinition //
                        + "' for property '" + pPropertyName + "'.");
                }
                // A definition may back only one property. mPropertyDefs enforces a one-to-one
                // mapping between definitions and properties.
                PropertyInterfaceImpl pii2 = mPropertyDefs.get(def);
                if (pii2 != null) {
                    throw new ComponentAnalyzeException("Property definition '" + pDefinition //
                        + "' used twice: for '" + pPropertyName + "' and '" + pii2.getName() + "'.");
                }
                pii.setDefinition(def);
                mPropertyDefs.put(def, pii);
            } else if (!pDefinition.equals(pii.getDefinition().getId())) {
                throw new ComponentAnalyzeException("Property '" + pPropertyName + "' defined" //
                    + " with two different definitions.");
            }
        }
        return pii;
    }

    /**
     * Analyze a field looking for the {@link ComponentProperty} annotation.
     *
     * @param pField      The analyzed field.
     * @param pDictionary The dictionary of property definitions.
     */
    private void analyzeProperty(final Field pField, final PropertyDefinitionDictionary pDictionary) {

        ComponentProperty cp = pField.getAnnotation(ComponentProperty.class);
        if (cp != null) {
            // Without an explicit name, the field's "m" prefix is stripped. For example, mSpeed
            // becomes "speed".
            String property = cp.property().length() > 0 ? cp.property() : propertyName(pField.getName(), "m");
            PropertyInterfaceImpl pii = analyzeProperty(property, cp.definition(), pDictionary);
            pField.setAccessible(true);
            pii.setField(pField);
        }
    }

    private boolean areCompatible(final Method pA, final Method pB) {
        if (pA == null || pB == null) {
            return false;
        }
        if (pA == pB) {
            return true;
        }
        // Private methods are compatible only with themselves, by identity. Non-private methods
        // with the same name and parameters are treated as one method seen again through the class
        // hierarchy, such as an override.
        return pA.getName().equals(pB.getName()) && !Modifier.isPrivate(pA.getModifiers()) && //
            !Modifier.isPrivate(pB.getModifiers()) && Arrays.equals(pA.getParameterTypes(), pB.getParameterTypes());
    }

    /**
     * Raises an exception when two different operations are defining the same property method. Nothing is raised
     * when the first method is null. The two methods are compatible when they are the same, or when their names are
     * equals, when they are both not private and when all their arguments are equals.
     *
     * @param pMethodType  The method type.
     * @param pPropertyName The property name of the methods.
     * @param pA           The first method or null.
     * @param pB           The second method or null.
     */
    private void checkCompatible(final String pMethodType, final String pPropertyName, final Method pA, final Method pB) {
        if (pA != null && !areCompatible(pA, pB)) {
            throw new ComponentAnalyzeException("Two different " + pMethodType //
                + " methods are defined for property '" + pPropertyName + "'.");
        }
    }

    /**
     * Returns the converter declared by the first {@link ParameterCompatible} annotation of the given list.
     *
     * @param pAnnotations The annotations or null.
     * @return The converter or null.
     */
    static ParameterCompatibleConverter getConverterFor(final Annotation[] pAnnotations) {
        if (pAnnotations != null) {
            for (Annotation a : pAnnotations) {
                if (a instanceof ParameterCompatible) {
                    ParameterCompatible pca = (ParameterCompatible) a;
                    return ParameterCompatibleMap.instantiate(pca.value());
                }
            }
        }
        return null;
    }

    /**
     * Registers the given method as an operation in the given map.
     *
     * @param pMethod The method to analyze.
     * @param pName   The name of the operation that will be used in the key.
     * @param pMap    The map in which the operation must be added.
     */
    private void analyzeComponentMethod(final Method pMethod, final String pName, final Map<String, MethodInterfaceImpl> pMap) {
        Class<?>[] pts = pMethod.getParameterTypes();
        String argsKey = getParameterTypes(pts);
        // The key joins the operation name and the parameter key with "?", so overloads that map
        // to different parameter keys stay separate. For example, foo(int, String) gives "foo?is".
        String operation = pName + "?" + argsKey;
        MethodInterface mi = pMap.get(operation);
        // An existing entry keeps priority. Because subclasses are scanned first, the most derived
        // compatible override is the one stored.
        if (mi != null && !areCompatible(pMethod, mi.getMethod())) {
            throw new ComponentAnalyzeException("Operation '" + operation + "' defined twice" //
                + " with not compatible methods.");
        }
        if (mi == null) {
            Annotation[][] pas = pMethod.getParameterAnnotations();
            ParameterInterface[] pis = new ParameterInterface[pts.length];
            for (int i = 0; i < pis.length; i++) {
                pis[i] = new ParameterInterfaceImpl(pts[i], getConverterFor(pas[i]));
            }
            pMethod.setAccessible(true);
            pMap.put(operation, new MethodInterfaceImpl(operation, pName, null, argsKey, pis, pMethod));
        }
    }

    /**
     * Analyze a method looking for the {@link ComponentMethod} annotation.
     *
     * @param pMethod The method to analyze.
     */
    private void analyzeComponentMethod(final Method pMethod) {
        ComponentMethod cm = pMethod.getAnnotation(ComponentMethod.class);
        if (cm != null) {
            final String name = cm.operation().length() > 0 ? cm.operation() : pMethod.getName();
            analyzeComponentMethod(pMethod, name, mOperations);
        }
    }

    /**
     * Analyze a method looking for the {@link ProxyListenerMethod} annotation.
     *
     * @param pMethod The method to analyze.
     */
    private void analyzeListenerMethod(final Method pMethod) {
        ProxyListenerMethod plm = pMethod.getAnnotation(ProxyListenerMethod.class);
        if (plm != null) {
            // Without an explicit event name, the "fire" prefix is stripped. For example,
            // fireReady becomes "ready".
            final String name = plm.event().length() > 0 ? plm.event() : propertyName(pMethod.getName(), "fire");
            analyzeComponentMethod(pMethod, name, mListeners);
        }
    }

    /**
     * Analyze a method looking for the {@link ProxyMethod} annotation.
     *
     * @param pMethod The method to analyze.
     */
    private void analyzeProxyMethod(final Method pMethod) {
        ProxyMethod pm = pMethod.getAnnotation(ProxyMethod.class);
        if (pm != null) {
            Class<?> rt = pMethod.getReturnType();
            ParameterCompatible a = pMethod.getAnnotation(ParameterCompatible.class);
            if (a == null) {
                a = pMethod.getReturnType().getAnnotation(ParameterCompatible.class);
            }
            // The return value gets an interface only when the method or its return type carries
            // ParameterCompatible. Proxy operations are keyed by bare method name, so a later
            // overload with the same name replaces the earlier one.
            ParameterInterface ritf = a == null ? null : new ParameterInterfaceImpl(rt, ParameterCompatibleMap.instantiate(a.value()));
            mProxyOperations.put(pMethod.getName(), new MethodInterfaceImpl(pMethod.getName(), //
                pMethod.getName(), ritf, "", new ParameterInterfaceImpl[0], pMethod));
        }
    }

    /**
     * Analyze a method looking for the {@link ComponentPropertyGetter} annotation.
     *
     * @param pMethod     The method to analyze.
     * @param pDictionary The dictionary of property definitions.
     */
    private void analyzePropertyGetterMethod(final Method pMethod, final PropertyDefinitionDictionary pDictionary) {
        ComponentPropertyGetter cpg = pMethod.getAnnotation(ComponentPropertyGetter.class);
        if (cpg != null) {
            // Only a primitive boolean return selects the "is" prefix. Boolean and other types use
            // "get".
            boolean isB = boolean.class.equals(pMethod.getReturnType());
            String property = cpg.property().length() > 0 ? cpg.property() : propertyName(pMethod.getName(), isB? "is" : "get");
            PropertyInterfaceImpl pii = analyzeProperty(property, cpg.definition(), pDictionary);
            // A single parameter marks an indexed getter. Its int index type is checked only
            // later, in validate.
            if (pMethod.getParameterTypes().length == 1) {
                // indexed getter method.
                checkCompatible("indexed getter methods", property, pii.getIndexedGetter(), pMethod);
                if (pii.getIndexedGetter() == null) {
                    pMethod.setAccessible(true);
                    pii.setIndexedGetter(pMethod);
                }
            } else {
                // standard getter method.
                checkCompatible("getter methods", property, pii.getGetter(), pMethod);
                if (pii.getGetter() == null) {
                    pMethod.setAccessible(true);
                    pii.setGetter(pMethod);
                }
            }
        }
    }

    /**
     * Analyze a method looking for the {@link ComponentPropertySetter} annotation.
     *
     * @param pMethod     The method to analyze.
     * @param pDictionary The dictionary of property definitions.
     */
    private void analyzePropertySetterMethod(final Method pMethod, final PropertyDefinitionDictionary pDictionary) {
        ComponentPropertySetter cps = pMethod.getAnnotation(ComponentPropertySetter.class);
        if (cps != null) {
            final String property = cps.property().length() > 0 ? cps.property() : propertyName(pMethod.getName(), "set");
            PropertyInterfaceImpl pii = analyzeProperty(property, cps.definition(), pDictionary);
            checkCompatible("setter methods", property, pii.getSetter(), pMethod);
            if (pii.getSetter() == null) {
                pMethod.setAccessible(true);
                pii.setSetter(pMethod);
            }
        }
    }

    /**
     * Returns the first compatible method of a list of methods.
     *
     * @param pList   The list of methods.
     * @param pMethod The method to analyze.
     * @return The first compatible method or null.
     */
    private Method getCompatibleMethod(final PropertyChangeMethodInterface[] pList, //
        final Method pMethod) {

        for (PropertyChangeMethodInterface pcmi : pList) {
            if (areCompatible(pcmi.getMethod(), pMethod)) {
                return pcmi.getMethod();
            }
        }
        return null;
    }

    /**
     * Analyze a method looking for the {@link ProxyPropertyChange} annotation.
     *
     * @param pMethod The method to analyze.
     */
    private void analyzePropertyChangeMethod(final Method pMethod) {
        ProxyPropertyChange ppc = pMethod.getAnnotation(ProxyPropertyChange.class);
        if (ppc != null) {
            // An explicit value and a names list are both honored. The name derived from the "on"
            // prefix is used only when neither is given.
            if (ppc.value().length() > 0) {
                addPropertyChangeMethod(pMethod, ppc.value());
            } else if (ppc.names().length == 0) {
                addPropertyChangeMethod(pMethod, propertyName(pMethod.getName(), "on"));
            }
            for (String name : ppc.names()) {
                addPropertyChangeMethod(pMethod, name);
            }
        }
    }

    /**
     * Add a new property change method in the corresponding list of this class.
     *
     * @param pMethod The method.
     * @param pName   The property name.
     */
    private void addPropertyChangeMethod(final Method pMethod, final String pName) {

        PropertyChangeMethodInterfaceImpl[] list = mChanges.get(pName);
        if (list == null) {
            PropertyChangeMethodInterfaceImpl pcmi = new PropertyChangeMethodInterfaceImpl(pName, pMethod);
            mChanges.put(pName, new PropertyChangeMethodInterfaceImpl[] { pcmi });
            pMethod.setAccessible(true);
        } else if (getCompatibleMethod(list, pMethod) == null) {
            PropertyChangeMethodInterfaceImpl pcmi = new PropertyChangeMethodInterfaceImpl(pName, pMethod);
            PropertyChangeMethodInterfaceImpl[] list2 = Arrays.copyOf(list, list.length + 1);
            list2[list.length] = pcmi;
            mChanges.put(pName, list2);
            pMethod.setAccessible(true);
        }
    }

    /**
     * Walks from the component class up to, but excluding, the base class. The loop ends only on
     * reaching the base class, so the constructor's assignability check is what keeps
     * getSuperclass from returning null here.
     */
    private void analyze() {
        Class<?> c = mComponentClass;
        while (!mBaseClass.equals(c)) {
            for (Method m : c.getDeclaredMethods()) {
                analyzePropertyChangeMethod(m);
            }
            c = c.getSuperclass();
        }
    }

    /**
     * Fields are scanned before methods in each class, and subclasses before superclasses. The
     * first getter, setter or definition registered for a property is kept, and a later one must
     * be compatible with it or analysis fails.
     */
    private void analyze(final PropertyDefinitionDictionary pDictionary) {
        Class<?> c = mComponentClass;
        while (!mBaseClass.equals(c)) {
            for (Field f : c.getDeclaredFields()) {
                analyzeProperty(f, pDictionary);
            }
            for (Method m : c.getDeclaredMethods()) {
                analyzeComponentMethod(m);
                analyzeListenerMethod(m);
                analyzeProxyMethod(m);
                analyzePropertyGetterMethod(m, pDictionary);
                analyzePropertySetterMethod(m, pDictionary);
                analyzePropertyChangeMethod(m);
            }
            c = c.getSuperclass();
        }
    }

    private void validateProperties() {
        // Runs after the whole hierarchy has been scanned, because the field, getters and setters
        // of a property may be declared in different classes.
        for (PropertyInterfaceImpl pii : mPropertyNames.values()) {
            pii.validate();
        }
    }
}
