package com.syvetia.icompx.math.gaussian;

/**
 * This class delivers a mean value, sigma and amplitude of a fitted Gaussian
 * distribution to a given dataset under minimizing the square error.
 */
public class EcubtcuGaussianFit implements GaussianFit {

    final private static double LARGE_VALUE = 9.9999999999999E13;
    /**
     * A full width at half maximum is about 2.35 sigma; dividing the measured width by it gives
     * the start sigma.
     */
    final private static double GAUSSIAN_HALF_WIDTH_SIGMA_CORRECTION = 2.35;

    private double mAmplitude;
    private double mCenter;
    private double mSigma;
    private double mChiSquare;
    private int mNrOfIterations;
    private boolean mFitSuccessful=false;


    /**
     * This method fits a Gaussian distribution to the given dataset.
     * 
     * If the fit was already completed successfully you can use this method to
     * start a completely new fit.
     * @param pX the x values of the dataset
     * @param pY the y values of the dataset
     * @param pMaxNrOfIterations end fitting on this number of iterations also on
     * no tolerance is reached
     * @param pTolerance tolerance of residual error of new Chi-Square to old
     * in percent
     * @return true on successful fit otherwise false
     */
    public boolean fit( double[] pX, double[] pY, int pMaxNrOfIterations, int pTolerance) {

        // Check preconditions.
        if( pX.length <= MIN_NR_OF_POINTS) {
            throw new IllegalArgumentException( "Not enough points in dataset.");
        }
        if( pX.length != pY.length) {
            throw new IllegalArgumentException( "Different number of points in X and Y.");
        }

        double params[]={ 1., 0., 5.};
        getInitialParameters( pX, pY, params);

        double lambda[]={.001};
        double newChiSquare=LARGE_VALUE;
        // Old and new start half of LARGE_VALUE apart, so the first loop test passes for any
        // tolerance below 50 percent.
        double oldChiSquare=.5*LARGE_VALUE;

        // Reset before iterating so a failed refit makes the getters throw; the argument checks
        // above run earlier and leave a previous fit readable.
        mFitSuccessful=false;

        mNrOfIterations=0;
        // Stops when the Chi-Square changes by no more than pTolerance percent of the new value,
        // when it reaches zero, or at the iteration cap. Example: with pTolerance 1 and a new
        // value of 2.0, a change of 0.02 or less ends the loop.
        while( Math.abs( newChiSquare - oldChiSquare) > newChiSquare*pTolerance/100. && newChiSquare > 0 &&
            mNrOfIterations<pMaxNrOfIterations) {
            mNrOfIterations++;
            oldChiSquare=newChiSquare;

            try {

                // tryFit overwrites this value without reading it.
                double localChiSquare[]={newChiSquare};
                tryFit( pX, pY, params, lambda, localChiSquare);
                newChiSquare=localChiSquare[0];
            }
            catch (Exception ex) {
                // tryFit throws on a non-positive diagonal in alpha or a zero pivot, so such a
                // dataset is a failed fit.
                return false;
            }
        }        
        
        // Reaching the cap counts as failure, even if the last step met the tolerance.
        if( mNrOfIterations == pMaxNrOfIterations) {
            return false;
        }
        
        mChiSquare=newChiSquare;
        mAmplitude=params[0];
        mCenter=params[1];
        // The curve only uses sigma squared, so a negative sigma describes the same curve and is
        // stored as positive.
        mSigma=Math.abs( params[2]);
        
        mFitSuccessful=true;

        return mFitSuccessful;
    }

