/*
 * Before the container starts, shows a modal dialog in which the user edits a chosen subset of
 * launch properties, then writes the changed values back. filter builds a TypedProperties map
 * holding each configurable key, its type and the value to show, preferring a saved user
 * preference when a product name is set. PropertyConfiguratorPanel binds one text field per key,
 * through PropertyValueModel, straight to that same map. submit then copies values that differ
 * from the originals into the launch properties and the preferences. Cancelling the dialog ends
 * the process.
 */
package com.syvetia.icompx.ui.launch;

import com.syvetia.icomp.core.launch.LaunchAdapter;
import com.syvetia.icomp.core.util.Logger;
import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

/**
 * <h1>PropertyConfigurator</h1>
 * <p>Selective property configuration.</p>
 * <p>PropertyConfigurator lets the user configure the properties listed, comma separated, in
 *    <code>launch.configurableProperties</code>.  Each entry may be prefixed with a type
 *    (<code>file:</code> or <code>string:</code>); entries starting with <code>$</code> are skipped.
 *    A GUI is displayed to the user where these properties can be edited before the container starts.</p>
 *    <p>Values overridden by the user are stored within the user's preferences and are used as
 *       defaults on the next start.
 */
public class PropertyConfigurator extends LaunchAdapter
{
    /**
     * The constant names are matched verbatim by valueOf against the prefix before the colon, so
     * prefixes must be written in lower case.
     */
    protected enum PropertyType {
        /**
         * String.  The property will be displayed as a text box on-screen, and the string values
         * can be directly edited.
         */
        string,
        /**
         * File.  The property will be displayed as a text box, and one button per property will be
         * installed that opens a file selection window.  The content of the property needs to be a properly
         * formatted URL already.
         */
        file
    }
    
    /**
     * Used for mapping values that are to be tagged with types to their type.
     */
    static class TypedProperties extends Properties
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Holds the type of each key added through the three-argument put; keys stored any other
         * way have no type here.
         */
        private Map<Object, PropertyType> mTypes = new HashMap<Object, PropertyType>();
        
        Object put(Object pKey, Object pValue, final PropertyType pType)
        {
            mTypes.put(pKey, pType);
            return super.put(pKey, pValue);
        }

