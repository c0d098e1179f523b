package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthContext;

/**
 * Abstract Painterklasse fuer die Buttons des Look and Feel.
 */
public abstract class AbstractButtonPainter extends AbstractRegionPainter {
	/**
	 * Statusbeschreibung eines Buttons in deaktivierter Form.
	 */
	public static final int BACKGROUND_DISABLED = 7;
	/**
	 * Statusbeschreibung eines Buttons in aktivierter Form, wird als Default
	 * verwendet.
	 */
	public static final int BACKGROUND_ENABLED = 8;
	/**
	 * Statusbeschreibung eines Buttons in fokusierter Form.
	 */
	public static final int BACKGROUND_FOCUSED = 9;
	/**
	 * Statusbeschreibung eines Buttons, wenn die Maus ueber diesen faehrt.
	 */
	public static final int BACKGROUND_MOUSEOVER = 10;
	/**
	 * Statusbeschreibung eines Buttons, wenn die Maus ueber diesen faehrt und der
	 * Button den Focus besitzt.
	 */
	public static final int BACKGROUND_MOUSEOVER_FOCUSED = 11;
	/**
	 * Statusbeschreibung eines Buttons, wenn auf diesen gedrueckt wurde.
	 */
	public static final int BACKGROUND_PRESSED = 12;
	/**
	 * Statusbeschreibung eines Buttons, wenn auf diesen gedrueckt wurde und der
	 * Button den Focus besizt.
	 */
	public static final int BACKGROUND_PRESSED_FOCUSED = 13;
	/**
	 * Statusbeschreibung eines Buttons, wenn dieser selektiert worden ist.
	 */
	public static final int BACKGROUND_SELECTED = 14;
	/**
	 * Statusbeschreibung eines Buttons, wenn dieser selektiert worden ist und der
	 * Button den Focus besitzt.
	 */
	public static final int BACKGROUND_FOCUSED_SELECTED = 15;
	/**
	 * Statusbeschreibung eines Buttons, wenn auf diesen gedrueckt worden ist und
	 * selektiert ist.
	 */
	public static final int BACKGROUND_PRESSED_SELECTED = 16;
	/**
	 * Statusbeschreibung eines Buttons, wenn auf diesen gedrueckt worden ist und
	 * selektiert ist und den Focus besitzt.
	 */
	public static final int BACKGROUND_FOCUSED_PRESSED_SELECTED = 17;
	/**
	 * Statusbeschreibung eines Buttons, wenn die Maus ueber diesen faehrt und
	 * selektiert ist.
	 */
	public static final int BACKGROUND_MOUSEOVER_SELECTED = 18;
	/**
	 * Statusbeschreibung eines Buttons, wenn die Maus ueber diesen faehrt und
	 * selektiert ist und der Button den Focus besitzt.
	 */
	public static final int BACKGROUND_FOCUSED_MOUSEOVER_SELECTED = 19;
	/**
	 * Statusbeschreibung eines Buttons, wenn dieser selektiert ist und deaktiviert
	 * ist.
	 */
	public static final int BACKGROUND_DISABLED_SELECTED = 20;
	
	/**
	 * Statusbeschreibung eines Buttons, wenn dieser aktiviert (markiert) ist.
	 */
	public static final int BACKGROUND_ACTIVED = 101;
	
	/**
	 * Statusvariable des Buttons.
	 */
	protected int mButtonstate = BACKGROUND_ENABLED;
	/**
	 * Array mit Farbwerte fuer den Schattenaufwurf nach einer Aktion.
	 */
	private Color[] mColorDownShadow;
	/**
	 * Array mit Farbwerte fuer den Schattenwurf ueber dem Button.
	 */
	private Color[] mColorUpShadow;

	/**
	 * Zeichnet den Hintergrund des Buttons ueber paint1().
	 */
	@Override
	public void paintButtonBackground(SynthContext pContext, Graphics pGraphics,
			int pX, int pY, int pWidth, int pHeight) {
		// The painter is set up from the context before painting, so paint1 and the later doPaint
		// work on values taken from this context.
		initPainter(pContext, 2);
		// Passing null gives paint1 no extended cache keys, so doPaint receives null for
		// pExtendedCacheKeys and must not rely on them.
		paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
	}

