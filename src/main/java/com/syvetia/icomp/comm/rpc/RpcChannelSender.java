/*
 * Forwards RequestEvents from its event queue as ONC RPC calls over TCP and publishes each reply
 * as a ResponseEvent on the event bus. beforeStart indexes the program's functions by target and
 * then operation, opens the client and, when the program defines the checksum constant and
 * procedure, calls that procedure and refuses to start if the server answers a different value.
 * doProcess filters each event, resolves its function and hands it to call, which encodes the
 * parameters, makes the call and turns a non-zero status into a failed response. A time-out is
 * only reported, while send or receive failures stop the service.
 */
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
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.acplt.oncrpc.OncRpcClient;
import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.OncRpcTcpClient;
import org.acplt.oncrpc.OncRpcTimeoutException;

public class RpcChannelSender extends AbstractActiveEventQueueService {
    /**
     * Client time-out in milliseconds, applied in beforeStart.
     */
    public static final long DEFAULT_TIME_OUT = 500L;
    /**
     * Operation name suffix, compared case-insensitively, that marks the checksum procedure.
     */
    public static final String XFILE_CHECKSUM_FCT = "getXFileChecksum";
    /**
     * Name of the program constant both channel ends compare.
     */
    public static final String XFILE_CHECKSUM_CST = "XFILE_CHECKSUM";

    public RpcChannelSender() {
	setCategory(Service.Category.OUTPUT);
    }

    public void setContainerFilter(String pFilter) {
	// When set, only events whose container equals it are processed; null processes all events.
	mFilter = pFilter;
    }

    public void setEventBus(EventBus pEventBus) {
	Assert.notNull(pEventBus, "The event-bus may not be null.");
	mEventBus = pEventBus;
    }

    public void setEventFactory(EventFactory pEventFactory) {
	Assert.notNull(pEventFactory, "The factory may not be null.");
	mEventFactory = pEventFactory;
    }

    public void setProgram(int pProgram) {
	mProgram = pProgram;
    }

    public void setVersion(int pVersion) {
	mVersion = pVersion;
    }

    /**
     * Specify if the targets should be used in this RPC channel. If the
     * targets are not used, requests are only matched against the functions
     * without target.
     */
    public void setUseTargets(boolean pUseTargets) {
	// Functions are looked up under the empty target whenever this is false.
	mUseTargets = pUseTargets;
    }

    public void setRpcProgramFactory(RpcProgramFactory pFactory) {
	Assert.notNull(pFactory, "The factory may not be null.");
	mFactory = pFactory;
    }

    public void setServerHost(String pHost) {
	Assert.notNull(pHost, "The host may not be null.");
	try {
	    // Resolved here, so an unknown host fails at configuration time.
	    mHost = InetAddress.getByName(pHost);
	} catch (UnknownHostException pEx) {
	    throw new IllegalArgumentException("The host is not valid.", pEx); 
	}  
    }

    public void setServerPort(int pPort) {
	mPort = pPort;
    }

    public void setTimeOut(long pTimeOut) {
	Assert.isTrue(pTimeOut > 0L, "The time-out must be positive.");
	// The value is later cast to int for the client.
	mTimeOut = pTimeOut;
    }

    protected void beforeStart() throws Exception {
	super.beforeStart();

	Assert.notNull(mFactory, "The factory must been set.");
	Assert.notNull(mHost, "The server host must been set.");
	Assert.notNull(mEventBus, "The event-bus must been set.");
	Assert.notNull(mEventFactory, "The event-factory must been set.");


	mEnums = mFactory.getProgramEnums();
        List fs = mFactory.getProgramFunctions();
        // Two-level index, target then operation; a later function with the same target and
        // operation replaces the earlier one.
        mFunctions = new HashMap();
        for (int i = 0; i < fs.size(); i++) {
	    RpcFunction f = (RpcFunction) fs.get(i);
            Map mfs = (Map) mFunctions.get(f.getTarget());
            if (mfs == null) {
		mfs = new HashMap();
		mFunctions.put(f.getTarget(), mfs);
            }
            mfs.put(f.getOperation(), f);
        }

	getLogger().info("RpcChannelSender %s connecting to host " +
			 "%s and port %s with program %s and version %s.",
			 getName(), mHost, mPort, mProgram, mVersion);

	mClient = createClient(mHost, mProgram, mVersion, mPort);
	// The client takes its time-out as an int.
	mClient.setTimeout((int) mTimeOut);

	// Check the program is ok
	checkProgram();
    }

