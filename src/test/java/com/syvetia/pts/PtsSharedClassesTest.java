/*
 * Checks several shared helpers, each in its own test: the site-to-country lookup, Calc's
 * conversions and printout, a therapy centre description, a beam result written and read back,
 * interpolation across gantry tables, a beam context converted to a parameter and back, and the
 * settings panel given its settings twice. No test uses state from another.
 */
package com.syvetia.pts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomObject;
import com.syvetia.pts.bms.common.config.TableDataCollector;
import com.syvetia.pts.bms.common.config.TableDataInterpolatorContinuous;
import com.syvetia.pts.bms.common.utilities.Calc;
import com.syvetia.pts.bms.datatypes.api.BeamContext;
import com.syvetia.pts.bms.datatypes.api.BeamResult;
import com.syvetia.pts.bms.datatypes.api.IrradiationSettings;
import com.syvetia.pts.bms.datatypes.api.TherapyCentre;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentTerminationStatus;
import com.syvetia.pts.bms.datatypes.impl.BeamContextConverter;
import com.syvetia.pts.bms.datatypes.impl.BeamContextImpl;
import com.syvetia.pts.bms.datatypes.impl.BeamResultIo;
import com.syvetia.pts.bms.datatypes.impl.TherapyCentreImpl;
import com.syvetia.pts.bms.datatypes.impl.ds.tcu.DsBeamResult;
import com.syvetia.pts.bms.datatypes.impl.ui.PbsEquipmentSettingsPanel;
import com.syvetia.pts.ptsSharedConfig.CountryMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The site's country, the physics conversions, and the datatypes and settings that the
 * programs share.
 */
public class PtsSharedClassesTest
{
  @Test
  public void mapsASiteToItsCountry()
  {
    assertEquals("BE", CountryMap.getCountryCodeFromSiteId("SITE1"));
    // An unknown site gives null rather than an exception.
    assertNull(CountryMap.getCountryCodeFromSiteId("NOWHERE"));
  }

  @Test
  public void printsTheRangeOfA105MeVBeam()
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    // Standard output goes to a buffer with autoflush on; the finally block restores it, so a
    // failure in main cannot leave it redirected for later tests.
    System.setOut(new PrintStream(out, true));
    try
    {
      Calc.main(new String[0]);
    }
    finally
    {
      System.setOut(stdout);
    }
    // The printed text is the message, so a mismatch shows what main actually wrote.
    assertTrue(out.toString(), out.toString().startsWith("energyToRange(105) = 8.41"));
    // The energy to range and range to energy round trip has to land within 0.5 of 150.
    assertEquals(150, Calc.rangeToEnergy(Calc.energyToRange(150)), 0.5);
  }

  @Test
  public void keepsBeamResultsAndInterpolatesGantryTables() throws Exception
  {
    TherapyCentre centre = new TherapyCentreImpl("[TR1[G1{PBS|DS}[S1]]]/[TR2[F2{DS}[S2-30;S3-90]]]");
    assertEquals(2, centre.getTreatmentRooms().size());
    assertTrue(centre.getBeamDeliveryPoint("G1").getSupportedTreatmentModes().contains(TreatmentMode.PENCIL_BEAM_SCANNING));
    assertEquals(2, centre.getBeamDeliveryPoint("F2").getBeamSupplyPoints().size());

    ByteArrayOutputStream xml = new ByteArrayOutputStream();
    // The first termination status is taken by index; the start and end dates lie 1000 ms apart.
    BeamResultIo.write(new DsBeamResult("P", "PL", "B", "F", TreatmentTerminationStatus.values()[0], new Date(0),
        new Date(1000), 12.5, "log", true), xml);
    // The result goes through a byte array and back, so only the XML round trip is checked, no
    // file.
    BeamResult read = BeamResultIo.read(new ByteArrayInputStream(xml.toByteArray()));
    assertEquals("B", read.getBeamId());
    assertEquals(12.5, read.getDeliveredMeterset(), 0);

    // three tables, every 120 degrees, close the circle
    TableDataCollector tables = new TableDataCollector("config/test/tables/tableAXXX.csv");
    assertEquals(TableDataCollector.GantryType.CONTINUOUS, tables.getGantryType());
    TableDataInterpolatorContinuous interpolator = new TableDataInterpolatorContinuous(tables);
    // At 120 degrees, one of the table angles, the value comes from that table alone, hence the
    // 1e-6 tolerance; at 60 degrees only a range is checked.
    assertEquals(162, interpolator.interpolate("Q1", 150, 120), 1e-6);
    double between = interpolator.interpolate("Q2", 200, 60);
    assertTrue(String.valueOf(between), between > 400 && between < 412);
  }

  @Test
  public void carriesABeamContextWithAPlanButNoBeamNumber() throws Exception
  {
    DicomObject plan = new DicomObject();
    plan.set(DDict.dPatientID, "P");
    BeamContextConverter converter = new BeamContextConverter();
    // A context with a plan and a null beam number goes to a parameter value and back; the null
    // has to survive, and so does the patient id stored in the plan.
    BeamContext read = (BeamContext) converter.convertFromParameter(converter.convertToParameterValue(
        new BeamContextImpl("P", "PL", "B", "F", "BmsStandalone", plan, null)));
    assertNull(read.getBeamNumber());
    assertEquals("P", read.getDicomPlan().getS(DDict.dPatientID));
  }

  @Test
  public void showsOneFormWhenTheSettingsChange() throws Exception
  {
    // The proxy answers every method call with the Double 12500.0, whatever the method.
    IrradiationSettings settings = (IrradiationSettings) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {IrradiationSettings.class}, (p, m, a) -> 12500.0);
    SwingUtilities.invokeAndWait(() -> {
      PbsEquipmentSettingsPanel panel = new PbsEquipmentSettingsPanel();
      panel.setIrradiationSettings(settings);
      // The same settings are set twice and one child is expected, so the panel replaces its form
      // instead of adding a second one.
      panel.setIrradiationSettings(settings);
      assertEquals(1, panel.getComponentCount());
    });
  }
}
