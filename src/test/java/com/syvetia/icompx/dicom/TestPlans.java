package com.syvetia.icompx.dicom;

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
    plan.set(62, "1.2.840.10008.5.1.4.1.1.481.8");
    plan.set(63, pInstanceUid);
    plan.set(147, "Doe^John");
    plan.set(148, "PID-1");
    plan.set(425, "1.2.826.0.1.3680043.2.1143.1");
    plan.set(426, "1.2.826.0.1.3680043.2.1143.1.1");
    plan.set(64, "20240101");
    DicomObject fractionGroup = new DicomObject();
    fractionGroup.set(892, Integer.valueOf(1));
    fractionGroup.set(897, Integer.valueOf(2));
    for (int beamNumber = 1; beamNumber <= 2; beamNumber++)
    {
      DicomObject beam = new DicomObject();
      beam.set(913, Integer.valueOf(beamNumber));
      plan.addSequenceItem(2350, beam);
      DicomObject reference = new DicomObject();
      reference.set(1076, Integer.valueOf(beamNumber));
      reference.set(900, "1.5");
      fractionGroup.addSequenceItem(1075, reference);
    }
    plan.set(891, fractionGroup);
    return plan;
  }
}
