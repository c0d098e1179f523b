/*
 * Converts between one signed 16-bit raw word and a voltage from -10 V to +10 V, scaling linearly
 * by 10 / 32767 in both directions. convertFrom reads the single word at the given offset, and
 * convertTo wraps the converted value in a one-element array.
 */
package com.syvetia.pts.bms.ans.impl.util;

import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.io.AbstractIoValueConverter;

public class VoltageValueConverter extends AbstractIoValueConverter {

	protected static final Logger LOGGER = Logger.getLogger();
	private static final double VOLTAGE_MAX = 10.0;
	private static final double VOLTAGE_MIN = -10.0;

	public static final short RAW_VOLTAGE_MAX = Short.MAX_VALUE;
	public static final short RAW_VOLTAGE_MIN = Short.MIN_VALUE;

	protected VoltageValueConverter() {
		super(1, PropertyDefinition.Type.DOUBLE);
	}

	public Object convertFrom(short[] pValue, int pOffset) {
		short aValue = pValue[pOffset];
		return rawToVolt(aValue);
	}

	public short[] convertTo(Object pValue) {
		return new short[]{voltToRaw((Double) pValue)};
	}

	public static double rawToVolt(short aValue) {
		return aValue * VOLTAGE_MAX / RAW_VOLTAGE_MAX;
	}

	public static short voltToRaw(double aValue) {
		// Inputs above 10 V or below -10 V are clamped to the raw limits; 12.0 V would give
		// 39320.4, which wraps to -26216 when cast to short. At exactly -10.0 V the scaling gives
		// -32767.
		short res = (short) (aValue * RAW_VOLTAGE_MAX / VOLTAGE_MAX);
		if(aValue > VOLTAGE_MAX) {
			LOGGER.error("Too high, out-of-range voltage %f; will be trimmed to %f.", aValue, VOLTAGE_MAX);
			res = RAW_VOLTAGE_MAX;
		} else if(aValue < VOLTAGE_MIN) {
			LOGGER.error("Too low, out-of-range voltage %f; will be trimmed to %f.", aValue, VOLTAGE_MIN);
			res = RAW_VOLTAGE_MIN;
		}
		return res;
	}
}
