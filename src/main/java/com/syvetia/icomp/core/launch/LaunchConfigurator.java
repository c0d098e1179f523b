package com.syvetia.icomp.core.launch;

/**
 * Hook to the launcher life cycle that receives the launcher and is free to interact with the container however
 * necessary.
 * <p>
 * This class can be used to programmatically interact with the container startup.
 */
public interface LaunchConfigurator {

    /**
     * Interact with the container through the launcher.
     * <p>
     * This method can read the launcher parameters, interact with them, react to their state, etc ...
     *
     * @param  pLauncher launcher to configure.
     *
     * @throws LaunchException if any error occurs during the configuration.
     */
    void configure(Launcher pLauncher) throws LaunchException;
}
