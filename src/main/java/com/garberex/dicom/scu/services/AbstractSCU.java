/*
 * Base for SCU services that open a TCP connection, negotiate a DICOM association, and then
 * release, cancel or abort it. A caller first builds a request with createAssociationRequest,
 * whose contexts the subclass fills in configureRequest. The caller then calls associate, works
 * through the AssociationIO that subclasses get from getAssociationIO, and ends with release. The
 * socket, the IO object and the result are shared state: associate replaces them, and release or a
 * failed associate clears them. Each network step is wrapped in start and end progress events for
 * the registered listeners, and once cancel has run, associate and release refuse to work.
 */
package com.garberex.dicom.scu.services;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.Jdt;
import com.garberex.dicom.UIDEntry;
import com.garberex.dicom.network.Abort;
import com.garberex.dicom.network.Acknowledge;
import com.garberex.dicom.network.AssociationIO;
import com.garberex.dicom.network.Reject;
import com.garberex.dicom.network.ReleaseRequest;
import com.garberex.dicom.network.Request;
import com.garberex.dicom.network.ULServiceMessage;
import com.garberex.dicom.scu.AbortException;
import com.garberex.dicom.scu.AssociationRequest;
import com.garberex.dicom.scu.AssociationResult;
import com.garberex.dicom.scu.RejectException;
import com.garberex.dicom.scu.SCU;
import com.garberex.dicom.scu.SCUException;
import com.garberex.dicom.scu.SCUPresentationContext;
import com.garberex.dicom.scu.SCUProgressEvent;
import com.garberex.dicom.scu.SCUProgressListener;
import com.garberex.log.JdtLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.SocketFactory;

/**
 * Abstract SCU base class.
 */
abstract class AbstractSCU implements SCU {

	private static final JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(AbstractSCU.class);

	private String host;

	private int port;

	private String calledTitle;

	private String callingTitle;

	/** The association parameters */
	private BasicAssociationRequest associationRequest;

	/** The association response */
	private BasicAssociationResult associationResult;

	/** The network socket */
	private Socket socket;

	/** The Association IO object */
	private AssociationIO associationIO;

	/** Cancel flag */
	private boolean cancelled;

	/** Registered progress listeners */
	private List progressListeners = new ArrayList();
	
	/** Factory used to create sockets */
	private SocketFactory socketFactory = SocketFactory.getDefault();

	AbstractSCU( String host, int port, String calledTitle, String callingTitle ) {
		this.host = host;
		this.port = port;
		this.calledTitle = calledTitle;
		this.callingTitle = callingTitle;
	}

	/**
	 * @see com.garberex.dicom.scu.SCU#associate()
	 * @see com.garberex.dicom.scu.SCU#associate(com.garberex.dicom.scu.AssociationRequest)
	 */
	public AssociationResult associate() throws IOException, SCUException {
		// Uses the request kept by createAssociationRequest, so that method must run first;
		// release also clears it.
		return associate(associationRequest);
	}

	public AssociationResult associate( AssociationRequest associationRequest ) throws IOException, SCUException {
		checkNotCancelled();

		boolean associated = false;
		// build a correct Request PDU
		try {
			// build socket and streams
			if (socket != null) {
				// A socket left over from an earlier association is closed before a new one is
				// made.
				closeSocket();
			}
			socket = socketFactory.createSocket();
			startPhase(1);
			socket.connect(new InetSocketAddress(host, port));
			associationIO = new AssociationIO(socket.getInputStream(), socket.getOutputStream());
			endPhase(1);

			// build request
			Request request = new Request();
			request.setCalledTitle(calledTitle);
			request.setCallingTitle(callingTitle);
			// Proposes a maximum PDU size of 1 << 15, that is 32768 bytes.
			request.setMaxPduSize(0x1 << 15);

			SCUPresentationContext[] ctxs = associationRequest.getPresentationContexts();
			for (int i = 0; i < ctxs.length; i++) {
				SCUPresentationContext ctx = ctxs[i];
				// Each proposed context offers exactly one transfer syntax.
				request.addPresentationContext(ctx.getPresentationContextId(), ctx.getAbstractSyntax(), new UIDEntry[]{ctx.getTransferSyntax()});
			}

			startPhase(2);
			associationIO.write(request);
			endPhase(2);

			// read response
			startPhase(3);
			ULServiceMessage responseMessage = associationIO.read();
			endPhase(3);

			switch (responseMessage.getMessageType()) {
			case 1002:
				Acknowledge acknowledge = Acknowledge.class.cast(responseMessage);
				// The result copies the request's contexts and items; the context objects
				// themselves are shared, so the acknowledged results also show up through the
				// request that was passed in.
				associationResult = new BasicAssociationResult(associationRequest, acknowledge);
				break;
			case 1003:
				Reject reject = Reject.class.cast(responseMessage);
				throw new RejectException(reject);
			case 1007:
				Abort abort = Abort.class.cast(responseMessage);
				throw new AbortException(abort);
			default:
				throw new SCUException("unexpected message type read: " + responseMessage.getMessageType());
			}
			// Reached only after an acknowledge; every other path, including RejectException,
			// AbortException and I/O errors, leaves this false.
			associated = true;
		}
		catch (DicomException dE) {
			throw new SCUException(dE);
		}
		finally {
			// On any failure the connection is closed here and associationIO is cleared, so no
			// half-open socket is kept.
			if (!associated && socket != null) {
				closeSocket();
			}
		}

		return associationResult;
	}

