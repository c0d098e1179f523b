package com.syvetia.icomp.core.launch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/**
 * Utility launch listener simply dumping all properties to all.properties stream in alphabetical order before container
 * startup.
 */
public class PropertyWritter extends LaunchAdapter {

    /** Print stream receiving the property dump. */
    private final PrintStream mDebugOutput;

    /**
     * Create a property writer that appends to the all.properties file of the working directory.
     *
     * @throws IOException if the file cannot be opened.
     */
    public PropertyWritter() throws IOException {
        // Opens in append mode with autoflush and ISO-8859-1, the encoding of properties files, so
        // each start adds a dump to the same file instead of overwriting it.
        this(new PrintStream(
                new FileOutputStream(new File("all.properties"), true), true,
                "ISO-8859-1"));
    }

    /**
     * Create a property writer that dumps to the given stream.
     *
     * @param pDebugOutput
     *            writer output.
     */
    public PropertyWritter(PrintStream pDebugOutput) {
        mDebugOutput = pDebugOutput;
    }

    /** {@inheritDoc} */
    @Override
    public void containerStarting(Properties pProperties) {
        super.containerStarting(pProperties);
        // A null stream disables the dump; unlike the spy, no begin and end markers are written,
        // so successive dumps are not delimited in the file.
        if (mDebugOutput != null) {
            // Sorted copy of the keys gives alphabetical, reproducible output; non-String keys
            // would fail the cast below.
            Set<Object> names = new TreeSet<>(pProperties.keySet());
            for (Object name : names) {
                mDebugOutput.println(
                        name + "=" + pProperties.getProperty((String) name));
            }
        }
    }
}
