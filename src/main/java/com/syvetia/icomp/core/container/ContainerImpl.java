/*
 * Runs a container as a service controller. On start it checks that the event bus and factory are
 * set, builds its instance name and schedules two optional timers: one republishes the alive time,
 * the other periodically publishes place, process name and the formal-classpath and
 * clinical-process flags. The state then moves through STARTING, STARTED, STOPPING and STOPPED.
 * Each state change goes both to local PropertyChangeListeners and onto the event bus as a
 * properties-changed event whose origin is the instance name. A JVM shutdown hook calls stop, and
 * normal stopping removes that hook.
 */
package com.syvetia.icomp.core.container;

import com.syvetia.icomp.core.component.Component;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentInterfaceMap;
import com.syvetia.icomp.core.event.ActiveEventQueue;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PublishPropertiesEvent;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.launch.Launcher;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyDefinitionDictionary;
import com.syvetia.icomp.core.service.AllOrNothingServiceController;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.service.ServiceListHolder;
import com.syvetia.icomp.core.service.ServiceListener;
import com.syvetia.icomp.core.timer.Scheduled;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.timer.TimerFactory;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.FinalDate;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.system.TimeGuard;
import com.syvetia.icomp.core.util.system.TimeGuards;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.InetAddress;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Required;

@ComponentDictionary(classpaths="classpath:com/syvetia/icomp/core/container/container-dictionary.xml")
public class ContainerImpl
    	extends AllOrNothingServiceController
		implements Container, Component, EventReceiver, ServiceListener, ServiceListHolder {
    /**
     * Converts the grace period, configured in seconds, into the milliseconds passed to
     * TimeGuard.sleep.
     */
    private static final long SECONDS_TO_MILLIS_FACTOR = 1000L;
    protected static final Logger	LOGGER	= Logger.getLogger();

    public static final String FORMALCLASSPATH_ORIGIN       = "FormalClassPathNotif";

    /**
     * Origin of the periodic value event sent by the clinical-process timer; change events use the
     * instance name as origin instead.
     */
    public static final String CLINICALPROCESS_ORIGIN       = "ClinicalProcessNotif";

    /**
     * Process identifier that isClinicalProcess matches against to decide that a process is
     * non-clinical.
     */
    public static final String NON_CLINICAL_PROCESSES       = "BMS-STD-ALONE";

    private final PropertyChangeSupport		        mSupport;
	/**
	 * Seconds that beforeStop waits before stopping proceeds; zero skips the wait.
	 */
	private int								        mGracePeriod;
	/**
	 * When true, generateInstanceName adds a hex timestamp and identity hash, so containers
	 * sharing a bean name get distinct instance names.
	 */
	private boolean							        mAnonymous;
    /**
     * Empty until generateInstanceName runs in beforeStart; used as the origin of every
     * properties-changed event.
     */
    private String                                  mContainerId;
	private State							        mState;
    private Date                                    mAliveTime;

    private String  mPlace      = "";
    private String  mHostName   = "";
    private String  mProcessName= "";

    /**
     * Optional; when set it is added as a non-critical service on start, and it watches critical
     * ActiveEventQueue services that addService accepts after it was set.
     */
    private WatchdogService					        mWatchdogService;
    private final AliveTimeNotifyService            mAliveTimeNotifyService;
    private final ClinicalProcessNotifyService      mClinicalProcessNotifyService;

	private EventBus						        mEventBus;
	private EventFactory					        mEventFactory;
    private final PropertyDefinition                mDefState;
    private final PropertyDefinition                mDefAliveTime;
    private final PropertyDefinition                mDefPlace;
    private final PropertyDefinition                mDefProcessName;
    private final PropertyDefinition                mDefHostName;
    private final PropertyDefinition                mDefFormalClasspath;
    private final PropertyDefinition                mDefClinicalProcess;
    /**
     * Time source for alive timestamps and the grace-period sleep; setTimeGuard can replace it.
     */
    private TimeGuard                               mTimeGuard  = TimeGuards.DEFAULT;

	/**
	 * Registered as a JVM shutdown hook in beforeStart so that JVM exit runs stop().
	 */
	private final Thread					        mShutdownThread;

	private Timer							        mAliveTimeTimer;
	/**
	 * Alive timer period in milliseconds; 0 or less means beforeStart schedules no alive timer.
	 */
	private long							        mAliveTimeTimeOut;
    /**
     * Clinical-process timer period in milliseconds; 0 or less means no timer is scheduled.
     */
    private long                                    mClinicalProcessTimeOut;
    private Timer                                   mClinicalProcessTimer;
	private TimerFactory					        mTimerFactory;

    /**
     * Lazily computed caches; null means not yet computed.
     */
    private Boolean                                 mFormalClasspath;
    private Boolean                                 mClinicalProcess;

    /**
	 * Service to notify aliveness.
	 */
	private class AliveTimeNotifyService	implements Scheduled {
		private static final long	DEFAULT_TIME_TIME_OUT	= 500L;

		AliveTimeNotifyService() {
			// The inner services write the outer timeout fields when the outer constructor creates
			// them, so the defaults hold until a setter overrides them.
			mAliveTimeTimeOut	= DEFAULT_TIME_TIME_OUT;
		}

		public void setAliveTimeTimeOut(long pAliveTimeTimeOut) {
			mAliveTimeTimeOut = pAliveTimeTimeOut;
		}

        @Override
		public void onTimer(Timer pTimer) {
			// Each tick stamps the current time from the time guard and publishes it through
			// setAliveTime.
			setAliveTime(new Date(getTimeGuard().currentTime()));
		}
	}

    /**
     * Service to notify running mode
     */
    private class ClinicalProcessNotifyService  implements Scheduled {
        private static final long DEFAULT_TIME_OUT  = 30000L;

        ClinicalProcessNotifyService() {
            mClinicalProcessTimeOut = DEFAULT_TIME_OUT;
        }


        public void setTimeOut(long mTimeOut) {
            mClinicalProcessTimeOut = mTimeOut;
        }

        @Override
        public void onTimer(Timer timer) {
            // Builds a fresh snapshot on each tick and sends it as a value event with
            // CLINICALPROCESS_ORIGIN; both flags travel as "true" or "false" strings.
            Set<Property<?>>        set;

            set = new HashSet<>();

            set.add(mDefPlace.createProperty(mPlace));
            set.add(mDefProcessName.createProperty(mProcessName));
            set.add(mDefFormalClasspath.createProperty(String.valueOf(isFormalClasspath())));
            set.add(mDefClinicalProcess.createProperty(String.valueOf(isClinicalProcess())));
            mEventBus.publish(mEventFactory.createPropertiesValueEvent(CLINICALPROCESS_ORIGIN, set));
        }
    }

	/**
	 * The "temp" host name given to the other constructor is replaced here by the local host name,
	 * or by "unknown" if lookup fails.
	 */
	public ContainerImpl() {
		this("temp");
		try
		{
			mHostName = InetAddress.getLocalHost().getHostName();
		}
		catch (Exception exception)
		{
			getLogger().warn("Cannot get host name, using unknown.", exception);
			mHostName = "unknown";
		}
	}

	public ContainerImpl(String pHostName) {
		// Property definitions are looked up by key in the dictionary ComponentInterfaceMap
		// returns for this class.
		PropertyDefinitionDictionary dico = ComponentInterfaceMap.dictionaryOf(getClass(), getClass());

	    mDefAliveTime           = dico.getPropertyDefinition("Container.AliveTime");
        mDefState               = dico.getPropertyDefinition("Container.State");
		mDefPlace				= dico.getPropertyDefinition("Container.Place");
		mDefProcessName			= dico.getPropertyDefinition("Container.ProcessName");
		mDefHostName			= dico.getPropertyDefinition("Container.HostName");
        mDefFormalClasspath     = dico.getPropertyDefinition("Container.FormalClasspath");
        mDefClinicalProcess     = dico.getPropertyDefinition("Container.ClinicalProcess");


		mSupport				    = new PropertyChangeSupport(this);
		mState					    = State.IDLE;
		mContainerId				= "";
		// The alive time starts as the construction time, so publishProperties has a value even
		// before the first tick.
		mAliveTime				    = new FinalDate(mTimeGuard.currentTime());
		mAliveTimeNotifyService     = new AliveTimeNotifyService();
        mClinicalProcessNotifyService = new ClinicalProcessNotifyService();

		// A single thread object is kept so the same instance can later be passed to
		// removeShutdownHook.
		mShutdownThread = new Thread("ContainerStopThread") {
			public void run() {
				ContainerImpl.this.stop();
			}
		};
		mHostName = pHostName;

		// Null here makes isFormalClasspath and isClinicalProcess compute and cache the values on
		// their first call.
		mFormalClasspath = null;
        mClinicalProcess = null;

        setCategory(Service.Category.SYNC_SOURCE);
	}

	@Override
	public boolean addService(Service pService, boolean pCritical) {
		// The watchdog only sees a service the base class accepted, that is critical and an
		// ActiveEventQueue. Services added before setWatchdogService are not handed to it. The
		// result mirrors the base class's.
		if (super.addService(pService, pCritical)) {
			if (pCritical && (pService instanceof ActiveEventQueue) && (mWatchdogService != null)) {
				getLogger().info("Adding critical service %s to watchdog %s.", pService.getName(), mWatchdogService.getName());
				mWatchdogService.addService((ActiveEventQueue) pService);
			}
			return true;
		}

		return false;
	}
	
	/**
	 * Set event medium
	 * @param pEventBus Event bus
	 */
	public void setEventBus(EventBus pEventBus) {
		mEventBus = pEventBus;
	}
	
	/**
	 * Set event factory
	 * @param pEventFactory Event factory
	 */
	public void setEventFactory(EventFactory pEventFactory) {
		mEventFactory = pEventFactory;
	}

	/**
	 * Set timer factory.
	 * @param pTimerFactory Timer factory
	 */
	public void setTimerFactory(TimerFactory pTimerFactory) {
		mTimerFactory = pTimerFactory;
	}
	
	/**
	 * Set alive timer time-out.
	 * @param pAliveTimeTimeOut Alive timeout
	 */
	public void setAliveTimeTimeOut(long pAliveTimeTimeOut) {
		mAliveTimeNotifyService.setAliveTimeTimeOut(pAliveTimeTimeOut);
	}


    public void setClinicalProcessTimeOut(long pTimeOut) {
        mClinicalProcessNotifyService.setTimeOut(pTimeOut);
    }
	
	/**
	 * Set grace period length
	 * @param pGracePeriod Grace period in seconds
	 */
	public void setGracePeriod(int pGracePeriod) {
		// Zero is allowed and disables the wait; a negative value fails the assertion.
		Assert.isTrue(pGracePeriod >= 0, "The grace period must be positive.");
		mGracePeriod = pGracePeriod;
	}

    @Required
    public void setProcessName(String pProcessName) { mProcessName = pProcessName; }

    @Required
    public void setPlace(String pPlace) { mPlace = pPlace; }

	/**
	 * Sets the watchdog service.
	 * @param pService The service.
	 */
	public void setWatchdogService(WatchdogService pService) {
		mWatchdogService = pService;
	}
	
	public boolean isAnonymous() {
		return mAnonymous;
	}

	public void setAnonymous(boolean pAnonymous) {
		this.mAnonymous = pAnonymous;
	}

	@Override
	public String getInstanceName() {
		return mContainerId;
	}
	
	/**
	 * Called from beforeStart and asserts the container isn't started yet. Example: anonymous name
	 * "box" becomes "box#<hex of low 32 bits of millis>@<hex identity hash>"; otherwise the bean
	 * name is used unchanged.
	 */
	void generateInstanceName() {
		String mContainerName;

		Assert.state(!isStarted(), "The container may not have been started.");

		if (!mAnonymous) {
			mContainerName = getName();
		}
		else {
			mContainerName = getName() + '#' + Integer.toHexString((int) System.currentTimeMillis()) + '@' + Integer.toHexString(System.identityHashCode(this));
		}

		// The assignment inside the call hands the old name as the second argument and stores the
		// new one while evaluating the third.
		mSupport.firePropertyChange(INSTANCE_NAME_PROPERTY, mContainerId, this.mContainerId = mContainerName);
	}

	@Override
	public State getState() {
		return mState;
	}

	/**
	 * Needs mEventBus and mEventFactory to be set, since every change is also published on the bus
	 * with the state's enum name.
	 */
	void setState(State pState) {
		getLogger().info("Container %s changing container state from %s to %s.", getName(), mState, pState);
		mSupport.firePropertyChange(STATE_PROPERTY, mState, this.mState = pState);
		
		Set<Property<?>> set = new HashSet<Property<?>>();
		set.add(mDefState.createProperty(pState.name()));
		mEventBus.publish(mEventFactory.createPropertiesChangedEvent(mContainerId, set));
	}

    @Override
    public Date getAliveTime() { return mAliveTime; }

    void setAliveTime(Date pAliveTime)
    {
        // Stores a new FinalDate built from the millisecond value rather than keeping the caller's
        // Date object.
        mAliveTime = new FinalDate(pAliveTime.getTime());

        Set<Property<?>> set = new HashSet<Property<?>>();
        set.add(mDefAliveTime.createProperty(mAliveTime));
        mEventBus.publish(mEventFactory.createPropertiesChangedEvent(mContainerId, set));
    }

    @Override
    public String getPlace() {
        return mPlace;
    }

    @Override
    public String getProcessName() {
        return mProcessName;
    }

    @Override
    public String getHostName() {
        return mHostName;
    }

    @Override
    public boolean isFormalClasspath() {
        // Launcher.checkFormalClasspath runs at most once per container, and its result is cached.
        if (mFormalClasspath == null)
            mFormalClasspath = Launcher.checkFormalClasspath();
        return mFormalClasspath;
    }

    @Override
    public boolean isClinicalProcess() {

        // Derived once from the process name and cached, so a later setProcessName does not change
        // it.
        if (mClinicalProcess == null) {
            int lastIndexOfDash = mProcessName.lastIndexOf("-");
            String processIdentifier = null;

            if (lastIndexOfDash < 0) {
                processIdentifier = mProcessName;
            } else {
                // for "ab-1" the identifier is "ab"
                processIdentifier = mProcessName.substring(0, lastIndexOfDash);
            }

            // The identifier is non-clinical when the constant contains it. For example,
            // "BMS-STD-ALONE-2" gives "BMS-STD-ALONE", which counts as non-clinical, while "ab-1"
            // gives "ab", which counts as clinical. An empty process name gives an empty
            // identifier, which contains always matches.
            if (NON_CLINICAL_PROCESSES.contains(processIdentifier)) {
                mClinicalProcess = false;
            } else {
                mClinicalProcess = true;
            }

        }

        return mClinicalProcess;
    }
	
	@Override
	protected void beforeStart() throws Exception {
		// Checks run after the base preparation, and the instance name is built before setState
		// publishes with it as origin.
		super.beforeStart();
		
		Assert.notNull(mEventBus, "The event-bus must be configured.");
		Assert.notNull(mEventFactory, "The event-factory must be configured.");
		Assert.notNull(mDefState, "The definition of 'State' property must be configured.");
		
		generateInstanceName();

		// The alive timer first fires after one full period, then every period.
		if ((mTimerFactory != null) && (mAliveTimeTimeOut > 0)) {
			mAliveTimeTimer = mTimerFactory.create(mAliveTimeNotifyService);
			mAliveTimeTimer.setName("Container-Alive-Timer");
			mAliveTimeTimer.schedule(mAliveTimeTimeOut, mAliveTimeTimeOut);
		}

        // The clinical-process timer fires immediately, with delay 0, then every period.
        if ((mTimerFactory != null) && (mClinicalProcessTimeOut > 0)) {
            mClinicalProcessTimer = mTimerFactory.create(mClinicalProcessNotifyService);
            mClinicalProcessTimer.setName("mClinicalProcess-Timer");
            mClinicalProcessTimer.schedule(0, mClinicalProcessTimeOut);
        }
		
		setState(State.STARTING);

		// The watchdog is added only after STARTING has been published, and as a non-critical
		// service.
		if (mWatchdogService != null) {
			addService(mWatchdogService, false);
		}

        // The hook is registered last, and both stopServices and beforeStop remove it again.
        Runtime.getRuntime().addShutdownHook(mShutdownThread);
	}

	@Override
	protected boolean stopServices() {
		// Only when the base class stops its services does the container drop its hook and report
		// STOPPED; otherwise false is passed on and the state is left alone.
		if (super.stopServices()) {
			removeShutdownHook();

			setState(State.STOPPED);

            return true;
		}

		return false;
	}

	@Override
	protected void afterStart() {
		// STARTED is published before the full property snapshot, so listeners see the state
		// change first.
		super.afterStart();
		setState(State.STARTED);
		publishProperties();
	}

	private void removeShutdownHook() {
		try {
			// Skips removal when running inside the hook itself. Runtime throws
			// IllegalStateException once shutdown has begun, and that exception is ignored.
			if (Thread.currentThread() != mShutdownThread) {
				Runtime.getRuntime().removeShutdownHook(mShutdownThread);
			}
		}
		catch (IllegalStateException is) {
            //Ignore
        }
	}

	@Override
	protected void beforeStop() {
        super.beforeStop();
		
		setState(State.STOPPING);
		
		// Blocks the stopping thread, for example 5 seconds means 5000 ms; an interrupt ends the
		// wait early with a warning.
		if (mGracePeriod > 0) {
			try {
				getTimeGuard().sleep(mGracePeriod * SECONDS_TO_MILLIS_FACTOR);
			}
			catch (InterruptedException ie) {
				getLogger().warn("Interrupted while waiting for the grace period. Grace period might not be wholly executed.");
			}
		}

		// Runtime.removeShutdownHook returns false when the hook is already gone, so removing it
		// here and again in stopServices is harmless.
		removeShutdownHook();
	}

	@Override
	protected synchronized void afterStop() {
		// Timers are cancelled and cleared so the next beforeStart creates fresh ones.
		if (mAliveTimeTimer != null) {
			mAliveTimeTimer.cancel();
			mAliveTimeTimer   = null;
		}

		if (mClinicalProcessTimer != null) {
			mClinicalProcessTimer.cancel();
			mClinicalProcessTimer = null;
		}

		// Avoids publishing a second STOPPED when stopServices already did.
		if(getState() != State.STOPPED) {
            setState(State.STOPPED);
        }
	}

	/**
	 * Sends every property as one change event with the instance name as origin; called after
	 * start and on a PublishPropertiesEvent.
	 */
	private void publishProperties() {
		Set<Property<?>> set    = new HashSet<Property<?>>();
        set.add(mDefState.createProperty(mState.name()));
	    set.add(mDefAliveTime.createProperty(mAliveTime));
		set.add(mDefPlace.createProperty(mPlace));
		set.add(mDefProcessName.createProperty(mProcessName));
		set.add(mDefHostName.createProperty(mHostName));
        set.add(mDefFormalClasspath.createProperty(String.valueOf(isFormalClasspath())));
        set.add(mDefClinicalProcess.createProperty(String.valueOf(isClinicalProcess())));
		mEventBus.publish(mEventFactory.createPropertiesChangedEvent(mContainerId, set));
	}

	@Override
	public void receive(Event pEvent) {
        // Only a RequestEvent with operation "stop" acts; other request operations are ignored
        // silently, PublishPropertiesEvent republishes, and anything else is logged as an error.
        getLogger().debug("Container %s received event %s.", getName(), pEvent);

        if (pEvent instanceof RequestEvent) {
            RequestEvent    re  = (RequestEvent) pEvent;

            if ("stop".equals(re.getOperation())) {
                getLogger().info("Container %s stop requested via event %s.", getName(), pEvent);
                doStop(); //Stops the container
                internalStop(); //Stop internal state
            }

            return;
        }

        if (pEvent instanceof PublishPropertiesEvent) {
            publishProperties();
            return;
        }

		getLogger().error("Container %s received unexpected event %s.", getName(), pEvent);
	}

    @Override
    public void serviceStarted(Service pService) {
    }
	
	protected TimeGuard getTimeGuard() {
		return mTimeGuard;
	}
	
	/**
	 * Rejects null because getTimeGuard results are used without checks.
	 */
	public void setTimeGuard(TimeGuard pTimeGuard) {
		Assert.notNull(pTimeGuard, "The time guard may not be null.");
		mTimeGuard = pTimeGuard;
	}

    @Override
    public void addPropertyChangeListener(PropertyChangeListener pListener) {
        mSupport.addPropertyChangeListener(pListener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener pListener) {
        mSupport.removePropertyChangeListener(pListener);
    }

}
