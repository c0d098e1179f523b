/*
 * Paints the arrow buttons at the ends of a scroll bar in Synth painter steps. initPainter reads
 * the component state bits into mState and sets a 24 by 24 canvas with 8-pixel insets. initColors
 * registers numbered colour slots and gradients under the "ScrollBarButton" key root, and doPaint
 * dispatches on mState to one of four drawing routines. mState is the only state shared between
 * these calls, so initPainter must run before doPaint and getExtendedCacheKeys, or they act on an
 * older state. The enabled, mouse-over and pressed routines draw a rounded border, a rounded body
 * over it and then an arrow, and pressed adds a shadow between body and arrow.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

/**
 * Painter for ScrollBar buttons
 */
public class ScrollBarButtonPainter extends ArrowButtonPainter {

	/** Корень переменных путей ключей цветов */
	private static final String ID = "ScrollBarButton";
	
	/**
	 * Состояние "толстого" бордюра в enabled
	 */
	private static final int FOREGROUND_ENABLED = 1;

	/**
	 * Состояние "толстого" бордюра в disabled
	 */
	private static final int FOREGROUND_DISABLED = 2;

	/**
	 * Состояние "толстого" бордюра в mouseOver
	 */
	private static final int FOREGROUND_MOUSEOVER = 3;

	/**
	 * Состояние "толстого" бордюра в pressed
	 */
	private static final int FOREGROUND_PRESSED = 4;
	
	/**
	 * Переменная ключа для роверидеров цветов градиента enabled
	 */
	private static final String GRADIENT_FOREGROUND_ENABLED = "GradientForegroundEnabled";

	/**
	 * Переменная ключа для роверидеров цветов градиента mouseOver
	 */
	private static final String GRADIENT_FOREGROUND_MOUSE_OVER = "GradientForegroundMouseOver";

	/**
	 * Переменная ключа для роверидеров цветов градиента mouseOver границы
	 */
	private static final String GRADIENT_FOREGROUND_MOUSE_OVER_1 = "GradientForegroundMouseOver1";

	/**
	 * Переменная ключа для роверидеров цветов градиента mouseOver границы
	 */
	private static final String GRADIENT_FOREGROUND_MOUSE_OVER_2 = "GradientForegroundMouseOver2";

	/**
	 * Переменная ключа для роверидеров цветов градиента pressed
	 */
	private static final String GRADIENT_FOREGROUND_PRESSED = "GradientForegroundPressed";

	/**
	 * Переменная ключа для роверидеров цветов градиента тени в pressed
	 */
	private static final String GRADIENT_FOREGROUND_PRESSED_1 = "GradientForegroundPressed1";

	/** Состояние компонента. Принимает значение от 1 до 4, задаётся в initPainter() */
	private int mState;

	/**
	 * Конструктор класса. Просто наследование от {@link ArrowButtonPainter}
	 */
	public ScrollBarButtonPainter() {
		super();
	}

	/**
	 * @see AbstractRegionPainter#initPainter(SynthContext, int)
	 */
	@Override
	protected void initPainter(SynthContext pContext, int pType) {
		// Colours are refreshed for every pType, but only type 1 sets geometry and state. For any
		// other type mState keeps what the last type-1 call stored, or 0 before any such call.
		initializeColorRepository(pContext);
		if (pType == 1) {
			setComponent(pContext.getComponent());
			int componentState = pContext.getComponentState();
			// Insets and canvas size are set before prepare(), which is called here without
			// arguments and again with the real width and height in doPaint.
			setInsets(new Insets(8, 8, 8, 8));
            setCanvasSize(new Dimension(24, 24));
            prepare();
			setCacheMode(AbstractRegionPainter.CacheMode.FIXED_SIZES);
			// The checks run in priority order, so disabled wins over everything, and a button
			// that is both pressed and hovered becomes FOREGROUND_PRESSED. With no flag matched it
			// stays FOREGROUND_ENABLED.
			mState = FOREGROUND_ENABLED;
			if ((componentState & SynthConstants.DISABLED) != 0) {
				mState = FOREGROUND_DISABLED;
			} else if ((componentState & SynthConstants.PRESSED) != 0) {
				mState = FOREGROUND_PRESSED;
			} else if ((componentState & SynthConstants.MOUSE_OVER) != 0) {
				mState = FOREGROUND_MOUSEOVER;
			}
		}
	}

