/*
 * Parses an XML device description with a pull parser into a device column count, a name-to-file
 * script map and a list of device groups, and records whether parsing finished. Every constructor
 * ends in loadFrom, which walks the document top-down through readRoot, readDeviceGroup,
 * readDevice and the element readers. Each reader consumes its own element and leaves the parser
 * on the next tag. Generated channels take offsets from four running counters, one each for
 * digital and analog inputs and outputs, shared by all devices of one document. Devices whose name
 * contains X20 have their parsed channels replaced by channels derived from characters of the
 * name.
 */
package com.syvetia.icomp.tools.ddevice.reader;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.tools.ddevice.CompositeIO;
import com.syvetia.icomp.tools.ddevice.CompositeOutput;
import com.syvetia.icomp.tools.ddevice.Device;
import com.syvetia.icomp.tools.ddevice.DeviceGroup;
import com.syvetia.icomp.tools.ddevice.GuardedOutput;
import com.syvetia.icomp.tools.ddevice.Input;
import com.syvetia.icomp.tools.ddevice.InvertedOutput;
import com.syvetia.icomp.tools.ddevice.ModbusManager;
import com.syvetia.icomp.tools.ddevice.Output;
import com.syvetia.icomp.tools.ddevice.SimpleInput;
import com.syvetia.icomp.tools.ddevice.SimpleOutput;
import com.syvetia.icomp.tools.ddevice.script.ScriptExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Simple device reader that reads a description from an XML file.
 */
public class XMLDeviceReader implements DeviceReader
{
    /**
     * Delegates to the File constructor, so a path that cannot be opened is logged and leaves the
     * reader invalid.
     */
    public XMLDeviceReader(String pFile, boolean pIsBnRModule, ModbusManager pManager)
    {
        this(new File(pFile), pIsBnRModule, pManager);
    }

    public XMLDeviceReader(File pFile, boolean pIsBnRModule, ModbusManager pManager)
    {
        mManager = pManager;
        mIsBnRModule = pIsBnRModule;
        // Try-with-resources closes the stream once loadFrom returns. loadFrom handles its own
        // parse errors, so this catch only sees failures to open or close the file.
        try (FileInputStream fis = new FileInputStream(pFile))
        {
            loadFrom(fis);
        }
        catch (IOException pE)
        {
            LOGGER.error("Unable to read file %s.", pE, pFile);
            mValid = false;
        }
    }

    /**
     * The caller keeps ownership of the stream; it is read up to the end of the document but not
     * closed here.
     */
    public XMLDeviceReader(InputStream pInput, boolean pIsBnRModule, ModbusManager pManager)
    {
        mManager = pManager;
        mIsBnRModule = pIsBnRModule;
        loadFrom(pInput);
    }

    /**
     * Turns a failed condition into an IOException, so structural errors take the same path as
     * parser errors in loadFrom.
     */
    private void check(boolean pCondition, String pMessage)
            throws IOException
    {
        if (!pCondition)
        {
            throw new IOException(pMessage);
        }
    }

    private void loadFrom(InputStream pInput)
    {
        // Starts invalid and becomes valid only after both the root and the end of the document
        // are read. Any exception leaves it false, and the fields keep whatever readRoot had
        // filled in so far.
        mValid = false;

        try
        {
            XmlPullParserFactory f = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = f.newPullParser();
            xpp.setInput(pInput, "UTF-8");

            readRoot(xpp);
            // readRoot stops on the closing root tag, so the very next event must be the end of
            // the document; trailing content makes the input invalid.
            check(xpp.next() == XmlPullParser.END_DOCUMENT, "Missing end tag.");

            mValid = true;
        }
        catch (RuntimeException pE)
        {
            // Unchecked errors also mark the reader invalid instead of escaping the constructor.
            // Examples are a NumberFormatException from a numeric field or an index error on a
            // short X20 name.
            LOGGER.error("Unable to read input.", pE);
        }
        catch (XmlPullParserException pE)
        {
            LOGGER.error("Unable to read input.", pE);
        }
        catch (IOException pE)
        {
            LOGGER.error("Unable to read input.", pE);
        }
    }

