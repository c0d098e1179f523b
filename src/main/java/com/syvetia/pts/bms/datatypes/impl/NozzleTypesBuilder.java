package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.NozzleType;
import com.syvetia.pts.bms.datatypes.api.TherapyCentre;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * NozzleTypesBuilder
 */
public class NozzleTypesBuilder {

  /**
   * parses configuration string and extracts NozzleType for given TherapyCentre (must not be null)
   * and populates BDP -> NozzleType Map
   *
   * @param pTherapyCentre therapy centre used to resolve beam delivery points
   * @param pConfiguration configuration string contains list of beam delivery points and their configuration seperated by '/'
   *                       like "GTR2:b1ne/GFO:b2ne".
   * @return BDP -> NozzleType
   */
  public static Map<BeamDeliveryPoint, NozzleType> getNozzleTypes(final TherapyCentre pTherapyCentre,
                                                                  final String pConfiguration) {
    // A LinkedHashMap keeps configuration order, and a repeated delivery point keeps only its last
    // nozzle type.
    Map<BeamDeliveryPoint, NozzleType> ret = new LinkedHashMap<>();
    // Example: "GTR2:b1ne/GFO:b2ne" gives two entries. Surrounding whitespace is trimmed only
    // around the whole string, not around each item.
    String[] bdpConfigs = pConfiguration.trim().split("/");
    for (String bdpConfig : bdpConfigs) {
      // Exactly one ':' per item is required, so an empty item, or one containing "a:b:c", fails.
      Assert.areEqual(StringUtils.countMatches(bdpConfig, ":"), 1, "Beam delivery point configuration must contain ':'");
      int idx = bdpConfig.indexOf(':');
      String bdpString = bdpConfig.substring(0, idx);
      // Lookup is by the text before ':'; an unknown name fails the next assertion.
      BeamDeliveryPoint beamDeliveryPoint = pTherapyCentre.getBeamDeliveryPoint(bdpString);
      Assert.notNull(beamDeliveryPoint, "Unrecognized BeamDeliveryPoint %s for TherapyCentre %s", bdpString, pTherapyCentre);
      String nozzleTypeString = bdpConfig.substring(idx + 1, bdpConfig.length());
      // A short name that is not recognized gives null and fails the next assertion.
      NozzleType nozzleType = NozzleType.fromShortName(nozzleTypeString);
      Assert.notNull(nozzleType, "Unrecognized NozzleType short name %s", nozzleTypeString);
      ret.put(beamDeliveryPoint, nozzleType);
    }
    return ret;
  }

}
