package com.syvetia.icomp.core.timer;

/**
 * Possible states of a timer.
 *
 */
public enum TimerState {

	/** Initial state when timer have been created and is waiting to be scheduled */
	IDLE,

	/** Timer has been scheduled and is waiting to call back to scheduled object */
	PENDING,

	/** Timer is canceling and is waiting for the internal machinery to process cancellation */
	CANCELLING,
}
