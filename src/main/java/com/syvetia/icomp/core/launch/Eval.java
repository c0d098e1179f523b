package com.syvetia.icomp.core.launch;

import com.syvetia.icomp.core.util.NullOutputStream;

import java.io.PrintStream;
import java.util.List;

/**
 * This class is a main that evaluates properties and returns their value to System.out.
 * <p>
 * The purpose of this is to be able to inject container properties into scripts used to start other containers.
 * <p>
 * Typical script is: <pre>
 * java -cp <this-container>.jar -EVAL=filter.0 <application-args>
 * </pre>
 * This script configures a launcher with the exact same parameters as another application and evaluates a property
 * from the container config. When several properties are evaluated, each one is printed as name=value.
 */
public class Eval {

    /** Property prefix used to get a value. */
    static final String EVAL_PREFIX = "-EVAL=";

    /** No instance. */
    private Eval() {
    }

    /** Main method. */
    public static void main(String[] pArgs) throws Exception {
        // Diagnostic output from reading the config and building the launcher goes to a discarding
        // stream, so stdout carries only the evaluated values a calling script captures.
        PrintStream out = new PrintStream(new NullOutputStream());
        List<String> config = Launcher.readConfig(out, pArgs);
        Launcher launcher = new Launcher(out, null, config.toArray(new String[config.size()]));
        int nbEvalRequests = 0;
        // First pass only counts requests, because the output format depends on the total: one
        // request prints the bare value, several print name=value lines.
        for (String arg : pArgs) {
            // The prefix match ignores case, so "-eval=x" also counts; the property name after the
            // prefix keeps its case.
            if (arg.toUpperCase().startsWith(EVAL_PREFIX)) {
                nbEvalRequests++;
            }
        }
        for (String arg : pArgs) {
            if (arg.toUpperCase().startsWith(EVAL_PREFIX)) {
                String propertyName = arg.substring(EVAL_PREFIX.length());
                // A property missing from the container config prints as the text "null" rather
                // than failing.
                String propertyValue = launcher.getContainerProperties().getProperty(propertyName);
                if (nbEvalRequests > 1) {
                    System.out.println(propertyName + "=" + propertyValue);
                } else {
                    System.out.println(propertyValue);
                }
            }
        }
        if (nbEvalRequests > 0) {
            return;
        }
    }
}
