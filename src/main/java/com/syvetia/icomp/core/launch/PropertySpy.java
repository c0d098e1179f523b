package com.syvetia.icomp.core.launch;

import java.io.PrintStream;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

/** Utility launch listener simply dumping all properties to a stream in alphabetical order before container startup. */
public class PropertySpy extends LaunchAdapter {

    /** Print stream receiving the property dump. */
    private final PrintStream mDebugOutput;

    /** Create a property spy that dumps to system output. */
    public PropertySpy() {
        this(System.out);
    }

    /**
     * Create a property spy that dumps to the given stream.
     *
     * @param pDebugOutput spy output.
     */
    public PropertySpy(PrintStream pDebugOutput) {
        mDebugOutput = pDebugOutput;
    }

    /** {@inheritDoc} */
    @Override public void containerStarting(Properties pProperties) {
        super.containerStarting(pProperties);
        // A null stream turns the spy into a no-op instead of failing.
        if (mDebugOutput != null) {
            mDebugOutput.println("Begin property dump:");
            // The keys are copied into a sorted set so the dump is in alphabetical order; this
            // assumes every key is comparable, which holds when all keys are Strings.
            Set<Object> names = new TreeSet<>(pProperties.keySet());
            for (Object name : names) {
                // The cast fails on a non-String key; getProperty also returns null for a
                // non-String value, printed as "null".
                mDebugOutput.println(name + "=" + pProperties.getProperty((String) name));
            }
            mDebugOutput.println("End property dump.");
        }
    }
}
