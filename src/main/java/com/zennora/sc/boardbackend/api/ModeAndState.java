/*
 * Holds a board's mode and state as two enums, each mapping fixed integer codes to constants, with
 * getters and setters for the current pair. Codes need not be contiguous: both enums use 99 for
 * Unknown.
 */
package com.zennora.sc.boardbackend.api;

import java.util.HashMap;
import java.util.Map;

public interface ModeAndState {

    public enum BoardMode{
        Service(0),
        Clinical(1),
        Unknown(99);

        private final int mValue;

        BoardMode(int pValue){
            mValue = pValue;
        }

        public int getValue(){
            return mValue;
        }

        /**
         * Declared before the static block so the map exists when the block fills it; enum
         * constants are created before either runs.
         */
        private static final Map<Integer, BoardMode> _map = new HashMap<Integer, BoardMode>();
        static {
            for (BoardMode item : BoardMode.values())
                _map.put(item.mValue, item);
        }

        /**
         * Looks the code up in the map; a code with no constant, such as 42, gives null, not
         * Unknown.
         */
        public static BoardMode from(int value) {
            return _map.get(value);
        }
    }

    public enum BoardState{
        Initializing(0),
        IdleDisabled(1),
        LoadingTrajectory(2),
        TrajectoryAvailable(3),
        EnablingBeam(4),
        Ready(5),
        Scanning(6),
        Stopping(7),
        RawUpdate(8),
        IdleEnabled(9),
        Error(10),
        OpWarning(11),
        Operation(12),
        Unknown(99);

        private final int mValue;

        BoardState(int pValue){
            mValue = pValue;
        }

        public int getValue(){
            return mValue;
        }

        private static final Map<Integer, BoardState> _map = new HashMap<Integer, BoardState>();
        static {
            for (BoardState item : BoardState.values())
                _map.put(item.mValue, item);
        }

        /**
         * Same lookup as BoardMode.from: e.g. from(6) gives Scanning, and an undeclared code gives
         * null.
         */
        public static BoardState from(int value) {
            return _map.get(value);
        }
    }

    BoardMode getMode();
    void setMode(BoardMode mode);

    BoardState getState();
    void setState(BoardState state);
}
