package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;

/**
 * Data class to store colors and percentage points for gradients.
 * 
 */
public class GradientColor {

	/*******************************************************************************************************************
	 * INSTANCE VARIABLES & CONSTANTS
	 ******************************************************************************************************************/

    /**
     * The colors of the gradient.
     */
    private final Color[] mColors;

    /**
     * The mid points of gradients in percent.
     */
    private final float[] mMidPoints;

    /**
     * The Id of this gradient. This will be used as key in the repository.
     */
    private String mId;

    /**
     * The size (number of colors in this gradient)
     */
    private final int mSize;
    
	/*******************************************************************************************************************
	 * CONSTRUCTORS
	 ******************************************************************************************************************/
    
    /**
     * Create a gradient with a given id and specified number of color stops.
     * 
     * @param pId
     *            the id of the gradient. Used as key in the repository.
     * @param pSize
     *            the number of color stops for this gradient.
     * @param pRepository
     *            the repository used to look up colors by index.
     */
    public GradientColor (String pId, int pSize, PainterColorRepository pRepository) {
        mId = pId;
        mSize = pSize;
        mColors = new Color[pSize];
        mMidPoints = new float[pSize];
        mRepository = pRepository;
    }
    
    /**
     * Create a gradient with a size of color stops.
     * The gradient gets a temporary id and has no repository.
     * 
     * @param pSize
     *            the number of color stops for this gradient.
     */
    public GradientColor (int pSize){
        // Without a repository this instance supports only the Color overload of append; the index
        // overload dereferences the null repository.
        mId = "temporary";
        mSize = pSize;
        mColors = new Color[pSize];
        mMidPoints = new float[pSize];
        mRepository = null;
    }

	/*******************************************************************************************************************
	 * GETTERS & SETTERS
	 ******************************************************************************************************************/

    public float[] getMidPoints() {
        return mMidPoints;
    }
    
    /**
     * Returns the live array, not a copy, so callers see and can change the stored stops; unfilled
     * slots stay null (colors) and 0 (mid points).
     */
    public Color[] getColors() {
        return mColors;
    }

    public String getId() {
        return mId;
    }
    
    public void setId(String pId){
        mId = pId;
    }
    
	/*******************************************************************************************************************
	 * PUBLIC METHODS
	 ******************************************************************************************************************/
    
    /** 
     * Configure the gradient class. The color registered in the repository at pColorIndex
     * is bound to the given mid point in this gradient.
     * @param pMidPoint The gradient mid point
     * @param pColorIndex The index of the color in repository.
     * @return Returns itself for further configuration
     */
    public GradientColor append(float pMidPoint, int pColorIndex){
        // Requires a repository, so this overload only works on gradients built with the
        // three-argument constructor.
        Color color = mRepository.getColor(pColorIndex);
        return append(pMidPoint, color);
    }

    /**
     * Configure the gradient class. The given color is bound to the given mid point in this gradient.
     * When all stops are used, the last stop is overwritten.
     * @param pMidPoint
     * @param pColor
     * @return Returns itself for further configuration
     */
    public GradientColor append(float pMidPoint, Color pColor){
        // Once all pSize stops are filled, further calls keep replacing the last stop instead of
        // growing. For example, size 2 with three appends keeps the first stop and the third one.
        // With pSize 0 this branch indexes -1 and throws.
        if (mCurrent >= mSize){
            mColors[mSize - 1] = pColor;
            mMidPoints[mSize - 1] = pMidPoint;
        }
        else{
            mColors[mCurrent] = pColor;
            mMidPoints[mCurrent] = pMidPoint;
            // mCurrent never exceeds mSize, so it always counts the stops filled so far.
            mCurrent = mCurrent + 1;
        }
        return this;
    }
    
	/*******************************************************************************************************************
	 * INSTANCE VARIABLES & CONSTANTS
	 ******************************************************************************************************************/

    private int mCurrent = 0;
    private final PainterColorRepository mRepository;

}
