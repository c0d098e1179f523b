package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

/**
 * Paints both the menu item background and its radio icon. The int constants are used twice: as
 * painter states in mState and as color slots registered in initColors. So getColor(ICON_ENABLED)
 * reads a color slot and has nothing to do with the current state.
 */
public class RadioButtonMenuItemPainter extends AbstractRegionPainter implements IconPainter
{

	/** Die Konstante Zustand hintergrund derzeit nicht ausgew&auml;hlt. */
	static final int BACKGROUND_DISABLED = 1;
	/** Die Konstante zustand. */
	static final int BACKGROUND_ENABLED = 2;

	/** Die Konstante zustand. */
	static final int BACKGROUND_MOUSEOVER = 3;

	/** Die Konstante zustand. */
	static final int BACKGROUND_SELECTED_MOUSEOVER = 4;
	/** Die Konstante zustand. */
	static final int ICON_DISABLED = 5;

	/** Die Konstante zustand. */
	static final int ICON_ENABLED = 6;
	/** Die Konstante zustand. */
	static final int ICON_ENABLED_SELECTED = 7;

	/** Die Konstante zustand. */
	static final int ICON_DISABLED_SELECTED = 8;
	/** Die Konstante zustand. */
	static final int ICON_SELECTED_MOUSEOVER = 9;
	/** Die Konstante zustand. */
	static final int ICON_ENABLED_MOUSEOVER = 10;

	/** Die geometrischen shape. */
	private Shape mShape;

	/**
	 * malt das Menuitem.
	 * 
	 * @param pContext
	 *        kontext.
	 * @param pGraphics
	 *        grafik
	 * @param pX
	 *        x-koordinate
	 * @param pY
	 *        y-koordinate
	 * @param pWidth
	 *        breite des menuitems
	 * @param pHeight
	 *        hoehe des menuitems
	 */
	@Override
	public void paintRadioButtonMenuItemBackground(final SynthContext pContext, final Graphics pGraphics, final int pX,
			final int pY, final int pWidth, final int pHeight)
	{
		// BACKGROUND_ENABLED only selects the background branch of initPainter. The real state is
		// then taken from the context's component state.
		initPainter(pContext, BACKGROUND_ENABLED);
		paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
	}

	/**
	 * 
	 * @param context
	 *        kontext.
	 * @param g
	 *        grafik
	 * @param c
	 *        komponente
	 * @param w
	 *        breite des icons
	 * @param h
	 *        hoehe des icons
	 */
	@Override
	public void paintIcon(final SynthContext context, final Graphics2D g, final JComponent c, final int w, final int h)
	{
		// BACKGROUND_SELECTED_MOUSEOVER selects the icon branch of initPainter. That branch
		// accepts a null context and falls back to ICON_ENABLED.
		initPainter(context, BACKGROUND_SELECTED_MOUSEOVER);
		// context kann null sein, weil f√ºr das icon des menuitems kein
		// kontext existiert
		if (context == null)
		{
			// Without a context the component comes from the caller, because initPainter only
			// takes it from the context.
			setComponent(c);
		}
		paint(g, c, w, h);
	}

