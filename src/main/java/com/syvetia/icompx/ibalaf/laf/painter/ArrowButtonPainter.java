package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthUI;

/**
 * Painter for arrow buttons (background and arrow).
 */
public class ArrowButtonPainter extends AbstractRegionPainter {

    private String mId;
    private static final String ID = "ArrowButton";
    
    /** Disabled drawing mode. */
    private static final int BACKGROUND_DISABLED = 1;
    /** Enabled drawing mode. */
    private static final int BACKGROUND_ENABLED = 2;
    /** Mouse over drawing mode. */
    private static final int BACKGROUND_MOUSEOVER = 3;
    /** Pressed drawing mode. */
    private static final int BACKGROUND_PRESSED = 4;
    /** Selected drawing mode. */
    private static final int BACKGROUND_SELECTED = 5;
    
    private static final int FOREGROUND_ENABLED = 10;
    private static final int FOREGROUND_MOUSEOVER = 11;
    private static final int FOREGROUND_DISABLED = 12;
    private static final int FOREGROUND_PRESSED = 13;
    private static final int FOREGROUND_SELECTED = 14;
    
    private static final String GRADIENT_BACKGROUND_ENABLED = "GradientBackgroundEnabled";
    
    //the state that is painted, derived from the synth component state
    private int mState;
    
    /** Default constructor */
    public ArrowButtonPainter() {
        
    }
    public ArrowButtonPainter(String pId) {
        this.mId = pId;
    }
    
    /*
     * Painting for the arrow button background
     * @see javax.swing.plaf.synth.SynthPainter#paintArrowButtonBackground(javax.swing.plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int)
     */
    @Override
    public void paintArrowButtonBackground(SynthContext pContext, Graphics pGraphics, int pX,
            int pY, int pWidth, int pHeight) {
        initPainter(pContext, BACKGROUND_ENABLED);

        // In right-to-left orientation the background is mirrored horizontally: translate to the
        // button origin, flip x, then shift back by the width so the mirrored image lands on the
        // same bounds, which is why paint1 then gets 0,0 as origin.
        if (pContext.getComponent().getComponentOrientation().isLeftToRight()) {
            paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
        } else {
            AffineTransform at = new AffineTransform();
            at.translate(pX, pY);
            at.scale(-1, 1);
            at.translate(-pWidth, 0);
            
            paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, at);            
        }
    }

    /*
     * Painting for the arrow; the shape points west and is transformed for the other directions
     * @see javax.swing.plaf.synth.SynthPainter#paintArrowButtonForeground(javax.swing.plaf.synth.SynthContext, java.awt.Graphics, int, int, int, int, int)
     */
    @Override
