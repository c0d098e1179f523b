/*
 * Interpolates y at any x inside the data range with a natural cubic spline. The public
 * constructor copies the points, sorts them by x, rejects equal x values and solves once for the
 * second derivatives. interpolate then binary-searches the bracketing interval and evaluates the
 * cubic there. BiCubicSpline uses the protected constructor, getYData and calcDeriv to overwrite
 * the y values of one instance and recompute its derivatives before each interpolate call.
 */
package flanagan.interpolation;

/**
 * Cubic spline interpolation.
 */
public class CubicSpline
{

    // data header values
    private final double[] mX;
    // data values
    private final double[] mY;
    // second numerical derivatives
    // calculated at the header values
    private final double[] mD2ydx2;

    /**
     * Relative tolerance for an x slightly outside the range, scaled to the end point's order of
     * magnitude.
     */
    private static final double ROUNDING_ERROR = 5.0E-15;

    public CubicSpline(double[] pX, double[] pY)
    {
        if (pX.length != pY.length)
        {
            throw new IllegalArgumentException("Header and data arrays are of different length " + pX.length + " " + pY.length);
        }
        if (pX.length < 3)
        {
            throw new IllegalArgumentException("A minimum of three data points is needed");
        }
        // Copying keeps later changes to the caller's arrays out of the spline and lets orderData
        // reorder the points freely.
        mX = new double[pX.length];
        mY = new double[pY.length];
        mD2ydx2 = new double[pX.length];
        System.arraycopy(pX, 0, mX, 0, pX.length);
        System.arraycopy(pY, 0, mY, 0, pY.length);

        orderData();
        calcDeriv();  //calculate the second derivatives
    }

    // used internally for bicubic spline interpolation
    protected CubicSpline(double[] pX)
    {
        if (pX.length < 3)
        {
            throw new IllegalArgumentException("A minimum of three data points is needed");
        }
        // The header array is kept rather than copied, and it is neither sorted nor checked here;
        // BiCubicSpline passes its own array after sorting and duplicate-checking it. The y values
        // and second derivatives stay zero until they are filled and calcDeriv runs.
        mX = pX;
        mY = new double[pX.length];
        mD2ydx2 = new double[pX.length];
    }

    // gives direct access to the data values, used by the bicubic spline
    protected final double[] getYData()
    {
        // Returns the live array, so writes change the spline directly; calcDeriv must run after
        // them, or interpolate uses stale second derivatives.
        return mY;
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
     * Selection sort that swaps x and y together so each pair stays matched; it is skipped when
     * the data is already ascending.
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
        // Runs after sorting, when equal x values are adjacent, so comparing neighbours finds
        // every duplicate.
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
                        + "] and  [" + mX[i + 1] + ";" + mY[i + 1] + "]");
            }
        }
    }

    /**
     * Solves the tridiagonal system of a natural spline from the current mX and mY, with mD2ydx2
     * holding elimination coefficients during the forward pass. For x = 0,1,2 and y = 0,1,0 the
     * forward pass gives mD2ydx2[1] = -0.25 and u[1] = -3, and back substitution yields 0, -3, 0.
     */
    protected final void calcDeriv()
    {
        double sig;
        double p;
        double dx1;
        double dx2;
        double dxt;
        double dy1;
        double dy2;
        double[] u = new double[mX.length];

        //set second derivative at 1st point to zero,i.e. a natural spline
        u[0] = 0.0D;
        mD2ydx2[0] = 0.0D;

        //decomposition loop of the tridiagonal algorithm
        for (int i = 1; i <= mX.length - 2; i++)
        {
            dx1 = mX[i] - mX[i - 1];
            dx2 = mX[i + 1] - mX[i];
            dxt = mX[i + 1] - mX[i - 1];
            dy1 = mY[i] - mY[i - 1];
            dy2 = mY[i + 1] - mY[i];
            sig = dx1 / dxt;
            p = sig * mD2ydx2[i - 1] + 2.0D;
            mD2ydx2[i] = (sig - 1.0D) / p;
            u[i] = 6.0D * (dy2 / dx2 - dy1 / dx1) / dxt;
            u[i] = (u[i] - sig * u[i - 1]) / p;
        }
        // set second derivative at the last point to zero, i.e. a natural spline
        mD2ydx2[mX.length - 1] = 0.0D;

        // main back substitution loop of the tridiagonal algorithm
        for (int k = mX.length - 2; k >= 0; k--)
        {
            // Each step uses mD2ydx2[k + 1], which is already final; at k = 0 both terms are 0, so
            // the first value stays 0.
            mD2ydx2[k] = mD2ydx2[k] * mD2ydx2[k + 1] + u[k];
        }
    }

    private double getPossibleRoundingError(double pValue)
    {
        // Order of magnitude times ROUNDING_ERROR: for 250, floor(log10 250) = 2 gives 100 * 5e-15
        // = 5e-13. For 0, log10 is negative infinity, so the tolerance is 0.
        return Math.pow(10, Math.floor(Math.log10(Math.abs(pValue)))) * ROUNDING_ERROR;
    }

    public final double interpolate(double pX)
    {
        int klo;
        int khi;
        double a;
        double b;
        double a3;
        double b3;
        double h2;
        double x = pX;

        // ensures X is between the minimum and maximum values in the data array
        if (x < mX[0])
        {
            // An x below the first point by no more than the tolerance is snapped onto it; any x
            // further out throws.
            if (Math.abs(mX[0] - x) <= getPossibleRoundingError(mX[0])) {
                x = mX[0];
            } else {
                throw new IllegalArgumentException("Requested interpolated value for (" + pX + ") is outside the range of defined data points (" + mX[0] + " to " + mX[mX.length - 1] + ")");
            }
        }
        else if (x > mX[mX.length - 1])
        {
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
        int k;

        while (khi - klo > 1)
        {
            // + binds tighter than >>>, so this is the midpoint (khi + klo) / 2.
            k = khi + klo >>> 1;

            // Keeps mX[klo] <= x <= mX[khi]; when x equals the last point, klo advances and the
            // search ends on the final interval.
            if (mX[k] > x)
            {
                khi = k;
            }
            else
            {
                klo = k;
            }
        }

        double h = mX[khi] - mX[klo];
        if (h == 0.0D)
        {
            throw new IllegalArgumentException("Two header values are identical: point " + klo + " (" + mX[klo] + ") and point " + khi + " (" + mX[khi] + ")");
        }
        // a and b are the fractional distances from the right and left ends, and they sum to 1.
        a = (mX[khi] - x) / h;
        b = (x - mX[klo]) / h;
        a3 = a * a * a;
        b3 = b * b * b;
        h2 = h * h;
        // With the calcDeriv example data and x = 0.5, a = b = 0.5, which gives 0.5 + (0.375 * 3)
        // / 6 = 0.6875.
        return a * mY[klo] + b * mY[khi] + ((a3 - a) * mD2ydx2[klo] + (b3 - b) * mD2ydx2[khi]) * h2 / 6.0D;
    }
}
