/*
 * Models a therapy centre as rooms that hold beam delivery points, each fed by one or two beam
 * supply points, and answers lookups over them. One constructor parses a text configuration,
 * wiring back-references from supply point to delivery point and from delivery point to room; the
 * other takes ready-made rooms. Both end in setTreatmentRooms, which copies the rooms and flattens
 * their delivery and supply points into insertion-ordered sets that every query scans linearly.
 * Lookups return the first match, or null or the string NONEXISTENT when nothing matches.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.pts.bms.common.IbtrAngle;
import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.BeamSupplyPoint;
import com.syvetia.pts.bms.datatypes.api.TherapyCentre;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentRoom;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class TherapyCentreImpl implements TherapyCentre {

    /**
     * Expects rooms separated by '/', each written as [roomId[bdp,bdp,...]], where a bdp is
     * id{mode|mode}[bsp] or id{modes}[bspA;bspB]. For example [R1[B1{A}[S1]]] gives room R1,
     * numbered 1, with delivery point B1, mode A and supply point S1. Ids must therefore not
     * contain these separators.
     */
    public TherapyCentreImpl(String pConfiguration) {
        Set<TreatmentRoom> treatmentRooms = new LinkedHashSet<TreatmentRoom>();

        String[] configs = pConfiguration.trim().split("/");

        // Rooms are numbered from 1 in the order they appear in the configuration.
        int roomNr = 1;

        for (String roomConfig : configs) {

            Assert.isTrue(roomConfig.startsWith("["), "Room configuration must start with '['");
            Assert.isTrue(roomConfig.endsWith("]"), "Room configuration must end with ']'");

            // Position of the second '[', which ends the room id and opens the delivery point
            // list.
            int idx = roomConfig.indexOf("[", 1);

            // Read treatment room configuration
            String roomId = roomConfig.substring(1, idx);
            Set<BeamDeliveryPoint> beamDeliveryPoints = new LinkedHashSet<BeamDeliveryPoint>();
            // The room receives the still empty set and keeps that same set, so the delivery
            // points added below become visible through the room. The room is created first so
            // each delivery point can be given it.
            TreatmentRoomImpl tr = new TreatmentRoomImpl(roomId, roomNr, beamDeliveryPoints);

            // Read beam delivery points
            String[] beamDeliveryPointConfigs = roomConfig.substring(idx + 1, roomConfig.length() - 2).split(",");

            for (String beamDeliveryPointConfig : beamDeliveryPointConfigs) {
                Assert.isTrue(beamDeliveryPointConfig.endsWith("]"), "Beam delivery point configuration must end with ']'");

                // The id runs up to the first '{' after position 0, so B1{A}[S1] yields B1.
                idx = beamDeliveryPointConfig.indexOf('{', 1);
                String beamDeliveryPointId = beamDeliveryPointConfig.substring(0, idx);

                BeamDeliveryPointImpl beamDeliveryPoint;

                // Read supported treatment modes
                Set<TreatmentMode> supportedTreatmentModes = new LinkedHashSet<TreatmentMode>();
                // Modes sit between the first '{' and the first '}'; an empty pair {} leaves the
                // delivery point with no supported modes.
                String modesStr = beamDeliveryPointConfig.substring(beamDeliveryPointConfig.indexOf('{') + 1, beamDeliveryPointConfig.indexOf('}')).trim();
                if (!modesStr.isEmpty()) {
                    for (String mode : modesStr.split("\\|")) {
                        TreatmentMode treatmentMode = TreatmentMode.fromShortName(mode);
                        // Each '|'-separated short name must map to a known TreatmentMode; a null
                        // from fromShortName fails the assertion, which names the offending mode.
                        Assert.notNull(treatmentMode, "Invalid treatment mode '%s' for beam delivery point %s", mode, beamDeliveryPointId);
                        supportedTreatmentModes.add(treatmentMode);
                    }
                }

                // Read beam supply points
                List<BeamSupplyPointImpl> beamSupplyPoints = new LinkedList<BeamSupplyPointImpl>();
                // Takes the text from the first '[' after position 0 up to the final ']', for
                // example S1 or S2-30;S2-90.
                String beamSupplyPointIds = beamDeliveryPointConfig.substring(beamDeliveryPointConfig.indexOf('[', 1) + 1, beamDeliveryPointConfig.length() - 1);
                // Requires more than one character between the brackets, so an empty or
                // one-character list fails.
                Assert.isTrue(beamSupplyPointIds.length() > 1, "There must be at least one beam supply point per beam delivery point");
                for (String beamSupplyPointId : beamSupplyPointIds.split(";")) {
                    BeamSupplyPointImpl beamSupplyPoint = new BeamSupplyPointImpl(beamSupplyPointId);
                    beamSupplyPoints.add(beamSupplyPoint);
                }

                // Create beam delivery point
                if (beamSupplyPoints.size() == 1) {
                    BeamSupplyPointImpl bsp = beamSupplyPoints.get(0);
                    beamDeliveryPoint = new BeamDeliveryPointImpl(beamDeliveryPointId, supportedTreatmentModes, bsp);
                    bsp.setBeamDeliveryPoint(beamDeliveryPoint);
                }
                else if (beamSupplyPoints.size() == 2) {
                    /* In an IBTR configuration one BeamSupplyPointId must end with "-30" and
                     * the other one with "-90".
                     */
                    BeamSupplyPointImpl bspAt30 = null;
                    BeamSupplyPointImpl bspAt90 = null;
                    BeamSupplyPointImpl bsp1 = beamSupplyPoints.get(0);
                    BeamSupplyPointImpl bsp2 = beamSupplyPoints.get(1);
                    // The two ids may come in either order: S2-90;S2-30 still puts S2-30 in the 30
                    // degree slot. Any other suffix pair leaves a slot null and fails the
                    // assertion below.
                    if (bsp1.getId().endsWith("-30") && bsp2.getId().endsWith("-90")) {
                        bspAt30 = bsp1;
                        bspAt90 = bsp2;
                    }
                    else if (bsp1.getId().endsWith("-90") && bsp2.getId().endsWith("-30")) {
                        bspAt30 = bsp2;
                        bspAt90 = bsp1;
                    }
                    Assert.isTrue(bspAt30 != null && bspAt90 != null, "In a IBTR configuration one BeamSupplyPointId must end with '%s' and the other one with '%s'. Current values are: '%s' and '%s'",
                            "-30", "-90", bsp1.getId(), bsp2.getId());

                    beamDeliveryPoint = new BeamDeliveryPointImpl(beamDeliveryPointId, supportedTreatmentModes, bspAt30, bspAt90);
                    bspAt30.setBeamDeliveryPoint(beamDeliveryPoint);
                    // Each supply point is flagged through IbtrAngle for its own angle, so the
                    // flag follows the angle, not the configuration order.
                    bspAt30.setLinkedToIc1Bis(IbtrAngle.isIc1BisUsed(IbtrAngle.ANGLE_30_DEGREES));
                    bspAt90.setBeamDeliveryPoint(beamDeliveryPoint);
                    bspAt90.setLinkedToIc1Bis(IbtrAngle.isIc1BisUsed(IbtrAngle.ANGLE_90_DEGREES));
                }
                else {
                    // Reached for three or more supply points, and also when splitting yields
                    // none, as with an id list made only of semicolons.
                    throw new IllegalArgumentException("Do not support configuration with more than two beam supply points.");
                }

                // Done after the branch so that both the single and the paired case link the
                // delivery point to its room.
                beamDeliveryPoint.setTreatmentRoom(tr);
                beamDeliveryPoints.add(beamDeliveryPoint);
            }

            treatmentRooms.add(tr);
            roomNr++;
        }

        // Must run after all delivery points are added, since it reads them back through each room
        // to build the lookup sets.
        setTreatmentRooms(treatmentRooms);
    }

    /**
     * Takes rooms already wired together; supply points are found only through each delivery
     * point's getBeamSupplyPoints.
     */
    public TherapyCentreImpl(Set<TreatmentRoom> pTreatmentRooms) {
        setTreatmentRooms(pTreatmentRooms);
    }

    /**
     * Copies the rooms, then collects delivery and supply points in room order. The sets drop any
     * entry equal to one already added, so a point reachable twice is listed once.
     */
    private void setTreatmentRooms(Set<TreatmentRoom> pTreatmentRooms) {
        mTreatmentRooms = new LinkedHashSet<TreatmentRoom>(pTreatmentRooms);

        mBeamDeliveryPoints = new LinkedHashSet<BeamDeliveryPoint>();
        mBeamSupplyPoints = new LinkedHashSet<BeamSupplyPoint>();
        for (TreatmentRoom room : mTreatmentRooms) {
            for (BeamDeliveryPoint bdp : room.getBeamDeliveryPoints()) {
                mBeamDeliveryPoints.add(bdp);
                for (BeamSupplyPoint bsp : bdp.getBeamSupplyPoints()) {
                    mBeamSupplyPoints.add(bsp);
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.datatypes.api.TherapyCentre#getTreatmentRooms()
     */
    @Override
    public Set<TreatmentRoom> getTreatmentRooms() {
        return Collections.unmodifiableSet(mTreatmentRooms);
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.datatypes.api.TherapyCentre#getTreatmentRoom(java.lang.String)
     */
    @Override
    public TreatmentRoom getTreatmentRoom(String pId) {
        // The first room whose id equals pId wins; null means there is no match.
        for (TreatmentRoom room : mTreatmentRooms) {
            if (room.getId().equals(pId)) {
                return room;
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.datatypes.api.TherapyCentre#getTreatmentRoom(int)
     */
    @Override
    public TreatmentRoom getTreatmentRoom(int pNr) {
        for (TreatmentRoom room : mTreatmentRooms) {
            if (room.getNr() == pNr) {
                return room;
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.datatypes.api.TherapyCentre#getBeamDeliveryPoints()
     */
    @Override
    public Set<BeamDeliveryPoint> getBeamDeliveryPoints() {
        return Collections.unmodifiableSet(mBeamDeliveryPoints);
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.datatypes.api.TherapyCentre#getBeamDeliveryPoint(java.lang.String)
     */
    @Override
    public BeamDeliveryPoint getBeamDeliveryPoint(String pId) {
        for (BeamDeliveryPoint bdp : mBeamDeliveryPoints) {
            if (bdp.getId().equals(pId)) {
                return bdp;
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.datatypes.api.TherapyCentre#getBeamDeliveryPoint(com.syvetia.pts.bms.datatypes.api.TreatmentMode)
     */
    @Override
    public Set<BeamDeliveryPoint> getBeamDeliveryPoint(TreatmentMode pTreatmentMode) {
        // Returns a new set on each call, empty when no delivery point supports the mode; changing
        // it does not affect the centre.
        Set<BeamDeliveryPoint> beamDeliveryPoints = new LinkedHashSet<BeamDeliveryPoint>();
        for (BeamDeliveryPoint bdp : mBeamDeliveryPoints) {
            if (bdp.getSupportedTreatmentModes().contains(pTreatmentMode)) {
                beamDeliveryPoints.add(bdp);
            }
        }
        return beamDeliveryPoints;
    }

    /**
     * Matches the index each delivery point reports, and returns the sentinel string NONEXISTENT
     * instead of null when none matches.
     */
    public String getBeamDeliveryPointId(int pIndex) {
        for (BeamDeliveryPoint bdp : mBeamDeliveryPoints) {
            if (bdp.getIndex() == pIndex) {
                return bdp.getId();
            }
        }

        return "NONEXISTENT";
    }

    public String getBeamSupplyPointId(int pBeamDeliveryPointIndex, double pGantryAngle) {
        for (BeamDeliveryPoint bdp : mBeamDeliveryPoints) {
            if (bdp.getIndex() == pBeamDeliveryPointIndex) {
                // The delivery point decides which of its supply points applies to the gantry
                // angle.
                return bdp.getBeamSupplyPoint(pGantryAngle).getId();
            }
        }

        return "NONEXISTENT";
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.datatypes.api.TherapyCentre#getBeamSupplyPoints()
     */
    @Override
    public Set<BeamSupplyPoint> getBeamSupplyPoints() {
        return Collections.unmodifiableSet(mBeamSupplyPoints);
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.datatypes.api.TherapyCentre#getBeamSupplyPoint(java.lang.String)
     */
    @Override
    public BeamSupplyPoint getBeamSupplyPoint(String pId) {
        for (BeamSupplyPoint bsp : mBeamSupplyPoints) {
            if (bsp.getId().equals(pId)) {
                return bsp;
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.syvetia.pts.bms.datatypes.api.TherapyCentre#getBeamSupplyPoint(com.syvetia.pts.bms.datatypes.api.TreatmentMode)
     */
    @Override
    public Set<BeamSupplyPoint> getBeamSupplyPoint(TreatmentMode pTreatmentMode) {
        Set<BeamSupplyPoint> beamSupplyPoints = new LinkedHashSet<BeamSupplyPoint>();
        for (BeamSupplyPoint bsp : mBeamSupplyPoints) {
            // Filters by the modes of the owning delivery point. Each supply point must therefore
            // have its back-reference set, as the text constructor does.
            if (bsp.getBeamDeliveryPoint().getSupportedTreatmentModes().contains(pTreatmentMode)) {
                beamSupplyPoints.add(bsp);
            }
        }
        return beamSupplyPoints;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (TreatmentRoom tr : getTreatmentRooms()) {
            sb.append(tr.toString()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Replaced by setTreatmentRooms in both constructors. The two sets below are assigned only
     * there, so all three are non-null once construction ends.
     */
    private Set<TreatmentRoom> mTreatmentRooms = new LinkedHashSet<TreatmentRoom>();
    private Set<BeamSupplyPoint> mBeamSupplyPoints;
    private Set<BeamDeliveryPoint> mBeamDeliveryPoints;
}
