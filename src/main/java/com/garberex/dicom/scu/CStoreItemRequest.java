package com.garberex.dicom.scu;

import java.io.File;

/**
 * A file to store, with the identifiers known without reading it.
 */
public interface CStoreItemRequest {

    File getFile();

    String getStudyInstanceUID();

    String getSopInstanceUID();

    String getPatientID();

    String getSopClass();

    String getTranferSyntax();
}
