package com.syvetia.icompx.ui.panel;

import com.syvetia.icomp.core.container.ClinicalProcessMonitor;
import com.syvetia.icomp.core.container.DefaultClinicalProcessMonitorListener;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Version;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.Colors;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.icompx.ui.widget.FillLabelUI;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Panel displaying any relevant non-configurable banner in mainframe.
 * 
 */
public class BannerPanel extends JPanel {

    private static final String DICTIONARY_LOCATION = "icompx/ui/panel/BannerPanel";

    private static final ResourceDictionary RES = ResourceManager.getInstance().getDictionary(DICTIONARY_LOCATION);

    /**
     * Enumeration of conditions that put the workspace in 'non clinical' mode
     * (i.e. it is not running a formal build or not running BMS StD based s/w).
     * 
     */
    public enum NonClinicalModeReason {
        /** Workspace is not running a formal build of PTS */
        WORKSPACE_IN_USE,
        /** User name is not clinical */
        NON_CLINICAL_USER,
        /** Currently loaded process is not a clinical process */
        BMS_STD_IN_USE,
        /**
         * Workspace is running as 'trial' user which means trial mode
         */
        TRIAL_USER
    }

    public BannerPanel() {

        setLayout(new GridBagLayout());
        setBackground(Color.blue);

        // Field initializers run before this constructor body, so both labels already exist here;
        // updateBannerLabels() colours them before they are added to the layout.
        updateBannerLabels();

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        // Equal weights on both cells split spare width evenly, so the version text stays left and
        // the status text stays right.
        c.weightx = 0.5;
        c.weighty = 0.5;
        add(mVersionPanel, c);

        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.EAST;
        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 0.5;
        c.weighty = 0.5;
        add(mIsClinicalPanel, c);

    }

    private static JLabel getVersionLabel() {

        // Either version may be null; each missing one is shown as "UNKNOWN" instead of failing.
        Version ptsVersion = Version.getPtsVersion();
        Version siteVersion = Version.getSiteVersion();

        String versionInfo = "PTS v. "
                + (ptsVersion == null ? "UNKNOWN" : ptsVersion.getVersion())
                + " Site Config "
                + (siteVersion == null ? "UNKNOWN" : siteVersion.getVersion());
        JLabel versionLabel = new JLabel(versionInfo, SwingConstants.LEFT);
        versionLabel.setFont(ResourceManager.getInstance().getStandardFont());
        versionLabel.setBorder(new EmptyBorder(1, 20, 1, 20));

        return versionLabel;
    }

    private static JLabel getIsClinicalLabel() {

        JLabel lbl = new JLabel("", SwingConstants.RIGHT);
        lbl.setFont(ResourceManager.getInstance().getLargeFont());
        lbl.setBorder(new EmptyBorder(1, 20, 1, 20));

        return lbl;
    }

    /**
     * Sets the 'currently active/monitoring' BMS StDs.
     */
    public void setMonitoredPlaces(List<String> pPlaces) {

        // Only forwards to the listener; the banner is not recomputed until the listener reports a
        // global status change.
        mClinicalProcessMonitorListener.setMonitoredPlaces(pPlaces);
    }

    /**
     * Sets the 'clinical process aggregate ready' monitor.
     */
    public void setClinicalProcessMonitor(ClinicalProcessMonitor pMonitor) {

        // The monitor must not be null. The banner recolours only when the monitor calls
        // onGlobalStatusChanged on this listener.
        pMonitor.addListener(mClinicalProcessMonitorListener);
    }

    private void updateBannerLabels() {

        List<NonClinicalModeReason> reasons = getNonClinicalModeReasons();

        // Trial mode is shown only when TRIAL_USER is the only reason; trial combined with any
        // other reason falls through to the red non-clinical display.
        if (reasons.size() == 1 && reasons.contains(NonClinicalModeReason.TRIAL_USER)) {

            // display in special mode
            mVersionPanel.setUI(new FillLabelUI(Colors.ORANGE));
            mIsClinicalPanel.setToolTipText(getNonClinicalToolTipText(reasons));
            mIsClinicalPanel.setUI(new FillLabelUI(Colors.ORANGE));
            mIsClinicalPanel.setText(RES.getString("bms.clinical.trial"));
        } else if (reasons.size() >= 1) {

            // situation is non-clinical
            mVersionPanel.setUI(new FillLabelUI(Colors.RED));
            mIsClinicalPanel.setToolTipText(getNonClinicalToolTipText(reasons));
            mIsClinicalPanel.setUI(new FillLabelUI(Colors.RED));
            mIsClinicalPanel.setText(RES.getString("bms.non.clinical"));
        } else {

            mVersionPanel.setUI(new FillLabelUI(Colors.GREY3));

            // With no reasons the tooltip is cleared, because getNonClinicalToolTipText asserts a
            // non-empty list.
            mIsClinicalPanel.setToolTipText(null);
            mIsClinicalPanel.setUI(new FillLabelUI(Colors.GREY3));
            mIsClinicalPanel.setText("");

        }
    }