    /**
     * function for validation of this device description
     * @return is this device description valid ?
     */
    @Override
    public boolean isValid()
    {
        return mValid;
    }

    /**
     * Number of columns to display in device panel.
     */
    @Override
    public int getDeviceColumns()
    {
        return mDeviceColumns;
    }

    /**
     * Scripts used.
     */
    @Override
    public Map<String, String> getScripts()
    {
        return mScripts;
    }

    /**
     * Device groups.
     */
    @Override
    public List<DeviceGroup> getDeviceGroups()
    {
        // Returns a new list on each call, so callers can change it without altering the reader's
        // list; the groups themselves are shared.
        return new ArrayList<>(mDeviceGroups);
    }

    private boolean isStartTag(XmlPullParser pXpp, String pTag)
            throws XmlPullParserException
    {
        // Checks the current event without advancing the parser, so optional elements can be
        // tested before they are read.
        return pXpp.getEventType() == XmlPullParser.START_TAG && pTag.equals(pXpp.getName());
    }

    /**
     * Reads one simple element. The parser must sit on its opening tag and is left on the tag
     * after the closing one. Returns the text, or null when the element is empty, because next()
     * then yields the end tag directly.
     */
    private String readOptValue(XmlPullParser pXpp, String pTag)
            throws IOException, XmlPullParserException
    {
        String value = null;

        pXpp.require(XmlPullParser.START_TAG, null, pTag);

        if (pXpp.next() == XmlPullParser.TEXT)
        {
            value = pXpp.getText();
            pXpp.nextTag();
        }

        pXpp.require(XmlPullParser.END_TAG, null, pTag);
        pXpp.nextTag();

        return value;
    }

    /**
     * Same as readOptValue, but an empty element raises an IOException, which makes the whole
     * input invalid.
     */
    private String readValue(XmlPullParser pXpp, String pTag)
            throws IOException, XmlPullParserException
    {
        String value = readOptValue(pXpp, pTag);

        check(value != null, "The value must be present.");

        return value;
    }

    /**
     * Resets every collected field and counter, then requires this fixed order: root, an optional
     * devicecolumns, any number of script elements, any number of devicegroup elements, then the
     * root end tag. An element out of this order fails the final require.
     */
    private void readRoot(XmlPullParser pXpp)
            throws IOException, XmlPullParserException
    {
        mScripts = new TreeMap<>();
        mDeviceGroups = new ArrayList<>();

        mCurrentAnalogInputOffset = 0;
        mCurrentAnalogOutputOffset = 0;
        mCurrentDigitalInputOffset = 0;
        mCurrentDigitalOutputOffset = 0;
        mDeviceColumns = 0;

        pXpp.nextTag();
        pXpp.require(XmlPullParser.START_TAG, null, "root");

        pXpp.nextTag();
        if (isStartTag(pXpp, "devicecolumns"))
        {
            mDeviceColumns = Integer.parseInt(readValue(pXpp, "devicecolumns"));
        }

        while (isStartTag(pXpp, "script"))
        {
            readScript(pXpp);
        }

        while (isStartTag(pXpp, "devicegroup"))
        {
            mDeviceGroups.add(readDeviceGroup(pXpp));
        }

        pXpp.require(XmlPullParser.END_TAG, null, "root");
    }

    /**
     * Expects name, then file, inside script; a repeated name replaces the earlier file in the
     * map.
     */
    private void readScript(XmlPullParser pXpp)
            throws IOException, XmlPullParserException
    {
        pXpp.nextTag();
        String name = readValue(pXpp, "name");
        String file = readValue(pXpp, "file");

        pXpp.require(XmlPullParser.END_TAG, null, "script");

        pXpp.nextTag();

        mScripts.put(name, file);
    }

    /**
     * After the required name, every child must be a device; any other start tag fails the
     * require.
     */
    private DeviceGroup readDeviceGroup(XmlPullParser pXpp)
            throws IOException, XmlPullParserException
    {
        DeviceGroup g = new DeviceGroup();

        pXpp.nextTag();
        g.setName(readValue(pXpp, "name"));

        while (pXpp.getEventType() == XmlPullParser.START_TAG)
        {
            pXpp.require(XmlPullParser.START_TAG, null, "device");

            g.add(readDevice(pXpp));
        }

        pXpp.require(XmlPullParser.END_TAG, null, "devicegroup");

        pXpp.nextTag();

        return g;
    }

