/*
 * Builds the records of a data recorder file and writes each one to a stream the caller supplies.
 * Each text method builds its whole record in memory, writes it in one call and flushes, so a
 * record reaches the stream in one piece. Callers decide the order of records. Specification
 * records use a "name,unit,value" line, with an empty unit field when a value has no unit; map and
 * property records are plain comma-separated rows. One layer record is written in binary through
 * XDR encoding to an OutputStream. A single date pattern, shared by getFormattedDate and
 * writeEvent, formats all times.
 */
package com.syvetia.pts.bms.recorder.server.util;

import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.pts.bms.common.settings.impl.IcStripConfig;
import com.syvetia.pts.bms.common.settings.impl.ds.tcu.BcmModFileConverter;
import com.syvetia.pts.bms.common.settings.impl.pbs.PbsMapElement;
import com.syvetia.pts.bms.data.recorder.api.BeamInfo;
import com.syvetia.pts.bms.data.recorder.api.DosimetryInfo;
import com.syvetia.pts.bms.data.recorder.api.LayerInfo;
import com.syvetia.pts.bms.data.recorder.api.MapSpecification;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.tcs.beam.bds.devices.rpc.datarecorder.v1_46.PbsDataRecorderRpcLayerRecord;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

import org.acplt.oncrpc.OncRpcException;

public final class DataFileWriter
{
  /**
   * Used only through format: day/month/year, then 24-hour time with milliseconds after a dot.
   */
  private static final DateFormat EVENT_DATE_FORMAT =  new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
  private static final char EOL = '\n';
  private static final char COMMA = ',';

  private DataFileWriter()
  {
    // hidden constructor
  }

  public static String getFormattedDate()
  {
    // Uses the same pattern as writeEvent, so a time stamp taken here matches the stamps on event
    // lines.
    return format(new Date());
  }

  public static void writeEvent(Writer pWriter, String pEvent, Date pDate) throws IOException
  {
    // Produces one line "<date>,<event>" and flushes at once, so the event is on the stream when
    // this returns; pEvent is written exactly as given.
    pWriter.write(format(pDate));
    pWriter.write(COMMA);
    pWriter.write(pEvent);
    pWriter.write(EOL);
    pWriter.flush();
  }

