/*
 * Paints Synth regions by mapping coordinates encoded in the range 0..3 onto a nine-square grid
 * built from insets and a canvas size, either directly or through cached volatile images. The
 * Synth entry points paintBackground, paintForeground and paintBorder build an AffineTransform for
 * vertical or right-to-left orientation and hand it to paint1. paint1 applies it and calls the
 * final paint, which chooses direct drawing, fixed-size caching or nine-square caching; every path
 * ends in the subclass's doPaint. prepare must run before the decode methods, because they read
 * the band widths and scales that prepare fills in and that start at zero. Colors come from a
 * per-id PainterColorRepository obtained from ColorFactory, from UIManager, or from component
 * properties, and rederiveColor applies HSB and alpha offsets to them.
 */
package com.syvetia.icompx.ibalaf.laf.painter;

import com.syvetia.icompx.ibalaf.laf.ImageCache;
import com.syvetia.icompx.ibalaf.laf.ImageScalingHelper;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.VolatileImage;
import java.awt.print.PrinterGraphics;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.synth.SynthContext;
import javax.swing.plaf.synth.SynthPainter;

public abstract class AbstractRegionPainter extends SynthPainter implements Painter<JComponent>
{
    /**
     * NO_CACHING always calls doPaint on the caller's graphics. FIXED_SIZES caches one image at
     * the exact requested size and draws it 1:1. NINE_SQUARE_SCALE caches one image at canvas size
     * and stretches it to the target size through the insets.
     */
    protected enum CacheMode
    {
        NO_CACHING,
        FIXED_SIZES,
        NINE_SQUARE_SCALE
    }

    /**
     * Edges of the nine-square grid in canvas pixels. The zero default makes the whole canvas the
     * center band.
     */
    private Insets mInsets = new Insets(0, 0, 0, 0);
    private JComponent mComponent = null;
    /**
     * While this is null, decodeX and the anchor methods return their inputs unchanged, and
     * getCanvasSize falls back to the component size.
     */
    private Dimension mCanvasSize = null;
    private boolean mInverted = false;

    /**
     * Band sizes in target pixels, filled by prepare and read by decodeX, decodeY and the rect
     * helpers.
     */
    private float mLeftWidth = 0;
    private float mTopHeight = 0;
    private float mCenterWidth = 0;
    private float mCenterHeight = 0;
    private float mRightWidth = 0;
    private float mBottomHeight = 0;
    /**
     * Multipliers that decodeAnchorX and decodeAnchorY apply to pixel offsets in each band. In the
     * normal layout the edge bands use 1 and the center bands use the stretched size divided by
     * the canvas center size.
     */
    private float mLeftScale = 0;
    private float mTopScale = 0;
    private float mCenterHScale = 0;
    private float mCenterVScale = 0;
    private float mRightScale = 0;
    private float mBottomScale = 0;

    private String mBackgroundColor;
    private String mForegroundColor;

    private CacheMode mCacheMode = CacheMode.NO_CACHING;

    /**
     * Gradient stops and colors, set as a pair by setGradientColorArray.
     */
    protected Color[] mGredientColors;
    protected float[] mMidPoints;
    /**
     * Both limits default to unbounded and are only stored and returned by this class.
     */
    private double mMaxHorizontalScaleFactor = Double.POSITIVE_INFINITY;
    private double mMaxVerticalScaleFactor = Double.POSITIVE_INFINITY;

    public static final int PAINT_TYPE_FOREGROUND = 1;
    public static final int PAINT_TYPE_BACKGROUND = 2;
    public static final int PAINT_TYPE_BORDER = 3;
    public static final int PAINT_TYPE_ICON = 4;

    /**
     * Created lazily by initColorRepository. getColor, decodeColor by index, and the gradient
     * lookups by key all dereference it without a null check, so it must be initialized before
     * they run.
     */
    protected PainterColorRepository mPainterRepository = null;

    public AbstractRegionPainter()
    {
        super();
    }

    public abstract String getId();