    /**
     * Reads the required name, then any mix of channel elements in any order and count until the
     * device end tag. An unknown element raises an IOException.
     */
    private Device readDevice(XmlPullParser pXpp)
            throws IOException, XmlPullParserException
    {
        Device d = new Device();

        pXpp.nextTag();
        d.setName(readValue(pXpp, "name"));

        while (pXpp.getEventType() == XmlPullParser.START_TAG)
        {
            String name = pXpp.getName();

            if ("input".equals(name))
            {
                d.getInputs().add(readInput(pXpp));
            }
            else if ("output".equals(name))
            {
                d.getOutputs().add(readOutput(pXpp));
            }
            else if ("inputdesc".equals(name))
            {
                d.getInputs().addAll(readMultipleInputs(pXpp));
            }
            else if ("outputdesc".equals(name))
            {
                d.getOutputs().addAll(readMultipleOutputs(pXpp));
            }
            else if ("composite".equals(name))
            {
                d.getOutputs().add(readComposite(pXpp));
            }
            else if ("inverted".equals(name))
            {
                d.getOutputs().add(readInverted(pXpp));
            }
            else if ("compositeio".equals(name))
            {
                // A compositeio contributes both ways: its outputs join the device outputs, and
                // the CompositeIO object itself is added as one input.
                CompositeIO cio = readCompositeIo(pXpp);

                d.getOutputs().addAll(cio.getOutputs());
                d.getInputs().add(cio);
            }
            else
            {
                throw new IOException("Invalid element.");
            }
        }

        pXpp.require(XmlPullParser.END_TAG, null, "device");

        pXpp.nextTag();

        // For X20 names, everything parsed above is discarded and replaced by generated channels
        // of one direction. Counters already advanced by inputdesc or outputdesc inside such a
        // device stay advanced.
        if (isBnRDevice(d.getName()))
        {
            d.getInputs().clear();
            d.getOutputs().clear();

            BnRInfo info = getBnRInfo(d.getName());

            if (info.isInput())
            {
                d.getInputs().addAll(createMultipleInputs(info.getNumber(), info.getType(), info.getPadding()));
            }
            else
            {
                d.getOutputs().addAll(createMultipleOutputs(info.getNumber(), info.getType(), info.getPadding()));
            }
        }


        return d;
    }

    /**
     * Only the exact strings bool and double are accepted, mapping to Boolean and Double; anything
     * else makes the input invalid.
     */
    private Class<?> parseType(String pType)
            throws IOException
    {
        if ("bool".equals(pType))
        {
            return Boolean.class;
        }
        else if ("double".equals(pType))
        {
            return Double.class;
        }
        else
        {
            throw new IOException("Invalid type '" + pType + "'.");
        }
    }

    private SimpleInput readInput(XmlPullParser pXpp)
            throws IOException, XmlPullParserException
    {
        SimpleInput i = new SimpleInput();

        pXpp.nextTag();
        i.setName(readValue(pXpp, "name"));
        i.setType(parseType(readValue(pXpp, "type")));
        // Integer.decode also accepts hexadecimal such as 0x10 and treats a leading 0 as octal, so
        // 010 gives offset 8.
        i.setOffset(Integer.decode(readValue(pXpp, "offset")));

        // The comment is optional and may be empty, which gives a null comment.
        if (isStartTag(pXpp, "comment"))
        {
            i.setComment(readOptValue(pXpp, "comment"));
        }

        pXpp.require(XmlPullParser.END_TAG, null, "input");
        pXpp.nextTag();

        return i;
    }

    private List<SimpleInput> readMultipleInputs(XmlPullParser pXpp)
            throws IOException, XmlPullParserException
    {
        pXpp.nextTag();

        Class<?> type = parseType(readValue(pXpp, "type"));
        int number = Integer.parseInt(readValue(pXpp, "number"));

        pXpp.require(XmlPullParser.END_TAG, null, "inputdesc");
        pXpp.nextTag();

        return createMultipleInputs(number, type, 0);
    }

