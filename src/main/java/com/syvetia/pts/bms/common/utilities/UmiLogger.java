/*
 * Publishes BMS status as key=value lines through UMI loggers: one per instance for room "TR"+id,
 * plus one static common logger. Instance methods register property listeners that log the new
 * activity name, activity status or irradiation state on each change. Static methods log beam
 * allocation and the pending-room list to the common logger.
 */
package com.syvetia.pts.bms.common.utilities;

import com.syvetia.icompx.core.activity.Activity;
import com.syvetia.icompx.core.activity.ActivityController;
import com.syvetia.icompx.core.state.StateContext;
import com.syvetia.pts.umi.UMI;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class UmiLogger {
	public UmiLogger(final String pRoomId) {
		mUmiLogger = UMI.getLogger("TR" + pRoomId, "bms");
	}

	public void logActivityName(final ActivityController<?> pController) {
		// Only the new value is logged, and each call adds a further listener.
		pController.addPropertyChangeListener(pEvent -> {
			if ("currentActivityName".equals(pEvent.getPropertyName())) {
				mUmiLogger.info("bms.current_activity=" + pEvent.getNewValue());
			}
		});
	}

	public void logActivityStatus(final Activity<?> pActivity) {
		pActivity.addPropertyChangeListener(pEvent -> {
			if ("status".equals(pEvent.getPropertyName())) {
				mUmiLogger.info("bms.current_activity_status=" + pEvent.getNewValue());
			}
		});
	}

	public void logIrradiationState(final StateContext<?, ?> pStateContext) {
		pStateContext.addPropertyChangeListener(pEvent -> {
			if ("currentStateId".equals(pEvent.getPropertyName())) {
				mUmiLogger.info("bms.irradiation_state=" + pEvent.getNewValue());
			}
		});
	}

	public void logAccessoriesInPlace(final boolean pInPlace) {
		mUmiLogger.info("bms.accessories_in_place=" + pInPlace);
	}

	public static void logSelectedRoom(final String pSelectedRoom) {
		COMMON_UMI_LOGGER.info("bms.beam_allocated=" + pSelectedRoom);
	}

	public static void logPendingRequests(final ArrayList<String> pWaitingRooms) {
		// For example, ["1","3"] gives "bms.pending_requests=1,3", and an empty list gives
		// "bms.pending_requests=".
		final StringBuilder builder = new StringBuilder();
		builder.append("bms.pending_requests=");
		for (final String room : pWaitingRooms) {
			builder.append(room).append(",");
		}
		// remove the trailing separator
		if (!pWaitingRooms.isEmpty()) {
			// The guard matters because an empty list appends no comma, so deleting the last
			// character would remove the '=' instead.
			builder.deleteCharAt(builder.length() - 1);
		}
		COMMON_UMI_LOGGER.info(builder.toString());
	}

	private final Logger mUmiLogger;

	/**
	 * The room argument is null here, unlike the per-room "TR"+id logger.
	 */
	private static final Logger COMMON_UMI_LOGGER = UMI.getLogger(null, "bms");
}
