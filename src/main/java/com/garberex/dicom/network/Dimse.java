/*
 * Holds one DIMSE message: its command, its presentation context ID and an optional data set. A
 * received message carries only an input stream, which getDataSet parses once with the transfer
 * syntax set by AssociationIO.read and then caches. A message built for sending carries the
 * DicomObject directly.
 */
package com.garberex.dicom.network;

import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A DIMSE message: a <tt>Command</tt> object for a presentation context,
 * optionally followed by a data set, which is either held as a
 * <tt>DicomObject</tt> or read lazily from an input stream.
 */
public class Dimse implements ULServiceMessage
{
    private int presentationContextId;
    private Command command;
    private DicomObject dataSet;
    /**
     * Non-null only until getDataSet has parsed it; after that the cached dataSet is used.
     */
    private InputStream dataSetInputStream;
    private OutputStream dataSetOutputStream;
    private int datasetTransferSyntax;
    private boolean deferredWriting = false;

    Dimse(int pcId, Command cmd, InputStream inputStream)
    {
        this.presentationContextId = pcId;
        this.command = cmd;
        this.dataSetInputStream = inputStream;
        datasetTransferSyntax = datasetTransferSyntax;
    }

    public Dimse(int pcId, Command cmd, DicomObject ds)
    {
        this.presentationContextId = pcId;
        this.command = cmd;
        this.dataSet = ds;
    }
    
    /* (non-Javadoc)
     * @see com.garberex.dicom.network.ULServiceMessage#getMessageType()
     */
    @Override
    public int getMessageType()
    {
        // The same value AssociationIO checks to tell DIMSE messages apart from association PDUs.
        return 1004;
    }

    public int getPresentationContextId()
    {
        return presentationContextId;
    }

    public Command getCommand()
    {
        return command;
    }

    public DicomObject getDataSet() throws IOException, DicomException
    {
        if(dataSet != null)
            return dataSet;
        if(dataSetInputStream == null)
            return null;
        // Parsing consumes the stream, so it is closed and cleared, and later calls return the
        // cached object.
        dataSet = new DicomObject();
        dataSet.read(dataSetInputStream, datasetTransferSyntax, true);
        dataSetInputStream.close();
        dataSetInputStream = null;
        return dataSet;
    }

    boolean hasDataSet()
    {
        // Also true before parsing, so this check never reads the stream.
        return dataSet != null || dataSetInputStream != null;
    }

    public InputStream getDataSetInputStream()
    {
        return dataSetInputStream;
    }

    void setDatasetTransferSyntax(int i)
    {
        datasetTransferSyntax = i;
    }

    public OutputStream getDataSetOutputStream()
    {
        return dataSetOutputStream;
    }

    void setDataSetOutputStream(OutputStream os)
    {
        dataSetOutputStream = os;
    }

    
    public boolean isDeferredWriting()
    {
        return deferredWriting;
    }

    public void setDeferredWriting(boolean deferredWriting)
    {
        this.deferredWriting = deferredWriting;
    }

}
