/*
 * Paints a Synth progress bar as stacked rounded rectangles filled with gradients or solid colors
 * that are built from the style's colors. Each public paint method first calls initPainter, which
 * reads the JProgressBar's enabled, indeterminate and completion state. It stores a paint state in
 * the shared mState field, sets insets, canvas size and cache mode, and then hands off to
 * inherited painting code. doPaint later reads mState and dispatches to one private painter per
 * state, and every painter reuses the mRoundRectangle2D field. initColors derives numbered colors
 * from the style and registers, under the GRADIENT_ keys, the gradients that the painters request
 * by those same keys.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JProgressBar;
import javax.swing.plaf.synth.SynthContext;

/**
 * 
 * Paintermodul to paint the ProgressBar.
 *
 */
public class ProgressBarPainter extends AbstractRegionPainter {

    //ID of the ProgressBar
    static final String ID = "ProgressBar";
    
    //PaintState-Number for the ProgressBar
    static final int BACKGROUND_ENABLED = 1;
    /**
     * BACKGROUND_ENABLED and BACKGROUND_DISABLED also serve as the pType codes for initPainter: 2
     * selects the background setup and 1 selects the foreground setup, whatever the bar's real
     * enabled state.
     */
    static final int BACKGROUND_DISABLED = 2;
    /**
     * Foreground states 3 to 8 are chosen in initPainter from three facts: enabled or not,
     * indeterminate or not, and whether progress is exactly complete. doPaint switches on them.
     */
    static final int FOREGROUND_ENABLED = 3;
    static final int FOREGROUND_ENABLED_FINISHED = 4;
    static final int FOREGROUND_ENABLED_INDETERMINATE = 5;
    static final int FOREGROUND_DISABLED = 6;
    static final int FOREGROUND_DISABLED_FINISHED = 7;
    static final int FOREGROUND_DISABLED_INDETERMINATE = 8;
    
    //Keys for the gradients
    static final String GRADIENT_BACKGROUND_ENABLED = "GradientBackgroundEnabled";
    /**
     * A key ending in 1 names a layer filled after the unsuffixed key's layer, over bounds that
     * are equal or 0.2 smaller on each side.
     */
    static final String GRADIENT_BACKGROUND_ENABLED_1 = "GradientBackgroundEnabled1";
    static final String GRADIENT_BACKGROUND_DISABLED = "GradientBackgroundDisabled";
    static final String GRADIENT_BACKGROUND_DISABLED_1 = "GradientBackgroundDisabled1";
    static final String GRADIENT_FOREGROUND_ENABLED = "GradientForegroundEnabled";
    static final String GRADIENT_FOREGROUND_ENABLED_1 = "GradientForegroundEnabled1";
    static final String GRADIENT_FOREGROUND_ENABLED_FINISHED = "GradientForegroundEnabledFinished";
    static final String GRADIENT_FOREGROUND_ENABLED_FINISHED_1 = "GradientForegroundEnabledFinished1";
    static final String GRADIENT_FOREGROUND_ENABLED_INDETERMINATE = "GradientForegroundEnabledIndeterminate";
    static final String GRADIENT_FOREGROUND_DISABLED = "GradientForegroundDisabled";
    static final String GRADIENT_FOREGROUND_DISABLED_1 = "GradientForegroundDisabled1";
    static final String GRADIENT_FOREGROUND_DISABLED_FINISHED = "GradientForegroundDisabledFinished";
    static final String GRADIENT_FOREGROUND_DISABLED_FINISHED_1 = "GradientForegroundDisabledFinished1";
    /**
     * Requested by paintForegroundDisabledAndIndeterminate for its single full-range layer.
     */
    static final String GRADIENT_FOREGROUND_DISABLED_INDETERMINATE = "GradientForegroundDisabledIndeterminate";
    static final String GRADIENT_FOREGROUND_DISABLED_INDETERMINATE_1 = "GradientForegroundDisabledIndeterminate1";

