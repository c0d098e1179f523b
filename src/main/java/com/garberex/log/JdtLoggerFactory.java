package com.garberex.log;

/**
 * Creates the toolkit's loggers.
 */
public class JdtLoggerFactory {

    public JdtLogger getJdtLogger(Class<?> forClass) {
        // Makes a new wrapper on each call, but log4j returns the same logger for each class.
        return new JdtLogger(forClass);
    }
}
