package com.syvetia.pts.bms.common.config;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.TherapyCentre;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

/**
 * Two-way map between multiplexer IDs and beam delivery points, built once in afterPropertiesSet.
 */
public class MultiplexerConfig implements InitializingBean {

    /**
     * Method injection of therapy centre to use
     * @param pTherapyCentre the therapy centre
     */
    public void setTherapyCentre(final TherapyCentre pTherapyCentre) {
        mTherapyCentre = pTherapyCentre;
    }

    /**
     * Sets the configuration of this multiplexer as a String in the form "id:m_id;id:m_id" where
     * <ul>
     * <li>id is the ID of a beam delivery point in the therapy centre</li>
     * <li>m_id is the ID of the multiplexer corresponding to that beam delivery point</li>
     * </ul>
     * An empty string numbers the beam delivery points of the therapy centre in order, starting at 1.
     * @param pConfig the config string
     */
    public void setConfig(final String pConfig) {
        mConfig = pConfig;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(mTherapyCentre, "The therapy center has not been set");
        Assert.notNull(mConfig, "The configuration string has not been set");
        mBeamDeliveryPoints = new HashMap<>();
        mMultiplexerIds = new HashMap<>();
        // Example: three points give IDs 1, 2 and 3 in the order the therapy centre returns them.
        if (mConfig.equals("")) {
            int id = 0;
            for (BeamDeliveryPoint bdp: mTherapyCentre.getBeamDeliveryPoints()) {
                mBeamDeliveryPoints.put(++id, bdp);
                mMultiplexerIds.put(bdp, id);
            }
        } else {
            // Example: "A:2;B:5" maps A to 2 and B to 5. A repeated multiplexer ID keeps the last
            // point, while the reverse map keeps both points, so the two maps disagree.
            for (String c: mConfig.split(";")) {
                String[] tokens = c.split(":");
                Assert.isTrue(tokens.length == 2, "Beam delivery point ID and multiplexer ID must be separated by ':'");
                BeamDeliveryPoint bdp = mTherapyCentre.getBeamDeliveryPoint(tokens[0]);
                Assert.notNull(bdp, "Unrecognized beam delivery point ID: '%s'", tokens[0]);
                try {
                    int id = Integer.parseInt(tokens[1]);
                    mBeamDeliveryPoints.put(id, bdp);
                    mMultiplexerIds.put(bdp, id);
                } catch (NumberFormatException e) {
                    // Turns a parse failure into the same assertion failure as the other config
                    // errors.
                    Assert.state(false, "Unrecognized multiplexer ID: '%s'", tokens[1]);
                }
            }
        }
        // Also fails when the therapy centre has no beam delivery points and the config string is
        // empty.
        Assert.state(mBeamDeliveryPoints.size() > 0, "The multiplexer config must not be empty");
    }

    /**
     * Looks up the ID of the multiplexer that routes the beams to the given beam delivery point
     * @param pBeamDeliveryPoint the beam delivery point
     * @return the ID of the multiplexer corresponding to that beam delivery point,
     *         or throws an IllegalArgumentException if such ID has not been configured
     */
    public int getMultiplexerId(final BeamDeliveryPoint pBeamDeliveryPoint) {
        Integer id = mMultiplexerIds.get(pBeamDeliveryPoint);
        if (id == null) {
            throw new IllegalArgumentException("No multiplexer ID is defined for beam delivery point "
                + pBeamDeliveryPoint.getId());
        }
        return id;
    }

    /**
     * Looks up the beam delivery point associated with the given multiplexer ID
     * @param pMulitplexerId multiplexer ID
     * @return beam delivery point corresponding to given multiplexer ID
     */
    public BeamDeliveryPoint getBeamDeliveryPoint(final int pMulitplexerId) {
        BeamDeliveryPoint bdp = mBeamDeliveryPoints.get(pMulitplexerId);
        if (bdp == null) {
            throw new IllegalArgumentException("Unrecognized multiplexer ID " + pMulitplexerId);
        }
        return bdp;
    }

    private TherapyCentre mTherapyCentre;
    private String mConfig;
    private Map<Integer, BeamDeliveryPoint> mBeamDeliveryPoints;
    private Map<BeamDeliveryPoint, Integer> mMultiplexerIds;

}
