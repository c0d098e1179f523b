package com.syvetia.pts.bms.bds.devices.api;

import com.garberex.dicom.DicomObject;
import com.syvetia.icomp.devices.Device;
import com.syvetia.icomp.devices.DeviceFailure;

import java.util.List;

/**
 * Multi-leaf collimator device.
 */
public interface Mlc extends Device {

	/**
	 * High-level status of MLC
	 */
	public static final String MLC_STATUS_PROPERTY = "mlcStatus";

	/**
	 * (Internal MLC) state of controller
	 *
	 */
	public static final String MLC_CONTROLLER_STATE_PROPERTY = "controllerState";

	/**
	 * UID of the single plan loaded on MLC
	 */
	public static final String MLC_STORED_PLAN_UID = "storedPlanUid";


    /**
     * Name of the failures property.
     */
	public static final String MLC_FAILURES_PROPERTY = "failures";

	/**
	 * Logical states of MLC: Can it be overtaken by new plans sent by DCS or not
	 */
	public static enum Status {
		/**
		 * MLC has just started up. Note that there is no way of receiving this status while restart or MLC Backend is running
		 */
		UNINITIALIZED,

		/**
		 * MLC backend is ready to receive new plan from DCS
		 */
		IDLE,

		/**
		 * Just when DCS has triggered sending of a new plan. This status will stay from initiating sending until 
		 * feedback of plan loading comes back
		 */
		LOADINGPLAN,

		/**
		 * Mid-state. In this state there is still no beam preparation request coming from DCS
		 * but a plan is loaded to MLC controller
		 */
		PLANLOADED,

		/**
		 * When beam preparation phase is ongoing but not ready yet
		 */
		BEAMSELECTED,

		/**
		 * When beam preparation is done
		 */
		BEAMREADY,

		/**
		 * When beam preparation has been cancelled
		 */
		CANCELLINGBEAM,

		/**
		 * Call Service: MLC cannot be used for DR ever until serious mechanical intervention by service engineers
		 */
		FAILURE;
	}

	/**
	 * (Internal MLC) state of controller
	 */
	public static enum ControllerState {
		/**
		 * MLC has just started up. Note that there is no way of receiving this status while restart or MLC Backend is running
		 */
		INITIALIZING,

		/**
		 * MLC backend is ready to receive new plan from DCS
		 */
		IDLE,

		/**
		 * MLC controller is preparing to clear error e.g. dropping limit switch of unused banks, going to specific positions etc
		 */
		CLEARINGFAILURES,


		/**
		 * From receiving a beam preparation request until beam preparation is already done (this includes leaf leveling phase)
		 */
		PREPARING,

		/**
		 * MLC is ready and waiting for signal from DCS (go-message over TCS) to move in position
		 */
		PREPARED,


		/**
		 * Waiting for OK message from Treatment Console (DR is canceling a beam)
		 */
		CANCELLINGBEAM,

		/**
		 * Call Service: MLC cannot be used for DR ever until serious mechanical intervention by service engineers
		 */
		FAILURE
	}

	/**
     * @return The current status of the MLC
	 */
	Status getMlcStatus();

    /**
     * @return The current controller state of the MLC
     */
	ControllerState getControllerState();

	/**
	 * @return the UID of the current plan that was sent to the controller, or an empty string
	 */
	String getStoredPlanUid();

     /**
     * Send a prepare-beam instruction to the MLC, requiring a plan to already have been sent to the MLC.
     */
	void prepareBeam(DicomObject plan, int beamNumber);

    /**
     * Cancels the beam preparation request.
     */
	void cancelBeamPreparation();

    /**
     * (Re)establish connection with controller.
     */
	void reconnect();

     /**
     * Returns the failures detected during operation.
     */
	List<DeviceFailure> getFailures();

}
