package com.syvetia.pts.bms.recorder.converter;

import com.syvetia.icomp.core.util.Logger;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.springframework.beans.factory.InitializingBean;

/**
 * Converts fully the physical archive of the data recorder in order not to have to know how the data is encoded
 */
public class DataRecorderConverterApp implements InitializingBean
{

    /**
     * The format of dates in flash recorder.
     */
    public static final String GRAIL_TIME_FORMAT = "kk:mm:ss";

    private static final Logger LOGGER = Logger.getLogger(DataRecorderConverterApp.class);

    /**
     * The format to dump property values.
     */
    public static final String PROPERTY_DUMP_TIME_FORMAT = "dd/MM/yyyy kk:mm:ss.SSS";

    /**
     * @param pArgs command line arguments
     * @throws Exception
     *             in case of trouble
     */
    public static void main(String[] pArgs) throws Exception
    {
        // Grab system properties from command line.
        for (String arg : pArgs) {
            // Only "-Dkey=value" arguments are used; a token without "=" makes tokens[1] throw,
            // and any text after a second "=" is dropped.
            if (arg.startsWith("-D")) {
                String[] tokens = arg.substring(2).split("=");
                System.setProperty(tokens[0], tokens[1]);
            }
        }
        // Run directly, outside Spring, so afterPropertiesSet is called by hand.
        new DataRecorderConverterApp().afterPropertiesSet();
    }

    /**
     * Called automatically by the Spring context.
     *
     * @throws Exception
     *             Error on gathering dataset
     */
    @Override
    public void afterPropertiesSet() throws Exception
    {
        String file = System.getProperty("bms.datarecorder.converter.file");
        String dir = System.getProperty("bms.datarecorder.converter.outputdir");
        // Batch mode needs both properties; with only one set, the GUI starts instead.
        if ((file != null) && (dir != null)) {
            MainPresentationModel.convertFile(new File(file), new File(dir));
            // Exits with status 0 even when convertFile logged the file as unsupported and
            // returned.
            System.exit(0);
        }
        else {
            launchUI();
        }
    }

    /**
     * Creates the main user interface
     * 
     * @throws IOException
     *             if error with file dialog
     */
    private void launchUI() throws IOException
    {
        try {
            JFrame frame = new DataRecorderConverterAppFrame();
            frame.setVisible(true);
        }
        catch (Exception e) {
            // Any failure building the frame ends the process with status 1 after telling the
            // user.
            LOGGER.error(e.getMessage(), e);
            JOptionPane.showMessageDialog(null, "An error was encountered, please refer to the logs for details.", "Error",
                    JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }
}
