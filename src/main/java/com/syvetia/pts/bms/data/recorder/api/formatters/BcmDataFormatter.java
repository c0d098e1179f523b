/*
 * Builds CSV text for two recorder logs: a BCM block of normalized bins with edge positions, and
 * an IC cyclo block of timestamped raw, normalized, BCM-error and optional cumulative bins. Each
 * header reserves MAX_NBIN columns per bin list, with single empty columns between groups, and
 * diagnostic mode adds a tail of extra columns. The BCM header and BCM rows are padded with empty
 * columns until their width equals the IC cyclo header's, so both blocks share one column grid.
 * That width is found by building the header text again and counting its commas. Header and record
 * methods return text ending in a newline.
 */
package com.syvetia.pts.bms.data.recorder.api.formatters;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import org.springframework.util.StringUtils;

public final class BcmDataFormatter {

    /**
     * Gives the number of labels in each per-bin header group, numbered 1 to MAX_NBIN.
     */
    public static final int MAX_NBIN = 250;
    /**
     * Pattern kk is clock hour 1-24, so a time just after midnight prints as 24:00:00.000, where
     * the BAEU log's HH prints 00.
     */
    private static final DateTimeFormatter EVENT_DATE_FORMATTER = DateTimeFormatter.ofPattern("dd/MM/yyyy kk:mm:ss.SSS");
    /**
     * Is a String because StringUtils.countOccurrencesOf takes one. Column counts here are this
     * separator's count plus one, once the trailing separator is gone.
     */
    private static final String COMMA = ",";

    private BcmDataFormatter(){
    }


    /**
     * Before padding, this header holds 257 commas (1 + 3 + 250 + 1 + 2). Padding adds 767 - 257 =
     * 510 commas, or 1020 - 257 = 763 in diagnostic mode. Removing the last comma then leaves 767
     * or 1020 columns, the same width as the IC cyclo header.
     */
    public static String getLogHeaderBcm(final boolean pDiagnosticMode) {
        StringBuffer headerBCM = new StringBuffer();
        // The header starts with a newline, which the comma counts ignore.
        headerBCM.append('\n');
        headerBCM.append("N_bin,");

        appendEmptyColumns(3, headerBCM);

        for (int i = 0; i < MAX_NBIN; i++) {
            headerBCM.append(String.format("BCM_normalized[%d],", i + 1));
        }

        appendEmptyColumns(1, headerBCM);

        headerBCM.append("BCM_rising_edge_position,");
        headerBCM.append("BCM_falling_edge_position,");

        /* The header of this text file has a non-constant length, so we pad it with empty columns to align it
         * with the header for ic cyclotron data.
         */
        int nbCols = StringUtils.countOccurrencesOf(headerBCM.toString(), COMMA);
        int nbColsIcCycloHeader = getLengthIcCycloHeader(pDiagnosticMode);

        // nbColsIcCycloHeader counts columns (commas + 1) while nbCols counts commas, so padding
        // leaves one comma too many; the next line drops it.
        appendEmptyColumns(nbColsIcCycloHeader - nbCols, headerBCM);
        headerBCM.deleteCharAt(headerBCM.length() - 1);

        headerBCM.append('\n');

        return headerBCM.toString();
    }

    /**
     * A list of n ≥ 1 values adds n commas: n - 1 inside the list text and one after it. An empty
     * list adds one empty column. Before padding the row holds n + 7 commas. It is then padded to
     * the BCM header's width, 767 columns or 1020 in diagnostic mode; for n = 250 in normal mode
     * that is 257 commas plus 510 padding.
     */
    public static String getLogBcmData(final int pBinNumber,
                                       final double pBcmRisingEdgePosition,
                                       final double pBcmFallingEdgePosition,
                                       final List<Double> pBcmNormalized,
                                       final boolean pDiagnosticMode) {
        StringBuffer record = new StringBuffer();
        record.append(String.format("%d,", pBinNumber));

        appendEmptyColumns(3, record);

        /* BCM normalized values */
        record.append(getListDouble2String(pBcmNormalized)).append(",");

        appendEmptyColumns(1, record);

        /* BCM rising and falling edge position: 2 doubles with 1 digit */
        record.append(String.format(Locale.ROOT, "%.1f,", pBcmRisingEdgePosition));
        record.append(String.format(Locale.ROOT, "%.1f,", pBcmFallingEdgePosition));

        /* The record of this text file has a non-constant length, so we pad it with empty columns to align it
         * with the header.
         */
        int nbCols = StringUtils.countOccurrencesOf(record.toString(), COMMA);
        int nbColsBcmHeader = getLengthBcmHeader(pDiagnosticMode);
        appendEmptyColumns(nbColsBcmHeader - nbCols, record);
        record.deleteCharAt(record.length() - 1);

        record.append('\n');

        return record.toString();
    }


