package com.syvetia.icompx.ui.service;

import com.syvetia.icomp.core.util.Logger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * UI MAIN PANEL.
 * Panel that contains the service UI main container.
 * 
 */
public class ServiceUiMainPanel extends JPanel implements ApplicationContextAware
{

    private static final Logger LOGGER = Logger.getLogger(ServiceUiMainPanel.class);
    
    private JTabbedPane mTabbedPane;

    private List<ServicePanel<?>> mPanels;

	private JPanel mBannerPanel;
    
    private static final Dimension SIZE = new Dimension(1325, 900);
    
    private static final long serialVersionUID = 1L;

    
	/**
	 * Per-user file in the home directory, shared by all instances through the static methods.
	 */
	private static final File SERVICE_UI_PROPERTIES_FILE =
			new File(System.getProperty("user.home") + File.separator + ".serviceui.properties");
	private static final Properties SERVICE_UI_PROPERTIES = new Properties();

	
    static
    {
		try
		{
			// A missing file leaves the properties empty, so getProperty returns the defaults.
			if (SERVICE_UI_PROPERTIES_FILE.exists())
			{
				final InputStream fis = new FileInputStream(SERVICE_UI_PROPERTIES_FILE);
				SERVICE_UI_PROPERTIES.load(fis);
				// Not closed if load throws; the error is only logged and class loading continues.
				fis.close();
			}
		}
		catch (final Exception e)
		{
			LOGGER.error("Could not read properties", e);
		}
    }
   

    /**
     * Constructor.
     */
    public ServiceUiMainPanel()
    {
        super();
        
        setLayout(new BorderLayout());
        this.setSize(SIZE);
        this.setPreferredSize(SIZE);
        
        // Runs each time the panel is added to a visible ancestor, so the loading dialog can
        // appear more than once.
        this.addAncestorListener(new AncestorListener()
        {
            // code to execute when the service panel becomes visible:
            // paints every tab once while a loading dialog is shown
            @Override
            public void ancestorAdded(AncestorEvent pEvent)
            {
                final JOptionPane pane = new JOptionPane(
        				"Service screens are being loaded...\n" + 
        				"Please wait!",
        				JOptionPane.WARNING_MESSAGE);
        		final JDialog dialog = pane.createDialog(ServiceUiMainPanel.this, "Loading...");
        		// Non-modal so the event thread keeps going and the queued painting below can run.
        		dialog.setModal(false);
        		dialog.setVisible(true); 
        		dialog.repaint();
        		
        		// Deferred so the dialog is shown before the tabs are painted.
        		SwingUtilities.invokeLater(
        				() -> {
			        		// Walks tabs from last to first so the first tab is left selected;
			        		// each is painted at once to build its content.
			        		for (int i = mTabbedPane.getTabCount()-1; i >= 0; i--)
			        		{
			        			mTabbedPane.setSelectedIndex(i);
			        			paintImmediately(getVisibleRect());
			        		}
			        		// Re-enables tabs only after all were painted once.
			        		mTabbedPane.setEnabled(true);
		
			        		dialog.setVisible(false);
			        		dialog.dispose();
        				}
        		);
            }

            @Override
            public void ancestorMoved(AncestorEvent pEvent)
            {
            }
            @Override
            public void ancestorRemoved(AncestorEvent pEvent)
            {
            }       
        });

    }
    
    
    /**
     * @param pBannerPanel the banner panel to set
     */
    public void setBannerPanel(JPanel pBannerPanel)
    {
        this.mBannerPanel = pBannerPanel;
    }


    /**
     * Sets the Panels context : gets all the panel beans.
     */
    @Override
    public void setApplicationContext(final ApplicationContext pContext) throws BeansException
    {
        // Tab order follows the map's value order from the context, not the panel priority.
        this.mPanels = new ArrayList<ServicePanel<?>>((Collection) pContext.getBeansOfType(ServicePanel.class).values());

        // remove the services which should not accessible from the main panel
		for ( final ServicePanel<?> panel : new ArrayList<>(this.mPanels) )
		{
			if ( !panel.isNavigationAccessible() ) this.mPanels.remove(panel);
		}

        // disabled until all tabs have been painted once
        mTabbedPane = new JTabbedPane(SwingConstants.LEFT);
		mTabbedPane.setName("[SERVICESCREEN_BMS_MAIN_TAB]");
        mTabbedPane.setEnabled(false);
        
        // Create tab for each panel
        for (final ServicePanel<?> panel : this.mPanels)
        {
            mTabbedPane.addTab(
                    "<html><" +
                    "font size=4>"+
                    panel.getTitle()+
                    "</font><font size=6>&nbsp;</font></html>",
                    panel );
        }
        // The banner must be set before the context, or a null component is added here.
        mTabbedPane.setBounds(0, 0, SIZE.width, SIZE.height);
		// Uses the banner set earlier; building happens as soon as the context arrives.
		buildPanel();
    }
  
    
    /**
     * Builds the main panel for the service UI.
     */
    public void buildPanel()
    {
        this.add(mBannerPanel, BorderLayout.NORTH);
        this.add(mTabbedPane, BorderLayout.CENTER);
    }

    public Collection<ServicePanel<?>> getPanels()
    {
        return this.mPanels;
    }


	/**
	 * Retrieve a property from the UI Properties file.
	 * @param pProperty name of the property to retrieve
	 * @param pDefault value to return in case the property is not set
	 * @return the property value, or pDefault
	 */
	public static String getProperty(final String pProperty, final String pDefault)
	{
		return SERVICE_UI_PROPERTIES.getProperty(pProperty, pDefault);
	}

	/**
	 * Set a property into the UI Properties file.
	 * @param pProperty name of the property to set
	 * @param pValue value of the property set
	 */
	public static void setProperty(final String pProperty, final String pValue)
	{
		try
		{
			// The in-memory value is updated even if writing the file fails afterwards.
			SERVICE_UI_PROPERTIES.setProperty(pProperty, pValue);
			// Rewrites the whole file each call; the stream stays open if store throws.
			final OutputStream fos = new FileOutputStream(SERVICE_UI_PROPERTIES_FILE);
			SERVICE_UI_PROPERTIES.store(fos, null);
			fos.close();
		}
		catch (final Exception e)
		{
			LOGGER.error("Could not write property", e);
		}
	}



}
