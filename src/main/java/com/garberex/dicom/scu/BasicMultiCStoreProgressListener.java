/*
 * Logs store progress at debug level: the total bytes, each item before it is stored under its SOP
 * instance UID, each result with its status, and the running count of bytes sent. It keeps no
 * state.
 */
package com.garberex.dicom.scu;

import com.garberex.dicom.DicomObject;
import com.garberex.dicom.Jdt;
import com.garberex.log.JdtLogger;

/**
 * The default store listener: logs the progress.
 */
public class BasicMultiCStoreProgressListener implements MultiCStoreProgressListener {

	private static final JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(BasicMultiCStoreProgressListener.class);

	public void bytesTotal(long bytes) {
		logger.debug(bytes + " bytes to store");
	}

	public void itemWillStore(AssociationItem item, DicomObject object) {
		logger.debug("storing " + item.getSOPInstanceUID());
	}

	public void itemStored(CStoreItemResult result) {
		// Reaches through the result's association item to name the instance that was stored.
		logger.debug("stored " + result.getAssociationItem().getSOPInstanceUID() + ", status " + result.getStatus());
	}

	public void bytesSent(long bytes) {
		logger.debug(bytes + " bytes sent");
	}
}
