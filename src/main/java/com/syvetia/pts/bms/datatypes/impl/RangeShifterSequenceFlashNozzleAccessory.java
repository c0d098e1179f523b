package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class RangeShifterSequenceFlashNozzleAccessory extends FlashNozzleAccessory {

  private final String mAccessoryCodeFromDicom;

  /**
   * This hides the parent's string map and holds the parsed, renumbered slab thicknesses; equality
   * uses this one.
   */
  private final Map<String, Integer> mAccessoryMap;

  /**
   * This is the static value for field: <code>RS_SLABS_POSITION</code><br>
   * DICOM accessory Code for range shifter slabs
   */
  public final static String RS_SLABS_POSITION = "2";

  /**
   * This is the static value for field: <code>RANGE_SHIFTER_SLAB_SEQUENCE_SIZE</code><br>
   * The DICOM sequence for the range shifter slab in Flash must be of this size
   */
  public final static int RANGE_SHIFTER_SLAB_SEQUENCE_SIZE = 10;

  public RangeShifterSequenceFlashNozzleAccessory(final String pId,
                                                  final String pAccessoryCodeFromDicom,
                                                  final Map<String, String> pAccessoryMap) {
    // The parent keeps the raw map, and this class stores its own parsed copy as well.
    super(Type.RangeShifter, pId, pAccessoryMap);
    Assert.notNull(pAccessoryCodeFromDicom,
        "Range Shifter accessory code must be defined in the dicom plan");
    mAccessoryCodeFromDicom = pAccessoryCodeFromDicom;
    mAccessoryMap = extractRangeShifterSlabSequence(pAccessoryMap);
  }

  /**
   * Extract slots from range shifter slab sequence and store them into a map. Sort map by key and
   * re-map key with the right sequence position
   * @param pAccessoryMap map containing all the accessories sequences
   */
  private Map<String, Integer> extractRangeShifterSlabSequence(
      final Map<String, String> pAccessoryMap) {
    final Map<Integer, Integer> slabMap;
    // Get range shifter slab sequence from DICOM String and map key (slab position) -> value (slab thickness)
    try {
      // Example: "2.1:10/3:20" becomes "1:10/3:20". A missing key "2" throws a
      // NullPointerException, which is not wrapped.
      final String accessoryCode = pAccessoryMap.get(RS_SLABS_POSITION)
          .replace(RS_SLABS_POSITION + ".", "");
      // Each item must be "slot:thickness" as integers. A duplicate slot makes toMap throw
      // IllegalStateException here.
      slabMap = Arrays.stream(
          accessoryCode.split("/"))
          .map(s -> s.split(":"))
          .collect(Collectors.toMap(a -> Integer.parseInt(a[0]), a -> Integer.parseInt(a[1])));
    } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
      throw new IllegalArgumentException("Range shifter slab sequence for Flash treatment " +
          "is not valid: slot number and slab thickness pairs are not correctly associated", e);
    }
    // Check size of range shifter slab sequence
    Assert.areEqual(slabMap.size(), RANGE_SHIFTER_SLAB_SEQUENCE_SIZE,
        "Range shifter slab sequence is invalid! The required size is: " +
        RANGE_SHIFTER_SLAB_SEQUENCE_SIZE);

    // Sort the slab map by key (slab position key) and create the new slab sequence
    Map<Integer, Integer> sortedSlabMap = slabMap
        .entrySet()
        .stream()
        .sorted(Map.Entry.comparingByKey())
        .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue,
          (e1, e2) -> {
            // Keys are already unique after the first toMap, so this merge is only a guard.
            throw new IllegalStateException("Duplicate key for slot number on " +
                "range shifter slab not accepted for Flash treatment"); },
            LinkedHashMap::new));

    // Remap keys with the right sequence position
    final Map<String, Integer> finalMap = new LinkedHashMap<>();
    // The actual slot numbers are dropped: the lowest slot becomes "2.1" and the highest "2.10",
    // whatever gaps exist.
    int index = 0;
    for (Map.Entry<Integer,Integer> entry : sortedSlabMap.entrySet()) {
      index++;
      // The position for DICOM dose planning is of type 2.index, where 2 stands for RS_SLABS_POSITION constant
      final String position = String.format("%s%s%s", RS_SLABS_POSITION, ".", index);
      finalMap.put(position, entry.getValue());
    }
    return finalMap;
  }

  @Override
  public int hashCode() {
    return super.hashCode() + (mAccessoryMap == null ? 0 : mAccessoryMap.hashCode());
  }

  @Override
  public boolean equals(final Object pObject) {
    if (pObject == this) {
      return true;
    }
    if (pObject instanceof RangeShifterSequenceFlashNozzleAccessory) {
      final RangeShifterSequenceFlashNozzleAccessory that = (RangeShifterSequenceFlashNozzleAccessory) pObject;
      // The type is always RangeShifter here, and the DICOM code and raw map are not compared.
      return getType() == Type.RangeShifter
          && getId().equals(that.getId()) && getInternalRangeShifterAccessoryMap()
          .equals(that.getInternalRangeShifterAccessoryMap());
    }
    return false;
  }

  public String getDicomRangeShifterAccessoryCode() {
    return mAccessoryCodeFromDicom;
  }

  public Map<String, Integer> getInternalRangeShifterAccessoryMap() {
    return Collections.unmodifiableMap(mAccessoryMap);
  }
}
