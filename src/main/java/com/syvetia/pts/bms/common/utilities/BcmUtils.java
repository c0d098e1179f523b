package com.syvetia.pts.bms.common.utilities;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.io.IoConstants;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.stream.IntStream;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.springframework.util.Assert;

/**
 * Provides utility methods for BCM management
 */
public class BcmUtils {
    private static final Logger LOGGER = Logger.getLogger(BcmUtils.class);

    /**
     * Authorized n_bin values
     */
    public static final int[] AUTHORIZED_N_BIN_VALUES = {10, 25, 50, 125, 250};

    /**
     * Value returned when the stop digit field is empty.
     */
    public static final int INCORRECT_STOP_DIGIT = 257;

    /**
     * Value returned when the start digit field is empty.
     */
    public static final int INCORRECT_START_DIGIT = -1;


    /**
     * Maximal value for stop digit.
     */
    public static final int MAX_STOP_DIGIT = 255;

    /**
     * Minimal value for stop digit.
     */
    public static final int MIN_STOP_DIGIT = 0;

    /**
     * Message displayed when no BCM file has been loaded
     */
    public static final String NO_BCM_FILE_LOADED = "NO BCM FILE LOADED!";

    /**
     * Maximal authorized BCM value
     */
    public static final int MAX_AUTHORIZED_BCM_VALUE = 255;

    /**
     * The key associated with the preference that holds the last used input folder
     */
    private static final String LAST_USED_INPUT_FOLDER = "lastUsedInputFolder";


    private BcmUtils() {
        // Prevent instantiation of this utility class
    }

