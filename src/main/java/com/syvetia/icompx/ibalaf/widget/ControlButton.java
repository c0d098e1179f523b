/*
 * A button whose size is snapped to one entry of a fixed table of widths and heights. The default
 * is 136 by 42. setControlSize takes either a requested width and height, which
 * getApproximateSizeValue maps to the nearest table entry, or an index into the table. Preferred,
 * maximum and minimum sizes are all set to the same value, so layouts keep the button at exactly
 * that size.
 */
package com.syvetia.icompx.ibalaf.widget;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;

public class ControlButton extends AbstractPhilipsButton {

    private static final long serialVersionUID = 1L;

    public ControlButton() {
    }

    public ControlButton(Action pAction) {
        super(pAction);
    }

    public ControlButton(Icon pIcon) {
        super(pIcon);
    }

    public ControlButton(String pText, Icon pIcon) {
        super(pText, pIcon);
    }

    public ControlButton(String pText) {
        super(pText);
    }

    @Override
    protected StyledNameFilter getStyledFilter() {
        if (mStyleFilter == null) {
            mStyleFilter = new StyledNameFilter("");
        }
        return mStyleFilter;
    }

    @Override
    protected void setDefaultSize() {
        this.setPreferredSize(new Dimension(defaultWidth, defaultHeight));
        this.setMaximumSize(new Dimension(defaultWidth, defaultHeight));
        this.setMinimumSize(new Dimension(defaultWidth, defaultHeight));
    }

    public void setControlSize(int pWidth, int pHeight) {
        Dimension size = getApproximateSizeValue(pWidth, pHeight);
        this.setPreferredSize(size);
        this.setMaximumSize(size);
        this.setMinimumSize(size);
    }

    /**
     * Out-of-range indexes are clamped: -3 gives entry 0 (180 by 68) and 10 gives the last entry
     * (42 by 24). The chosen entry maps to itself in the search, because its exact match scores 0.
     */
    public void setControlSize(int pIndex) {
        if(pIndex < 0) {
            pIndex = 0;
        }else if (pIndex > ctrlButtonSortedSize.length - 1) {
            pIndex = ctrlButtonSortedSize.length -1;
        }
        
        this.setControlSize(ctrlButtonSortedSize[pIndex][0], ctrlButtonSortedSize[pIndex][1]);
    }
    
    // Picks the predefined size closest to the requested one, comparing the nearest
    // not-wider candidate with the nearest wider candidate.
    private Dimension getApproximateSizeValue(int pWidth, int pHeight) {
        // These start values cover a side that has no candidates. If no entry is not-wider, the
        // last entry is used; if no entry is wider, the first entry is used.
        int smallindex = ctrlButtonSortedSize.length - 1;
        int largerindex = 0;
        int[] finalsize = { 0, 0 };
        int[] largersize = null;
        for (int i = 0; i < ctrlButtonSortedSize.length; i++) {
            int[] size = ctrlButtonSortedSize[i];
            // On the not-wider side the widest width is kept, and equal widths are decided by the
            // height closest to pHeight. The entry found first wins a full tie.
            if ((size[0] <= pWidth)) {
                if (size[0] > finalsize[0]) {
                    finalsize = size;
                    smallindex = i;
                } else if (size[0] == finalsize[0]) {
                    if (Math.abs(pHeight - size[1]) < Math.abs(pHeight - finalsize[1])) {
                        finalsize = size;
                        smallindex = i;
                    } 
                }
            } else {
                // On the wider side the narrowest width is kept, and equal widths are decided by
                // the smaller height, not the closest one.
                if (largersize == null) {
                    largersize = size;
                    largerindex = i;
                }

                if (size[0] < largersize[0]) {
                    largersize = size;
                    largerindex = i;
                } else if (size[0] == largersize[0]) {
                    if (size[1] < largersize[1]) {
                        largersize = size;
                        largerindex = i;
                    }
                }
            }
        }
        // Distance is |dw| + |dh|. For 150 x 50: the narrower candidate 136 x 42 scores 14 + 8 =
        // 22, the wider 180 x 42 scores 30 + 8 = 38, so 136 x 42 wins.
        int largecutvalue = Math.abs(pWidth - ctrlButtonSortedSize[largerindex][0])
                  + Math.abs(pHeight - ctrlButtonSortedSize[largerindex][1]);
        int smallcutvalue = Math.abs(pWidth - ctrlButtonSortedSize[smallindex][0])
                 + Math.abs(pHeight - ctrlButtonSortedSize[smallindex][1]);
        int index = 0;
        // On equal distance the wider candidate wins. For 300 by 24 no entry is wider, so entry 0
        // (180 by 68, distance 164) is compared with 262 by 24 (distance 38), and 262 by 24 is
        // returned.
        if (largecutvalue > smallcutvalue) {
            index = smallindex;
        } else {
            index = largerindex;
        }
        
        return new Dimension(ctrlButtonSortedSize[index][0], ctrlButtonSortedSize[index][1]);
    }

    private static int defaultWidth = 136;
    private static int defaultHeight = 42;
    
    /**
     * Width and height pairs used both for clamped index lookups and as the candidates of the
     * nearest-size search.
     */
    public static final int[][] ctrlButtonSortedSize = {  
          { 180, 68 },
          { 136, 68 },
          { 180, 42 },
          { 136, 42 },
          { 262, 24 },
          {42, 24}
          };
}
