/*
 * setTreatmentSpecificPanels must be called before the other methods. setTreatmentMode then flips
 * the CardLayout to the card named after the mode, and getCurrentPanel looks the mode up in the
 * stored map.
 */
package com.syvetia.pts.bms.datatypes.impl.ui;

import com.syvetia.pts.bms.common.TreatmentModeListener;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.awt.CardLayout;
import java.util.Map;

import javax.swing.JPanel;

/**
 * This panel stores sub-panels for every treatment mode and shows a sub-panel
 * accordingly to current treatment mode
 */
public class TreatmentModeRefreshingPanel extends JPanel implements TreatmentModeListener {

    private static final long serialVersionUID = 2780768340638467232L;

    private final CardLayout mLayout;

    private TreatmentMode mCurrentTreatmentMode;

    private Map<TreatmentMode, JPanel> mTreatmentModeSpecificPanels;

    public TreatmentModeRefreshingPanel() {
        super(new CardLayout());

        // The cast holds because the super call installed a CardLayout.
        mLayout = (CardLayout) getLayout();
    }

    public void setTreatmentSpecificPanels(final Map<TreatmentMode, JPanel> pTreatmentModeSpecificPanels) {
        mTreatmentModeSpecificPanels = pTreatmentModeSpecificPanels;

        for (Map.Entry<TreatmentMode, JPanel> entry : pTreatmentModeSpecificPanels.entrySet()) {
            // Card names are the enum name(), the same string setTreatmentMode passes to show.
            add(entry.getValue(), entry.getKey().name());
        }
    }

    @Override
    public void setTreatmentMode(final TreatmentMode pTreatmentMode) {
        mCurrentTreatmentMode = pTreatmentMode;

        // A null mode leaves the visible card unchanged, though the stored mode becomes null.
        if (pTreatmentMode != null) {
            mLayout.show(this, pTreatmentMode.name());
        }
    }

    public JPanel getCurrentPanel() {
        // Calling this before setTreatmentSpecificPanels throws NullPointerException, since the
        // map field is still null.
        return mTreatmentModeSpecificPanels.get(mCurrentTreatmentMode);
    }

}
