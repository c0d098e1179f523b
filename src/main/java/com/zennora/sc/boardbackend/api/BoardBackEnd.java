/*
 * Declares the operations a caller can run on a board: connecting by IP address, switching states,
 * reading and writing Modbus registers, moving files between memory, disk and board, and storing
 * flash data. Every operation except getVersionString reports its outcome as a CommandResult
 * rather than by exception.
 */
package com.zennora.sc.boardbackend.api;

public interface BoardBackEnd
{
    // connection
    CommandResult connect(String boardIpAddr);
    CommandResult disconnect();
    CommandResult nop();
    CommandResult restartToApplication();
    CommandResult restartToBootloader();

    // state handling
    CommandResult clearError();
    CommandResult discard();
    CommandResult enableBeam();
    CommandResult startAcquisition();
    CommandResult resetErrors();
    CommandResult scanStart();

    CommandResult goToIdleDisabled();
    CommandResult stopAcquisition();
    /**
     * Arrays marked OUT are supplied by the caller to receive the register data read.
     */
    CommandResult readModbusRegisters(short startRegister, short nRegisters, /*OUT*/ short[] arrayRegisters, /*OUT*/ short[] arrayRegistersImageA, /*OUT*/ short[] arrayRegisterImageB, /*OUT*/ int[] registersImageAB);

    CommandResult writeModbusRegisters(short startRegister, short nRegisters, short[] arrayRegisters, short[] arrayRegistersImageA, short[] arrayRegisterImageB, int[] registersImageAB);

    String getVersionString();
    /**
     * Mode and state are reported into the passed object rather than returned.
     */
    CommandResult getModeAndState(/*OUT*/ModeAndState mode);

    CommandResult getFileToMemory(FileReceiverBuffer dataOut, String filename);
    CommandResult getFileToDisk(String filenameDest, String filenameFrom);

    CommandResult putFileFromMemory(byte[] dataIn, String filename);
    CommandResult putFileFromDisk(String srcFilename, String destFilename);

    CommandResult runOffsetCompensation();

    CommandResult storeFlashData(int index, int[] dataArray);
}
