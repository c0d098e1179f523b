package com.syvetia.icomp.comm.rpc;

import com.syvetia.icomp.comm.rpc.model.RpcEnum;
import com.syvetia.icomp.comm.rpc.model.RpcFunction;
import com.syvetia.icomp.comm.rpc.model.RpcParameter;
import com.syvetia.icomp.comm.rpc.model.RpcParameterType;
import com.syvetia.icomp.core.event.AbstractActiveEventQueueService;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.event.RunnableInternalEvent;
import com.syvetia.icomp.core.timer.AsynchronousJavaTimerFactory;
import com.syvetia.icomp.core.timer.Timer;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Connected;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.OncRpcPortmapClient;
import org.acplt.oncrpc.OncRpcProtocols;
import org.acplt.oncrpc.OncRpcTcpClient;
import org.acplt.oncrpc.OncRpcTimeoutException;

/**
 * RPC call sender over TCP with automatic reconnection and time-out.
 * Request events from the bus are sent as RPC calls and the results are
 * published on the bus as response events.
 */
public class AutoConnectRpcChannelSender extends AbstractActiveEventQueueService implements Connected {
	
	/** The default time-out. */
	public static final long DEFAULT_TIME_OUT = 500;
	
	/** The ONC RPC function name which returns the XDR file checksum. */
	public static final String XFILE_CHECKSUM_FCT = "getXFileChecksum";
	
	/** The ONC RPC constant name which contains the XDR file checksum value. */
	public static final String XFILE_CHECKSUM_CST = "XFILE_CHECKSUM";
    
    /** The container affected by this class or {@code null}. */
    private String mFilter;
	
	/** The event-bus. */
	private EventBus mEventBus;
	
	/** The event factory. */
	protected EventFactory mEventFactory;
	
	/** The timer-factory. */
	private AsynchronousJavaTimerFactory mTimerFactory;

	/** The RPC program factory providing the program details. */
	private RpcProgramFactory mFactory;
	
	/** The ONC RPC program code. */
	private int mProgram;
	
	/** The ONC RPC program version. */
	private int mVersion;
	
	/** The functions for this program. */
	private Map<String, RpcFunction> mFunctions;
	
	/** The enumerations for this program. */
	private Map<String, RpcEnum> mEnums;
	
	/** The CU server host address. */
	private InetAddress mHost;
	
	/** The CU server port number. */
	private int mPort;
	
	/**
	 * Set the container whose events are handled.
	 * 
	 * @param pFilter the container, or {@code null} to handle all events.
	 */
	public void setContainerFilter(String pFilter) {
	    mFilter = pFilter;
	}
	
	/**
	 * Set the event-bus.
	 * 
	 * @param pEventBus the event-bus.
	 */
	public void setEventBus(EventBus pEventBus) {
		Assert.notNull(pEventBus, "The event-bus may not be null.");
		
		mEventBus = pEventBus;
	}
    
    /**
     * Set the event factory.
     * @param pEventFactory the factory used to create all events.
     */
    public void setEventFactory(EventFactory pEventFactory) {
    	Assert.notNull(pEventFactory, "The factory may not be null.");

    	mEventFactory = pEventFactory;
    }
    
    /**
     * Set the ONC RPC program code.
     * 
     * @param pProgram the program code.
     */
    public void setProgram(int pProgram) {
    	mProgram = pProgram;
    }
    
    /**
     * Set the ONC RPC program version.
     * 
     * @param pVersion the ONC RPC program version.
     */
    public void setVersion(int pVersion) {
    	mVersion = pVersion;
    }
    
    /**
     * Set the RPC program factory. Used to get ONC RPC program details.
     * 
     * @param pFactory the factory. 
     */
    public void setRpcProgramFactory(RpcProgramFactory pFactory) {
    	Assert.notNull(pFactory, "The factory may not be null.");
    	
    	mFactory = pFactory;
    }
    
    /**
     * Set the server host address.
     * 
     * @param pHost the server host address.
     */
    public void setServerHost(String pHost) {
    	Assert.notNull(pHost, "The host may not be null.");
    	
    	try {
			mHost = InetAddress.getByName(pHost);
		} catch (UnknownHostException e) {
			throw new IllegalArgumentException("The host is not valid.", e);
		}
    }
    
