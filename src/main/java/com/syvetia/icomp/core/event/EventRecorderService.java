package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.util.Assert;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.LinkedList;
import java.util.List;

/**
 * This keeps only the most recent events in memory, and writes them as an XML file when the
 * service stops.
 */
public class EventRecorderService extends AbstractService implements EventReceiver {
    /**
     * The default size of the event ring-buffer if no size is given.
     */
    public static final int DEFAULT_BUFFER_SIZE = 100;


    /**
     * Method to setup the size of the ring-buffer.
     * 
     * @param pSize
     *            The number of events the ring-buffer will hold.
     */
    public void setBufferSize(int pSize) {
        // No lower bound is checked. With a size of 0 or less, the equality test in receive never
        // holds and the buffer grows without limit.
        mSize = pSize;
    }

    /**
     * Setup the file-name to write to.
     * 
     * @param pFilename
     *            The file-name.
     */
    public void setFilename(String pFilename) {
        mFilename = pFilename;
    }

    /**
     * Setup the XML-serializer used to write the file.
     * 
     * @param pXmlSerializer
     *            The XML-serializer.
     */
    public void setXmlSerializer(EventConverter<String> pXmlSerializer) {
        mXmlSerializer = pXmlSerializer;
    }


    @Override
    public Service.Category getCategory() {
        return Service.Category.QUEUE;
    }


    @Override
    protected void beforeStart() throws Exception {
        super.beforeStart();

        Assert.notNull(mXmlSerializer, "The XML serializer must be configured.");
        Assert.notNull(mFilename, "The file name must be configured.");

        File file = new File(mFilename);
        if (file.exists()) {
            // The file is only checked here. It is opened and truncated in doStop.
            Assert.isTrue(file.canWrite(), "Cannot overwrite file %s.", mFilename);
        } else {
            // Creating the file at start makes a path that cannot be written fail early, not at
            // shutdown.
            Assert.isTrue(file.createNewFile(), "Cannot create file %s.", mFilename);
            Assert.isTrue(file.canWrite(), "Cannot write file %s.", mFilename);
        }
    }

    @Override
    protected void doStart() {
        // nothing to be done
    }

    @Override
    protected void doStop() throws Exception {
        try {
            // The file is rewritten on every stop, and only the events still in the buffer are
            // kept.
            PrintWriter writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                    mFilename), "UTF-8")));
            try {
                writer.println("<events>");
                synchronized (mBuffer) {
                    for (Event e : mBuffer) {
                        // The serializer's fromEvent returns an XML document for an event; its
                        // declaration is dropped to make it an element of <events>, one line per event.
                        writer.println(mXmlSerializer.fromEvent(e).replaceFirst("^<\\?xml[^>]*\\?>\\s*", ""));
                    }
                }

                writer.print("</events>");
                writer.flush();
            } finally {
                writer.close();
            }

            // The buffer is cleared only after a successful write, so on failure the events stay
            // for the next stop.
            mBuffer.clear();
        } catch (Exception e) {
            getExceptionHandler().handle(this, "Cannot write file %s.", e, mFilename);
        }
    }

    @Override
    public void receive(Event pEvent) {
        // Dropping the oldest entry once full keeps at most mSize events. The events come from
        // several threads (timers, queues), so the buffer is taken under its lock.
        synchronized (mBuffer) {
            if (mBuffer.size() == mSize) {
                mBuffer.remove(0);
            }

            mBuffer.add(pEvent);
        }
    }


    /**
     * The number of events the ring-buffer will hold.
     */
    private int mSize = DEFAULT_BUFFER_SIZE;

    /**
     * The file to write to.
     */
    private String mFilename;

    /**
     * Ring-buffer to store the last events in.
     */
    private final List<Event> mBuffer = new LinkedList<Event>();

    /**
     * XML-serializer to marshal the XML representation.
     */
    private EventConverter<String> mXmlSerializer;
}
