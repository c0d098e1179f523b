/*
 * Models an ionization chamber as a row of equal-width strips centred on zero, read out through 32
 * channels. The constructor derives the strip centre positions and half the total width from the
 * count and width. generateChannels turns a beam position, width and dose into channel values by
 * sampling a Gaussian at each strip centre, and getStripsValues maps channel values back to strip
 * values depending on whether strips are duplicated or fewer than the channels.
 */
package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;
import com.syvetia.pts.bms.common.utilities.Gaussian;
import com.syvetia.pts.bms.common.utilities.StripsUtil;

import java.io.Serializable;

/**
 * Immutable class describing an ionization chamber.
 *
 */
@ParameterCompatible(XStreamCompatible.class)
public final class Ic implements Serializable
{
    private static final long serialVersionUID = -8447990170866217110L;
    private int mStripsCount;
    private static final int CHANNEL_COUNT = 32;
    private boolean mStripsDuplicated;
    private double mStripsWidth;
    private double[] mStripsPositions;
    private double mStripsOffset;


    public Ic(int pStripsCount, double pStripsWidth, boolean pDuplicated)
    {
        mStripsCount = pStripsCount;
        mStripsWidth = pStripsWidth;
        mStripsDuplicated = pDuplicated;
        mStripsPositions = computePositions(pStripsCount, pStripsWidth);
        // Half the chamber width: 12 strips of width 3.5 give 21, the distance from zero to the
        // outer edge of the first strip (-19.25 - 1.75).
        mStripsOffset = pStripsWidth * pStripsCount / 2;
    }

    // strip centres, evenly spaced and symmetric around zero
    private static double[] computePositions(int pNumberOfStrips, double pWidth)
    {
        final double[] result = new double[pNumberOfStrips];

        // For 12 strips of width 3.5 this is -3.5 * 11 / 2 = -19.25, giving centres -19.25, -15.75
        // and so on up to 19.25, symmetric around zero.
        double icStartPos = -pWidth * (pNumberOfStrips - 1) / 2;
        for (int i = 0; i < pNumberOfStrips; i++)
        {
            result[i] = icStartPos + pWidth * i;
        }
        return result;
    }

    public int getStripsCount()
    {
        return mStripsCount;
    }

    public static int getChannelCount()
    {
        return CHANNEL_COUNT;
    }

    public boolean isStripsDuplicated()
    {
        return mStripsDuplicated;
    }

    public double getStripsWidth()
    {
        return mStripsWidth;
    }

    public double[] getStripsPositions()
    {
        return mStripsPositions;
    }

    public double getStripsOffset()
    {
        return mStripsOffset;
    }

    public float[] generateChannels(double pPosition, double pWidth, double pDose)
    {
        // convert to a gaussian
        Gaussian g = new Gaussian(pDose, pPosition, pWidth);

        // sample gaussian at all strip positions and add the results to the channels
        float[] result = new float[CHANNEL_COUNT];
        for (int i = 0; i < mStripsPositions.length; ++i)
        {
            // Strips fold onto channels by index modulo 32, so with 64 strips, strips 0 and 32
            // both add to channel 0; with 12 strips, channels 12 to 31 stay zero.
            result[i % CHANNEL_COUNT] += g.getValueAt(mStripsPositions[i]);
        }

        return result;
    }

    public double[] getStripsValues(float[] pChannelValues)
    {
        if (mStripsDuplicated)
        {
            // duplicate (PBS)
            return StripsUtil.duplicateStrips(StripsUtil.toDoubleArray(pChannelValues));
        }
        else if (mStripsCount != CHANNEL_COUNT)
        {
            // subsample (fewer strips than channels, for example IC1)
            return StripsUtil.truncate(StripsUtil.toDoubleArray(pChannelValues), 0, getStripsCount());
        }
        else
        {
            // normal case, for example universal nozzle IC2-3
            return StripsUtil.toDoubleArray(pChannelValues);
        }
    }
}
