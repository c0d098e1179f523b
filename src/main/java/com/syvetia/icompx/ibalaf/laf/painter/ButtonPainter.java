/*
 * Paints a Synth button's background for each state: enabled, focused, mouse over, pressed,
 * disabled and active. The shapes are rounded rectangles filled with named gradients. initColors
 * reads three style colors, derives numbered colors from them and registers the gradients under
 * the string constants, which the paint methods then look up. initPainter resets the geometry
 * factors each time and, for type 2, sets component, canvas, insets, nine-square caching and a
 * numeric button state. That state, with the id, forms the cache key. Most paint methods fill a
 * border shape first and then a slightly inset button shape over it.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import com.syvetia.icompx.ibalaf.widget.ControlButton;
import com.syvetia.icompx.ibalaf.widget.NavigationButton;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

public class ButtonPainter extends AbstractButtonPainter{
	protected static final String GRADIENT_BUTTON_ENABLED = "GradientButtonEnabled";
	protected static final String GRADIENT_BUTTON_MOUSEOVER = "GradientButtonMouseOver";
	protected static final String GRADIENT_BUTTON_PRESSED = "GradientButtonPressed";
	protected static final String GRADIENT_BUTTON_DISABLED = "GradientButtonDisabled";
	
	protected static final String GRADIENT_BUTTON_ACTIVE_BORDER = "GradientButtonActiveBorder";
	protected static final String GRADIENT_BUTTON_BORDER = "GradientButtonBorder";
	protected static final String GRADIENT_BUTTON_DOWN_SHADOW = "GradientButtonDownShadow";
	protected static final String GRADIENT_BUTTON_UP_SHADOW = "GradientButtonUpShadow";
	protected static final String GRADIENT_BUTTON_BACKGROUND_GLASS = "GradientButtonBackgroundGlass";
	
	
	/**
	 * Start and end factors for each shape, turned into coordinates by decodeX/decodeY. In factor
	 * terms the border span 0..2.7 extends past the button span 0.1..2.6 on both sides.
	 */
	protected float enabledFactor1 = 0.1f;
	protected float enabledFactor2 = 2.6f;
	
	protected float borderFactor1 = 0f;
	protected float borderFactor2 = 2.7f;
		
	protected float activedFactor1 = 0.4f;
	protected float activedFactor2 = 2.6f;
	
	protected Dimension mDefaultCanvas = new Dimension(180,42);
	
	/**
	 * Serves both as every inset of getDefaultInsets and as the divisor in caculateFactor, so
	 * changing it moves both the insets and every offset factor.
	 */
	protected int mDefaultFixSize = 10;
	
	/**
	 * Arc sizes: inner for the button fill, mCorner for the border and outer shapes, outer for the
	 * pressed outline.
	 */
	protected float mInnerCorner = 10.0f;
	protected float mCorner = 11.0f;
	protected float mOuterCorner = 13.0f;
	
	/**
	 * Returned by getId, which names the derived colors and forms part of the cache key.
	 */
	private static final String ID = "Button";
	
	@Override
	protected void initColors(SynthContext pContext) {
		Color baseColor = (Color)pContext.getStyle().get(pContext, "button.baseColor");
		Color borderColor = (Color)pContext.getStyle().get(pContext, "button.borderColor");
		Color activeColor = (Color)pContext.getStyle().get(pContext, "button.activeColor");
				
        // Fills color indices 1 to 8, which the gradients below refer to by number: 1-3 come from
        // the base color, 4-5 from the border color, 6-7 from the active color and 8 is white.
        rederiveColor(getId(),1, baseColor,0,0,0,0);      
        rederiveColor(getId(),2, baseColor,0.01666665f,-0.02244582f,-0.07058823f,0);      
        rederiveColor(getId(),3,baseColor,-0.0315789f,0.0049019605f,0.13333333f,0);
              
        rederiveColor(getId(),5, borderColor,-0.03273815f,-0.085369535f,0.18039216f,0);    
        rederiveColor(getId(),4, borderColor,0f,0f,0f,0);
        
        rederiveColor(getId(),6, activeColor,0,0,0,0);
        rederiveColor(getId(),7, activeColor,-0f,-0.5297334f,0.1607843f,0);
        
        rederiveColor(getId(),8,new Color(255,255,255),0f,0f,0f,0);    
        
        
        // In every gradient here the count after the name equals the number of stops appended
        // after it; each stop pairs a fraction with a color index or a blended color.
        initGradientColor(GRADIENT_BUTTON_ENABLED,5)
     	   .append(0.05f,8)
     	   .append(0.10f,2)
     	   .append(0.4f,decodeColor(2,3,0.5f))  
     	   .append(0.95f,3)      
     	   .append(1f,8);
        //The mouse over state uses the same colors as the "enabled" state.
        initGradientColor(GRADIENT_BUTTON_MOUSEOVER, 5)
		   .append(0.05f,8)
		   .append(0.10f,2)
		   .append(0.4f,decodeColor(2,3,0.5f))  
		   .append(0.95f,3)  
		   .append(1f,8);
		
		// All stops use color 1, so the pressed fill is flat.
		initGradientColor(GRADIENT_BUTTON_PRESSED,3)
			.append(0.05f,1)
			.append(0.5f,1)
			.append(0.95f,1)		
			;
		
		//Disabled state
		initGradientColor(GRADIENT_BUTTON_DISABLED, 4)
			.append(0.5f,5)
			.append(0.55f,5)
			.append(0.945f,5)
			.append(0.95f,5);     
		
		
        initGradientColor(GRADIENT_BUTTON_ACTIVE_BORDER,3)
	        .append(0.05f,6)
	        .append(0.5f,decodeColor(6,7,0.5f))
	        .append(0.95f,7)            
        ;         
       
        // A flat gradient in color 4; paintBorderOuterLine reads its first color for the pressed
        // outline.
        initGradientColor(GRADIENT_BUTTON_BORDER,2)
	         .append(0.0f,4)
	         .append(1.0f,4);              
        
        setColorDownShadow(new Color[]{new Color(0,0,0,0), new Color(0,0,0,0), new Color(0,0,0,80), new Color(0,0,0,0)});
        // Three colors, matching the three stops paintInnerShadow builds: opaque black fading to
        // transparent.
        setColorUpShadow(new Color[]{new Color(0,0,0,255), new Color(0,0,0,0), new Color(0,0,0,0)});
	}
	
	@Override
	protected Object[] getExtendedCacheKeys(JComponent pComponent) {
        // Painted images are cached per id and button state, so two states with different codes
        // never share an image.
        return new Object[]{getId(),mButtonstate};
    }
    
	@Override
	protected void initPainter(SynthContext pContext, int pType) {    	     
    	initializeColorRepository(pContext);
    	// Runs on every init, so direct changes to the factor or corner fields are overwritten
    	// unless initPainterFactor is overridden.
    	initPainterFactor();
        // Component, canvas, insets and state are only set up for type 2; other types only get
        // colors and factors.
        if(pType == 2){
            setComponent(pContext.getComponent());
            setCanvasSize(mDefaultCanvas);
            setInsets(getDefaultInsets());
            setCacheMode(AbstractRegionPainter.CacheMode.NINE_SQUARE_SCALE);
            int state = pContext.getComponentState();
            // Codes are tested in precedence order: an active button wins over everything, then
            // disabled, pressed, mouse over, focused. For example, pressed and focused gives 13,
            // but disabled and focused gives 7; no matching flag leaves 8.
            setButtonstate(8);
            if(isActivedButton(getComponent())){
            	setButtonstate(101);
            }else if ((state & SynthConstants.DISABLED) != 0) {
            	setButtonstate(7);
            }else if ((state & SynthConstants.PRESSED) != 0) {
            	setButtonstate(12);
            	if ((state & SynthConstants.FOCUSED) != 0) {
            		setButtonstate(13);
            	}
            }else if ((state & SynthConstants.MOUSE_OVER) != 0) {
            	setButtonstate(10);
            	if ((state & SynthConstants.FOCUSED) != 0) {
            		setButtonstate(11);
            	}
            }else if ((state & SynthConstants.FOCUSED) != 0) {
            	setButtonstate(9);
            }
            
            // Called after the state code is chosen.
            prepare();
        }
    }
	
	@Override
	protected void paintBackgroundDisabled(Graphics2D pGraphics2D, JComponent pComponent) {
		paintBorderLayer(pGraphics2D);		
			
		RoundRectangle2D round = decodeRoundRectButton();
		pGraphics2D.setPaint(decodeDefaultGradient(round,GRADIENT_BUTTON_DISABLED));
		pGraphics2D.fill(round);	   
	}   

	@Override
    protected void paintBackgroundEnabled(Graphics2D pGraphics2D, JComponent pComponent) {
		// The drop shadow is painted first so border and fill cover it.
		paintDropShadow(pGraphics2D);
        paintBorderLayer(pGraphics2D);
        RoundRectangle2D round = decodeRoundRectButton();
        pGraphics2D.setPaint(decodeDefaultGradient(round,GRADIENT_BUTTON_ENABLED));
        pGraphics2D.fill(round);
    }
	
	@Override
	protected void paintBackgroundFocused(Graphics2D pGraphics2D, JComponent pComponent) {
		paintBorderLayer(pGraphics2D);		
			
		RoundRectangle2D round = decodeRoundRectButton();
		pGraphics2D.setPaint(decodeDefaultGradient(round,GRADIENT_BUTTON_ENABLED));
		pGraphics2D.fill(round);		
	}   

	@Override
    protected void paintBackgroundMouseOver(Graphics2D pGraphics2D, JComponent pComponent) {
		paintDropShadow(pGraphics2D);
		paintMouseOverBorderLayer(pGraphics2D);
		RoundRectangle2D round = decodeRoundRectButton();
		pGraphics2D.setPaint(decodeDefaultGradient(round,GRADIENT_BUTTON_ENABLED));
		pGraphics2D.fill(round);
    }

	@Override
	protected void paintBackgroundActive(Graphics2D pGraphics2D, JComponent pComponent) {
		// Active buttons use a separate border and the inset active rectangle (factors 0.4..2.6)
		// instead of the normal button shape.
		paitnActiveBorder(pGraphics2D);
			
		RoundRectangle2D round = decodeRoundRectActiveButton();
		pGraphics2D.setPaint(decodeDefaultGradient(round,GRADIENT_BUTTON_MOUSEOVER));
		pGraphics2D.fill(round);
	}
    
	@Override
    protected void paintBackgroundMouseOverAndFocused(Graphics2D pGraphics2D, JComponent pComponent) {
		// Mouse over with focus looks the same as plain mouse over.
		paintBackgroundMouseOver(pGraphics2D,pComponent);
    }
	
    @Override
    protected void paintBackgroundPressed(Graphics2D pGraphics2D, JComponent pComponent) {
        // The pressed state drops the normal border layer and draws a 2-pixel outline instead,
        // then overlays the inner shadow on the fill.
        paintBorderOuterLine(pGraphics2D);
        RoundRectangle2D round = decodeRoundRectButton();
        pGraphics2D.setPaint(decodeDefaultGradient(round,GRADIENT_BUTTON_PRESSED));
        pGraphics2D.fill(round);
        paintInnerShadow(pGraphics2D);
    }

    @Override
    protected void paintBackgroundPressedAndFocused(Graphics2D pGraphics2D, JComponent pComponent) {
    	paintBackgroundPressed(pGraphics2D,pComponent);
    }
        
    /**
     * Paints two layers: the outer rectangle (factors 0..3) with darker edges, then a radial
     * active-border gradient on a rectangle from 0.2 to 2.8 (0.4 - 2/10, 2.6 + 2/10).
     */
    protected void paitnActiveBorder(Graphics2D pGraphics2D) {
    	RoundRectangle2D round = decodeRoundRectOuter();
    	//Inner shadow
    	Color[] colors = getGradientColor(GRADIENT_BUTTON_ACTIVE_BORDER).getColors();
    	// The last active-border stop is color 7; its copy at alpha 220 darkens the edges.
    	Color innerShadowColor = colors[colors.length - 1];
    	Color strongerInner = new Color(innerShadowColor.getRed(), innerShadowColor.getGreen(),
    			innerShadowColor.getBlue(), 220);
    	// The inner stops sit 2 units in from each edge, as a fraction of the decoded height; if
    	// decodeY(3) - decodeY(0) is 40 the stops are 0, 0.05, 0.95, 1.
    	pGraphics2D.setPaint(decodeRadialGradient(round, new float[]{ 0f, 2f / (decodeY(3f) - decodeY(0f)), 1f - 2f / (decodeY(3f) - decodeY(0f)), 1f }, new Color[]{ strongerInner, innerShadowColor, innerShadowColor, strongerInner }));
    	pGraphics2D.fill(round);  
    	round = getRoundRectByFactor(caculateFactor(activedFactor1,-2f),caculateFactor(activedFactor1,-2f),caculateFactor(activedFactor2,2f),caculateFactor(activedFactor2,2f),11.0,11.0);
    	pGraphics2D.setPaint(decodeRadialGradient(round, this.GRADIENT_BUTTON_ACTIVE_BORDER));
    	pGraphics2D.fill(round);      	
    }
    
    /**
     * Empty hook; enabled and mouse-over paint call it first, so a subclass can draw beneath the
     * border.
     */
    protected void paintDropShadow(Graphics2D pGraphics2D) {
    	// No drop shadow by default.
    }  
	
	/**
	 * Fills the same rectangle twice, once with a vertical and once with a horizontal gradient, so
	 * the shadow darkens from both the top and the left edge.
	 */
	private void paintInnerShadow(Graphics2D pGraphics2D) {
		RoundRectangle2D rect = decodeRoundRectUpShadow();
		// The middle stop lies about 4 units plus 0.04 into the height; beyond it the shadow is
		// fully transparent.
		pGraphics2D.setPaint(decodeDefaultGradient(rect,new float[]{0,getInnerShadowHeightPercent()+0.04f,1},getColorUpShadow()));
		pGraphics2D.fill(rect);
		
		rect = decodeRoundRectUpShadow();
		pGraphics2D.setPaint(decodeHorizontalGradient(rect,new float[]{0,getInnerShadowWidthPercent()+0.01f,1},getColorUpShadow()));
		pGraphics2D.fill(rect);
	}
	
	protected void paintBorderLayer(Graphics2D pGraphics2D){
		
        RoundRectangle2D round;	
    
		round = decodeRoundRectBorder();
		pGraphics2D.setPaint(decodeDefaultGradient(round,GRADIENT_BUTTON_BORDER));
		pGraphics2D.fill(round);
	}
	
	/**
	 * Same shape as paintBorderLayer but filled with the active-border gradient, which highlights
	 * the rim on mouse over.
	 */
	protected void paintMouseOverBorderLayer(Graphics2D pGraphics2D){
		RoundRectangle2D round;		
		
		round = decodeRoundRectBorder();
		pGraphics2D.setPaint(decodeDefaultGradient(round,GRADIENT_BUTTON_ACTIVE_BORDER));
		pGraphics2D.fill(round);
	}
	
	protected void paintBorderOuterLine(Graphics2D pGraphics2D){
		Color[] colors = getGradientColor(GRADIENT_BUTTON_BORDER).getColors();		
		pGraphics2D.setColor(colors[0]);
		pGraphics2D.setStroke(new BasicStroke(2f));
		// The outline uses factors 0.0..2.6 (0.1 - 1/10) with the largest arc, so it hugs the
		// button's top-left side.
		pGraphics2D.draw(decodeRoundRectOuterBorder());
	}
	
	
	
	protected RoundRectangle2D decodeRoundRectButton() {
		return getRoundRectByFactor(enabledFactor1,enabledFactor1,enabledFactor2,enabledFactor2,mInnerCorner,mInnerCorner);
	}	
	
	protected RoundRectangle2D decodeRoundRectActiveButton(){
		return getRoundRectByFactor(activedFactor1,activedFactor1,activedFactor2,activedFactor2,mInnerCorner,mInnerCorner);
	}
	
	protected RoundRectangle2D decodeRoundRectOuter() {
		return getRoundRectByFactor(0,0,3,3,mCorner,mCorner);
	}
	
	private RoundRectangle2D decodeRoundRectBorder(){
		return getRoundRectByFactor(borderFactor1,borderFactor1,borderFactor2,borderFactor2,mCorner,mCorner);
	}
	
	private RoundRectangle2D decodeRoundRectOuterBorder(){
		return getRoundRectByFactor(caculateFactor(enabledFactor1,-1),caculateFactor(enabledFactor1,-1),enabledFactor2,enabledFactor2,mOuterCorner,mOuterCorner);
	}
	
	protected RoundRectangle2D getRoundRect(float pX,float pY,float pWidth,float pHeight,double pArcWidth,double pArcHeight){
		RoundRectangle2D round = new RoundRectangle2D.Float(0,0,0,0,0,0);
        round.setRoundRect(pX,pY,pWidth,pHeight,pArcWidth,pArcHeight);
        return round;
	}
    
	/**
	 * Width and height are differences of decoded ends, so both factor pairs must be decoded with
	 * the same canvas state.
	 */
	protected RoundRectangle2D getRoundRectByFactor(float pFactorX1,float pFactorY1,float pFactorX2,float pFactorY2,double pArcWidth,double pArcHeight){
        return getRoundRect(decodeX(pFactorX1),decodeY(pFactorY1),decodeX(pFactorX2) - decodeX(pFactorX1),decodeY(pFactorY2) - decodeY(pFactorY1),pArcWidth,pArcHeight);
	}
	
	private RoundRectangle2D decodeRoundRectUpShadow(){
		// Same bounds as the pressed outline but with arc mCorner + 1, so 12 by default.
		return getRoundRectByFactor(caculateFactor(enabledFactor1,-1),caculateFactor(enabledFactor1,-1),enabledFactor2,enabledFactor2,mCorner+1,mCorner+1);
	}
	
	/**
	 * Converts 4 units into a fraction of the shadow width; if that width decodes to 80, this
	 * returns 0.05.
	 */
	private float getInnerShadowWidthPercent(){
		return 4f / (decodeX(enabledFactor2)-decodeX(caculateFactor(enabledFactor1,-1)));
	}
	
	private float getInnerShadowHeightPercent(){
		return 4f / (decodeY(enabledFactor2)-decodeY(caculateFactor(enabledFactor1,-1)));		
	}
	
	public float getCorner() {
		return mCorner;
	}

	/**
	 * initPainterFactor resets this to 11 on the next initPainter call.
	 */
	public void setCorner(float corner) {
		this.mCorner = corner;
	}

	@Override
	public String getId(){
		return ID;
	}
	
	/**
	 * Only NavigationButton and ControlButton report an active flag; any other component counts as
	 * not active.
	 */
	private boolean isActivedButton(Component pCom){
		if(pCom instanceof NavigationButton){
			return ((NavigationButton)pCom).isActive();
		}else if(pCom instanceof ControlButton){
			return ((ControlButton)pCom).isActive();
		}
		return false;
	}
	
	protected Insets getDefaultInsets(){
		return new Insets(mDefaultFixSize,mDefaultFixSize,mDefaultFixSize,mDefaultFixSize);
	}
	
	/**
	 * Shifts a factor by pGen tenths when mDefaultFixSize is 10; for example, 0.4 with -2 gives
	 * 0.2.
	 */
	protected float caculateFactor(float pFactor, float pGen){
		return pFactor + pGen*(1 /((float)mDefaultFixSize));
	}
	
	protected int getDefaultFixSize(){
		return mDefaultFixSize;
	}

	protected void initPainterFactor(){
		enabledFactor1 = 0.1f;
		enabledFactor2 = 2.6f;
		borderFactor1 = 0f;
		borderFactor2 = 2.7f;
		activedFactor1 = 0.4f;
		activedFactor2 = 2.6f;
		
		mDefaultFixSize = 10;
		mInnerCorner= 10.0f;
		mCorner = 11.0f;
		mOuterCorner = 13.0f;
	}
}
