/*
 * Turns an in-memory XDR buffer of layer records into a multi-section text report.
 * convertXdrMapRecordToCsv decodes records one after another into a single reused record object
 * and, for each record, writes a summary block, a nozzle-entrance table and a nozzle-exit table
 * through the two helpers, then a submap data table and an event list. All sections go through one
 * shared Writer. Time stamps and event codes are formatted by the small helpers below. Decoding
 * stops at the first OncRpcException, which is treated as the end of input.
 */
package com.syvetia.pts.bms.recorder.converter.pbs;

import com.syvetia.icomp.io.IoConstants;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcLayerRecord;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderTime;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.acplt.oncrpc.OncRpcException;
import org.acplt.oncrpc.XdrBufferDecodingStream;
import org.apache.commons.io.IOUtils;

/**
 * Converts an XDR data recorder record into a text file.<br>
 * <br>
 */
public final class XdrToCsvConverter {

    /**
     * Private constructor.<br>
     */
    private XdrToCsvConverter() {

    }

    /**
     * Converts an XDR data recorder record into a text file.<br>
     *
     * @param pInput the input xdr data recorder record
     * @param pOutput the output text file
     * @throws IOException
     *             In case of an I/O problem.
     * @throws OncRpcException
     *             In case of a problem converting the binary file.
     */
    public static void convertXdrMapRecordToCsv(final InputStream pInput, final OutputStream pOutput)
            throws OncRpcException, IOException {
        // Text is encoded with the project-wide charset constant; the writer buffers, so nothing
        // reaches pOutput until the flush after the loop.
        Writer writer = new OutputStreamWriter(pOutput, IoConstants.DEFAULT_CHARSET);
        // The whole input is read into a byte array before decoding starts, so memory use grows
        // with the size of the zip entry.
        XdrBufferDecodingStream xdr = new XdrBufferDecodingStream(IOUtils.toByteArray(pInput));
        xdr.beginDecoding();
        // One record instance is decoded into on every pass instead of allocating a new one per
        // record.
        PbsDataRecorderRpcLayerRecord rec = new PbsDataRecorderRpcLayerRecord();
        try {
            // The loop has no exit condition of its own; it only ends when xdrDecode or a write
            // throws. An OncRpcException is swallowed by the catch below, while an IOException
            // from the writer propagates to the caller.
            for (;;) {
                rec.xdrDecode(xdr);
                writer.write("beamline id = " + rec.beamlineId + "\n");
                writer.write("layer id = " + rec.layerId + "\n");
                writer.write("acquisition period = " + rec.acquisitionPeriod + "\n");
                writer.write("\n");

                writeNozzleEntrance(writer, rec);
                writeNozzleExit(writer, rec);

                // The column header is written only when the record has submap data, so a record
                // with an empty data array produces no header line here.
                if (rec.data.length > 0) {
                    writer.write("SUBMAP_NUMBER,TIME,X_WIDTH(mm),Y_WIDTH(mm),X_POSITION(mm),Y_POSITION(mm),"
                            + "X_DOSE(C),Y_DOSE(C),X_DOSE_RATE(A),Y_DOSE_RATE(A),"
                            + "X_WIDTH_IC1(mm),Y_WIDTH_IC1(mm),X_POSITION_IC1(mm),Y_POSITION_IC1(mm),"
                            + "DOSE_IC1_X(C),DOSE_IC1_Y(C),DOSE_RATE_IC1_X(A),DOSE_RATE_IC1_Y(A),"
                            + "X_CURRENT_PRIM(V),Y_CURRENT_PRIM(V),X_VOLTAGE_PRIM(V),Y_VOLTAGE_PRIM(V),"
                            + "X_CURRENT_SEC(V),Y_CURRENT_SEC(V),X_VOLTAGE_SEC(V),Y_VOLTAGE_SEC(V),"
                            + "DOSE_PRIM(C),DOSE_SEC(C),DOSE_RATE_PRIM(A),DOSE_RATE_SEC(A),"
                            + "BEAMCURRENT(V),X_FIELD(G),Y_FIELD(G),"
                            + "QUAD_PRIMARY_CURRENT_X(A),QUAD_PRIMARY_CURRENT_Y(A),QUAD_PRIMARY_VOLTAGE_X(V),QUAD_PRIMARY_VOLTAGE_Y(V),"
                            + "QUAD_REDUNDANT_CURRENT_X(A),QUAD_REDUNDANT_CURRENT_Y(A),QUAD_REDUNDANT_VOLTAGE_X(V),QUAD_REDUNDANT_VOLTAGE_Y(V)"
                            + "\n");
                }

                // Each row holds 41 values: element id, time, then 8 axis, 8 IC1, 8 SMPS, 4 dose,
                // 3 beam profile and 8 quad values. Their order must stay in step with the 41
                // header names written above.
                for (int i = 0; i < rec.data.length; i++) {
                    writer.write(rec.data[i].elementId + ","
                            + timeToString(rec.data[i].time) + ","
                            + rec.data[i].axisData.xWidth + ","
                            + rec.data[i].axisData.yWidth + ","
                            + rec.data[i].axisData.xPosition + ","
                            + rec.data[i].axisData.yPosition + ","
                            + rec.data[i].axisData.xDose + ","
                            + rec.data[i].axisData.yDose + ","
                            + rec.data[i].axisData.xDoseRate + ","
                            + rec.data[i].axisData.yDoseRate + ","
                            + rec.data[i].ic1Data.xWidth + ","
                            + rec.data[i].ic1Data.yWidth + ","
                            + rec.data[i].ic1Data.xPosition + ","
                            + rec.data[i].ic1Data.yPosition + ","
                            + rec.data[i].ic1Data.xDose + ","
                            + rec.data[i].ic1Data.yDose + ","
                            + rec.data[i].ic1Data.xDoseRate + ","
                            + rec.data[i].ic1Data.yDoseRate + ","
                            + rec.data[i].smps.primaryCurrentX + ","
                            + rec.data[i].smps.primaryCurrentY + ","
                            + rec.data[i].smps.primaryVoltageX + ","
                            + rec.data[i].smps.primaryVoltageY + ","
                            + rec.data[i].smps.redundantCurrentX + ","
                            + rec.data[i].smps.redundantCurrentY + ","
                            + rec.data[i].smps.redundantVoltageX + ","
                            + rec.data[i].smps.redundantVoltageY + ","
                            + rec.data[i].dose.primaryDose + ","
                            + rec.data[i].dose.redundantDose + ","
                            + rec.data[i].dose.primaryDoseRate + ","
                            + rec.data[i].dose.redundantDoseRate + ","
                            + rec.data[i].beamProfile.beamCurrent + ","
                            + rec.data[i].beamProfile.FieldX + ","
                            + rec.data[i].beamProfile.FieldY + ","
                            + rec.data[i].quad.primaryCurrentX + ","
                            + rec.data[i].quad.primaryCurrentY + ","
                            + rec.data[i].quad.primaryVoltageX + ","
                            + rec.data[i].quad.primaryVoltageY + ","
                            + rec.data[i].quad.redundantCurrentX + ","
                            + rec.data[i].quad.redundantCurrentY + ","
                            + rec.data[i].quad.redundantVoltageX + ","
                            + rec.data[i].quad.redundantVoltageY
                            + "\n");
                }

                // A blank separator follows the data table only when the table had rows, matching
                // the header rule above.
                if (rec.data.length > 0) {
                    writer.write("\n");
                }

                // Each event becomes one line of the form "time,label", using the same time format
                // as the data rows.
                for (int i = 0; i < rec.events.length; i++) {
                    writer.write(timeToString(rec.events[i].time) + "," + eventToString(rec.events[i].type) + "\n");
                }

                if (rec.events.length > 0) {
                    writer.write("\n");
                }
            }
        } catch (OncRpcException e) {
            // decoding fails once the end of the buffer is reached, which ends the loop
        }
        // Flushing pushes the buffered text into pOutput; pOutput itself is not closed here, so
        // closing it is left to whoever passed it in.
        writer.flush();
        xdr.endDecoding();
        xdr.close();
    }