    /**
     * Set the server port number.
     * 
     * @param pPort the server port number.
     */
    public void setServerPort(int pPort) {
    	mPort = pPort;
    }
    
    /**
     * Set the connection time-out. The default is used if not set.
     * 
     * @param pTimeOut the time-out.
     */
    public void setTimeOut(long pTimeOut) {
    	Assert.isTrue(pTimeOut > 0, "The time-out must be positive.");
    	
    	mTimeOut = pTimeOut;
    	// The reconnect interval stays ten times the call time-out. For example, 200 ms gives 2000
    	// ms.
    	mTimeOutReconnect = mTimeOut * 10;
    }
    
    /**
     * Initialize.
     */
    @Override
    protected void beforeStart() throws Exception {
    	super.beforeStart();
    	
    	Assert.notNull(mFactory, "The factory must been set.");
    	Assert.notNull(mHost, "The server host must been set.");
    	Assert.notNull(mEventBus, "The event-bus must been set.");
    	Assert.notNull(mEventFactory, "The event-factory must been set.");
    	
    	mEnums = mFactory.getProgramEnums();
    	
    	// The function map is rebuilt on each start, before the first connection attempt.
    	List<RpcFunction> fs = mFactory.getProgramFunctions();
    	mFunctions = new HashMap<>();
    	for (RpcFunction f : fs) {
    		mFunctions.put(f.getOperation(), f);
    	}
    	
    	// A failed first connection does not stop startup; the restart timer created in afterStart
    	// retries later.
    	createClient();
    	
    	mTimerFactory = new AsynchronousJavaTimerFactory();
    	mTimerFactory.setName(String.format("%s timer factory", getName()));
    	mTimerFactory.setActiveEventQueue(this);
    	mTimerFactory.start();
    	// The timer factory is fed into this service's queue, so timer tasks run on the same
    	// thread as event processing.
    	if (!mTimerFactory.isStarted()) {
    		throw new IllegalStateException("Timer factory did not start");
    	}
    }	

    /* (non-Javadoc)
     * @see com.syvetia.icomp.core.event.AbstractActiveEventQueueService#afterStart()
     */
    @Override
    protected void afterStart() {
    	// The timer reconnects only while the service is started and no client exists. It fires
    	// first after one reconnect interval and then repeats at that interval.
    	mRestartTimer = mTimerFactory.create(pTimer -> {
    		if (isStarted()) {
    			if (mClient == null) {
    				getLogger().warn("RPC server connection lost, trying to reconnect");
    				createClient();
    			}
    		}
    	});
    	
    	// start a timer to restart the client if it is down
    	mRestartTimer.schedule(mTimeOutReconnect, mTimeOutReconnect);
    }
    
