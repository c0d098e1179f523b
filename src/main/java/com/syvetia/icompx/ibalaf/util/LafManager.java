/*
 * Switches the Swing look and feel by name, using a map of named LafRenderer objects. The shared
 * instance from getManger is built with the green and philips renderers, while the public
 * constructor takes a map from the caller instead. setCurrentLaf stores a name and applies it at
 * once, and it logs any failure instead of throwing. refreshLookAndFeel applies a name and then
 * updates the given component trees, so components that already exist take on the new look.
 */
package com.syvetia.icompx.ibalaf.util;

import com.syvetia.icomp.core.util.Logger;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public class LafManager {

    public static synchronized LafManager getManger() {
        if (instance == null)
            instance = new LafManager();

        return instance;
    }

    static LafManager instance = null;
    private Map<String, LafRenderer> mLafMap;
    private String mCurrentLaf;

    private LafManager() {
        mLafMap = new HashMap<String, LafRenderer>();
        mLafMap.put(IBA_LOOK_AND_FEEL_GREEN, new GreenLafRenderer());
        mLafMap.put(IBA_LOOK_AND_FEEL_PHILIPS, new PhilipsLafRenderer());
    }

    public LafManager(Map<String, LafRenderer> pLafMap) {
        mLafMap = pLafMap;
    }
    
    /**
     * This does not change the stored current name. A null array only switches the look and feel.
     */
    public void refreshLookAndFeel(String pLaf, Component[] pComs) throws Exception {
        activeLaf(pLaf);
        if(pComs !=null) {
            for(Component com : pComs) {
                SwingUtilities.updateComponentTreeUI(com);
            }
        }  
    }

    public void activeCurrentLaf() throws Exception {
        activeLaf(mCurrentLaf);
    }

    /**
     * An unknown or null name finds no renderer, so the look and feel stays as it was.
     */
    public void activeLaf(String pLaf) throws Exception {
        final LafRenderer laf = mLafMap.get(pLaf);
        if (laf != null) {
            laf.render();
        }
    }

    public String getCurrentLaf() {
        return mCurrentLaf;
    }

    /**
     * The name is stored before it is applied, so it stays set even when rendering fails and only
     * a log entry results.
     */
    public void setCurrentLaf(String pCurrentLaf) {
        this.mCurrentLaf = pCurrentLaf;
        try {
            activeCurrentLaf();
        }catch(Exception pE) {
            Logger.getLogger(this.getClass()).error("Cannot set Look&Feel to %s", pE, new Object[] {pCurrentLaf});
        }
    }
    

    public static final String IBA_LOOK_AND_FEEL_GREEN = "green";

    public static final String IBA_LOOK_AND_FEEL_PHILIPS = "philips";
}
