/*
 * Overrides only runProcess, so a command is still built per group but is logged instead of
 * started. The returned stream carries the same message, letting callers show the exact command
 * line as if it were the process output.
 */
package com.syvetia.icompx.system.starter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.log4j.Logger;

/**
 * Don't do anything but output the command line.
 */
public class FakeStarter extends DefaultStarter {

    @Override
    protected InputStream runProcess(ProcessBuilder pProcessBuilder) {
        String message = "**FAKE** launch of '" + dumpCommand(pProcessBuilder) + "' from folder "
                + pProcessBuilder.directory();
        LOGGER.info(message);

        return new ByteArrayInputStream(message.toString().getBytes(Charset.defaultCharset()));
    }

    private static final Logger LOGGER = Logger.getLogger(FakeStarter.class);
}
