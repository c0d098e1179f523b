package com.syvetia.icomp.core.io;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * A simple reader thread that reads input steam completely, writing the output to
 * nowhere. This is usefull to keep an input stream of a process flushed to avoid
 * problems with the process when it writes to the same stream.
 * <p>
 * The thread terminates only when it cannot read anything from the input more,
 * i.e. when the <code>InputStream.read()</code> returns <code>-1</code>.
 */
public class FlushReader implements Runnable
{
    /**
     * The default buffer size.
     */
    public static final int DEFAULT_BUF_SIZE = 128;


    /**
     * Protected variable used for logging.
     */ 
    protected static final Logger LOGGER = Logger.getLogger();


    /**
     * The input stream to be read.
     */
    private final InputStream mInput;

    /**
     * The size of the buffer used to read data from the input stream.
     */
    private final int mBufSize;

    /**
     * The listener that will be called if the reader has finished reading data.
     */
    private final FlushReaderListener mListener;


    /**
     * Create a new reader reading from an input stream.
     *
     * @param pInput 
     *  The input stream to be read.
     *  May not be null.
     * @param pListener
     *  The listener that will be called if the reader has finished reading data.
     *  May be null.
     */
    public FlushReader(InputStream pInput, FlushReaderListener pListener) {
        this(pInput, DEFAULT_BUF_SIZE, pListener);
    }


    /**
     * Create a new reader reading from an input stream.
     *
     * @param pInput 
     *  The input stream to be read.
     *  May not be null.
     * @param pBufSize 
     *  The size of the buffer used to read data from the input stream.
     *  May not be 0 or negative.
     * @param pListener
     *  The listener that will be called if the reader has finished reading data.
     *  May be null.
     */
    public FlushReader(InputStream pInput, int pBufSize, FlushReaderListener pListener) {
        Assert.notNull(pInput, "The input may not be null.");
        // Zero is rejected because read() with an empty buffer returns 0 and never -1, so the loop
        // in run would never end.
        Assert.isTrue(pBufSize > 0, "The buffer size must be positive.");
        mInput = pInput;
        mBufSize = pBufSize;
        mListener = pListener;
    }


    /**
     * Implements Runnables.run();
     * The thread terminates when the input stream cannot be read anymore, i.e. when
     * <code>InputStream.read</code> returns <code>-1</code>.
     */
    @Override
    public void run() {
        try {
            // The bytes that are read are thrown away. Only draining the stream until
            // end-of-stream matters here.
            byte[] buf = new byte[mBufSize];
            while (mInput.read(buf) >= 0);
        } catch (IOException e) {
            // Read errors are treated as the end of the stream, so they are logged at debug level
            // and not rethrown.
            LOGGER.debug("Finish reading because of exception.", e);
        } finally {
            // The listener is called exactly once, whether the reader ends normally, through an
            // IOException, or through a runtime exception.
            if (mListener != null) {
                mListener.nothingMoreToRead(this);
            }
        }
    }


    /**
     * The interface for the listener of a Flush Reader.
     */
    public static interface FlushReaderListener {
        /**
         * Called when the reader has finished to run and there is nothing more to read.
         *
         * @param pWho
         *  The reader that finished running.
         */
        public void nothingMoreToRead(FlushReader pWho);
    }
}
