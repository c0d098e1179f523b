package com.syvetia.icomp.core.launch;

import java.util.Properties;

/** Launch listener for which all methods returns by default. */
public abstract class LaunchAdapter implements LaunchListener {

    /** {@inheritDoc} */
    @Override public void containerStarting(Properties pProperties) {
    }

    /** {@inheritDoc} */
    @Override public void containerStarted(Properties pProperties) {
    }
}
