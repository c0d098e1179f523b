package com.syvetia.icompx.ui.panel;

import com.syvetia.icompx.ui.widget.StandardProgressBar;

import java.awt.Graphics;
import java.awt.Graphics2D;

public class CustomProgressBar extends StandardProgressBar {
    private static final long serialVersionUID = 1L;

    /**
     * Constant names and the growth described in their comments differ; behaviour follows
     * paintComponent, which mirrors only RIGHTWARDS and UPWARDS.
     */
    public enum Orientation {
        /** Grows to right */
        LEFTWARDS,
        /** Grows to left */
        RIGHTWARDS,
        /** Grows upwards */
        DOWNWARDS,
        /** Grows downwards */
        UPWARDS
    }

    /** Instance Variables **/
    private Orientation mOrientation;
    private boolean mReverse;
    private double mFactor;
    private double mOffset = 0;

    public CustomProgressBar() {
        this(Orientation.LEFTWARDS, true, false);
    }

    public CustomProgressBar(Orientation pOrientation, boolean pStringPainted, boolean pReverse) {
        mOrientation = pOrientation;
        mReverse = pReverse;
        switch (pOrientation) {
            case LEFTWARDS:
            case RIGHTWARDS:
                setOrientation(HORIZONTAL);
                break;
            case DOWNWARDS:
            case UPWARDS:
                setOrientation(VERTICAL);
                break;
        }
        setStringPainted(pStringPainted);
    }

    /**
     * Returns the maximum value (double) of the progressbar
     */
    public double getDoubleMaximum() {
        return super.getMaximum() / Math.abs(mFactor);
    }

    /**
     * Sets the maximum value (double) of the progressbar
     */
    public void setDoubleMaximum(double pN) {
        if (pN != 0.0) {
            // The integer scale is always 0 to 100: a maximum of 250 gives a factor of 0.4, so a
            // value of 125 is stored as 50.
            mFactor = 100.0 / pN;
        } else {
            mFactor = 1.0;
        }
        super.setMaximum((int) Math.round(pN * mFactor));

        if (mReverse) {
            // Reversal negates the factor and adds 100, so value 0 shows full and the maximum
            // shows empty; getDoubleValue undoes the offset.
            mFactor = -mFactor;
            mOffset = 100.0;
        }
    }

    /**
     * Returns the current value (double) of the progressbar
     */
    public double getDoubleValue() {
        return (super.getValue() - mOffset) / mFactor;
    }

    /**
     * Sets the current value (double) of the progressbar
     */
    public void setDoubleValue(double pValue) {
        super.setValue((int) Math.round(pValue * mFactor + mOffset));
    }

    /**
     * Returns the string displayed if string painted is enabled, or an empty string when the maximum is 0.
     */
    @Override
    public String getString() {
        // A zero maximum shows no text instead of a percentage.
        return getMaximum() == 0 ? "" : super.getString();
    }

    /**
     * Paints the component scaled
     */
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g.create();
        switch (mOrientation) {
            case RIGHTWARDS:
                g2d.scale(-1, 1);
                // Mirroring flips across x = 0, so the translate shifts the image back into the
                // visible area.
                g2d.translate(-getWidth() + 1, 0);
                break;
            case UPWARDS:
                g2d.scale(1, -1);
                g2d.translate(0, -getHeight());
                break;
        }
        try {
            super.paintComponent(g2d);
        } finally {
            g2d.dispose();
        }
    }
}
