/*
 * Coordinates the converter UI. It owns the file table model, the log bean and a drag-and-drop
 * handler, and it sends each archive to a converter chosen by its file-name suffix. Files enter
 * the table through the chooser in addFile() or by a drop, and each conversion runs in its own
 * ConvertWorker, which writes progress back into the table. A log4j appender attached in the
 * constructor copies log messages into MainModel so they appear in the UI list. The last folder
 * chosen in the file dialog is kept in a properties file under the user's home directory and
 * reused on the next run.
 */
package com.syvetia.pts.bms.recorder.converter;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.pts.bms.recorder.converter.dsus.tcu.UsDsDataRecorderFileConverter;
import com.syvetia.pts.bms.recorder.converter.pbs.PbsDataRecorderFileConverter;
import com.jgoodies.binding.PresentationModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

public class MainPresentationModel extends PresentationModel<MainModel>
{
    /**
     * Lets the panel accept file lists dragged from the desktop. canImport refuses every other
     * data flavor and asks Swing to show the drop location.
     */
    class FileListTransferHandler extends TransferHandler
    {

        private static final long serialVersionUID = 7492975196940175630L;

        private FileListTransferHandler()
        {
        }

        @Override
        public boolean canImport(TransferHandler.TransferSupport pSupport)
        {
            if (pSupport.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                pSupport.setShowDropLocation(true);
                return true;
            }
            return false;
        }

        @Override
        public boolean importData(TransferHandler.TransferSupport pSupport)
        {
            if (!pSupport.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                return false;
            }
            try {
                // javaFileListFlavor delivers a java.util.List of File, so this unchecked cast
                // matches what Swing hands over.
                List<File> files = (List<File>) pSupport.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                // Every dropped file first passes the suffix filter into the table. Then a worker
                // starts at once for each PBS, DS or US archive, while FLASH archives are only
                // listed and wait for convert().
                addFile(files.toArray(new File[files.size()]));
                for (File f : files) {
                    if (f.getName().endsWith(".PBS." + VERSION + ".zip") || f.getName().endsWith(".DS." + VERSION + ".zip")
                            || f.getName().endsWith(".US." + VERSION + ".zip")) {
                        new ConvertWorker(mTableModel, f).execute();
                    }
                }
                return true;
            }
            catch (Exception e) {
                // Any failure is logged and false is returned, so Swing treats the drop as not
                // imported.
                LOGGER.error(e.getMessage());
            }
            return false;
        }
    }

    /**
     * Copies log4j events into the MainModel log list. Each newline-separated line of the message
     * becomes its own entry, followed by one entry per stack trace line when a throwable is
     * attached.
     */
    protected class ModelAppender extends AppenderSkeleton
    {

        /**
         * Default constructor
         */
        public ModelAppender()
        {
        }

        @Override
        protected void append(LoggingEvent pEvent)
        {
            StringTokenizer tk = new StringTokenizer(pEvent.getMessage().toString(), "\n");
            while (tk.hasMoreTokens()) {
                getBean().logMessage(tk.nextToken());
            }
            String[] stack = pEvent.getThrowableStrRep();
            if (stack != null) {
                for (String s : stack) {
                    getBean().logMessage(s);
                }
            }
        }

        @Override
        public void close()
        {
        }

        /**
         * Returning false means no layout is applied, so the raw message text is split and shown
         * as it is.
         */
        @Override
        public boolean requiresLayout()
        {
            return false;
        }
    }

    /**
     * Registered under DataRecorderConverterApp. The constructor sets its log4j logger to
     * Level.ALL and attaches the UI appender to it.
     */
    private static final Logger LOGGER = Logger.getLogger(DataRecorderConverterApp.class);

    private static final long serialVersionUID = -2763665930966624494L;

    /**
     * Data recorder version expected in the archive file names.
     */
    private static final String VERSION = "2.7";
    
    private FileListTransferHandler mFileListTransferHandler;

    /**
     * Shared with every ConvertWorker started here; each worker writes progress into its row
     * through updateStatus.
     */
    private UpdatableTableModel mTableModel;

    private final File mPropertiesFile;
    /**
     * Holds inputDirectory, the folder the file chooser opens in, which is persisted to
     * mPropertiesFile.
     */
    private Properties mProperties;

    /**
     * Convert a file into a directory
     *
     * @param pFile file to convert
     * @param pOutputDir output directory
     * @throws Exception if trouble
     */
    protected static void convertFile(File pFile, File pOutputDir) throws Exception
    {
        // FLASH and PBS archives both go to PbsDataRecorderFileConverter, and DS and US archives
        // go to UsDsDataRecorderFileConverter; for example, run.DS.2.7.zip takes the latter. Any
        // other name, including another version such as run.DS.2.6.zip, is logged as unsupported
        // and returns without the success message. Because the method is static,
        // DataRecorderConverterApp also uses it for its system-property path, without any UI.
        if (pFile.getName().endsWith(".FLASH." + VERSION + ".zip")) {
            PbsDataRecorderFileConverter.convert(new ZipFile(pFile), pOutputDir);
        }
        else if (pFile.getName().endsWith(".PBS." + VERSION + ".zip")) {
            PbsDataRecorderFileConverter.convert(new ZipFile(pFile), pOutputDir);
        }
        else if (pFile.getName().endsWith(".DS." + VERSION + ".zip") || pFile.getName().endsWith(".US." + VERSION + ".zip")) {
            new UsDsDataRecorderFileConverter(new ZipFile(pFile)).convert(pOutputDir);
        }
        else {
            LOGGER.error("Unsupported file %s for data recorder version %s.", pFile.getName(), VERSION);
            return;
        }
        LOGGER.info("Successful conversion for file %s to directory %s.", pFile, pOutputDir);
    }

