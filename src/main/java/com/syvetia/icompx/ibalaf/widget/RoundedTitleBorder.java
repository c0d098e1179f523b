/*
 * Draws a rounded border with a filled title header across its top, on top of the shaded rounded
 * outline that RoundedBorder draws. The top inset is widened to the header height, which comes
 * from font metrics, so content starts below the header. Painting renders the header into an
 * off-screen image, copies it onto the component, has the superclass draw the outline over it, and
 * then draws the title text. Header colors are read again from UIManager on each paint, and the
 * font color is read once at construction.
 */
package com.syvetia.icompx.ibalaf.widget;

import com.syvetia.icompx.ibalaf.laf.UIPaintUtilities;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;

public class RoundedTitleBorder extends RoundedBorder {

    public RoundedTitleBorder(String pTitle) {
    	this(pTitle, null);
    }
    
    /**
     * No explicit super call is made, so RoundedBorder's default corner radius applies. The font
     * color read here may be null, in which case painting falls back to the component's
     * foreground.
     */
    public RoundedTitleBorder(String pTitle,Font pFont) {
    	Color tmp = (Color) UIManager.get("ibaBasicColor");
    	if(tmp == null)
    	    tmp = new Color(255,255,255);
        Color titleColor1 = tmp;
        Color titleColor2 = titleColor1;
        mFontColor = UIManager.getColor("panelHeaderFontColor");
        mTitle = pTitle;
        mTitleGradientColors = new Color[2];
        mTitleGradientColors[0] = titleColor1;
        mTitleGradientColors[1] = titleColor2;

        mFont = pFont;
    	
    }

    /**
     * @param pTitle the title string
     * @param pTitleGradientColor1 the top color of the title box
     * @param pTitleGradientColor2 the bottom color of the title box
     */
    public RoundedTitleBorder(String pTitle, Color pTitleGradientColor1, Color pTitleGradientColor2) {
        // The font color stays null with this constructor, so the title is drawn in the
        // component's foreground color.
        super();
        mTitle = pTitle;
        mTitleGradientColors = new Color[2];
        mTitleGradientColors[0] = pTitleGradientColor1;
        mTitleGradientColors[1] = pTitleGradientColor2;
    }

    /**
     * @param pTitle the title string
     * @param pTitleGradientColor1 the top color of the title box
     * @param pTitleGradientColor2 the bottom color of the title box
     * @param pFontColor the font color
     */
    public RoundedTitleBorder(String pTitle, Color pTitleGradientColor1, Color pTitleGradientColor2, Color pFontColor) {
        this(pTitle,pTitleGradientColor1,pTitleGradientColor2);
        mFontColor = pFontColor;
    }

    @Override
    public Insets getBorderInsets(Component pComponent, Insets pInsets) {
        // Keeps RoundedBorder's bottom inset of half the corner radius and its one-pixel sides,
        // and replaces only the top.
        Insets insets = super.getBorderInsets(pComponent, pInsets);
        insets.top = getTitleHeight(pComponent);
        return insets;
    }

    /**
     * Returns the rendered height of the title header.
     *
     * @param pComponent the component this border is associated with
     * @return the height of the title header
     */
    protected int getTitleHeight(Component pComponent) {
        FontMetrics fontMetrics = pComponent.getFontMetrics((mFont == null) ? pComponent.getFont() : mFont);
        // Uses the border's own font if one is set, otherwise the component's font. For a font
        // height of 15 the header is (int) 27.0 = 27 pixels.
        return (int)(fontMetrics.getHeight() * 1.8);
    }

    public Font getFont() {
        return mFont;
    }

    public void setFont(Font pFont) {
        this.mFont = pFont;
    }

    @Override
    public void paintBorder(Component pComponent, Graphics pGraphics, int pX, int pY, int pWidth, int pHeight) {
        // Runs first so that the gradient colors used below reflect the current UIManager value.
        initColors();
        
        int titleHeight = getTitleHeight(pComponent);
        BufferedImage bi;
		bi = UIPaintUtilities.createTranslucentImage(pWidth, titleHeight);
        
        // Runs vertically from the top color at y 0 to the bottom color at the header height, with
        // cyclic repetition.
        GradientPaint gp = new GradientPaint(0, 0, mTitleGradientColors[0],
                0, titleHeight, mTitleGradientColors[1], true );
        Graphics2D g2 = (Graphics2D)bi.getGraphics();
        
        g2.setPaint(gp);
        // The image is only titleHeight tall, so this fill is clipped to the header strip.
        g2.fillRoundRect(pX, pY, pWidth, pHeight, 10, 10);
        
        // Draws a darker line (brightness lowered by 0.2) along the header's last pixel row, then
        // a lighter, desaturated line just below it, to separate the header from the content.
        g2.setColor(UIPaintUtilities.deriveColorHSB(mTitleGradientColors[1], 0, 0, -0.2f));
        g2.drawLine(pX + 1, titleHeight - 1, pWidth - 2, titleHeight - 1);
        g2.setColor(UIPaintUtilities.deriveColorHSB(mTitleGradientColors[1], 0f, -0.5f, 0.5f));
        g2.drawLine(pX + 1, titleHeight, pWidth - 2, titleHeight);
        
        g2.setPaint(new GradientPaint(0, 0, new Color(0f, 0f, 0f, 1f), pWidth, 0, new Color(0f, 0f, 0f, 0f)));

        g2.setComposite(AlphaComposite.DstIn);
        g2.fillRect(pX, pY, 0, titleHeight);

        g2.dispose();

        pGraphics.drawImage(bi, pX, pY, pComponent);

        // Runs after the header image is drawn so that the rounded outline lies on top of the
        // header edges.
        super.paintBorder(pComponent, pGraphics, pX, pY, pWidth, pHeight);

        g2 =(Graphics2D)pGraphics.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // A null font color means the component's foreground is used instead.
        if(mFontColor != null) {
        	g2.setColor(mFontColor);
        }else{
        	g2.setColor(pComponent.getForeground());
        }
        Font font = UIManager.getFont("panelTitleFont");
        g2.setFont(font);
        
        FontMetrics fm = pComponent.getFontMetrics(pComponent.getFont());
        // The title is inset 8 pixels from the left and centered vertically within the header,
        // then pushed down 4 pixels. With titleHeight 27, font height 15 and ascent 12, the
        // baseline is at pY + 6 + 12 + 4 = pY + 22.
        g2.drawString(mTitle, pX + 8, pY + (titleHeight - fm.getHeight()) / 2 + fm.getAscent() + 4);
        g2.dispose();
    }

	/**
	 * Uses the UIManager value "ibaBasicColor", or white when that value is absent, for both
	 * gradient stops, so the header is one flat color. It writes into the existing array, which
	 * every constructor allocates.
	 */
	protected void initColors() {
		Color tmp = (Color) UIManager.get("ibaBasicColor");
		if (tmp == null)
			tmp = new Color(255, 255, 255);
		Color titleColor1 = tmp;
		Color titleColor2 = titleColor1;
		mTitleGradientColors[0] = titleColor1;
		mTitleGradientColors[1] = titleColor2;
	}

    private final String mTitle;
    /**
     * Always two entries: index 0 is the top of the header and index 1 the bottom.
     */
    private final Color[]  mTitleGradientColors;

    private Color mFontColor;
    /**
     * When null, the component's font is used to size the header.
     */
    private Font mFont;
}