  public static void writeBeamSpecif(Writer pWriter,
                                     BeamInfo pBeamInfo,
                                     String pTherapyCentreDefinition,
                                     DosimetryInfo pDosimetryInfo,
                                     IcStripConfig pIcStripConfig) throws IOException
  {
    // The record is built in full before anything is written, so an exception from a getter leaves
    // the writer untouched.
    StringBuilder sb = new StringBuilder();

    // The format version is fixed text; ",," leaves the unit field empty for values that have no
    // unit.
    sb.append("dataRecorderVersion").append(",,").append("2.7").append(EOL);
    sb.append("treatmentMode").append(",,").append(pBeamInfo.getTreatmentMode().getShortName()).append(EOL);
    sb.append("therapyCentreDefinition").append(",,").append(pTherapyCentreDefinition).append(EOL);
    // The beam characteristics and the XStream XML of the whole BeamInfo are each enclosed in
    // double quotes, so the XML, which spans several lines, stays inside one quoted value field.
    // The XML comes from the XStream instance returned by BcmModFileConverter, with whatever setup
    // that instance has.
    sb.append("beamCharacteristics").append(",,").append("\"").append(pBeamInfo.getBeamCharacteristics()).append(
        "\"\n");
    sb.append("beamInfo").append(",,").append("\"").append(BcmModFileConverter.getXStream().toXML(pBeamInfo)).append(
        "\"\n");
    sb.append("doseCorrectionFactor").append(",,").append(Double.toString(pDosimetryInfo.getDoseCorrectionFactor())).append(
        EOL);

    // The IC2 and IC3 meterset-to-counts factors are written only for modes other than
    // PENCIL_BEAM_SCANNING and FLASH. For those two modes the record goes straight from
    // doseCorrectionFactor to temperature.
    if (pBeamInfo.getTreatmentMode() != TreatmentMode.PENCIL_BEAM_SCANNING && pBeamInfo.getTreatmentMode() != TreatmentMode.FLASH)
    {
      sb.append("kIC2").append(",,").append(Double.toString(pDosimetryInfo.getMetersetToCountsIc2())).append(EOL);
      sb.append("kIC3").append(",,").append(Double.toString(pDosimetryInfo.getMetersetToCountsIc3())).append(EOL);
    }

    // All numbers go through Double.toString, so very small or very large values come out in
    // scientific notation (for example 1.0E-5), not fixed-point.
    sb.append("temperature").append(",K,").append(Double.toString(pDosimetryInfo.getTemperature())).append(EOL);
    sb.append("pressure").append(",hPa,").append(Double.toString(pDosimetryInfo.getPressure())).append(EOL);

    sb.append("referenceTemperature").append(",K,").append(Double.toString(pDosimetryInfo.getReferenceTemperature())).append(EOL);
    sb.append("referencePressure").append(",hPa,").append(Double.toString(pDosimetryInfo.getReferencePressure())).append(EOL);
    // Strip geometry is written first for IC1 and then for the shared IC23 setup: width in mm,
    // count, and the duplicated flag as "true" or "false".
    sb.append("ic1StripsWidth").append(",mm,").append(Double.toString(pIcStripConfig.getIc1().getStripsWidth())).append(EOL);
    sb.append("ic1StripsCount").append(",,").append(Integer.toString(pIcStripConfig.getIc1().getStripsCount())).append(EOL);
    sb.append("isIc1StripsDuplicated").append(",,").append(
        Boolean.toString(pIcStripConfig.getIc1().isStripsDuplicated())).append(EOL);
    sb.append("ic23StripsWidth").append(",mm,").append(Double.toString(pIcStripConfig.getIc23().getStripsWidth())).append(
        EOL);
    sb.append("ic23StripsCount").append(",,").append(Integer.toString(pIcStripConfig.getIc23().getStripsCount())).append(
        EOL);
    sb.append("isIc23StripsDuplicated").append(",,").append(
        Boolean.toString(pIcStripConfig.getIc23().isStripsDuplicated())).append(EOL);


    pWriter.write(sb.toString());
    pWriter.flush();
  }

  public static void writeIdtConfig(Writer pWriter, String pIdtConfig) throws IOException
  {
    // The caller supplies already formatted text; it is copied as is and ended with a newline.
    pWriter.write(pIdtConfig);
    pWriter.write(EOL);
    pWriter.flush();
  }

  public static void writeLayerSpecif(Writer pWriter, LayerInfo pLayerInfo) throws IOException
  {
    // Builds the layer record in the same "name,unit,value" layout, with units of MU, g/cm2, nA,
    // MeV and ms.
    StringBuilder sb = new StringBuilder();

    sb.append("layerId").append(",,").append(Integer.toString(pLayerInfo.getLayerId())).append(EOL);
    sb.append("opticalSolution").append(",,").append(pLayerInfo.getOpticalSolution()).append(EOL);
    sb.append("metersetToDeliver").append(",MU,").append(Double.toString(pLayerInfo.getMetersetToDeliver())).append(EOL);
    sb.append("rangeInPatient").append(",g/cm2,").append(Double.toString(pLayerInfo.getRangeInPatient())).append(EOL);
    sb.append("opticalSolution").append(",,").append(pLayerInfo.getOpticalSolution()).append(EOL);
    sb.append("rangeAtNozzleEntrance").append(",g/cm2,").append(Double.toString(pLayerInfo.getRangeAtNozzleEntrance())).append(EOL);
    sb.append("nozzleBeamCurrent").append(",nA,").append(Double.toString(pLayerInfo.getNozzleBeamCurrent())).append(EOL);
    sb.append("nominalBeamEnergy").append(",MeV,").append(Double.toString(pLayerInfo.getNominalBeamEnergy())).append(EOL);
    sb.append("expectedIrradiationTime").append(",ms,").append(Double.toString(pLayerInfo.getExpectedIrradiationTime())).append(EOL);
    // TCU layer settings are written only in UNIFORM_SCANNING mode, as a quoted XML value. The XML
    // comes from a new XStream instance with default settings, not the shared instance used for
    // BeamInfo.
    if (pLayerInfo.getTreatmentMode() == TreatmentMode.UNIFORM_SCANNING)
    {
      sb.append("tcuLayerSettings").append(",,").append("\"").append(new XStream().toXML(pLayerInfo.getTcuSettings())).append("\"\n");
    }
    pWriter.write(sb.toString());
    pWriter.flush();
  }