    /**
     * Event codes 0 to 11 map to fixed labels; any other code yields an empty string, so its event
     * line ends in a bare trailing comma.
     */
    private static String eventToString(final int pEvent) {
        switch (pEvent) {
        case 0:
            return "Layer preparation requested";
        case 1:
            return "Layer preparation started";
        case 2:
            return "Layer preparation completed";
        case 3:
            return "Layer irradiation requested";
        case 4:
            return "Layer irradiation started";
        case 5:
            return "Layer irradiation completed";
        case 6:
            return "Layer finalize started";
        case 7:
            return "Layer finalize completed";
        case 8:
            return "Layer cancel requested";
        case 9:
            return "Element started";
        case 10:
            return "Element completed";
        case 11:
            return "Failure";
        default:
            return "";
        }
    }

    private static String timeToString(PbsDataRecorderTime pTime) {
        // Seconds are scaled to milliseconds and microseconds are divided down to milliseconds,
        // both in long arithmetic because of the casts. For example, epochTime 10 and
        // nrOfMicrosecs 2500 give 10000 + 2 = 10002 ms; the remaining 500 microseconds are dropped
        // by integer division.
        long val = (long) pTime.epochTime * 1000 + (long) pTime.nrOfMicrosecs / 1000;
        Date d = new Date(val);
        // A new formatter is built on every call and uses the JVM default time zone, so the same
        // record can print different clock times on differently configured machines.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").format(d);
    }

