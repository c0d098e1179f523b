package com.syvetia.pts.bms.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvetia.icomp.core.launch.LaunchedContainer;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.SimplePropertyDefinitionDictionary;
import com.syvetia.pts.bms.common.settings.impl.IcStripConfig;
import com.syvetia.pts.bms.data.recorder.api.BeamInfo;
import com.syvetia.pts.bms.data.recorder.api.DosimetryInfo;
import com.syvetia.pts.bms.datatypes.api.NozzleType;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.recorder.converter.DataRecorderConverterApp;
import com.syvetia.pts.bms.recorder.server.RecordingSession;
import com.syvetia.pts.bms.recorder.server.util.DataFileWriter;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The converter, run on the command line, turns a PBS archive's map records into text and a
 * DS archive into time series files; the archives are written by the data recorder's sessions.
 */
public class DataRecorderConverterTest
{
  @Rule
  public final TemporaryFolder mFolder = new TemporaryFolder();

  @Test
  public void convertsPbsAndDsArchivesOnTheCommandLine() throws Exception
  {
    File pbsOut = convert(archive(TreatmentMode.PENCIL_BEAM_SCANNING, "PBS1", NozzleType.PBS_DEDICATED_NOZZLE, false));
    // Exactly one map record file is expected, from the record written in archive().
    File[] records = pbsOut.listFiles((d, n) -> n.startsWith("map_record_001") && n.endsWith(".csv"));
    assertEquals(1, records.length);
    String text = FileUtils.readFileToString(records[0], "UTF-8");
    assertTrue(text, text.contains("beamline id = 1"));
    // the nozzle entrance data, not available, fills its 74 columns with -1
    assertTrue(text, text.contains("\n" + String.join(",", Collections.nCopies(74, "-1")) + "\n"));

    File dsOut = convert(archive(TreatmentMode.DOUBLE_SCATTERING, "DS1", NozzleType.UNIVERSAL_NOZZLE, true));
    // The series files end in one letter from A to L. Ten are expected for DS.
    String[] series = dsOut.list((d, n) -> n.matches(".*\\.DS\\.2\\.7_[A-L]\\.csv"));
    Arrays.sort(series);
    // every group but the wobbling algorithm's, which is for US only
    assertEquals(10, series.length);
    // After sorting, series[0] is the earliest letter, and it must hold the IC1 reading written in
    // archive().
    String ic1 = FileUtils.readFileToString(new File(dsOut, series[0]), "UTF-8");
    assertTrue(ic1, ic1.contains("tr1_tcu.iceu1.xmaxchannelcounts") && ic1.contains("120"));
    // a reading half an hour after midnight
    assertTrue(ic1, ic1.contains("\n00:30:00,"));

    // a beam whose devices published nothing: its events alone, the series have their headers only
    dsOut = convert(archive(TreatmentMode.DOUBLE_SCATTERING, "DS1", NozzleType.UNIVERSAL_NOZZLE, false));
    series = dsOut.list((d, n) -> n.matches(".*\\.DS\\.2\\.7_[A-L]\\.csv"));
    assertEquals(10, series.length);
    Arrays.sort(series);
    // A single line, the header, because no device values were written.
    assertEquals(1, FileUtils.readLines(new File(dsOut, series[0]), "UTF-8").size());
  }

  /** Records a session as the data recorder server does and closes it into its archive. */
  private File archive(TreatmentMode pMode, String pBeamDeliveryPoint, NozzleType pNozzle, boolean pDeviceValues)
      throws Exception
  {
    File dir = mFolder.newFolder();
    RecordingSession session = new RecordingSession();
    session.setBaseDirectory(dir);
    session.setBeamDeliveryPointId(pBeamDeliveryPoint);
    session.setTreatmentMode(pMode);
    BeamInfo beam = new BeamInfo();
    beam.setTreatmentMode(pMode);
    beam.setBeamDeliveryPointId(pBeamDeliveryPoint);
    // This config names both PBS1 and DS1, so the same string serves both modes.
    DataFileWriter.writeBeamSpecif(session.getBeamWriter(), beam, "[TR1[PBS1{PBS}[BSP1],DS1{DS}[BSP2]]]",
        new DosimetryInfo(), new IcStripConfig(pNozzle));
    DataFileWriter.writeEvent(session.getEventWriter(), "selectBeam", new Date());
    if (pDeviceValues)
    {
      // a reading of IC1, as the beam's devices publish it
      PropertyDefinition max = new SimplePropertyDefinitionDictionary().addDefinition(
          "IonizationChamber.X1MaxChannelCounts", PropertyDefinition.Type.DOUBLE);
      DataFileWriter.writeProperties(session.getEventWriter(), Collections.<Property<?>>singleton(max.createProperty(120.0)),
          "urn:device:currentIc1:" + pBeamDeliveryPoint, "01/06/2024 00:30:00.000");
    }
    if (pMode == TreatmentMode.PENCIL_BEAM_SCANNING)
    {
      session.getMapWriter(1, "");
      DataFileWriter.writeMapRecord(session.getMapRecordOutputStream(1), LayerRecords.empty(1, 1));
    }
    // close() writes the archive; its location is read only after that.
    session.close();
    return new File(session.getAbsoluteArchiveLocation());
  }

  private File convert(File pArchive) throws Exception
  {
    File out = mFolder.newFolder();
    try (LaunchedContainer converter = LaunchedContainer.run(null,
        Collections.singletonList("-Dlog4j.configuration=config/bms/recorder/converter-log4j.properties"),
        DataRecorderConverterApp.class.getName(), Arrays.asList("-Dbms.datarecorder.converter.file=" + pArchive,
            "-Dbms.datarecorder.converter.outputdir=" + out)))
    {
      // Exit code 0 within 30 s; on failure, the converter's output is the message.
      assertEquals(converter.getOutput(), Integer.valueOf(0), converter.waitForExit(30000));
      assertTrue(converter.getOutput(), converter.getOutput().contains("Successful conversion"));
    }
    return out;
  }
}
