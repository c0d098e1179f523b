/*
 * Declares C-STORE of association items with a priority and an optional progress listener. It also
 * declares execute variants that take no items and may also throw IOException; every call returns
 * the per-item results.
 */
package com.garberex.dicom.scu;

import java.io.IOException;

/**
 * Storage: C-STORE of files or DicomObjects.
 */
public interface MultiCStoreSCU extends SCU {

	MultiCStoreResult executeStore(AssociationItem[] items, int priority) throws SCUException;

	MultiCStoreResult executeStore(AssociationItem[] items, int priority, MultiCStoreProgressListener listener)
			throws SCUException;

	MultiCStoreResult execute() throws SCUException, IOException;

	MultiCStoreResult execute(int priority, MultiCStoreProgressListener listener) throws SCUException, IOException;
}