        PropertyType getType(final Object pKey) {
            return mTypes.get(pKey);
        }
    }
    
    /**
     * Set by filter and read by submit, so filter must run first; null means no product name was
     * given and nothing is saved or read.
     */
    protected Preferences mPrefs = null;
    
    /**
     * Transform the <code>Properties</code> to a <code>Properties</code> subclass that contains only the
     * configurable properties, tagged with their type and with their display values.
     * @param pProperties The initial properties.
     * @return The filtered properties.
     */
    TypedProperties filter(final Properties pProperties)
    {
        // A missing list makes filter return null, which containerStarting treats as nothing to
        // configure.
        String pp = pProperties.getProperty("launch.configurableProperties");
        if (pp == null) {
            return null;
        }
        // StringUtils.split drops empty tokens, so "a,,b" yields two entries and a value made only
        // of commas yields none.
        final String[] props = StringUtils.split(pp, ",");
        if (props.length == 0) {
            return null;
        }
        
        // Cleared first so that a node from an earlier call is not reused when this set of
        // properties has no product name.
        mPrefs = null;
        pp = pProperties.getProperty("icompx.productName");
        if (pp != null) {
            // The product name becomes a node under the user root, so each product keeps its own
            // saved overrides.
            mPrefs = Preferences.userRoot().node(pp);
        }
        
        final TypedProperties properties = new TypedProperties();
        for (String prop : props)
        {
            // Trimming lets the list be written as "a, b".
            prop = prop.trim();
            if (prop.startsWith("$")) {
                continue;
            }
            
            // With no colon, indexOf gives -1 and max clamps it to 0, giving an empty prefix;
            // "file:app.home" gives "file".
            final String propTypeString = prop.substring(0, Math.max(0, prop.indexOf(":")));
            // An unknown prefix makes valueOf throw IllegalArgumentException, which aborts the
            // whole filter call.
            final PropertyType propType = propTypeString.isEmpty() ? PropertyType.string : PropertyType.valueOf(propTypeString);
            if (!propTypeString.isEmpty()) {
                // Strips the prefix and its colon, so "file:app.home" becomes the key "app.home".
                prop = prop.substring(propTypeString.length() + 1);
            }
            String value = pProperties.getProperty(prop);
            // A missing property is shown as an empty string.
            if (value == null) {
                value = "";
            }
            if (mPrefs != null) {
                // A value saved on an earlier start wins; the property value is only the fallback.
                value = mPrefs.get(prop, value);
            }
            
            properties.put(prop, value, propType);
        }
        
        return properties;
    }
    
    void submit(final Properties pUserProperties, final Properties pProperties)
    {
        for (Map.Entry<Object, Object> prop : pUserProperties.entrySet())
        {
            // The "" default matches the empty string filter shows for missing keys, so an
            // untouched missing key is not seen as an override.
            if (!prop.getValue().equals(pProperties.getProperty((String) prop.getKey(), "")))
            {
                Logger.getLogger(getClass()).warn("Overriding property %s with user value %s.", 
                        prop.getKey(), 
                        prop.getValue());
                
                if (mPrefs != null) {
                    mPrefs.put((String) prop.getKey(), (String) prop.getValue());
                }
                // Only values that differ from the original reach the launch properties.
                pProperties.put(prop.getKey(), prop.getValue());
            }
            else
            {
                if (mPrefs != null) {
                    // A value equal to the original drops any saved preference, so later starts
                    // follow the original property again.
                    mPrefs.remove((String) prop.getKey());
                }
            }
        }
    }
    
    @Override
    public void containerStarting(final Properties pProperties)
    {
        final TypedProperties properties = filter(pProperties);
        // With no configurable entries the dialog is skipped and startup goes on unchanged.
        if ((properties == null) ||
            (properties.size() == 0)) {
            return;
        }
        
        final String pp = pProperties.getProperty("icompx.productName");
        final JFrame frame = new JFrame(pp != null? pp: "Configure process");
        // The borderless, centered frame gives the option pane an owner to center on.
        frame.setUndecorated(true);
        frame.setVisible(true);
        //--- Center the dialog ---
        frame.setLocationRelativeTo(null);
        
        final PropertyConfiguratorPanel panel = new PropertyConfiguratorPanel(properties);
        // This blocks until the dialog closes; edits have already been written into properties
        // through the field bindings.
        final int res = JOptionPane.showConfirmDialog(frame, 
                panel, 
                pp != null? pp: "Configure process",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);
        // The helper frame is disposed whatever the user chose.
        frame.dispose();
        
        if (res == JOptionPane.OK_OPTION)
        {
            submit(properties, pProperties);
        }
        else
        {
            Logger.getLogger().info("Startup cancelled.");
            // Cancel or closing the dialog ends the whole process with status 0.
            System.exit(0);
        }
    }

    /**
     * Builds one row per entry: key label, bound text field and, for file entries, a Select
     * button.
     */
    public static class PropertyConfiguratorPanel extends JPanel
    {
        private static final long serialVersionUID = 1L;
        
        public PropertyConfiguratorPanel(final TypedProperties pProperties)
        {
            final DefaultFormBuilder panelBuilder =
                new DefaultFormBuilder(new FormLayout("pref,10dlu,pref,3dlu,pref"));
            final JPanel panel = panelBuilder.getPanel();
            add(panel);
            panelBuilder.append(new JLabel("<html><b>Keys</b></html>"),
                                new JLabel("<html><b>Values</b></html>"));
            panelBuilder.nextLine();
            for (final Map.Entry<Object, Object> prop : pProperties.entrySet())
            {
                final String key = (String) prop.getKey();
                final String value = (String) prop.getValue();
                
                // Each model reads and writes its key in the shared map, so typed text lands where
                // submit reads it.
                final ValueModel vm = new PropertyValueModel(key, pProperties);
                final JTextField textField = BasicComponentFactory.createTextField(vm);
                textField.setColumns(40);
                panelBuilder.append(new JLabel(key), textField);
                
                switch (pProperties.getType(key))
                {
                    case file:
                        URL url = null;
                        try
                        {
                            // A file value must already be a URL such as "file:/opt/app/conf.xml".
                            url = new URL(value);
                        }
                        catch (MalformedURLException e)
                        {
                            Logger.getLogger().error("Malformed URL for property %s", e, value);
                            // An unparseable value is cleared from the field and the chooser gets
                            // no start directory.
                            textField.setText("");
                        }
                        // getFile takes the path part, so "file:/opt/app/conf.xml" gives
                        // "/opt/app/conf.xml" as the chooser's start location.
                        final String dir = url != null? url.getFile(): ""; 
                        final JButton fileSelectionButton = new JButton("Select");
                        panelBuilder.append(fileSelectionButton);
                        fileSelectionButton.addActionListener(new ActionListener()
                        {
                            @Override
                            public void actionPerformed(ActionEvent pE)
                            {
                                // A new chooser is made on each click, always starting from the
                                // location of the value first shown, not the last selection.
                                final JFileChooser fc = new JFileChooser(dir);
                                int returnVal = fc.showOpenDialog(PropertyConfiguratorPanel.this.getParent());
                                if (returnVal == JFileChooser.APPROVE_OPTION)
                                {
                                    File file = fc.getSelectedFile();
                                    try
                                    {
                                        // The chosen file is turned into URL form, e.g.
                                        // "/tmp/a.txt" becomes "file:/tmp/a.txt", matching the
                                        // format that file values must have.
                                        String fileURL = file.toURI().toURL().toExternalForm();
                                        vm.setValue(fileURL);
                                        textField.setText(fileURL);
                                    }
                                    catch (MalformedURLException e)
                                    {
                                        Logger.getLogger().error("Malformed URL for property %s", e, value);
                                        textField.setText("");
                                    }
                                }
                            }
                        });
                        
                        break;
                        
                    case string: 
                        break;
                    
                    default: 
                        // Reached only by a type constant that has no case above.
                        throw new UnsupportedOperationException(
                                "Unsupported property type " + pProperties.getType(key));
                }
                
                panelBuilder.nextLine();
            }
        }
    }
    
    /**
     * Reads and writes one key directly in the given Properties, with no copy of the value kept
     * here.
     */
    public static class PropertyValueModel extends AbstractValueModel
    {
        private static final long serialVersionUID = 1L;

        private final String mKey;
        private final Properties mProperties;
        
        public PropertyValueModel(final String pKey, final Properties pProperties)
        {
            mKey = pKey;
            mProperties = pProperties;
        }
        
        @Override
        public void setValue(Object pNewValue)
        {
            mProperties.put(mKey, pNewValue);
        }

        @Override
        public Object getValue()
        {
            return mProperties.get(mKey);
        }
    }

}