	/**
	 * setzt insets und colors.
	 * 
	 * @param pContext
	 *        kontext.
	 * @param pType
	 *        type
	 */
	@Override
	protected void initPainter(final SynthContext pContext, final int pType)
	{
		initializeColorRepository(pContext);
		// The background branch dereferences pContext, so the context must not be null here.
		if (pType == BACKGROUND_ENABLED)
		{
			// hier: "Hintergrundfarben, mouseover,
			// hovered_item_background_mouseover"
			setInsets(new Insets(0, 0, 0, 0));
			setCanvasSize(new Dimension(100, 3));
			// The background is painted fresh on every call instead of being taken from an image
			// cache.
			setCacheMode(CacheMode.NO_CACHING);
			setComponent(pContext.getComponent());
			// DISABLED wins over every other bit. SELECTED without MOUSE_OVER falls through to
			// BACKGROUND_ENABLED, for which doPaint draws nothing.
			final int cs = pContext.getComponentState();
			// disabled, selection color: 0x08=Disabled, 0x200=Selected
			// Modus, 0x02=Mousover
			if ((cs & SynthConstants.DISABLED) != 0)
			{
				mState = BACKGROUND_DISABLED;
			}
			else if ((cs & SynthConstants.SELECTED) != 0 && (cs & SynthConstants.MOUSE_OVER) != 0)
			{
				mState = BACKGROUND_SELECTED_MOUSEOVER;
			}
			else if ((cs & SynthConstants.MOUSE_OVER) != 0)
			{
				mState = BACKGROUND_MOUSEOVER;
			}
			else
			{
				mState = BACKGROUND_ENABLED;
			}
		}
		else
		// insets und canvassize sind auch bei unterschiedlichen icons zum
		// Beispiel
		// immer gleich groß.
		if (pType == BACKGROUND_SELECTED_MOUSEOVER)
		{
			// The icon uses a fixed 18x18 canvas with 5 pixel insets on every side. It is cached
			// per size, and getExtendedCacheKeys adds mState so different states never share an
			// image.
			setInsets(new Insets(5, 5, 5, 5));
			setCanvasSize(new Dimension(18, 18));
			setCacheMode(CacheMode.FIXED_SIZES);
			// With a null context there is no component state, so the icon is drawn as enabled and
			// unselected.
			if (pContext == null)
			{
				mState = ICON_ENABLED;
			}
			else
			{
				setComponent(pContext.getComponent());
				final int cs = pContext.getComponentState();
				// disabled, selection color: 0x08=Disabled, 0x200=Selected
				// Modus, 0x02=Mousover
				if ((cs & SynthConstants.DISABLED) != 0)
				{
					if ((cs & SynthConstants.SELECTED) != 0)
					{
						mState = ICON_DISABLED_SELECTED;
					}
					else
					{
						mState = ICON_DISABLED;
					}
				}
				else if ((cs & SynthConstants.SELECTED) != 0)
				{
					if ((cs & SynthConstants.MOUSE_OVER) != 0)
					{
						mState = ICON_SELECTED_MOUSEOVER;
					}
					mState = ICON_ENABLED_SELECTED;
				}
				else if ((cs & SynthConstants.MOUSE_OVER) != 0)
				{
					mState = ICON_ENABLED_MOUSEOVER;
				}
				else
				{
					mState = ICON_ENABLED;
				}
			}
		}
		// prepare must run after insets, canvas size and state are set, because it works from
		// those values.
		prepare();
	}

	/**
	 * Malt je nach Zustand den Hintergrund oder das Icon.
	 * 
	 * @param pGraphics2D
	 *        grafik
	 * @param pWidth
	 *        breite
	 * @param pHeight
	 *        hoehe
	 * @param pExtendedCacheKeys
	 *        extended cache keys
	 */
	@Override
	protected void doPaint(final Graphics2D pGraphics2D, final float pWidth, final float pHeight,
			final Object[] pExtendedCacheKeys)
	{
		// Scales the decode coordinates to the given width and height. It must come before any
		// decodeX or decodeY call below.
		prepare(pWidth, pHeight);
		// BACKGROUND_DISABLED and BACKGROUND_ENABLED reach the default branch and paint nothing.
		// ICON_ENABLED_MOUSEOVER is drawn exactly like ICON_ENABLED.
		switch (mState)
		{
		case BACKGROUND_MOUSEOVER:
			paintBackgroundMouseover(pGraphics2D);
			break;
		case BACKGROUND_SELECTED_MOUSEOVER:
			paintBackgroundMouseoverSelected(pGraphics2D);
			break;
		case ICON_DISABLED:
			paintIconDisabled(pGraphics2D);
			break;
		case ICON_ENABLED:
			paintIconEnabled(pGraphics2D);
			break;
		case ICON_ENABLED_SELECTED:
		case ICON_SELECTED_MOUSEOVER:
			paintIconEnabledSelected(pGraphics2D);
			break;
		case ICON_DISABLED_SELECTED:
			paintIconDisabledSelected(pGraphics2D);
			break;
		case ICON_ENABLED_MOUSEOVER:
			paintIconEnabled(pGraphics2D);
			break;
		default:
			break;
		}
	}