    /**
     * Builds pNumber unnamed inputs at consecutive offsets, continuing the digital or analog
     * counter, and hides the last pPadding of them. Example: with the digital counter at 8,
     * pNumber 16 and pPadding 4, this gives offsets 8 to 23, hides offsets 20 to 23 (indexes 12 to
     * 15) and moves the counter to 24.
     */
    private List<SimpleInput> createMultipleInputs(int pNumber, Class<?> pType, int pPadding)
    {
        List<SimpleInput> res = new ArrayList<>();
        int currentoffset;

        if (pType == Boolean.class)
        {
            currentoffset = mCurrentDigitalInputOffset;
        }
        else
        {
            currentoffset = mCurrentAnalogInputOffset;
        }

        for (int index = 0; index < pNumber; ++index)
        {
            SimpleInput in = new SimpleInput();
            in.setName("");
            in.setOffset(currentoffset + index);
            in.setType(pType);

            if (index >= pNumber - pPadding)
            {
                in.hide();
            }

            res.add(in);
        }

        // The counter advances by the full count, hidden entries included, so the next block
        // starts after them.
        if (pType == Boolean.class)
        {
            mCurrentDigitalInputOffset += pNumber;
        }
        else
        {
            mCurrentAnalogInputOffset += pNumber;
        }

        return res;
    }

    /**
     * Child order is fixed: an optional guard, then name, type and offset, then an optional
     * comment, value, period and confirm in that order. An element out of this order fails the
     * final require.
     */
    private SimpleOutput readOutput(XmlPullParser pXpp)
            throws IOException, XmlPullParserException
    {
        pXpp.nextTag();

        SimpleOutput o;

        if (isStartTag(pXpp, "guard"))
        {
            o = new GuardedOutput();

            readGuard((GuardedOutput) o, pXpp);
        }
        else
        {
            o = new SimpleOutput();
        }

        o.setName(readValue(pXpp, "name"));
        o.setType(parseType(readValue(pXpp, "type")));
        o.setOffset(Integer.decode(readValue(pXpp, "offset")));

        if (isStartTag(pXpp, "comment"))
        {
            o.setComment(readOptValue(pXpp, "comment"));
        }

        if (isStartTag(pXpp, "value"))
        {
            String value = readValue(pXpp, "value");
            // Boolean outputs read the value with Boolean.parseBoolean, so any text other than
            // true, in any letter case, gives false. Other types go through Integer.parseInt, so a
            // double output needs integer text.
            if (Boolean.class.equals(o.getType()))
            {
                o.setValue(mManager, Boolean.parseBoolean(value));
            }
            else
            {
                o.setValue(mManager, Integer.parseInt(value));
            }
        }

        if (isStartTag(pXpp, "period"))
        {
            o.setPeriod(Integer.parseInt(readValue(pXpp, "period")));
        }

        if (isStartTag(pXpp, "confirm"))
        {
            String confirm = readOptValue(pXpp, "confirm");
            // An empty confirm element counts as false, as does any text other than true.
            o.setConfirmation(confirm != null && Boolean.parseBoolean(confirm));
        }

        pXpp.require(XmlPullParser.END_TAG, null, "output");

        pXpp.nextTag();

        return o;
    }

    /**
     * Inside guard, both children are optional, but script must come before statement. The script
     * text is wrapped in a ScriptExecutor bound to the manager.
     */
    private void readGuard(GuardedOutput pOutput, XmlPullParser pXpp)
            throws XmlPullParserException, IOException
    {
        pXpp.nextTag();


        if (isStartTag(pXpp, "script"))
        {
            String s = readValue(pXpp, "script");

            pOutput.setConditionEvaluator(new ScriptExecutor(mManager, s));
        }

        if (isStartTag(pXpp, "statement"))
        {
            String s = readValue(pXpp, "statement");

            pOutput.setStatement(s);
        }

        pXpp.require(XmlPullParser.END_TAG, null, "guard");

        pXpp.nextTag();
    }

