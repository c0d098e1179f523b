package com.garberex.log;

import org.apache.log4j.Logger;

/**
 * The toolkit's logger: hands its messages on to log4j, under the name of the class it logs for.
 */
public class JdtLogger {

    private final Logger logger;

    JdtLogger(Class<?> forClass) {
        // The logger is named after the class, so log4j settings per package or class apply.
        // Messages pass as objects, and log4j turns them into text only when the level is enabled.
        logger = Logger.getLogger(forClass);
    }

    public void debug(Object message) {
        logger.debug(message);
    }

    public void debug(Object message, Throwable t) {
        logger.debug(message, t);
    }

    public void info(Object message) {
        logger.info(message);
    }

    public void warn(Object message) {
        logger.warn(message);
    }

    public void warn(Object message, Throwable t) {
        logger.warn(message, t);
    }

    public void error(Object message) {
        logger.error(message);
    }

    public void error(Object message, Throwable t) {
        logger.error(message, t);
    }

    public void fatal(Object message) {
        logger.fatal(message);
    }
}
