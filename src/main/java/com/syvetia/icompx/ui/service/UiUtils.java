package com.syvetia.icompx.ui.service;

import com.syvetia.icomp.devices.Device;
import com.syvetia.icompx.ui.binding.DescribedValueModel;
import com.syvetia.icompx.ui.panel.EnumValueLabel;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.Borders;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Utility class
 *
 */
public final class UiUtils
{

    public static final ResourceManager RES = ResourceManager.getInstance();
    
    // formats for displaying values
    public static final NumberFormat DOUBLE_VALUES_FORMAT    = new DecimalFormat("0.000");
    /**
     * Three fraction digits, e.g. 12345 shows as "1.235E4".
     */
    public static final NumberFormat SCIENTIFIC_VALUES_FORMAT = new DecimalFormat("0.000E0");
    public static final NumberFormat INT_VALUES_FORMAT    =    new DecimalFormat("0");
    
    /** states in which a device is requestable */ 
    public static Device.State[] getDeviceStatesOKForRequest()
    {
        // Only READY and FAULTY are requestable.
        return new Device.State[] {Device.State.READY, Device.State.FAULTY};
    }
    
    
    public static EnumValueLabel<Device.State> getDeviceStateLabel()
    {
        // One display state per Device.State constant, in declaration order, so adding a constant
        // needs a matching entry here.
        return new EnumValueLabel<Device.State>(                
                Device.State.class,
                EnumValueLabel.State.WARNING,
                EnumValueLabel.State.DISABLED,
                EnumValueLabel.State.WARNING,
                EnumValueLabel.State.OK,
                EnumValueLabel.State.WARNING,
                EnumValueLabel.State.ERROR,
                EnumValueLabel.State.ERROR);
    }
    /**
     * JButton based class for displaying buttons.
     */
    @SuppressWarnings("serial")
	public static final class JColoredButton extends JButton
    {

        final Color mDisabledColor;
        private String mTipText = null;
        
        private ValueModel mModel;
        private PropertyChangeListener mModelListener;        
        
        /**
         * Builds a button with the given label.
         *
         */
        public JColoredButton(final String pName)
        {
            super(pName);
            // The look-and-feel background at creation is kept as the disabled colour.
            mDisabledColor = this.getBackground();
            this.setEnabled(true);
            // Changes the shared ToolTipManager, so every component in the application gets these
            // delays.
            ToolTipManager.sharedInstance ().setInitialDelay(100);
            ToolTipManager.sharedInstance ().setDismissDelay(1000000);
        }
        
        public void setValueModel (final DescribedValueModel pValueModel)
        {
        	mModel = pValueModel.getDescriptionValueModel();
            // On a description change the tip text is updated, and setEnabled is re-run with the
            // current state to refresh the tooltip.
            mModelListener = pEvt -> {
            	mTipText = (String) mModel.getValue();
            	setEnabled(JColoredButton.this.isEnabled());
            };
        	mModel.addValueChangeListener(mModelListener);
        	// Picks up the current description at once; each call adds another listener without
        	// removing the previous one.
        	mTipText = (String) pValueModel.getDescriptionValueModel().getValue();
        }
        
        /**
         * Enables/disables the button.
         * Disabled buttons show an info icon and the tip text as tooltip.
         */
        @Override
        public void setEnabled(final boolean pEnabled)
        {
            // Sets the button's color in order to be more visible 
            setBackground(pEnabled ? UiUtils.RES.getLightColor() : mDisabledColor);
            super.setEnabled(pEnabled);
            if (!pEnabled)
            {
                this.setIcon(UiUtils.RES.getImageIcon("icompx/check/info-icon"));
                // Tooltip shown only while disabled; mTipText may be null, which clears it.
                setToolTipText(mTipText);
            }
            else
            {
                this.setIcon(UiUtils.RES.getImageIcon("icompx/check/void"));
                this.setToolTipText(null);
            }
        }
        
        
        @Override
        public JToolTip createToolTip()
        {
            final JToolTip tooltip = super.createToolTip();
            // Bold 14pt black text for every tooltip of this button.
            tooltip.setFont( tooltip.getFont().deriveFont( Font.BOLD, 14.0F ) );
            tooltip.setForeground( Color.black);
            return tooltip;
        }
        
        /**
         * Sets the tip text.
         * @param pTipText
         */
        public void setTipText(final String pTipText)
        {
            mTipText = pTipText;
        }
        