    /**
     * Runs only when getChecksumFunction finds the procedure; expected is then never null, because
     * that lookup requires the constant, and the single INTEGER output makes the cast of the first
     * value hold. On call failure or mismatch the client is closed before throwing, so beforeStart
     * fails without leaving the connection open.
     */
    private void checkProgram() throws OncRpcException {
	RpcFunction f = getChecksumFunction(mFactory);

	if (f != null) {
	    XdrAbleParameters in 
		= new XdrAbleParameters(f.getInputParameters(), mEnums, false);
	    in.setValues(new Object[0]);
	    XdrAbleParameters out
		= new XdrAbleParameters(f.getOutputParameters(), mEnums, f.isStatusPresent());
	    
	    try {
		mClient.call(f.getUniqueId(), in, out);
	    } catch (OncRpcException pEx) {
		// Close the client if the exception occurs
		mClient.close();
		throw pEx;
	    }
	    
	    Integer expected = mFactory.getProgramConstants().get(XFILE_CHECKSUM_CST);
	    Integer got = (Integer) out.getValues()[0];
	    if (!expected.equals(got)) {
		// Close the client before exception
		mClient.close();

		throw new IllegalArgumentException("Checksum mismatch '"
						   + got + "' instead of '"
						   + expected + "'.");
	    }
	}
    }

    /**
     * Overridable hook for another client transport; the default connects over TCP.
     */
    protected OncRpcClient createClient(InetAddress pHost, int pProgram,
					int pVersion, int pPort) 
	throws OncRpcException, IOException {
	return new OncRpcTcpClient(pHost, pProgram, pVersion, pPort);
    }

    /**
     * The call blocks until the server replies or the client time-out fires.
     */
    protected void call(RpcFunction pFunction, RequestEvent pRequest)
	throws OncRpcException {

	XdrAbleParameters in 
	    = new XdrAbleParameters(pFunction.getInputParameters(), mEnums, false);
	in.setValues(pRequest.getParameters());
	XdrAbleParameters out
	    = new XdrAbleParameters(pFunction.getOutputParameters(), mEnums, pFunction.isStatusPresent());

	mClient.call(pFunction.getUniqueId(), in, out);

	// Note: the status != 0 can be interpreted as an exception
	// on the called side or the indication, that the given
	// execution did not succeed.
	boolean failure = out.getStatus() != 0;

	// Holds exactly the declared outputs, without the status.
	Object[] result = out.getValues();
	
	if (failure) {
	    getLogger().warn("RPC Call %s of RpcChannelSender %s failed with status %d.", 
			     pFunction.getOperation(), getName(), out.getStatus());
	    // The status leads the values, as RpcChannelReceiver takes it for its reply.
	    Object[] v = new Object[result.length + 1];
	    // A failure with status 2 and values {x} is published as {2, x}.
	    v[0] = out.getStatus();
	    System.arraycopy(result, 0, v, 1, result.length);
	    result = v;
	}

	// The response carries the request's target and the request itself, the link receive on the
	// other end matches by.
	mEventBus.publish(mEventFactory.createResponseEvent(pRequest.getTarget(),
							    pRequest, failure, result));
    }

