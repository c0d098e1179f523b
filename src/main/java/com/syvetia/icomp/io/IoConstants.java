package com.syvetia.icomp.io;

import java.nio.charset.Charset;

/**
 * Constants which restrict the functionality of some individual implementations.
 */
public class IoConstants {

    /**
     * The default charset.
     */
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
}
