/*
 * Collects bytes written to it and, on each flush, decodes them with the platform default charset.
 * It then appends the text to its own text area on the Swing event thread and moves the caret to
 * the end. attach starts a thread that pumps an InputStream into the journal chunk by chunk,
 * flushing after every chunk so output shows up as it arrives.
 */
package com.syvetia.icompx.ui.util;

import com.syvetia.icomp.core.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** An in-application console that visualizes progress */
public class Journal extends ByteArrayOutputStream
{
    public Journal()
    {
        // Initial capacity only; the buffer grows as needed, and attach sizes its read buffer from
        // it.
        super(200);
    }

    /** Text area to be used in GUI target */
    public JTextArea getTextArea()
    {
        return mTextArea;
    }

    @Override
    public synchronized void flush() throws IOException
    {
        final JTextArea area = mTextArea;
        final String text = toString(Charset.defaultCharset().name());
        // Emptying the buffer right after decoding keeps the next flush from appending the same
        // text again.
        reset();

        // Swing is not thread safe!
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                area.append(text);
                area.setCaretPosition(area.getDocument().getLength());
            }
        });
        
        reset();
    }

    /** Copies bytes from an InputStream to journal in a thread */
    public void attach(final InputStream pInputStream)
    {
        new Thread()
        {
            public void run()
            {
                try
                {
                    final byte[] buffer = new byte[buf.length];
                    int nb;
                    // read returns -1 at end of stream, which ends the loop and the thread.
                    while ((nb = pInputStream.read(buffer)) >= 0)
                    {
                        write(buffer, 0, nb);
                        flush();
                    }
                }
                catch (IOException exc)
                {
                    LOGGER.warn("Unable to copy input stream", exc);
                }
            }
        }.start();
    }

    private JTextArea mTextArea = new JTextArea(20, 80);
    private static final Logger LOGGER = Logger.getLogger(Journal.class);
}