    /**
     * Returns the initial parameters for the given dataset.
     * @param pX the x values of the dataset
     * @param pY the y values of the dataset
     * @param pParams 1. Amplitude, 2. center, 3. Sigma
     */
    private void getInitialParameters( double[] pX, double[] pY, double[] pParams) {

        // Get maximum index.
        double max=Double.MIN_VALUE;
        int maxIndex=0;
        for( int i=0; i<pX.length; i++) {
            // The strict comparison keeps the first of several equal maxima.
            if( pY[i] > max) {
                maxIndex=i;
                max=pY[i];
            }
        }
        pParams[0]=max;
        pParams[1]=pX[maxIndex];

        // Find right sigma.
        double halfOfMax=0.5*max;
        // If no point right of the peak drops below half the maximum, the last x is used; likewise
        // the first x on the left.
        double rightValue=pX[pX.length-1];
        for( int i=maxIndex; i<pX.length; i++) {
            if( pY[i] < halfOfMax) {
                rightValue=pX[i];
                break;
            }
        }
        double leftValue=pX[0];
        for( int i=maxIndex; i>=0; i--) {
            if( pY[i] < halfOfMax) {
                leftValue=pX[i];
                break;
            }
        }
        
        // Example: x={0,1,2,3,4,5}, y={1,4,7,8,4,1}: max 8 at x=3, half 4; the first points below
        // 4 are at x=5 and x=0, so sigma is 5/2.35, about 2.13.
        pParams[2]=Math.abs( rightValue-leftValue)/GAUSSIAN_HALF_WIDTH_SIGMA_CORRECTION;
    }

    /**
     * Calculates the Gaussian value for the given x under the given Parameters.
     * @param x the X on which the Gaussian-value is calculated
     * @param pParams 1. Amplitude, 2. center, 3. Sigma
     * @return the calculated value
     */
    private double getValue( double x, double[] pParams) {
        // A sigma of exactly +0.0 would divide by zero; the amplitude is returned instead.
        if( Double.doubleToRawLongBits(pParams[2]) == 0) {
            return pParams[0];
        }
        double nominator=-Math.pow( x-pParams[1], 2);
        double denominator=2.*Math.pow( pParams[2], 2);
        return pParams[0]*Math.exp( nominator/denominator);
    }

    /**
     * Calculates the partial derivates (the rate of change of the Gaussian-function)
     * for the given x under the given parameters.
     * @param pX the X on which the derivates are calculated
     * @param pParams 1. Amplitude, 2. center, 3. Sigma
     * @param pDerivates reference for the calculated partial derivates:
     * 1. amplitude, 2. center, 3. sigma
     */
    private void getPartialDerivatives( double pX, double[] pParams, double[] pDerivates) {

        if( Double.doubleToRawLongBits(pParams[2]) ==0) {
            pDerivates[0]=0;
            pDerivates[1]=LARGE_VALUE;
            pDerivates[2]=LARGE_VALUE;
        }
        else {
            // Calculate exponential value:
            double nominator=-Math.pow( pX-pParams[1], 2);
            double denominator=2.*Math.pow( pParams[2], 2);
            pDerivates[0]=Math.exp( nominator/denominator);

            // Calculate gaussian at X:
            double gaussianValue=getValue( pX, pParams);

            // Calculate derivates:
            pDerivates[1]=gaussianValue*( ( pX-pParams[1])/Math.pow( pParams[2], 2));
            // For f = A*exp(-(x-c)^2/(2s^2)): the center derivative is f*(x-c)/s^2 and the sigma
            // derivative f*(x-c)^2/s^3.
            pDerivates[2]=gaussianValue*(Math.pow( pX-pParams[1], 2)/Math.pow( pParams[2], 3));
        }
    }

    /**
     * Calculates the Chi-Square value (square error) with the given parameters.
     * @param pY data points
     * @param pFreedomDegree freedom degrees
     * @param pYFit fitted values for the data points
     * @return normalized Chi-Square value
     */
    private double getChiSquare( double[] pY, int pFreedomDegree, double[] pYFit) {

        double chiSquare=0;
        // Squared residuals per degree of freedom. Example: 6 points and 3 parameters give 3
        // degrees; with none left, 0 is returned.
        if( pFreedomDegree>0) {
            for( int i=0; i<pY.length; i++) {
                chiSquare+=( pY[i]-pYFit[i])*( pY[i]-pYFit[i]);
            }
            chiSquare/=(double)pFreedomDegree;
        }

        return chiSquare;
    }

