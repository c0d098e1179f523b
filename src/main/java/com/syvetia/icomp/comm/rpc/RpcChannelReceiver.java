/*
 * Serves an ONC RPC program over TCP and turns each incoming call into a RequestEvent on the event
 * bus, replying with the values of the ResponseEvent that answers it. The setters run first;
 * beforeStart checks the required collaborators, indexes the program's functions by procedure
 * number and builds the server transport, then doStart listens and registers with the port-mapper.
 * dispatchOncRpcCall decodes a call, answers the checksum procedure itself and hands every other
 * procedure to callWithEvent. callWithEvent publishes the request and waits on this object's
 * monitor until receive stores the matching response or the time-out runs out, with mRequest and
 * mResponse as the state both sides share.
 */
package com.syvetia.icomp.comm.rpc;

import com.syvetia.icomp.comm.rpc.model.RpcEnum;
import com.syvetia.icomp.comm.rpc.model.RpcFunction;
import com.syvetia.icomp.comm.rpc.model.RpcParameter;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.event.ResponseEvent;
import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.server.OncRpcCallInformation;
import org.acplt.oncrpc.server.OncRpcDispatchable;
import org.acplt.oncrpc.server.OncRpcServerTransport;
import org.acplt.oncrpc.server.OncRpcServerTransportRegistrationInfo;
import org.acplt.oncrpc.server.OncRpcTcpServerTransport;

/**
 * Acts both as the event receiver that collects responses and as the dispatcher the server
 * transport calls for each incoming request.
 */