    /**
     * Method to paint the background of the ProgressBar.
     */
    @Override
    public void paintProgressBarBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY,
                                           int pWidth, int pHeight) {
        // BACKGROUND_DISABLED is passed as the pType code for background setup, not as a state.
        // initPainter then picks BACKGROUND_ENABLED or BACKGROUND_DISABLED from the bar itself.
        initPainter(pContext, BACKGROUND_DISABLED);
        // mState is already set when the inherited paint1 runs, so the later doPaint dispatch uses
        // this call's state. null is passed as the final argument.
        paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
    }

    /**
     * Method to paint the background of the ProgressBar.
     */
    @Override
    public void paintProgressBarBackground(SynthContext pContext, Graphics pGraphics, int pX, int pY,
                                           int pWidth, int pHeight, int pOrientation) {
        // This overload does the same background setup and passes the orientation on to the
        // inherited paintBackground.
        initPainter(pContext, BACKGROUND_DISABLED);
        paintBackground(pContext, pGraphics, pX, pY, pWidth, pHeight, pOrientation);
    }

    /**
     * Method to paint the foreground of the ProgressBar.
     */
    @Override
    public void paintProgressBarForeground(SynthContext pContext, Graphics pGraphics, int pX, int pY,
                                           int pWidth, int pHeight, int pOrientation) {
        // BACKGROUND_ENABLED acts here as the pType code for foreground setup. initPainter
        // overwrites mState with one of the FOREGROUND_ states before paintForeground runs.
        initPainter(pContext, BACKGROUND_ENABLED);
        paintForeground(pContext, pGraphics, pX, pY, pWidth, pHeight, pOrientation);
    }

    /**
     * Method to initPainter the positions for the PaintMethods and the ProgressBar Attributes.
     * A type of 2 prepares the background, a type of 1 the foreground.
     */
    @Override
    protected void initPainter(SynthContext pContext, int pType) {
        initializeColorRepository(pContext);
        // Any pType other than 2 or 1 skips both branches, leaving mState, insets, canvas size and
        // cache mode as the previous call left them.
        if (pType == BACKGROUND_DISABLED) {
            setBackgroundColor("ibaColorBlueGrey");
            // The cast throws ClassCastException when the context component is not a JProgressBar,
            // so the context must belong to a progress bar.
            JProgressBar bar = (JProgressBar) pContext.getComponent();
            setComponent(pContext.getComponent());
            // The background state depends only on enabled. Progress and indeterminate mode do not
            // change how the background is painted.
            if (bar.isEnabled()) {
                mState = BACKGROUND_ENABLED;
            } else {
                mState = BACKGROUND_DISABLED;
            }
            // The background uses 5 pixel insets on every side, a 29 by 19 canvas and FIXED_SIZES
            // caching. The foreground branch below uses 27 by 19 and NINE_SQUARE_SCALE instead.
            setInsets(new Insets(5, 5, 5, 5));
            setCanvasSize(new Dimension(29, 19));
            // prepare is called only after the state, insets and canvas size of this branch are
            // all set.
            prepare();
            setCacheMode(CacheMode.FIXED_SIZES);
        } else if (pType == BACKGROUND_ENABLED) {
            setForegroundColor("ibaBlue");
            JProgressBar bar = (JProgressBar) pContext.getComponent();
            setComponent(pContext.getComponent());
            setInsets(new Insets(5, 5, 5, 5));
            // 27 by 19 is the default foreground canvas. Only the two indeterminate states replace
            // it with 30 by 13.
            setCanvasSize(new Dimension(27, 19));
            if (bar.isEnabled()) {
                mState = FOREGROUND_ENABLED;
                // Indeterminate is tested before completion, so an indeterminate bar never gets a
                // FINISHED state, even when its value equals its maximum.
                if (bar.isIndeterminate()) {
                    mState = FOREGROUND_ENABLED_INDETERMINATE;
                    setCanvasSize(new Dimension(30, 13));
                } else if (bar.getPercentComplete() == 1.0) {
                    mState = FOREGROUND_ENABLED_FINISHED;
                }
            } else {
                // A disabled bar follows the same order: indeterminate first, then finished,
                // otherwise plain FOREGROUND_DISABLED.
                mState = FOREGROUND_DISABLED;
                if (bar.isIndeterminate()) {
                    mState = FOREGROUND_DISABLED_INDETERMINATE;
                    setCanvasSize(new Dimension(30, 13));
                } else if (bar.getPercentComplete() == 1.0) {
                    mState = FOREGROUND_DISABLED_FINISHED;
                }
            }
            // prepare comes after the last canvas size change, so for indeterminate bars the 30 by
            // 13 size is the one in effect when it runs.
            prepare();
            // Foreground images are cached with NINE_SQUARE_SCALE, while the background branch
            // uses FIXED_SIZES.
            setCacheMode(CacheMode.NINE_SQUARE_SCALE);
        }

    }

    /**
     * Choose case from the current state and call the right function for it.
     */
    @Override
    protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
        // prepare gets the width and height being painted before the switch, ahead of every
        // decodeRoundRect call in the private painters.
        prepare(pWidth, pHeight);
        // mState holds whatever the latest initPainter call stored. Each public paint method sets
        // it immediately before painting, so the state matches the bar as it was at that call.
        switch (mState) {
            case BACKGROUND_ENABLED:
                paintBackgroundEnabled(pGraphics2D);
                break;
            case BACKGROUND_DISABLED:
                paintBackgroundDisabled(pGraphics2D);
                break;
            case FOREGROUND_ENABLED:
                paintForegroundEnabled(pGraphics2D);
                break;
            case FOREGROUND_ENABLED_FINISHED:
                paintForegroundEnabledAndFinished(pGraphics2D);
                break;
            case FOREGROUND_ENABLED_INDETERMINATE:
                paintForegroundEnabledAndIndeterminate(pGraphics2D);
                break;
            case FOREGROUND_DISABLED:
                paintForegroundDisabled(pGraphics2D);
                break;
            case FOREGROUND_DISABLED_FINISHED:
                paintForegroundDisabledAndFinished(pGraphics2D);
                break;
            case FOREGROUND_DISABLED_INDETERMINATE:
                paintForegroundDisabledAndIndeterminate(pGraphics2D);
                break;
            // A state outside 1 to 8, including the initial 0, falls through here and paints
            // nothing.
            default:
                break;
        }
    }

    /**
     * Paint the background of the ProgressBar for the state enbled.
     */
    private void paintBackgroundEnabled(Graphics2D pGraphics2D) {
        //BackgroundEnabled
        //Outer Part
        mRoundRectangle2D = decodeRoundRect(0.4f, 0.4f, 2.6f, 2.6f,
                                            mCornerRadius, mCornerRadius);
        // The outer layer spans 0.4 to 2.6 in decodeRoundRect coordinates. The inner layer below
        // spans 0.6 to 2.4, which is 0.2 smaller on each side, and is filled after it, on top.
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_BACKGROUND_ENABLED));
        pGraphics2D.fill(mRoundRectangle2D);
        
        //Inner Part
        mRoundRectangle2D = decodeRoundRect(0.6f, 0.6f, 2.4f, 2.4f,
                                            mCornerRadius, mCornerRadius);
        // The inner layer uses a separate eleven-stop gradient built from background colors 3 to
        // 8.
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_BACKGROUND_ENABLED_1));
        pGraphics2D.fill(mRoundRectangle2D);
    }

    /**
     * Paint the background of the ProgressBar for the state disabled.
     */
    private void paintBackgroundDisabled(Graphics2D pGraphics2D) {
        //BackgroundDisabled
        //Outer Part
        mRoundRectangle2D = decodeRoundRect(0.4f, 0.4f, 2.6f, 2.6f,
                                            mCornerRadius, mCornerRadius);
        // The geometry is identical to the enabled background. Only the gradient keys differ, and
        // they draw on disabled colors 9 to 16.
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_BACKGROUND_DISABLED));
        pGraphics2D.fill(mRoundRectangle2D);
        
        //Inner Part
        mRoundRectangle2D = decodeRoundRect(0.6f, 0.6f, 2.4f, 2.4f,
                                            mCornerRadius, mCornerRadius);
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_BACKGROUND_DISABLED_1));
        pGraphics2D.fill(mRoundRectangle2D);
    }

    /**
     * Paint the foreground of the ProgressBar for the state enbled.
     */
    private void paintForegroundEnabled(Graphics2D pGraphics2D) {
        //ForegroundEnabled
        //First Layer
        mRoundRectangle2D = decodeRoundRect(0.6f, 0.6f, 2.4f, 2.4f,
                                            mCornerRadius, mCornerRadius);
        // Both layers use the identical bounds 0.6 to 2.4, so the second gradient is filled over
        // the full area of the first.
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_FOREGROUND_ENABLED));
        pGraphics2D.fill(mRoundRectangle2D);
        
        //Second Layer
        mRoundRectangle2D = decodeRoundRect(0.6f, 0.6f, 2.4f, 2.4f,
                                            mCornerRadius, mCornerRadius);
        // This gradient holds three stops on colors 23, 24 and 25, with no blended midpoints.
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_FOREGROUND_ENABLED_1));
        pGraphics2D.fill(mRoundRectangle2D);
    }

    /**
     * Paint the foreground of the ProgressBar for the state enbled and finished.
     */
    private void paintForegroundEnabledAndFinished(Graphics2D pGraphics2D) {
        //Outer Part
        mRoundRectangle2D = decodeRoundRect(0.4f, 0.4f, 2.6f, 2.6f,
                                            mCornerRadius, mCornerRadius);
        // The FINISHED gradients are built from the same stops as the plain enabled ones. The
        // visible difference is this outer layer at 0.4 to 2.6, where the plain enabled state
        // draws both layers at 0.6 to 2.4.
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_FOREGROUND_ENABLED_FINISHED));
        pGraphics2D.fill(mRoundRectangle2D);
        
        //Inner Part
        mRoundRectangle2D = decodeRoundRect(0.6f, 0.6f, 2.4f, 2.4f,
                                            mCornerRadius, mCornerRadius);
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_FOREGROUND_ENABLED_FINISHED_1));
        pGraphics2D.fill(mRoundRectangle2D);
    }

    /**
     * Paint the foreground of the ProgressBar for the state enbled and indeterminate.
     */
    private void paintForegroundEnabledAndIndeterminate(Graphics2D pGraphics2D) {
        //Background
        mRoundRectangle2D = decodeRoundRect(0.6f, 0.6f, 2.4f, 2.4f,
                                            mCornerRadius, mCornerRadius);
        // The base layer of an enabled indeterminate bar uses the inner 0.6 to 2.4 bounds and a
        // seven-stop gradient over colors 24, 25, 26 and 30.
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_FOREGROUND_ENABLED_INDETERMINATE));
        pGraphics2D.fill(mRoundRectangle2D);
        // animation
        mRoundRectangle2D = decodeRoundRect(1.25f, 0f, 1.3f, 3f,
                                            mCornerRadius, mCornerRadius);
        // The stripes use solid colors 31 and 32 instead of gradients. initColors derives both
        // from progressBar.foregroundSecondary with last arguments of -173 and -170.
        pGraphics2D.setPaint(getColor(31));
        pGraphics2D.fill(mRoundRectangle2D);
        
        // The second stripe is filled after the first and starts 0.5 further along, at 1.75
        // instead of 1.25, so it lies over part of the first.
        mRoundRectangle2D = decodeRoundRect(1.75f, 0f, 1.8f, 3f,
                                            mCornerRadius, mCornerRadius);
        pGraphics2D.setPaint(getColor(32));
        pGraphics2D.fill(mRoundRectangle2D);
    }

    /**
     * Paint the foreground of the ProgressBar for the state disabled.
     */
    private void paintForegroundDisabled(Graphics2D pGraphics2D) {
        //ForegroundDisabled
        //First Layer
        mRoundRectangle2D = decodeRoundRect(0.6f, 0.6f, 2.4f, 2.4f,
                                            mCornerRadius, mCornerRadius);
        // This mirrors paintForegroundEnabled, with the two layers at identical bounds, but uses
        // gradients over colors 34 to 44.
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_FOREGROUND_DISABLED));
        pGraphics2D.fill(mRoundRectangle2D);
        
        //Second Layer
        mRoundRectangle2D = decodeRoundRect(0.6f, 0.6f, 2.4f, 2.4f,
                                            mCornerRadius, mCornerRadius);
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_FOREGROUND_DISABLED_1));
        pGraphics2D.fill(mRoundRectangle2D);
    }

    /**
     * Paint the foreground of the ProgressBar for the state disabled and finished.
     */
    private void paintForegroundDisabledAndFinished(Graphics2D pGraphics2D) {
        //Outer Part
        mRoundRectangle2D = decodeRoundRect(0.4f, 0.4f, 2.6f, 2.6f,
                                            mCornerRadius, mCornerRadius);
        // This has the same two-layer geometry as the enabled finished state. Its gradients have
        // the same stops as the plain disabled ones.
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_FOREGROUND_DISABLED_FINISHED));
        pGraphics2D.fill(mRoundRectangle2D);
        
        //Inner Part
        mRoundRectangle2D = decodeRoundRect(0.6f, 0.6f, 2.4f, 2.4f,
                                            mCornerRadius, mCornerRadius);
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_FOREGROUND_DISABLED_FINISHED_1));
        pGraphics2D.fill(mRoundRectangle2D);
    }

    /**
     * Paint the foreground of the ProgressBar for the state disabled and indeterminate.
     */
    private void paintForegroundDisabledAndIndeterminate(Graphics2D pGraphics2D) {
        //Background
        mRoundRectangle2D = decodeRoundRect(0.0f, 0.0f, 3.0f, 3.0f,
                                            mCornerRadius, mCornerRadius);
        // A single layer covers the full 0 to 3 range. Unlike the enabled indeterminate state, no
        // solid stripes are drawn on top.
        pGraphics2D.setPaint(decodeDefaultGradient(mRoundRectangle2D, GRADIENT_FOREGROUND_DISABLED_INDETERMINATE));
        pGraphics2D.fill(mRoundRectangle2D);
    }

    /**
     * Get the colors from the style of the context.
     */
    @Override
    protected void initColors(SynthContext pContext) {
        //Border Enabled Color
        Color borderColorenable =
            (Color) pContext.getStyle().get(pContext, "progressBar.enable.borderColor");
        // Every color is registered under ID plus an index. Painters and gradients refer to the
        // index alone, as in getColor(31) or append(0.0f, 1), so the indexes derived here must
        // match those used below.
        rederiveColor(ID, 1, borderColorenable, 0, -0.04845735f, -0.17647058f, 0); //border
        rederiveColor(ID, 2, borderColorenable, 0, -0.061345987f, -0.027450979f, 0); //borderShadow

        //Background Enabled Color
        Color baseColorenable =
            (Color) pContext.getStyle().get(pContext, "progressBar.enable.background");
        // Background enabled colors 3 to 8 are all derived from progressBar.enable.background,
        // each with its own set of four adjustment values.
        rederiveColor(ID, 3, baseColorenable, 0.0f, -0.110526316f, 0.25490195f, 0); //1. Hintergrundseite
        rederiveColor(ID, 4, baseColorenable, 0.0f, -0.097921275f, 0.18823528f, 0); //2. Hintergrundseite
        rederiveColor(ID, 5, baseColorenable, 0.0138888955f, -0.0925083f, 0.12549019f, 0); //3. Hintergrundseite
        rederiveColor(ID, 6, baseColorenable, 0.0f, -0.08222443f, 0.086274505f, 0); //Hintergrundmitte
        rederiveColor(ID, 7, baseColorenable, 0.0f, -0.08477524f, 0.16862744f, 0); //3. Borderseite
        rederiveColor(ID, 8, baseColorenable, 0.0f, -0.086996906f, 0.25490195f, 0); //2. Borderseite

        //Border Disabled Color
        Color borderColordisable =
            (Color) pContext.getStyle().get(pContext, "progressBar.disable.borderColor");
        // Disabled border colors 9 and 10 come from progressBar.disable.borderColor and feed the
        // three-stop GRADIENT_BACKGROUND_DISABLED.
        rederiveColor(ID, 9, borderColordisable, 0.04444444f, -0.039322253f, 0.054901958f, 0); //border
        rederiveColor(ID, 10, borderColordisable, 0.0333333f, -0.038974214f, 0.12941176f, 0); //borderShadow

        //Background Disabled Color
        Color baseColordisable =
            (Color) pContext.getStyle().get(pContext, "progressBar.disable.background");
        // Disabled background colors 11 to 16 match enabled 3 to 8 in role and feed
        // GRADIENT_BACKGROUND_DISABLED_1 at nearly the same stop positions.
        rederiveColor(ID, 11, baseColordisable, 0.058333337f, -0.07149889f, 0.27058822f, 0); //1. Hintergrundseite
        rederiveColor(ID, 12, baseColordisable, 0.04444444f, -0.06226127f, 0.23921567f, 0); //2. Hintergrundseite
        rederiveColor(ID, 13, baseColordisable, 0.01666665f, -0.06132947f, 0.20784312f, 0); //3. Hintergrundseite
        rederiveColor(ID, 14, baseColordisable, 0.05238098f, -0.055977233f, 0.18431371f, 0); //Hintergrundmitte
        rederiveColor(ID, 15, baseColordisable, 0.05238098f, -0.05753354f, 0.22745097f, 0); //3. Borderseite
        rederiveColor(ID, 16, baseColordisable, 0.05238098f, -0.05869943f, 0.26274508f, 0); //2. Borderseite

        //Foreground Color
        Color baseForeground =
            (Color) pContext.getStyle().get(pContext, "progressBar.foreground");
        // Colors 31, 32 and 45 to 49 derive from progressBar.foregroundSecondary. Every other
        // foreground color here derives from progressBar.foreground.
        Color baseForefroundsecondary =
            (Color) pContext.getStyle().get(pContext, "progressBar.foregroundSecondary");
        rederiveColor(ID, 18, baseForeground, -0.015796512f, 0.02094239f, -0.15294117f, 0); //Border-Bottom
        rederiveColor(ID, 19, baseForeground, -0.004321605f, 0.02094239f, -0.0745098f, 0); //Hellbereich Bogen
        rederiveColor(ID, 20, baseForeground, -0.008021399f, 0.02094239f, -0.10196078f, 0); //Dunkelbereich Bogen
        rederiveColor(ID, 21, baseForeground, -0.011706904f, -0.1790576f, -0.02352941f, 0); //Hellbereich Bogen
        rederiveColor(ID, 22, baseForeground, -0.048691254f, 0.02094239f, -0.3019608f, 0); //Border-Top
        rederiveColor(ID, 23, baseForeground, 0.003940329f, -0.7375322f, 0.17647058f, 0); //Left border
        rederiveColor(ID, 24, baseForeground, 0.005506739f, -0.46764207f, 0.109803915f, 0); //Left border shadow
        rederiveColor(ID, 25, baseForeground, 0.0042127445f, -0.18595415f, 0.04705882f, 0); //Background glow
        rederiveColor(ID, 26, baseForeground, 0.0047626942f, 0.02094239f, 0.0039215684f, 0); //Shadow gradient
        rederiveColor(ID, 30, baseForeground, 0.0047626942f, -0.21715283f, 0.23921567f, 0); //Right border shadow
        // The last argument is nonzero only for colors 31, 32 and 33 (-173, -170 and -156). In the
        // painters, 31 and 32 fill the indeterminate stripes directly through getColor.
        rederiveColor(ID, 31, baseForefroundsecondary, -0.56666666f, -0.0882353f, 0.3333333f, -173); //Stripe static
        rederiveColor(ID, 32, baseForefroundsecondary, -0.56666666f, -0.0882353f, 0.3333333f, -170); //Stripe animate
        rederiveColor(ID, 33, baseForeground, 0.024554357f, -0.8873145f, 0.10588235f, -156); //Progress piece border
        rederiveColor(ID, 34, baseForeground, -0.023593787f, -0.7963165f, 0.02352941f, 0); //Progress inner top and bottom
        rederiveColor(ID, 35, baseForeground, -0.010608241f, -0.7760873f, 0.043137252f, 0); //Progress inner 1. fade side
        rederiveColor(ID, 36, baseForeground, -0.015402906f, -0.7840576f, 0.035294116f, 0); //Progress inner 2. fade side
        rederiveColor(ID, 37, baseForeground, -0.017112307f, -0.8091547f, 0.058823526f, 0); //Progress inner 3. fade side
        rederiveColor(ID, 38, baseForeground, -0.07044564f, -0.844649f, -0.019607842f, 0); //Progress inner bottom fade
        rederiveColor(ID, 39, baseForeground, -0.009704903f, -0.9381485f, 0.11372548f, 0); //Progress shadow rounded
        rederiveColor(ID, 40, baseForeground, -4.4563413E-4f, -0.86742973f, 0.09411764f, 0); //Progress shadow inner top and bottom
        rederiveColor(ID, 41, baseForeground, -4.4563413E-4f, -0.79896283f, 0.07843137f, 0); //Progress shadow inner 1. fade side
        rederiveColor(ID, 42, baseForeground, 0.0013274103f, -0.7530961f, 0.06666666f, 0); //Progress shadow inner 2. fade side
        rederiveColor(ID, 43, baseForeground, 0.0013274103f, -0.7644457f, 0.109803915f, 0); //Progress shadow inner 3. fade side
        rederiveColor(ID, 44, baseForeground, 0.009244293f, -0.78794646f, 0.13333333f, 0); //Progress shadow inner outer fade, top & bottom left
        rederiveColor(ID, 45, baseForefroundsecondary, 0.028571486f, -0.05806288f, 0.24313724f, 0); //Stripe shadow static   top & bottom lighter
        rederiveColor(ID, 46, baseForefroundsecondary, 0.05238098f, -0.05739829f, 0.2235294f, 0); //Stripe shadow static
        rederiveColor(ID, 47, baseForefroundsecondary, 0.06666672f, -0.06550802f, 0.19607842f, 0); //Stripe shadow static   darkest
        rederiveColor(ID, 48, baseForefroundsecondary, 0.058333337f, -0.052837066f, 0.21960783f, 0); //Stripe shadow static
        rederiveColor(ID, 49, baseForefroundsecondary, 0.058333337f, -0.053752538f, 0.24313724f, 0); //Stripe shadow static   top & bottom lighter
        rederiveColor(ID, 50, baseForeground, -0.56666666f, -0.0882353f, 0.20784312f, 0); //Stripe shadow animate

        //Gradients for painting
        initGradientColor(GRADIENT_BACKGROUND_ENABLED, 3)
            .append(0.0f, 1).append(0.5f, decodeColor(1, 2, 0.5f)).append(1.0f, 1);

        // Each chain appends exactly as many stops as the count given to initGradientColor, here
        // 11. A stop between two indexed colors uses decodeColor on both indexes with 0.5 and sits
        // midway between its neighbours. For example, 0.05967742 equals (0.038709678 + 0.08064516)
        // / 2.
        initGradientColor(GRADIENT_BACKGROUND_ENABLED_1, 11)
            .append(0.038709678f, 3).append(0.05967742f, decodeColor(3, 4, 0.5f)).append(0.08064516f, 4).append(0.23709677f, decodeColor(4, 5, 0.5f))
            .append(0.3935484f, 5).append(0.41612905f, decodeColor(5, 6, 0.5f)).append(0.43870968f, 6).append(0.67419356f, decodeColor(6, 7, 0.5f))
            .append(0.90967745f, 7).append(0.91451615f, decodeColor(7, 8, 0.5f)).append(0.91935486f, 8);

        // This chain has three stops on 9, a blend of 9 and 10, and 10, placed at 0.0548 to
        // 0.9516. The enabled outer gradient above instead runs 1, a blend of 1 and 2, then 1
        // again across 0 to 1.
        initGradientColor(GRADIENT_BACKGROUND_DISABLED, 3)
            .append(0.05483871f, 9).append(0.5032258f, decodeColor(9, 10, 0.5f)).append(0.9516129f, 10);

        // This mirrors the enabled inner gradient with indexes 11 to 16. Only the last two
        // positions differ slightly: 0.91612905 and 0.92258066 instead of 0.91451615 and
        // 0.91935486.
        initGradientColor(GRADIENT_BACKGROUND_DISABLED_1, 11)
            .append(0.038709678f, 11).append(0.05967742f, decodeColor(11, 12, 0.5f)).append(0.08064516f, 12).append(0.23709677f, decodeColor(12, 13, 0.5f))
            .append(0.3935484f, 13).append(0.41612905f, decodeColor(13, 14, 0.5f)).append(0.43870968f, 14).append(0.67419356f, decodeColor(14, 15, 0.5f))
            .append(0.90967745f, 15).append(0.91612905f, decodeColor(15, 16, 0.5f)).append(0.92258066f, 16);

        // The nine stops cover colors 18 to 22 with blended midpoints.
        // GRADIENT_FOREGROUND_ENABLED_FINISHED below is built from exactly the same stops.
        initGradientColor(GRADIENT_FOREGROUND_ENABLED, 9)
            .append(0.038709678f, 18).append(0.05483871f, decodeColor(18, 19, 0.5f)).append(0.07096774f, 19).append(0.28064516f, decodeColor(19, 20, 0.5f))
            .append(0.4903226f, 20).append(0.6967742f, decodeColor(20, 21, 0.5f)).append(0.9032258f, 21).append(0.9241935f, decodeColor(21, 22, 0.5f))
            .append(0.9451613f, 22);

        // Three plain indexed stops at 0, 0.5 and 1, with no decodeColor blends. The FINISHED_1
        // key below repeats them.
        initGradientColor(GRADIENT_FOREGROUND_ENABLED_1, 3)
            .append(0.0f, 23).append(0.5f, 24).append(1.0f, 25);

        initGradientColor(GRADIENT_FOREGROUND_ENABLED_FINISHED, 9)
            .append(0.038709678f, 18).append(0.05483871f, decodeColor(18, 19, 0.5f)).append(0.07096774f, 19).append(0.28064516f, decodeColor(19, 20, 0.5f))
            .append(0.4903226f, 20).append(0.6967742f, decodeColor(20, 21, 0.5f)).append(0.9032258f, 21).append(0.9241935f, decodeColor(21, 22, 0.5f))
            .append(0.9451613f, 22);

        initGradientColor(GRADIENT_FOREGROUND_ENABLED_FINISHED_1, 3)
            .append(0.0f, 23).append(0.5f, 24).append(1.0f, 25);

        // Unlike most other gradients here, the stops span the full 0 to 1 range. Its seven stops
        // run through colors 24, 25, 26 and 30.
        initGradientColor(GRADIENT_FOREGROUND_ENABLED_INDETERMINATE, 7)
            .append(0.0f, 24).append(0.20645161f, decodeColor(24, 25, 0.5f)).append(0.41290322f, 25).append(0.44193548f, decodeColor(25, 26, 0.5f))
            .append(0.47096774f, 26).append(0.7354839f, decodeColor(26, 30, 0.5f)).append(1.0f, 30);

        // The positions match GRADIENT_FOREGROUND_ENABLED stop for stop, with disabled colors 34
        // to 38 in place of 18 to 22.
        initGradientColor(GRADIENT_FOREGROUND_DISABLED, 9)
            .append(0.038709678f, 34).append(0.05483871f, decodeColor(34, 35, 0.5f)).append(0.07096774f, 35).append(0.28064516f, decodeColor(35, 36, 0.5f))
            .append(0.4903226f, 36).append(0.6967742f, decodeColor(36, 37, 0.5f)).append(0.9032258f, 37).append(0.9241935f, decodeColor(37, 38, 0.5f))
            .append(0.9451613f, 38);

        // Eleven stops over colors 39 to 44, with each blended stop at the midpoint of its
        // neighbours, for example 0.4903226 between 0.46129033 and 0.5193548.
        initGradientColor(GRADIENT_FOREGROUND_DISABLED_1, 11)
            .append(0.038709678f, 39).append(0.061290324f, decodeColor(39, 40, 0.5f)).append(0.08387097f, 40).append(0.27258065f, decodeColor(40, 41, 0.5f))
            .append(0.46129033f, 41).append(0.4903226f, decodeColor(41, 42, 0.5f)).append(0.5193548f, 42).append(0.71774197f, decodeColor(42, 43, 0.5f))
            .append(0.91612905f, 43).append(0.92419356f, decodeColor(43, 44, 0.5f)).append(0.93225807f, 44);

        // These are identical stops to GRADIENT_FOREGROUND_DISABLED. The disabled finished state
        // differs only in the outer 0.4 to 2.6 layer it is drawn on.
        initGradientColor(GRADIENT_FOREGROUND_DISABLED_FINISHED, 9)
            .append(0.038709678f, 34).append(0.05483871f, decodeColor(34, 35, 0.5f)).append(0.07096774f, 35).append(0.28064516f, decodeColor(35, 36, 0.5f))
            .append(0.4903226f, 36).append(0.6967742f, decodeColor(36, 37, 0.5f)).append(0.9032258f, 37).append(0.9241935f, decodeColor(37, 38, 0.5f))
            .append(0.9451613f, 38);

        initGradientColor(GRADIENT_FOREGROUND_DISABLED_FINISHED_1, 11)
            .append(0.038709678f, 39).append(0.061290324f, decodeColor(39, 40, 0.5f)).append(0.08387097f, 40).append(0.27258065f, decodeColor(40, 41, 0.5f))
            .append(0.46129033f, 41).append(0.4903226f, decodeColor(41, 42, 0.5f)).append(0.5193548f, 42).append(0.71774197f, decodeColor(42, 43, 0.5f))
            .append(0.91612905f, 43).append(0.92419356f, decodeColor(43, 44, 0.5f)).append(0.93225807f, 44);

        // Built from stripe shadow colors 45 to 49, which are derived from
        // progressBar.foregroundSecondary.
        initGradientColor(GRADIENT_FOREGROUND_DISABLED_INDETERMINATE, 9)
            .append(0.051612902f, 45).append(0.06612903f, decodeColor(45, 46, 0.5f)).append(0.08064516f, 46).append(0.2935484f, decodeColor(46, 47, 0.5f))
            .append(0.5064516f, 47).append(0.6903226f, decodeColor(47, 48, 0.5f)).append(0.87419355f, 48).append(0.88870966f, decodeColor(48, 49, 0.5f))
            .append(0.9032258f, 49);

        // The positions match GRADIENT_FOREGROUND_ENABLED_INDETERMINATE, with 40, 41, 42 and 50 in
        // place of 24, 25, 26 and 30.
        initGradientColor(GRADIENT_FOREGROUND_DISABLED_INDETERMINATE_1, 7)
            .append(0.0f, 40).append(0.20645161f, decodeColor(40, 41, 0.5f)).append(0.41290322f, 41).append(0.44193548f, decodeColor(41, 42, 0.5f))
            .append(0.47096774f, 42).append(0.7354839f, decodeColor(42, 50, 0.5f)).append(1.0f, 50);
    }

    /**
     * Returns the ID of this painter.
     */
    @Override
    public String getId() {
        // The same string is passed to rederiveColor for every color derived in initColors.
        return ID;
    }

    /**
     * Each painter reassigns this from decodeRoundRect before every fill, so the zero-sized
     * initial shape is never filled by the painters here.
     */
    private RoundRectangle2D mRoundRectangle2D =
        new RoundRectangle2D.Float(0f, 0f, 0f, 0f, 0f, 0f);
    /**
     * Written by initPainter and read by doPaint. It is 0 before the first initPainter call, which
     * the switch sends to its default branch.
     */
    private int mState;
    /**
     * Used as both arc width and arc height for every rounded rectangle these painters decode.
     */
    int mCornerRadius =5;
}
