package com.syvetia.icompx.ibalaf.widget;

import javax.swing.JLabel;

public class StyledLabel extends  JLabel {
    private String mStyle;
    private String mSetWidgetName;

    public StyledLabel(String text) {
        super(text);
    }

    /**
     * Set a layout name to component.
     * <br>Layout file in jar should named like that:
     * <br>If set a layout named 'CenterPanel' for JLabel named 'equipmentLabel':
     * <br>STYLES:CenterPanel.IBALabel.equipmentLabel=............
     * @param style style name
     */
    public void setStyle(String style) {
        mStyle = style;
        // The last widget name is applied again so that it picks up the new style; before any name
        // is set, an empty name is used.
        setName(mSetWidgetName == null ? "" : mSetWidgetName);
    }

    /** {@inheritDoc} */
    @Override
    public void setName(String name) {
        mSetWidgetName = name;

        if (mStyle != null && mSetWidgetName != null) {
            // A dot separator is inserted: style "Center" and name "Label" give "Center.Label".
            name = mStyle + "." + mSetWidgetName;
        }

        super.setName(name);
    }
}
