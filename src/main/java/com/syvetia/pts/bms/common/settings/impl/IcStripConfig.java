package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.NozzleType;

import java.io.Serializable;
import java.util.Map;

/**
 * Helper class that holds the {@link Ic ionization chamber configurations} for a nozzle type.
 *
 */
@ParameterCompatible(XStreamCompatible.class)
public class IcStripConfig implements Serializable
{
    private static final long serialVersionUID = 571768022254453962L;
    private Ic mIc1;
    private Ic mIc23;
    private NozzleType mNozzleType;

    /**
     * Fixed channel count, independent of nozzle type.
     */
    private static final int RV_CHANNELS_COUNT = 58;

    /**
     * Returns a new instance of this class for the specified nozzle type.
     *
     * @param pNozzleType An instance of a {@link NozzleType}.
     */
    public IcStripConfig(NozzleType pNozzleType)
    {
        Assert.notNull(pNozzleType, "The nozzle type may not be null!");
        setNozzleType(pNozzleType);
    }

    /**
     * Picks the nozzle type configured for the given beam delivery point; fails if none is
     * configured for it.
     */
    public IcStripConfig(Map<BeamDeliveryPoint, NozzleType> pNozzleTypes, BeamDeliveryPoint pBdp)
    {
        Assert.notNull(pNozzleTypes, "The nozzle types may not be null!");
        Assert.notNull(pBdp, "The beam delivery point may not be null!");

        NozzleType nozzleType = pNozzleTypes.get(pBdp);
        Assert.notNull(nozzleType,
                       "No nozzle type specified for beam delivery point %s (nozzle types: %s)!",
                       pBdp,
                       pNozzleTypes);

        setNozzleType(nozzleType);
    }

    public NozzleType getNozzleType()
    {
        return mNozzleType;
    }

    /**
     * Sets the Nozzle Type and the matching ionization chamber configurations.
     *
     * @param pNozzleType Nozzle Type as enum.
     */
    private void setNozzleType(NozzleType pNozzleType)
    {
        // Each case assigns the chamber layouts for one nozzle type; an unknown type is rejected
        // with UnsupportedOperationException.
        mNozzleType = pNozzleType;
        switch (mNozzleType)
        {
            case COMPACT_NOZZLE:
                // Both chambers use 64 duplicated strips of 4.4 on this nozzle.
                mIc1 = new Ic(64, 4.4, true);
                mIc23 = new Ic(64, 4.4, true);
                break;
            case PBS_DEDICATED_NOZZLE:
                mIc1 = new Ic(12, 3.5, false);
                mIc23 = new Ic(64, 5, true);
                break;
            case UNIVERSAL_NOZZLE:
                mIc1 = new Ic(12, 3.5, false);
                mIc23 = new Ic(32, 6.25, false);
                break;
            case EYE_NOZZLE:
                // Ic1 not used in Eye Nozzle
                mIc23 = new Ic(32, 6.25, false);
                break;
            default:
                throw new UnsupportedOperationException("Unrecognized nozzle type " + pNozzleType);
        }
    }

    public static int getRvChannelsCount()
    {
        return RV_CHANNELS_COUNT;
    }

    public Ic getIc1()
    {
        // Asserts before returning, so the null IC1 of the eye nozzle never reaches a caller.
        Assert.isTrue(mNozzleType != NozzleType.EYE_NOZZLE, "EYE_NOZZLE not supported");
        return mIc1;
    }

    public Ic getIc23()
    {
        return mIc23;
    }
}
