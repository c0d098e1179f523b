package flanagan.interpolation;

/**
 * Bi-cubic spline interpolation.
 */
public class BiCubicSpline
{

    // row header values
    private final double[] mX1;
    // internal cubic splines in the directio row
    // needed for the interpolation in direction column
    private final CubicSpline[] mCsn;
    // internal cubic spline in the direction row
    private final CubicSpline mCsm;

    /**
     * pX1 heads the rows and pX2 the columns; pY[i] is row i. Each row needs the same length as
     * pX2, which the row spline constructors check. pX2 need not be sorted, as each row spline
     * sorts its own copy.
     */
    public BiCubicSpline(double[] pX1, double[] pX2, double[][] pY)
    {
        if (pX1.length != pY.length)
        {
            throw new IllegalArgumentException("Row header and row data arrays are of different length : " + pX1.length + " != " + pY.length);
        }
        if (pX2.length != pY[0].length)
        {
            throw new IllegalArgumentException("Column header and column data arrays are of different length : " + pX2.length + " != " + pY[0].length);
        }
        if (pX1.length < 3 || pX2.length < 3)
        {
            throw new IllegalArgumentException("The data matrix for bicubic interpolation must have a minimum size of 3 X 3");
        }

        // Copied so that sorting never reorders the caller's array.
        mX1 = new double[pX1.length];
        System.arraycopy(pX1, 0, mX1, 0, pX1.length);

        // initialise the internal spline arrays
        mCsn = new CubicSpline[pX1.length];
        for (int i = 0; i < mX1.length; i++)
        {
            mCsn[i] = new CubicSpline(pX2, pY[i]);
        }

        // Must run before mCsm is built, because mCsm shares mX1 rather than copying it. Sorting
        // swaps the row splines along with their header values.
        orderData();

        // initialise the spline in the direction column
        // we will interpolate here after the spline in direction row
        // is calculated for each interpolation step
        mCsm = new CubicSpline(mX1);
    }

    /**
     * Each call rewrites mCsm's data and second derivatives, so calls on one instance must not run
     * concurrently. pX2 outside the column range throws from a row spline.
     */
    public final double interpolate(double pX1, double pX2)
    {
        // spline interpolation in direction row
        for (int i = 0; i < mX1.length; ++i)
        {
            mCsm.getYData()[i] = mCsn[i].interpolate(pX2);
        }
        // The second derivatives must be recomputed after every rewrite of the data values.
        mCsm.calcDeriv();
        // spline interpolation in direction column
        return mCsm.interpolate(pX1);
    }

    private void orderData()
    {
        if (!isOrdered())
        {
            //sort the row header values (selection sort)
            int lowestValueIdx;
            for (int currentIdx = 0; currentIdx < mX1.length; currentIdx++)
            {
                lowestValueIdx = currentIdx;
                for (int i = currentIdx + 1; i < mX1.length; i++)
                {
                    if (mX1[i] < mX1[lowestValueIdx])
                    {
                        lowestValueIdx = i;
                    }
                }
                if (lowestValueIdx != currentIdx)
                {
                    // swap values
                    double tempx = mX1[lowestValueIdx];
                    mX1[lowestValueIdx] = mX1[currentIdx];
                    mX1[currentIdx] = tempx;
                    CubicSpline tempy = mCsn[lowestValueIdx];
                    mCsn[lowestValueIdx] = mCsn[currentIdx];
                    mCsn[currentIdx] = tempy;
                }
            }
        }
        // Runs on sorted data, where equal values are neighbours.
        checkDuplicates();
    }

    private boolean isOrdered() {
        for (int i = 0; i < mX1.length - 1; i++) {
            if (mX1[i] > mX1[i + 1]) {
                return false;
            }
        }
        return true;
    }

    private void checkDuplicates()
    {
        for (int i = 0; i < mX1.length - 1; i++)
        {
            if (mX1[i] == mX1[i + 1])
            {
                throw new IllegalArgumentException("Two identical row header values '" + mX1[i] +"' detected!");
            }
        }
    }
}
