/*
 * Shows translated error and information dialogs parented to a hidden JFrame owned by the
 * component, and disposes that frame once its container enters the stopping state. Each show
 * method converts its extra arguments against the component's resource dictionary and opens the
 * dialog inside a task queued on the Swing event thread. The method then reports success to the
 * component callback at once, so the caller is told of success before the dialog appears or is
 * closed.
 */
package com.syvetia.pts.bms.common.ui;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.container.Container;
import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.layout.OptionPaneWindowLocator23;
import com.syvetia.icompx.ui.util.OptionPane;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.pts.bms.common.utilities.TranslationUtils;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MessagePopupComponent extends AbstractComponent implements MessagePopup
{


	/**
	 * The location of the dictionary containing the messages displayed to users.
	 */
	private static final String DICTIONARY_LOCATION = "bms/common/ui/MessagePopupComponent";


	@Override
	public void setContainer(Container pContainer)
	{
		// The listener reacts only to changes of the "state" property whose new value is STOPPING;
		// every other property change is ignored.
		pContainer.addPropertyChangeListener(pEvt ->
		{ 
			if (pEvt.getPropertyName().equals("state"))
			{
				// If the container is passing to the stopping state; destroy the window as soon as possible
				if (pEvt.getNewValue().equals(Container.State.STOPPING))
				{
					mFrame.setVisible(false);
					mFrame.dispose();
				}
			}			
		});
	}	
	
	
	@ComponentMethod
	@Override
	public void showErrorMessage(String pTranslationTag, Object... pAddInfos)
	{
		// invokeLater runs the dialog on the event dispatch thread, as Swing requires, and returns
		// without waiting for it.
		SwingUtilities.invokeLater(() ->
		{
			Object[] args = TranslationUtils.checkAndConvertAdditionnalArguments(RES, pAddInfos);
			
			// The dialog is located relative to mFrame, with a title from the "bms.title.error"
			// key and the error icon.
			OptionPane.showMessageDialogEx(new OptionPaneWindowLocator23(mFrame), DICTIONARY_LOCATION, pTranslationTag, "bms.title.error", JOptionPane.ERROR_MESSAGE, args);			
		});
		// This runs as soon as the task is queued, so a failure inside the queued task never
		// reaches the callback.
		getCallback().callSucceeded();
	}


	@ComponentMethod
	@Override
	public void showInfoMessage(String pTranslationTag, Object... pAddInfos)
	{
		SwingUtilities.invokeLater(() ->
		{
			Object[] args = TranslationUtils.checkAndConvertAdditionnalArguments(RES, pAddInfos);
			
			OptionPane.showMessageDialogEx(new OptionPaneWindowLocator23(mFrame), DICTIONARY_LOCATION, pTranslationTag, "bms.title.information", JOptionPane.INFORMATION_MESSAGE, args);			
		});
		getCallback().callSucceeded();
	}
	

	/**
	 * The resource dictionary associated with the component.
	 */
	private static final ResourceDictionary RES = ResourceManager.getInstance().getDictionary(DICTIONARY_LOCATION);
	/**
	 * The window used as parent to all dialogs.
	 */
	private JFrame mFrame = new JFrame();

}