  @SuppressWarnings("Duplicates")
  public static void writeMapSpecif(Writer pWriter, MapSpecification pMap, boolean pIsUsingFlashGateway) throws IOException
  {
    // Writes the spot map of one layer: a layer header and row, an offsets header and row, then,
    // if the map has any elements, an element header and one row for each element.
    StringBuilder sb = new StringBuilder();

    // The header row and the data row below must select the same column set. Both are driven by
    // pIsUsingFlashGateway, so the conditions have to change together.
    if (pIsUsingFlashGateway)
    {
      sb.append("#LAYER_ID,RANGE,TOTAL_CHARGE,SC_RANGE, DIAGNOSTIC_MODE,K_FACTOR,ELEMENT_COUNT,NARROW_BEAM_ENTRANCE_X,NARROW_BEAM_ENTRANCE_Y,NARROW_BEAM_EXIT_X,NARROW_BEAM_EXIT_Y,RANGE_F100,RANGE_I3200\n");
    }
    else
    {
      sb.append("#LAYER_ID,RANGE,TOTAL_CHARGE,DIAGNOSTIC_MODE,K_FACTOR,ELEMENT_COUNT,NARROW_BEAM_ENTRANCE_X,NARROW_BEAM_ENTRANCE_Y,NARROW_BEAM_EXIT_X,NARROW_BEAM_EXIT_Y\n");
    }
    sb.append(pMap.getLayerId()).append(',').append(pMap.getRangeAtNozzleEntrance()).append(',').append(pMap.getTotalCharge());
    // In flash mode SC_RANGE comes right after TOTAL_CHARGE: 0 when the map is low dose rate, 1
    // otherwise. A flash row then has 13 fields and a non-flash row 10, matching the two headers.
    if (pIsUsingFlashGateway)
    {
      // add if flash
      sb.append(',').append(pMap.isLowDoseRate() ? 0 : 1);
    }
    // Each boolean becomes "1" or "0"; ELEMENT_COUNT is the size of the element list, so it
    // matches the number of element rows that follow.
    sb.append(',').append(pMap.isDiagnosticMode() ? "1" : "0");
    sb.append(',').append(pMap.getKFactor());
    sb.append(',').append(pMap.getElements().size());
    sb.append(',').append(pMap.isNarrowBeamEntranceX() ? "1" : "0");
    sb.append(',').append(pMap.isNarrowBeamEntranceY() ? "1" : "0");
    sb.append(',').append(pMap.isNarrowBeamExitX() ? "1" : "0");
    sb.append(',').append(pMap.isNarrowBeamExitY() ? "1" : "0");
    if (pIsUsingFlashGateway)
    {
      // The map specification holds no RANGE_F100 and RANGE_I3200: a fixed -10000 fills the two
      // last columns of the flash header.
      sb.append(",-10000,-10000");
    }
    sb.append('\n');

    // The offsets header and row are written even when the map has no elements.
    sb.append("#[SMX_OFFSET],[SMY_OFFSET],[ICX_OFFSET],[ICY_OFFSET]\n");
    sb.append(pMap.getSmxOffset()).append(',').append(pMap.getSmyOffset()).
       append(',').append(pMap.getIcxOffset()).append(',').append(pMap.getIcyOffset());
    sb.append('\n');

    // The element header is skipped for an empty map, so such a map ends right after the offsets
    // row.
    if (pMap.getElements().size() > 0)
    {
      writeMapSpecifHeader(sb);
    }
    // Element IDs are 1-based positions in list order and don't depend on the spot ID: three
    // elements get IDs 1, 2 and 3.
    int i = 1;

    for (PbsMapElement element : pMap.getElements())
    {
      writeMapSpecifData(sb, element, i);
      i++;
    }

    pWriter.write(sb.toString());
    pWriter.flush();
  }

