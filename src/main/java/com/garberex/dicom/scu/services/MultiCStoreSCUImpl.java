/*
 * Sends a batch of DICOM datasets to a remote store service over one association. Each constructor
 * sets one input: in-memory objects, files or folders, or ready-made item requests.
 * configureRequest turns each input into an association item and reuses or adds a presentation
 * context for each SOP class and transfer syntax pair. Inputs that fail are still added, marked
 * EXCEPTION or NODICOM. executeStore then sends one C-STORE per valid, accepted item and collects
 * the replies, while a byte counter on the association I/O reports progress. execute builds the
 * request, associates, stores and then releases.
 */
package com.garberex.dicom.scu.services;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.DicomReader;
import com.garberex.dicom.DumpUtils;
import com.garberex.dicom.Jdt;
import com.garberex.dicom.Offsets;
import com.garberex.dicom.SOPClassUID;
import com.garberex.dicom.TransferSyntaxUID;
import com.garberex.dicom.UID;
import com.garberex.dicom.UnknownUIDException;
import com.garberex.dicom.network.Abort;
import com.garberex.dicom.network.Command;
import com.garberex.dicom.network.Dimse;
import com.garberex.dicom.network.ULServiceMessage;
import com.garberex.dicom.network.ProgressListener;
import com.garberex.dicom.scu.AbortException;
import com.garberex.dicom.scu.AssociationItem;
import com.garberex.dicom.scu.BasicMultiCStoreProgressListener;
import com.garberex.dicom.scu.CStoreItemRequest;
import com.garberex.dicom.scu.MultiCStoreProgressListener;
import com.garberex.dicom.scu.MultiCStoreResult;
import com.garberex.dicom.scu.MultiCStoreSCU;
import com.garberex.dicom.scu.SCUException;
import com.garberex.dicom.scu.SCUFactory;
import com.garberex.dicom.scu.SCUPresentationContext;
import com.garberex.log.JdtLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class MultiCStoreSCUImpl extends AbstractSCU implements MultiCStoreSCU {
	private static final JdtLogger logger5 = Jdt.getJdtLoggerFactory().getJdtLogger(MultiCStoreSCUImpl.class);

	/**
	 * Each constructor sets just one of files, objects and requests; the others stay null, and
	 * configureRequest picks its branch from them.
	 */
	private File[] files;
	
	/**
	 * Read only on the files path, to decide whether folders are walked.
	 */
	private boolean recurse;
	
	private DicomObject[] objects;
	
	private CStoreItemRequest[] requests;
	
	public MultiCStoreSCUImpl(String host, int port, String calledTitle, String callingTitle, File[] files, boolean recurse) {
		super(host, port, calledTitle, callingTitle);
		this.files = files;
		this.recurse = recurse;
	}
	
	public MultiCStoreSCUImpl(String host, int port, String calledTitle, String callingTitle, DicomObject[] objects) {
		super(host, port, calledTitle, callingTitle);
		this.objects = objects;
	}
	
	public MultiCStoreSCUImpl(String host, int port, String calledTitle, String callingTitle, CStoreItemRequest[] requests) {
		super(host, port, calledTitle, callingTitle);
		this.requests = requests;
	}
	
	/**
	 * @see com.garberex.dicom.scu.services.AbstractSCU#configureRequest(BasicAssociationRequest)
	 */
	@Override
	protected void configureRequest(BasicAssociationRequest request) {
		// objects is checked first, then files; when neither is set, the requests branch runs.
		if (objects != null) {
			for (int i = 0; i < objects.length; i++) {
				// The index is only used in the warning logged when a dataset cannot be added.
				addDicomObject(request, objects[i], i);
			}
		}
		else if (files != null) {
			for (int i = 0; i < files.length; i++) {
				addFiles(request, files[i], recurse);
			}
		}
		else {
			for (int i = 0; i < requests.length; i++) {
				addRequest(request, requests[i]);
			}
		}
	}
	
	/**
	 * Uses priority 0 and a basic listener.
	 */
	public MultiCStoreResult executeStore(AssociationItem[] items) throws SCUException {
		return executeStore(items, 0);
	}

	/**
	 * @see com.garberex.dicom.scu.MultiCStoreSCU#executeStore(AssociationItem[], int)
	 */
	public MultiCStoreResult executeStore(AssociationItem[] items, int priority) throws SCUException {
		return executeStore(items, priority, new BasicMultiCStoreProgressListener());
	}

	/**
	 * @see com.garberex.dicom.scu.MultiCStoreSCU#executeStore(AssociationItem[], MultiCStoreProgressListener)
	 */
	public MultiCStoreResult executeStore(AssociationItem[] items, MultiCStoreProgressListener listener) throws SCUException {
		return executeStore(items, 0, listener);
	}

	/**
	 * @see com.garberex.dicom.scu.MultiCStoreSCU#executeStore(AssociationItem[], int, MultiCStoreProgressListener)
	 */
	public MultiCStoreResult executeStore(AssociationItem[] items, int priority, MultiCStoreProgressListener listener) throws SCUException {
		StoreResultCollector result = new StoreResultCollector();
		long start = System.currentTimeMillis();
		// The listener gets the expected total before anything is sent, counted over the same
		// valid, accepted items that the loop below sends.
		listener.bytesTotal(totalSize(items));
		checkNotCancelled();
		BytesSentTracker sentTracker = new BytesSentTracker(listener);
		// Every write on the association I/O now adds to the tracker; the finally block detaches
		// it, so later transfers are not counted into this listener.
		getAssociationIO().addProgressListener(sentTracker);
		try {
			// Cancellation is only checked between items, so an item already being sent is
			// finished first.
			for (int i = 0; i < items.length && !isCancelled(); i++) {
				AssociationItem item = items[i];
				// Items that were rejected or marked EXCEPTION or NODICOM are skipped and get no
				// entry in the result.
				if (item.getStatus() == AssociationItem.VALID && item.isAccepted()) {
					try {
						DicomObject object = null;
						// File items are only parsed now, at send time, not while the request was
						// built.
						if (item.getItem() instanceof File) {
							object = readDicomObject((File) item.getItem());
						}
						else {
							object = (DicomObject) item.getItem();
						}
						listener.itemWillStore(item, object);
						Command command;
						try {
							command = sendCStoreRequest(object, item.getSOPInstanceUID(), item.getPresentationContext(), priority);
						}
						catch (IOException e) {
							logger5.error("I/O error while storing item " + i + ": " + e, e);
							// An I/O failure ends the whole batch, because the association can no
							// longer be relied on.
							throw new SCUException("I/O error while storing item " + i + ": " + e);
						}
						BasicCStoreItemResult itemResult = new BasicCStoreItemResult(command, item);
						listener.itemStored(itemResult);
						result.addItemResult(itemResult);
					}
					catch (SCUException e) {
						throw e;
					}
					catch (Exception e) {
						logger5.error("Unhandled Exception: " + e, e);
					}
				}
			}
		}
		finally {
			if (getAssociationIO() != null) {
				getAssociationIO().removeProgressListener(sentTracker);
			}
		}
		long elapsed = System.currentTimeMillis() - start;
		long bytesSent = sentTracker.getBytesSent();
		// Bytes per millisecond scaled to bytes per second; for example, 2,000,000 bytes in 4000
		// ms gives 500,000 bytes per second.
		double speed = bytesSent / (double) elapsed * 1000;	// per second
		result.setTotalSizeStored(bytesSent);
		result.setAverageSpeed(speed);
		return result;
	}
	
	/**
	 * @see com.garberex.dicom.scu.MultiCStoreSCU#execute()
	 */
	public MultiCStoreResult execute() throws SCUException, IOException {
		return execute(0, new BasicMultiCStoreProgressListener());
	}


	/**
	 * @see com.garberex.dicom.scu.MultiCStoreSCU#execute(int, MultiCStoreProgressListener)
	 */
	public MultiCStoreResult execute(int priority, MultiCStoreProgressListener listener) throws SCUException, IOException {
		// release sits in finally, so it runs whether associating or storing succeeds or throws.
		try {
			createAssociationRequest();
			return executeStore(associate().getAssociationItems(), priority, listener);
		}
		finally {
			release();
		}
	}
	
	/**
	 * Sums the same valid, accepted items that executeStore sends. Objects are sized by encoding
	 * for the negotiated transfer syntax; files use their length on disk, which need not match the
	 * bytes actually sent.
	 */
	private long totalSize(AssociationItem[] items) {
		long total = 0;
		for (int i = 0; i < items.length; i++) {
			AssociationItem item = items[i];
			if (item.getStatus() == AssociationItem.VALID && item.isAccepted()) {
				if (item.getItem() instanceof DicomObject) {
					total += new Offsets((DicomObject)item.getItem()).calculateSize(true, item.getPresentationContext().getTransferSyntax().getConstant(), true);
				}
				else {
					total += ((File)item.getItem()).length();
				}
			}
		}
		return total;
	}
	
	/**
	 * Needs file meta information, a media storage SOP instance UID, a study instance UID and a
	 * patient ID. The first check that fails turns the item into an EXCEPTION item instead of
	 * throwing, so one bad dataset does not stop the batch.
	 */
	private void addDicomObject(BasicAssociationRequest request, DicomObject object, int i) {
		try {
			DicomObject fmi = object.getFileMetaInformation();
			if (fmi == null) {
				throw new DicomException("not a dicom part 10 file");
			}
			String sopInstanceUid = fmi.getS(DDict.dMediaStorageSOPInstanceUID);	// media storage SOP instance UID
			if (sopInstanceUid == null) {
				throw new DicomException("SOP Instance UID not found");
			}
			String studyInstanceUid = object.getS(DDict.dStudyInstanceUID);	// study instance UID
			if (studyInstanceUid == null) {
				throw new DicomException("Study Instance UID not found");
			}
			String patientId = object.getS(DDict.dPatientID);	// patient ID
			if (patientId == null) {
				throw new DicomException("Patient ID not found");
			}
			SCUPresentationContext pc = findPresentationContext(request, fmi);
			request.addAssociationItem(new BasicAssociationItem(object, sopInstanceUid, pc));
		}
		catch (DicomException e) {
			logger5.warn("error adding dataset " + i, e);
			request.addAssociationItem(new BasicAssociationItem(object, AssociationItem.EXCEPTION, e));
		}
		catch (UnknownUIDException e) {
			logger5.warn("error adding dataset " + i, e);
			request.addAssociationItem(new BasicAssociationItem(object, AssociationItem.EXCEPTION, e));
		}
	}
	
	/**
	 * The context is keyed on the transfer syntax and media storage SOP class from the file meta
	 * information, not on the dataset body.
	 */
	private SCUPresentationContext findPresentationContext(BasicAssociationRequest request, DicomObject fmi) 
		throws DicomException, UnknownUIDException {
			String transferSyntax = fmi.getS(DDict.dTransferSyntaxUID);	// transfer syntax UID
			String sopClass = fmi.getS(DDict.dMediaStorageSOPClassUID);	// media storage SOP class UID
			return lookupPresentationContext(request, sopClass, transferSyntax);
	}

	/**
	 * Items with the same SOP class and transfer syntax share one context; a new pair gets the
	 * next context id and is added to the request. An unknown UID surfaces as UnknownUIDException,
	 * which every caller turns into an EXCEPTION item.
	 */
	private SCUPresentationContext lookupPresentationContext(BasicAssociationRequest request,
			String sopClass, String syntax) throws DicomException, UnknownUIDException {
		TransferSyntaxUID transferSyntax = (TransferSyntaxUID) UID.getUIDEntry(syntax);
		SOPClassUID sopClassUID = (SOPClassUID) UID.getUIDEntry(sopClass);
		SCUPresentationContext pc = request.getPresentationContext(sopClassUID, transferSyntax);
		if (pc ==  null) {
			pc = new BasicPresentationContext(request.nextContextId(), sopClassUID, transferSyntax);
			request.addPresentationContext(pc);
		}
		return pc;
	}

	/**
	 * A regular file is added directly. A folder is walked only when recurse is set; otherwise it
	 * is skipped and adds no item at all.
	 */
	private void addFiles(BasicAssociationRequest request, File file, boolean recurse) {
		if (file.isFile()) {
			addFile(request, file);
		}
		else if (recurse) {
			File[] children = file.listFiles();
			// Files sort before subfolders, then by name ignoring case. So a folder holding b.dcm,
			// sub and A.dcm adds A.dcm, then b.dcm, then everything under sub, depth first.
			Arrays.sort(children, new Comparator(){
					/**
					 * @see java.util.Comparator#compare(Object, Object)
					 */
					public int compare(Object arg0, Object arg1) {
						File f1 = (File)arg0;
						File f2 = (File)arg1;
						if (f1.isFile() && f2.isDirectory()) {
							return -1;
						}
						else if (f1.isDirectory() && f2.isFile()) {
							return 1;
						}
						return  ((File)arg0).getName().compareToIgnoreCase(((File)arg1).getName());
					}
				});
			for (int i = 0; i < children.length; i++) {
				addFiles(request, children[i], recurse);
			}
		}
	}

	private void addFile(BasicAssociationRequest request, File file) {
		BufferedInputStream is = null;
		try {
			is = new BufferedInputStream(new FileInputStream(file));
			// The mark lets the stream rewind after the DICOM check, so the full read below starts
			// again from the first byte.
			is.mark(150);
			DicomReader reader = new DicomReader();
			if (!reader.checkIfDicomFile(is)) {
				// A file that is not DICOM is still recorded, as a NODICOM item, so the caller can
				// report it.
				request.addAssociationItem(new BasicAssociationItem(file, AssociationItem.NODICOM));
			}
			else {
				is.reset();
				// Only the file meta information is used here; the dataset is read again from the
				// file at send time.
				DicomObject fmi = reader.read(is, false).getFileMetaInformation();
				if (fmi == null) {
					throw new DicomException("not a dicom part 10 file");
				}
				String sopInstanceUid = fmi.getS(DDict.dMediaStorageSOPInstanceUID);	// media storage SOP instance UID
				if (sopInstanceUid == null) {
					throw new DicomException("SOP Instance UID not found");
				}
				SCUPresentationContext pc = findPresentationContext(request, fmi);
				request.addAssociationItem(new BasicAssociationItem(file, sopInstanceUid, pc));
			}
		}
		catch (IOException e) {
			logger5.warn("error adding file " + file.getAbsolutePath(), e);
			request.addAssociationItem(new BasicAssociationItem(file, AssociationItem.EXCEPTION, e));
		}
		catch (DicomException e) {
			logger5.warn("error adding file " + file.getAbsolutePath(), e);
			request.addAssociationItem(new BasicAssociationItem(file, AssociationItem.EXCEPTION, e));
		}
		catch (UnknownUIDException e) {
			logger5.warn("error adding file " + file.getAbsolutePath(), e);
			request.addAssociationItem(new BasicAssociationItem(file, AssociationItem.EXCEPTION, e));
		}
		finally {
			// The stream is closed on every path; a failure to close is ignored because the item
			// has already been recorded.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * Uses the SOP class, transfer syntax and instance UID given in the request without opening
	 * the file; the file is only read when it is sent.
	 */
	private void addRequest(BasicAssociationRequest request, CStoreItemRequest item) {
		try {
			SCUPresentationContext pc = lookupPresentationContext(request, item.getSopClass(), item.getTranferSyntax());
			request.addAssociationItem(new BasicAssociationItem(item.getFile(), item.getSopInstanceUID(), pc));
		}
		catch (DicomException e) {
			logger5.warn("error adding file " + item.getFile().getAbsolutePath(), e);
			request.addAssociationItem(new BasicAssociationItem(item.getFile(), AssociationItem.EXCEPTION, e));
		}
		catch (UnknownUIDException e) {
			logger5.warn("error adding file " + item.getFile().getAbsolutePath(), e);
			request.addAssociationItem(new BasicAssociationItem(item.getFile(), AssociationItem.EXCEPTION, e));
		}
	}
	
	/**
	 * Reads the whole file into one object and closes the stream even when reading throws.
	 */
	private DicomObject readDicomObject(File file) throws IOException, DicomException {
		DicomReader reader = new DicomReader();
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			return reader.read(is);
		}
		finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}
	
	/**
	 * Builds a C-STORE request with a new message id, the context's abstract syntax and the given
	 * priority. It writes the command and dataset on that context and then blocks for a single
	 * reply, whose command is returned.
	 */
	private Command sendCStoreRequest(DicomObject object, String sopInstanceUID, SCUPresentationContext pc, int priority) throws DicomException, IOException, SCUException {
		Command command = Command.createCStoreReq(
				SCUFactory.getMessageID(),									
				pc.getAbstractSyntax().getConstant(),
				priority,
				sopInstanceUID);
		Dimse dimse = new Dimse(pc.getPresentationContextId(), command, object);
		// phase 9 covers writing the request, phase 10 reading the response
		startPhase(9); 
		getAssociationIO().write(dimse);
		endPhase(9);
		startPhase(10);
		ULServiceMessage message = getAssociationIO().read();
		endPhase(10);
		switch (message.getMessageType()) {
		case 1004:	// DIMSE
			Dimse response = (Dimse) message;
			DumpUtils utils = new DumpUtils(true, false);
			StringBuffer sb = new StringBuffer();
			utils.dump(response.getCommand(), sb);
			return response.getCommand();
		case 1007:	// abort
			logger5.error("abort received when expecting dimse: " + message);
			// An abort from the peer ends the store as an AbortException.
			throw new AbortException((Abort) message);
		default:
			// Any other message where a reply was expected is treated as a protocol error and ends
			// the batch.
			logger5.error("unexpected pdu received when expecting dimse: " + message);
			throw new SCUException("unexpected pdu received when expecting dimse: " + message);
		}
	}
	
	/**
	 * Turns the per-write byte counts from the association I/O into a running total for the
	 * progress listener.
	 */
	private class BytesSentTracker implements ProgressListener {
		
		private long bytesSent;
		
		private MultiCStoreProgressListener listener;
		
		private BytesSentTracker(MultiCStoreProgressListener listener) {
			super();
			this.bytesSent = 0;
			this.listener = listener;
		}

		/**
		 * @see com.garberex.dicom.network.ProgressListener#bytesWritten(long)
		 */
		public void bytesWritten(long num) {
			this.bytesSent += num;
			// The listener gets the running total, not the size of this write; writes of 1000 and
			// then 500 bytes report 1000 and then 1500.
			listener.bytesSent(bytesSent);
		}

		public long getBytesSent() {
			return bytesSent;
		}
	}
}
