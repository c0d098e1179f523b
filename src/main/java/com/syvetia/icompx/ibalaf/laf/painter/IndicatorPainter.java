/*
 * Paints a StatusIndicator as a flat button with a colored status bar across its lower part.
 * initColors builds gradients from style keys, including one bar gradient and one glow gradient
 * for each status number listed in the style, and records which gradient belongs to which status
 * in a static map. initPainter sets up geometry for background painting. paintBackgroundEnabled
 * draws the border layer and the interior, then paintStateBar recomputes the insets and draws the
 * glow and then the bar. The bar's gradients are chosen from the component's current state,
 * falling back to the default gray gradients when that state has no entry.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import com.syvetia.icompx.ibalaf.widget.StatusIndicator;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

/**
 * This class paints the Indicator area of the StatusIndicator.
 */
public class IndicatorPainter extends ButtonPainter {

    /**
     * Maps each status number listed under indicator.status to its bar gradient key; being static,
     * it is shared by all instances, and a later initBarColorMap overwrites entries that have the
     * same number.
     */
    static Map<Integer, String > indicatorBarColorMap = new HashMap<Integer, String>();
    /**
     * Opaque light gray used as the first stop, at position 0, of the default bar gradient and of
     * every per-status bar gradient.
     */
    static Color statusBaseColor = new Color (237, 237, 237);
    protected static final String GRADIENT_STATUSBAR_DEFAULT = "GradientStatusBarDefault";
    protected static final String GRADIENT_STATUSBAR = "GradientStatusBar";
    
    static final String ID = "Indicator";


	/*
	 * @see com.syvetia.icompx.ibalaf.laf.painter.ButtonPainter#initColors(javax.swing.plaf.synth.SynthContext)
	 */
	@Override
    protected void initColors(SynthContext pContext) {

	    // User configured
	    initBarColorMap(pContext);
        
        // Both colors come from the style; the enabled and disabled interiors use primary at both
        // stops, so they fill as a solid color, and the border uses secondary the same way.
        Color primary = (Color)pContext.getStyle().get(pContext, "indicator.primaryColor");
        Color secondary = (Color)pContext.getStyle().get(pContext, "indicator.secondaryColor");
        
        initGradientColor("GradientButtonEnabled", 2)
        .append(0f, primary)
        .append(1f, primary);
        
        initGradientColor("GradientButtonDisabled", 2)
        .append(0f, primary)
        .append(1f, primary);

        initGradientColor("GradientButtonBorder", 2)
        .append(0f, secondary)
        .append(1f, secondary);
        
        // Statusbar gradient setup
        Color defaultBarcolor1 = new Color (172,172,172);
        Color defaultBarcolor2 = new Color (204,204,204);
        // Fallback bar gradient, used when the component is null or its state has no mapped
        // gradient: the light base at 0, darker gray at 0.1 and lighter gray from 0.8 to the end.
        initGradientColor(GRADIENT_STATUSBAR_DEFAULT, 3)
            .append(0f, statusBaseColor)
            .append(0.1f, defaultBarcolor1)
            .append(0.8f, defaultBarcolor2);
    
        // The glow has alpha 100 at both ends and 200 across 0.2 to 0.8; the four appends fill the
        // four stops exactly, so none is overwritten.
        initGradientColor(getGlowKey(GRADIENT_STATUSBAR_DEFAULT), 4)
            .append(0f, getTransparentColor(defaultBarcolor2, 100))
            .append(0.2f, getTransparentColor(defaultBarcolor2, 200))
            .append(0.8f, getTransparentColor(defaultBarcolor2, 200))
            .append(1f, getTransparentColor(defaultBarcolor2, 100));
        
	}
    
    private void initBarColorMap(SynthContext pContext){
        // indicator.status holds comma-separated integers such as "1,2,3"; each entry reaches
        // Integer.valueOf unchanged, so an entry with spaces or non-digits throws
        // NumberFormatException.
        String statusValues = (String) pContext.getStyle().get(pContext, "indicator.status");
        String[] values = statusValues.split(",");
        String statuskey;
        
        for (String value : values) {
            Integer key = Integer.valueOf(value);
            
            statuskey = new StringBuffer().append("status.").append(value).append(".1").toString();
            Color color1 = (Color) pContext.getStyle().get(pContext, statuskey);
            
            statuskey = new StringBuffer().append("status.").append(value).append(".1").toString();
            Color color2 = (Color) pContext.getStyle().get(pContext, statuskey);
            
            // Gradient and glow
            String bargradient = "GradientStatusBar_" + value;
            // The key is "GradientStatusBar_" plus the raw entry text, for example
            // "GradientStatusBar_2", and getGlowKey appends "Glow" to it for the matching glow
            // gradient.
            initGradientColor(bargradient, 3).
                append(0f, statusBaseColor).
                append(0.1f, color1).
                append(0.8f, color2);
            
            initGradientColor(getGlowKey(bargradient), 4).
                append(0f, getTransparentColor(color2, 100)).
                append(0.2f, getTransparentColor(color2, 200)).
                append(0.8f, getTransparentColor(color2, 200)).
                append(1f, getTransparentColor(color2, 100));
            indicatorBarColorMap.put(key, bargradient);
        }
    }