    /**
     * Connect the client.
     */
    protected void createClient() {
    	// Recorded before any attempt, whether it succeeds or fails, so call() can skip attempts
    	// made within half the reconnect interval.
    	mLastConnectionAttemptTime = System.currentTimeMillis();
    	
    	getLogger().info("RpcChannelSender %s connecting to host %s and port %d with program %d and version %d.", 
    			getName(), mHost, mPort, mProgram, mVersion);
    	
    	int port = -1;
    	if (mPort == 0) {
        	OncRpcPortmapClient portmap;
        	try {
    			// A port of 0 means the server port is looked up through the portmapper over TCP,
    			// with the call time-out narrowed to int.
    			portmap = new OncRpcPortmapClient(mHost, OncRpcProtocols.ONCRPC_TCP, (int) mTimeOut);
    			OncRpcTcpClient tcpClient = (OncRpcTcpClient) portmap.getOncRpcClient(); 
                tcpClient.setTimeout((int)mTimeOut);
                tcpClient.setTransmissionTimeout((int)mTimeOut);
    		} catch (Exception e) {
    			getLogger().error("RpcChannelSender %s cannot connect to portmap service.", e, getName());
    			setConnected(false);
    			return;
    		}
        	
        	try {
    			// On failure the port stays -1 and the portmap client is still closed before
    			// returning.
    			port = portmap.getPort(mProgram, mVersion, OncRpcProtocols.ONCRPC_TCP);
    		} catch (Exception e) {
    			getLogger().error("RpcChannelSender %s call to portmap service failed.", e, getName());
    		}
        	
        	try {
				portmap.close();
			} catch (OncRpcException e) {
				// noop
			}

        	// A failed lookup marks the sender disconnected and leaves mClient null, so the
        	// restart timer or the next call tries again.
        	if (port == -1) {
        		setConnected(false);
        		return;
        	}
    	}
    	else {
    		port = mPort;
    	}
    	
    	try {
			mClient = new OncRpcTcpClient(mHost, mProgram, mVersion, port, 0, (int)mTimeOut);
		}
		catch (Exception ex) {
			getLogger().error("RpcChannelSender %s cannot connect to host %s.", ex, getName(), mHost);
			setConnected(false);
			return;
		}
        
        mClient.setTimeout((int)mTimeOut);
        mClient.setTransmissionTimeout((int)mTimeOut);
        
        // check the compatibility with the CU server when the XDR file
        // defines the checksum constant and the checksum function
        RpcFunction f = getChecksumFunction(mFactory);
    	if (f != null) {
    		XdrAbleParameters in = new XdrAbleParameters(f.getInputParameters(), mEnums, false);
	    	in.setValues(new Object[0]);
	    	XdrAbleParameters out = new XdrAbleParameters(f.getOutputParameters(), mEnums, f.isStatusPresent());
	    	try {
	    		mClient.call(f.getUniqueId(), in, out);
	    	}
	    	catch (OncRpcException ex) {
				getLogger().error("RpcChannelSender %s cannot call checksum function %s.", ex, getName(), f.getOperation());
	    		closeClient();
	    		return;
	    	}
	    	
	    	// getChecksumFunction has already ensured the constant is not null, so equals is safe.
	    	Integer expected = mFactory.getProgramConstants().get(XFILE_CHECKSUM_CST);
	    	Integer got = (Integer) out.getValues()[0];
	    	// A mismatch is not retried: the client is closed and the service stops itself,
	    	// because reconnecting would give the same result.
	    	if (!expected.equals(got)) {
				getLogger().error("RpcChannelSender %s got checksum mismatch (%d instead of %d).", getName(), got, expected);
				closeClient();
				internalStop();
				return;
	    	}
    	}

        // Only reached after the client exists and any checksum has matched.
        setConnected(true);
    	getLogger().info("RpcChannelSender %s connected to host %s.", getName(), mHost);
    }
    
    /**
     * Close the ONC RPC client.
     */
    private void closeClient() {
    	closeClient(true);
    }
    
    /**
     * Close the ONC RPC client.
     * 
     * @param pDisconnect {@code true} if disconnection event must be generated.
     */
    private void closeClient(boolean pDisconnect) {
		// close previous client
		if (mClient != null) {
			try {
				// Resetting the attempt time lets the next call reconnect at once instead of being
				// held back by the half-interval rule.
				mLastConnectionAttemptTime = 0;
				mClient.close();
				getLogger().info("RpcChannelSender %s client connection closed.", getName());
			} catch (OncRpcException ex) {
				getLogger().warn("RpcChannelSender %s cannot gracefully close client.", ex, getName());
			}
			mClient = null;
			
			// The retry path passes false, so listeners see no disconnection during a transparent
			// reconnect.
			if (pDisconnect) {
				setConnected(false);
			}
		}
    }
    
    /**
     * Set the connected status and fire property change.
     * 
     * @param pConnected the new connected status
     */
    private void setConnected(boolean pConnected)
    {
    	boolean oldConnected = mConnected;
    	mConnected = pConnected;
        mPropertyChangeSupport.firePropertyChange("connected", oldConnected, mConnected);
    }
    