    private List<SimpleOutput> readMultipleOutputs(XmlPullParser pXpp)
            throws IOException, XmlPullParserException
    {
        pXpp.nextTag();

        Class<?> type = parseType(readValue(pXpp, "type"));
        int number = Integer.parseInt(readValue(pXpp, "number"));

        pXpp.require(XmlPullParser.END_TAG, null, "outputdesc");
        pXpp.nextTag();

        return createMultipleOutputs(number, type, 0);
    }

    /**
     * Same layout as createMultipleInputs, except that analog outputs also add
     * getAnalogOutputOffset while digital outputs use the counter alone. Example: the third analog
     * output of a module-flagged reader with the counter at 0 is at 2048 + 0 + 2 = 2050. The
     * counter itself stays without the base.
     */
    private List<SimpleOutput> createMultipleOutputs(int pNumber, Class<?> pType, int pPadding)
    {
        List<SimpleOutput> res = new ArrayList<>();
        int currentoffset;

        if (pType == Boolean.class)
        {
            currentoffset = mCurrentDigitalOutputOffset;
        }
        else
        {
            currentoffset = mCurrentAnalogOutputOffset;
        }

        for (int index = 0; index < pNumber; ++index)
        {
            SimpleOutput out = new SimpleOutput();
            out.setName("");
            if (pType == Boolean.class)
            {
                out.setOffset(currentoffset + index);
            }
            else
            {
                out.setOffset(getAnalogOutputOffset() + currentoffset + index);
            }
            out.setType(pType);

            if (index >= pNumber - pPadding)
            {
                out.hide();
            }

            res.add(out);
        }

        if (pType == Boolean.class)
        {
            mCurrentDigitalOutputOffset += pNumber;
        }
        else
        {
            mCurrentAnalogOutputOffset += pNumber;
        }

        return res;
    }

    /**
     * Reads zero or more outputs in document order, then an optional delay that defaults to 0.
     */
    private CompositeOutput readComposite(XmlPullParser pXpp)
            throws IOException, XmlPullParserException
    {
        List<Output> olist = new ArrayList<>();
        int compositeDelay = 0;

        pXpp.nextTag();
        while (isStartTag(pXpp, "output"))
        {
            olist.add(readOutput(pXpp));
        }

        if (isStartTag(pXpp, "compositedelay"))
        {
            compositeDelay = Integer.parseInt(readValue(pXpp, "compositedelay"));
        }

        pXpp.require(XmlPullParser.END_TAG, null, "composite");
        pXpp.nextTag();

        return new CompositeOutput(olist, compositeDelay);
    }

    /**
     * Same shape as readComposite, with inverteddelay as the optional delay element.
     */
    private InvertedOutput readInverted(XmlPullParser pXpp)
            throws IOException, XmlPullParserException
    {
        List<Output> olist = new ArrayList<>();
        int invDelay = 0;

        pXpp.nextTag();

        while (isStartTag(pXpp, "output"))
        {
            olist.add(readOutput(pXpp));
        }

        if (isStartTag(pXpp, "inverteddelay"))
        {
            invDelay = Integer.parseInt(readValue(pXpp, "inverteddelay"));
        }

        pXpp.require(XmlPullParser.END_TAG, null, "inverted");
        pXpp.nextTag();

        return new InvertedOutput(olist, invDelay);
    }

    /**
     * Exactly one input must come first, followed by zero or more outputs and an optional delay
     * that defaults to 0.
     */
    private CompositeIO readCompositeIo(XmlPullParser pXpp)
            throws IOException, XmlPullParserException
    {
        List<Output> olist = new ArrayList<>();
        int compositeDelay = 0;

        pXpp.nextTag();
        pXpp.require(XmlPullParser.START_TAG, null, "input");

        Input inp = readInput(pXpp);

        while (isStartTag(pXpp, "output"))
        {
            olist.add(readOutput(pXpp));
        }

        if (isStartTag(pXpp, "compositedelay"))
        {
            compositeDelay = Integer.parseInt(readValue(pXpp, "compositedelay"));
        }

        pXpp.require(XmlPullParser.END_TAG, null, "compositeio");
        pXpp.nextTag();

        return new CompositeIO(inp, olist, compositeDelay);
    }