    /**
     * Applies the optional transform, moves the origin to the offset, and paints at the given size
     * with the context's component. It then undoes the translation and the transform in reverse
     * order so the caller's Graphics is left as it was. A Graphics that is not a Graphics2D is
     * ignored.
     */
    protected void paint1(SynthContext pContext, Graphics pGraphics, int pOffsetX, int pOffsetY, int pWidth, int pHeight, AffineTransform transform)
    {
        if (pGraphics instanceof Graphics2D)
        {
            Graphics2D gfx = (Graphics2D)pGraphics;
            if (transform!=null)
            {
                gfx.transform(transform);
            }
            gfx.translate(pOffsetX, pOffsetY);
            paint(gfx, pContext.getComponent(), pWidth, pHeight);
            gfx.translate(-pOffsetX, -pOffsetY);
            if (transform!=null)
            {
                try
                {
                    gfx.transform(transform.createInverse());
                }catch (NoninvertibleTransformException e){}
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    protected void paintBackground(SynthContext pContext, Graphics pGraphics, int pOffsetX, int pOffsetY, int pWidth, int pHeight, int pOrientation)
    {
        Component c = pContext.getComponent();
        boolean ltr = c.getComponentOrientation().isLeftToRight();

        // Sliders are always painted left to right.
        if (pContext.getComponent() instanceof  JSlider)
        {
            ltr = true;
        }

        // The scale is applied after the rotation, so (x, y) becomes (-y, x) and then (y, x): a
        // transpose across the diagonal. For example (10, 3) maps to (3, 10). That is why the
        // offsets and the width and height are swapped, letting the painter draw a horizontal
        // shape that lands vertically.
        if (pOrientation==JSlider.VERTICAL && ltr)
        {
            AffineTransform transform = new AffineTransform();
            transform.scale(-1, 1);
            transform.rotate(Math.toRadians(90));

            paint1(pContext, pGraphics, pOffsetY, pOffsetX, pHeight, pWidth, transform);
        }
        else if (pOrientation == JSlider.VERTICAL)
        {
            // Right-to-left vertical case. Together with the later translate by pOffsetY, painter
            // point (x, y) lands at (pOffsetX + pWidth - y, pOffsetY + x). Painter origin (0, 0)
            // is therefore the top right corner of the target rectangle.
            AffineTransform transform = new AffineTransform();
            transform.rotate(Math.toRadians(90));
            transform.translate(0, -(pOffsetX + pWidth));

            paint1(pContext, pGraphics, pOffsetY, 0, pHeight, pWidth, transform);
        }
        else if (pOrientation == JSlider.HORIZONTAL && ltr)
        {
            paint1(pContext, pGraphics, pOffsetX, pOffsetY, pWidth, pHeight, null);
        }
        else
        {
            // Horizontal right-to-left mirror inside the target rectangle: (x, y) becomes
            // (pOffsetX + pWidth - x, pOffsetY + y). Painter x = 0 lands at pOffsetX + pWidth. The
            // offsets are already part of this transform, so paint1 receives 0, 0.
            AffineTransform transform = new AffineTransform();
            transform.translate(pOffsetX, pOffsetY);
            transform.scale(-1, 1);
            transform.translate(-pWidth, 0);

            paint1(pContext, pGraphics, 0, 0, pWidth, pHeight, transform);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void paintForeground(SynthContext pContext, Graphics pGraphics, int pOffsetX, int pOffsetY, int pWidth, int pHeight, int pOrientation)
    {

        Component c = pContext.getComponent();
        boolean ltr = c.getComponentOrientation().isLeftToRight();
        // Same vertical transforms as paintBackground, but there is no slider override, and the
        // horizontal case is never mirrored, so right-to-left horizontal regions paint
        // untransformed.
        if (pOrientation==JSlider.VERTICAL && ltr)
        {
            AffineTransform transform = new AffineTransform();
            transform.scale(-1, 1);
            transform.rotate(Math.toRadians(90));

            paint1(pContext, pGraphics, pOffsetY, pOffsetX, pHeight, pWidth, transform);
        }
        else if (pOrientation == JSlider.VERTICAL)
        {
            AffineTransform transform = new AffineTransform();
            transform.rotate(Math.toRadians(90));
            transform.translate(0, -(pOffsetX + pWidth));

            paint1(pContext, pGraphics, pOffsetY, 0, pHeight, pWidth, transform);
        }
        else
        {
            paint1(pContext, pGraphics, pOffsetX, pOffsetY, pWidth, pHeight, null);
        }
    }

    protected void paintBorder(SynthContext pContext, Graphics pGraphics, int pOffsetX, int pOffsetY, int pWidth, int pHeight, int pOrientation)
    {
        Component c = pContext.getComponent();
        boolean ltr = c.getComponentOrientation().isLeftToRight();
        // Same orientation handling as paintForeground: vertical regions are transposed or
        // rotated, and every horizontal region paints untransformed.
        if (pOrientation==JSlider.VERTICAL && ltr)
        {
            AffineTransform transform = new AffineTransform();
            transform.scale(-1, 1);
            transform.rotate(Math.toRadians(90));

            paint1(pContext, pGraphics, pOffsetY, pOffsetX, pHeight, pWidth, transform);
        }
        else if (pOrientation == JSlider.VERTICAL)
        {
            AffineTransform transform = new AffineTransform();
            transform.rotate(Math.toRadians(90));
            transform.translate(0, -(pOffsetX + pWidth));

            paint1(pContext, pGraphics, pOffsetY, 0, pHeight, pWidth, transform);
        }
        else
        {
            paint1(pContext, pGraphics, pOffsetX, pOffsetY, pWidth, pHeight, null);
        }
    }

    @Override
    public final void paint(Graphics2D pGraphics2D, JComponent pComponent, int pWidth, int pHeight)
    {
        // The extended keys are computed even for empty sizes, before the size check returns.
        Object[] extendedCacheKeys = getExtendedCacheKeys(pComponent);

        /* Nothing is painted for empty or negative sizes. */
        if (pWidth <= 0 || pHeight <=0)
        {
            return;
        }

        // Direct painting is used when caching is off, when ImageCache rejects the size, or when
        // the target is a printer. The cached paths only run with positive sizes.
        if (mCacheMode == CacheMode.NO_CACHING
                || !ImageCache.getInstance().isImageCachable(pWidth, pHeight)
                || pGraphics2D instanceof PrinterGraphics)   // If we are printing, we don't want to use a cached copy
        {                                                   // of the image as the resolution may not be sufficient.
            doPaint(pGraphics2D, pWidth, pHeight, extendedCacheKeys);
        }
        else
        {
            if (mCacheMode == CacheMode.FIXED_SIZES)
            {
                paintWithFixedSizeCaching(pGraphics2D, pWidth, pHeight, extendedCacheKeys);
            }
            else
            {
                paintWith9SquareCaching(pGraphics2D, pWidth, pHeight, extendedCacheKeys);
            }
        }
    }

    /**
     * Renders a single image at canvas size, then stretches it onto pWidth x pHeight with
     * nine-square scaling. The source insets are the painter insets.
     */
    private void paintWith9SquareCaching(Graphics2D pGraphics2D, int pWidth, int pHeight, Object[] pExtendedCacheKeys)
    {
        Dimension canvas = getCanvasSize();
        Insets insets = getInsets();

        VolatileImage img = getImage(pGraphics2D.getDeviceConfiguration(), canvas.width, canvas.height, pExtendedCacheKeys);
        if (img != null)
        {
            Insets dstInsets;
            if (isInverted())
            {
                // When inverted, the destination insets split the extra space evenly so the center
                // keeps its canvas size. Example: canvas width 20 with left and right insets 4
                // gives a center of 12; with pWidth 100, leftRight is (100 - 12) / 2 = 44. Integer
                // division drops an odd pixel.
                int leftRight = (pWidth - (canvas.width - (insets.left + insets.right))) / 2;
                int topBottom = (pHeight - (canvas.height - (insets.top + insets.bottom))) / 2;

                dstInsets = new Insets(topBottom, leftRight, topBottom, leftRight);
            }
            else
            {
                dstInsets = insets;
            }

            // Bilinear interpolation is used only for the stretch. The previous hint is restored
            // afterwards, and nearest neighbor stands in when no hint was set before.
            Object oldScaleingHints = pGraphics2D.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
            pGraphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            ImageScalingHelper.paint(pGraphics2D, 0, 0, pWidth, pHeight, img, insets, dstInsets, ImageScalingHelper.PaintType.PAINT9_STRETCH, ImageScalingHelper.PAINT_ALL);
            pGraphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, oldScaleingHints != null ? oldScaleingHints : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        }
        else
        {
            // Without a usable cached image, the painter draws directly at the requested size.
            doPaint(pGraphics2D, pWidth, pHeight, pExtendedCacheKeys);
        }
    }

    /**
     * The cached image has exactly the requested size, so it is drawn at the origin with no
     * scaling.
     */
    private void paintWithFixedSizeCaching(Graphics2D pGraphics2D, int pWidth, int pHeight, Object[] extendedCacheKeys)
    {
        VolatileImage img = getImage(pGraphics2D.getDeviceConfiguration(), pWidth, pHeight, extendedCacheKeys);
        if (img != null)
        {
            pGraphics2D.drawImage(img, 0, 0, null);
        }
        else
        {
            doPaint(pGraphics2D, pWidth, pHeight, extendedCacheKeys);
        }
    }

    /**
     * Returns a volatile image holding this painter's rendering at the given size. It is looked up
     * in ImageCache by configuration, size, this painter and the extended keys, and is re-rendered
     * when it is missing, incompatible or restored.
     */
    private VolatileImage getImage(GraphicsConfiguration pConfig, int pWidth, int pHeight, Object[] pExtendedCacheKeys)
    {
        // get all application images
        ImageCache imageCache = ImageCache.getInstance();

        // look up the image by size
        VolatileImage buffer = (VolatileImage)imageCache.getImage(pConfig, pWidth, pHeight, this, pExtendedCacheKeys);

        // Bounds how many times rendering is repeated when the volatile contents are lost.
        int renderCounter = 0;
        do
        {
            // if the image doesn't exist or the image width doesn't match the
            // component width or the image height doesn't match component height,
            // then recreate the image
            int bufferStatus = VolatileImage.IMAGE_INCOMPATIBLE;
            // A missing buffer is treated as incompatible so that it gets created below.
            if (buffer != null)
            {
                bufferStatus = buffer.validate(pConfig);
            }
            // A buffer that validates as OK keeps its cached pixels and is not repainted.
            if (bufferStatus == VolatileImage.IMAGE_INCOMPATIBLE || bufferStatus == VolatileImage.IMAGE_RESTORED)
            {
                // A new buffer is created only when there is none, its size differs, or it is
                // incompatible with the configuration. The old one is flushed first, and the new
                // one is stored back into the cache.
                if (buffer == null ||
                    buffer.getWidth() != pWidth ||
                    buffer.getHeight() != pHeight ||
                    bufferStatus == VolatileImage.IMAGE_INCOMPATIBLE)
                {
                    if (buffer != null)
                    {
                        buffer.flush();
                        buffer = null;
                    }

                    buffer = pConfig.createCompatibleVolatileImage(pWidth, pHeight, Transparency.TRANSLUCENT);
                    imageCache.setImage(buffer, pConfig, pWidth, pHeight, this, pExtendedCacheKeys);
                }

                // kick off the creation of a buffer image
                Graphics2D bg = buffer.createGraphics();
                // A reused buffer still holds earlier pixels, so it is cleared to transparent
                // before drawing resumes in normal SrcOver mode. configureGraphics switches
                // antialiasing on for cached renders only.
                bg.setComposite(AlphaComposite.Clear);
                bg.fillRect(0, 0, pWidth, pHeight);
                bg.setComposite(AlphaComposite.SrcOver);
                configureGraphics(bg);
                doPaint(bg, pWidth, pHeight, pExtendedCacheKeys);
                bg.dispose();
            }
        } while (buffer.contentsLost() && renderCounter++ < 3);

        if (renderCounter == 3)
        {
            return null;
        }

        return buffer;
    }

    /**
     * Subclasses receive one of the paint-type codes as an int.
     */
    protected abstract void initPainter(SynthContext pContext, int pPaintType);

    /**
     * Draws into a coordinate space whose origin is the region's top left corner, at the given
     * float size. The extended keys are the same ones used for cache lookup.
     */
    protected abstract void doPaint(Graphics2D pGraphics, float pWidth, float pHeight, Object[] pExtendedCacheKeys);

    /**
     * Uses the component's current size, so mComponent must be set.
     */
    protected void prepare()
    {
        float w = (float) getComponentSize().width;
        float h = (float) getComponentSize().height;
        prepare(w, h);
    }

    /**
     * Fills the band sizes and scales that the decode methods read, for a target of pWidth x
     * pHeight.
     */
    protected void prepare(float pWidth, float pHeight)
    {
        float width = pWidth;
        float height = pHeight;

        /* Review inverted offsets, sizes and scales for set image and dynamic insets */
        if (mInverted)
        {
            // In the inverted layout the center bands keep their canvas size, and the leftover
            // space is shared between the edges in the ratio of the insets. Example: canvas width
            // 20 with insets 4 and 6 gives a center of 10; with pWidth 50, the remaining 40
            // becomes left 16 and right 24.
            width = (float) getCanvasSize().width;
            height = (float) getCanvasSize().height;

            float available = (float) mInsets.left + (float) mInsets.right;
            float aPercent = mInsets.left / available;
            float bPercent = mInsets.right / available;

            available = (float) mInsets.top + (float) mInsets.bottom;
            float cPercent = mInsets.top / available;
            float dPercent = mInsets.bottom / available;

            mCenterWidth = width - mInsets.left - mInsets.right;
            float availableSpace = pWidth - mCenterWidth;
            mLeftWidth = availableSpace * aPercent;
            mRightWidth = availableSpace * bPercent;

            mCenterHeight = height - mInsets.top - mInsets.bottom;
            availableSpace = pHeight - mCenterHeight;
            mTopHeight = availableSpace * cPercent;
            mBottomHeight = availableSpace * dPercent;
        }
        else
        /* Calculate bounds, sizes and scales for normal set dynamic insets */
        {

            // In the normal layout the edges keep their inset size and the center takes the rest.
            // Example: canvas 20 with insets 4 and 4 and width 100 gives a center of 92 and
            // mCenterHScale 92 / 12, about 7.67.
            mLeftWidth = mInsets.left;
            mRightWidth = mInsets.right;
            mCenterWidth = width - mLeftWidth - mRightWidth;

            mTopHeight = mInsets.top;
            mBottomHeight = mInsets.bottom;
            mCenterHeight = height - mTopHeight - mBottomHeight;

            mLeftScale = 1;
            mRightScale = 1;
            mCenterHScale = mCenterWidth / (float) (getCanvasSize().width - mLeftWidth - mRightWidth);

            mTopScale = 1;
            mBottomScale = 1;
            mCenterVScale = mCenterHeight / (float) (getCanvasSize().height - mTopHeight - mBottomHeight);
        }
    }

    /**
     * Maps an encoded x to pixels. 0..1 covers the left band, 1..2 the center and 2..3 the right.
     * Example: left 4 and center 92 put 1.5 at 0.5 * 92 + 4 = 50. The bands meet at 1 and 2, so
     * the mapping is continuous. Values outside 0..3, including NaN, always throw AssertionError.
     */
    public final float decodeX(float pX)
    {
        if (mCanvasSize == null)
        {
            return pX;
        }

        if (pX >= 0 && pX <= 1)
        {
            return pX * mLeftWidth;
        }
        else if (pX > 1 && pX < 2)
        {
            return (pX - 1) * mCenterWidth + mLeftWidth;
        }
        else if (pX >= 2 && pX <= 3)
        {
            return (pX - 2) * mRightWidth + mLeftWidth + mCenterWidth;
        }

        throw new AssertionError("Invalid x");
    }

    /**
     * Vertical counterpart of decodeX over the top, center and bottom bands. It has no null-canvas
     * shortcut.
     */
    public final float decodeY(float pY)
    {
        if (pY >= 0 && pY <= 1)
        {
            return pY * mTopHeight;
        }
        else if (pY > 1 && pY < 2)
        {
            return (pY - 1) * mCenterHeight + mTopHeight;
        }
        else if (pY >= 2 && pY <= 3)
        {
            return (pY - 2) * mBottomHeight + mTopHeight + mCenterHeight;
        }

        throw new AssertionError("Invalid y");
    }

    /**
     * Decodes pX and then adds a pixel offset scaled by the band it falls in. Example: pX 1.5 with
     * pDx 2 and a center scale of 7.67 adds about 15.3 pixels. Edge bands use their own scale.
     */
    protected final float decodeAnchorX(float pX, float pDx)
    {
        if (mCanvasSize == null)
        {
            return pX + pDx;
        }

        if (pX >= 0 && pX <= 1)
        {
            return decodeX(pX) + pDx * mLeftScale;
        }
        else if (pX > 1 && pX < 2)
        {
            return decodeX(pX) + pDx * mCenterHScale;
        }
        else if (pX >= 2 && pX <= 3)
        {
            return decodeX(pX) + pDx * mRightScale;
        }

        throw new AssertionError("Invalid x");
    }

    protected final float decodeAnchorY(float pY, float pDy)
    {
        if (mCanvasSize == null)
        {
            return pY + pDy;
        }

        if (pY >= 0 && pY <= 1)
        {
            return decodeY(pY) + pDy * mTopScale;
        }
        else if (pY > 1 && pY < 2)
        {
            return decodeY(pY) + pDy * mCenterVScale;
        }
        else if (pY >= 2 && pY <= 3)
        {
            return decodeY(pY) + pDy * mBottomScale;
        }

        throw new AssertionError("Invalid y");
    }

    /**
     * Both corners are decoded, and the width and height are the differences between them, so
     * corners given in reverse order produce a negative size.
     */
    protected Rectangle2D decodeRect(float pX1, float pY1, float pX2, float pY2)
    {
        Rectangle2D rect = new Rectangle2D.Float(0, 0, 0, 0);
        rect.setRect(decodeX(pX1), decodeY(pY1), decodeX(pX2) - decodeX(pX1), decodeY(pY2) - decodeY(pY1));
        return rect;
    }

    /**
     * Only the corners are decoded; the arc width and height are used as plain pixels.
     */
    protected RoundRectangle2D decodeRoundRect(float pX1, float pY1, float pX2, float pY2,
                                               float pArcWidth, float pArcHeight)
    {
        RoundRectangle2D roundRect = new RoundRectangle2D.Float(0, 0, 0, 0, 0, 0);
        roundRect.setRoundRect(decodeX(pX1), decodeY(pY1), decodeX(pX2) - decodeX(pX1), decodeY(pY2) - decodeY(pY1), pArcWidth, pArcHeight);
        return roundRect;
    }

    /**
     * Get component color.
     */
    protected final Color getComponentColor(JComponent pComponent, String pProperty, int pDefaultColorIndex, float pHueOffset, float pSaturationOffset, float pBrightnessOffset, int pAlphaOffset)
    {
        // Looks up the default by its repository index, so the repository must already exist.
        Color defaultColor = mPainterRepository.getColor(pDefaultColorIndex);
        return getComponentColor(pComponent, pProperty, defaultColor, pHueOffset, pSaturationOffset, pBrightnessOffset, pAlphaOffset);
    }

    /*
     * Get component color. If a non-UIResource color is defined in the component property return it
     * offset by provided H,S,B and ALPHA values, otherwise return the default color.
     */
    protected final Color getComponentColor(JComponent pComponent, String pProperty, Color pDefaultColor, float pHueOffset, float pSaturationOffset, float pBrightnessOffset, int pAlphaOffset)
    {
        // Colors marked UIResource were installed by the look and feel, so they fall back to the
        // painter default. Only colors set explicitly on the component win, and those get the HSB
        // and alpha offsets.
        Color color = getComponentColor(pComponent, pProperty);
        if (color != null && !(color instanceof UIResource))
        {
               // Do not rederive if HSBA offsets are 0
                if (pHueOffset == 0.0f &&
                        pSaturationOffset == 0.0f &&
                        pBrightnessOffset == 0.0f &&
                        pAlphaOffset == 0)
                {
                    return color;
                }
                else
                {
                    return rederiveColor(color, pHueOffset, pSaturationOffset, pBrightnessOffset, pAlphaOffset);
                }
        }
        return pDefaultColor;
    }

    /**
     * Get component color.
     */
    protected final Color getComponentColor(JComponent pComponent, String pProperty, Color pDefaultColor)
    {
        return getComponentColor(pComponent, pProperty, pDefaultColor, 0.0f, 0.0f, 0.0f, 0);
    }


    /**
     * Get the color from a known color, a getter or a client property of the component.
     */
    protected Color getComponentColor(JComponent pComponent, String pProperty)
    {
        // Known properties use the matching getter. Any other name is mapped to a getter by
        // capitalizing its first letter, for example caretColor to getCaretColor, and called by
        // reflection. A missing method, or a return value that is not a Color, is swallowed. A
        // client property of that name is tried next. A null component yields null.
        Color color = null;

        if (pComponent != null)
        {
            if ("background".equals(pProperty))
            {
                color = pComponent.getBackground();
            }
            else if ("foreground".equals(pProperty))
            {
                color = pComponent.getForeground();
            }
            else if ((pComponent instanceof JList) && "selectionForeground".equals(pProperty))
            {
                color = ((JList)pComponent).getSelectionForeground();
            }
            else if ((pComponent instanceof JList) && "selectionBackground".equals(pProperty))
            {
                color = ((JList)pComponent).getSelectionBackground();
            }
            else if ((pComponent instanceof JTable) && "selectionForeground".equals(pProperty))
            {
                color = ((JTable)pComponent).getSelectionForeground();
            }
            else if ((pComponent instanceof JTable) && "selectionBackground".equals(pProperty))
            {
                color = ((JTable)pComponent).getSelectionBackground();
            }
            else
            {
                String s = "get" + Character.toUpperCase(pProperty.charAt(0)) + pProperty.substring(1);
                try
                {
                    Method method = pComponent.getClass().getMethod(s);
                    color = (Color)method.invoke(pComponent);
                }
                catch (Exception pE)
                {
                    // do nothing
                }

                if (color == null)
                {
                    Object value = pComponent.getClientProperty(pProperty);
                    if (value instanceof Color)
                    {
                        color = (Color)value;
                    }
                }
            }
        }

        return color;
    }

    /**
     * Derive a color from a source color by applying hue, saturation, brightness and alpha modifiers.
     * @param pSrc source color
     * @param pHoffset percentage modifier to apply to hue
     * @param pSoffset percentage modifier to apply to saturation
     * @param pBoffset percentage modifier to apply to brightness
     * @param pAoffset integer (0-255) modifier to apply to alpha
     */
    public Color rederiveColor(Color pSrc, float pHoffset, float pSoffset, float pBoffset, int pAoffset)
    {
        // Converts to HSB, adds the offsets and clamps each channel to 0..1. Hue is clamped rather
        // than wrapped, so 0.9 plus 0.2 gives 1.0, not 0.1. Alpha is added and clamped to 0..255,
        // for example 200 plus 100 gives 255.
        int rgbvalue = 0;
        int alpha = 255;

        if (pSrc != null)
        {
            float[] tmp = Color.RGBtoHSB(pSrc.getRed(), pSrc.getGreen(), pSrc.getBlue(), null);
            tmp[0] = clamp(tmp[0] + pHoffset);
            tmp[1] = clamp(tmp[1] + pSoffset);
            tmp[2] = clamp(tmp[2] + pBoffset);

            alpha = clamp(pSrc.getAlpha() + pAoffset);
            
            // mask out alpha from HSBtoRGB
            rgbvalue = (Color.HSBtoRGB(tmp[0], tmp[1], tmp[2]) & 0x00ffffff) | (alpha << 24);            
        }
        else
        {
            // With no source color, the offsets act as absolute HSB and alpha values.
            float[] tmp = new float[3];
            tmp[0] = clamp(pHoffset);
            tmp[1] = clamp(pSoffset);
            tmp[2] = clamp(pBoffset);

            alpha = clamp(pAoffset);

            // mask out alpha from HSBtoRGB
            rgbvalue = (Color.HSBtoRGB(tmp[0], tmp[1], tmp[2]) & 0x00ffffff) | (alpha << 24);            
        }

        return new Color(rgbvalue, true);
    }

    /**
     * Return a {@link PainterColorRepository} color.
    * @param pIndex index of the color defined in the {@link PainterColorRepository}
    * @param pHoffset percentage modifier to apply to hue
    * @param pSoffset percentage modifier to apply to saturation
    * @param pBoffset percentage modifier to apply to brightness
    * @param pAoffset integer (0-255) modifier to apply to alpha
    */
    public Color rederiveColor(int pIndex, Color pSrc, float pHoffset, float pSoffset, float pBoffset, int pAoffset)
    {
        // Uses this painter's own id as the ColorFactory key.
        return rederiveColor(getId(), pIndex, pSrc, pHoffset, pSoffset, pBoffset, pAoffset);
    }

    /**
    * Return a {@link PainterColorRepository} color for a specific painter ID.
    * @param pPainterKey painter ID string
    * @param pIndex index of the color defined in the {@link PainterColorRepository}
    * @param pHoffset percentage modifier to apply to hue
    * @param pSoffset percentage modifier to apply to saturation
    * @param pBoffset percentage modifier to apply to brightness
    * @param pAoffset integer (0-255) modifier to apply to alpha
    */
    public Color rederiveColor(String pPainterKey, int pIndex, Color pSrc, float pHoffset, float pSoffset, float pBoffset, int pAoffset)
    {
        return ColorFactory.getInstance().rederivePainterColor(pPainterKey, pIndex, pSrc, pHoffset, pSoffset, pBoffset, pAoffset);
    }

    /**
     * Create an array of gradient colors for current painter.
     * @param pGradientKey key
     * @param pSize size of the array
     */
    public GradientColor initGradientColor(String pGradientKey, int pSize)
    {
        // Returns null until the color repository has been initialized.
        if (mPainterRepository == null)
        {
            return null;
        }
        return mPainterRepository.addGradientColor(pGradientKey, pSize);
    }

    /**
     * Create an array of gradient colors for current painter.
     * @param pGradientKey key
     * @param pSize size of the array
     * @param pIsRefreshed indicate if array should be refreshed
     * if it is already defined
     */
    public GradientColor initGradientColor(String pGradientKey, int pSize, boolean pIsRefreshed)
    {
        if (mPainterRepository == null)
        {
            return null;
        }
        return mPainterRepository.addGradientColor(pGradientKey, pSize, pIsRefreshed);
    }

    /**
     * Get array of gradient colors for current painter.
     * @param pGradientKey key
     */
    public GradientColor getGradientColor(String pGradientKey)
    {
        if (mPainterRepository == null)
        {
            return null;
        }
        return mPainterRepository.getGradientColor(pGradientKey);
    }

    /**
     * Decode color with hue, saturation, brightness, alpha modifiers.
     * Falls back to the "ibaColorBase" color if no color is set for the key.
     * @param pKey UIManager color key
     * @param pHOffset percentage modifier to apply to hue
     * @param pSOffset percentage modifier to apply to saturation
     * @param pBOffset percentage modifier to apply to brightness
     * @param pAOffset integer (0-255) modifier to apply to alpha
     */
    protected final Color decodeColor(String pKey, float pHOffset, float pSOffset, float pBOffset, int pAOffset)
    {
        // The fallback key ibaColorBase is read if pKey has no color. If that key is empty too,
        // rederiveColor gets null and treats the offsets as absolute HSB and alpha values.
        Color color = (Color)UIManager.get(pKey);
        if (color != null)
        {
            return rederiveColor(color, pHOffset, pSOffset, pBOffset, pAOffset);
        }
        return rederiveColor((Color)UIManager.get("ibaColorBase"), pHOffset, pSOffset, pBOffset, pAOffset);
    }

    /**
     * Interpolates between the two specified repository colors by the given amount.
     */
    protected final Color decodeColor(int pColorIndex1, int pColorIndex2, float pMidPoint)
    {
        // Both colors come from the repository by index, so the repository must be initialized.
        Color pColor1 = mPainterRepository.getColor(pColorIndex1);
        Color pColor2 = mPainterRepository.getColor(pColorIndex2);
        return new Color(deriveARGB(pColor1, pColor2, pMidPoint), true);
    }

    /**
     * Interpolates between the two specified colors by the given amount.
     */
    protected final Color decodeColor(Color pColor1, Color pColor2, float pMidPoint)
    {
        return new Color(deriveARGB(pColor1, pColor2, pMidPoint), true);
    }

    /**
     * Interpolates between the two specified colors by the given amount.
     */
    static int deriveARGB(Color pColor1, Color pColor2, float pMidPoint)
    {
        // Each channel is interpolated linearly and rounded by adding 0.5 before the int cast,
        // which truncates toward zero. Red 100 to 200 at 0.25 gives 100 + 25 = 125, but 200 to 100
        // at 0.25 gives 200 + (int)(-24.5) = 176.
        int r = pColor1.getRed() + (int)((pColor2.getRed() - pColor1.getRed()) * pMidPoint + 0.5f);
        int g = pColor1.getGreen() + (int)((pColor2.getGreen() - pColor1.getGreen()) * pMidPoint + 0.5f);
        int b = pColor1.getBlue() + (int)((pColor2.getBlue() - pColor1.getBlue()) * pMidPoint + 0.5f);
        int a = pColor1.getAlpha() + (int)((pColor2.getAlpha() - pColor1.getAlpha()) * pMidPoint + 0.5f);
        // Each channel keeps only its low 8 bits, so midpoints outside 0..1 wrap rather than
        // clamp, for example 300 becomes 44.
        return ((a & 0xFF) << 24) |
                       ((r & 0xFF) << 16) |
                       ((g & 0xFF) << 8)  |
                       ((b & 0xFF));
    }

    /**
     * Clamp float to absolute range of [0...1] and return the clamped value.
     * @param pValue
     */
    public float clamp(float pValue)
    {
        // NaN fails both comparisons and is returned unchanged.
        float value = pValue;
        if (pValue < 0)
        {
            value  = 0;
        }
        else if (pValue > 1)
        {
            value  = 1;
        }
        return value;
    }

    /**
     * Clamp integer to absolute range of [0..255] and return the clamped value.
     * @param pValue
     */
    public int clamp(int pValue)
    {
        int value  = pValue;
        if (pValue < 0)
        {
            value  = 0;
        }
        else if (pValue > 255)
        {
            value  = 255;
        }
        return value;
    }

    /**
     * Sets the rendering hints for the graphics configuration.
     * @param pGraphics the graphics context
     */
    protected void configureGraphics(Graphics2D pGraphics)
    {
        // Only the buffers rendered in getImage get this. Direct painting keeps the caller's
        // hints.
        pGraphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    /**
     * Null keys the cached image by configuration, size and painter alone. Subclasses return extra
     * values when the rendering depends on other component state.
     */
    protected Object[] getExtendedCacheKeys(JComponent pComponent)
    {
        return null;
    }

    /**
     * The start and end points are fractions of the shape's bounding box. Example: bounds (10, 20,
     * 40, 30) with the default 0.5,0 to 0.5,1 gives a vertical gradient from (30, 20) to (30, 50).
     */
    protected Paint decodeGradient(Shape pShape, float pX1, float pY1, float pX2, float pY2, float[] pMidpoints, Color[] pColors)
    {
        Rectangle2D bounds = pShape.getBounds2D();
        float x = (float)bounds.getX();
        float y = (float)bounds.getY();
        float w = (float)bounds.getWidth();
        float h = (float)bounds.getHeight();
        return decodeLinearGradient(pX1 * w + x, pY1 * h + y, pX2 * w + x, pY2 * h + y, pMidpoints, pColors);
    }

    protected Paint decodeGradient(Shape pShape, float pX1, float pY1, float pX2, float pY2, String pGradientColorKey)
    {
        // Requires the repository and a gradient stored under the key; neither is checked for
        // null.
        GradientColor gradient = mPainterRepository.getGradientColor(pGradientColorKey);
        return decodeGradient(pShape, pX1, pY1, pX2, pY2, gradient.getMidPoints(), gradient.getColors());
    }

    protected Paint decodeDefaultGradient(Shape pShape, String pGradientColorKey)
    {
        return decodeDefaultGradient(pShape, mPainterRepository.getGradientColor(pGradientColorKey));
    }

    protected Paint decodeDefaultGradient(Shape pShape, GradientColor pGradientColor)
    {
        return decodeDefaultGradient(pShape, pGradientColor.getMidPoints(), pGradientColor.getColors());
    }

    /**
     * Top-to-bottom gradient through the horizontal middle of the bounds.
     */
    protected Paint decodeDefaultGradient(Shape pShape, float[] pMidpoints, Color[] pColors)
    {
        return decodeGradient(pShape, 0.5f, 0.0f, 0.5f, 1.0f, pMidpoints, pColors);
    }

    /**
     * Left-to-right gradient through the vertical middle of the bounds.
     */
    protected Paint decodeHorizontalGradient(Shape pShape, float[] pMidpoints, Color[] pColors)
    {
        return decodeGradient(pShape, 0.0f, 0.5f, 1.0f, 0.5f, pMidpoints, pColors);
    }

    protected LinearGradientPaint decodeLinearGradient(float pX1, float pY1, float pX2, float pY2, String pGradientColorKey)
    {
        GradientColor gradient = mPainterRepository.getGradientColor(pGradientColorKey);
        return decodeLinearGradient(pX1, pY1, pX2, pY2, gradient.getMidPoints(), gradient.getColors());
    }

    protected LinearGradientPaint decodeLinearGradient(float pX1, float pY1, float pX2, float pY2, float[] pMidpoints, Color[] pColors)
    {
        // LinearGradientPaint rejects identical start and end points, so a zero-length gradient is
        // lengthened slightly in y.
        if (Float.floatToRawIntBits(pX1) == Float.floatToRawIntBits(pX2) &&
            Float.floatToRawIntBits(pY1) == Float.floatToRawIntBits(pY2))
        {
            pY2 = pY2 + 0.00001f;
        }
        return new LinearGradientPaint(pX1, pY1, pX2, pY2, pMidpoints, pColors);
    }

    public static final RadialGradientPaint decodeRadialGradient(float pX, float pY, float pR, float[] pMidpoints, Color[] pColors)
    {
        // RadialGradientPaint requires a positive radius, so a zero radius is replaced by a tiny
        // one.
        if (Float.floatToRawIntBits(pR) == 0)
        {
            pR = 0.00001f;
        }
        return new RadialGradientPaint(pX, pY, pR, pMidpoints, pColors);
    }

    protected Paint decodeRadialGradient(Shape pShape, float[] pMidpoints, Color[] pColors)
    {
        Rectangle2D bounds = pShape.getBounds2D();
        float x = (float)bounds.getX();
        float y = (float)bounds.getY();
        float w = (float)bounds.getWidth();
        float h = (float)bounds.getHeight();
        // Centered on the bounds, with a radius of 1.6 times the width. Bounds (0, 0, 50, 20) give
        // center (25, 10) and radius 80.
        return decodeRadialGradient(0.5f * w + x, 0.5f * h + y, 1.6f * w, pMidpoints, pColors);
    }

    protected Paint decodeRadialGradient(Shape pShape, String pGradientColorKey)
    {
        GradientColor gradient = mPainterRepository.getGradientColor(pGradientColorKey);
        return decodeRadialGradient(pShape, gradient.getMidPoints(), gradient.getColors());
    }

    public boolean isInverted()
    {
        return mInverted;
    }

    public void setInverted(boolean pInverted)
    {
        mInverted = pInverted;
    }

    /**
     * Returns the live Insets object, so changing its fields changes this painter's grid directly.
     */
    public Insets getInsets()
    {
        return mInsets;
    }

    public void setInsets(Insets pInsets)
    {
        mInsets = pInsets;
    }

    /**
     * Sets custom image insets.
     * @param pInsets insets for the image
     */
    public void setmInsets(Insets pInsets)
    {
        mInsets = pInsets;
    }

    public JComponent getComponent()
    {
        return mComponent;
    }

    public void setComponent(JComponent pComponent)
    {
        mComponent = pComponent;
    }

    public void setCanvasSize(Dimension pSize)
    {
        mCanvasSize = pSize;
    }

    public Dimension getCanvasSize()
    {
        // Falls back to the component size when no canvas is set, which needs mComponent.
        return mCanvasSize != null ? mCanvasSize : mComponent.getSize();
    }

    public Dimension getComponentSize()
    {
        return mComponent.getSize();
    }

    public CacheMode getCacheMode()
    {
        return mCacheMode;
    }

    public void setCacheMode(CacheMode pCacheMode)
    {
        mCacheMode = pCacheMode;
    }

    public String getBackgroundColor()
    {
        return mBackgroundColor;
    }

    public void setBackgroundColor(String pBackgroundColor)
    {
        mBackgroundColor = pBackgroundColor;
    }

    public String getForegroundColor()
    {
        return mForegroundColor;
    }

    public void setForegroundColor(String pForegroundColor)
    {
        mForegroundColor = pForegroundColor;
    }

    public void setGradientColorArray(float[] pMidPoints, Color[] pColors)
    {
        mMidPoints = pMidPoints;
        mGredientColors = pColors;
    }

    public float[] getMidPoints()
    {
        return mMidPoints;
    }

    public Color[] getGredientColors()
    {
        return mGredientColors;
    }

    public double getMaxHorizontalScaleFactor()
    {
        return mMaxHorizontalScaleFactor;
    }

    public void setMaxHorizontalScaleFactor(double pMaxHorizontalScaleFactor)
    {
        mMaxHorizontalScaleFactor = pMaxHorizontalScaleFactor;
    }

    public double getMaxVerticalScaleFactor()
    {
        return mMaxVerticalScaleFactor;
    }

    public void setMaxVerticalScaleFactor(double pMaxVerticalScaleFactor)
    {
        mMaxVerticalScaleFactor = pMaxVerticalScaleFactor;
    }

    /**
     * Runs initColors only while the repository is not yet marked done, then marks it done. The
     * flag lives in the repository, not in this painter.
     */
    protected void initializeColorRepository(SynthContext pContext)
    {
        if (!initColorRepository())
        {
            initColors(pContext);
            mPainterRepository.setCachedDone(true);
        }

    }

    /**
     * Fetches the repository for getId on first use, then reports whether its colors are already
     * set up.
     */
    protected boolean initColorRepository()
    {
        if (mPainterRepository == null)
        {
            mPainterRepository = ColorFactory.getInstance().initColorRepository(getId());
        }
        return mPainterRepository.isCachedDone();
    }

    protected abstract void initColors(SynthContext pContext);

    protected Color getColor(int pIndex)
    {
        return mPainterRepository.getColor(pIndex);
    }

    /**
     * Keeps the repository color's RGB and replaces its alpha. pAlpha must be within 0..255, or
     * the Color constructor throws IllegalArgumentException.
     */
    protected Color getColor(int pIndex, int pAlpha)
    {
       Color color = mPainterRepository.getColor(pIndex);
       return new Color(color.getRed(), color.getGreen(),
                        color.getBlue(), pAlpha);
    }
}