    /**
     * Returns the BCM header's column count, its commas plus one. It rebuilds that header on each
     * call, which in turn rebuilds the IC cyclo header, so every record follows the current
     * headers.
     */
    private static int getLengthBcmHeader(final boolean pDiagnosticMode) {
        String header = getLogHeaderBcm(pDiagnosticMode);
        int nbCommas = StringUtils.countOccurrencesOf(header, ",");
        return nbCommas + 1;
    }

    /**
     * Returns the IC cyclo header's column count, its commas plus one: 767 without diagnostic mode
     * and 1020 with it.
     */
    private static int getLengthIcCycloHeader(final boolean pDiagnosticMode) {
        String header = getLogHeaderIcCyclo(pDiagnosticMode);
        int nbCommas = StringUtils.countOccurrencesOf(header, ",");
        return nbCommas + 1;
    }

    /**
     * Appends 767 commas: 3 labels + 1 + 250 + 1 + 2 + 1 + 250 + 1 + 4 + 1 + 250 + 1 + 2 + ...
     * summed in order as 4, 254, 255, 257, 258, 508, 509, 511, 512, 762, 763, 767. Diagnostic mode
     * adds 2 + 1 + 250, giving 1020. Dropping the final comma leaves that many columns. Unlike the
     * BCM header, this one has no leading newline.
     */
    public static String getLogHeaderIcCyclo(final boolean pDiagnosticMode) {
        StringBuffer headerIcCyclo = new StringBuffer();
        headerIcCyclo.append("TimeStamp,");
        headerIcCyclo.append("time_BCM_check [s],");
        headerIcCyclo.append("Sample Counter,");

        appendEmptyColumns(1, headerIcCyclo);

        for (int i = 0; i < MAX_NBIN; i++) {
            headerIcCyclo.append(String.format("IC_cyclo_raw[%d],", i + 1));
        }

        appendEmptyColumns(1, headerIcCyclo);

        headerIcCyclo.append("IC_rising_edge_position,");
        headerIcCyclo.append("IC_falling_edge_position,");

        appendEmptyColumns(1, headerIcCyclo);

        for (int i = 0; i < MAX_NBIN; i++) {
            headerIcCyclo.append(String.format("IC_cyclo_current_NBin[%d],", i + 1));
        }

        appendEmptyColumns(1, headerIcCyclo);

        headerIcCyclo.append("IC_cyclo_normalization_factor,");
        headerIcCyclo.append("BCM_average_error,");

        appendEmptyColumns(1, headerIcCyclo);

        for (int i = 0; i < MAX_NBIN; i++) {
            headerIcCyclo.append(String.format("BCM_error[%d],", i + 1));
        }

        appendEmptyColumns(1, headerIcCyclo);

        headerIcCyclo.append("width_error,");
        headerIcCyclo.append("time_offset,");
        headerIcCyclo.append("BCM_check_OK,");
        headerIcCyclo.append("making_check,");


        // The diagnostic columns come last, so the normal header matches the start of the
        // diagnostic one up to making_check.
        if (pDiagnosticMode) {
            headerIcCyclo.append("time_sync,");
            headerIcCyclo.append("discarded_sample,");

            appendEmptyColumns(1, headerIcCyclo);

            for (int i = 0; i < MAX_NBIN; i++) {
                headerIcCyclo.append(String.format("Ic_cyclo_current_cumulative[%d],", i + 1));
            }
        }

        headerIcCyclo.deleteCharAt(headerIcCyclo.length() - 1);

        headerIcCyclo.append('\n');
        return headerIcCyclo.toString();
    }

