package com.syvetia.pts.treatmentroomsession;

/**
 * Represents the treatment session in a treatment room.
 * <ul>
 * <ol>None</ol>
 * <ol>Physics</ol>
 * <ol>Treatment</ol>
 * </ul>
 */
public enum TreatmentRoomSession {
	/**
	 * None is the initial value of both the component and the proxy.
	 */
	None, Physics, Treatment;
}
