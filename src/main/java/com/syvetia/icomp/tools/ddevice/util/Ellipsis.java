package com.syvetia.icomp.tools.ddevice.util;

/**
 * Ellipsis supports the abbreviation of log entries.
 *
 */
public final class Ellipsis
{

    private Ellipsis()
    {
    }

    private static final int ELLIPSIS_START = 10;

    private static final int ELLIPSIS_END = 3;

    /**
     * Threshold of 16 characters: only texts of 17 or more characters are shortened, and each
     * result is 15 characters long (10 leading, "..", 3 trailing).
     */
    private static final int ELLIPSIS_LENGTH = ELLIPSIS_START + ELLIPSIS_END + "...".length();

    private static boolean mEnable = false;

    /**
     * Enable the ellipsis.
     *
     * @param pEnable The enable switch.
     */
    public static void enableEllipsis( boolean pEnable )
    {
        mEnable = pEnable;
    }

    /**
     * Abbreviation of a text. If enabled, texts longer than the ellipsis length
     * keep their first and last characters joined by "..".
     *
     * @param pText The text which will be abbreviated.
     * @return The abbreviated text.
     */
    public static String ellipsis( String pText )
    {
        // A null text throws when enabled and is returned unchanged when disabled.
        if( mEnable && pText.length() > ELLIPSIS_LENGTH )
        {
            return pText.substring( 0, ELLIPSIS_START ) + ".." + pText.substring( pText.length() - ELLIPSIS_END );
        }

        return pText;
    }
}
