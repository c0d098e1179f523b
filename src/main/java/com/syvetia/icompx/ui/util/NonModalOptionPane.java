package com.syvetia.icompx.ui.util;

import com.syvetia.icomp.core.container.Container;
import com.syvetia.icompx.core.binding.Bindings;

import java.util.HashSet;

import javax.swing.SwingUtilities;

/**
 * Non-modal option pane whose open dialogs are disposed when the container stops.
 */
public class NonModalOptionPane extends OptionPane
{
    public NonModalOptionPane()
    {
        super();
        modal(false);
    }

    /**
     * Must be called before using a NonModalOptionPane. Please note that the dialogs are only disposed
     * when the container has been set up and is stopping.
     */
    public static synchronized void setContainer(Container pContainer)
    {
        if (!mIsInitialized)
        {
            // The binding is registered only once, however many times this is called, so panes are
            // disposed a single time per stop.
            Bindings.bind(pContainer, "state", state ->
            {
                if (state == Container.State.STOPPING)
                {
                    // Disposal runs on the Swing event thread, since the state change may be
                    // reported from any thread.
                    SwingUtilities.invokeLater(NonModalOptionPane::disposeAll);
                }
            });
            mIsInitialized = true;
        }
    }

    @Override
    public int show()
    {
        // Registered before showing because a non-modal show() returns while the dialog is still
        // open.
        mUndisposedPanes.add(this);
        return super.show();
    }

    @Override
    public void dispose()
    {
        // The dialog is disposed first; if no dialog was shown yet, the call fails before the pane
        // is removed from the set.
        super.dispose();
        mUndisposedPanes.remove(this);
    }

    private static void disposeAll()
    {
        // Iterate over a copy, since dispose() removes panes from the set
        HashSet<NonModalOptionPane> undisposedOptionPanes = (HashSet<NonModalOptionPane>)mUndisposedPanes.clone();
        undisposedOptionPanes.forEach(NonModalOptionPane::dispose);
    }

    /**
     * Static and shared by all panes, and touched without locking, so it is expected to be used
     * from the Swing event thread only.
     */
    private static HashSet<OptionPane> mUndisposedPanes = new HashSet<>();
    private static boolean mIsInitialized = false;
}
