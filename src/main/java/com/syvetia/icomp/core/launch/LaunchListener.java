package com.syvetia.icomp.core.launch;

import java.util.Properties;

/**
 * Hook to the launcher life cycle that receives the launcher properties array just before the container starts and
 * after it starts.
 */
public interface LaunchListener {

    /**
     * Method called before the container starts.
     *
     * @param  pProperties container properties that have been influenced by the configurator.
     */
    void containerStarting(Properties pProperties);

    /**
     * Method called after the container has started.
     *
     * @param  pProperties container properties that were used to create the container.
     */
    void containerStarted(Properties pProperties);
}