  /**
   * Encodes the layer record in binary XDR through XdrOutputStream over the given stream. Unlike
   * the text writers, it does not flush, and it can throw OncRpcException during encoding.
   */
  public static void writeMapRecord(OutputStream pOutputStream, PbsDataRecorderRpcLayerRecord pMapRecord) throws IOException, OncRpcException
  {
    XdrOutputStream out = new XdrOutputStream(pOutputStream);
    pMapRecord.xdrEncode(out);
    out.endEncoding();
  }

  public static void writeProperties(Writer pWriter, Set<Property<?>> pProps, String pOrigin, String pDate) throws IOException
  {
    // Both checks run before any text is built or written.
    Assert.notNull(pWriter, "The writer may not be null");
    Assert.notEmpty(pProps, "The set of properties is empty");
    // pDate opens the buffer only once, so only the first row starts with the date; each later row
    // starts with the comma before the origin. For example, two properties give
    // "D,o,,a,1\n,o,,b,2\n".
    StringBuilder sb = new StringBuilder(pDate);
    for (Property<?> prop : pProps)
    {
      sb.append(',').append(pOrigin).append(',');
      // A property with no index leaves this field empty, which gives two commas in a row, as in
      // "o,,id".
      if (prop.isIndexed())
      {
        sb.append(Integer.toString(prop.getIndex()));
      }
      sb.append(',').append(prop.getId()).append(',');
      Object value = prop.getValue();
      // For DOUBLE values, exact zero is written as "0"; -0.0 also compares equal to zero and
      // gives "0". Any other value gets ten decimals with Locale.ENGLISH, so the separator is
      // always a dot, never a comma that would split the field: 0.25 becomes "0.2500000000". The
      // cast assumes a DOUBLE property holds a Double.
      if (prop.getType() == PropertyDefinition.Type.DOUBLE)
      {
        Double doubleValue = (Double) value;
        if (doubleValue == 0d)
        {
          sb.append("0\n");
        }
        else
        {
          sb.append(String.format(Locale.ENGLISH, "%.10f\n", doubleValue));
        }
      }
      else
      {
        // Every other type is written through its toString.
        sb.append(value.toString()).append('\n');
      }
    }
    pWriter.write(sb.toString());
    pWriter.flush();
  }