    /**
     * Returns a list of the 'non-clinical conditions' applicable to the current workspace.
     * 
     * @return List of reasons why workspace is in 'non-clinical' mode (i.e. not running a formal build or not running BMS StD based s/w). Will be
     *         empty if workspace is in 'clinical' mode
     */
    private List<NonClinicalModeReason> getNonClinicalModeReasons() {

        List<NonClinicalModeReason> reasons = new LinkedList<NonClinicalModeReason>();

        // A null flag, meaning the status is not yet known, counts the same as false, so the
        // banner starts out non-clinical until the monitor reports.
        if (mClinicalProcessMonitorListener.isGlobalFormalClasspath() == null
                || !mClinicalProcessMonitorListener.isGlobalFormalClasspath()) {

            // 1. we are not running a formal build
            reasons.add(NonClinicalModeReason.WORKSPACE_IN_USE);
        }

        if (mClinicalProcessMonitorListener.isGlobalClinicalProcess() == null
                || !mClinicalProcessMonitorListener.isGlobalClinicalProcess()) {

            // 2. there are non-clinical places running (ie. non BMS StDs)
            reasons.add(NonClinicalModeReason.BMS_STD_IN_USE);
        }

        // "trial" and "clinical" are exclusive: a trial user adds TRIAL_USER but never
        // NON_CLINICAL_USER. Any other user name adds NON_CLINICAL_USER.
        if (System.getProperty("user.name").equals("trial")) {

            // 3. user is running as 'trial' (as opposed to other non clinical
            // users)
            reasons.add(NonClinicalModeReason.TRIAL_USER);
        } else if (!System.getProperty("user.name").equals("clinical")) {
            // 4. not running as clinical (non-trial) user
            reasons.add(NonClinicalModeReason.NON_CLINICAL_USER);
        }

        return reasons;
    }

    /**
     * Builds a tooltip text based on given list of reasons for non-clinical mode.
     */
    private String getNonClinicalToolTipText(@Nonnull List<NonClinicalModeReason> pReasons) {

        // Callers must pass at least one reason; updateBannerLabels only calls this when the list
        // is non-empty.
        Assert.isTrue(pReasons != null && pReasons.size() != 0,
                "List of reasons for non clinical mode cannot be null/empty.");

        StringBuilder toolTipText = new StringBuilder();

        toolTipText.append("<html>");
        toolTipText.append(RES.getString("bms.NonClinicalReasonTitle"));

        for (NonClinicalModeReason reason : pReasons) {

            toolTipText.append("<br>");
            // The dictionary key is built from the enum constant name, for example
            // "bms.NonClinicalReason_TRIAL_USER", so renaming a constant also needs a matching
            // resource entry.
            toolTipText.append("- ").append(RES.getString("bms.NonClinicalReason_" + reason));
            toolTipText.append("</br>");
        }
        toolTipText.append("</html>");

        return toolTipText.toString();
    }

    /** Panel displaying PTS and Site Config versions */
    private JLabel mVersionPanel = getVersionLabel();

    /** Panel displaying the clinical / non-clinical status */
    private JLabel mIsClinicalPanel = getIsClinicalLabel();

    /**
     * Created in a field initializer so it exists before either setter can run.
     */
    private MyClinicalProcessMonitorListener mClinicalProcessMonitorListener = new MyClinicalProcessMonitorListener();

    private class MyClinicalProcessMonitorListener extends DefaultClinicalProcessMonitorListener {

        @Override
        public void onGlobalStatusChanged(boolean pStatus) {

            super.onGlobalStatusChanged(pStatus);
            updateBannerLabels();
        }
    }

}
