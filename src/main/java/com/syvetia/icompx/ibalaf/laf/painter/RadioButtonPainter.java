package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

/**
 * Klasse Radio button painter.
 */
public class RadioButtonPainter extends ButtonPainter
{

	/** Die Id. */
	static final String ID = "RadioButton";

	/** Die Konstante gradient button selected. */
	protected static final String GRADIENT_BUTTON_SELECTED = "GradientButtonSelected" ;
	
	/**
	 * Malt radio button background.
	 * 
	 * @param pContext
	 *        kontext.
	 * @param pGraphics
	 *        grafik
	 * @param pX
	 *        x
	 * @param pY
	 *        y
	 * @param pWidth
	 *        breite
	 * @param pHeight
	 *        h&ouml;he
	 */
	@Override
	public void paintRadioButtonBackground(final SynthContext pContext, final Graphics pGraphics, final int pX, final int pY,
			final int pWidth, final int pHeight)
	{
		// The type argument is not read by this class's initPainter; the state comes from the
		// context alone.
		initPainter(pContext, 2);
		paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
	}

	/**
	 * Die methode wird von AbstractRegionPainter aufgerufen, um die
	 * Standard-Farben für das LAF zu erzeugen. Dadurch werden diese
	 * registriert und können nun über diesen Painter bezogen werden.
	 * @param pContext kontext.
	 */
	@Override
	protected void initColors(final SynthContext pContext)
	{
		final Color baseColor = (Color) pContext.getStyle().get(pContext, "radio.baseColor");
		final Color activeColor = (Color) pContext.getStyle().get(pContext, "radio.activeColor");
		rederiveColor(getId(), 1, baseColor, -0.0041666627f, 0.0058823526f, -0.33333334f, 0);
		rederiveColor(getId(), 2, baseColor, -0.0041666627f, -0.05267974f, 0.21568626f, 0);
		rederiveColor(getId(), 3, activeColor, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(getId(), 4, activeColor, -0.0f, -0.5297334f, 0.1607843f, 0);
		rederiveColor(getId(), 5, baseColor, 0.0333333f, -0.037730247f, -0.2784314f, 0);

		// Farben erzeugen, Parameter sind Farb Anzahl und default
		initGradientColor("GradientButtonEnabled", 2).append(0.0f, 1).append(1.0f, 1);
		initGradientColor("GradientButtonDisabled", 2).append(0.0f, 2).append(1.0f, 2);
		// This needs a component that has a parent. initPainter sets the component before calling
		// initializeColorRepository so that it is available here.
		final Color color7 = getComponent().getParent().getBackground();
		initGradientColor("GradientButtonBackgroundGlass", 2,true).append(0, color7).append(1, color7);
		initGradientColor("GradientButtonBorder", 2).append(0.0f, 5).append(1.0f, 5);
		initGradientColor("GradientButtonActiveBorder", 3)
			.append(0.0f, 3)
			.append(0.5f, decodeColor(3, 4, 0.5f))
			.append(1.0f, 4);

		// Both stops use the same fixed color, so the selected border is a solid fill.
		initGradientColor(GRADIENT_BUTTON_SELECTED, 2).append(0, new Color(0x5e6063)).append(1, new Color(0x5e6063));
	}

	/**
	 * Setzt Insets, Gr&ouml;&szlig;e, Cache-Modus und den Zustand des Buttons.
	 * 
	 * @param pContext
	 *        kontext.
	 * @param pType
	 *        type
	 */
	@Override
	protected void initPainter(final SynthContext pContext, final int pType)
	{
		// Must come before initializeColorRepository, because initColors reads
		// getComponent().getParent().
		setComponent(pContext.getComponent());

		initializeColorRepository(pContext);

		setInsets(new Insets(2, 2, 2, 2));
		// The canvas follows the current component size, and caching is turned off to match.
		setCanvasSize(pContext.getComponent().getSize());
		setCacheMode(CacheMode.NO_CACHING);

		// Later calls overwrite earlier ones. Selected gives 14, or 15 when also focused, so the
		// value 9 never survives. DISABLED is only checked when the button is not selected; every
		// other case stays at 8.
		int state = pContext.getComponentState();
		setButtonstate(8);

		if (((state & SynthConstants.SELECTED) != 0 && (state & SynthConstants.FOCUSED) != 0))
		{
			setButtonstate(9);
		}

		if ((state & SynthConstants.SELECTED) != 0)
		{
			setButtonstate(14);
			if ((state & SynthConstants.FOCUSED) != 0)
			{
				setButtonstate(15);
			}
		}
		else if ((state & SynthConstants.DISABLED) != 0)
		{
			setButtonstate(7);
		}
		
		prepare();
	}

	/**
	 * Malt den Hintergrund je nach Zustand des Buttons.
	 * 
	 * @param pGraphics2D
	 *        grafik
	 * @param pWidth
	 *        breite
	 * @param pHeight
	 *        h&ouml;he
	 * @param pExtendedCacheKeys
	 *        extended cache keys
	 */
	@Override
	protected void doPaint(final Graphics2D pGraphics2D, final float pWidth, final float pHeight, final Object[] pExtendedCacheKeys)
	{
		JComponent c = getComponent();

		// Only 7, 14 and 15 get their own painting; 8 and any other value are painted as enabled.
		switch (getButtonstate())
		{
		case 7:
			paintBackgroundDisabled(pGraphics2D, c);
			break;
		case 14:
		case 15:
			paintBackgroundSelected(pGraphics2D, c);
			break;
		default:
			paintBackgroundEnabled(pGraphics2D, c);
			break;
		}
	}

	@Override
	protected void paintBackgroundDisabled(final Graphics2D pGraphics2D, final JComponent pComponent)
	{
		RoundRectangle2D roundRect = decodeRoundRectBorder(pComponent);
		pGraphics2D.setPaint(decodeRadialGradient(roundRect, "GradientButtonBorder"));
		pGraphics2D.fill(roundRect);
		roundRect = decodeRoundRectButton();

		pGraphics2D.setPaint(decodeDefaultGradient(roundRect, "GradientButtonDisabled"));
		pGraphics2D.fill(roundRect);
	}

	/**
	 * Malt die Klasse Background selected.
	 * 
	 * @param g
	 *        graphics
	 * @param pComponent
	 *        component
	 */
	protected void paintBackgroundSelected(final Graphics2D g, final JComponent pComponent)
	{
		RoundRectangle2D roundRect = decodeRoundRectBorder(pComponent);

		g.setPaint(decodeRadialGradient(roundRect, GRADIENT_BUTTON_SELECTED));
		g.fill(roundRect);
		g.fill(roundRect);
		roundRect = decodeRoundRectButton();
		g.setPaint(decodeDefaultGradient(roundRect, "GradientButtonEnabled"));
		g.fill(roundRect);
	}

	@Override
	protected void paintBackgroundEnabled(final Graphics2D pGraphics2D, final JComponent pComponent)
	{
		RoundRectangle2D roundRect = decodeRoundRectBorder(pComponent);
		pGraphics2D.setPaint(decodeRadialGradient(roundRect, "GradientButtonBorder"));
		pGraphics2D.fill(roundRect);
		roundRect = decodeRoundRectButton();
		pGraphics2D.setPaint(decodeDefaultGradient(roundRect, "GradientButtonBackgroundGlass"));
		pGraphics2D.fill(roundRect);


	}

	/**
	 * Ermittelt das abgerundete Rechteck des Rahmens.
	 * 
	 * @param pComponent
	 *        component
	 * @return round rect2 d
	 */
	protected RoundRectangle2D decodeRoundRectBorder(final JComponent pComponent)
	{
		// The border spans 0.49 to 2.51 in decode units with corner arcs of 11. The inner button
		// shape is painted over it afterwards.
		return getRoundRect(decodeX(0.49f), decodeY(0.49f), decodeX(2.51f) - decodeX(0.49f), decodeY(2.51f) - decodeY(0.49f), 11.0,
				11.0);
	}

	@Override
	public String getId()
	{
		return ID;
	}
}
