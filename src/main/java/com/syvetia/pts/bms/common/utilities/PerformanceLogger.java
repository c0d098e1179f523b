/*
 * Writes semicolon-separated records to PERF_LOGGER in the form
 * objectId;kind;name;property;value;BEGIN|END. Activity-status and state-context listeners emit
 * END for the old value and BEGIN for the new one on each change, so every value's interval is
 * bracketed. Device actions log matching BEGIN and END lines through separate start and stop
 * calls. Switching-time events also store their id in a static field that getLastTimeId reads.
 */
package com.syvetia.pts.bms.common.utilities;

import com.syvetia.icomp.devices.Device;
import com.syvetia.icompx.core.activity.Activity;
import com.syvetia.icompx.core.state.StateContext;

import org.apache.log4j.Logger;
import org.springframework.util.Assert;

public final class PerformanceLogger {
	private PerformanceLogger() {
	}

	private static String getObjectId(Object pObject) {
		// Builds the identity in the same shape as Object.toString: class name plus the hex hash
		// code.
		return pObject.getClass().getName() + "@" + Integer.toHexString(pObject.hashCode());
	}

	private static String getActivityName(Activity<?> pActivity) {
		String fullname = pActivity.getClass().getName();

		// The prefix is chosen from the class's package segment, checking .bds. first. For a class
		// named com.x.bss.Foo with id "Run", the result is "BSS.Run".
		if (fullname.contains(".bds.")) {
			return "BDS." + pActivity.getId();
		} else if (fullname.contains(".bss.")) {
			return "BSS." + pActivity.getId();
		} else {
			return "BMS." + pActivity.getId();
		}
	}

	/**
	 * The listener is never removed, so calling this twice on one activity duplicates every
	 * record.
	 */
	public static void logActivityStatus(Activity<?> pActivity) {
		Assert.notNull(pActivity);

		String objectId = getObjectId(pActivity);
		String activityName = getActivityName(pActivity);
		String propertyName = "status";

		final String logString = objectId + ";ACTIVITY;" + activityName + ";" + propertyName + ";";

		pActivity.addPropertyChangeListener((pEvt) -> {
			if (propertyName.equals(pEvt.getPropertyName())) {
				// END is logged before BEGIN, so the old value's interval closes before the new
				// one opens.
				PERF_LOGGER.info(logString + pEvt.getOldValue() + ";END");
				PERF_LOGGER.info(logString + pEvt.getNewValue() + ";BEGIN");
			}
		});
	}

	public static void logActivityState(Activity<?> pActivity, StateContext<?, ?> pStateContext) {
		// Only pActivity is asserted; it supplies the id and name, while the listener goes on
		// pStateContext.
		Assert.notNull(pActivity);

		String objectId = getObjectId(pActivity);
		String activityName = getActivityName(pActivity);
		String propertyName = "currentStateId";

		final String logString = objectId + ";ACTIVITY;" + activityName + ";" + propertyName + ";";

		pStateContext.addPropertyChangeListener((pEvt) -> {
			if (propertyName.equals(pEvt.getPropertyName())) {
				PERF_LOGGER.info(logString + pEvt.getOldValue() + ";END");
				PERF_LOGGER.info(logString + pEvt.getNewValue() + ";BEGIN");
			}
		});
	}

	public static void logEvent(final Object pSource, final String pDevice, final String pMethod,
			final String pMessage) {
		PERF_LOGGER.info(getObjectId(pSource) + ";EVENT;" + pDevice + ";" + pMethod + ";" + pMessage); //NOPMD
	}

	public static void logDeviceActionStart(final Device pDevice, final String pGenericDeviceName,
			final String pAction) {
		PERF_LOGGER.info(getObjectId(pDevice) + ";DEVICE;"
				+ pGenericDeviceName + "." + pAction + ";"
				+ pDevice.getDeviceName() + ";InProgress;BEGIN;;");
	}

	public static void logDeviceActionStop(final Device pDevice, final String pGenericDeviceName, final String pAction) {
		PERF_LOGGER.info(getObjectId(pDevice) + ";DEVICE;"
				+ pGenericDeviceName + "." + pAction + ";"
				+ pDevice.getDeviceName() + ";InProgress;END;;");

	}

	public static void logSwitchingTimeEvent(Object pSource, String pTimeId, String pMessage) {
		// This is a shared static field, so getLastTimeId returns the id from the most recent call
		// made by any caller.
		mLastTimeId = pTimeId;
		PERF_LOGGER.info(getObjectId(pSource) + ";EVENT;SwitchingTime;" + pTimeId + ";" + pMessage); //NOPMD
	}

	public static String getLastTimeId() {
		return mLastTimeId;
	}

	private static final Logger PERF_LOGGER = Logger.getLogger("PERF_LOGGER");

	/**
	 * The field stays empty until the first switching-time event.
	 */
	private static String mLastTimeId = "";
}