	/**
	 * Close errors are only logged, so this can run on cleanup paths without hiding the original
	 * exception.
	 */
	private void closeSocket() {
		try {
			socket.close();
		}
		catch (IOException e) {
			logger.debug("error closing socket", e);
		}
		socket = null;
		associationIO = null;
	}

	public void release() throws IOException, SCUException {
		checkNotCancelled();

		// There is nothing to release when no association is open, for example before associate or
		// after a failed one.
		if (associationIO == null) {
			return;
		}

		try {
			// send release-request
			startPhase(6);
			ReleaseRequest req = new ReleaseRequest();
			associationIO.write(req);
			endPhase(6);

			// read release-response
			startPhase(7);
			ULServiceMessage message = associationIO.read();
			endPhase(7);
			// The finally block still closes the connection when the reply type is wrong.
			if (message.getMessageType() != 1006) {
				throw new SCUException("unexpected pdu received in association release: " + message);
			}
		}
		catch (DicomException e) {
			throw new SCUException(e);
		}
		finally {
			// Clears all association state, including the stored request, so a later associate()
			// needs a fresh createAssociationRequest.
			socket.close();
			socket = null;
			associationIO = null;
			associationResult = null;
			associationRequest = null;
		}
	}

	/**
	 * When releaseFirst is set, it tries an orderly release first and only logs failures; that
	 * release still passes checkNotCancelled because the flag is set last. The socket is closed
	 * but the field is not cleared, and the flag is never reset.
	 */
	public synchronized void cancel( boolean releaseFirst ) {
		try {
			if (releaseFirst && socket != null && associationIO != null) {
				release();
			}
		}
		catch (Exception e) {
			logger.debug("error releasing association", e);
		}
		if (socket != null) {
			try {
				socket.close();
			}
			catch (IOException e) {
				logger.debug("error closing socket", e);
			}
		}
		cancelled = true;
	}

	public synchronized boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Guard at the start of associate and release; it throws SCUException once cancel has run.
	 */
	protected synchronized void checkNotCancelled() throws SCUException {
		if (isCancelled()) {
			throw new SCUException("scu cancelled");
		}
	}

	public synchronized void addSCUProgressListener( SCUProgressListener listener ) {
		progressListeners.add(listener);
	}

	public synchronized void removeSCUProgressListener( SCUProgressListener listener ) {
		progressListeners.remove(listener);
	}

	public AssociationRequest createAssociationRequest() throws SCUException {
		associationRequest = new BasicAssociationRequest();
		configureRequest(associationRequest);
		return associationRequest;
	}

	protected abstract void configureRequest( BasicAssociationRequest request );

	/**
	 * Phase code 1 marks the start of a step.
	 */
	protected synchronized void startPhase( int phaseID ) {
		fireProgress(phaseID, 1);
	}

	/**
	 * Phase code 2 marks the end of the same step.
	 */
	protected synchronized void endPhase( int phaseID ) {
		fireProgress(phaseID, 2);
	}

	/**
	 * Any other phaseCode throws IllegalArgumentException. Listeners run in registration order
	 * while this object's lock is held, and an exception from a listener stops the loop and
	 * reaches the network step that fired it.
	 */
	protected synchronized void fireProgress( int phaseID, int phaseCode ) {
		if (!(phaseCode == 1 || phaseCode == 2)) {
			throw new IllegalArgumentException("phase param is wrong");
		}
		SCUProgressEvent event = new SCUProgressEvent(phaseID, phaseCode);
		logger.debug(event);
		for (Iterator iter = progressListeners.iterator(); iter.hasNext();) {
			SCUProgressListener listener = (SCUProgressListener) iter.next();
			listener.onSCUProgress(event);
		}
	}

	protected AssociationIO getAssociationIO() {
		return associationIO;
	}

	protected BasicAssociationResult getAssociationResult() {
		return associationResult;
	}

	/**
	 * Needs an open association, because associationIO is null before associate and after a
	 * release or a failed associate; the connection itself stays open.
	 */
	public void abort( int source, int reason ) throws IOException, SCUException {
		try {
			Abort abort = new Abort(source, reason);
			associationIO.write(abort);
		}
		catch (DicomException e) {
			throw new SCUException(e);
		}
	}

	/**
	 * @return the Factory to create Sockets
	 */
	public SocketFactory getSocketFactory() {
		return socketFactory;
	}

	/**
	 * Sets the Factory to create Sockets.<i>SCU.associate()
	 * </i> will use this factory to create new Sockets. Note that the default
	 * is <code>SocketFactory.getDefault()</code>.
	 * 
	 * @param socketFactory the Factory to create Sockets.
	 */
	public void setSocketFactory(SocketFactory socketFactory) {
		// Takes effect on the next associate call; an existing socket is not affected.
		this.socketFactory = socketFactory;
	}
}