    /**
     * Extracts from a .txt or .bcm file, the column containing the BCM data.
     *
     * @param pPathToBcmFile Path to the input .txt or .bcm file
     * @return a table of integers (BCM values), if the file was successfully parsed.
     */
    public static int[] parseBcmTxtFile(String pPathToBcmFile) throws BcmUtilsException {
        // The file must exist and end in .txt or .bcm, compared without case; anything else is
        // rejected before any read, so no reader is opened for it.
        File file = new File(pPathToBcmFile);
        int[] bcmFile = null;
        if (!file.exists()
                || !(FilenameUtils.getExtension(pPathToBcmFile).equalsIgnoreCase("txt") || FilenameUtils
                .getExtension(pPathToBcmFile).equalsIgnoreCase("bcm"))) {
            String message = "Invalid BCM file :" + pPathToBcmFile + ". Expected extension: .bcm or .txt";
            LOGGER.error(message);
            throw new BcmUtilsException(message);
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), IoConstants.DEFAULT_CHARSET));
            // Exactly 256 values are expected, one per line; the array is sized to that count up
            // front.
            bcmFile = new int[256];
            String line = reader.readLine();
            int i = 0;
            while (line != null) {
                // Checked before the write so that a 257th line raises a BcmUtilsException instead
                // of an ArrayIndexOutOfBoundsException.
                if (i >= 256) {
                    String message = "The data length is greater than 256.";
                    LOGGER.error(message);
                    throw new BcmUtilsException(message);
                }
                // Each line is split on single spaces and the second token is kept, so a line "12
                // 40" gives 40. A line with no space raises ArrayIndexOutOfBoundsException, which
                // the catch below does not handle; a non-numeric token becomes a
                // BcmUtilsException.
                bcmFile[i] = Integer.parseInt(line.split(" ")[1]);
                line = reader.readLine();
                i++;
            }
            // Fewer than 256 lines, including an empty file, is rejected here.
            if (i != 256) {
                String message = "The data length is not equal to 256.";
                LOGGER.error(message);
                throw new BcmUtilsException(message);
            }
        } catch (IOException | NumberFormatException e) {
            String message = "Invalid BCM file.";
            LOGGER.error(message, e);
            throw new BcmUtilsException(message);
        } finally {
            // Runs on every exit path, including the BcmUtilsException thrown inside the loop.
            IOUtils.closeQuietly(reader);
        }
        return bcmFile;
    }

    /**
     * @param pPathToCsvFile Path to the input csv file
     * @return an array of Strings {ID from the first field, BCM ID, BCM data} if the file was successfully parsed.
     * @throws BcmUtilsException
     */
    public static String[] parseCsvFile(String pPathToCsvFile) throws BcmUtilsException {
        // Only the first line of the CSV file is parsed; any further lines are ignored.
        try {
            File file = new File(pPathToCsvFile);
            if (!file.exists() || !FilenameUtils.getExtension(pPathToCsvFile).equalsIgnoreCase("csv")) {
                String message = "Invalid BCM file :" + pPathToCsvFile + ". Expected extension: .csv";
                LOGGER.error(message);
                throw new BcmUtilsException(message);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), IoConstants.DEFAULT_CHARSET));
            String line = reader.readLine();
            // An empty file gives a null line, which parseCsvLine turns into a null result.
            String[] values = parseCsvLine(line, true);
            reader.close();
            return values;
        } catch (IOException e) {
            String message = "Invalid BCM file :" + pPathToCsvFile + ". Expected extension: .csv";
            LOGGER.error(message);
            throw new BcmUtilsException(message);
        }


    }

    /**
     * Parses one line of the form "id;BCM;bcmId;x;v0,v1,...,v255". Returns {res[0], res[2], data}
     * with the 256 values packed one per char, or null when pLine is null. pWriteError only
     * controls logging of the field-count and tag errors; the data errors are always logged.
     */
    public static String[] parseCsvLine(String pLine, boolean pWriteError) throws BcmUtilsException {
        String values[] = null;
        if (pLine != null) {
            values = new String[3];
            boolean flag = false;
            String[] res = pLine.split(";");
            int i = 0;
            // split drops trailing empty strings, so a line ending in ";;" has fewer than 5 fields
            // and is rejected here.
            if (res.length != 5) {
                String msg = String.format("Error while reading CSV line in BcmUtils.: 5 fields separated " +
                        "by ';' expected instead of %d", res.length);
                if (pWriteError)
                    LOGGER.error(msg);
                throw new BcmUtilsException(msg);
            }
            // The tag is compared with case, so "bcm" is rejected.
            if (!res[1].equals("BCM")) {
                String msg = "Error while reading CSV line in BcmUtils.: data not recognized as BCM data";
                if (pWriteError)
                    LOGGER.error(msg);
                throw new BcmUtilsException(msg);
            }
            char[] chars = new char[256];
            // Data without any comma, even a single value, is treated as malformed.
            if (res[4].contains(",")) {
                for (String data : res[4].split(",")) {
                    if (i >= 256) {
                        String msg = "Error while reading CSV line in BcmUtils.: BCM data contains more" +
                                " than 256 values.";
                        LOGGER.error(msg);
                        throw new BcmUtilsException(msg);
                    }
                    // The pattern allows digits only, so negative or empty values set the flag.
                    // Values above 65535 would wrap when cast to char below.
                    if (!data.matches("[0-9]+")) {
                        flag = true;
                        break;
                    }
                    // This test can never be true once the digit-only pattern has passed.
                    if (data.contains(".")) {
                        flag = true;
                        break;
                    }
                    chars[i] = (char) Integer.parseInt(data);
                    i++;
                }
                // The count check is skipped when the flag is set, so a malformed token reports
                // the format error below instead of a count error.
                if (i != 256 && !flag) {
                    String msg = String.format("Error while reading CSV line in BcmUtils.: BCM data " +
                            "should contain 256 values instead of %d.", i);
                    LOGGER.error(msg);
                    throw new BcmUtilsException(msg);
                }
            } else {
                flag = true;
            }
            if (flag) {
                String msg = "Error while reading CSV line in BcmUtils.: BCM data should" +
                        " only contain integer values separated by commas.";
                LOGGER.error(msg);
                throw new BcmUtilsException(msg);
            }
            values[0] = res[0];
            values[1] = res[2];
            // chars is never null at this point, so the data string always holds 256 chars.
            values[2] = (chars != null) ? new String(chars) : null;
        }
        return values;
    }

    /**
     * @param pConvAlgoFile Path to the input ConvAlgo file
     * @return a list of all BCM data available in the provided File
     * @throws BcmUtilsException
     */
    public static List<String[]> parseConvAlgoFileForBcmFiles(String pConvAlgoFile) throws BcmUtilsException {
        List<String[]> listBcmDataAvailable = new ArrayList<>();
        try {
            File file = new File(pConvAlgoFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), IoConstants.DEFAULT_CHARSET));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#Version:")) {
                    continue;
                }
                String[] values = parseCsvLine(line, false);
                if (values != null) {
                    if (values[2] != null) {
                        listBcmDataAvailable.add(values);
                    }
                }
            }

            reader.close();
        } catch (IOException e) {
            String msg = "Error while reading ConvAlgo file in BcmUtils. ";
            LOGGER.error(msg, e);
            // The IOException text is appended so the caller sees the cause without reading the
            // log.
            throw new BcmUtilsException(msg + "\n" + e.getMessage());
        }
        return listBcmDataAvailable;
    }

    /**
     * Checks whether the first line of the csv file starts with the ConvAlgo version header.
     *
     * @param pConvAlgoFile Path to the input confAlgo file
     * @return true if the csv file is a ConvAlgo file.
     */
    private static boolean isConvAlgoFile(String pConvAlgoFile) throws IOException {
        String msg;
        boolean res = false;
        File file = new File(pConvAlgoFile);
        if (!file.exists() || !FilenameUtils.getExtension(pConvAlgoFile).equalsIgnoreCase("csv")) {
            if (!file.exists()) {
                msg = String.format("File %s does not exist!", file.getAbsolutePath());
            } else {
                msg = String.format("Testing if file is a ConvAlgo file, extension expect is csv: %s",
                        file.getAbsolutePath());
            }
            LOGGER.error(msg);
            throw new IOException(msg);
        } else {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), IoConstants.DEFAULT_CHARSET));
            String line = reader.readLine();
            if (line != null && line.startsWith("#Version:")) {
                res = true;
            }
            reader.close();
        }
        return res;
    }

    /**
     * Opens a window allowing to choose a file and loads the BCM data it contains.
     *
     * @return the loaded BCM data, an empty map if the selection was cancelled, or null on selection error
     */
    public static Map<String, Integer[]> selectAndLoadBcmData(Component pParent) throws BcmUtilsException {
        String selectedFile = null;
        String selectedFileName = null;

        Path selectedFilename;

        // The last used folder is stored in the user preferences under this class's node, so the
        // chooser reopens there across sessions.
        Preferences prefs = Preferences.userRoot().node(BcmUtils.class.getName());

        Map<String, Integer[]> pMapBcmData = new HashMap<>();


        JFileChooser chooser =
                new JFileChooser(prefs.get(LAST_USED_INPUT_FOLDER, new File(".").getAbsolutePath()));

        chooser.setFileFilter(new FileNameExtensionFilter("Data file (.csv, .bcm, .txt)", "csv", "txt", "bcm"));


        int result = chooser.showOpenDialog(pParent);

        // Any other chooser result falls through and is handled like an approval.
        switch (result) {
            case JFileChooser.APPROVE_OPTION:
                break;
            case JFileChooser.ERROR_OPTION:
                LOGGER.warn("Error while selecting the BCM file");
                return null;
            case JFileChooser.CANCEL_OPTION:
                return pMapBcmData;
        }


        File file = chooser.getSelectedFile();

        if (file != null) {
            // Saved before the file is parsed, so the folder is remembered even if loading fails.
            // getParentFile returns null for a file without a parent, which would throw here.
            prefs.put(LAST_USED_INPUT_FOLDER, file.getParentFile().getAbsolutePath());
        } else {
            String message = "Selected file was not found.";
            LOGGER.error(message);
            return null;
        }

        selectedFile = file.getAbsolutePath();

        selectedFilename = Paths.get(chooser.getSelectedFile().toString())
                .getFileName();

        if (selectedFilename == null) {
            LOGGER.warn("Path to selected file not found");
            return null;
        } else {
            selectedFileName = selectedFilename.toString();
        }

        // The filter on the chooser does not stop other extensions from being typed in, so the
        // extension is checked again here.
        if (FilenameUtils.getExtension(selectedFile).equalsIgnoreCase("txt") ||
                FilenameUtils.getExtension(selectedFile).equalsIgnoreCase("bcm")) {

            pMapBcmData = loadBcmOrTxtFile(selectedFile, selectedFileName);
        } else if (FilenameUtils.getExtension(selectedFile).equalsIgnoreCase("csv")) {
            boolean checkConvAlgoFile;
            try {
                checkConvAlgoFile = isConvAlgoFile(selectedFile);
            } catch (IOException e) {
                String msg = "Unable to check if the file provided is a ConvAlgo file.";
                LOGGER.error(msg, e);
                throw new BcmUtilsException(msg);

            }
            // CSV files are routed by their header line; only ConvAlgo files can hold several BCM
            // entries to choose from.
            if (checkConvAlgoFile) {
                pMapBcmData = loadConvAlgoFile(selectedFile, selectedFileName);
            } else {
                pMapBcmData = loadBcmCsvFile(selectedFile, selectedFileName);
            }
        } else {
            String message =
                    "BCM file has the wrong extension. It must be .csv, .bcm or .txt). It cannot be loaded";

            LOGGER.error(message);
            throw new BcmUtilsException(message);

        }

        return pMapBcmData;
    }

    /**
     * Loads a csv file containing BCM data
     *
     * @param pSelectedFile Path to the .csv file.
     * @param pName         BCM name
     * @return a Map(String, Integer[]) containing the BCM data
     * @throws BcmUtilsException
     */
    private static Map<String, Integer[]> loadBcmCsvFile(String pSelectedFile, String pName)
            throws BcmUtilsException {

        LOGGER.debug("Loading BCM .csv file.");
        Map<String, Integer[]> pMapBcmData = new HashMap<>();
        String[] parsedData = parseCsvFile(pSelectedFile);
        String selectedBcmFileId;
        String bcmId;
        int[] pBcmData;

        // parseCsvFile returns null only for an empty file.
        if (parsedData != null) {
            selectedBcmFileId = parsedData[1];
            // Each char is one value, so a length of 256 means 256 values. This throws an
            // unchecked exception, not a BcmUtilsException.
            if (parsedData[2].length() != 256) {
                throw new IllegalArgumentException("BCM data in csv file doesn't have 256 values.");
            }
            pBcmData = new int[parsedData[2].length()];

            for (int i = 0; i < parsedData[2].length(); i++) {
                pBcmData[i] = parsedData[2].charAt(i);
            }

            // The map key combines the file name and the BCM id, for example "a.csv : 7".
            bcmId = pName + " : " + selectedBcmFileId;
            pMapBcmData.put(bcmId, IntStream.of(pBcmData).boxed().toArray(Integer[]::new));

        } else {
            String msg = "No BCM file could be loaded.";
            LOGGER.error(msg);

        }
        return pMapBcmData;
    }

    /**
     * Load a ConvAlgo file containing BCM data
     *
     * @param pFile path to ConvAlgo file
     * @param pName BCM ID
     * @return a Map(String, Integer[]) containing the BCM data
     * @throws BcmUtilsException
     */
    private static Map<String, Integer[]> loadConvAlgoFile(String pFile, String pName)
            throws BcmUtilsException {
        Map<String, Integer[]> pMapBcmData = new HashMap<>();
        List<String[]> parsedData;
        String selectedBcmFileId;
        String bcmId;
        int pBcmData[] = null;

        parsedData = parseConvAlgoFileForBcmFiles(pFile);

        // A file with no usable entries gives an empty map without showing the choice dialog.
        if (parsedData.size() == 0) {
            return pMapBcmData;
        }


        String[] bcmDataChoices = new String[parsedData.size()];

        for (int i = 0; i < parsedData.size(); i++) {
            bcmDataChoices[i] = parsedData.get(i)[1];
        }


        // Returns null when the dialog is cancelled; equals against null never matches, so
        // cancelling ends in the "not found" exception below.
        selectedBcmFileId = selectBcmIdFromConvAlgoFile(bcmDataChoices);

        int flag = 0;
        // The loop does not stop at the first match, so when ids repeat the last matching entry
        // wins.
        for (int i = 0; i < parsedData.size(); i++) {
            if (parsedData.get(i)[1].equals(selectedBcmFileId)) {
                if (parsedData.get(i)[2].length() != 256) {
                    String msg = "BCM data in conv algo file doesn't have 256 values.";
                    LOGGER.error(msg);
                    throw new BcmUtilsException(msg);
                }
                pBcmData = new int[parsedData.get(i)[2].length()];

                for (int j = 0; j < parsedData.get(i)[2].length(); j++) {
                    pBcmData[j] = parsedData.get(i)[2].charAt(j);
                }
                flag = 1;
            }
        }
        if (flag == 0) {
            String msg = String.format("No Bcm data has been found for id: %s", selectedBcmFileId);
            LOGGER.error(msg);
            throw new BcmUtilsException(msg);
        }
        bcmId = pName + " : " + selectedBcmFileId;
        pMapBcmData.put(bcmId, IntStream.of(pBcmData).boxed().toArray(Integer[]::new));


        return pMapBcmData;
    }


    /**
     * Loads a .bcm file containing BCM data
     *
     * @param pSelectedFile Path to the .bcm file.
     * @param pBcmId        BCM name
     * @return a Map(String, Integer[]) containing the BCM data
     * @throws BcmUtilsException
     */
    private static Map<String, Integer[]> loadBcmOrTxtFile(String pSelectedFile, String pBcmId)
            throws BcmUtilsException {


        Map<String, Integer[]> pMapBcmData = new HashMap<>();
        int[] pBcmData;
        pBcmData = new int[256];

        LOGGER.debug("Loading BCM .txt or .bcm file.");

        int[] data = parseBcmTxtFile(pSelectedFile);

        // parseBcmTxtFile always returns 256 values, so this holds as long as the buffer size
        // above stays at 256.
        Assert.isTrue(pBcmData.length == data.length);
        System.arraycopy(data, 0, pBcmData, 0, data.length);
        pMapBcmData.put(pBcmId, IntStream.of(pBcmData).boxed().toArray(Integer[]::new));

        return pMapBcmData;
    }


    /**
     * Method displaying a popup containing the different BCM ids found in the ConvAlgo file.
     *
     * @param pBcmIds array of BCM ids
     * @return The BCM id selected by the user, or null if the popup was not confirmed.
     */
    private static String selectBcmIdFromConvAlgoFile(String... pBcmIds) {
        String result = null;
        JPanel panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(new JLabel("Please choose the BCM Data to send to the Bireu:"));
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (String bcmId : pBcmIds) {
            model.addElement(bcmId);
        }

        JComboBox comboBox = new JComboBox(model);
        panel.add(comboBox);

        // With a null parent the dialog is centred on the screen and not tied to any window.
        int iResult = JOptionPane.showConfirmDialog(null, panel, "Choice Bcm Data ID",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

        // Closing the dialog any other way leaves the result null, the same as cancelling.
        switch (iResult) {
            case JOptionPane.OK_OPTION:
                result = (String) comboBox.getSelectedItem();
                break;
            case JOptionPane.CANCEL_OPTION:
                break;
        }


        return result;

    }

    /**
     * Boxes each int; a null input gives null.
     */
    public static Object[] intToObjectArray(int[] pArray) {
        Object[] newArray = null;
        if (pArray != null) {
            newArray = new Object[pArray.length];
            for (int i = 0; i < pArray.length; i++) {
                newArray[i] = pArray[i];
            }
        }
        return newArray;
    }

    /**
     * Every element must be an Integer. A null element throws NullPointerException on unboxing,
     * and any other type throws ClassCastException.
     */
    public static int[] objectToIntArray(Object[] pArray) {
        int[] newArray = null;
        if (pArray != null) {
            newArray = new int[pArray.length];
            for (int i = 0; i < pArray.length; i++) {
                newArray[i] = (Integer) pArray[i];
            }
        }
        return newArray;
    }

    /**
     * Creates a double array where all the values are equal to 0
     *
     * @param pLength number of values in the array
     * @return Double[pLength]
     */
    public static Double[] zerosArrayDouble(int pLength) {
        Double[] array = new Double[pLength];
        for (int i = 0; i < array.length; i++) {
            array[i] = 0.0;
        }
        return array;
    }

    /**
     * Converts a BCM file as a string in an array of integers, one per character.
     *
     * @param pBcmFile as a String.
     * @return an array of integers corresponding to the converted BCM file.
     */
    public static int[] convertBcmStringToIntArray(String pBcmFile) {
        int[] pBcmData = new int[pBcmFile.length()];
        char[] bcmFileChars = pBcmFile.toCharArray();
        for (int i = 0; i < pBcmData.length; i++) {
            pBcmData[i] = (int) bcmFileChars[i];
        }

        return pBcmData;
    }

    /**
     * Build bcm file from a string, keeping only the values after the start index up to the stop index
     *
     * @param pBcmFile   : Bcm in string format
     * @param pStartDigit : index of the last value set to 0 before the kept values.
     * @param pStopDigit : index of the last kept value.
     * @return a new bcm as a int[] object where all values outside ]start, stop] are set to 0
     */
    public static int[] buildBcmFileWithStartAndStopDigit(String pBcmFile, int pStartDigit, int pStopDigit) {
        int[] pBcmData = convertBcmStringToIntArray(pBcmFile);
        return buildBcmFileWithStartAndStopDigit(pBcmData, pStartDigit, pStopDigit);
    }

    /**
     * Build bcm file keeping only the values after the start index up to the stop index
     *
     * @param pBcmFile   : Bcm in int[] format
     * @param pStartDigit :  index of the last value set to 0 before the kept values
     * @param pStopDigit : index of the last value to keep
     * @return a new bcm as a int[] object where all values outside ]start, stop] are set to 0.
     */
    public static int[] buildBcmFileWithStartAndStopDigit(int[] pBcmFile, int pStartDigit, int pStopDigit) {
        int[] pBcmData = new int[pBcmFile.length];


        for (int i = 0; i < pStartDigit + 1; i++) {
            pBcmData[i] = 0;
        }

        for (int i = pStartDigit + 1; i < pStopDigit + 1; i++) {
            pBcmData[i] = pBcmFile[i];
        }

        // Starting at stop+1 means a stop at the last index zeroes nothing.
        for (int i = pStopDigit + 1; i < pBcmFile.length; i++) {
            pBcmData[i] = 0;
        }

        return pBcmData;
    }

    /**
     * @param pField FormattedTextField containing the endStopDigit value
     * @return correct value of end stop digit or INCORRECT_STOP_DIGIT if the field is empty
     */
    public static int getStopDigit(JFormattedTextField pField) throws BcmUtilsException {

        int newValue;
        // Blank text is not an error; the sentinel 257 lies outside 0..255, so callers can tell
        // "no value" apart from a real stop.
        if (pField.getText().trim().isEmpty()) {
            return INCORRECT_STOP_DIGIT;
        }
        try {
            newValue = Integer.parseInt(pField.getText().trim());
        } catch (NumberFormatException e) {
            String message =
                    String.format("Wrong number format for the stop digit value: %s. Stop digit must be an integer " +
                            "value.", pField.getText());
            LOGGER.error(message, e);
            throw new BcmUtilsException(message, e);
        }

        if (newValue < MIN_STOP_DIGIT || newValue > MAX_STOP_DIGIT) {
            String message =
                    String.format("Incorrect stop digit value: %d. Stop digit must be within [%d, %d]. %d: all values " +
                                    "are set to 0 except the first one, %d: no value will be changed except the last one that is set" +
                                    " to 0.",
                            newValue, MIN_STOP_DIGIT, MAX_STOP_DIGIT, MIN_STOP_DIGIT, MAX_STOP_DIGIT);

            LOGGER.error(message);

            throw new BcmUtilsException(message);
        }

        return newValue;
    }

    /**
     * @param pField : FormattedTextField containing the start digit value
     * @return correct value of start digit or INCORRECT_START_DIGIT if the field is empty
     */
    public static int getStartDigit(JFormattedTextField pField) throws BcmUtilsException {

        int newValue;
        // Blank text gives -1. With the rule start+1 this keeps everything from index 0, matching
        // an unset start.
        if (pField.getText().trim().isEmpty()) {
            return INCORRECT_START_DIGIT;
        }
        try {
            newValue = Integer.parseInt(pField.getText().trim());
        } catch (NumberFormatException e) {
            String message =
                    String.format("Wrong number format for the start digit value: %s. Start digit must be an integer " +
                            "value.", pField.getText());
            LOGGER.error(message, e);
            throw new BcmUtilsException(message, e);
        }

        // Only negative values are rejected; there is no upper bound and no check against the stop
        // digit.
        if (newValue <= -1) {
            String message =
                    String.format("Incorrect start digit value: %d. Start digit must be higher than %d. ",
                            newValue, INCORRECT_START_DIGIT);

            LOGGER.error(message);

            throw new BcmUtilsException(message);
        }

        return newValue;
    }

    /**
     * Verify if the nBin value you want to use is correct
     *
     * @param pNBin value to verify
     * @return true if correct or false if incorrect
     */
    public static boolean isBinNumberValid(int pNBin) {
        // Only the values listed in AUTHORIZED_N_BIN_VALUES are accepted.
        return ArrayUtils.contains(AUTHORIZED_N_BIN_VALUES, pNBin);
    }


}