public void paintArrowButtonForeground(SynthContext pContext, Graphics pGraphics, int pX,
            int pY, int pWidth, int pHeight, int direction) {
        // BACKGROUND_DISABLED here is only a selector that makes initPainter take the foreground
        // branch (arrow insets, inverted mode); the state actually painted is a FOREGROUND_* value
        // set there.
        initPainter(pContext, BACKGROUND_DISABLED);
        
        boolean ltr = pContext.getComponent().getComponentOrientation().isLeftToRight();
        // The arrow path from decodePath6 points west, so WEST needs no transform and every other
        // direction is built from a flip and/or a quarter turn.
        if (direction == SwingConstants.WEST) {
            paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
        } else if (direction == SwingConstants.NORTH) {
            if (ltr) {
                AffineTransform at = new AffineTransform();
                at.scale(-1, 1);
                at.rotate(Math.toRadians(90));
                // After the 90 degree rotation the x and y axes are exchanged, so y is passed as x
                // and height and width are swapped.
                paint1(pContext, pGraphics, pY, 0, pHeight, pWidth, at);
            } else {
                // x/y exch, scale/pos rev order
                AffineTransform at = new AffineTransform();
                // Without the horizontal flip used in the left-to-right case, the rotated arrow is
                // moved back into the button bounds by the right edge of the button, pX + pWidth.
                at.rotate(Math.toRadians(90));
                at.translate(0, -(pX + pWidth));
                paint1(pContext, pGraphics, pY, 0, pHeight, pWidth, at);
            }
        } else if (direction == SwingConstants.EAST) {
            // Translating by the width before flipping keeps the mirrored arrow inside 0..pWidth
            // instead of at negative x.
            AffineTransform at = new AffineTransform();
            at.translate(pWidth, 0);
            at.scale(-1, 1); // reverses east/west
            paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, at);
        } else if (direction == SwingConstants.SOUTH) {
            if (ltr) {
                // x/y exch, scale/pos rev order
                AffineTransform at = new AffineTransform();
                // Rotating by -90 degrees turns the west arrow to point south; the translate by
                // -pHeight moves the rotated image back into view, and x/y and width/height are
                // exchanged for the call.
                at.rotate(Math.toRadians(-90));
                at.translate(-pHeight, 0);
                paint1(pContext, pGraphics, pY, pX, pHeight, pWidth, at);
            } else {
                AffineTransform at = new AffineTransform();
                at.scale(-1, 1);
                at.rotate(Math.toRadians(-90));
                // Both offsets include the origin because flip and rotation together negate both
                // axes, so the shift must cover position plus extent on each axis.
                at.translate(-(pHeight + pY), -(pWidth+pX));
                paint1(pContext, pGraphics, pY, pX, pHeight, pWidth, at);
            }
        }
        
    }
    
    @Override
    protected void initPainter(SynthContext pContext, int pState) {
        
        // Colors must be available before prepare() runs, as the painted state and cache keys read
        // them by index.
        initializeColorRepository(pContext);

        // initialize rendering configuration
        setInsets(new Insets(8, 8, 8, 8));
        // The 24x24 canvas with 8-pixel insets is the design grid for the background round
        // rectangles; the foreground branch overrides both.
        setCanvasSize(new Dimension(24, 24));
        
        switch (pState) {
        case BACKGROUND_ENABLED : {
            setComponent(pContext.getComponent());
            
            //determine the background state to paint
            int state = pContext.getComponentState();
            // Flags are tested in priority order: disabled wins over pressed, pressed over
            // selected, selected over mouse-over; with no flag set the enabled state is kept.
            this.mState = BACKGROUND_ENABLED;
            if ((state & SynthUI.DISABLED) != 0) {
                this.mState = BACKGROUND_DISABLED;
            } else if ((state & SynthUI.PRESSED) != 0) {
                this.mState = BACKGROUND_PRESSED;
            } else if ((state & SynthUI.SELECTED) != 0) {
                this.mState = BACKGROUND_SELECTED;
            } else if ((state & SynthUI.MOUSE_OVER) != 0) {
                this.mState = BACKGROUND_MOUSEOVER;
            }
            
            setCacheMode(CacheMode.NINE_SQUARE_SCALE);
            this.setInverted(false);
            prepare();
            break;
        }
        case BACKGROUND_DISABLED : {
            // The arrow uses its own 24x20 grid with wider side insets, replacing the values set
            // above.
            setInsets(new Insets(4, 9, 4, 9));
            setCanvasSize(new Dimension(24, 20));

            setComponent(pContext.getComponent());

            // determine the foreground state to paint
            int state = pContext.getComponentState();
            // Because ENABLED is tested before PRESSED, a state carrying both flags paints as
            // enabled; FOREGROUND_PRESSED is reached only when PRESSED is set without ENABLED or
            // DISABLED.
            this.mState = FOREGROUND_ENABLED;
            if ((state & SynthUI.DISABLED) != 0) {
                this.mState = FOREGROUND_DISABLED;
            } else if ((state & SynthUI.ENABLED) != 0) {
                this.mState = FOREGROUND_ENABLED;
            } else if ((state & SynthUI.PRESSED) != 0) {
                this.mState = FOREGROUND_PRESSED;
            }

            setCacheMode(CacheMode.NINE_SQUARE_SCALE);
            // The foreground is drawn in inverted mode, unlike the background which resets it to
            // false.
            this.setInverted(true);
            prepare();
            break;
        }
        }
    }    
    
    /**
     * {@inheritDoc}
     */
    @Override protected void doPaint(Graphics2D g, float pWidth, float pHeight,
        Object[] pExtendedCacheKeys) {

        // Scales the decodeX/decodeY grid to the actual size before any path is decoded.
        prepare(pWidth, pHeight);
        switch (mState) {
            case BACKGROUND_DISABLED:
                paintBackgroundDisabled(g);
                break;
            case BACKGROUND_ENABLED:
                paintBackgroundEnabled(g);
                break;
            case BACKGROUND_MOUSEOVER:
            	paintBackgroundMouseOver(g);
                break;
            case BACKGROUND_PRESSED:
                paintBackgroundPressed(g);
                break;
            case BACKGROUND_SELECTED:
                paintBackgroundSelected(g);
                break;    
            case FOREGROUND_ENABLED:
            	paintForegroundEnabled(g);
                break;
            case FOREGROUND_DISABLED:
            	paintForegroundDisabled(g);
                break;
            case FOREGROUND_PRESSED:
            	paintForegroundPressed(g);
                break;
            // Unmatched states, such as FOREGROUND_MOUSEOVER and FOREGROUND_SELECTED, paint as the
            // enabled arrow.
            default:
            	paintForegroundEnabled(g);
                break;
        }

        // The graphics object handed in is disposed here, so it must not be used by the caller
        // after doPaint.
        g.dispose();
    }
    
    /**
     * This paints the background disabled
     * 
     * @param pGraphics2D The graphics object to paint with.
     */
    private void paintBackgroundDisabled(Graphics2D pGraphics2D) {
    	// The border is filled first as the full outer round rectangle; the inset fill on top
    	// leaves only a thin border ring visible.
    	paintBorderBackground(pGraphics2D);
    	
        Shape s = decodePath4();
        pGraphics2D.setPaint(getColor(2));
        pGraphics2D.fill(s);
    }
    
    /**
     * This paints the border shape behind the background
     * 
     * @param pGraphics2D The graphics object to paint with.
     */
    private void paintBorderBackground(Graphics2D pGraphics2D) {
    	Shape s = decodePath2();
        pGraphics2D.setPaint(getColor(1));
        pGraphics2D.fill(s);
    }
    
    /**
     * This paints the background enabled
     * 
     * @param pGraphics2D The graphics object to paint with.
     */
    private void paintBackgroundEnabled(Graphics2D pGraphics2D) {
    	paintBorderBackground(pGraphics2D);
    	
        Shape s = decodePath4();
        pGraphics2D.setPaint(decodeDefaultGradient(s, GRADIENT_BACKGROUND_ENABLED));
        pGraphics2D.fill(s);
    }
    
    /**
     * This paints the background mouseover
     * 
     * @param pGraphics2D The graphics object to paint with.
     */
    private void paintBackgroundMouseOver(Graphics2D pGraphics2D) {
        paintBackgroundEnabled(pGraphics2D);
    }
    
    
    /**
     * This paints the background pressed
     * 
     * @param pGraphics2D The graphics object to paint with.
     */
    private void paintBackgroundPressed(Graphics2D pGraphics2D) {
    	paintBorderBackground(pGraphics2D);
    	
        Shape s = decodePath4();
        pGraphics2D.setPaint(getColor(3));
        
        pGraphics2D.fill(s);
    }
    
    
    /**
     * This paints the background selected
     * 
     * @param pGraphics2D The graphics object to paint with.
     */
    private void paintBackgroundSelected(Graphics2D pGraphics2D) {
        paintBackgroundEnabled(pGraphics2D);
    }

    
    /**
     * This paints the foreground enabled
     * 
     * @param pGraphics2D The graphics object to paint with.
     */
    private void paintForegroundEnabled(Graphics2D pGraphics2D) {
        Shape s = decodePath6();
        pGraphics2D.setPaint(getColor(9));
        pGraphics2D.fill(s);
    }
    
    
    /**
     * This paints the foreground disabled
     * 
     * @param pGraphics2D The graphics object to paint with.
     */
    private void paintForegroundDisabled(Graphics2D pGraphics2D) {
        
        Path2D path = decodePath6();
        pGraphics2D.setPaint(getColor(10));
        pGraphics2D.fill(path);
        
    }
    
    /**
     * This paints the foreground pressed
     * 
     * @param pGraphics2D The graphics object to paint with.
     */
    private void paintForegroundPressed(Graphics2D pGraphics2D) {
    	
        Path2D path = decodePath6();
        pGraphics2D.setPaint(getColor(10));
        pGraphics2D.fill(path);
        
    }
    
    private Shape decodePath2() {
        return decodeRoundRect(0.0f, 0.0f, 3f, 3f, 4f, 4f);
    }

    private Shape decodePath4() {
        // Inset by 0.125 grid units on each side of the border shape so the border shows around
        // the fill.
        return decodeRoundRect(0.125f, 0.125f, 2.875f, 2.875f, 4f, 4f);
    }
    
    private Path2D decodePath6() {
        Path2D path = new Path2D.Float();
        
        // Draws a triangle with its point at (1, 1.5) and base on x = 2, so the arrow points west
        // as the foreground transforms expect.
        path.reset();
        path.moveTo(decodeX(2.0f), decodeY(1.0f));
        path.lineTo(decodeX(2.0f), decodeY(2.0f));
        path.lineTo(decodeX(1.0f), decodeY(1.5f));
        path.lineTo(decodeX(2.0f), decodeY(1.0f));
        path.closePath();
        
        return path;
    }
    
   /**
    * Color keys are read as "<id>.baseColor", "<id>.borderColor" and "<id>.color", using getId(),
    * so a painter built with a custom id reads its own style entries.
    */
   @Override protected void initColors(SynthContext pContext) {
        //read the base colors from the style for use
        //in this paint operations
        Color baseColor =
            (Color) pContext.getStyle().get(
                pContext, getId() + ".baseColor");
        
        Color borderColor =
            (Color) pContext.getStyle().get(
                pContext, getId() + ".borderColor");
        
        Color arrowColor =
            (Color) pContext.getStyle().get(
                pContext, getId() + ".color");

        //create all colors used by this component
        // border
        rederiveColor(getId(), 1, borderColor, 0.0F, 0.0F, 0.0F, 0); // color1

        // disabled background
        rederiveColor(getId(), 2, borderColor, 0.0F, -0.066401236F, 0.23137254F, 0); // color2

        // pressed background
        rederiveColor(getId(), 3, baseColor, 0.3958333F, 0.03131827F, -0.043137252F, 0); // color3

        // enabled background gradient, stop 0.0
        rederiveColor(getId(), 4, baseColor, 0.43333328F, 0.016254514F, 0.031372547F, 0); // color4

        // enabled background gradient, stop 0.1
        rederiveColor(getId(), 5, baseColor, 0.3888889F, 0.0077149034F, 0.058823526F, 0); // color5

        // enabled background gradient, stop 0.4
        rederiveColor(getId(), 6, baseColor, 0.39999998F, 0.0165096F, 0.019607842F, 0); // color6

        // enabled background gradient, stop 0.7
        rederiveColor(getId(), 7, baseColor, 0.42857146F, 0.026599716F, -0.035294116F, 0); // color7

        // enabled background gradient, stop 0.9
        rederiveColor(getId(), 8, baseColor, 0.41666663F, 0.023285648F, -0.07058823F, 0); // color8
        
        // FOREGROUND_ENABLED
        rederiveColor(getId(), 9, arrowColor, 0.0F, 0.0F, 0.0F, 0); // color9

        // FOREGROUND_DISABLED
        // FOREGROUND_PRESSED
        rederiveColor(getId(), 10, arrowColor, -0.59523815F, -0.17948718F, -0.12941177F, 0); // color10


        //add the gradients created above for use by the paintXXX methods
        initGradientColor(GRADIENT_BACKGROUND_ENABLED, 5).append(0F, 4).append(0.1F, 5).append(0.4F, 6).append(0.7F, 7).append(0.9F, 8);
    }

    // colors the cached image depends on, per painted state
    @Override protected Object[] getExtendedCacheKeys(JComponent pComponent) {
        // Cache keys list the colors each state paints with, so a style color change yields a new
        // cached image; the default case returns null.
        Object[] extendedCacheKeys = null;
        switch (mState) {
            case BACKGROUND_DISABLED:
                extendedCacheKeys = new Object[] { getColor(2) };
                break;
            case BACKGROUND_ENABLED:
                extendedCacheKeys = new Object[] { getColor(4),
                	getColor(5), getColor(6),
                	getColor(7), getColor(8) };
                break;
            case BACKGROUND_MOUSEOVER:
                extendedCacheKeys = new Object[] { getColor(4),
                	getColor(5), getColor(6),
                	getColor(7), getColor(8) };
            	break;
            case BACKGROUND_PRESSED:
                extendedCacheKeys = new Object[] { getColor(3) };
            	break;
            case BACKGROUND_SELECTED:
                extendedCacheKeys = new Object[] { getColor(3) };
            	break;
            case FOREGROUND_ENABLED:
                extendedCacheKeys = new Object[] { getColor(9) };
            	break;
            case FOREGROUND_DISABLED:
                extendedCacheKeys = new Object[] { getColor(10) };
            	break;
            case FOREGROUND_PRESSED:
                extendedCacheKeys = new Object[] { getColor(10) };
            	break;
            default:
                break;
        }
        return extendedCacheKeys;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        // A null or empty id falls back to "ArrowButton".
        if (mId == null || mId.length() == 0) return ID;
        return mId;
    }
}