	/**
	 * Zeichnet den Button.
	 */
	@Override
	protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight,
			Object[] pExtendedCacheKeys) {
		// Sizes are prepared before any shape is decoded, because the state painters compute their
		// geometry from the width and height given here.
		prepare(pWidth, pHeight);
		// The graphics are configured once, so each state painter draws with the same settings.
		configureGraphics(pGraphics2D);
		JComponent component = getComponent();
		// Only eight of the state constants have their own painter here; every other value,
		// including all SELECTED variants and BACKGROUND_DISABLED_SELECTED, falls to the default
		// branch and is drawn as enabled.
		switch (mButtonstate) {
		case BACKGROUND_ACTIVED:
			paintBackgroundActive(pGraphics2D, component);
			break;
		case BACKGROUND_ENABLED:
			paintBackgroundEnabled(pGraphics2D, component);
			break;
		case BACKGROUND_PRESSED:
			paintBackgroundPressed(pGraphics2D, component);
			break;
		case BACKGROUND_PRESSED_FOCUSED:
			paintBackgroundPressedAndFocused(pGraphics2D, component);
			break;
		case BACKGROUND_MOUSEOVER:
			paintBackgroundMouseOver(pGraphics2D, component);
			break;
		case BACKGROUND_MOUSEOVER_FOCUSED:
			paintBackgroundMouseOverAndFocused(pGraphics2D, component);
			break;
		case BACKGROUND_DISABLED:
			paintBackgroundDisabled(pGraphics2D, component);
			break;
		case BACKGROUND_FOCUSED:
			paintBackgroundFocused(pGraphics2D, component);
			break;
		// Any state without a case, also one set through setButtonstate with an unknown number, is
		// drawn with the enabled look instead of failing.
		default:
			paintBackgroundEnabled(pGraphics2D, component);
		}
	}

	/**
	 * Standardansicht der Buttons
	 * 
	 * @param pGraphics2D
	 * @param pComponent
	 */
	protected abstract void paintBackgroundEnabled(Graphics2D pGraphics2D,
			JComponent pComponent);

	/**
	 * Buttonansicht, wenn auf diesen gedrueckt wird und der Button im Focus
	 * ist.
	 * 
	 * @param pGraphics2D
	 * @param pComponent
	 */
	protected abstract void paintBackgroundPressedAndFocused(
			Graphics2D pGraphics2D, JComponent pComponent);

	/**
	 * Buttonansicht, wenn der Buttons gedrueckt wird.
	 * 
	 * @param pGraphics2D
	 * @param pComponent
	 */
	protected abstract void paintBackgroundPressed(Graphics2D pGraphics2D,
			JComponent pComponent);

	/**
	 * Buttonansicht, wenn der Buttons im Focus ist und die Maus ueber diesen
	 * schwebt.
	 * 
	 * @param pGraphics2D
	 * @param pComponent
	 */
	protected abstract void paintBackgroundMouseOverAndFocused(
			Graphics2D pGraphics2D, JComponent pComponent);

	/**
	 * Buttonansicht, wenn die Maus ueber den Button schwebt.
	 * 
	 * @param pGraphics2D
	 * @param pComponent
	 */
	protected abstract void paintBackgroundMouseOver(Graphics2D pGraphics2D,
			JComponent pComponent);

	/**
	 * Buttonansicht, wenn der Button im Focus ist.
	 * 
	 * @param pGraphics2D
	 * @param pComponent
	 */
	protected abstract void paintBackgroundFocused(Graphics2D pGraphics2D,
			JComponent pComponent);

	/**
	 * Buttonansicht wenn der Button deaktiviert ist.
	 * 
	 * @param pGraphics2D
	 * @param pComponent
	 */
	protected abstract void paintBackgroundDisabled(Graphics2D pGraphics2D,
			JComponent pComponent);

	/**
	 * Methode, die den Button in aktivierter Ansicht zeichnet.
	 * 
	 * @param pGraphics2D
	 *            Graphics-Objekt, auf den die Zeichenoperationen in der
	 *            uebergebenen Transformation angewendet werden.
	 * @param pComponent
	 *            Komponente, die gezeichnet wird.
	 */
	protected abstract void paintBackgroundActive(Graphics2D pGraphics2D,
			JComponent pComponent);

	/**
	 * Zugriffsmethode um Statusvariable des Buttons abzufragen.
	 * 
	 * @return mButtonstate
	 */
	public int getButtonstate() {
		return mButtonstate;
	}

	/**
	 * Methode uebernimmt den uebergebenen Status des Buttons.
	 * 
	 * @param pButtonstate
	 */
	public void setButtonstate(int pButtonstate) {
		// The value is not checked against the constants; doPaint decides how an unknown value is
		// drawn.
		mButtonstate = pButtonstate;

	}

	/**
	 * Zugriffsmethode um Feld mit Farbwerten fuer Shadow vom Button abzufragen.
	 * 
	 * @return mColorDownShadow
	 */
	public Color[] getColorDownShadow() {
		// The array itself is returned, so changes made by the caller are seen by this painter.
		return mColorDownShadow;
	}

	/**
	 * Methode, die die uebergebenen Farbwerte fuer den Schattenwurf vom Button
	 * nimmt, wenn eine Aktion gestartet worden ist.
	 * 
	 * @param pColorDownShadow
	 */
	public void setColorDownShadow(Color[] pColorDownShadow) {
		// The array is stored as given, not copied, and may be null.
		mColorDownShadow = pColorDownShadow;
	}

	/**
	 * Zugriffsmethode um Feld mit Farbwerten fuer den Shadow vom Button
	 * abzufragen.
	 * 
	 * @return mColorUpShadow
	 */
	public Color[] getColorUpShadow() {
		return mColorUpShadow;
	}

	/**
	 * Methode, die die uebergebenen Farbwerte fuer den Schattenwurf ueber dem
	 * Button nimmt.
	 * 
	 * @param pColorUpShadow
	 */
	public void setColorUpShadow(Color[] pColorUpShadow) {
		mColorUpShadow = pColorUpShadow;
	}
}
