/*
 * Declares connected slits set to a requested width and read back as a main and a redundant width,
 * each with its own tolerance.
 */
package com.syvetia.tcs.beam.bss.devices.api;

import com.syvetia.icomp.devices.Device;
import com.syvetia.tcs.beam.bms.devices.api.ConnectedDevice;

public interface Slits extends Device, ConnectedDevice {
	
	String SLITS_WIDTH_PROPERTY = "slitsWidth";
	String SLITS_STATUS = "slitsStatus";
    String SLITS_REQUESTED_WIDTH_PROPERTY = "requestedSlitsWidth";
    String SLITS_REQUESTED_WIDTH_FEEDBACK_PROPERTY = "requestedSlitsWidthFeedback";

    /**
     * The value -1 marks a width that is not known.
     */
    double UNKNOWN_WIDTH = -1;

    void setWidth(double value);

    double getWidth();

    double getRedundantWidth();

    double getRequestedWidth();

    double getRequestedWidthFeedback();

    Slits.Status getStatus();

    boolean checkTolerance();

    double getTolerance();

    double getRedundantTolerance();

    double getSetpointTolerance();
    
    /**
     * Each status carries a fixed integer code for converting to and from a number.
     */
    enum Status {
        UNINITIALIZED(0),
        INITIALIZING(1),
        HOMING(2),
        IDLE(3),
        MOVING(4),
        FEEDBACK_MISMATCH(5),
        CONNECTION_ERROR(6),
        ERROR(7);

        private final int mEncoding;

        private Status(int pEncoding) {
            mEncoding = pEncoding;
        }

        public int getEncoding() {
            return mEncoding;
        }

        /**
         * Searches values() one by one and returns null for a code with no status, for example 8
         * or -1, so callers must check for null.
         */
        public static Slits.Status fromCode(int pEncoding) {
            for (Slits.Status s : Slits.Status.values()) {
                if (s.mEncoding == pEncoding) {
                    return s;
                }
            }
            return null;
        }
    }
}