  /**
   * Writes the 80 column names of the element rows. They must match writeMapSpecifData column for
   * column, because readers find values by position.
   */
  private static void writeMapSpecifHeader(StringBuilder pSb)
  {
    pSb.append("#ELEMENT_ID,[SPOT_ID],ELEMENT_TYPE,TARGET_CHARGE,BEAM_CURRENT_SP,X_CURRENT_TARGET_SP,");
    pSb.append("Y_CURRENT_TARGET_SP,X_QUAD_CURRENT_SP,Y_QUAD_CURRENT_SP,MAX_DURATION,");
    pSb.append("MIN_CHARGE_PRIM,MAX_CHARGE_PRIM,MIN_CHARGE_SEC,MAX_CHARGE_SEC,MIN_CHARGE_TER,MAX_CHARGE_TER,");
    pSb.append("MIN_IC1_CHARGE,MAX_IC1_CHARGE,MIN_DOSE_RATE_PRIM,MAX_DOSE_RATE_PRIM,");
    pSb.append("MIN_DOSE_RATE_SEC,MAX_DOSE_RATE_SEC,MIN_DOSE_RATE_TER,MAX_DOSE_RATE_TER,");
    pSb.append("MIN_DOSE_RATE_IC1,MAX_DOSE_RATE_IC1,MIN_BEAM_CURRENT_FB,MAX_BEAM_CURRENT_FB,");
    pSb.append("X_CURRENT_MIN_PRIM_FB,X_CURRENT_MAX_PRIM_FB,Y_CURRENT_MIN_PRIM_FB,Y_CURRENT_MAX_PRIM_FB,");
    pSb.append("X_VOLT_MIN_PRIM_FB,X_VOLT_MAX_PRIM_FB,Y_VOLT_MIN_PRIM_FB,Y_VOLT_MAX_PRIM_FB,");
    pSb.append("X_CURRENT_MIN_SEC_FB,X_CURRENT_MAX_SEC_FB,Y_CURRENT_MIN_SEC_FB,Y_CURRENT_MAX_SEC_FB,");
    pSb.append("X_VOLT_MIN_SEC_FB,X_VOLT_MAX_SEC_FB,Y_VOLT_MIN_SEC_FB,Y_VOLT_MAX_SEC_FB,");
    // QUADS
    pSb.append("X_QUAD_CURRENT_MIN_PRIM_FB,X_QUAD_CURRENT_MAX_PRIM_FB,Y_QUAD_CURRENT_MIN_PRIM_FB,Y_QUAD_CURRENT_MAX_PRIM_FB,");
    pSb.append("X_QUAD_VOLT_MIN_PRIM_FB,X_QUAD_VOLT_MAX_PRIM_FB,Y_QUAD_VOLT_MIN_PRIM_FB,Y_QUAD_VOLT_MAX_PRIM_FB,");
    pSb.append("X_QUAD_CURRENT_MIN_SEC_FB,X_QUAD_CURRENT_MAX_SEC_FB,Y_QUAD_CURRENT_MIN_SEC_FB,Y_QUAD_CURRENT_MAX_SEC_FB,");
    pSb.append("X_QUAD_VOLT_MIN_SEC_FB,X_QUAD_VOLT_MAX_SEC_FB,Y_QUAD_VOLT_MIN_SEC_FB,Y_QUAD_VOLT_MAX_SEC_FB,");
    pSb.append("X_MIN_FIELD,X_MAX_FIELD,Y_MIN_FIELD,Y_MAX_FIELD,");
    pSb.append("X_MIN_WIDTH,X_MAX_WIDTH,Y_MIN_WIDTH,Y_MAX_WIDTH,");
    pSb.append("X_POS_LOW,X_POS_HIGH,Y_POS_LOW,Y_POS_HIGH,");
    pSb.append("X_MIN_WIDTH_IC1,X_MAX_WIDTH_IC1,Y_MIN_WIDTH_IC1,Y_MAX_WIDTH_IC1,");
    pSb.append("X_POS_LOW_IC1,X_POS_HIGH_IC1,Y_POS_LOW_IC1,Y_POS_HIGH_IC1\n");
  }

