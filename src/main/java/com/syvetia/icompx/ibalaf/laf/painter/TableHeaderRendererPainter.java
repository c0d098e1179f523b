/*
 * Paints the background of table header cells, and the same look for panels and labels, as a
 * gradient with a border-colored strip along the bottom and right edges. Each of the three public
 * entry points runs initPainter. That sets the component and cache mode, sets the insets, canvas
 * size and mState through initState, and then calls prepare. For right-to-left components the
 * graphics are mirrored horizontally before painting. doPaint fills the two strips and the
 * gradient area, using the colors and five-stop gradient registered by initColors.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.plaf.synth.SynthConstants;
import javax.swing.plaf.synth.SynthContext;

public class TableHeaderRendererPainter extends AbstractRegionPainter {
  /**
   * Shared rectangle that each decodeRect method rewrites in place and returns.
   */
  private Rectangle2D rect = new Rectangle2D.Float(0,0,0,0);

  static final int BACKGROUND_DISABLED = 1;
  static final int BACKGROUND_ENABLED = 2;
  static final int BACKGROUND_FOCUSED = 3;
  static final int BACKGROUND_MOUSEOVER = 4;
  /**
   * Key for this painter's color slots; getId also returns it.
   */
  static final String ID = "TableHeaer";
  static final String GRADIENT_HEADER_ENABLED = "GradientHeaderEnabled";

  /**
   * Set by initState from the component flags.
   */
  private int mState;

  /**
   * The panel and label entry points below repeat this body exactly, so any change to the
   * mirroring has to be made in all three.
   */
  @Override
  public void paintTableHeaderBackground(SynthContext pContext, Graphics pGraphics,
                          int pX, int pY, int pWidth, int pHeight) {
    initPainter(pContext, BACKGROUND_ENABLED);
    if (pContext.getComponent().getComponentOrientation().isLeftToRight()) {
      paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
    } else {
      // Mirrors inside the bounds: x 0 goes to -pWidth, then pWidth, then pX + pWidth, and x =
      // pWidth ends at pX, so painting starts at the origin and the transform holds the offset.
      AffineTransform transform = new AffineTransform();
      transform.translate(pX, pY);
      transform.scale(-1, 1);
      transform.translate(-pWidth, 0);
      paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
    }
  }

  @Override
  public void paintPanelBackground(SynthContext pContext, Graphics pGraphics,
                          int pX, int pY, int pWidth, int pHeight) {
    initPainter(pContext, BACKGROUND_ENABLED);
    if (pContext.getComponent().getComponentOrientation().isLeftToRight()) {
      paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
    } else {

      AffineTransform transform = new AffineTransform();
      transform.translate(pX, pY);
      transform.scale(-1, 1);
      transform.translate(-pWidth, 0);
      paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
    }
  }

  @Override
  public void paintLabelBackground(SynthContext pContext, Graphics pGraphics,
                          int pX, int pY, int pWidth, int pHeight) {
    initPainter(pContext, BACKGROUND_ENABLED);
    if (pContext.getComponent().getComponentOrientation().isLeftToRight()) {
      paint1(pContext, pGraphics, pX, pY, pWidth, pHeight, null);
    } else {

      AffineTransform transform = new AffineTransform();
      transform.translate(pX, pY);
      transform.scale(-1, 1);
      transform.translate(-pWidth, 0);
      paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
    }
  }

  @Override
  protected void initPainter(SynthContext pContext, int pType) {
    initializeColorRepository(pContext);

    switch (pType) {
      case BACKGROUND_ENABLED:
        setComponent(pContext.getComponent());
        setCacheMode(CacheMode.NINE_SQUARE_SCALE);
        initState(pContext);
        prepare();
        break;
    }
  }

  @Override
  protected void doPaint(Graphics2D pGraphics2D, float pWidth, float pHeight,
                         Object[] pExtendedCacheKeys) {
    // Here prepare gets the actual paint size, in addition to the sizeless call in initPainter.
    prepare(pWidth, pHeight);
    paintBackgroundEnabled(pGraphics2D);
  }

  /**
   * Sets a 5-pixel inset on every side and a 22 by 20 canvas, then picks mState with disabled over
   * focused over mouse-over; the literals 1 to 4 are the BACKGROUND_ constant values, so a
   * focused, hovered header gets 3.
   */
  private void initState(SynthContext pContext) {
    int componentState = pContext.getComponentState();

    setInsets(new Insets(5, 5, 5, 5));
    setCanvasSize(new Dimension(22, 20));
    mState = 2;
    if ((componentState & SynthConstants.DISABLED) != 0) {
      mState = 1;
    }
    else if ((componentState & SynthConstants.FOCUSED) != 0) {
      mState = 3;
    }
    else if ((componentState & SynthConstants.MOUSE_OVER) != 0) {
      mState = 4;
    }

  }

  /**
   * Fills the bottom strip and then the right strip, both with border slot 6, and then the
   * remaining area with the gradient; the three rectangles meet at 2.8 without overlapping. Each
   * fill must happen before the next decode, because all three return the same rect object.
   */
  private void paintBackgroundEnabled(Graphics2D pGraphics) {
    rect = decodeRect1();
    pGraphics.setPaint(getColor(6));
    pGraphics.fill(rect);

    rect = decodeRect2();
    pGraphics.setPaint(getColor(6));
    pGraphics.fill(rect);

    rect = decodeRect3();
    pGraphics.setPaint(decodeDefaultGradient(rect, GRADIENT_HEADER_ENABLED));
    pGraphics.fill(rect);
  }      

  /**
   * Bottom strip spanning x 0 to 3 and y 2.8 to 3; each width and height is the difference of two
   * decoded edges.
   */
  private Rectangle2D decodeRect1() {
    rect.setRect(decodeX(0.0f), //x
                decodeY(2.8f), //y
                decodeX(3.0f)-decodeX(0.0f), //width
                decodeY(3.0f)-decodeY(2.8f)); //height
    return rect;
  }

  /**
   * Right strip from x 2.8 to 3, with y from 0 to 2.8 so it stops where the bottom strip begins.
   */
  private Rectangle2D decodeRect2() {
    rect.setRect(decodeX(2.8f), //x
                decodeY(0.0f), //y
                decodeX(3.0f)-decodeX(2.8f), //width
                decodeY(2.8f)-decodeY(0.0f)); //height
    return rect;
  }

  /**
   * Main area from 0 to 2.8 on both axes, which is what the two strips leave over.
   */
  private Rectangle2D decodeRect3() {
    rect.setRect(decodeX(0.0f), //x
                decodeY(0.0f), //y
                decodeX(2.8f)-decodeX(0.0f), //width
                decodeY(2.8f)-decodeY(0.0f)); //height
    return rect;
  }

  @Override
  protected void initColors(SynthContext pContext) {
    // The base color feeds slots 1 to 5; the separate border color is copied unchanged into slot
    // 6.
    Color c = (Color)pContext.getStyle().get(pContext, "tableHeader.baseColor");
    Color cb = (Color)pContext.getStyle().get(pContext, "tableHeader.borderColor");
    rederiveColor(getId(), 1, c, 0.43333328f, 0.016254514f, 0.031372547f, 0);
    rederiveColor(getId(), 2, c, 0.3888889f, 0.0077149034f, 0.058823526f, 0);
    rederiveColor(getId(), 3, c, 0.39999998f, 0.0165096f, 0.019607842f, 0);
    rederiveColor(getId(), 4, c, 0.42857146f, 0.026599716f, -0.035294116f, 0);
    rederiveColor(getId(), 5, c, 0.41666663f, 0.023285648f, -0.07058823f, 0);
    // Registered under a literal equal to ID, which is the key getId returns for the other slots.
    rederiveColor("TableHeaer", 6, cb, 0.0f, 0.0f, 0.0f, 0);
    // Five stops at 0, 0.1, 0.4, 0.7 and 0.9 step through slots 1 to 5 in order; the count passed
    // matches the number of appends.
    initGradientColor(GRADIENT_HEADER_ENABLED, 5)
                .append(0.0f, 1)
                .append(0.1f, 2)
                .append(0.4f, 3)
                .append(0.7f, 4)
                .append(0.9f, 5);
  }

  @Override
  public String getId() {
    return ID;
  }
}