    public MainPresentationModel()
    {
        super(new MainModel());

        mFileListTransferHandler = new FileListTransferHandler();
        mTableModel = new UpdatableTableModel();

        mPropertiesFile = new File(System.getProperty("user.home") + File.separator + ".grailconverter.properties");
        ModelAppender modelAppender = new ModelAppender();
        // ConvertWorker's logger is held at INFO before the appender is attached. Its debug lines
        // about output directories therefore never reach the UI list, while its info and error
        // lines do.
        org.apache.log4j.Logger convertWorkerLogger = Logger.getLogger(ConvertWorker.class).getInternalLogger();
        convertWorkerLogger.setLevel(Level.INFO);
        convertWorkerLogger.addAppender(modelAppender);
        // Level.ALL lets every message from this logger, debug included, reach the UI list.
        LOGGER.getInternalLogger().setLevel(Level.ALL);
        LOGGER.getInternalLogger().addAppender(modelAppender);
        mProperties = new Properties();
        // Without a saved file, the properties stay empty and the chooser starts in ".". A read
        // failure is swallowed after closing the stream, and construction continues.
        if (mPropertiesFile.exists()) {
            InputStream fis = null;
            try {
                fis = new FileInputStream(mPropertiesFile);
                mProperties.load(fis);
            }
            catch (IOException e) {
                IOUtils.closeQuietly(fis);
            }
        }
    }

    /**
     * Let the user choose files and add them to the table
     */
    protected final void addFile()
    {
        JFileChooser fileChooser = new JFileChooser(mProperties.getProperty("inputDirectory", "."));
        fileChooser.setDialogTitle("Select the data recorder archive files to convert");
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setFileFilter(new FileNameExtensionFilter("Zip files", "zip"));
        // Cancelling leaves both the table and the remembered folder unchanged.
        if (fileChooser.showOpenDialog(null) == JFileChooser.CANCEL_OPTION) {
            return;
        }
        addFile(fileChooser.getSelectedFiles());
        // The chosen folder is written back at once so the next run opens there. A write failure
        // is ignored apart from closing the stream.
        mProperties.setProperty("inputDirectory", fileChooser.getCurrentDirectory().getPath());
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(mPropertiesFile);
            mProperties.store(fos, null);
        }
        catch (IOException e) {
            IOUtils.closeQuietly(fos);
        }
    }

    /**
     * Add the files with a supported name to the table
     *
     * @param pFileList list of files to add to the table
     */
    private void addFile(File[] pFileList)
    {
        // Each file is handled on its own. A bad suffix is logged, and a duplicate, which makes
        // the table model throw, is caught and logged, so the remaining files are still added.
        for (File f : pFileList) {
            try {
                if (f.getName().endsWith(".PBS." + VERSION + ".zip") || f.getName().endsWith(".DS." + VERSION + ".zip")
                        || f.getName().endsWith(".US." + VERSION + ".zip") || f.getName().endsWith(".FLASH." + VERSION + ".zip")) {
                    mTableModel.addFile(f);
                }
                else {
                    LOGGER.error("File %1$s should end with .FLASH.%2$s.zip .PBS.%2$s.zip, .DS.%2$s.zip or .US.%2$s.zip to be considered valid with version %2$s",
                            f.getName(), VERSION);
                }
            }
            catch (Exception e) {
                LOGGER.error(e.getMessage());
            }
        }
    }

    /**
     * Clear the logs
     */
    protected final void clearLogs()
    {
        getBean().clearLog();
    }

    /**
     * Clear the table
     */
    protected final void clearTable()
    {
        mTableModel.clear();
    }

    /**
     * Convert all files of the table
     */
    protected final void convert()
    {
        if (mTableModel.getRowCount() == 0) {
            LOGGER.warn("No file to convert.");
            return;
        }

        for (int i = 0; i < mTableModel.getRowCount(); i++) {
            // Column 3 is the hidden File column that getValueAt serves beyond the three displayed
            // ones. Every row gets a new worker, including rows already converted, and the workers
            // may run concurrently on SwingWorker's executor.
            new ConvertWorker(mTableModel, (File) mTableModel.getValueAt(i, 3)).execute();
        }
    }

    /**
     * @return the addFileAction
     */
    public final ActionListener getAddFileAction()
    {
        return e -> addFile();
    }

    /**
     * @return the clearLogsAction
     */
    public final ActionListener getClearLogsAction()
    {
        return e -> clearLogs();
    }

    /**
     * @return the clearTableAction
     */
    public final ActionListener getClearTableAction()
    {
        return e -> clearTable();
    }

    /**
     * @return the convertAction
     */
    public final ActionListener getConvertAction()
    {
        return e -> convert();
    }

    /**
     * @return TransferHandler
     */
    public FileListTransferHandler getFileListTransferHandler() {
        return mFileListTransferHandler;
    }

    /**
     * @return the mTableModel
     */
    public UpdatableTableModel getTableModel() {
        return mTableModel;
    }
}