	/**
	 * malt den hintergrund mouseover.
	 * 
	 * @param pGraphics2D
	 *        grafik
	 */
	private void paintBackgroundMouseover(final Graphics2D pGraphics2D)
	{
		Rectangle2D rec;
		rec = decodeRect(1.0f, 1.0f, 2.0f, 2.0f);
		// The ICON_SELECTED_MOUSEOVER slot holds the style's mousoverbackColor, as registered in
		// initColors.
		pGraphics2D.setPaint(getColor(ICON_SELECTED_MOUSEOVER));
		pGraphics2D.fill(rec);
	}

	/**
	 * malt den hintergrund.
	 * 
	 * @param pGraphics2D
	 *        grafik
	 */
	private void paintBackgroundMouseoverSelected(final Graphics2D pGraphics2D)
	{
		Rectangle2D rec;
		rec = decodeRect(1.0f, 1.0f, 2.0f, 2.0f);
		pGraphics2D.setPaint(getColor(ICON_SELECTED_MOUSEOVER));
		pGraphics2D.fill(rec);
	}

	/**
	 * Mache alle.
	 * 
	 * @param pGraphics2D
	 *        grafik
	 */
	private void paintIconDisabled(final Graphics2D pGraphics2D)
	{
		// firstEllipse
		mEllipse = decodeEllipse1();
		pGraphics2D.setPaint(getColor(BACKGROUND_DISABLED));
		pGraphics2D.fill(mEllipse);
		// secondEllipse
		mEllipse = decodeEllipse2();
		pGraphics2D.setPaint(getColor(BACKGROUND_ENABLED));
		pGraphics2D.fill(mEllipse);
	}

	/**
	 * 
	 * @param pGraphics2D
	 *        grafik
	 */
	private void paintIconDisabledSelected(final Graphics2D pGraphics2D)
	{
		// firstEllipse
		mEllipse = decodeEllipse1();
		pGraphics2D.setPaint(getColor(BACKGROUND_MOUSEOVER));
		pGraphics2D.fill(mEllipse);
		// secondEllipse
		mEllipse = decodeEllipse2();
		pGraphics2D.setPaint(getColor(BACKGROUND_SELECTED_MOUSEOVER));
		pGraphics2D.fill(mEllipse);
		// path
		mShape = decodePath1();
		pGraphics2D.setPaint(getColor(ICON_DISABLED));
		pGraphics2D.fill(mShape);
	}

	/**
	 * 
	 * @param pGraphics2D
	 *        grafik
	 */
	private void paintIconEnabled(final Graphics2D pGraphics2D)
	{
		paintOuterBorder(pGraphics2D);
		paintInnerBox(pGraphics2D);
	}

	/**
	 * 
	 * @param pGraphics2D
	 *        grafik
	 */
	private void paintIconEnabledSelected(final Graphics2D pGraphics2D)
	{
		paintOuterBorder(pGraphics2D);
		paintInnerBox(pGraphics2D);
		paintInnerSelectedBox(pGraphics2D);
	}

	/**
	 * Paint outer border.
	 * 
	 * @param pGraphics2D
	 *        grafik
	 */
	private void paintOuterBorder(final Graphics2D pGraphics2D)
	{
		mEllipse = decodeEllipse1();
		pGraphics2D.setPaint(getColor(ICON_ENABLED));
		pGraphics2D.fill(mEllipse);
	}

	/**
	 * Paint inner unselected box.
	 * 
	 * @param pGraphics2D
	 *        grafik
	 */
	private void paintInnerBox(final Graphics2D pGraphics2D)
	{
		mEllipse = decodeEllipse2();
		pGraphics2D.setPaint(getColor(ICON_ENABLED_SELECTED));
		pGraphics2D.fill(mEllipse);
	}

