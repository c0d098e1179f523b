/*
 * Interpolates y at an x inside the data range along the straight line between the two
 * neighbouring points. The constructor copies the points, sorts them by x and rejects equal x
 * values. interpolate tolerates a tiny overshoot at either end, binary-searches the bracketing
 * interval and evaluates the line there.
 */
package flanagan.interpolation;

/**
 * Linear spline interpolation.
 */
public class LinearSpline
{

    // data header values
    private final double[] mX;
    // data values
    private final double[] mY;

    private static final double ROUNDING_ERROR = 5.0E-15;

    public LinearSpline(double[] pX, double[] pY)
    {
        if (pX.length != pY.length)
        {
            throw new IllegalArgumentException("Header and data arrays are of different length " + pX.length + " " + pY.length);
        }
        // Two points are enough for one line segment, fewer than the three the cubic spline
        // requires.
        if (pX.length < 2)
        {
            throw new IllegalArgumentException("A minimum of two data points is needed");
        }
        // Copying keeps later changes to the caller's arrays out and lets sorting proceed without
        // touching them.
        mX = new double[pX.length];
        mY = new double[pY.length];
        System.arraycopy(pX, 0, mX, 0, pX.length);
        System.arraycopy(pY, 0, mY, 0, pY.length);

        orderData();
    }

    public final double getXmax()
    {
        return mX[mX.length - 1];
    }

    public final double getXmin()
    {
        return mX[0];
    }

    /**
     * Selection sort that swaps x and y together so pairs stay matched; it is skipped when the
     * data is already ascending.
     */
    private void orderData()
    {
        if (!isOrdered())
        {
            int lowestValueIdx;

            //sort the header values (selection sort)
            for (int currentIdx = 0; currentIdx < mX.length; currentIdx++)
            {
                lowestValueIdx = currentIdx;
                for (int i = currentIdx + 1; i < mX.length; i++)
                {
                    if (mX[i] < mX[lowestValueIdx])
                    {
                        lowestValueIdx = i;
                    }
                }
                if (lowestValueIdx != currentIdx)
                {
                    // swap values
                    double temp = mX[lowestValueIdx];
                    mX[lowestValueIdx] = mX[currentIdx];
                    mX[currentIdx] = temp;
                    temp = mY[lowestValueIdx];
                    mY[lowestValueIdx] = mY[currentIdx];
                    mY[currentIdx] = temp;
                }
            }
        }
        // After sorting, duplicates are adjacent, and rejecting them keeps the denominator in
        // interpolate nonzero.
        checkDuplicates();
    }

    private boolean isOrdered()
    {
        for (int i = 0; i < mX.length - 1; i++)
        {
            if (mX[i] > mX[i + 1])
            {
                return false;
            }
        }
        return true;
    }

    private void checkDuplicates()
    {
        for (int i = 0; i < mX.length - 1; i++)
        {
            if (mX[i] == mX[i + 1])
            {
                throw new IllegalArgumentException("Two identical header values detected! [" + mX[i] + ";" + mY[i]
                        + "] and [" + mX[i + 1] + ";" + mY[i + 1] + "]");
            }
        }
    }
    
    private double getPossibleRoundingError(double pValue)
    {
        // The tolerance scales with the end point's magnitude: for 0.03, floor(log10) = -2 gives
        // 0.01 * 5e-15 = 5e-17.
        return Math.pow(10, Math.floor(Math.log10(Math.abs(pValue)))) * ROUNDING_ERROR;
    }
    
    public final double interpolate(double pX)
    {
        int khi;
        int klo;
        int k;
        double x = pX;

        // ensures X is between the minimum and maximum values in the data array
        if (x < mX[0])
        {
            if (Math.abs(mX[0] - x) <= getPossibleRoundingError(mX[0])) {
                x = mX[0];
            } else {
                throw new IllegalArgumentException("Requested interpolated value for (" + pX + ") is outside the range of defined data points (" + mX[0] + " to " + mX[mX.length - 1] + ")");
            }
        }
        else if (x > mX[mX.length - 1])
        {
            // An x past the last point by no more than the tolerance is snapped onto it; any x
            // further out throws.
            if (Math.abs(x - mX[mX.length - 1]) <= getPossibleRoundingError(mX[mX.length - 1])) {
                x = mX[mX.length - 1];
            } else {
                throw new IllegalArgumentException("Requested interpolated value for (" + pX + ") is outside the range of defined data points (" + mX[0] + " to " + mX[mX.length - 1] + ")");
            }
        }

        // search for the correct interval klo and kho in the array
        klo = 0;
        khi = mX.length - 1;

        // nearest value in the header array
        while (khi - klo > 1)
        {
            // This is the midpoint, since + binds tighter than >>>; the loop ends with mX[klo] <=
            // x <= mX[khi] and khi = klo + 1.
            k = khi + klo >>> 1;

            if (mX[k] > x)
            {
                khi = k;
            }
            else
            {
                klo = k;
            }
        }
        // Steps back from the right point by the slope times the distance. For points (0, 2) and
        // (10, 6) at x = 2.5, 6 - 4 * 7.5 / 10 = 3.
        return mY[khi] - (mY[khi] - mY[klo]) * (mX[khi] - x) / (mX[khi] - mX[klo]);
    }
}
