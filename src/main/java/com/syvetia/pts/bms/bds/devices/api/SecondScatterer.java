package com.syvetia.pts.bms.bds.devices.api;

import com.syvetia.icomp.devices.Device;

/**
 * The control interface for the double scattering plate for T2DS.
 *
 */
public interface SecondScatterer extends Device {

    /**
     * The position of the device.
     * It is readable and writable.
     */
    String POSITION_PROPERTY = "position";

    /**
     * Position of the second scatterer.
     *
     */
    public enum Position {

        /** Position is unknown. */
        UNKNOWN,

        /** Pass-through position =&gt; DS OFF. */
        PASSTHROUGH,

        /** DS position n°2. */
        POSITION2,

        /** DS position n°3. */
        POSITION3,

        /** DS position n°4. */
        POSITION4;

        /**
         * Returns a display label, not the constant name. Use name() or valueOf for parsing.
         */
        @Override
        public String toString() {

            // Every constant has an explicit label here, so a newly added constant must also get a
            // case.
            switch (this) {
            case UNKNOWN:
                return "Unknown";
            case PASSTHROUGH:
                return "Pass-through";
            case POSITION2:
                return "Position 2";
            case POSITION3:
                return "Position 3";
            case POSITION4:
                return "Position 4";
            // Reached only by constants without a case. It falls back to the enum name.
            default:
                return super.toString();
            }
        }
    }

    /**
     * Retrieves the current position of the device.
     *
     * @return The current position of the device.
     */
    Position getPosition();

    /**
     * Update the selected position of the device.
     * @param pPosition The position to set.
     */
    void setPosition(final Position pPosition);
}
