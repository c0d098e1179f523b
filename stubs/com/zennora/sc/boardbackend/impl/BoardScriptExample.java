/*
 * Acts as a client script by writing raw gateway commands and reading one answer line for each. A
 * returned object or array comes back as an "r<id>" string, and it is stripped of its "r" when
 * passed on as a target or argument. The calls run in a fixed order because each uses objects or
 * board state made by earlier ones. Each result is both printed and kept in the returned
 * transcript.
 */
package com.zennora.sc.boardbackend.impl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import py4j.Protocol;

/**
 * Stand-in for the Python script that drives the board back-end through the py4j gateway of
 * {@link BoardBackEndEntryPoint} (py4j can't be loaded into Python on these machines): it speaks
 * the gateway's protocol on its socket, as py4j's Python side does, and makes a script's calls:
 * {@code createBoardBackEnd()}, connect, the state commands, registers, a file put and got back.
 * <p>
 * {@code java -cp ... com.zennora.sc.boardbackend.impl.BoardScriptExample [gatewayPort] [boardAddress]}
 */
public class BoardScriptExample {

    private final BufferedReader mIn;
    private final Writer mOut;
    private final List<String> mTranscript = new ArrayList<String>();

    public BoardScriptExample(Socket pGateway) throws IOException {
        mIn = new BufferedReader(new InputStreamReader(pGateway.getInputStream(), StandardCharsets.UTF_8));
        mOut = new OutputStreamWriter(pGateway.getOutputStream(), StandardCharsets.UTF_8);
    }

    /**
     * Runs the script against the board at the address; returns what it printed.
     */
    public List<String> run(String pBoardAddress) throws IOException {
        String board = call("t", "createBoardBackEnd");
        print("connect", result(call(board, "connect", "s" + pBoardAddress)));
        print("version", call(board, "getVersionString"));
        print("enableBeam", result(call(board, "enableBeam")));
        String modeAndState = send("i\n" + ModeAndStateImpl.class.getName() + "\ne\n");
        print("getModeAndState", result(call(board, "getModeAndState", modeAndState)));
        print("state", call(call(modeAndState, "getState"), "name"));
        print("scanStart", result(call(board, "scanStart")));

        String data = array(3);
        for (int i = 0; i < 3; i++) {
            send("a\ns\n" + strip(data) + "\ni" + i + "\ni" + (100 * (i + 1)) + "\ne\n");
        }
        print("writeModbusRegisters", result(call(board, "writeModbusRegisters", "i16", "i3", data,
                array(1), array(1), array(1))));
        String read = array(3);
        print("readModbusRegisters", result(call(board, "readModbusRegisters", "i16", "i3", read,
                array(1), array(1), array(1))));
        print("register 17", send("a\ng\n" + strip(read) + "\ni1\ne\n"));

        byte[] file = new byte[3000];
        for (int i = 0; i < file.length; i++) {
            file[i] = (byte) i;
        }
        print("putFileFromMemory", result(call(board, "putFileFromMemory", Protocol.BYTES_TYPE
                + Protocol.encodeBytes(file), "strajectory.bin")));
        String buffer = send("i\n" + FileReceiverBufferImpl.class.getName() + "\ne\n");
        print("getFileToMemory", result(call(board, "getFileToMemory", buffer, "strajectory.bin")));
        byte[] back = Protocol.getBytes(call(buffer, "getBuffer"));
        // The bytes are compared only over the file's length, so a longer returned buffer still
        // counts as the same.
        print("file back", back.length + " bytes, " + (Arrays.equals(file, Arrays.copyOf(back, file.length)) ? "same" : "different"));
        print("disconnect", result(call(board, "disconnect")));
        return mTranscript;
    }

    private String array(int pLength) throws IOException {
        return send("a\nc\nsint\ni" + pLength + "\ne\n");
    }

    /** The name of a CommandResult's value. */
    private String result(String pCommandResult) throws IOException {
        return call(call(pCommandResult, "getValue"), "name");
    }

    private String call(String pTarget, String pMethod, String... pArgs) throws IOException {
        StringBuilder command = new StringBuilder("c\n").append(strip(pTarget)).append('\n').append(pMethod).append('\n');
        for (String arg : pArgs) {
            command.append(arg).append('\n');
        }
        return send(command.append("e\n").toString());
    }

    /** Sends a command; answers "r<id>" for an object or an array, the value otherwise. */
    private String send(String pCommand) throws IOException {
        mOut.write(pCommand);
        mOut.flush();
        String answer = mIn.readLine();
        if (answer == null || !answer.startsWith("!y")) {
            throw new IOException("The gateway answered " + answer + " to " + pCommand.replace('\n', ' '));
        }
        String value = answer.substring(2);
        if (value.charAt(0) == Protocol.ARRAY_TYPE) {
            return Protocol.REFERENCE_TYPE + value.substring(1);
        }
        return value.charAt(0) == Protocol.STRING_TYPE ? value.substring(1) : value;
    }

    private static String strip(String pReference) {
        return pReference.startsWith("r") ? pReference.substring(1) : pReference;
    }

    private void print(String pCall, String pResult) {
        String line = pCall + ": " + pResult;
        mTranscript.add(line);
        System.out.println(line);
    }

    public static void main(String[] pArgs) throws Exception {
        int port = pArgs.length > 0 ? Integer.parseInt(pArgs[0]) : 25333;
        try (Socket gateway = new Socket(InetAddress.getLoopbackAddress(), port)) {
            new BoardScriptExample(gateway).run(pArgs.length > 1 ? pArgs[1] : "127.0.0.1");
        }
    }
}
