/*
 * Describes an operation outcome as a fixed ResultValue code plus a free-text description.
 * ResultValue holds 27 codes numbered 0 to 26 in declaration order, with SUCCESS as 0 and every
 * other value an error kind such as socket, receive-frame, timeout or flash-write failures.
 */
package com.zennora.sc.boardbackend.api;

public interface CommandResult {

    public enum ResultValue{
        SUCCESS(0),
        ERR_ARRAY_INPUT(1),
        ERR_ARRAY_OUTPUT(2),
        ERR_SOCKETCREATION(3),
        ERR_SOCKETGETSTREAM(4),
        ERR_SOCKETWRITE(5),
        ERR_RX_SOF(6),
        ERR_RX_LEN(7),
        ERR_RX_OPCODE(8),
        ERR_RX_CRC(9),
        ERR_SOCKETREAD(10),
        ERR_SOCKETCLOSE(11),
        ERR_SOCKETSKIP(12),
        ERR_FAIL_IN_DATA(13),
        ERR_INVALIDRESULT_IN_DATA(14),
        ERR_INVALIDRESULT_DATASIZE(15),
        ERR_NOTCONNECTED(16),
        ERR_TIMEOUT(17),
        ERR_NACK(18),
        ERR_FILENAME_TOO_LONG(19),
        ERR_SOCKETCONNECT(20),
        ERR_BUFFERS(21),
        ERR_MEM_ALLOC_FAIL(22),
        ERR_GENERAL(23),
        ERR_MAXRETRANSMIT(24),  //Reached maximum number of retransmits. Other side might be down.
        ERR_RECEIVE_TIMEOUT(25),//Command response receive timed out
        ERR_FLASH_WRITE_ERROR(26);


        private final int mValue;

        ResultValue(int pValue){
            mValue = pValue;
        }

        /**
         * Returns the number written in the declaration, e.g. 17 for ERR_TIMEOUT, rather than
         * ordinal().
         */
        public int getValue(){
            return mValue;
        }
    }
    
    ResultValue getValue();
    String getDescription();
}
