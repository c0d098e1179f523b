package com.syvetia.icompx.ui.frame;

import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.icompx.ui.util.ScreenHelper;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A JDialog that wraps a content panel (via 'buildContent' method)
 * This dialog can be modal, undecorated, always top most or not.
 *
 * Frame wrapping dialog frame.
 * <p>
 * This frame displays a content panel inside a JDialog object through the <code>displayFrame</code> method. 
 * Modality of the JDialog is set at construction time.
 * Many options can be used, such as:
 * <ul>
 *     <li>Displaying the dialog decorated (with title, minimize and close buttons for instance) or not</li>
 *     <li>Displaying the dialog always on top of other windows or not</li>
 *     <li>Displaying a border around the dialog when it is not decorated</li>
 * </ul>
 * The content panel may be specified when constructing the dialog or may be set later using the <code>buildContent</code> method.
 * </p>
 * <p>
 * Note that it is possible to use this {@code WrappingDialogFrame} instance several times with different content panels (the
 * <code>displayFrame</code> method may be used several times). The content panel must be set before displaying the dialog.
 * </p>
 * <p>
 * When the displayed panel implements the {@link HasDefaultButton} interface, the
 * default button is automatically retrieved and configured in the dialog.
 * </p>
 */
public class WrappingDialogFrame
    extends JDialog
{
    /**
     * true gives APPLICATION_MODAL and false gives MODELESS; setVisible blocks the caller only in
     * the modal case.
     */
    public WrappingDialogFrame(final Window pOwner, final boolean pModel)
    {
        super(pOwner, pModel ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
    }

    /**
     * Constructor specifying the owner frame, the dialog modality and the panel to display
     * in the dialog.
     * Note that at this point information is not yet display to the user since the
     * <code>displayFrame</code> method have to be called.
     * @param pOwner the Frame from which the dialog is show
     * @param pModal specifies whether dlog blocks user input to other top-level windows when shown.
     * if true, the modality type property is set to APPLICATION_MODAL otherwise the dialog
     * is made modeless
     * @param pContentPanel the content panel displayed in the dialog
     */
    public WrappingDialogFrame(Window pOwner, boolean pModal, Component pContentPanel)
    {
        this(pOwner, pModal);
        buildContent(pContentPanel);
    }

    /**
     * Constructor specifying the owner frame, the dialog modality, decoration and the panel to display
     * in the dialog.
     * Note that at this point information is not yet display to the user since the
     * <code>displayFrame</code> method have to be called.
     * @param pOwner the Frame from which the dialog is show
     * @param pModal specifies whether dlog blocks user input to other top-level windows when shown.
     * if true, the modality type property is set to APPLICATION_MODAL otherwise the dialog
     * is made modeless
     * @param pUndecorated indicates if the dialog is undecorated or not
     * @param pTopMost indicates if the dialog is always on top of other windows
     * @param pWithBorder indicates if border should be displayed for undecorated dialog
     * @param pContentPanel the content panel displayed in the dialog
     */
    public WrappingDialogFrame(Window pOwner, boolean pModal, boolean pUndecorated,
            boolean pTopMost, boolean pWithBorder, Component pContentPanel)
    {
        this(pOwner, pModal);
        buildContent(pContentPanel);
        prepareGUI(pUndecorated, pTopMost, pWithBorder);
    }

    /**
     * Hook for sub classes that build their content panel themselves.
     * @return the panel for the dialog content, null in this implementation.
     */
    protected JPanel buildContentPanel()
    {
        return null;
    }

    /**
     * Sets the content panel of the dialog. If the supplied panel implements the
     * HasDefaultButton interface, the default button for the JRootPane is installed.
     * @param pContentPanel the panel to display in the dialog
     */
    public void buildContent(Component pContentPanel)
    {
        // The close box is ignored, so the content panel must close the dialog itself.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        // add contentPane
        mContentPanel = pContentPanel;
        // Clears the previous content so the same dialog can be reused with another panel.
        getContentPane().removeAll();
        getContentPane().add(pContentPanel);
        // set default button
        setDefaultButton();
    }

    /**
     * Sets the default (click) button for the JRootPane according to the current content panel.
     */
    public void setDefaultButton()
    {
        // If the panel does not provide a default button, the root pane's previous default button
        // is left as it was.
        if (mContentPanel instanceof HasDefaultButton)
        {
            getRootPane().setDefaultButton(((HasDefaultButton)mContentPanel).getDefaultButton());
        }
    }

    /**
     * Prepares the frame (creates GUI components) according to the supplied parameters.
     * @param pUndecorated indicates if the dialog is undecorated or not
     * @param pTopMost indicates if the dialog is always on top of other windows
     * @param pWithBorder indicates if border should be displayed for undecorated dialog
     */
    public void prepareGUI(boolean pUndecorated, boolean pTopMost, boolean pWithBorder)
    {
        // setUndecorated only works while the dialog is not displayable, so this call comes before
        // pack(), which makes it displayable; a dialog packed already (by the six-argument
        // constructor or an earlier display) that is still decorated gives up its peer first.
        if (pUndecorated)
        {
            if (!isUndecorated())
            {
                if (isDisplayable())
                {
                    dispose();
                }
                setUndecorated(true);
            }
            if (pWithBorder)
            {
                getRootPane().setBorder(BorderFactory.createLineBorder(
                    ResourceManager.getInstance().getNormalColor(), 2));
            }
        }
        // Packing first gives getWidth/getHeight their real values for the centering below.
        pack();

        //center on current screen
        Rectangle bounds = mScreenHelper.getCurrentScreenCoords();
        // Centers on the current screen, e.g. screen x=1920, w=1920 with a 600-wide dialog gives x
        // = 1920 + 660 = 2580.
        setLocation(bounds.x + (bounds.width - getWidth()) / 2,
            bounds.y + (bounds.height - getHeight()) / 2);
        setAlwaysOnTop(pTopMost);
    }

    /**
     * Prepares and shows the dialog according to the supplied parameters.
     * @param pUndecorated indicates if the dialog is undecorated or not
     * @param pTopMost indicates if the dialog is always on top of other windows
     * @param pWithBorder indicates if border should be displayed for undecorated dialog
     */
    public void displayFrame(boolean pUndecorated, boolean pTopMost, boolean pWithBorder)
    {
        prepareGUI(pUndecorated, pTopMost, pWithBorder);
        setVisible(true);
    }

    /**
     * Prepares and shows the dialog according to the supplied parameters.
     * @param pUndecorated indicates if the dialog is undecorated or not
     * @param pTopMost indicates if the dialog is always on top of other windows
     */
    public void displayFrame(boolean pUndecorated, boolean pTopMost)
    {
        // The border is on by default, but it is drawn only when the dialog is undecorated.
        displayFrame(pUndecorated, pTopMost, true);
    }    
        
    /**
     * Specify an alternate {@code ScreenHelper}.
     * 
     * @param pScreenHelper
     */
    public static synchronized void setScreenHelper(final ScreenHelper pScreenHelper)
    {
        // Static: the helper is shared by every instance.
        mScreenHelper = pScreenHelper;
    }
    
    /////////////////// FIELDS  /////////////////////
    
    private Component         mContentPanel;
    private static ScreenHelper mScreenHelper = new ScreenHelper();
    
    /** Serialization version */
    private static final long serialVersionUID = 1L;

    /**
     * Defines the method used to retrieve the default button for the JRootPane.
     */
    public interface HasDefaultButton
    {
        public JButton getDefaultButton();
    }

    
}
