package com.syvetia.icompx.ui.util;

import com.syvetia.icomp.core.util.Logger;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

/**
 * This utility class provides methods for identifying displays on the current
 * platform.
 */
public final class ScreenUtils {

    /**
     * Private constructor for this utility class.
     */
    private ScreenUtils() {
        super();
    }

    /**
     * Returns the {@link GraphicsConfiguration} of the GraphicsDevice with ID
     * equal to the specified value.
     *
     * @param pScreenId
     *            - the identifier assigned by the platform to the device.
     * @return the first configuration of the device, or its default
     *         configuration if it has none, or null if no device has the
     *         specified identifier.
     */
    public static GraphicsConfiguration getConfigForScreen(final String pScreenId) {
        final GraphicsEnvironment env
                = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice[] screens = env.getScreenDevices();

        GraphicsConfiguration[] configs;

        for (GraphicsDevice device : screens) {
            // Every device checked before a match, or all of them if none matches, is logged.
            Logger.getLogger().info("Graphic device found : %s", device.getIDstring());

            // The comparison is exact and case-sensitive. A null pScreenId matches nothing, so
            // null is returned.
            if (device.getIDstring().equals(pScreenId)) {
                configs = device.getConfigurations();

                // Some devices may report no configurations, in which case the default one is
                // used.
                if (configs.length > 0) {
                    return configs[0];
                } else {
                    return device.getDefaultConfiguration();
                }
            }
        }

        return null;
    }

}
