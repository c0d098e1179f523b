package com.syvetia.pts.bms.common.beamcharacteristics;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.pts.bms.common.settings.impl.IcStripConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Models physical beam characteristics i.e. mean, RMS, skewness for ICs. Based on initial QC data from ICs.
 *
 */
public class PhysicalBeamCharacteristicsImpl implements PhysicalBeamCharacteristics {

  /**
   * Axial beam characteristics.
   */
  private Map<Axis, AxialPhysicalBeamCharacteristics> mAxialBeamCharacteristics = new HashMap<>();

  /**
   * The amount of IC1 raw data (both axes together).
   */
  private static final int IC1_RAW_DATA_COUNT = 24;
  /**
   * The amount of IC2 and IC3 raw data.
   */
  private static final int IC23_RAW_DATA_COUNT = 32;

  /** Logger. */
  protected static final Logger LOGGER = Logger.getLogger();

  /*
   * (non-Javadoc)
   *
   * @see
   * com.syvetia.pts.bms.common.beamcharacteristics.PhysicalBeamCharacteristics#getCharacteristics
   * (com.syvetia.pts.bms.common.beamcharacteristics.PhysicalBeamCharacteristics.Axis)
   */
  @Override
  public AxialPhysicalBeamCharacteristics getCharacteristics(Axis pAxis) {
    return mAxialBeamCharacteristics.get(pAxis);
  }

  /**
   * Sets characteristics for specific axis.
   *
   *
   * @param pAxis
   *          The axis.
   * @param pCharacteristics characteristics for axis
   */
  public void setCharacteristics(Axis pAxis, AxialPhysicalBeamCharacteristics pCharacteristics) {
    mAxialBeamCharacteristics.put(pAxis, pCharacteristics);
  }

  /**
   * Sets raw data for all ICs.
   *
   * @param pIc1Data
   *          Raw data for IC1 strips. The first one's half is for X axis and the last half for Y
   *          axis.
   * @param pIc2Data
   *          Raw data for IC2 strips.
   * @param pIc3Data
   *          Raw data for IC3 strips.
   * @param pIcStripConfig strip layout of all ICs
   */
  public void setData(int[] pIc1Data, int[] pIc2Data, int[] pIc3Data, IcStripConfig pIcStripConfig) {
    AxialPhysicalBeamCharacteristicsImpl abc;

    // IC1 holds both axes in one array: the first 12 entries are X and the last 12 are Y.
    Assert.isTrue(pIc1Data.length == IC1_RAW_DATA_COUNT, "The amount of provided data for IC1_X "
        + "is not correct (" + pIc1Data.length + " while expects " + IC1_RAW_DATA_COUNT);
    int[] data = new int[IC1_RAW_DATA_COUNT / 2];
    System.arraycopy(pIc1Data, 0, data, 0, IC1_RAW_DATA_COUNT / 2);
    // The copied half, not the caller's array, is kept by the X characteristics.
    abc = new AxialPhysicalBeamCharacteristicsImpl("IC1/X", data, pIcStripConfig.getIc1().getStripsWidth());
    mAxialBeamCharacteristics.put(Axis.IC1_X, abc);

    data = new int[IC1_RAW_DATA_COUNT / 2];
    System.arraycopy(pIc1Data, IC1_RAW_DATA_COUNT / 2, data, 0, IC1_RAW_DATA_COUNT / 2);
    abc = new AxialPhysicalBeamCharacteristicsImpl("IC1/Y", data, pIcStripConfig.getIc1().getStripsWidth());
    mAxialBeamCharacteristics.put(Axis.IC1_Y, abc);

    Assert.isTrue(
        pIc2Data.length == IC23_RAW_DATA_COUNT, "The amount of provided data for IC2 "
            + "is not correct (" + pIc2Data.length + " while expects " + IC23_RAW_DATA_COUNT);
    // IC2 and IC3 keep the caller's arrays without copying, unlike the IC1 halves.
    abc = new AxialPhysicalBeamCharacteristicsImpl("IC2", pIc2Data, pIcStripConfig.getIc23().getStripsWidth());
    mAxialBeamCharacteristics.put(PhysicalBeamCharacteristics.Axis.IC2, abc);

    Assert.isTrue(
        pIc3Data.length == IC23_RAW_DATA_COUNT, "The amount of provided data for IC3 "
            + "is not correct (" + pIc3Data.length + " while expects " + IC23_RAW_DATA_COUNT);
    abc = new AxialPhysicalBeamCharacteristicsImpl("IC3", pIc3Data, pIcStripConfig.getIc23().getStripsWidth());
    mAxialBeamCharacteristics.put(PhysicalBeamCharacteristics.Axis.IC3, abc);
  }



  @Override
  public void logData(Axis pAxis) {
    // This throws NullPointerException if no characteristics were set for the axis.
    String msg = pAxis.toString() + " : " + "QC Counts = "
        + mAxialBeamCharacteristics.get(pAxis).getCounts() + "; Mean = "
        + mAxialBeamCharacteristics.get(pAxis).getMean() + "; RMS = "
        + mAxialBeamCharacteristics.get(pAxis).getRms();
    // Skewness is logged only for IC2 and IC3. Appending it for an axis holding
    // SimpleAxialPhysicalBeamCharacteristicsImpl would throw.
    if (pAxis == Axis.IC2 || pAxis == Axis.IC3) {
      msg += "; Skewness = " + mAxialBeamCharacteristics.get(pAxis).getSkewness();
    }
    LOGGER.info(msg);
  }
}