        /**
         * Gets the tip text.
         */
        public String getTipText()
        {
            return mTipText;
        }
    }

    

    /**
     * Build a button according to the theme.
     * @param pTitle
     * @return the button
     */
    public static JColoredButton getButton(String pTitle)
    {
        return new JColoredButton(pTitle);
    }
    
    /**
     * Open a popup frame containing pPanel with title pTitle
     */
    public static void openPopupFrame(JPanel pPanel, String pTitle)
    {
        final JFrame frame = new JFrame();
        frame.setContentPane( pPanel );
        frame.setTitle(pTitle);
        // Disposing on close frees the frame; the panel stays owned by the caller.
        frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
        frame.pack();
        frame.setVisible(true);
    }
    
    /**
     * Returns a border with a titled line around the area, with pTitle 
     * at the top left corner, and an inner empty border.
     * @param pTitle
     * @return the border
     */
    public static Border getTitledBorder(String pTitle) 
    {
        return new CompoundBorder(
                new TitledBorder(
                        new LineBorder(RES.getLightColor(), 2),
                        pTitle),
                        Borders.DLU4_BORDER);
    }
    
    public static JPanel getTitlePanel(String pTitle) 
    {
    	final JPanel panel = new JPanel();
    	panel.setBackground( RES.getBackColor() );
    	final JLabel label = new JLabel(pTitle);
    	label.setFont(RES.getLargeFont());
    	panel.add(label);
    	return panel;
    }
    
    // Private method to apply same settings to use the text fields in a
    // coherent way
    private static void configureTextField(final JTextField pTextField, final boolean pEditable)
    {
        pTextField.setHorizontalAlignment(JTextField.RIGHT);
        pTextField.setColumns(7);
        pTextField.setEditable(pEditable);
        // Read-only fields are not focusable, so the select-all listener only acts on editable
        // ones.
        pTextField.setFocusable(pEditable);
        // In order to hide the border when the field is not editable
        if(!pEditable) pTextField.setBorder(Borders.EMPTY_BORDER);
        pTextField.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                // Deferred so the selection is made after focus handling, which could otherwise
                // clear it.
                SwingUtilities.invokeLater(pTextField::selectAll);
            }
        }
        );
    }
   
    /**
     * Creates a text field that can be set to editable or not.
     * See the method configureTextField for more details.
     * The contents of the field is selected in order to replace it
     */
    public static JTextField getTextField(final boolean pEditable)
    {
        JTextField tf = new JTextField();
        configureTextField(tf, pEditable);
        return tf;
    }
    
    /**
     * Creates a formatted text field that can be set to editable or not.
     * See the method configureTextField for more details.
     * The contents of the field is selected in order to replace it
     * @param pFormat
     * @param pEditable
     * @return the text field
     */
    public static JFormattedTextField getFormattedTextField(final Format pFormat, final boolean pEditable)
    {
        JFormattedTextField tf = new JFormattedTextField(pFormat);
        configureTextField(tf, pEditable);
        return tf;
    }

    /**
     * Creates a formatted text field with a double format. The text 
     * field can be set to editable or not.
     * See the method configureTextField for more details.
     * The contents of the field is selected in order to replace it
     * @param pEditable
     * @return the text field
     */
    public static JFormattedTextField getDoubleTextField(final boolean pEditable)
    {
        return getFormattedTextField(DOUBLE_VALUES_FORMAT, pEditable);
    }

    
    /**
     * Creates a formatted text field with a scientific notation.
     * The text field can be set to editable or not.
     * See the method configureTextField for more details.
     * The contents of the field is selected in order to replace it
     * @param pEditable
     * @return the text field
     */
    public static JFormattedTextField getScientificTextField(final boolean pEditable)
    {
        return getFormattedTextField(SCIENTIFIC_VALUES_FORMAT, pEditable);
    }

   
    /**
     * Creates a formatted text field with a integer notation.
     * The text field can be set to editable or not.
     * See the method configureTextField for more details.
     * The contents of the field is selected in order to replace it
     * @param pEditable
     * @return the text field
     */
    public static JFormattedTextField getIntegerTextField(final boolean pEditable)
    {
        return getFormattedTextField(INT_VALUES_FORMAT, pEditable);
    }

    
    private UiUtils()
    {    
    }

} // class UiUtils
