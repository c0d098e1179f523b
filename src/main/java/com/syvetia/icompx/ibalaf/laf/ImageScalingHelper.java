package com.syvetia.icompx.ibalaf.laf;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;

/**
 * Draws an image into a rectangle by nine parts: the insets cut the image and the rectangle into
 * corners, edges and a center; the corners keep their size, the edges and the center stretch.
 */
public final class ImageScalingHelper
{
    /**
     * How the parts between the insets fill the rectangle.
     */
    public enum PaintType
    {
        /** Edges and center are stretched to their destination size. */
        PAINT9_STRETCH
    }

    /** Paints all nine parts; else bit row * 3 + column of the mask, from the top left, paints a part. */
    public static final int PAINT_ALL = 512;

    /**
     * @param pGraphics where to paint
     * @param pX left of the destination rectangle
     * @param pY top of the destination rectangle
     * @param pWidth width of the destination rectangle
     * @param pHeight height of the destination rectangle
     * @param pImage the source image
     * @param pSrcInsets insets that cut the image
     * @param pDstInsets insets that cut the destination rectangle
     * @param pPaintType how the parts fill the rectangle
     * @param pMask the parts to paint, PAINT_ALL or an or of the part bits
     */
    public static void paint(Graphics2D pGraphics, int pX, int pY, int pWidth, int pHeight, Image pImage,
        Insets pSrcInsets, Insets pDstInsets, PaintType pPaintType, int pMask)
    {
        final int imgW = pImage.getWidth(null);
        final int imgH = pImage.getHeight(null);
        // Image.getWidth and getHeight return -1 while the size is still unknown; nothing is
        // painted then.
        if (imgW <= 0 || imgH <= 0)
        {
            return;
        }
        // column and row edges of the source and of the destination
        final int[] sx = {0, pSrcInsets.left, imgW - pSrcInsets.right, imgW};
        // Example: an image 30 wide with left and right insets of 5 gives columns 0, 5, 25, 30.
        final int[] sy = {0, pSrcInsets.top, imgH - pSrcInsets.bottom, imgH};
        // Example: pX 10, width 100, insets 5 and 5 give 10, 15, 105, 110; the middle 20 pixels
        // stretch to 90.
        final int[] dx = {pX, pX + pDstInsets.left, pX + pWidth - pDstInsets.right, pX + pWidth};
        final int[] dy = {pY, pY + pDstInsets.top, pY + pHeight - pDstInsets.bottom, pY + pHeight};
        for (int row = 0; row < 3; row++)
        {
            for (int col = 0; col < 3; col++)
            {
                // Bits run row by row: the center, row 1 and column 1, is bit 4, mask value 16.
                final int part = 1 << (row * 3 + col);
                // With the PAINT_ALL bit set, the part bits are ignored.
                if ((pMask & PAINT_ALL) == 0 && (pMask & part) == 0)
                {
                    continue;
                }
                // Parts that are empty on either side are skipped, e.g. insets wider than the
                // image; reversed corners would make drawImage flip the part.
                if (dx[col + 1] > dx[col] && dy[row + 1] > dy[row] && sx[col + 1] > sx[col] && sy[row + 1] > sy[row])
                {
                    // With a null observer, an image still loading is drawn as far as it is
                    // available, and no repaint follows.
                    pGraphics.drawImage(pImage, dx[col], dy[row], dx[col + 1], dy[row + 1],
                        sx[col], sy[row], sx[col + 1], sy[row + 1], null);
                }
            }
        }
    }

    private ImageScalingHelper()
    {
    }
}