    /**
     * Call an RPC function.
     * 
     * @param pFunction the function to call.
     * @param pRequest the actual request.
     */
    protected void call(RpcFunction pFunction, RequestEvent pRequest) {
    	if (mClient == null) {
    		// With the 500 ms default, the reconnect interval is 5000 ms and calls are dropped for
    		// 2500 ms after the last attempt.
    		if (System.currentTimeMillis() - mLastConnectionAttemptTime < mTimeOutReconnect / 2) {
    			getLogger().warn("RPC call %s with RpcChannelSender %s dropped (last connection attempt too recent).", pFunction.getOperation(), getName());
    			return;
    		}
    		
    		createClient();
    		
        	if (mClient == null) {
        		getLogger().error("Cannot create client to perform RPC call %s with RpcChannelSender %s.", pFunction.getOperation(), getName());
        		return;
        	}
    	}
    	
    	try {
    		doCall(pFunction, pRequest);
    	}
    	catch (OncRpcException ex) {
    		// time-outs and failures to send or receive are treated as a lost connection:
    		// reconnect and retry the call, otherwise disconnect
    		if (ex instanceof OncRpcTimeoutException || ex.getReason() == OncRpcException.RPC_CANTRECV || ex.getReason() == OncRpcException.RPC_CANTSEND) {  
    			getLogger().info("Cannot connect to client while performing RPC call %s with RpcChannelSender %s. This might be caused by a CU reboot: retrying.", ex, pFunction.getOperation(), getName());
    			this.closeClient(false);
    			// The retry is queued on this service's own event queue instead of running inline.
    			// It is attempted once, and a second failure disconnects.
    			this.receive(new RunnableInternalEvent(() -> { 
    				retryRpcCall(pFunction, pRequest); 
    			}));
    		} else {
    			getLogger().error("RpcChannelSender %s is unable to make RPC call %s. Disconnecting.", ex, getName(), pRequest);
    			closeClient();
    		}
    	}
    }

    /**
     * Retry a RPC call, reconnecting first if needed.
     * 
     * @param pFunction the function to call.
     * @param pRequest the actual request.
     */
    private void retryRpcCall(RpcFunction pFunction, RequestEvent pRequest) {
    	if (mClient == null) {
    		this.createClient();
    		
        	if (mClient == null) {
        		getLogger().error("RpcChannelSender %s is unable to connect to server.", getName());
        		return;
        	}
    	}
    	
        try {
        	doCall(pFunction, pRequest);
        } catch (OncRpcException ex) {
        	getLogger().error("RpcChannelSender %s is unable to make RPC call %s.", ex, getName(), pRequest);
			closeClient();
        }
    }
    
    /**
     * Do RPC call.
     * 
     * @param pFunction the function to call.
     * @param pRequest the actual request.
     * 
     * @throws OncRpcException if RPC cannot be called.
     */
    protected void doCall(RpcFunction pFunction, RequestEvent pRequest) throws OncRpcException {
    	XdrAbleParameters in = new XdrAbleParameters(pFunction.getInputParameters(), mEnums, false);
    	in.setValues(pRequest.getParameters());
    	
    	XdrAbleParameters out = new XdrAbleParameters(pFunction.getOutputParameters(), mEnums, pFunction.isStatusPresent());
    	
    	mClient.call(pFunction.getUniqueId(), in, out);

    	// A non-zero status is still published, as a failed response. The status leads the
    	// output values, where RpcChannelReceiver takes it as the RPC status of its reply.
    	boolean failure = out.getStatus() != 0;
    	
    	List<Object> result = new ArrayList<>(Arrays.asList(out.getValues()));
    	if (failure) {
    		String str = String.format("RPC Call %s of RpcChannelSender %s failed with status %d.", pFunction.getOperation(), getName(), out.getStatus());
    		
    		getLogger().warn(str);
    		
    		result.add(0, out.getStatus());
    	}
    	
    	mEventBus.publish(mEventFactory.createResponseEvent(pRequest.getTarget(), pRequest, failure, result.toArray()));
    }
    
