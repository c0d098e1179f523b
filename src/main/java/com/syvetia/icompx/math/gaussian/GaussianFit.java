package com.syvetia.icompx.math.gaussian;

/**
 * This interface provides the fitting method for a Gaussian distribution.
 * 
 * It's usable:
 * double[] x={0, 1, 2, 3, 4, 5};
 * double[] y={1, 4, 7, 8, 4, 1};
 * double tolerance=0.01;
 * if( fit( x, y, 20, 1)) {
 *     Logger.getLogger( getClass()).debug( "Mean: " + getCenter()); 
 * }
 */
public interface GaussianFit {
    
    /**
     * The implementation rejects datasets with this many points or fewer, so at least six points
     * are needed; fewer than three points above the parameter count would leave no degrees of
     * freedom.
     */
    public static final int MIN_NR_OF_POINTS=5;
    
    /**
     * Fits a Gaussian distribution curve into the given x- and y-values
     * using a certain tolerance. the best fit is detected by minimizing
     * the square error.
     * 
     * @param pX x-values of the given dataset
     * @param pY y-values of the given dataset
     * @param pMaxNrOfIterations maximum nr of iterations on finding fit
     * @param pTolerance maximum tolerance in percent of square error for not
     * finding a fit
     * @return true on successfully fit
     */
    public boolean fit( double[] pX, double[] pY, int pMaxNrOfIterations, int pTolerance);
    
    /**
     * @return the center of the fitted Gaussian
     */
    public double getCenter();
    
    /**
     * @return the amplitude of the fitted Gaussian
     */
    public double getAmplitude();
    
    /**
     * @return the sigma of the fitted Gaussian
     */
    public double getSigma();

    /**
     * @return the chi-square value of the fitted Gaussian
     */
    public double getMinimumChiSquare();

    /**
     * @return number of iterations to find the fit
     */
    public int getNrOfIterations();

}
