package com.syvetia.pts.bms.ans.impl;

import com.syvetia.icomp.core.launch.LaunchException;
import com.syvetia.icomp.core.launch.Launcher;
import com.syvetia.icomp.core.util.CLineParser;

import java.util.LinkedList;

/**
 * A main class to conveniently start a deployment suitable for development or
 * testing.
 * <br/>
 * This starts a container that brings up a proxy to the automatic nozzle
 * switching along with the ANS GUI.
 * <br/>
 * This is accomplished by simply calling iCOMP's default launcher with
 * the command line arguments passed to this application.
 */
public final class AutoNozzleSwitchingStandalone
{
    /**
     * The default when no port is given on the command line.
     */
    private static final int DEFAULT_PORT = 502;
    
    
    /**
     * The path (as understood by the classloader) to the container XML file
     * used.
     */
    public static final String CONTAINER_XML = "config/bms/ans/container.xml";
    
    
    private AutoNozzleSwitchingStandalone()
    {
    }

    
    /**
     * Main entry point. Will start the container and GUI.
     * @param pArgs See {@link Launcher}.
     * @throws LaunchException Thrown whenever launching the GUI fails.
     */
    public static void main(final String[] pArgs) throws LaunchException
    {
        // disable the default log4j initialization
        System.setProperty("log4j.defaultInitOverride", "true");
        
        CLineParser p = new CLineParser(pArgs);
        
        // The hostname has no default; a missing value leaves it null, which leads to the usage
        // message and exit below.
        String hostname = p.getArgument("ansHostname", 'H', true, null);
        int port = p.getArgument("ansPort", 'P', true, DEFAULT_PORT);
        String roomType = p.getArgument("ansRoomType", 'T', true, null);
        // Room type must be exactly "gantry" or "fixed", matching the check in
        // DeviceBackEndProxy.setRoomType, which would otherwise fail at startup.
        if (hostname == null ||
                (!"gantry".equals(roomType) && !"fixed".equals(roomType)))
        {
            printUsage();
            System.exit(-1);
        }
        System.out.println("Connecting to '" + hostname + "':" + port +
                " (room type: " + roomType + ')');
        
        // Arguments not consumed by the parser are handed on to the launcher unchanged.
        LinkedList<String> args = new LinkedList<String>(
                p.getRemainingArguments(false));
        
        // put the container XML and IO in front and at the back of the
        // remaining arguments, respectively
        args.addFirst(CONTAINER_XML);
        // These system property definitions go after the user's arguments, and the container XML
        // goes first, as the launcher expects. With "-Hansio3 -Tgantry" the list ends with
        // address=ansio3, port=502, roomType=gantry.
        args.addLast("-Dbms.ans.modbus.address=" + hostname);
        args.addLast("-Dbms.ans.modbus.port=" + port);
        args.addLast("-Dbms.ans.roomType=" + roomType);
        
        try
        {
            Launcher.main(args.toArray(new String[args.size()]));
        }
        catch (Exception e)
        {
            // Any failure inside the launcher, checked or not, is wrapped so that main only
            // declares LaunchException.
            throw new LaunchException(
                "Unable to start a standalone nozzle driver containing the ANS GUI",
                e);
        }
    }
    

    private static void printUsage()
    {
        String programName = AutoNozzleSwitchingStandalone.class.getName();
        
        System.out.println("Usage: " + programName +
                " (-H|--ansHostname)<hostname> [(-P|--ansPort)<port>] " +
                "(--ansRoomType|-T)<roomType>");
        System.out.println(
                "\t<hostname>: name or IP address of the automatic nozzle switching IO (e.g. ansio1)");
        System.out.println("\t<port>: TCP port number (defaults to " +
                DEFAULT_PORT + ')');
        System.out.println("\t<roomType>: type of room ('gantry' or 'fixed')");
        System.out.println("Arguments are passed to " +
                Launcher.class.getName());
        System.out.println("Example: " + programName + " -Hansio3 -Tgantry");
    }
}
