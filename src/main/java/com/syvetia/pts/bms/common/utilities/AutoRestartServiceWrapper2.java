package com.syvetia.pts.bms.common.utilities;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PublishPropertiesEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyInfo;
import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.service.ServiceListener;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.log4j.Level;

/**
 * <p>
 * Wrapper that monitors a service and will try to restart it automatically if it stops.
 *
 */
public class AutoRestartServiceWrapper2 extends AbstractService
		implements ServiceListener, Scheduled, EventReceiver
{


	/**
	 * Sets the timer factory used to create the timer associated with this service.
	 *
	 * @param pTimerFactory The timer factory.
	 */
	public void setTimerFactory(@NotNull TimerFactory pTimerFactory)
	{
		// Required before start; beforeStart checks it again.
		Assert.notNull(pTimerFactory, "The timer factory may not be null.");
		mTimerFactory = pTimerFactory;
	}


	/**
	 * Sets the event factory used to create iCOMP events
	 *
	 * @param pEventFactory The event factory
	 */
	public void setEventFactory(@Nullable EventFactory pEventFactory)
	{
		mEventFactory = pEventFactory;
	}


	/**
	 * Sets the event bus used to publish events notifying start and stop of the embedded service.
	 *
	 * @param pEventBus the event bus
	 */
	public void setEventBus(@Nullable EventBus pEventBus)
	{
		mEventBus = pEventBus;
	}


	/**
	 * Sets the property that will be published by this container to indicate whether it is started.
	 * The property must be a boolean property.
	 *
	 * @param pServiceStartedProperty The service started property.
	 */
	public void setServiceStartedProperty(@Nullable PropertyInfo pServiceStartedProperty)
	{
		// Null turns off state publishing; otherwise the property must be BOOLEAN, since it is
		// published with a boolean value.
		Assert.isTrue(pServiceStartedProperty == null ||
		              pServiceStartedProperty.getDefinition().getType() == PropertyDefinition.Type.BOOLEAN,
		              "The service started property is not valid.");
		mServiceStartedProperty = pServiceStartedProperty;
	}


	/**
	 * Set the restart time in seconds.
	 *
	 * @param pRestartTime The restart time in seconds.
	 */
	public void setRestartTime(int pRestartTime)
	{
		// Zero or negative values are rejected, so the timer period is always at least 1000 ms.
		Assert.isTrue(pRestartTime> 0, "The restart time must be positive.");
		mRestartTime = pRestartTime;
	}

	/**
	 * Enables or disables the quiet mode.
	 * 
	 * In quiet mode, the logs of the last error is disabled. When the service is stopped, the default log 
	 * level is restored.
	 *  
	 * @param pQuiet true to enable quite mode, 
	 */
	public void setQuietMode(boolean pQuiet)
	{
		// Restore logs immediately if quiet mode goes from enabled to disabled.
		if (mQuietMode && !pQuiet)
		{
			// Turning quiet mode off while logs are muted restores them at once; otherwise they
			// would stay off because enableLog does nothing once quiet mode is off.
			enableLog();
		}
		mQuietMode = pQuiet;
	}

	/**
	 * Sets the service that will be supervised and automatically restarted by this container.
	 *
	 * @param pService The supervised service.
	 */
	public void setWrappedService(@NotNull Service pService)
	{
		Assert.notNull(pService, "The service may not be null.");
		// The service can only be swapped while this wrapper is stopped.
		Assert.state(!isStarted(), "The service may not be already started.");

		mWrappedService = pService;
	}


	/**
	 * Gets the service supervised and automatically restarted by this container.
	 *
	 * @return The supervised service.
	 */
	@NotNull
	public Service getWrappedService()
	{
		return mWrappedService;
	}


	
	/**
	 * Sets the number of restarts required before logs of the managed service are disabled.
	 *
	 * @param pNbRestarts The number of restarts required before logs of the managed service are disabled.
	 */
	public void setNbRestartBeforeDisableLogs(int pNbRestarts)
	{
		// Only the upper bound is checked; zero or negative values mean logs may be muted from the
		// first timer attempt on.
		Assert.isTrue(pNbRestarts <= MAX_RESTART_NB_BEFORE_DISABLE_LOG,
		              "Number of restarts requested before disabling logs (%d) is greater than the max allowed number (%d).",
		              pNbRestarts, MAX_RESTART_NB_BEFORE_DISABLE_LOG);
		
		mRestartNbBeforeDisableLog = pNbRestarts;
	}
	
	
	
	
	//// Private methods


	/**
	 * publishes the services startup state
	 *
	 * @param pIsStarted
	 */
	private void publishServiceState(boolean pIsStarted)
	{
		// The field is read once into a local, so a concurrent setter cannot swap it between the
		// null check and use.
		PropertyInfo p = mServiceStartedProperty;
		if (p != null)
		{
			Set<Property<?>> properties = new TreeSet<>();
			properties.add(p.getDefinition().createProperty(pIsStarted, p.getIndex()));
			// The bus and factory are not null-checked here; beforeStart ensures them only when a
			// property is set.
			mEventBus.publish(mEventFactory.createPropertiesChangedEvent(p.getOwner(), properties));
		}
	}


	@Override
	public void serviceStarted(@SuppressWarnings("unused")
	Service pService)
	{
		publishServiceState(true);
	}


	@Override
	public void serviceStopped(@SuppressWarnings("unused")
	Service pService)
	{
		// The stopped state is published first, even when this wrapper is stopping itself.
		publishServiceState(false);

		// The service has stopped. Unless we are in the process of stopping
		// ourself, try to restart it periodically.
		synchronized (this)
		{
			if (!mStopping)
			{
				startRestartTimer();
			}
		}
	}


	/**
	 * Starts the timer that will periodically attempt to restart the wrapped service that has stopped.
	 */
	private synchronized void startRestartTimer()
	{
		// Either a running timer or a stop in progress blocks a new timer, so there is never more
		// than one timer.
		boolean timerAlreadyRunning  = (mRestartTimer != null) || mStopping;

		if (!timerAlreadyRunning)
		{
			getLogger().info("Start trying to restart the wrapped service %s every %d seconds.",
			                 mWrappedService.getName(),
			                 mRestartTime);
			// Each new run of restart attempts warns once on its first failure.
			mErrorAlreadyLogged = false;
			mRestartTimer = mTimerFactory.create(this);
			// For example, the 5 s default gives a first attempt after 5000 ms, then one every
			// 5000 ms.
			long duration = mRestartTime * MILLIS_FACTOR;
			mRestartTimer.schedule(duration, duration);
		}
	}


	/**
	 * Stops the timer that attempts to restart the wrapped service if it has stopped.
	 */
	private synchronized void stopRestartTimer()
	{
		if (mRestartTimer != null)
		{
			mRestartTimer.cancel();
			// Cleared so that a later stop of the service can create a fresh timer.
			mRestartTimer = null;
		}
	}

	@Override
	protected void beforeStart()
	{
		// Configuration is checked here, before start, so a bad setup fails before the wrapped
		// service is touched.
		Assert.notNull(mWrappedService, "The wrapped service must be configured.");
		Assert.notNull(mTimerFactory, "The timer factory must be configured.");

		if (mServiceStartedProperty != null)
		{
			Assert.notNull(mEventBus, "The event bus must be configured.");
			Assert.notNull(mEventFactory, "The event factory must be configured.");
		}

		// initialize state flags
		mStopping = false;
	}

	/**
	 * Synchronized with onTimer and the timer methods, so a restart attempt cannot overlap the
	 * first start.
	 */
	@Override
	protected synchronized void doStart()
	{
		// initialize state flags
		mFirstStart = true;
		// initialize counter of restart
		mCounterRestart = 0;

		// Start the wrapped service.
		mWrappedService.addServiceListener(this);
		// The listener is registered before start, so a stop during start is already reported.
		mWrappedService.start();
		// From here on, onTimer may mute logs from its first attempt on.
		mFirstStart = false;

		// If the wrapped service could not be started, then
		// start trying to restart it periodically.
		if (!mWrappedService.isStarted())
		{
			// startRestartTimer ignores the call if serviceStopped already started the timer
			// during start.
			startRestartTimer();
		}
	}

	/**
	 * mStopping is set before the timer is cancelled and the service stopped, so the stop event
	 * does not schedule new restart attempts.
	 */
	@Override
	protected synchronized void doStop()
	{
		// Stop trying to restart the wrapped service.
		mStopping = true;
		// Logs are restored first, so the stop of the wrapped service is logged.
		enableLog();
		stopRestartTimer();

		// Stop the wrapped service.
		mWrappedService.stop();
		// The listener is removed only after stop, so the final stopped state is still published.
		mWrappedService.removeServiceListener(this);
	}


	/**
	 * Attempts to restart the wrapped service if it has stopped.
	 */
	@Override
	public synchronized void onTimer(@SuppressWarnings("unused")
	Timer pTimer)
	{
		// Covers a tick that was already queued when doStop cancelled the timer.
		if (mStopping)
		{
			stopRestartTimer();
			return;
		}

		// Try to start the wrapped service.
		mCounterRestart++;
		// This is logged before any muting, so the attempt number is still visible.
		getLogger().debug("Attempting to restart wrapped service %s.", mWrappedService.getName());
		// disable log if number of restarts reach limit. The method disableLog() tests 
		// if disabling logs are enable by configuration property
		if (!mFirstStart && mCounterRestart >= mRestartNbBeforeDisableLog)
		{
			// Muting happens before start, so the output from a failed start is suppressed; this
			// only applies in quiet mode.
			disableLog();
		}
		mWrappedService.start();
		mFirstStart = false;

		if (mWrappedService.isStarted())
		{
			// Restoration of logs (if necessary)
			enableLog();
			// Log successful restart.
			getLogger().info("Wrapped service %s is restarted.", mWrappedService.getName());
			mErrorAlreadyLogged = false;

			// The wrapped service has started so stop the timer.
			stopRestartTimer();
		}
		else if (!mErrorAlreadyLogged)
		{
			// Logs are turned back on briefly so that the single warning is written even when
			// output is muted.
			enableLog();
			// The wrapped service could not be restarted and it's the first
			// time the error occured so log a warning.
			getLogger().warn("Cannot start wrapped service %s, we'll try again later.", mWrappedService.getName());
			mErrorAlreadyLogged = true;
			// disable log if number of restarts reach limit. The method disableLog() tests 
			// if disabling logs are enable by configuration property
			if (mCounterRestart >= mRestartNbBeforeDisableLog)
			{
				// With the default limit of 0, logs are muted again right after the first warning.
				disableLog();
			}
		}
	}

	@Override
	public void receive(Event pEvent)
	{
		// Answers property-publish requests with the wrapped service's current state.
		if (pEvent instanceof PublishPropertiesEvent)
		{
			// Re-publish the current service state.
			publishServiceState(mWrappedService.isStarted());
		}
	}

	
	// ################# Logs toggling management #####################
	
	/**
	 * Disable logging to avoid repeated and useless error warnings. The logs 
	 * are disabled only if {@link #mQuietMode} is <code>true</code>. 
	 */
	private void disableLog()
	{
		if (mQuietMode)
		{
			if (getWrappedService() != null)
			{
				getLogger().error("Logs of '%s' and '%s' are disabled until next successful restart", 
						getName(),
						getWrappedService().getName());
			}
			// The level is set only for the calling thread; logging from other threads stays
			// unchanged.
			Logger.setThreadLevel(Level.OFF);
		}
	}

	/**
	 * Enable logging to restore state before setting any thread level. The logs 
	 * are enabled only if {@link #mQuietMode} is <code>true</code>. 
	 */
	private void enableLog()
	{
		if (mQuietMode)
		{
			// Null removes the thread-level override, so the configured level applies again.
			Logger.setThreadLevel(null);
		}
	}
	
	
	/**
	 * The time interval in seconds between two attempts to restart the wrapped service.
	 */
	private int mRestartTime = DEFAULT_RESTART_TIME; // in seconds

	/**
	 * A flag notifying whether an error has already been logged or not.
	 * Used to avoid to flood the logs.
	 */
	private boolean mErrorAlreadyLogged = false;

	/**
	 * A flag indicating quiet mode.
	 * Used to avoid to flood the logs.
	 */
	private boolean mQuietMode = false;
	
	/**
	 * A flag allowing to know the state of the service is going to be stopped.
	 */
	private boolean mStopping = false;

	/**
	 * A flag to detect the first start of underlying service.
	 */
	private boolean mFirstStart = false;

	/**
	 * The service supervised and automatically restarted by this container.
	 */
	private Service mWrappedService;

	/**
	 * The restart timer.
	 */
	private Timer mRestartTimer;

	/**
	 * The timer factory used to created the restart timer.
	 */
	private TimerFactory mTimerFactory;

	/**
	 * Needed only when a service-started property is set.
	 */
	private EventFactory mEventFactory;

	private EventBus mEventBus;

	private PropertyInfo mServiceStartedProperty;

	/**
	 * The number of restart attempts before logs are disabled.
	 */
	private int mRestartNbBeforeDisableLog = DEFAULT_RESTART_NB_BEFORE_DISABLE_LOG;

	/**
	 * Counter that increase when the embedded service is restarted
	 */
	private int mCounterRestart;

	/**
	 * Used until setRestartTime is called.
	 */
	private static final int DEFAULT_RESTART_TIME = 5; // in seconds

	/**
	 * Factor applied to convert value of {@link #mRestartTime} in milliseconds.
	 */
	private static final long MILLIS_FACTOR = 1000L;

	/**
	 * The default value for {@link #mRestartNbBeforeDisableLog}. So, logs are always disabled.
	 */
	private static final int DEFAULT_RESTART_NB_BEFORE_DISABLE_LOG = 0;
	
	/**
	 * The maximum allowed value for {@link #mRestartNbBeforeDisableLog}  
	 */
	private static final int MAX_RESTART_NB_BEFORE_DISABLE_LOG = 5;
	
}
