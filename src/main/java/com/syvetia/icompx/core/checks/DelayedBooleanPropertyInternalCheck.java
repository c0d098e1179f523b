package com.syvetia.icompx.core.checks;

import com.syvetia.icomp.core.container.Container;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Logger;

import org.springframework.beans.factory.annotation.Required;

/**
 * An internal check on a (dynamic) property that is activated during a startup period. This delay is used to desactivate errors during 
 * startup. The default delay is 30s.  
 */
public class DelayedBooleanPropertyInternalCheck extends BooleanPropertyInternalCheck {

	/**
	 * Is the component starting
	 */
	private boolean mStarting = true;
	
	/**
	 * The factory to create the timer to delay the activation to 
	 */
	private TimerFactory mTimerFactory;
	
	/**
	 * The dutation in seconds to delay the activation
	 */
	private int mStartupDurationInSeconds = 30;
	
	
	/**
	 * true if the activation of the check has been requested during startup.
	 * In this case, when startup is over, the check should actually be activated 
	 */
	private boolean mActiveRequestedWhileStarting = false;

	/**
	 * Creates a new property internal check.
	 *
	 * @param pPropertyName Property to check.
	 */
	public DelayedBooleanPropertyInternalCheck(String pPropertyName) {
		super(pPropertyName);
	}

	/**
	 * Set the timer factory to be used to delay the activation
	 * @param pTimerFactory the timer factory to be used
	 */
	@Required
	public void setTimerFactory(TimerFactory pTimerFactory) {
		mTimerFactory = pTimerFactory;
	}
	
	/**
	 * Set the container whose start begins the startup delay
	 * @param pContainer the container this must listen for
	 */
	@Override
	@Required
	public void setContainer(Container pContainer) {
		pContainer.addPropertyChangeListener(pEvt -> {
			// Only the transition to STARTED starts the startup phase.
			if (pEvt.getPropertyName().equals("state") && pEvt.getNewValue().equals(Container.State.STARTED)) {
				// Create a timer that will disable the "startup" phase
				if (mStartupDurationInSeconds == 0) {
					mStarting = false;
					if (mActiveRequestedWhileStarting) {
						setActive(true);
					}
				} else {
					mTimerFactory.create(pTimer -> {
						mStarting = false;
						// Activation requests made during startup are replayed only once the delay
						// has elapsed.
						if (mActiveRequestedWhileStarting) {
							Logger.getLogger().info("Delay is over, enabling check %s", getName());
							setActive(true);
						}
					}).schedule(mStartupDurationInSeconds*1000L);
				}
			}
		});		
	}
	
	/**
	 * Set the duration of the startup phase that will be used.
	 * @param pDurationInSeconds the duration to be used (default is 30s)
	 */
	@Required
	public void setStartupDurationInSeconds(int pDurationInSeconds) {
		mStartupDurationInSeconds = pDurationInSeconds;
	}
	
	@Override
	public void setActive(boolean pActive) {
		// While starting, an activation request is remembered rather than applied; a deactivation
		// always passes through and clears any pending request.
		mActiveRequestedWhileStarting = pActive && mStarting;
		if (!mActiveRequestedWhileStarting) {
			super.setActive(pActive);
		}
	}
}
