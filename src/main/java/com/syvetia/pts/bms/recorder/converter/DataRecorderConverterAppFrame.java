/*
 * Top-level window that hosts one MainUiPanel bound to a new MainPresentationModel and exits the
 * JVM when closed.
 */
package com.syvetia.pts.bms.recorder.converter;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;

/**
 * The graphical application for the converter.
 */
public class DataRecorderConverterAppFrame extends JFrame
{
    private static final long serialVersionUID = -6955074592101072007L;

    /**
     * Default constructor
     */
    protected DataRecorderConverterAppFrame()
    {
        setTitle("DataRecorder Converter 2.7");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setLayout(new BorderLayout());
        add(getPanel(), BorderLayout.CENTER);
        pack();
        // Centring needs the size that pack() has just computed, so this call must stay after it.
        setLocationRelativeTo(null);
        setResizable(false);
    }

    /**
     * Build the main panel bound to its presentation model.
     *
     * @return a JPanel
     */
    private Component getPanel()
    {
        MainUiPanel panel = new MainUiPanel();
        MainPresentationModel presentationModel = new MainPresentationModel();
        // Drops onto the panel go to the presentation model's handler, which lists the dropped
        // archives and may start converting them.
        panel.setTransferHandler(presentationModel.getFileListTransferHandler());
        panel.bind(presentationModel);
        return panel;
    }
}