    /*
     * @see com.syvetia.icompx.ibalaf.laf.painter.ButtonPainter#initPainter(javax.swing.plaf.synth.SynthContext, int)
     */
	@Override
    protected void initPainter(SynthContext pContext, int pType) {

	    initializeColorRepository(pContext);
		// Only type 2 (background) sets the component, insets, size and button state, while
		// prepare runs for every type; bit 8 is SynthConstants.DISABLED and switches the button
		// state from 8 to 7.
		if (pType == 2) {
		    setComponent( pContext.getComponent() );
		    setInsets(new Insets(3,3,3,3));
		    setCanvasSize(pContext.getComponent().getSize());
			setCacheMode(CacheMode.NO_CACHING);

			int state = pContext.getComponentState();			
			setButtonstate(8);
			if((state & 8) != 0){
				setButtonstate(7);
			}
		}
		prepare();
	}

	/*
	 * @see com.syvetia.icompx.ibalaf.laf.painter.ButtonPainter#paintBackgroundEnabled(java.awt.Graphics2D, javax.swing.JComponent)
	 */
    @Override
    protected void paintBackgroundEnabled(Graphics2D pGraphics2D, JComponent pComponent) {

        // The border layer goes first so that the interior fill covers its center, and the status
        // bar is drawn last, on top of both.
        paintBorderLayer(pGraphics2D);

        // Button interior
        RoundRectangle2D roundRect = decodeRoundRectButton();
        pGraphics2D.setPaint(decodeDefaultGradient(roundRect, "GradientButtonEnabled"));
        pGraphics2D.fill(roundRect);
        
        // Paint the state based indicator bar
        paintStateBar(pGraphics2D, pComponent);
    }

    /**
     * Insets come from the live component size: 70% of the height on top, 20% at the bottom and 7%
     * of the width on each side, so 100x40 gives top 28, left 7, bottom 8, right 7. prepare must
     * follow so that the decode methods use these insets; initPainter sets them back to 3 on its
     * next call.
     */
    private void paintStateBar (Graphics2D pGraphics2D, JComponent pComponent){
        // 70% of the height at the top.
        setInsets(new Insets(
            (int)(pComponent.getHeight()*0.7f), 
            (int)(pComponent.getWidth()*0.07f), 
            (int)(pComponent.getHeight()*0.2f), 
            (int)(pComponent.getWidth()*0.07f)
            ));
        prepare();
        
   
        // Glow
        RoundRectangle2D roundRect = decodeBarGlow();
        // The glow spans 0.95 to 2.05 and is filled before the bar, which spans 1.0 to 2.0, so
        // only a thin translucent rim of the glow stays visible around the bar.
        pGraphics2D.setPaint(decodeDefaultGradient(roundRect, getStatusBarGlowGradientKey()));
        pGraphics2D.fill(roundRect);
        
        // Base
        roundRect = decodeBar();
        pGraphics2D.setPaint(decodeDefaultGradient(roundRect, getStatusBarGradientKey()));
        pGraphics2D.fill(roundRect);

    }
    
    protected RoundRectangle2D decodeRoundRectBorder(JComponent pComponent) {

        RoundRectangle2D roundRect = new RoundRectangle2D.Float(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        roundRect.setRoundRect(
                decodeX(0.01f),
                decodeY(0.01f),
                decodeX(2.99f) - decodeX(0.01f),
                decodeY(2.99f) - decodeY(0.01f),
                11,
                11);
        return roundRect;
    }
    
    private RoundRectangle2D decodeBar() {

        RoundRectangle2D roundRect = new RoundRectangle2D.Float(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        roundRect.setRoundRect(
                decodeX(1.00f),
                decodeY(1.00f),
                decodeX(2f) - decodeX(1.00f),
                decodeY(2f) - decodeY(1.00f),
                8,
                8);
        return roundRect;
    }
    
    private RoundRectangle2D decodeBarGlow() {

        RoundRectangle2D roundRect = new RoundRectangle2D.Float(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        roundRect.setRoundRect(
                decodeX(0.95f),
                decodeY(0.95f),
                decodeX(2.05f) - decodeX(0.95f),
                decodeY(2.05f) - decodeY(0.95f),
                8,
                8);
        return roundRect;
    }

    protected RoundRectangle2D decodeRoundRectButton1(JComponent pComponent) {
        RoundRectangle2D roundRect = new RoundRectangle2D.Float(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        roundRect.setRoundRect(
                0,
                0,
                pComponent.getWidth(),
                pComponent.getHeight(),
                8,
                8);
        return roundRect;
    }
    
    private String getStatusBarGradientKey(){
        String result = GRADIENT_STATUSBAR_DEFAULT;
        // The component is cast to StatusIndicator, so it must be one; a state with no entry in
        // the map keeps the default key.
        StatusIndicator indicator = (StatusIndicator) getComponent();
        if (indicator != null && indicatorBarColorMap.containsKey(indicator.getState())){
            result = indicatorBarColorMap.get(indicator.getState());
        }
        return result;
    }
    
    private String getStatusBarGlowGradientKey(){
        return getGlowKey(getStatusBarGradientKey());
    }
    
	/*
	 * @see com.syvetia.icompx.ibalaf.laf.painter.ButtonPainter#getId()
	 */
    @Override
    public String getId() {
        return ID;
    }
    
    private String getGlowKey (String pKey){
        return pKey + "Glow";
    }
    
    /**
     * Alpha is clamped to 0..255, so 300 becomes 255; a null color yields opaque white rather than
     * an exception.
     */
    private Color getTransparentColor (Color pColor, int pAlpha){

        if (pAlpha < 0)
            pAlpha = 0;
        if (pAlpha > 255)
            pAlpha = 255;
        if (pColor == null){
            return new Color(255, 255, 255, 255);
        }
        return new Color (pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pAlpha);
    }

}
