package com.syvetia.icompx.ibalaf.widget;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class StyledPanel extends JPanel implements StyleComponent {

    private String mStyle = null;
    private static final long serialVersionUID = 1L;

    public StyledPanel(String pStyle){
        mStyle=pStyle;
        // This goes through the overridden setName with mStyle already set, so style "X" gives the
        // name "X.X".
        setName(mStyle);
    }
    /**
     * Creates a new <code>JPanel</code> with a double buffer, a flow layout
     * and no style.
     */
    public StyledPanel() {
        super();
    }

    /**
     * Creates a new <code>JPanel</code> with <code>FlowLayout</code> and the specified buffering strategy.
     * If <code>isDoubleBuffered</code> is true, the <code>JPanel</code> will use a double buffer.
     *
     * @param isDoubleBuffered  a boolean, true for double-buffering, which uses additional memory space to achieve fast, flicker-free updates
     */
    public StyledPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        setStyle(PANEL_BASIC);
    }
    /**
     * Creates a new <code>JPanel</code> with <code>FlowLayout</code> and the specified buffering strategy.
     * If <code>isDoubleBuffered</code> is true, the <code>JPanel</code> will use a double buffer.
     * @param isDoubleBuffered a boolean, true for double-buffering, which uses additional memory space to achieve fast, flicker-free updates
     * @param pStyle set style name
     */
    public StyledPanel(boolean isDoubleBuffered,String pStyle) {
        super(isDoubleBuffered);
        setStyle(pStyle);
    }

    /**
     * Creates a new <code>JPanel</code> with the specified layout manager and buffering
     * strategy.
     *
     * @param layout           the <code>LayoutManager</code> to use
     * @param isDoubleBuffered a boolean, true for double-buffering, which uses additional memory space to achieve fast, flicker-free updates
     */
    public StyledPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout,isDoubleBuffered);
        setStyle(PANEL_BASIC);
    }

    /**
     * Creates a new <code>JPanel</code> with the specified layout manager and buffering
     * strategy.
     *
     * @param layout           the <code>LayoutManager</code> to use
     * @param isDoubleBuffered a boolean, true for double-buffering, which uses additional memory space to achieve fast, flicker-free updates
     * @param pStyle set style name
     */
    public StyledPanel(LayoutManager layout, boolean isDoubleBuffered,String pStyle) {
        super(layout,isDoubleBuffered);
        setStyle(pStyle);
    }
    /**
     * Creates a new <code>JPanel</code> with a double buffer
     * and the specified layout manager.
     * @param pLayoutManager LayoutManager
     */
    public StyledPanel(LayoutManager pLayoutManager){
        super(pLayoutManager);
        setStyle(PANEL_BASIC);
    }

    /**
     * Creates a new <code>JPanel</code> with a double buffer
     * and the specified layout manager.
     * @param pLayoutManager LayoutManager
     * @param pStyle set style name
     */
    public StyledPanel(LayoutManager pLayoutManager,String pStyle){
        super(pLayoutManager);
        setStyle(pStyle);
    }

    /**
     * Set a layout name to component.
     * <br>Layout file in jar should named like that:
     * <br>If set a layout named 'CenterPanel' for JButton named 'ButtonOk':
     * <br>STYLES:CenterPanel.StyledPanel.ButtonOk=............
     * @param pName name
     */
    @Override
    public void setName(String pName) {
        String name=pName;
        // A null or empty name is ignored, so the previous name is kept rather than cleared.
        if((name==null)||(name.length()==0))
            return;
        if((mStyle!=null)&&(mStyle.length()>0))
            name=mStyle+STYLE_SEPRATOR+pName;
        super.setName(name);
    }
    
    public String getComponentName(){
        String name = super.getName();
        if (name != null && name.length() > 1 && mStyle != null) {
            // This strips the whole "style." prefix from the first place the style occurs: style "X"
            // and name "X.ok" give "ok".
            int index = name.indexOf(mStyle);
            if (index > -1) {
                name = name.substring(index + (mStyle + STYLE_SEPRATOR).length());
            }
        }
        return name;
    }   
    


    /**
     * Sets layout style.
     * @param pStyle style
     */
    public void setStyle(String pStyle){
        mStyle = pStyle;
        // The style name is also used as the widget name, so after setStyle("P") the name becomes
        // "P.P".
        setName(pStyle);
    }

    /**
     * Gets layout style.
     * @return style
     */
    public String getStyle(){
        return mStyle;
    }
}