    /**
     * Writes the nozzle-entrance table: a 74-column header, then either one row per entry of the
     * nested data array or a single placeholder row, depending on the availability flag.
     */
    private static void writeNozzleEntrance(Writer pWriter, final PbsDataRecorderRpcLayerRecord pRecord)
            throws IOException {
        // The header has 10 fixed names plus 32 x and 32 y channel names, 74 columns in all. The
        // xPositionSC and yPositionSC columns are filled from the xPosition and yPosition fields.
        pWriter.write("layerId,elementId,xDose,yDose,xPositionSC,yPositionSC,xWidth,yWidth,xValid,yValid");
        for (int i = 0; i < 32; i++) {
            pWriter.write(",xChannels[" + i + "]");
        }
        for (int i = 0; i < 32; i++) {
            pWriter.write(",yChannels[" + i + "]");
        }
        pWriter.write("\n");

        // Rows are written only when dataAvailable is exactly 0; any other value takes the
        // placeholder branch, so the table always has at least one data line.
        if (pRecord.nozzleEntranceLastElementData.dataAvailable == 0) {
            for (int i = 0; i < pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data.length; i++) {
                // The empty-string prefix turns the first value into a String, so it starts the
                // row without a leading comma.
                pWriter.write("" + pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[i].layerId);
                pWriter.write("," + pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[i].elementId);
                pWriter.write("," + pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[i].xDose);
                pWriter.write("," + pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[i].yDose);
                pWriter
                        .write("," + pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[i].xPosition);
                pWriter
                        .write("," + pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[i].yPosition);
                pWriter.write("," + pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[i].xWidth);
                pWriter.write("," + pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[i].yWidth);
                pWriter.write("," + pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[i].xValid);
                pWriter.write("," + pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[i].yValid);
                // The loop always reads 32 entries, so each channel array must hold at least 32
                // values or this throws.
                for (int j = 0; j < 32; j++) {
                    pWriter.write("," +
                            pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[i].xChannels[j]);
                }
                for (int j = 0; j < 32; j++) {
                    pWriter.write("," +
                            pRecord.nozzleEntranceLastElementData.nozzleEntranceElementData.data[i].yChannels[j]);
                }
                pWriter.write("\n");
            }
        } else {
            // This writes one "-1" followed by 73 more, giving 74 values in the row.
            pWriter.write("-1");
            for (int i = 0; i < 73; i++) {
                pWriter.write(",-1");
            }
            pWriter.write("\n");
        }
    }

    /**
     * Writes the nozzle-exit table with the same 74-column header as the entrance table, but
     * without an availability check: an empty lastElementData.data array leaves only the header
     * line.
     */
    private static void writeNozzleExit(Writer pWriter, final PbsDataRecorderRpcLayerRecord pRecord) throws IOException {
        pWriter.write("layerId,elementId,xDose,yDose,xPositionSC,yPositionSC,xWidth,yWidth,xValid,yValid");
        for (int i = 0; i < 32; i++) {
            pWriter.write(",xChannels[" + i + "]");
        }
        for (int i = 0; i < 32; i++) {
            pWriter.write(",yChannels[" + i + "]");
        }
        pWriter.write("\n");

        for (int i = 0; i < pRecord.lastElementData.data.length; i++) {
            pWriter.write("" + pRecord.lastElementData.data[i].layerId);
            pWriter.write("," + pRecord.lastElementData.data[i].elementId);
            pWriter.write("," + pRecord.lastElementData.data[i].xDose);
            pWriter.write("," + pRecord.lastElementData.data[i].yDose);
            pWriter.write("," + pRecord.lastElementData.data[i].xPosition);
            pWriter.write("," + pRecord.lastElementData.data[i].yPosition);
            pWriter.write("," + pRecord.lastElementData.data[i].xWidth);
            pWriter.write("," + pRecord.lastElementData.data[i].yWidth);
            pWriter.write("," + pRecord.lastElementData.data[i].xValid);
            pWriter.write("," + pRecord.lastElementData.data[i].yValid);
            // As in the entrance table, exactly 32 channel values are read per axis, so shorter
            // channel arrays throw an ArrayIndexOutOfBoundsException here.
            for (int j = 0; j < 32; j++) {
                pWriter.write("," + pRecord.lastElementData.data[i].xChannels[j]);
            }
            for (int j = 0; j < 32; j++) {
                pWriter.write("," + pRecord.lastElementData.data[i].yChannels[j]);
            }
            pWriter.write("\n");
        }
    }
}
