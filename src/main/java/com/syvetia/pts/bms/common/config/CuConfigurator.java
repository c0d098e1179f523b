/*
 * Pushes one CU's parameters to an RPC server when the CU reports a move from booting to
 * initializing. beforeStart checks the DAO and name, starts a timer factory bound to this event
 * queue and loads the parameter list once. doProcess watches property change events for the
 * configured state property and compares each state with the previous one. On the
 * boot-to-initializing transition it sends the parameters one queued event at a time, ends the
 * configuration and arms a timeout that only logs. Reaching healthy from initializing cancels that
 * timeout. The setters must run before start.
 */
package com.syvetia.pts.bms.common.config;

import com.syvetia.icomp.core.component.Proxy;
import com.syvetia.icomp.core.event.AbstractActiveEventQueueService;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.RunnableInternalEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.timer.AsynchronousJavaTimerFactory;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.handler.LogExceptionHandler;
import com.syvetia.pts.bms.common.rpc.tcu;

import java.util.List;
import java.util.Set;

/**
 * This component expects CU name, property name containing the current CU state and the parameter DAO
 * to be set. When started it fetches all the CU parameters into memory and waits for the property
 * changed event. The event must contain the named property with correct CU state enum id. Once such a
 * property appears the component starts sending the parameters to the RPC server.
 */
public class CuConfigurator extends AbstractActiveEventQueueService implements Proxy {

    public void setComponentName(final String pComponentName) {
        mComponentName = pComponentName;
    }

    @Override
    public String getComponentName() {
        return mComponentName;
    }

    public void setRpcHostName(final String pRpcHostName) {
        mRpcHostName = pRpcHostName;
    }

    public void setRpcPort(final int pRpcPort) {
        mRpcPort = pRpcPort;
    }

    public void setRpcProgram(final int pRpcProgram) {
        mRpcProgram = pRpcProgram;
    }

    public void setRpcVersion(final int pRpcVersion) {
        mRpcVersion = pRpcVersion;
    }

    public void setCuPropertyName(final String pCuPropertyName) {
        mCuPropertyName = pCuPropertyName;
    }

    public void setCuParameterDAO(final CuParameterDAO pCuDAO) {
        mCuDAO = pCuDAO;
    }

    public void setCuName(final String pCuName) {
        // The prefix match ignores case, so "tcu1" selects the TCU procedure ids. A null name
        // fails here with a NullPointerException before beforeStart can check it.
        mCuName = pCuName;
        // TCU units use their own RPC procedure ids for configuration
        if (mCuName.toUpperCase().startsWith("TCU")) {
            mSetConfigProcedureId = tcu.TCUSETCONFIG_1;
            mEndSetConfigProcedureId = tcu.TCUENDSETCONFIG_1;
        } else {
            mSetConfigProcedureId = 1;
            mEndSetConfigProcedureId = 2;
        }
    }

    public void setCuMaxInitializationTime(final long pTimeInMillis) {
        mMaxInitializationTime = pTimeInMillis;
    }

    public void setStopConfigurationOnError(final boolean pStopConfigurationOnError) {
        mStopConfigurationOnError = pStopConfigurationOnError;
    }

    @Override
    protected void beforeStart() throws Exception {
        Assert.notNull(mCuDAO, "CuParameterDAO is not set!");
        Assert.notNull(mCuName, "CU name is not set!");

        super.beforeStart();

        // create timer factory
        mTimerFactory = new AsynchronousJavaTimerFactory();
        mTimerFactory.setActiveEventQueue(this);
        mTimerFactory.setName("JavaCuDaqService.TimerFactory");
        mTimerFactory.setExceptionHandler(new LogExceptionHandler());
        // The factory is bound to this component's event queue and is started before the timer is
        // created from it.
        mTimerFactory.start();
        // create timer object
        mTimer = mTimerFactory.create(pTimer -> {
            getLogger().error("Configuration time out.");
        });
        getLogger().debug("Start fetching configuration parameters for CU %s.", mCuName);
        // The list is fetched once here and reused for every configuration run.
        mCuParameters = mCuDAO.getAllCuParameters(mCuName);
        getLogger().debug("Fetching configuration parameters completed.");
    }