    /**
     * Adds no padding, so the row lines up with getLogHeaderIcCyclo only when pIcCycloRaw,
     * pIcCycloNormalized, pBcmError and, in diagnostic mode, pIcCycloCumul each hold MAX_NBIN
     * values. The row then has 767 or 1020 columns. pIcCycloNormalized fills the
     * IC_cyclo_current_NBin columns. Outside diagnostic mode, pTimeSync, pDiscardedSample and
     * pIcCycloCumul are never read.
     */
    public static String getLogIcCycloData(final LocalDateTime pDate,
                                           final double pTimeBcmCheck,
                                           final long pSampleCounter,
                                           final List<Double> pIcCycloRaw,
                                           final List<Double> pIcCycloNormalized,
                                           final double pIcCycloNormalizationFactor,
                                           final double pBcmAverageError,
                                           final List<Double> pBcmError,
                                           final double pIcRisingEdgePosition,
                                           final double pIcFallingEdgePosition,
                                           final double pWidthError,
                                           final double pTimeOffset,
                                           final boolean pBcmCheckOk,
                                           final boolean pMakingCheck,
                                           final double pTimeSync,
                                           final boolean pDiscardedSample,
                                           final List<Double> pIcCycloCumul,
                                           final boolean pDiagnosticMode) {
        StringBuffer record = new StringBuffer();
        // TS & time and counter
        record.append(EVENT_DATE_FORMATTER.format(pDate)).append(COMMA);
        // Locale.ROOT keeps '.' as the decimal mark; a locale that uses ',' would split each
        // number into two columns.
        record.append(String.format(Locale.ROOT, "%.1f,", pTimeBcmCheck));
        record.append(String.format("%d,", pSampleCounter));

        appendEmptyColumns(1, record);

        // IC cyclo raw values
        record.append(getListDouble2String(pIcCycloRaw)).append(COMMA);

        appendEmptyColumns(1, record);

        // IC rising and falling edge: 2 doubles with 1 digit
        record.append(String.format(Locale.ROOT, "%.1f,", pIcRisingEdgePosition));
        record.append(String.format(Locale.ROOT, "%.1f,", pIcFallingEdgePosition));

        appendEmptyColumns(1, record);

        // IC cyclo normalized values
        record.append(getListDouble2String(pIcCycloNormalized)).append(COMMA);

        appendEmptyColumns(1, record);

        // IC normalization factor: 1 double with 3 digits
        record.append(String.format(Locale.ROOT, "%.3f,", pIcCycloNormalizationFactor));
        // BCM average error: 1 double with 5 digits
        record.append(String.format(Locale.ROOT, "%.5f,", pBcmAverageError));

        appendEmptyColumns(1, record);

        // BCM error values
        record.append(getListDouble2String(pBcmError)).append(COMMA);

        appendEmptyColumns(1, record);

        // width error: 1 double with 1 digit
        record.append(String.format(Locale.ROOT, "%.1f,", pWidthError));
        // time offset: 1 double with 1 digit
        record.append(String.format(Locale.ROOT, "%.1f,", pTimeOffset));

        // BCM check OK: 1 Boolean, making check: 1 Boolean
        record.append(Boolean.toString(pBcmCheckOk)).append(COMMA);
        record.append(Boolean.toString(pMakingCheck)).append(COMMA);

        if (pDiagnosticMode) {
            // time sync: 1 double with 1 digit, discarded sample: 1 Boolean
            record.append(String.format(Locale.ROOT, "%.1f,", pTimeSync));
            record.append(Boolean.toString(pDiscardedSample)).append(COMMA);

            appendEmptyColumns(1, record);
            // IC cumulative values
            record.append(getListDouble2String(pIcCycloCumul)).append(COMMA);
        }

        // remove last separator
        record.deleteCharAt(record.length() - 1);
        record.append('\n');

        return record.toString();
    }

    /**
     * For standard lists, turns toString output such as [1.0, 2.5] into 1.0, 2.5, so each value
     * after the first starts with a space. Values come from Double.toString, so 0.0001 appears as
     * 1.0E-4. An empty list gives an empty string, and a null list throws NullPointerException.
     */
    public static String getListDouble2String(final List<Double> pList) {
        return pList.toString().replace("[", "").replace("]", "");
    }

    /**
     * Appends nbCols bare separators, one per empty column; a count of zero or below appends
     * nothing.
     */
    private static void appendEmptyColumns(final int nbCols, final StringBuffer buffer) {
        for (int i = 0; i < nbCols; i++) {
            buffer.append(COMMA);
        }
    }
}
