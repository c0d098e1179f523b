/*
 * Holds the fixed description of a beam for subclasses to extend: machine name, treatment and
 * scattering modes, planned and delivered meterset, gantry angle, gating flag and nozzle
 * accessories. Everything is set once through the constructor except the pristine-beam flag, which
 * has a setter and starts false. The accessory list is kept internally and only handed out as
 * copies, as lists filtered by type or as a joined string of accessory types.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.BeamCharacteristics;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.ScatteringMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Implementation of the {@link BeamCharacteristics} interface.
 */
public abstract class BeamCharacteristicsImpl implements BeamCharacteristics
{
    private static final long serialVersionUID = 5574838749828561550L;
    private final String mTreatmentMachineName;
    private final TreatmentMode mTreatmentMode;
    private final ScatteringMode mScatteringMode;
    private final double mMeterset;
    private final double mDeliveredMeterset;
    private final double mGantryAngle;
    private final boolean mBeamGatingRequired;

    public BeamCharacteristicsImpl(final String pTreatmentMachineName,
        final TreatmentMode pTreatmentMode,
        final ScatteringMode pScatteringMode,
        final double pMeterset,
        final double pDeliveredMeterset,
        final double pGantryAngle,
        List<NozzleAccessory> pAccessories,
        boolean pBeamGatingRequired)
    {
        mTreatmentMachineName = pTreatmentMachineName;
        mTreatmentMode = pTreatmentMode;
        mScatteringMode = pScatteringMode;
        mMeterset = pMeterset;
        mDeliveredMeterset = pDeliveredMeterset;
        mGantryAngle = pGantryAngle;
        mBeamGatingRequired = pBeamGatingRequired;
        // A null accessory list is treated as empty. The addAll call works even though
        // mAccessories is declared at the end of the class, because field initializers run before
        // the constructor body.
        if (pAccessories != null)
        {
            mAccessories.addAll(pAccessories);
        }
    }

    @Override
    public final String getTreatmentMachineName()
    {
        return mTreatmentMachineName;
    }

    @Override
    public final TreatmentMode getTreatmentMode()
    {
        return mTreatmentMode;
    }

    @Override
    public final ScatteringMode getScatteringMode()
    {
        return mScatteringMode;
    }

    @Override
    public final double getMeterset()
    {
        return mMeterset;
    }

    @Override
    public final double getDeliveredMeterset()
    {
        return mDeliveredMeterset;
    }

    @Override
    public final double getGantryAngle()
    {
        return mGantryAngle;
    }

    @Override
    public final List<NozzleAccessory> getNozzleAccessories()
    {
        // Returns a fresh copy, so callers cannot add to or remove from the internal list; the
        // accessory objects themselves are shared.
        return new ArrayList<NozzleAccessory>(mAccessories);
    }

    @Override
    public final List<NozzleAccessory> getNozzleAccessories(NozzleAccessory.Type pType)
    {
        List<NozzleAccessory> result = new ArrayList<NozzleAccessory>();

        for (NozzleAccessory accessory : mAccessories)
        {
            // Matches the type by reference identity and keeps the constructor's order; with no
            // match the result is an empty list, never null.
            if (accessory.getType() == pType)
            {
                result.add(accessory);
            }
        }

        return result;
    }

    @Override
    public final String getNozzleAccessoriesAsString()
    {
        // Adds one entry per accessory, so duplicate types repeat; e.g. two accessories of types X
        // and Y give "X, Y", and no accessories give an empty string.
        List<String> types = new LinkedList<String>();

        for (NozzleAccessory accessory : mAccessories)
        {
            types.add(accessory.getType().toString());
        }

        return StringUtils.join(types, ", ");
    }

    @Override
    public boolean isBeamGatingRequired()
    {
        return mBeamGatingRequired;
    }

    @Override
    public void setIsPristineBeam(boolean pIsPristineBeam)
    {
        mIsPristineBeam = pIsPristineBeam;
    }

    @Override
    public boolean getIsPristineBeam()
    {
        return mIsPristineBeam;
    }

    // Private members
    private final List<NozzleAccessory> mAccessories = new LinkedList<NozzleAccessory>();
    /**
     * The only mutable state; it is not passed through the constructor, so it stays false until
     * setIsPristineBeam is called.
     */
    private boolean mIsPristineBeam = false;

}
