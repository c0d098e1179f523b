package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthStyle;

/**
 * The step-painter is used by the icompx-step objects. It builds on the
 * painter of the button.
 * 
 */
public class StepPainter extends ButtonPainter {

	/**
	 * The id of the step-indicator.
	 */
	private static final String ID = "StepIndicator";

	/**
	 * Slots: 1 and 2 are base color variants, 3 and 4 the active color and a lighter form of it, 5
	 * a darker base used for the disabled outline.
	 */
	@Override
	protected void initColors(final SynthContext pContext) {
		final SynthStyle style = pContext.getStyle();
		final Color baseColor = (Color) style.get(pContext, "step.baseColor");
		final Color activeColor = (Color) style.get(pContext,
				"button.activeColor");
		rederiveColor(ID, 1, baseColor, -0.0041666627f, 0.0058823526f,
				-0.33333334f, 0);
		rederiveColor(ID, 2, baseColor, -0.0041666627f, -0.05267974f,
				0.21568626f, 0);
		rederiveColor(ID, 3, activeColor, 0.f, 0.f, 0.f, 0);
		rederiveColor(ID, 4, activeColor, -0.0f, -0.5297334f, 0.1607843f, 0);
		rederiveColor(ID, 5, baseColor, 0.0333333f, -0.037730247f, -0.2784314f,
				0);

		initGradientColor("GradientButtonEnabled", 2).append(0.0f, 1).append(
				1.0f, 1);
		// The glass gradient uses the component's own background at both stops, so the inner fill
		// matches the component behind it.
		final Color backGround = pContext.getComponent().getBackground();
		
		initGradientColor("GradientButtonBackgroundGlass", 2, true).append(0.0f,
				backGround).append(1.0f, backGround);
		initGradientColor("GradientButtonDisabled", 2).append(0.0f, 2).append(
				1.0f, 2);
		initGradientColor("GradientButtonBorder", 2).append(0.0f, 5).append(
				1.0f, 5);
		// The middle stop is a color taken halfway between slots 3 and 4, giving a three-stop
		// active border.
		initGradientColor("GradientButtonActiveBorder", 3).append(0.0f, 3)
				.append(0.5f, decodeColor(3, 4, 0.5f)).append(1.0f, 4);
	}

	@Override
	protected void initPainter(final SynthContext pContext,
			final int pPainterType) {
		// The component is set before the color repository is built, because initColors reads the
		// component's background.
		setComponent(pContext.getComponent());
		initializeColorRepository(pContext);

		if (pPainterType == 2) {

			setInsets(new Insets(2, 2, 2, 2));
			// The canvas is the whole component size with no caching, so each paint is drawn fresh
			// at its real size.
			setCanvasSize(pContext.getComponent().getSize());
			setCacheMode(CacheMode.NO_CACHING);
			final int state = pContext.getComponentState();

			/**
			 * Attention, the sequence of the state of the steps represent is not the
			 * same by the ButtonPainter. Thus the buttonstate is determined
			 * differently.
			 */
			setButtonstate(8);
			if ((state & SynthConstants.DISABLED) != 0) {
				setButtonstate(7);
			}
			prepare();
		}
	}

	@Override
	protected void paintBackgroundDisabled(final Graphics2D pGraphics2D,
			final JComponent pComponent) {
		// Disabled steps are only outlined with slot 5 and are never filled.
		final RoundRectangle2D border = decodeRoundRectBorder();
		final Stroke s = new BasicStroke(2, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL);

		pGraphics2D.setColor(getColor(5));
		pGraphics2D.setStroke(s);
		pGraphics2D.draw(border);
	}

	@Override
	protected void paintBackgroundEnabled(final Graphics2D pGraphics2D,
			final JComponent pComponent) {

		// The border shape is filled first, and the inner button shape drawn on top leaves a
		// visible ring of the active gradient.
		RoundRectangle2D roundRect = decodeRoundRectBorder();
		pGraphics2D.setPaint(decodeRadialGradient(roundRect,
				"GradientButtonActiveBorder"));
		pGraphics2D.fill(roundRect);

		roundRect = decodeRoundRectButton();
		pGraphics2D.setPaint(decodeDefaultGradient(roundRect,
				"GradientButtonBackgroundGlass"));
		pGraphics2D.fill(roundRect);

	}

	/**
	 * Creates the roundrectangle for the button itself. It is used within
	 * paintBackgroundEnabled.
	 * 
	 * @return the rounded rectangle of the button
	 */
	@Override
	protected RoundRectangle2D decodeRoundRectButton() {
		// From 0.5 to 2.0 on both axes, inside the 0 to 2.5 border, with a slightly smaller arc.
		return getRoundRect(decodeX(0.5f), decodeY(0.5f), decodeX(2.0f)
				- decodeX(0.5f), decodeY(2.0f) - decodeY(0.5f), 10, 10);
	}

	/**
	 * Creates the roundrectangle for the border of the button. It is used within
	 * paintBackgroundEnabled.
	 * 
	 * @return the rounded rectangle of the border
	 */
	protected RoundRectangle2D decodeRoundRectBorder() {
		return getRoundRect(decodeX(0), decodeY(0), decodeX(2.5f)
				- decodeX(0.0f), decodeY(2.5f) - decodeY(0.0f), 11, 11);
	}

	@Override
	public String getId() {
		return ID;
	}
}
