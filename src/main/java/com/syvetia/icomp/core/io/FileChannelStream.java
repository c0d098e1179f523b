package com.syvetia.icomp.core.io;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.NullOutputStream;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A implementation of a channel that reads to and writes from files.
 * The input and output files are set explicitely.
 * If the output file is set to null, the output stream will throw away all output data.
 * If the input file is not set, the input stream has no data right from the beginning.
 * If the input file is set, but not in existence right at the open operation, 
 * the open operation will cause an exception.
 * If either one of these files change after the open operation, the result is undefined.
 */
public class FileChannelStream implements ChannelStream
{
    /**
     * The file used to read the input.
     * May be null.
     */
    private String mInputFile = null;
    
    /**
     * The file used to write the output to.
     * May be null.
     */
    private String mOutputFile = null;


    /**
     * The input stream that way read the data from the other side, null if the
     * channel is closed.
     */
    private InputStream mInputStream;

    /**
     * The output stream to which the data is sent to the other side, null if 
     * the channel is closed.
     */
    private OutputStream mOutputStream;

    /**
     * Open the channel.
     * The files are opened.
     *
     * @exception java.io.IOException 
     *   if the files could not be opened.
     */
    @Override
    public void open() throws IOException {
        synchronized(this) {
            Assert.state(!isOpen(), "The channel is already open.");

            // The output is created first, so if the input cannot be created, the already-open
            // output is closed before the exception is rethrown. That way nothing is left open.
            OutputStream os = createOutputStream();
            InputStream is;
            try {
                is = createInputStream();
            } catch (IOException e) {
                os.close();
                throw e;
            }
            // The streams are published only after both exist, which means that after a failed
            // open the channel still reports closed.
            mInputStream = is;
            mOutputStream = os;
        }
    }


    /**
     * Create an input stream on the input file.
     *
     * @exception java.io.IOException if the input stream could not be created.
     */
    protected InputStream createInputStream() throws IOException {
        String inputFile = getInputFile();
        // With no input file, the input is an empty stream whose first read returns -1.
        return inputFile == null ? new ByteArrayInputStream(new byte[0]) :
                                   new FileInputStream(inputFile);
    }


    /**
     * Create an output stream on the output file.
     *
     * @exception java.io.IOException if the output stream could not be created.
     */
    protected OutputStream createOutputStream() throws IOException {
        String outputFile = getOutputFile();
        if (outputFile != null) {
            return new FileOutputStream(outputFile);
        }
        else {
            // With no output file, written data is discarded.
            return new NullOutputStream();
        }
    }

    /**
     * Close the channel, close the input and output files.
     * The input and output files are closed.
     *
     * @exception java.io.IOException 
     *   if the files could not be closed.
     */
    @Override
    public void close() throws IOException {
        // The fields are cleared under the lock, and the streams are closed outside it, so a slow
        // close never blocks isOpen or the getters. A second close, or a close on a channel that
        // was never opened, does nothing.
        InputStream is;
        OutputStream os;
        synchronized (this) {
            is = mInputStream;
            os = mOutputStream;
            mInputStream = null;
            mOutputStream = null;
        }

        // The output stream alone marks the channel as open, and both streams are always set
        // together. The finally block makes sure the output is closed even when closing the input
        // throws.
        if (os != null) {
            try {
                is.close();
            }
            finally {
                os.close();
            }
        }
    }


    /**
     * Return whether the channel is open.
     * 
     * @return True if the channel is open.
     */
    @Override
    public synchronized boolean isOpen() {
        // The output stream being non-null is what defines the open state.
        return mOutputStream != null;
    }


    /**
     * Get the name of the input file.
     *
     * @return the file name, may be null.
     */
    public String getInputFile() {
        return mInputFile;
    }


    /**
     * Set the name of the input filename.
     *
     * @param pInputFile the file name, may be null.
     */
    public void setInputFile(String pInputFile) {
        mInputFile = pInputFile;
    }


    @Override
    public synchronized InputStream getInputStream() {
        Assert.state(isOpen(), "The channel is not open.");

        return mInputStream;
    }



    /**
     * Get the name of the output file.
     * 
     * @return the file name, may be null.
     */
    public String getOutputFile() {
        return mOutputFile;
    }


    /**
     * Set the name of the output file.
     * 
     * @param pOutputFile the file name, may be null.
     */
    public void setOutputFile(String pOutputFile) {
        mOutputFile = pOutputFile;
    }
    
    
    /**
     * Implements the getOutputStream() method from ChannelStream.
     * The channel must be open.
     * 
     * @return the output stream.
     */
    @Override
    public synchronized OutputStream getOutputStream() {
        Assert.state(isOpen(), "The channel is not open.");

        return mOutputStream;
    }


    /**
     * Implement Object.toString();
     */
    @Override
    public String toString() {
        return "{File <" + mInputFile + " >" + mOutputFile + "}";
    }
}
