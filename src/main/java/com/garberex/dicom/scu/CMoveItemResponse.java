package com.garberex.dicom.scu;

import com.garberex.dicom.DicomObject;
import com.garberex.dicom.network.Command;
import com.garberex.dicom.network.DimseStatus;

/**
 * One C-MOVE response: its status and sub-operation counts.
 */
public interface CMoveItemResponse {

    Command getResponse();

    DimseStatus getStatusCode();

    int getRemainingSuboperations();

    int getCompletedSuboperations();

    int getFailedSuboperations();

    int getWarningSuboperations();

    boolean isPending();

    boolean isLastReponse();

    DicomObject getDataset();

    String[] getFailedSOPInstances();
}