    /**
     * Inverts the given matrix in place.
     * @param a the matrix to invert
     * @param order the order of the matrix
     */
    private void inverseMatrix(double[][] a, int order) {

        double ik[]=new double[3];
        double jk[]=new double[3];

        // Gauss-Jordan elimination with full pivoting; the order must not exceed 3, the size of ik
        // and jk.
        for (int k=0; k<order; k++) {
            double amax=0.;
            for (int i=k; i<order; i++) {
                for (int j=k; j<order; j++)
                {
                    if (Math.abs(amax)<=Math.abs(a[i][j])) {
                        amax=a[i][j];
                        ik[k]=i;
                        jk[k]=j;
                    }
                }

            }
            // A zero pivot means the matrix is singular; the exception ends the fit as failed.
            if (Double.doubleToRawLongBits(amax)==0) {
                throw new RuntimeException( "Matrix inversion error: max element is zero.");
            }
            int ii=(int)ik[k];
            if (ii<k) {
                throw new RuntimeException( "Matrix inversion error.");
            }
            else if (ii>k) {

                for (int j=0; j<order; j++) {
                    double save=a[k][j];
                    a[k][j]=a[ii][j];
                    a[ii][j]=-save;
                }
            }

            int jj=(int)jk[k];
            if (jj<k) {
                throw new RuntimeException( "Matrix inversion error.");
            }

            if (jj>k) {
                for (int i=0; i<order; i++) {
                    double save=a[i][k];
                    a[i][k]=a[i][jj];
                    a[i][jj]=-save;
                }
            }

            for (int i=0; i<order; i++) {
                if (i != k) {
                    // The pivot column is scaled before the update below, and row k only after it;
                    // that order is required.
                    a[i][k]=-a[i][k]/amax;
                }
            }

            for (int i=0; i<order; i++) {
                for (int j=0; j<order; j++) {
                    if ( (i != k) && (j != k))   {
                        a[i][j]+=(a[i][k]*a[k][j]);
                    }
                }
            }


            for (int j=0; j<order; j++) {
                if (j != k) {
                    a[k][j]/=amax;
                }
            }
            a[k][k]=1./amax;
        }
        // Undoes the swaps in reverse order; a row swap of the input becomes a column swap of the
        // inverse and vice versa.
        for (int k=order-1; k>=0; k--) {

            int jj=(int)ik[k];
            if (jj>k) {
                for (int i=0; i<order; i++) {
                    double save=a[i][k];
                    a[i][k]=-a[i][jj];
                    a[i][jj]=save;
                }
            }
            int ii=(int)jk[k];
            if (ii>k) {
                for (int j=0; j<order; j++) {
                    double save=a[k][j];
                    a[k][j]=-a[ii][j];
                    a[ii][j]=save;
                }
            }

        }
    }

