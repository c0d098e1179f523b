/*
 * Formats a CSV header and one CSV row per sample for two current channels, each with a sample
 * counter, a current level in nA and a below-threshold flag, after a millisecond timestamp.
 */
package com.syvetia.pts.bms.data.recorder.api.formatters;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class BaeuDataFormatter {

    /**
     * Pattern HH is hour of day 0-23, so a time just after midnight prints as 00:00:00.000.
     */
    private static final DateTimeFormatter EVENT_DATE_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss.SSS");
    private static final char COMMA = ',';

    private BaeuDataFormatter() {
    }

    public static String getLogHeader() {

        return "\nTimeStamp,SampleCounter1,Current_Rbso_Level1[nA],Current_below_Threshold1,SampleCounter2,Current_Rbso_Level2[nA],Current_below_Threshold2\n";
    }

    public static String getLogData(final LocalDateTime pDate,
                                    final long pSampleCounter1,
                                    final double pCurrentLevel1,
                                    final boolean pThresholdCheckLevel1,
                                    final long pSampleCounter2,
                                    final double pCurrentLevel2,
                                    final boolean pThresholdCheckLevel2) {
        // Builds the seven fields of the header's seven columns. Currents get three decimals under
        // Locale.ROOT, so the decimal mark stays '.' and never adds a column; for example 1.23456
        // prints as 1.235. Booleans print as true or false.
        return EVENT_DATE_FORMATTER.format(pDate) + COMMA + pSampleCounter1 + COMMA +
                String.format(Locale.ROOT, "%.3f,", pCurrentLevel1) + pThresholdCheckLevel1 + COMMA +
                pSampleCounter2 + COMMA + String.format(Locale.ROOT, "%.3f,", pCurrentLevel2) + pThresholdCheckLevel2 + '\n';
    }
}