    /**
     * The 2048 base applies only when the reader was built with the module flag.
     */
    private int getAnalogOutputOffset()
    {
        int res = 0;

        if (mIsBnRModule)
        {
            res = BN_R_ANALOG_OUTPUT_OFFSET;
        }

        return res;
    }

    /**
     * Matches X20 anywhere in the name, not only at its start.
     */
    private boolean isBnRDevice(String pName)
    {
        return pName.contains("X20");
    }

    /**
     * Reads one decimal digit. For Boolean it rounds up to a multiple of 8, so 4 gives 8 and 9
     * gives (9 / 8 + 1) * 8 = 16, while 0 and 8 stay as they are. Other types return the digit
     * itself.
     */
    private int getBnRNumber(char pC, Class<?> pClass)
    {
        int nbr = Character.digit(pC, 10);

        if (pClass == Boolean.class)
        {
            if (nbr % 8 == 0)
            {
                return nbr;
            }
            else
            {
                int bitsPerDevice = 8;
                return (nbr / bitsPerDevice + 1) * bitsPerDevice;
            }
        }
        else
        {
            return nbr;
        }
    }

    /**
     * Padding is the rounded count minus the real channel count, and it is 0 for non-Boolean
     * types. Digit 9 is counted as 12 real channels, so it gives 16 - 12 = 4 hidden; digit 4 gives
     * 8 - 4 = 4.
     */
    private int getBnRPadding(char pC, Class<?> pClass)
    {
        int res = 0;

        if (pClass == Boolean.class)
        {
            int actual;

            if (pC == '9')
            {
                actual = 12;
            }
            else
            {
                actual = Character.digit(pC, 10);
            }

            int total = getBnRNumber(pC, pClass);

            res = total - actual;
        }

        return res;
    }

    private BnRInfo getBnRInfo(String pName)
    {
        int deb = pName.indexOf("X20") + "X20".length();

        if (pName.charAt(deb) == 'P' && pName.charAt(deb + 1) == 'S')
        {
            return new BnRInfo(Double.class, true, 3, 0);
        }

        if (pName.charAt(deb) == 'D' && pName.charAt(deb + 1) == 'C')
        {
            return new BnRInfo(Double.class, true, 1, 0);
        }

        Class<?> type = pName.charAt(deb) == 'D' ? Boolean.class : Double.class;
        boolean input = pName.charAt(deb + 1) == 'I';
        int number = getBnRNumber(pName.charAt(deb + 2), type);
        int padding = getBnRPadding(pName.charAt(deb + 2), type);

        return new BnRInfo(type, input, number, padding);
    }

    /**
     * Validity of this device description.
     */
    private boolean mValid;

    /**
     * Number of columns to display in device panel.
     */
    private int mDeviceColumns;

    /**
     * Scripts used.
     */
    private Map<String, String> mScripts;

    /**
     * Device groups.
     */
    private List<DeviceGroup> mDeviceGroups;

    /**
     * Passed along when output values are set from the file and when guard scripts are created.
     */
    private final ModbusManager mManager;

    private final boolean mIsBnRModule;

    /**
     * Running offsets for generated channels, reset at the start of readRoot and shared by every
     * device in the document.
     */
    private int mCurrentDigitalInputOffset;
    private int mCurrentDigitalOutputOffset;
    private int mCurrentAnalogInputOffset;
    private int mCurrentAnalogOutputOffset;

    private static final int BN_R_ANALOG_OUTPUT_OFFSET = 2048;

    protected static final Logger LOGGER = Logger.getLogger();

    /**
     * Decoded X20 channel description: value type, input or output, total channel count and how
     * many trailing channels to hide.
     */
    private class BnRInfo
    {
        private Class<?> mType;
        private boolean mInput;
        private int mNumber;
        private int mPadding;

        public BnRInfo(Class<?> pType, boolean pInput, int pNumber, int pPadding)
        {
            mType = pType;
            mInput = pInput;
            mNumber = pNumber;
            mPadding = pPadding;
        }

        public Class<?> getType()
        {
            return mType;
        }

        public boolean isInput()
        {
            return mInput;
        }

        public int getNumber()
        {
            return mNumber;
        }

        public int getPadding()
        {
            return mPadding;
        }
    }
}
