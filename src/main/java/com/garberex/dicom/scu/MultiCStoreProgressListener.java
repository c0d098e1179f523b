package com.garberex.dicom.scu;

import com.garberex.dicom.DicomObject;

/**
 * Told of the progress of storing several items.
 */
public interface MultiCStoreProgressListener {

	/**
	 * The total bytes of all items, to compare with the running count in bytesSent.
	 */
	void bytesTotal(long bytes);

	void itemWillStore(AssociationItem item, DicomObject object);

	void itemStored(CStoreItemResult result);

	/**
	 * @param bytes the bytes sent so far
	 */
	void bytesSent(long bytes);
}