	/**
	 * Paint inner selection.
	 * 
	 * @param pGraphics2D
	 *        grafik
	 */
	private void paintInnerSelectedBox(final Graphics2D pGraphics2D)
	{
		mShape = decodePath1();
		pGraphics2D.setPaint(getColor(ICON_DISABLED_SELECTED));
		pGraphics2D.fill(mShape);
	}

	/**
	 * Innere Markierung des ausgewaehlten Icons.
	 * 
	 * @return die ellipse
	 */
	private Shape decodePath1()
	{
		return decodeEllipse(1.0f, 1.0f, 2.0f, 2.0f);
	}

	/**
	 * Get the first ellipse dimension.
	 * 
	 * @return The first ellipse.
	 */
	private Ellipse2D decodeEllipse1()
	{
		// The outer ellipse spans 0.2 to 2.8 in decode units. The inner ellipse (0.6 to 2.4) lies
		// within it, so filling the inner one over the outer leaves a ring. The selection dot (1.0
		// to 2.0) lies within both.
		return decodeEllipse(0.2f, 0.2f, 2.8f, 2.8f);
	}

	/**
	 * Second ellipse dimension.
	 * 
	 * @return The second ellipse.
	 */
	private Ellipse2D decodeEllipse2()
	{
		return decodeEllipse(0.6f, 0.6f, 2.4f, 2.4f);
	}

	/**
	 * Takes two corners rather than an origin and a size. For example, (0.6, 0.6, 2.4, 2.4) gives
	 * a width of decodeX(2.4) - decodeX(0.6).
	 */
	private Ellipse2D decodeEllipse(final float pX1, final float pY1, final float pX2, final float pY2)
	{
		return new Ellipse2D.Float(decodeX(pX1), decodeY(pY1), decodeX(pX2) - decodeX(pX1), decodeY(pY2) - decodeY(pY1));
	}

	/**
	 * Get the extended cach keys.
	 * 
	 * @return The extended cache key.
	 */
	@Override
	protected Object[] getExtendedCacheKeys(final JComponent pComponent)
	{
		// Makes the state part of the cache key so that cached images for different states stay
		// apart.
		return new Integer[] { new Integer(mState) };
	}

	/**
	 * Die methode wird von AbstractRegionPainter aufgerufen, um die
	 * Standard-Farben für das LAF zu erzeugen. Dadurch werden diese
	 * registriert und können nun über diesen Painter bezogen werden.
	 * @param context kontext.
	 */
	@Override
	protected void initColors(final SynthContext context)
	{
		// Style keys are built from ID, for example "RadioButtonMenuItem.baseColor". A missing key
		// gives null as the base color for rederiveColor.
		final Color color = (Color) context.getStyle().get(context, ID + ".baseColor");
		final Color dcolor = (Color) context.getStyle().get(context, ID + ".secondaryColor");
		final Color bcolor = (Color) context.getStyle().get(context, ID + ".mousoverbackColor");
		rederiveColor(ID, BACKGROUND_DISABLED, dcolor, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(ID, BACKGROUND_ENABLED, dcolor, 0.5625f, 0.035555556f, -0.11764705f, 0);
		rederiveColor(ID, BACKGROUND_MOUSEOVER, dcolor, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(ID, BACKGROUND_SELECTED_MOUSEOVER, dcolor, 0.5625f, 0.035555556f, -0.11764705f, 0);
		rederiveColor(ID, ICON_DISABLED, dcolor, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(ID, ICON_ENABLED, color, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(ID, ICON_ENABLED_SELECTED, color, -0.56666666f, -0.0882353f, 0.3333333f, 0);
		rederiveColor(ID, ICON_DISABLED_SELECTED, color, 0.0f, 0.0f, 0.0f, 0);
		rederiveColor(ID, ICON_SELECTED_MOUSEOVER, bcolor, 0.0f, 0.0f, 0.0f, 0);
	}

	/** Die Id. */
	static final String ID = "RadioButtonMenuItem";

	@Override
	public String getId()
	{
		return ID;
	}

	/** Shape deklarieren deklarieren. */
	private Ellipse2D mEllipse = new Ellipse2D.Float(0, 0, 0, 0);

	/** Die mState.menuitem. */
	private int mState;

}