    /**
     * This method tries to fit the current fit parameters better to the given
     * x- and y-values.
     * @param pX the x values of the dataset
     * @param pY the y values of the dataset
     * @param pParams fit parameters, updated in place: 1. Amplitude, 2. center, 3. Sigma
     * @param pLambda damping factor, updated in place
     * @param pChiSquare receives the new Chi-Square value
     */
    private void tryFit(double[] pX, double[] pY, double[] pParams, double[] pLambda, double[] pChiSquare) {

        // One damped Levenberg-Marquardt step: alpha is built from products of the derivatives and
        // beta from residuals times derivatives.
        double[][] alpha=new double[pParams.length][pParams.length];
        double[] beta=new double[pParams.length];
        double[][] matrix=new double[pParams.length][pParams.length];
        double[] deriv=new double[pParams.length];
        double[] b=new double[pParams.length];
        double[] yfit=new double[pX.length];
        double chisq1;
        int freedomDegree=pX.length-pParams.length;

        // Summation loop over all data points:

        for (int j=0; j<pParams.length; j++) {

            beta[j]=0;

            // Only the lower triangle is summed; it is mirrored after the loop.
            for (int k=0; k<= j; k++) {
                alpha[j][k]=0;
            }
        }
        for (int i=0; i<pX.length; i++) {

            // Calculate partial derivates for this data point:
            getPartialDerivatives( pX[i], pParams, deriv);
            yfit[i]=getValue( pX[i], pParams);

            for (int j=0; j<pParams.length; j++) {

                beta[j]+=(pY[i]-yfit[i])*deriv[j];
                for (int k=0; k<= j; k++) {
                    alpha[j][k]+=deriv[j]*deriv[k];
                }
            }
        }

        for (int j=0; j<pParams.length; j++) {
            // The diagonal is used as a square-root divisor below, so it must be positive; a
            // parameter whose derivative is zero at every point makes it zero.
            if (alpha[j][j] <= 0) {
                throw new RuntimeException("Alpha calculation error.");
            }

            for (int k=0; k<j; k++) {
                alpha[k][j]=alpha[j][k];
            }
        }

        chisq1=getChiSquare( pY, freedomDegree, yfit);
        // Set above chisq1 so the trial loop always runs at least once.
        pChiSquare[0]=chisq1*1.1;
        // Divided here and multiplied at the top of the loop, so the first trial uses the incoming
        // damping factor.
        pLambda[0]/=10.;

        // Increase the damping until the Chi-Square no longer grows.

        while( pChiSquare[0]>chisq1) {
            // Each rejected trial raises the damping tenfold, for example 0.001, 0.01, 0.1, until
            // the Chi-Square is no larger than at the start point.
            pLambda[0]=pLambda[0]*10;
            for (int j=0; j<pParams.length; j++) {

                for (int k=0; k<pParams.length; k++) {
                    // Scaling by the roots of the diagonal gives a unit diagonal, so the
                    // (1+lambda) damping acts relative to each parameter's own curvature.
                    matrix[j][k]=alpha[j][k]/Math.sqrt(alpha[j][j])/Math.sqrt(alpha[k][k]);
                }
                matrix[j][j]=matrix[j][j]*(1.+pLambda[0]);
            }
            inverseMatrix(matrix, pParams.length);
            for (int j=0; j<pParams.length; j++) {
                b[j]=pParams[j];
                for (int k=0; k<pParams.length; k++) {
                    b[j]+=beta[k]*matrix[j][k]/Math.sqrt(alpha[j][j])/Math.sqrt(alpha[k][k]);
                }
            }

            for (int i=0; i<pX.length; i++) {
                yfit[i]=getValue( pX[i], b);
            }

            pChiSquare[0]=getChiSquare( pY, freedomDegree, yfit);

        }
        for (int j=0; j<pParams.length; j++) {
            pParams[j]=b[j];
        }
        // After an accepted step the next call starts one decade lower. Example: accepted at 0.01,
        // the next call's first trial uses 0.001.
        pLambda[0]/=10.;
    }

    /**
     * @return the center of the fitted Gaussian
     */
    public double getCenter() {
        // All getters throw unless the most recent call to fit returned true.
        if( !mFitSuccessful) {
            throw new IllegalStateException( "No fit available.");
        }
        return mCenter;
    }

    /**
     * @return the amplitude of the fitted Gaussian
     */
    public double getAmplitude() {
        if( !mFitSuccessful) {
            throw new IllegalStateException( "No fit available.");
        }
        return mAmplitude;
    }

    /**
     * @return the Sigma of the fitted Gaussian
     */
    public double getSigma() {
        if( !mFitSuccessful) {
            throw new IllegalStateException( "No fit available.");
        }
        return mSigma;
    }

    /**
     * @return the Chi-Square of the fitted Gaussian, depending on the dataset
     * this value is smaller or greater, therefore the relative normation
     */
    public double getMinimumChiSquare() {
        if( !mFitSuccessful) {
            throw new IllegalStateException( "No fit available.");
        }
        return mChiSquare;
    }

    /**
     * @return the number of iterations needed to fit
     */
    public int getNrOfIterations() {
        if( !mFitSuccessful) {
            throw new IllegalStateException( "No fit available.");
        }
        return mNrOfIterations;
    }

}
