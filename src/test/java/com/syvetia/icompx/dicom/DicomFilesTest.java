/*
 * Tests the DICOM utilities on the plan built by TestPlans. It covers saving and reopening a Part
 * 10 file with private tags, reading and writing by tag path, duplicating a beam, aligning
 * fraction groups on the beams, round trips through several transfer syntax codes, and the byte
 * form of DicomObjectWrapper. Sequence indexes, in get and in paths, count from 0, and -1 in a
 * path stands for the last item.
 */
package com.syvetia.icompx.dicom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomObject;
import com.garberex.dicom.DicomReader;
import com.syvetia.icompx.dicom.utilities.DicomRepresentation;
import com.syvetia.icompx.dicom.utilities.jdt.DicomPlanUtilities;
import com.syvetia.icompx.dicom.utilities.jdt.DicomUtilities;
import com.syvetia.icompx.dicom.utilities.jdt.ImpacDict;
import com.syvetia.icompx.dicom.utilities.jdt.VarianDict;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Part 10 files written and read back, tag paths, plan edits, private dictionaries, dumps and
 * the serialized wrapper.
 */
public class DicomFilesTest
{
  @Rule
  public TemporaryFolder mFolder = new TemporaryFolder();

  @Test
  public void planFileWrittenReadAndEdited() throws Exception
  {
    DicomObject plan = TestPlans.ionPlan("1.2.3.4.5.6");
    plan.set(ImpacDict.TreatmentDeliveryStatus, "DELIVERED");
    plan.set(VarianDict.MaximumTreatmentTime, Integer.valueOf(90));
    File file = mFolder.newFile("plan.dcm");
    // save returns null when it succeeds.
    assertNull(DicomUtilities.save(plan, file.getPath()));

    DicomObject read = DicomUtilities.openFile(file.getPath(), true);
    assertEquals("1.2.840.10008.5.1.4.1.1.481.8", read.getFileMetaInformation().getS(DDict.dMediaStorageSOPClassUID));
    assertTrue(DicomPlanUtilities.isRtIonPlan(read));
    // Index 1 is the second beam, whose number is 2.
    assertEquals("2", TagUtilities.getValueAsString(read, "IonBeamSequence[1].BeamNumber"));
    assertEquals("DELIVERED", read.get(ImpacDict.TreatmentDeliveryStatus));
    assertEquals(Integer.valueOf(90), read.get(VarianDict.MaximumTreatmentTime));
    assertTrue(DicomRepresentation.toString(read).contains(
        "<PatientName group=\"0010\" element=\"0010\" type=\"PN\">Doe^John</PatientName>"));

    // The copy of the second beam is appended with the next free number, 3, and the fraction
    // group's beam count and references follow, as the asserts below show.
    DicomPlanUtilities.duplicateBeam((DicomObject) read.get(DDict.dIonBeamSequence, 1));
    DicomObject fractionGroup = (DicomObject) read.get(DDict.dFractionGroupSequence);
    assertEquals(3, read.getSize(DDict.dIonBeamSequence));
    assertEquals(3, ((DicomObject) read.get(DDict.dIonBeamSequence, 2)).getI(DDict.dBeamNumber));
    assertEquals(3, fractionGroup.getI(DDict.dNumberOfBeams));
    assertEquals(3, ((DicomObject) fractionGroup.get(DDict.dReferencedBeamSequence, 2)).getI(DDict.dReferencedBeamNumber));
    // a reference to a missing beam is dropped from a later fraction group, and its count follows
    DicomObject secondGroup = new DicomObject();
    secondGroup.set(DDict.dNumberOfBeams, Integer.valueOf(2));
    for (int beamNumber : new int[] { 1, 9 })
    {
      DicomObject reference = new DicomObject();
      reference.set(DDict.dReferencedBeamNumber, Integer.valueOf(beamNumber));
      secondGroup.addSequenceItem(DDict.dReferencedBeamSequence, reference);
    }
    read.append(DDict.dFractionGroupSequence, secondGroup);
    DicomPlanUtilities.alignFractionsOnBeams(read);
    assertEquals(1, secondGroup.getSize(DDict.dReferencedBeamSequence));
    // 2 claimed minus the dropped reference to beam 9 leaves 1.
    assertEquals(1, secondGroup.getI(DDict.dNumberOfBeams));

    DicomObject copy = DicomObjectWrapper.fromBytes(DicomObjectWrapper.toBytes(read));
    assertTrue(DicomObjectWrapper.equals(read, copy));
  }

  @Test
  public void eachTransferSyntaxReadsBackWhatWasWritten() throws Exception
  {
    DicomObject plan = TestPlans.ionPlan("1.2.3.4.5.7");
    // Rows as an Integer, and a value given as the string "-1024" that comes back as a Float.
    plan.set_ge(0x0028, 0x0010, Integer.valueOf(512));
    plan.set_ge(0x0028, 0x1052, "-1024");
    // Each of these four transfer syntax codes is written both with undefined and with explicit
    // lengths, and read back with the same code.
    for (int ts : new int[] { 8193, 8194, 8195, 8226 })
    {
      for (boolean undefinedLengths : new boolean[] { true, false })
      {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        plan.write(out, false, ts, undefinedLengths);
        DicomObject read = new DicomReader().read(new ByteArrayInputStream(out.toByteArray()), ts, true);
        assertTrue("transfer syntax " + ts, DicomObjectWrapper.equals(plan, read));
        assertEquals(Integer.valueOf(512), read.get_ge(0x0028, 0x0010));
        assertEquals(-1024f, ((Float) read.get_ge(0x0028, 0x1052)).floatValue(), 0f);
      }
    }
    // a data set without file meta information, read from a stream in the syntax that fits
    ByteArrayOutputStream dataSet = new ByteArrayOutputStream();
    plan.write(dataSet, false, 8194, false);
    assertTrue(DicomObjectWrapper.equals(plan, DicomUtilities.openFile(new ByteArrayInputStream(dataSet.toByteArray()), true)));
    // without file meta information the wrapper's bytes are a data set, its encoding recognised
    assertTrue(DicomObjectWrapper.equals(plan, DicomObjectWrapper.fromBytes(DicomObjectWrapper.toBytes(plan))));
  }

  @Test
  public void pathsIntoMissingItemsAreRejected() throws Exception
  {
    DicomObject plan = TestPlans.ionPlan("1.2.3.4.5.8");
    // A path to an attribute the item lacks yields null, not an exception.
    assertNull(TagUtilities.getValues(plan, "IonBeamSequence[0].PatientSupportType"));
    try
    {
      TagUtilities.getValues(plan, "IonBeamSequence[2].BeamNumber");
      // Reached only if no exception is thrown; with two beams, index 2 is one past the end.
      throw new AssertionError("an item beyond the sequence must be refused");
    }
    catch (Exception e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("beyond sequence size"));
    }
    // -1 selects the last item, the second beam, which then reads back as 7 through index 1.
    assertTrue(TagUtilities.changeDicomTag(plan, "IonBeamSequence[-1].BeamNumber", "7"));
    assertArrayEquals(new Object[] { Integer.valueOf(7) }, TagUtilities.getValues(plan, "IonBeamSequence[1].BeamNumber"));
  }
}
