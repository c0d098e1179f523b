/*
 * Paints the tab-area background of a Synth tabbed pane in one of four looks, chosen from the
 * component state, and transforms the drawing for tabs placed left, right or bottom. Each paint
 * call first runs initPainter. It sets the component, insets, canvas size and cache mode, picks
 * mState with disabled taking priority over mouse-over and pressed, and then calls prepare.
 * doPaint dispatches on mState to a fill of a shared rectangle with a gradient looked up by name.
 * initColors registers the color slots and the four named gradients those fills use.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingConstants;
import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

public class TabbedPaneTabAreaPainter extends AbstractRegionPainter {
  /**
   * Set by initPainter and read by doPaint; it starts as BACKGROUND_ENABLED and is only ever
   * assigned one of the four BACKGROUND_ constants.
   */
  private int mState = BACKGROUND_ENABLED;
  /**
   * Scratch rectangle, reassigned from decodeRect before every fill.
   */
  private Rectangle2D mRect = new Rectangle2D.Float(0,0,0,0);

  /**
   * Key under which initColors registers its color slots; getId also returns it.
   */
  static final String ID = "TabbedPane.TabArea";
  static final int BACKGROUND_ENABLED = 1;
  static final int BACKGROUND_DISABLED = 2;
  static final int BACKGROUND_ENABLED_MOUSEOVER = 3;
  static final int BACKGROUND_ENABLED_PRESSED = 4;
  /**
   * Each name both registers a gradient in initColors and looks it up in the matching paint
   * method, so the two uses must stay identical.
   */
  static final String GRADIENT_BACKGROUND_ENABLED = "GradientBackgroundEnabled";
  static final String GRADIENT_BACKGROUND_DISABLED = "GradientBackgroundDisabled";
  static final String GRADIENT_BACKGROUND_ENABLED_MOUSE_OVER = "GradientBackgroundEnabledMouseOver";
  static final String GRADIENT_BACKGROUND_ENABLED_PRESSED = "GradientBackgroundEnabledPressed";

  /**
   * Paints straight into the given bounds with no transform, like the default branch of the
   * orientation overload.
   */
  @Override
  public void paintTabbedPaneTabAreaBackground(SynthContext pContext, Graphics pGraphics,
                                               int pX, int pY, int pWidth, int pHeight) {
    // initPainter only acts when given BACKGROUND_DISABLED, so this value selects its setup path;
    // the state actually painted comes from the component flags.
    initPainter(pContext, BACKGROUND_DISABLED);
    paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
  }

  /**
   * Maps LEFT, RIGHT and BOTTOM placements onto the same horizontal artwork by transforming the
   * graphics; TOP and any other value paint untransformed.
   */
  @Override
  public void paintTabbedPaneTabAreaBackground(SynthContext pContext, Graphics pGraphics,
                                               int pX, int pY, int pWidth, int pHeight, int pOrientation) {
    initPainter(pContext, BACKGROUND_DISABLED);

    if (pOrientation == SwingConstants.LEFT) {
      //swap the x and y axes
      AffineTransform transform = new AffineTransform();
      // The rotation applies to a point first and the mirror second, so (u, v) becomes (v, u);
      // passing pY, pX and the swapped sizes lands the artwork back at (pX, pY).
      transform.scale(-1, 1);
      transform.rotate(Math.toRadians(90));
      //the new width is height, the new height is width
      paint1(pContext, pGraphics, pY, pX, pHeight, pWidth, transform);
    } else if (pOrientation == SwingConstants.RIGHT) {
      // A point (u, v) is shifted to (u, v - (pX + pWidth)) and then rotated to (pX + pWidth - v,
      // u); with pX 0 and pWidth 30, v 0 maps to x 30 and v 30 to x 0, so the artwork's top faces
      // the right edge.
      AffineTransform transform = new AffineTransform();
      transform.rotate(Math.toRadians(90));
      transform.translate(0, -(pX + pWidth));
      paint1(pContext, pGraphics, pY, 0, pHeight, pWidth, transform);
    } else if (pOrientation == SwingConstants.BOTTOM) {
      // Flips vertically inside the bounds: y 0 goes to -pHeight, then pHeight, then pY + pHeight,
      // while y = pHeight ends at pY, so painting starts at the origin and the transform carries
      // the offset.
      AffineTransform transform = new AffineTransform();
      transform.translate(pX, pY);
      transform.scale(1, -1);
      transform.translate(0, -pHeight);
      paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
    } else {
      paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
    }
  }

  @Override
  protected void initPainter(SynthContext pContext, int pType) {
    initializeColorRepository(pContext);

    switch (pType) {
      case BACKGROUND_DISABLED:
        setComponent(pContext.getComponent());
        setInsets(new Insets(0, 5, 6, 5));
        setCanvasSize(new Dimension(5, 24));
        setCacheMode(CacheMode.NINE_SQUARE_SCALE);
        // The flags are tested in order, so disabled beats mouse-over and mouse-over beats
        // pressed; a state with both MOUSE_OVER and PRESSED paints as mouse-over, and one with
        // none of the three paints as enabled.
        int componentState = pContext.getComponentState();
        mState = BACKGROUND_ENABLED;
        if ((componentState & SynthConstants.DISABLED) != 0) {
          mState = BACKGROUND_DISABLED;
        }
        else if ((componentState & SynthConstants.MOUSE_OVER) != 0) {
          mState = BACKGROUND_ENABLED_MOUSEOVER;
        }
        else if ((componentState & SynthConstants.PRESSED) != 0) {
          mState = BACKGROUND_ENABLED_PRESSED;
        }
        // Called last, once insets, canvas size, cache mode and mState are all set.
        prepare();
        break;
    }
  }

  @Override
  protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight,
                         Object[] pExtendedCacheKeys) {
    // The passed size and cache keys are not used here; only mState picks the drawing, and a value
    // outside the four cases paints nothing.
    switch (mState) {
      case BACKGROUND_ENABLED:
        paintBackgroundEnabled(pGraphics2D);
        break;
      case BACKGROUND_DISABLED:
        paintBackgroundDisabled(pGraphics2D);
        break;
      case BACKGROUND_ENABLED_MOUSEOVER:
        paintBackgroundEnabledAndMouseOver(pGraphics2D);
        break;
      case BACKGROUND_ENABLED_PRESSED:
        paintBackgroundEnabledAndPressed(pGraphics2D);
        break;
    }
  }

  private void paintBackgroundEnabled(Graphics2D pGraphics2D) {
    // Enabled is the only state with a solid first layer, filled with slot 1, which initColors
    // sets from a fixed color rather than the base color; the gradient is drawn over it.
    mRect = decodeRect(0.0f, 1.0f, 0.0f, 1.0f); 
    pGraphics2D.setPaint(getColor(1));
    pGraphics2D.fill(mRect);

    // All four states fill this same rectangle and differ only in the gradient name.
    mRect = decodeRect(0.0f, 2.1666667f, 3.0f, 3.0f); 
    pGraphics2D.setPaint(decodeDefaultGradient(mRect, GRADIENT_BACKGROUND_ENABLED));
    pGraphics2D.fill(mRect);
  }

  private void paintBackgroundDisabled(Graphics2D pGraphics2D) {
    mRect = decodeRect(0.0f, 2.1666667f, 3.0f, 3.0f); 
    pGraphics2D.setPaint(decodeDefaultGradient(mRect, GRADIENT_BACKGROUND_DISABLED));
    pGraphics2D.fill(mRect);
  }

  private void paintBackgroundEnabledAndMouseOver(Graphics2D pGraphics2D) {
    mRect = decodeRect(0.0f, 2.1666667f, 3.0f, 3.0f); 
    pGraphics2D.setPaint(decodeDefaultGradient(mRect, GRADIENT_BACKGROUND_ENABLED_MOUSE_OVER));
    pGraphics2D.fill(mRect);
  }

  private void paintBackgroundEnabledAndPressed(Graphics2D pGraphics2D) {
    mRect = decodeRect(0.0f, 2.1666667f, 3.0f, 3.0f); 
    pGraphics2D.setPaint(decodeDefaultGradient(mRect, GRADIENT_BACKGROUND_ENABLED_PRESSED));
    pGraphics2D.fill(mRect);
  }

  @Override
  protected void initColors(SynthContext pContext) {
    // Base color from the Synth style; slots 2 to 10 are derived from it, each with three float
    // offsets.
    Color c = (Color)pContext.getStyle().get(pContext, "tabArea.baseColor");
    // Slot ids 1 to 4 reuse the state constant values; slot 1 ignores the base color and uses its
    // own fixed value with zero offsets.
    rederiveColor(ID, BACKGROUND_ENABLED, new Color(255, 200, 0, 255), 0.0f, 0.0f, 0.0f, 0);
    rederiveColor(ID, BACKGROUND_DISABLED, c, 0.08801502f, 0.3642857f, -0.4784314f, 0);
    rederiveColor(ID, BACKGROUND_ENABLED_MOUSEOVER, c, 0.00051498413f, -0.45471883f, 0.31764704f, 0);
    rederiveColor(ID, BACKGROUND_ENABLED_PRESSED, c, 0.00051498413f, -0.4633005f, 0.3607843f, 0);
    // Slots 5 to 10 are only used by the gradients below.
    rederiveColor(ID, 5, c, 0.05468172f, -0.58308274f, 0.19607842f, 0);
    rederiveColor(ID, 6, c, -0.57865167f, -0.6357143f, -0.54901963f, 0);
    rederiveColor(ID, 7, c, 0.00051498413f, -0.4690476f, 0.39215684f, 0);
    rederiveColor(ID, 8, c, 0.00051498413f, -0.47635174f, 0.4352941f, 0);
    rederiveColor(ID, 9, c, 0.0f, -0.05401492f, 0.05098039f, 0);
    rederiveColor(ID, 10, c, 0.0f, -0.09303135f, 0.09411764f, 0);
    // Each gradient has the seven stops passed as its count, in the pattern solid, blend, solid,
    // blend, solid, blend, solid; each blend is decodeColor of its two neighbours at 0.5 and sits
    // between their offsets, e.g. 0.09677419 between 0.08387097 and 0.10967742. This one runs
    // through slots 2, 3 and 4 and back to 2.
    initGradientColor (GRADIENT_BACKGROUND_ENABLED, 7)
                .append(0.08387097f, 2)
                .append(0.09677419f, decodeColor(2, 3, 0.5f))
                .append(0.10967742f, 3)
                .append(0.43709677f, decodeColor(3, 4, 0.5f))
                .append(0.7645161f, 4) 
                .append(0.7758064f, decodeColor(4, 2, 0.5f))
                .append(0.7870968f, 2);

    // Same offsets as the enabled gradient, with slot 5 in place of slot 2 at both ends.
    initGradientColor (GRADIENT_BACKGROUND_DISABLED, 7)
                .append(0.08387097f, 5)
                .append(0.09677419f, decodeColor(5, 3, 0.5f))
                .append(0.10967742f, 3)
                .append(0.43709677f, decodeColor(3, 4, 0.5f))
                .append(0.7645161f, 4) 
                .append(0.7758064f, decodeColor(4, 5, 0.5f))
                .append(0.7870968f, 5);

    // Starts on slot 6, runs through 7 and 8, and ends on slot 2 like the enabled gradient.
    initGradientColor (GRADIENT_BACKGROUND_ENABLED_MOUSE_OVER, 7)
                .append(0.08387097f, 6)
                .append(0.09677419f, decodeColor(6, 7, 0.5f))
                .append(0.10967742f, 7)
                .append(0.43709677f, decodeColor(7, 8, 0.5f))
                .append(0.7645161f, 8) 
                .append(0.7758064f, decodeColor(8, 2, 0.5f))
                .append(0.7870968f, 2);

    // Keeps slot 2 at both ends but uses slots 9 and 10 in the middle.
    initGradientColor (GRADIENT_BACKGROUND_ENABLED_PRESSED, 7)
                .append(0.08387097f, 2)
                .append(0.09677419f, decodeColor(2, 9, 0.5f))
                .append(0.10967742f, 9)
                .append(0.43709677f, decodeColor(9, 10, 0.5f))
                .append(0.7645161f, 10) 
                .append(0.7758064f, decodeColor(10, 2, 0.5f))
                .append(0.7870968f, 2);
  }

  @Override
  public String getId() {
    return ID;
  }
}