	/**
	 * @see AbstractRegionPainter#doPaint(Graphics2D, float, float, Object[])
	 */
	@Override
	protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight, Object[] pExtendedCacheKeys) {
		// prepare must receive the actual paint size before the chosen routine calls decodeX,
		// decodeY or the shape helpers.
		prepare(pWidth, pHeight);
		// An mState of 0, left when initPainter never ran with type 1, matches no case, so nothing
		// is painted.
		switch (mState) {
			case FOREGROUND_ENABLED:
				paintForegroundEnabled(pGraphics2D);
				break;

			case FOREGROUND_DISABLED:
				paintForegroundDisabled(pGraphics2D);
				break;

			case FOREGROUND_MOUSEOVER:
				paintForegroundMouseOver(pGraphics2D);
				break;

			case FOREGROUND_PRESSED:
				paintForegroundPressed(pGraphics2D);
				break;
		}
		// The Graphics2D passed in is disposed here, so callers cannot draw with it after doPaint
		// returns.
		pGraphics2D.dispose();
	}

	private void paintForegroundEnabled(Graphics2D pGraphics2D) {
		// Border, then body, then arrow: each fill covers part of the one before, so the order
		// fixes what stays visible.
		RoundRectangle2D roundRect = decodeRoundRectBorder();
		
		pGraphics2D.setPaint(getColor(2));
		pGraphics2D.fill(roundRect);
		
		roundRect = decodeRoundRectButton();
		
		pGraphics2D.setPaint(decodeGradient(roundRect, 1.0f, 0.5f, 0.0f, 0.5f, GRADIENT_FOREGROUND_ENABLED));
		pGraphics2D.fill(roundRect);

		Path2D path = decodePathArrow();

		pGraphics2D.setPaint(getColor(10));
		pGraphics2D.fill(path);
	}

	private void paintForegroundDisabled(Graphics2D pGraphics2D) {
		// The disabled state fills only the decodePath1 shape with slot 1, with no border, body or
		// arrow.
		Path2D path = decodePath1();

		pGraphics2D.setPaint(getColor(1));
		pGraphics2D.fill(path);
	}

	private void paintForegroundMouseOver(Graphics2D pGraphics2D) {
		// Same layering as the enabled state, but the rim uses a literal colour rather than a
		// registered slot.
		RoundRectangle2D roundRect = decodeRoundRectBorder();
		
		pGraphics2D.setPaint(new Color(0x69be28));
		pGraphics2D.fill(roundRect);

		roundRect = decodeRoundRectButton();
		
		pGraphics2D.setPaint(decodeGradient(roundRect, 1.0f, 0.5f, 0.0f, 0.5f, GRADIENT_FOREGROUND_ENABLED));
		pGraphics2D.fill(roundRect);
		
		Path2D path = decodePathArrow();

		pGraphics2D.setPaint(getColor(10));
		pGraphics2D.fill(path);
	}

	private void paintForegroundPressed(Graphics2D pGraphics2D) {
		// Pressed layering uses border slot 18 and a flat body in slot 19 rather than a gradient.
		// The shadow gradient goes over the body, then the arrow is filled in slot 8, which
		// initColors derives from the arrow colour with negative offsets.
		RoundRectangle2D roundRect = decodeRoundRectBorder();
		
		pGraphics2D.setPaint(getColor(18));
		pGraphics2D.fill(roundRect);

		roundRect = decodeRoundRectButton();
		
		pGraphics2D.setPaint(getColor(19));
		pGraphics2D.fill(roundRect);

		paintPressedShadow(pGraphics2D);

		Path2D path = decodePathArrow();

		pGraphics2D.setPaint(getColor(8));
		pGraphics2D.fill(path);
	}
	/**
	 * покрашиваем тень, которая появляется, когда на кнопке блока пролистывания нажата кнопка мыши
	 * 
	 * @param pGraphics2D
	 */
	private void paintPressedShadow(Graphics2D pGraphics2D) {
		// The gradient is rebuilt on each pressed paint because its middle stop depends on the
		// current size. Slot 21 sits at 0, slot 22 at 9 divided by decodeX(3)-decodeX(0), and slot
		// 23 at 1. For example, a span of 24 puts the middle stop at 0.375, and a span of 48 puts
		// it at 0.1875.
		initGradientColor(GRADIENT_FOREGROUND_PRESSED_1, 3).append(0f, 21).append(9f / (decodeX(3f) - decodeX(0f)), 22).append(1f, 23);
		
		RoundRectangle2D roundRect = decodeRoundRectButton();
		
		pGraphics2D.setPaint(decodeGradient(roundRect, 1.0f, 0.5f, 0.0f, 0.5f, GRADIENT_FOREGROUND_PRESSED_1));
		pGraphics2D.fill(roundRect);
	}

	private Path2D decodePath1() {
		Path2D path = new Path2D.Float();
		path.reset();
		path.moveTo(decodeX(3f), decodeY(3f));
		path.lineTo(decodeX(3f), decodeY(3f));
		path.closePath();
		return path;
	}

	/**
	 * Создаёт треугольник, который определяет направление нотации. В нашем случае треугольник смотрит влево.
	 * 
	 * @return Треугольник в виде {@link Path2D}
	 */
	private Path2D decodePathArrow() {
		// h is the triangle's extent along x, from decodeX(1) to decodeX(2). width = 2h/√3 is the
		// side of an equilateral triangle with that height. For example, h = 6 gives width ≈ 6.93,
		// so the base runs 3.46 above and below the centre line.
		float h = decodeX(2f) - decodeX(1f);  
		float width = (float) (2 / Math.pow(3, 0.5)) * h;
		
		Path2D path = new Path2D.Float();
		path.reset();
		
		// The base is a vertical edge at decodeX(2), centred on decodeY(1.5). The tip is at
		// decodeX(1) on the same centre line, and the last lineTo returns to the first point
		// before closePath.
		path.moveTo(decodeX(2f), decodeY(1.5f) - width / 2);
		path.lineTo(decodeX(2f), decodeY(1.5f) + width / 2);
		
		path.lineTo(decodeX(1f), decodeY(1.5f));
		
		path.lineTo(decodeX(2f), decodeY(1.5f) - width / 2);
		path.closePath();
		
		return path;
	}

	/**
	 * Прямоугольник со скруглёнными углами для бордюра.
	 * 
	 * @return {@link RoundRectangle2D}
	 */
	protected RoundRectangle2D decodeRoundRectBorder() {
		// The border spans the full 0 to 3 decoded range on both axes.
		RoundRectangle2D roundRect = decodeRoundRect(0f, 0f, 3f, 3f, 8f, 8f);
		return roundRect;
	}

	/**
	 * Прямоугольник со скруглёнными углами для кнопки.
	 * 
	 * @return {@link RoundRectangle2D}
	 */
	protected RoundRectangle2D decodeRoundRectButton() {
		// This shape is inset by 0.125 on every side from the border, with the same corner values,
		// so filling it over the border leaves a rim in the border colour.
		RoundRectangle2D roundRect = decodeRoundRect(0.125f, 0.125f, 2.875f, 2.875f, 8f, 8f);
		return roundRect;
	}

	/**
	 * @see AbstractRegionPainter#initColors(SynthContext)
	 */
	@Override
	protected void initColors(SynthContext pContext) {
		// The three base colours are looked up by key from the Synth style and cast to Color. Slot
		// 1 instead comes from a literal colour. Each slot number below is what getColor(n) and
		// the gradient stops refer to.
		Color foregroundColor = (Color) pContext.getStyle().get(pContext,
				"scrollBarButton.baseColor");
		Color foregroundColor2 = (Color) pContext.getStyle().get(pContext,
				"scrollBarButton.secondColor");
		Color arrowColor = (Color) pContext.getStyle().get(pContext,
				"scrollBarButton.arrowColor");

		rederiveColor(ID, 1, new Color(0xffc800), 0.0f, 0.0f, 0f, 0);
		rederiveColor(ID, 2, foregroundColor, 0.037500024f, -0.04145167f, 0.0039215684f, 0);
		rederiveColor(ID, 3, foregroundColor2, 0.43333328f, 0.016254514f, 0.031372547f, 0);
		rederiveColor(ID, 4, foregroundColor2, 0.3888889f, 0.0077149034f, 0.058823526f, 0);
		rederiveColor(ID, 5, foregroundColor2, 0.39999998f, 0.0165096f, 0.019607842f, 0);
		rederiveColor(ID, 6, foregroundColor2, 0.42857146f, 0.026599716f, -0.035294116f, 0);
		rederiveColor(ID, 7, foregroundColor2, 0.41666663f, 0.023285648f, -0.07058823f, 0);
		rederiveColor(ID, 10, arrowColor, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(ID, 8, arrowColor, -0.59523815f, -0.17948718f, -0.15294118f, 0);
		rederiveColor(ID, 9, foregroundColor, 0.037500024f, -0.04145167f, 0.0039215684f, 0);
		rederiveColor(ID, 11, arrowColor, -0.011904836f, -0.14918415f, 0.10588236f, 0);
		rederiveColor(ID, 12, arrowColor, -0.09523815f, -0.16422f, 0.36078435f, 0);
		rederiveColor(ID, 13, foregroundColor, 0.0f, -0.110526316f, 0.25490195f, -165);
		rederiveColor(ID, 16, foregroundColor, 0.0333333f, -0.067743495f, 0.29019606f, 0);
		rederiveColor(ID, 17, foregroundColor, -0.011111081f, -0.076283105f, 0.31764704f, 0);
		rederiveColor(ID, 18, foregroundColor, 0.037500024f, -0.04145167f, 0.0039215684f, 0);
		rederiveColor(ID, 19, foregroundColor, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(ID, 20, foregroundColor, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(ID, 21, foregroundColor, -0.56666666f, -0.0882353f, -0.6666667f, -150);
		rederiveColor(ID, 22, foregroundColor, -0.56666666f, -0.0882353f, -0.6666667f, -255);
		rederiveColor(ID, 23, foregroundColor, -0.56666666f, -0.0882353f, -0.6666667f, -255);

		// Each gradient is registered with a stop count that matches the (fraction, slot) pairs
		// appended in ascending order. The enabled gradient runs through slots 3 to 7, and the
		// mouse-over one through slots 16 to 20.
		initGradientColor(GRADIENT_FOREGROUND_ENABLED, 5).append(0f, 3).append(0.1f, 4).append(0.4f, 5).append(0.7f, 6).append(0.9f, 7);

		initGradientColor(GRADIENT_FOREGROUND_MOUSE_OVER, 5).append(0f, 16).append(0.1f, 17).append(0.4f, 18).append(0.7f, 19).append(0.9f, 20);
	}

	/**
	 * @see AbstractRegionPainter#getExtendedCacheKeys(JComponent)
	 */
	@Override
	protected Object[] getExtendedCacheKeys(JComponent pComponent) {
		// The array depends only on mState and holds some registered colours for that state. For
		// an mState outside 1 to 4 it stays null.
		Object[] extendedCacheKeys = null;
		switch (mState) {
			case FOREGROUND_ENABLED:
				extendedCacheKeys = new Object[] { getColor(3), getColor(4) };
				break;

			case FOREGROUND_DISABLED:
				extendedCacheKeys = new Object[] { getColor(1) };
				break;

			case FOREGROUND_MOUSEOVER:
				extendedCacheKeys = new Object[] { getColor(9) };
				break;

			case FOREGROUND_PRESSED:
				extendedCacheKeys = new Object[] { getColor(18), getColor(19), getColor(20) };
				break;
		}
		return extendedCacheKeys;
	}

	@Override
	public String getId() {
		return ID;
	}

}