    /**
     * Make a call using RPC.
     */
    @Override
	protected void doProcess(Event pEvent) {
    	if (!isStarted()) {
    		getLogger().warn("Event could not be send because RpcChannelSender %s is not started.", getName());
    		return; // stopped or not started
    	}
    	// With a filter set, only events whose container equals it are handled; with null, every
    	// container is accepted.
    	if ((mFilter != null) && (!mFilter.equals(pEvent.getContainer()))) {
			return; // filtered by container
    	}
		if (!(pEvent instanceof RequestEvent)) {
			return;
		}
		RequestEvent re = (RequestEvent) pEvent;
		
		// Functions are looked up by operation name. If two functions share a name, the one put
		// last in beforeStart wins.
		RpcFunction fun = mFunctions.get(re.getOperation());
		if (fun == null) {
			getLogger().warn("Ignoring call because unknown function '%s' (call was %s).", re.getOperation(), re);
			return;
		}

		getLogger().debug("RpcChannelSender %s making call %s.", getName(), re);

		// send the event to the client
		call(fun, re);
	}

	/**
	 * Cancel the restart timer.
	 */
	@Override
	protected void beforeStop() {		
  		// Cancelled before stopping so that no reconnect runs while the client is being closed in
  		// afterStop.
  		if (mRestartTimer != null) {
			mRestartTimer.cancel();
			mRestartTimer = null;
		}
		
	}

	/**
	 * Close the client and stop the timer factory.
	 */
	@Override
	protected void afterStop() {
    	try {
   			if (mClient != null) {
       			mClient.close();
   			}
		} catch (OncRpcException e) {
    		getExceptionHandler().handle(this, "RpcChannelSender %s got exception while stopping.", e, getName());
		}
    	// Must follow closing the client; the factory was created in beforeStart, so this assumes
    	// beforeStart ran.
    	mTimerFactory.stop();
    	
		super.afterStop();
	}

	/**
     * Get the checksum function described in the specified factory.
     * 
     * @param pFactory the factory to use.
     * @return the checksum function of {@code null} if none was found.
	 */
    public static RpcFunction getChecksumFunction(RpcProgramFactory pFactory) {
    	// Without the checksum constant, no checksum function is returned even if one is defined.
    	if (pFactory.getProgramConstants().get(XFILE_CHECKSUM_CST) == null) {
    		return null;
    	}
    	
    	List<RpcFunction> fcts = pFactory.getProgramFunctions();
    	for (RpcFunction f : fcts) {
    		if (XFILE_CHECKSUM_FCT.equals(f.getOperation())) {
    			List<RpcParameter> out = f.getOutputParameters();
    			List<RpcParameter> in = f.getInputParameters();
    			
    			if (in.size() != 0) {
    				continue;
    			}
    			if (out.size() != 1) {
    				continue;
    			}
    			if (out.get(0).getType() != RpcParameterType.INTEGER) {
    				continue;
    			}
    			
    			return f;
    		}
    	}
    	
    	return null;
    }
    
    /** The ONC RPC client. */
    private OncRpcTcpClient mClient;
	
	/** The connected status. */
	private boolean mConnected;
	
	/** The property change support. */
	private PropertyChangeSupport mPropertyChangeSupport;

	/** {@link Timer} object to schedule restart task */
	private Timer mRestartTimer;
	
	/** The ONC RPC call time out in ms. */
	private long mTimeOut = DEFAULT_TIME_OUT;
	
	/** The connection re-attempt interval time out in ms. */
	private long mTimeOutReconnect = mTimeOut * 10;
	
	/** Last time a connection attempt has been done. Used to delay reconnection. */
	private long mLastConnectionAttemptTime = 0;

    /**
     * Constructor.
     */
    public AutoConnectRpcChannelSender() {
    	mConnected = false;
    	
    	mPropertyChangeSupport = new PropertyChangeSupport(this); 
    	
    	// Repeats the field initialisers; setTimeOut later updates both values together.
    	mTimeOut = DEFAULT_TIME_OUT;
    	mTimeOutReconnect = mTimeOut * 10; // ten times the time-out
    }
	
	/* (non-Javadoc)
	 * @see com.syvetia.icomp.core.util.Connected#isConnected()
	 */
	@Override
	public boolean isConnected() {
		return mConnected;
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeSupport#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener pListener) {
		mPropertyChangeSupport.addPropertyChangeListener(pListener);
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeSupport#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	@Override
	public void removePropertyChangeListener(PropertyChangeListener pListener) {
		mPropertyChangeSupport.removePropertyChangeListener(pListener);
	}
}
