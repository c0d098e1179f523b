/*
 * Fills a fresh DicomObject with patient, study and series identifiers, the given SOP instance
 * UID, and two beams numbered 1 and 2. A single fraction group references each beam with a
 * meterset of 1.5 and counts 2 beams. Each call returns a new object, so tests may edit it without
 * affecting one another.
 */
package com.syvetia.icompx.dicom;

import com.garberex.dicom.DDict;
import com.garberex.dicom.DicomException;
import com.garberex.dicom.DicomObject;

/**
 * Test helper: a small RT Ion Plan made with the toolkit, two beams and one fraction group
 * referencing both.
 */
public final class TestPlans
{
  private TestPlans()
  {
  }

  public static DicomObject ionPlan(String pInstanceUid) throws DicomException
  {
    DicomObject plan = new DicomObject();
    // DicomFilesTest expects this class UID in the file meta information after saving, and
    // isRtIonPlan accepts the plan.
    plan.set(DDict.dSOPClassUID, "1.2.840.10008.5.1.4.1.1.481.8");
    plan.set(DDict.dSOPInstanceUID, pInstanceUid);
    // DicomFilesTest looks for this exact name in the XML dump, and ProtocolToolsTest moves by
    // this patient ID.
    plan.set(DDict.dPatientName, "Doe^John");
    plan.set(DDict.dPatientID, "PID-1");
    plan.set(DDict.dStudyInstanceUID, "1.2.826.0.1.3680043.2.1143.1");
    plan.set(DDict.dSeriesInstanceUID, "1.2.826.0.1.3680043.2.1143.1.1");
    plan.set(DDict.dStudyDate, "20240101");
    DicomObject fractionGroup = new DicomObject();
    fractionGroup.set(DDict.dFractionGroupNumber, Integer.valueOf(1));
    // Kept equal to the number of references added below; the beam duplication and alignment tests
    // check that this count follows the references.
    fractionGroup.set(DDict.dNumberOfBeams, Integer.valueOf(2));
    for (int beamNumber = 1; beamNumber <= 2; beamNumber++)
    {
      DicomObject beam = new DicomObject();
      beam.set(DDict.dBeamNumber, Integer.valueOf(beamNumber));
      plan.addSequenceItem(DDict.dIonBeamSequence, beam);
      DicomObject reference = new DicomObject();
      reference.set(DDict.dReferencedBeamNumber, Integer.valueOf(beamNumber));
      reference.set(DDict.dBeamMeterset, "1.5");
      fractionGroup.addSequenceItem(DDict.dReferencedBeamSequence, reference);
    }
    plan.set(DDict.dFractionGroupSequence, fractionGroup);
    return plan;
  }
}