  @SuppressWarnings("Duplicates")
  private static void writeMapSpecifData(StringBuilder pSb, PbsMapElement pData, int pId)
  {
    // Writes one element row in header order, starting with the 1-based position given by the
    // caller.
    pSb.append(pId).append(',');
    pSb.append(pData.getSpotId()).append(',');
    // The element type is written as its enum ordinal, so reordering that enum changes the numbers
    // in the file.
    pSb.append(pData.getType().ordinal()).append(',');
    pSb.append(pData.getTargetCharge()).append(',');
    pSb.append(pData.getBeamCurrentSetpoint()).append(',');
    pSb.append(pData.getXMagnetCurrentSetpoint()).append(',');
    pSb.append(pData.getYMagnetCurrentSetpoint()).append(',');
    // The X and Y quad current setpoint columns are filled with a fixed -10000.
    pSb.append("-10000,-10000,");
    pSb.append(pData.getMaxDuration()).append(',');
    pSb.append(pData.getMinPrimaryChargeFeedback()).append(',');
    pSb.append(pData.getMaxPrimaryChargeFeedback()).append(',');
    pSb.append(pData.getMinSecondaryChargeFeedback()).append(',');
    pSb.append(pData.getMaxSecondaryChargeFeedback()).append(',');
    pSb.append(pData.getMinTernaryChargeFeedback()).append(',');
    pSb.append(pData.getMaxTernaryChargeFeedback()).append(',');
    pSb.append(pData.getMinIc1ChargeFeedback()).append(',');
    pSb.append(pData.getMaxIc1ChargeFeedback()).append(',');
    pSb.append(pData.getMinPrimaryDoseRate()).append(',');
    pSb.append(pData.getMaxPrimaryDoseRate()).append(',');
    pSb.append(pData.getMinSecondaryDoseRate()).append(',');
    pSb.append(pData.getMaxSecondaryDoseRate()).append(',');
    pSb.append(pData.getMinTernaryDoseRate()).append(',');
    pSb.append(pData.getMaxTernaryDoseRate()).append(',');
    // The MIN_DOSE_RATE_IC1 and MAX_DOSE_RATE_IC1 columns are filled with a fixed -10000.
    pSb.append("-10000,-10000,");
    pSb.append(pData.getMinCycloBeamFeedback()).append(',');
    pSb.append(pData.getMaxCycloBeamFeedback()).append(',');
    pSb.append(pData.getXMinPrimaryCurrentFeedback()).append(',');
    pSb.append(pData.getXMaxPrimaryCurrentFeedback()).append(',');
    pSb.append(pData.getYMinPrimaryCurrentFeedback()).append(',');
    pSb.append(pData.getYMaxPrimaryCurrentFeedback()).append(',');
    pSb.append(pData.getXMinPrimaryVoltageFeedback()).append(',');
    pSb.append(pData.getXMaxPrimaryVoltageFeedback()).append(',');
    pSb.append(pData.getYMinPrimaryVoltageFeedback()).append(',');
    pSb.append(pData.getYMaxPrimaryVoltageFeedback()).append(',');
    pSb.append(pData.getXMinSecondaryCurrentFeedback()).append(',');
    pSb.append(pData.getXMaxSecondaryCurrentFeedback()).append(',');
    pSb.append(pData.getYMinSecondaryCurrentFeedback()).append(',');
    pSb.append(pData.getYMaxSecondaryCurrentFeedback()).append(',');
    pSb.append(pData.getXMinSecondaryVoltageFeedback()).append(',');
    pSb.append(pData.getXMaxSecondaryVoltageFeedback()).append(',');
    pSb.append(pData.getYMinSecondaryVoltageFeedback()).append(',');
    pSb.append(pData.getYMaxSecondaryVoltageFeedback()).append(',');
    // These sixteen -10000 values fill every QUAD feedback column, from X_QUAD_CURRENT_MIN_PRIM_FB
    // to Y_QUAD_VOLT_MAX_SEC_FB.
    pSb.append("-10000,-10000,-10000,-10000,-10000,-10000,-10000,-10000,-10000,-10000,-10000,-10000,");
    pSb.append("-10000,-10000,-10000,-10000,");
    pSb.append(pData.getXMinField()).append(',');
    pSb.append(pData.getXMaxField()).append(',');
    pSb.append(pData.getYMinField()).append(',');
    pSb.append(pData.getYMaxField()).append(',');
    // Beam size feedback fills the WIDTH columns and position feedback fills the POS columns. The
    // nozzle entrance width and position then fill the _IC1 versions of those columns.
    pSb.append(pData.getXMinBeamSizeFeedback()).append(',');
    pSb.append(pData.getXMaxBeamSizeFeedback()).append(',');
    pSb.append(pData.getYMinBeamSizeFeedback()).append(',');
    pSb.append(pData.getYMaxBeamSizeFeedback()).append(',');
    pSb.append(pData.getXMinPositionFeedback()).append(',');
    pSb.append(pData.getXMaxPositionFeedback()).append(',');
    pSb.append(pData.getYMinPositionFeedback()).append(',');
    pSb.append(pData.getYMaxPositionFeedback()).append(',');
    pSb.append(pData.getXMinNozzleEntranceWidth()).append(',');
    pSb.append(pData.getXMaxNozzleEntranceWidth()).append(',');
    pSb.append(pData.getYMinNozzleEntranceWidth()).append(',');
    pSb.append(pData.getYMaxNozzleEntranceWidth()).append(',');
    pSb.append(pData.getXMinNozzleEntrancePosition()).append(',');
    pSb.append(pData.getXMaxNozzleEntrancePosition()).append(',');
    pSb.append(pData.getYMinNozzleEntrancePosition()).append(',');
    pSb.append(pData.getYMaxNozzleEntrancePosition()).append(',').append(EOL);
  }

  private static String format(Date pDate)
  {
    // Every time formatted here goes through the single shared formatter.
    return EVENT_DATE_FORMAT.format(pDate);
  }
}
