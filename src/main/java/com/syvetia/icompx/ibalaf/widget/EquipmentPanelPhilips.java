/*
 * A variant of the ui.panel EquipmentPanel with its own header: the status icon on the left, the
 * description message beside it, and an 8-pixel underline strip below. updateForStatus colours the
 * strip with the OK or not-OK colour, depending on the status icon's state.
 */
package com.syvetia.icompx.ibalaf.widget;

import com.syvetia.icompx.ui.panel.EquipmentDescription;
import com.syvetia.icompx.ui.widget.StatusIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLabelUI;

public abstract class EquipmentPanelPhilips extends com.syvetia.icompx.ui.panel.EquipmentPanel {

    public EquipmentPanelPhilips(EquipmentDescription pDesc) {
        super(pDesc);
    }

    @Override
    protected void createHeaderElements() {
        mHeaderLabel = new JLabel(mDesc.getDescMessage());
        mHeaderLabel.setName("EquipmentPanelHeaderLabel");
        mHeaderLabel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
        mStatusIcon = new StatusIcon(mDesc.getIcon(), mDesc.getOKIcon(), mDesc.getErrorIcon());
        mStatusIcon.setUI(new MetalLabelUI());
        final JPanel iconPanel = new JPanel();
        iconPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        iconPanel.add(mStatusIcon);
        mUnderLinePanel = new JPanel();
        mHeaderPanel = new JPanel();
        mHeaderPanel.setLayout(new BorderLayout());
        mHeaderPanel.setName("EquipmentPanelHeaderPanel");
        mHeaderPanel.add(mUnderLinePanel, BorderLayout.SOUTH);
        mHeaderPanel.add(iconPanel, BorderLayout.WEST);
        mHeaderPanel.add(mHeaderLabel, BorderLayout.CENTER);
        // The width comes from the header's preferred size after the icon panel and label are
        // added, so it matches their combined width at this point.
        mUnderLinePanel.setPreferredSize(new Dimension((int)mHeaderPanel.getPreferredSize().getWidth(), 8));
    }

    /**
     * This only stores the colour; the strip changes at the next updateForStatus call.
     */
    public void setHeaderUnderLineOKColor(Color color) {
        mOKColor = color;
    }

    public void setHeaderUnderLineNOKColor(Color color) {
        mNOKColor = color;
    }

    @Override
    protected void updateForStatus() {
        if (mStatusIcon.getState()) {
            mUnderLinePanel.setBackground(mOKColor);
        }else {
            mUnderLinePanel.setBackground(mNOKColor);
        }
    }

    private JPanel mUnderLinePanel;
    /**
     * Defaults used until the setters are called.
     */
    private Color mOKColor = new Color(105, 190, 40);
    private Color mNOKColor = new Color(239, 118, 11);

}