    @Override
    protected void afterStop() {
        // Stops the timer factory before the base class stops this service.
        mTimerFactory.stop();
        super.afterStop();
    }

    @Override
    protected void doProcess(final Event pEvent) {
        if (pEvent instanceof PropertiesChangedEvent) {
            Set<Property<?>> properties = ((PropertiesChangedEvent) pEvent).getProperties();
            for (Property<?> property: properties) {
                if (property.getPropertyDefinition().getId().equals(mCuPropertyName)) {
                    // find out state transition
                    CuState state = CuState.fromValue(property.getInt());
                    getLogger().debug("CU %s state changed from %s to %s (enum id: %d).", mCuName,
                        mOldState, state, property.getInt());

                    // Only a BOOTING state followed directly by INITIALIZING starts configuration.
                    // Because mOldState starts as DUMMY, the first reported state can never
                    // trigger it, and repeated INITIALIZING reports do not resend.
                    if ((mOldState == CuState.CU_STATE_BOOTING)
                        && (state == CuState.CU_STATE_INITIALIZING)) {
                        getLogger().info("Start configuring CU.");
                        sendAllParameters();
                    }

                    if ((mOldState == CuState.CU_STATE_INITIALIZING)
                        && (state == CuState.CU_STATE_HEALTHY)) {
                        getLogger().info("CU configuration completed.");
                        mTimer.cancel();
                    }

                    // Updated for every matching property, so each event is compared with the last
                    // reported state.
                    mOldState = state;

                }

            }
        }

    }

    private void sendAllParameters() {
        // Resetting the index makes each boot start again from the first parameter. If connect
        // fails, nothing is sent, the timer is not armed, and only a later boot transition
        // retries.
        mParameterIndex = 0;
        RpcConfigPusher configPusher = new RpcConfigPusher();
        if (configPusher.connect(mRpcHostName, mRpcProgram, mRpcVersion, mRpcPort)) {
            sendNextParameter(configPusher);
        }
    }

    private void sendNextParameter(final RpcConfigPusher pPusher) {
        // Each parameter is sent as a separate queued event, so other events can be handled
        // between sends. An empty parameter list goes straight to END_CONFIG.
        super.receive(new RunnableInternalEvent(() -> {
            // send parameter
            if (mParameterIndex < mCuParameters.size()) {
                // With stop-on-error, a failed send disconnects and resets the index without
                // sending END_CONFIG or arming the timer. Otherwise the failed parameter is
                // skipped and sending continues.
                if (!pPusher.sendParameter(mSetConfigProcedureId, mCuParameters.get(mParameterIndex))
                    && mStopConfigurationOnError) {
                    getLogger().debug("StopConfigurationOnError");
                    pPusher.disconnect();
                    mParameterIndex = 0;
                    return;
                }
                mParameterIndex++;
            }
            // check finished
            if (mParameterIndex == mCuParameters.size()) {
                // send END_CONFIG
                if (pPusher.endSetConfig(mEndSetConfigProcedureId)) {
                    // The timeout is armed only if END_CONFIG was accepted, and the connection is
                    // closed either way.
                    mTimer.schedule(mMaxInitializationTime); // start maximum waiting time
                }
                pPusher.disconnect();
            } else {
                // Queues the next step instead of looping, so three parameters take three queued
                // events, the last of which also sends END_CONFIG.
                sendNextParameter(pPusher);
            }
        }));

    }

    private String mComponentName;
    private String mCuName;
    private String mRpcHostName;
    private int mRpcPort;
    private int mRpcProgram;
    private int mRpcVersion;
    private String mCuPropertyName;
    private CuParameterDAO mCuDAO;
    private List<CuParameter> mCuParameters;
    private Timer mTimer;
    private AsynchronousJavaTimerFactory mTimerFactory;
    /**
     * Default wait of 10000 ms after END_CONFIG before the timeout is logged.
     */
    private long mMaxInitializationTime = 10000L;
    private boolean mStopConfigurationOnError = true;
    private CuState mOldState = CuState.CU_STATE_DUMMY;

    private int mSetConfigProcedureId;
    private int mEndSetConfigProcedureId;

    /**
     * Position of the next parameter to send, shared by the chain of queued send events and reset
     * at each new run.
     */
    private int mParameterIndex;

}
