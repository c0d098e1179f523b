/*
 * Supplies converters between one 16-bit register and BOOLEAN, INTEGER, LONG and DOUBLE property
 * values, picks the default converter for a property type, and turns property values into a single
 * digital bit and back. IoComponent uses getDefaultConverterFor for analog properties without a
 * configured converter, and toDigital and fromDigital for digital channels.
 */
package com.syvetia.icomp.io2;

import com.syvetia.icomp.core.property.PropertyDefinition.Type;
import com.syvetia.icomp.core.util.Logger;

/**
 * A helper class for the IoValueConverter interface.
 *
 */
public final class IoValueConverters {

    /**
     * The low 16 bits; the LONG converter warns when any bit above them is set, for example 70000,
     * which is then sent as 4464.
     */
    private static final int SHORT_MASK = 0x0000ffff;

    protected static final Logger LOGGER = Logger.getLogger();

    /**
     * True is written as -1, all 16 bits set, and any non-zero register reads back as true.
     */
    public static final IoValueConverter BOOLEAN = new AbstractIoValueConverter(1, Type.BOOLEAN) {
        private static final short TRUE_VALUE = -1;
        private static final short FALSE_VALUE = 0;

        @Override
        public short[] convertTo(Object pValue) {
            return new short[] { ((Boolean) pValue) ? TRUE_VALUE : FALSE_VALUE };
        }

        @Override
        public Object convertFrom(short[] pValue, int pOffset) {
            return pValue[pOffset] != 0;
        }
    };

    /**
     * Values outside the short range are logged but still truncated, for example 40000 becomes
     * -25536; reading sign-extends, so register 0xFFFF gives -1.
     */
    public static final IoValueConverter INTEGER = new AbstractIoValueConverter(1, Type.INTEGER) {
        @Override
        public short[] convertTo(Object pValue) {
            final int intValue = (Integer) pValue;
            if (intValue < Short.MIN_VALUE || intValue > Short.MAX_VALUE) {
                LOGGER.warn("Too big integer value %s.", pValue);
            }
            return new short[] { (short) intValue };
        }

        @Override
        public Object convertFrom(short[] pValue, int pOffset) {
            return (int) pValue[pOffset];
        }
    };

    public static final IoValueConverter LONG = new AbstractIoValueConverter(1, Type.LONG) {
        @Override
        public short[] convertTo(Object pValue) {
            if ((((Long) pValue) & ~SHORT_MASK) != 0) {
                LOGGER.warn("Too big long value %s.", pValue);
            }
            return new short[] { (short) (((Long) pValue).longValue()) };
        }

        @Override
        public Object convertFrom(short[] pValue, int pOffset) {
            // Sign-extends the register, so 0xFFFF reads as -1L.
            return (long) pValue[pOffset];
        }
    };

    /**
     * Rounds to the nearest whole number before truncating to 16 bits, so 2.5 is sent as 3 and
     * values read back are always whole.
     */
    public static final IoValueConverter DOUBLE = new AbstractIoValueConverter(1, Type.DOUBLE) {
        @Override
        public short[] convertTo(Object pValue) {
            return new short[] { (short) Math.round(((Double) pValue).doubleValue()) };
        }

        @Override
        public Object convertFrom(short[] pValue, int pOffset) {
            return (double) pValue[pOffset];
        }
    };

    private IoValueConverters() {
    }

    /**
     * Returns null for any other type, which checkConverterMap turns into an assertion failure.
     */
    public static IoValueConverter getDefaultConverterFor(Type pType) {
        switch (pType) {
            case BOOLEAN: {
                return BOOLEAN;
            }
            case INTEGER: {
                return INTEGER;
            }
            case LONG: {
                return LONG;
            }
            case DOUBLE: {
                return DOUBLE;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Any non-zero value is true, and the value must be of the boxed class matching pType; DOUBLE
     * compares raw bits, so 0.0 is false while -0.0 is true.
     */
    public static boolean toDigital(Type pType, Object pValue) {
        switch (pType) {
            case BOOLEAN: {
                return ((Boolean) pValue).booleanValue();
            }
            case INTEGER: {
                return ((Integer) pValue) != 0;
            }
            case LONG: {
                return ((Long) pValue) != 0;
            }
            case DOUBLE: {
                return Double.doubleToRawLongBits((Double) pValue) != 0;
            }
            default: {
                throw new IllegalArgumentException("Could not convert value.");
            }
        }
    }

    /**
     * Gives the boxed 1 or 0 of the property type and throws for other types, which makes
     * afterPropertiesSet fail for such a digital property.
     */
    public static Object fromDigital(Type pType, boolean pValue) {
        switch (pType) {
            case BOOLEAN: {
                return pValue;
            }
            case INTEGER: {
                return pValue ? 1 : 0;
            }
            case LONG: {
                return pValue ? 1L : 0L;
            }
            case DOUBLE: {
                return pValue ? 1.0 : 0.0;
            }
            default: {
                throw new IllegalArgumentException("Could not convert value.");
            }
        }
    }
}
