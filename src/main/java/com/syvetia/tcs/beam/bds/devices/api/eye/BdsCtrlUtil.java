/*
 * Static helpers that turn lollipop settings strings into id lists and compare those requests with
 * positions reported by LollipopsFrontEnd. Ids in the settings are 1-based positions into the
 * reported position list, which is walked in order with a counter starting at 1. The private
 * constructor prevents instantiation.
 */
package com.syvetia.tcs.beam.bds.devices.api.eye;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.tcs.beam.bds.devices.api.eye.proxy.LollipopsFrontEnd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class BdsCtrlUtil {

	private BdsCtrlUtil() {
	}

    /**
     * Concatenates ids from both settings, lateral spreading first, keeping duplicates; "1,2" and
     * "2 4" give [1, 2, 2, 4].
     */
    public static Collection<Integer> buildLollipopRequest(String pLateralSpreadingDeviceSettings,
			String pRangeShifterSettings) {
		Integer[] lsdIds = getInsertedlollipopIds(pLateralSpreadingDeviceSettings);
		Integer[] rsIds = getInsertedlollipopIds(pRangeShifterSettings);

		Collection<Integer> requestedLollipops = new ArrayList<>(lsdIds.length + rsIds.length);
		Collections.addAll(requestedLollipops, lsdIds);
		Collections.addAll(requestedLollipops, rsIds);
		return requestedLollipops;
	}

    public static Integer[] getInsertedlollipopIds(String pSettings) {
		if (pSettings == null || pSettings.length() == 0) {
			return new Integer[0];
		}

		// Splits on runs of commas and whitespace, so "1, 3  4" gives [1, 3, 4]. Trailing
		// separators are dropped, but a leading one yields an empty first token that new Integer
		// rejects with NumberFormatException.
		String[] strIndexes = pSettings.split("[,\\s]+");
		Integer[] indexes = new Integer[strIndexes.length];
		for (int i = 0; i < indexes.length; i++) {
			indexes[i] = new Integer(strIndexes[i]);
		}

		return indexes;
	}

    /**
     * Fails on the first MOVING or ERROR entry, an INSERTED entry whose index was not requested,
     * or a RETRACTED entry whose index was; with requested {2}, [RETRACTED, INSERTED] passes and
     * [INSERTED, INSERTED] fails at index 1. Requested ids past the list's end are never looked
     * at, and an empty list passes.
     */
    public static boolean verifyLollipopsPosition(Collection<Integer> pInsertionRequested, List<LollipopsFrontEnd.Position> pActualPositions) {
        Integer index = 1;
        for (LollipopsFrontEnd.Position position : pActualPositions) {
            switch (position) {
                case MOVING :
                case ERROR :
                    LOGGER.debug("verifyLollipopsPosition : not match because [%d] is in %s", index, position);
                    return false;
                case INSERTED :
                    if (!pInsertionRequested.contains(index)) {
                        LOGGER.debug("verifyLollipopsPosition : not match because not inserted : [%d] is in %s", index, position);
                        return false;
                    }
                    break;
                case RETRACTED :
                    if (pInsertionRequested.contains(index)) {
                        LOGGER.debug("verifyLollipopsPosition : not match because not retracted : [%d] is in %s", index, position);
                        return false;
                    }
                    break;
                default :
                    break;
            }

            index++;
        }

        LOGGER.debug("verifyLollipopsPosition : all match");
        return true;
    }

    /**
     * Passes only if no entry is MOVING, ERROR or RETRACTED, with no request involved; an empty
     * list passes.
     */
    public static boolean verifyLollipopsInserted(List<LollipopsFrontEnd.Position> pActualPositions) {
        Integer index = 1;
        for (LollipopsFrontEnd.Position position : pActualPositions) {
            switch (position) {
                case MOVING :
                case ERROR :
                    LOGGER.debug("verifyLollipopsInserted : not match because [%d] is in %s", index, position);
                    return false;
                case RETRACTED :
                    LOGGER.debug("verifyLollipopsInserted : not match because not retracted : [%d] is in %s", index, position);
                    return false;
                default :
                    break;
            }

            index++;
        }

        LOGGER.debug("verifyLollipopsInserted : all match");
        return true;
    }

	private static final Logger LOGGER = Logger.getLogger(BdsCtrlUtil.class);

}