public class RpcChannelReceiver extends AbstractService implements EventReceiver,
								   OncRpcDispatchable {
    /**
     * Milliseconds waitResult waits for a response, unless setTimeOut replaces it.
     */
    public static final long DEFAULT_TIME_OUT = 500L;
    /**
     * Buffer size in bytes handed to the TCP transport by createServer (32768).
     */
    public static final int DEFAULT_BUFFER_SIZE = 32 * 1024;

    public RpcChannelReceiver() {
	setCategory(Service.Category.INPUT);
    }

    public void setEventBus(EventBus pEventBus) {
	Assert.notNull(pEventBus, "The event-bus may not be null.");
	mEventBus = pEventBus;
    }

    public void setEventFactory(EventFactory pEventFactory) {
	Assert.notNull(pEventFactory, "The factory may not be null.");
	mEventFactory = pEventFactory;
    }

    public void setOrigin(String pOrigin) {
	Assert.notNull(pOrigin, "The origin may not be null.");
	mOrigin = pOrigin;
    }

    /**
     * Incoming calls must carry exactly this program number and the version below, otherwise
     * dispatchOncRpcCall rejects them as program unavailable.
     */
    public void setProgram(int pProgram) {
	mProgram = pProgram;
    }

    public void setVersion(int pVersion) {
	mVersion = pVersion;
    }

    /**
     * Specify if the targets should be used. If the targets are not used, all
     * calls generate events with default target.
     */
    public void setUseTargets(boolean pUseTargets) {
	mUseTargets = pUseTargets;
    }

    /**
     * Used whenever targets are off or a function's own target is the empty string.
     */
    public void setDefaultTarget(String pDefaultTarget) {
	Assert.notNull(pDefaultTarget, "The default target may not be null.");
	mDefaultTarget = pDefaultTarget;
    }

    public void setRpcProgramFactory(RpcProgramFactory pFactory) {
	Assert.notNull(pFactory, "The factory may not be null.");
	mFactory = pFactory;
    }

    /**
     * The name is resolved here, so an unknown host fails at configuration time; null leaves the
     * host null, and that null is passed on to createServer.
     */
    public void setServerHost(String pHost) {
	try {
	    mHost = pHost == null ? null : InetAddress.getByName(pHost);
	} catch (UnknownHostException pEx) {
	    throw new IllegalArgumentException("The host is not valid.", pEx); 
	} 
    }

    public void setServerPort(int pPort) {
	mPort = pPort;
    }

    public void setTimeOut(long pTimeOut) {
	// Positivity also keeps every argument of wait in waitResult positive, since wait(0) would
	// wait without limit.
	Assert.isTrue(pTimeOut > 0L, "The time-out must be positive.");
	mTimeOut = pTimeOut;
    }

    /**
     * When false, functions with no output parameters are answered at once with status 0 and no
     * values, without waiting for any response.
     */
    public void setWaitForVoidCalls(boolean pWaitForVoidCalls) {
	mWaitForVoidCalls = pWaitForVoidCalls;
    }

    protected void beforeStart() throws Exception {
	super.beforeStart();

	Assert.notNull(mFactory, "The factory must been set.");
	// Null when the program lacks the checksum constant or a matching procedure;
	// dispatchOncRpcCall then never takes its checksum branch.
	mChecksumFunction = RpcChannelSender.getChecksumFunction(mFactory);
	
	Assert.notNull(mEventBus, "The event-bus must been set.");
	Assert.notNull(mEventFactory, "The event-factory must been set.");
	Assert.notNull(mDefaultTarget, "The default target must been set.");
	
	mEnums = mFactory.getProgramEnums();
        List fs = mFactory.getProgramFunctions();
        // Keyed by the function's unique id, which is the procedure number dispatchOncRpcCall
        // receives; a later function with the same id replaces an earlier one.
        mFunctions = new HashMap();
        for (int i = 0; i < fs.size(); i++) {
	    RpcFunction f = (RpcFunction) fs.get(i);
	    mFunctions.put(f.getUniqueId(), f);
        }
	
	getLogger().info("RpcChannelReciever %s connecting to host " +
			 "%s and port %s with program %s and version %s.",
			 getName(), mHost, mPort, mProgram, mVersion);
	// Only builds the transport; accepting calls starts with listen in doStart.
	mServer = createServer(mHost, mProgram, mVersion, mPort);
    }

    /**
     * Creates the RPC server for the given parameters. This implementation
     * creates a TCP server with the default buffer size. This method can
     * be overridden to allow for example different port selection.
     */
    protected OncRpcServerTransport createServer(InetAddress pHost, int pProgram,
						 int pVersion, int pPort)
	throws OncRpcException, IOException {

	OncRpcServerTransportRegistrationInfo info;
	info = new OncRpcServerTransportRegistrationInfo(pProgram, pVersion);

        // One registration entry, for the configured program and version only.
        return new OncRpcTcpServerTransport(this, pHost, pPort, new OncRpcServerTransportRegistrationInfo[] { info }, DEFAULT_BUFFER_SIZE);
    }

    public void receive(Event pEvent) {
	if (!(pEvent instanceof ResponseEvent)) return;

	// Only the first ResponseEvent whose request equals the pending mRequest is kept, so
	// duplicates and answers arriving after the reset in callWithEvent (when mRequest is null) are
	// dropped; notifyAll wakes waitResult.
	synchronized(this) {
	    ResponseEvent e = (ResponseEvent) pEvent;
	    if (mResponse ==  null 
		&& e.getRequestEvent().equals(mRequest)) {
		mResponse = e;
		notifyAll();
	    }
	}
    }

    /**
     * Returns the stored response without waiting, null while none has arrived.
     */
    protected ResponseEvent getResult() {
	return mResponse;
    }

    protected ResponseEvent waitResult()
	throws InterruptedException {

	// Reentrant with the lock held by callWithEvent; wait releases the monitor so receive can
	// store the response meanwhile.
	synchronized(this) {
	    long start = System.currentTimeMillis();
	    long current = start;

	    do {
		// Waits only the time still left: with a 500 ms time-out and a wake-up after 200 ms with
		// no response, the next wait is 300 ms.
		wait(mTimeOut-(current-start));
		current = System.currentTimeMillis();
	    } while (mResponse == null && current-start<mTimeOut);

	    // Null when the full time-out elapsed without a response.
	    return mResponse;
	}
    }

    private void callWithEvent(OncRpcCallInformation pCall,
			       RpcFunction pFunction,
			       XdrAbleParameters pInput,
			       XdrAbleParameters pOutput)
	throws OncRpcException, IOException {

	// A result is awaited for any function with outputs, and for output-less functions only when
	// waiting for void calls is enabled.
	boolean needResult = mWaitForVoidCalls || pFunction.getOutputParameters().size()!=0;
        ResponseEvent result = null;

	synchronized(this) {
            String target = getCallTarget(pFunction);
	    getLogger().debug("RpcChannelReceiver %s received RPC call %s "
			      + "targeted to %s with %s.",
			      getName(), pFunction.getOperation(), target,
			      Arrays.asList(pInput.getValues()));

	    // Cleared before publishing so a response left from an earlier call cannot be taken for
	    // this one.
	    mResponse = null;
	    mRequest = mEventFactory.createRequestEvent(mOrigin, target,
							pFunction.getOperation(),
							pInput.getValues());
	    // receive can store the response either re-entrantly during publish or once waitResult
	    // releases the monitor.
	    mEventBus.publish(mRequest);

	    // Wait result codes -- in sync block as response must be set before
	    // we reset all, because our listener may create the response even
	    // when our waiting times out.
	    if (needResult) {
		try {
		    result = waitResult();
		} catch (InterruptedException pEx) {
		    // An interrupted wait answers the caller with a system error instead of a result.
		    pCall.failSystemError();
		    return;
		}
	    }

	    // Reset state
	    mRequest = null;
	    // After this reset receive ignores any late response to the finished request.
	    mResponse = null;
	}

        // Reply.
	if (needResult) {
            if (result == null) {
		getLogger().warn("RpcChannelReceiver %s RPC call %s expected result, "
				 + "but nothing received, sending error back.",
				 getName(), pFunction.getOperation());
                // Type-matched defaults keep the output encodable even though no values came back,
                // while status -1 marks the call as failed.
                pOutput.setValues(getDefaultValues(pFunction.getOutputParameters()));
                pOutput.setStatus(-1);
            } else {
                // Without an explicit status the response's failure flag decides: -1 on failure, 0
                // otherwise.
                int status = result.isFailure() ? -1 : 0;
                Object[] values = result.getResult();

                // A response with one value more than the declared outputs, led by an Integer,
                // brings its own status when the function has a status field, as RpcChannelSender
                // builds on failure; for two outputs, {-3, a, b} gives status -3 and values {a,
                // b}.
                if (values.length == pFunction.getOutputParameters().size() + 1 
		    && (values[0] instanceof Integer)
		    && pFunction.isStatusPresent()) {
                    status = ((Integer) values[0]).intValue();

                    Object[] v = new Object[values.length - 1];
                    System.arraycopy(values, 1, v, 0, v.length);
                    values = v;
                }
		
		getLogger().debug("RpcChannelReceiver %s RPC call %s sending status %d and result %s.",
				  getName(), pFunction.getOperation(),
				  status, Arrays.asList(values));
                pOutput.setValues(values);
                pOutput.setStatus(status);
	    }
	} else {
	    getLogger().debug("RpcChannelReceiver %s RPC call %s does not need any result.",
			      getName(), pFunction.getOperation());
            // Output-less calls that were not awaited always reply with status 0.
            pOutput.setValues(new Object[0]);
            pOutput.setStatus(0);
	}
    }

    public void dispatchOncRpcCall(OncRpcCallInformation pCall, int pProgram,
				   int pVersion, int pProcedure) 
	throws OncRpcException, IOException {

	// Checked on every call even though the transport registered only this program and version.
	if (pProgram != mProgram || pVersion != mVersion) {
	    getLogger().info("RpcChannelReceiver %s: the program id %d does not match %d "
			     + "or the version %d does not match %d.",
			     getName(), pProgram, mProgram, pVersion, mVersion);
	    pCall.failProgramUnavailable();
	    return;
	} 
	
	// Looked up by procedure number in the index built in beforeStart.
	RpcFunction fun = 
	    mFunctions.get(new Integer(pProcedure));
        if (fun == null) {
	    getLogger().info("RpcChannelReceiver %s call %d is unknown to the program.",
			     getName(), pProcedure);
	    pCall.failProcedureUnavailable();
	    return;
        }

	try {
	    XdrAbleParameters in 
		= new XdrAbleParameters(fun.getInputParameters(), mEnums, false);
	    pCall.retrieveCall(in);

	    XdrAbleParameters out 
		= new XdrAbleParameters(fun.getOutputParameters(), mEnums, 
					fun.isStatusPresent());  
	    
	    // Special case - file checksum
	    if (fun.equals(mChecksumFunction)) {
		// Get the checksum constant
		Integer ck = mFactory.getProgramConstants().get(RpcChannelSender.XFILE_CHECKSUM_CST); 
		// The checksum procedure is answered from this program's own constant, without an event,
		// so a sender can compare it with the constant in its copy of the program.
		getLogger().debug("RpcChannelReceiver %s received checksum function call, replying with '%x'.",
				  getName(), ck);
		out.setStatus(0);
		out.setValues(new Object[] { ck });
	    } else {
		callWithEvent(pCall, fun, in, out);
	    }
	    
	    // Sent once the output has been filled by either branch.
	    pCall.reply(out);
	} catch (OncRpcException pEx) {
	    // Each failure goes to the exception handler and is then rethrown to the transport; fun is
	    // never null here because the lookup returned early otherwise.
	    getExceptionHandler().handle(this, "RpcChannelReciever %s received call %s failed.",
				      pEx, getName(), fun.getOperation());
	    throw pEx;
	} catch (IOException pEx) {
	    getExceptionHandler().handle(this, "RpcChannelReceiver %s received call %s failed.",
				      pEx, getName(), fun.getOperation());
	    throw pEx;
	} catch (RuntimeException pEx) {
	    getExceptionHandler().handle(this, "RpcChannelReceiver %s received call %s failed.",
				      pEx, getName(), fun.getOperation());
	    throw pEx;
	}
    }

    private String getCallTarget(RpcFunction pFunction) {
	// The function's target wins only when targets are enabled and that target is not the empty
	// string.
	if (mUseTargets) {
	    String target = pFunction.getTarget();
	    if (!"".equals(target)) return target;
	}

	return mDefaultTarget;
    }

    private Object[] getDefaultValues(List<RpcParameter> pParameters) {
	// One default per declared parameter, in declaration order.
	Object[] os = new Object[pParameters.size()];
	for (int i=0; i<os.length; i++) {
	    os[i] = getDefaultValue(pParameters.get(i));
	}

	return os;
    }

    private Object getDefaultValue(RpcParameter pParameter) {
	// BYTE and SHORT default to an Integer and FLOAT to a Double, the same types as INTEGER and
	// DOUBLE.
	switch(pParameter.getType()) {
	case BOOLEAN: return Boolean.FALSE;
	case BYTE: return new Integer(0);
	case SHORT: return new Integer(0);
	case INTEGER: return new Integer(0);
	case LONG: return new Long(0L);
	case FLOAT: return new Double(0.0d);
	case DOUBLE: return new Double(0.0d);
	case STRING: return "";
	case VARCHAR: return "";
	case ENUMERATION: {
	    RpcEnum e = mEnums.get(pParameter.getEnumerationType());
	    // An enumeration defaults to its value mapped to 0, otherwise to the first value the map's
	    // iteration yields, and an enumeration with no values throws.
	    Object ev = e.getIntegerMap().get(new Integer(0));
	    if (ev != null) return ev;
	    
	    if (e.getIntegerMap().isEmpty()) throw new IllegalArgumentException();
	    Iterator pIt = e.getIntegerMap().values().iterator();
	    return pIt.next();
	}
	case FIXED:  {
	    RpcParameter[] it = pParameter.getItemParameter();
	    // The fixed array is flattened item by item: length 3 with two item parameters gives six
	    // defaults, ordered item 0's two fields, then item 1's, then item 2's.
	    Object[] val = new Object[pParameter.getLength()*it.length];
	    int idx = 0;
	    for (int i=0; i<pParameter.getLength(); i++) {
		for (int j=0; j<it.length; j++) {
		    val[idx] = getDefaultValue(it[j]);
		    idx++;
		}
	    }
	    return val;
	}
	// Variable-length arrays default to no elements.
	case DYNAMIC: return new Object[0];
	default: throw new IllegalArgumentException();
	}
    }

    protected void doStart() throws Exception {
	mServer.listen();
	// A failed port-mapper registration is only reported; the server keeps listening on its port.
	try {
	    mServer.register();
	} catch (OncRpcException pEx) {
	    getExceptionHandler().handle(this, "RpcChannelReceiver %s was unable to register to" +
				      " the port-mapper.", pEx, getName());
	}
    }

    protected void doStop() throws Exception {
	// A failed unregistration is only reported, so close still runs.
	try {
	    mServer.unregister();
	} catch (OncRpcException pEx) {
	    getExceptionHandler().handle(this, "RpcChannelReceiver %s was unable to un-register" +
				      " from the port-mapper.", pEx, getName());
	}
	mServer.close();
    }

    private EventBus mEventBus;
    private EventFactory mEventFactory;
    /**
     * Request of the call being handled, null between calls.
     */
    private RequestEvent mRequest;
    /**
     * Response matched to mRequest by receive, null until one arrives.
     */
    private ResponseEvent mResponse;
    private String mOrigin;
    private RpcProgramFactory mFactory;
    private RpcFunction mChecksumFunction;
    private int mProgram;
    private int mVersion;
    private boolean mUseTargets;
    private String mDefaultTarget;
    private long mTimeOut = DEFAULT_TIME_OUT;
    private Map<Integer, RpcFunction> mFunctions;
    private Map<String, RpcEnum> mEnums;
    private boolean mWaitForVoidCalls;
    private OncRpcServerTransport mServer;
    private InetAddress mHost;
    private int mPort;
}