    protected void doProcess(Event pEvent) {
        // Events reaching a stopped sender are dropped with a warning.
        if (!isStarted()) {
	    getLogger().warn("Event could not be send because RpcChannelSender %s is not started.",
			     getName());
            return;
	}

	if (mFilter != null && !mFilter.equals(pEvent.getContainer()))
	    return;

	// Only requests are forwarded; responses and other events seen on the queue pass by.
	if (!(pEvent instanceof RequestEvent)) return;

        RequestEvent re = (RequestEvent) pEvent;

	// With targets off every request is looked up under the empty target, whatever target it
	// carries.
	String target = mUseTargets ? re.getTarget() : "";
        Map fs = (Map) mFunctions.get(target);
	if (fs == null) {
	    getLogger().debug("Ignoring call because unknown target '%s' (call was %s).",
			      target, re);
	    return;
	}

	RpcFunction fun = (RpcFunction) fs.get(re.getOperation());
        if (fun == null) {
	    getLogger().debug("Ignoring call because unknown function "
			      + "'%s' for target '%s' (call was %s).",
			      re.getOperation(), target, re);
	    return;
        }

	try {
	    getLogger().debug("RpcChannelSender %s making call %s.", getName(), re);
	    call(fun, re);
	} catch (OncRpcTimeoutException pEx) {
	    getExceptionHandler().handle(this, "RpcChannelSender %s: the RPC server does not respond "
				      + "within the %d milliseconds time-span (call was %s).",
				      pEx, getName(), mTimeOut, re);
	} catch (OncRpcException pEx) {
	    getExceptionHandler().handle(this, "RpcChannelSender %s is unable to make RPC call %s.",
				      pEx, getName(), re);

	    // Some failure reasons stop the sender
	    if (pEx.getReason() == OncRpcException.RPC_CANTRECV || pEx.getReason() == OncRpcException.RPC_CANTSEND) {
		internalStop();
	    }
	}	
    }

    protected void afterStop() {
	try {
	    // Closing failures are reported so that super.afterStop still runs.
	    mClient.close();
	} catch (OncRpcException pEx) {
	    getExceptionHandler().handle(this, "RpcChannelSender %s got exception while stopping.",
				      pEx, getName());
	}

	super.afterStop();
    }

    /**
     * Returns the getXFileChecksum function only when the checksum constant exists and the
     * function has no inputs and exactly one INTEGER output. Otherwise it returns null. Candidates
     * with another signature are skipped. Without targets, the operation keeps the program's
     * prefix (for example tcuGetXFileChecksum), so the name is matched at its end.
     */
    public static RpcFunction getChecksumFunction(RpcProgramFactory pFactory) {
	// Get the checksum constant
	if (pFactory.getProgramConstants().get(XFILE_CHECKSUM_CST) == null)
	    return null;

	List fcts = pFactory.getProgramFunctions();

	// The first function whose name matches and whose signature fits is returned; later candidates
	// are not examined.
	for (int i=0; i<fcts.size(); i++) {
	    RpcFunction f = (RpcFunction) fcts.get(i);
	    if (f.getOperation().toLowerCase().endsWith(XFILE_CHECKSUM_FCT.toLowerCase())) {

		List out = f.getOutputParameters();
		List in = f.getInputParameters();

		// Check for wrong signature 
		if (in.size()!=0 || out.size()!=1 || ((RpcParameter) out.get(0)).getType()!=RpcParameterType.INTEGER) {
		    continue;
		}
		
		return f;
	    }
	}

	// No function found
	return null;
    }

    private long mTimeOut = DEFAULT_TIME_OUT;
    private String mFilter;
    private EventBus mEventBus;
    private EventFactory mEventFactory;
    private RpcProgramFactory mFactory;
    private OncRpcClient mClient;
    private int mProgram;
    private int mVersion;
    private boolean mUseTargets;
    /**
     * Target, then operation, to function; filled in beforeStart.
     */
    private Map<String, Map<String, RpcFunction>> mFunctions;
    private Map<String, RpcEnum> mEnums;
    private InetAddress mHost;
    private int mPort;
}
