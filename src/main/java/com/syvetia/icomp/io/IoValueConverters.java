package com.syvetia.icomp.io;

import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.util.Logger;

/**
 * A factory class for {@link IoValueConverter}s.
 */
public final class IoValueConverters {

    /**
     * Mask of the bits of a short value.
     */
    private static final int SHORT_MASK = 0xFFFF;

    /**
     * Logger.
     */
    protected static final Logger LOGGER = Logger.getLogger();

    /**
     * Convertes a boolean value.
     */
    public static final IoValueConverter BOOLEAN = new AbstractIoValueConverter(1, PropertyDefinition.Type.BOOLEAN) {

        /**
         * Short value representing true, {@code 0xFFFF}.
         */
        private static final short TRUE_VALUE = -1;

        /**
         * Short value representing false.
         */
        private static final short FALSE_VALUE = 0;

        /**
         * {@inheritDoc}
         */
        @Override
        public short[] convertTo(Object pValue) {
            // True is written as all bits set and false as zero.
            return new short[]{((boolean)pValue)?TRUE_VALUE:FALSE_VALUE};
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object convertFrom(short[] pValues, int pOffset) {
            // Every value different to 0 is interpreted as a true value.
            return pValues[pOffset]!=FALSE_VALUE;
        }
    };

    /**
     * Converts an {@code INTEGER}.
     */
    public static final IoValueConverter INTEGER = new AbstractIoValueConverter(1, PropertyDefinition.Type.INTEGER) {

        /**
         * {@inheritDoc}
         */
        @Override
        public short[] convertTo(Object pValue) {
            int intValue = ((int)pValue);
            // Values outside the short range are only logged; the cast keeps the low 16 bits, so
            // 40000 is written as -25536.
            if (intValue < Short.MIN_VALUE || intValue > Short.MAX_VALUE) {
                LOGGER.warn("Too big integer value %s.", pValue);
            }
            return new short[]{(short)intValue};
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object convertFrom(short[] pValues, int pOffset) {
            // The register is read as a signed short, so 0xFFFF comes back as -1, not 65535.
            return (int)pValues[pOffset];
        }
    };

    /**
     * Converts a {@code LONG}.
     */
    public static final IoValueConverter LONG = new AbstractIoValueConverter(1, PropertyDefinition.Type.LONG) {

        @Override
        public short[] convertTo(Object pValue) {


            // Any bit above the low 16 triggers a warning; the value is still cut to its low 16
            // bits, so 0x12345 is sent as 0x2345.
            if ((((long)pValue) & ~((long)SHORT_MASK)) != 0) {
                LOGGER.warn("Too big long value %s.", pValue);
            }
            return new short[]{(short)((long)pValue)};
        }

        @Override
        public Object convertFrom(short[] pValues, int pOffset) {
            // Sign-extended like the integer converter, so a register of 0xFFFF gives -1L.
            return (long)pValues[pOffset];
        }

    };

    /**
     * Converts a {@code DOUBLE}.
     */
    public static final IoValueConverter DOUBLE = new AbstractIoValueConverter(1, PropertyDefinition.Type.DOUBLE) {

        @Override
        public short[] convertTo(Object pValue) {
            // The double is rounded to the nearest whole number and then cut to 16 bits, so 2.5
            // becomes 3 and the fraction is lost.
            return new short[]{(short)(Math.round((double) pValue))};
        }

        @Override
        public Object convertFrom(short[] pValues, int pOffset) {
            // Only whole numbers within the short range come back, as a double.
            return (double)pValues[pOffset];
        }

    };

    /**
     * Simple constructor.
     */
    private IoValueConverters() {

        // Do nothing.
    }

    /**
     * Returns the default converter for a type.
     *
     * @param pType
     *            The type.
     * @return An converter for the given type, or {@code null} if there is none.
     */
    public static IoValueConverter getDefaultConverterFor(PropertyDefinition.Type pType) {

        switch (pType) {
            case BOOLEAN:
                return BOOLEAN;
            case INTEGER:
                return INTEGER;
            case LONG:
                return LONG;
            case DOUBLE:
                return DOUBLE;
            // Null tells checkConverterMap that no default exists, and it then fails with an
            // assertion.
            default:
                return null;
        }
    }

    /**
     * Convert the value to a digital value.
     *
     * @param pType
     *            The value type.
     * @param pValue
     *            The value object.
     * @return The digital value.
     */
    public static boolean toDigital(PropertyDefinition.Type pType, Object pValue) {

        switch (pType) {
            case BOOLEAN:
                return (boolean)pValue;
            case INTEGER:
                return ((int)pValue) != 0;
            case LONG:
                return ((long)pValue) != 0;
            case DOUBLE:
                // The test is on the raw bit pattern, so only a value whose bits are all zero,
                // that is 0.0, gives false.
                return Double.doubleToRawLongBits((double)pValue) != 0;
            default:
                // Types without a digital mapping cause an exception instead of a default value.
                throw new IllegalArgumentException("Could not convert value.");
        }
    }

    /**
     * Converts a digital inputs to a specific value.
     *
     * @param pType
     *            The type of the value.
     * @param pValue
     *            The digital value.
     * @return The value.
     */
    public static Object fromDigital(PropertyDefinition.Type pType, boolean pValue) {

        switch (pType) {
            case BOOLEAN:
                return pValue;
            case INTEGER:
                return pValue ? 1 : 0;
            case LONG:
                // Both branches become long, so the 0 here is widened to 0L.
                return pValue ? 1l : 0;
            case DOUBLE:
                return pValue ? 1.0 : 0.0;
            default:
                throw new IllegalArgumentException("Could not convert value.");
        }
    }
}
