package com.garberex.dicom.network;

/**
 * Told how many bytes of a data set each P-DATA-TF PDU sent.
 */
public interface ProgressListener {

    void bytesWritten(long bytes);
}
