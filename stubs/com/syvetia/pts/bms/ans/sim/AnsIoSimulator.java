package com.syvetia.pts.bms.ans.sim;

import com.syvetia.icomp.io.modbus.AbstractModbusServer;
import com.syvetia.icomp.tools.ddevice.server.reactive.BooleanDigitalIn;
import com.syvetia.pts.bms.ans.impl.PiraniConverter;
import com.syvetia.pts.bms.ans.impl.util.VoltageValueConverter;

import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import net.wimpi.modbus.procimg.DigitalOut;
import net.wimpi.modbus.procimg.InputRegister;
import net.wimpi.modbus.procimg.SimpleDigitalIn;
import net.wimpi.modbus.procimg.SimpleDigitalOut;
import net.wimpi.modbus.procimg.SimpleProcessImage;

/**
 * Stand-in for the automatic nozzle switching I/O module, a B&amp;R Modbus TCP coupler: a Modbus
 * server built from the project's simulator pieces whose inputs follow the outputs the way the
 * nozzle's actuators, limit switches and vacuum gauges do. The channels are the ones mapped by
 * <code>config/bms/ans/container.xml</code>.
 * <p>
 * <code>AnsIoSimulator [address] [port] [DS|PBS] [motion ms]</code>: the nozzle starts in the given
 * configuration; every actuator takes the motion time to reach its end switch, and the chamber
 * pressure swings between high vacuum and the atmosphere in the same time, which should span a few
 * readings of the module. A motion time longer than the container's maximum durations shows the
 * timeout path.
 */
public class AnsIoSimulator extends AbstractModbusServer {

    // digital inputs
    public static final int DI_TSS_MOTION_ENABLED = 0;
    public static final int DI_GANTRY_AT_270 = 1;
    public static final int DI_TILT_SENSOR = 2;
    public static final int DI_RM_IN = 3;
    public static final int DI_RM_OUT = 4;
    public static final int DI_RM_PRESSURE_IN = 5;
    public static final int DI_RM_PRESSURE_OUT = 6;
    public static final int DI_QUADS_IN = 7;
    public static final int DI_QUADS_OUT = 8;
    public static final int DI_QUADS_LOCKED = 9;
    public static final int DI_QUADS_UNLOCKED = 10;
    public static final int DI_ISV_OPEN = 11;
    public static final int DI_ISV_CLOSED = 12;
    public static final int DI_TURBO_NO_ERROR = 13;
    public static final int DI_PRIMARY_PUMP_ON = 14;
    public static final int DI_THRESHOLD1 = 15;
    public static final int DI_THRESHOLD2 = 16;
    public static final int DI_AT_ATMOSPHERE = 17;
    public static final int DI_BELOW_ATMOSPHERE = 18;
    /** The six vacuum lock pneumatic switches: RM in, RM out, quads in, quads out, SM in, SM out. */
    public static final int DI_LOCK_SWITCHES = 19;
    public static final int DIGITAL_INPUTS = 25;

    // digital outputs
    public static final int DO_ENABLE_GANTRY_MOTION = 0;
    public static final int DO_READY_FOR_DS = 1;
    public static final int DO_READY_FOR_PBS = 2;
    public static final int DO_RM_INSERT = 3;
    public static final int DO_RM_RETRACT = 4;
    public static final int DO_QUADS_LOCK = 5;
    public static final int DO_QUADS_UNLOCK = 6;
    public static final int DO_QUADS_INSERT = 7;
    public static final int DO_QUADS_RETRACT = 8;
    public static final int DO_OPEN_ISV = 9;
    public static final int DO_VENTING = 10;
    public static final int DO_INSERT_RM_LOCK = 11;
    public static final int DO_RETRACT_RM_LOCK = 12;
    public static final int DO_INSERT_SM_LOCK = 13;
    public static final int DO_RETRACT_SM_LOCK = 14;
    public static final int DO_TURBO_PUMP = 15;
    public static final int DO_PRIMARY_PUMP = 16;
    public static final int DIGITAL_OUTPUTS = 17;

    // analog inputs (after the B&R offset of 3): the beam line and nozzle gauges, in volts
    public static final int AI_P1 = BNR_ANALOG_INPUT_MIN;
    public static final int AI_P2 = BNR_ANALOG_INPUT_MIN + 1;

    /** Beam line pressure, mbar. */
    public static final double BEAM_LINE_PRESSURE = 1e-3;
    public static final double ATMOSPHERE = 1e3;
    /** Pressure reached with the primary pump alone, mbar. */
    public static final double PRIMARY_PRESSURE = 1.0;

    private final SimpleDigitalOut[] mOuts = new SimpleDigitalOut[DIGITAL_OUTPUTS];
    private volatile long mMotionMillis;
    private final CountDownLatch mStopped = new CountDownLatch(1);

    public AnsIoSimulator(int pPort, boolean pPbs, long pMotionMillis) {
        super(pPort);
        mMotionMillis = pMotionMillis;
        // registers up to the B&R product data (0x1080..0x108f), the watchdog (0x1043) included
        SimpleProcessImage spi = createSimpleProcessImage(0, 0, 2, 0x1090 - BNR_ANALOG_OUTPUT_MIN,
                BNR_ANALOG_INPUT_MIN, BNR_ANALOG_OUTPUT_MIN);
        for (int i = 0; i < DIGITAL_OUTPUTS; i++) {
            mOuts[i] = new TimedDigitalOut();
            spi.addDigitalOut(mOuts[i]);
        }
        boolean ds = !pPbs;
        set(DO_ENABLE_GANTRY_MOTION, true);
        set(DO_READY_FOR_DS, ds);
        set(DO_READY_FOR_PBS, pPbs);
        set(DO_RM_INSERT, ds);
        set(DO_RM_RETRACT, pPbs);
        set(DO_QUADS_LOCK, true);
        set(DO_QUADS_INSERT, pPbs);
        set(DO_QUADS_RETRACT, ds);
        set(DO_OPEN_ISV, true);
        set(DO_INSERT_RM_LOCK, true);
        set(DO_INSERT_SM_LOCK, pPbs);
        set(DO_RETRACT_SM_LOCK, ds);
        set(DO_TURBO_PUMP, true);
        set(DO_PRIMARY_PUMP, true);

        Actuator drawer = new Actuator(mOuts[DO_RM_INSERT], mOuts[DO_RM_RETRACT], ds);
        Actuator quads = new Actuator(mOuts[DO_QUADS_INSERT], mOuts[DO_QUADS_RETRACT], pPbs);
        Actuator lock = new Actuator(mOuts[DO_QUADS_LOCK], mOuts[DO_QUADS_UNLOCK], true);
        Actuator valve = new Actuator(mOuts[DO_OPEN_ISV], null, true);
        Actuator rmLock = new Actuator(mOuts[DO_INSERT_RM_LOCK], mOuts[DO_RETRACT_RM_LOCK], true);
        Actuator smLock = new Actuator(mOuts[DO_INSERT_SM_LOCK], mOuts[DO_RETRACT_SM_LOCK], pPbs);
        Chamber chamber = new Chamber();

        SimpleDigitalIn[] ins = new SimpleDigitalIn[DIGITAL_INPUTS];
        ins[DI_TSS_MOTION_ENABLED] = new SimpleDigitalIn(true);
        ins[DI_GANTRY_AT_270] = new SimpleDigitalIn(true);
        ins[DI_TILT_SENSOR] = new SimpleDigitalIn(false);
        ins[DI_RM_IN] = input(drawer::isIn);
        ins[DI_RM_OUT] = input(drawer::isOut);
        ins[DI_RM_PRESSURE_IN] = input(drawer::isIn);
        ins[DI_RM_PRESSURE_OUT] = input(drawer::isOut);
        ins[DI_QUADS_IN] = input(quads::isIn);
        ins[DI_QUADS_OUT] = input(quads::isOut);
        ins[DI_QUADS_LOCKED] = input(lock::isIn);
        ins[DI_QUADS_UNLOCKED] = input(lock::isOut);
        ins[DI_ISV_OPEN] = input(valve::isIn);
        ins[DI_ISV_CLOSED] = input(valve::isOut);
        ins[DI_TURBO_NO_ERROR] = new SimpleDigitalIn(true);
        ins[DI_PRIMARY_PUMP_ON] = new BooleanDigitalIn(mOuts[DO_PRIMARY_PUMP], false);
        ins[DI_THRESHOLD1] = new SimpleDigitalIn(true);
        ins[DI_THRESHOLD2] = input(() -> chamber.pressure() < 1e-2);
        ins[DI_AT_ATMOSPHERE] = input(() -> chamber.pressure() >= 900);
        ins[DI_BELOW_ATMOSPHERE] = input(() -> chamber.pressure() < 900);
        ins[DI_LOCK_SWITCHES] = input(rmLock::isIn);
        ins[DI_LOCK_SWITCHES + 1] = input(rmLock::isOut);
        ins[DI_LOCK_SWITCHES + 2] = input(rmLock::isIn);
        ins[DI_LOCK_SWITCHES + 3] = input(rmLock::isOut);
        ins[DI_LOCK_SWITCHES + 4] = input(smLock::isIn);
        ins[DI_LOCK_SWITCHES + 5] = input(smLock::isOut);
        for (SimpleDigitalIn in : ins) {
            spi.addDigitalIn(in);
        }
        spi.setInputRegister(AI_P1, new GaugeRegister(() -> BEAM_LINE_PRESSURE));
        spi.setInputRegister(AI_P2, new GaugeRegister(chamber::pressure));
        setProcessImage(spi);
    }

    public static void main(String[] pArgs) throws Exception {
        org.apache.log4j.BasicConfigurator.configure();
        AnsIoSimulator sim = new AnsIoSimulator(pArgs.length > 1 ? Integer.parseInt(pArgs[1]) : 502,
                pArgs.length > 2 && "PBS".equalsIgnoreCase(pArgs[2]),
                pArgs.length > 3 ? Long.parseLong(pArgs[3]) : 500);
        sim.setAddress(pArgs.length > 0 ? pArgs[0] : "127.0.0.1");
        sim.start();
        Runtime.getRuntime().addShutdownHook(new Thread(sim.mStopped::countDown));
        sim.mStopped.await();
    }

    /** Changes the time the actuators and the chamber take from now on. */
    public void setMotionMillis(long pMotionMillis) {
        mMotionMillis = pMotionMillis;
    }

    /** @return the state of a digital output (a command of the nozzle) */
    public boolean isOutputSet(int pOffset) {
        return mOuts[pOffset].isSet();
    }

    private void set(int pOffset, boolean pValue) {
        mOuts[pOffset].set(pValue);
    }

    private static SimpleDigitalIn input(BooleanSupplier pValue) {
        return new SimpleDigitalIn() {
            @Override
            public boolean isSet() {
                return pValue.getAsBoolean();
            }
        };
    }

    /** A command that remembers when it last changed. */
    private static final class TimedDigitalOut extends SimpleDigitalOut {
        private volatile long mChanged = System.currentTimeMillis();

        @Override
        public synchronized void set(boolean pValue) {
            if (pValue != isSet()) {
                mChanged = System.currentTimeMillis();
            }
            super.set(pValue);
        }
    }

    /**
     * A part moved by an "in" and an "out" command (or one command, in when set): it leaves its end
     * switch when the other end is commanded and reaches it the motion time after the last command
     * change; it holds where it is when neither or both are commanded.
     */
    private final class Actuator {
        private final TimedDigitalOut mIn;
        private final TimedDigitalOut mOut;
        private boolean mAtIn;
        private boolean mAtOut;

        Actuator(DigitalOut pIn, DigitalOut pOut, boolean pAtIn) {
            mIn = (TimedDigitalOut) pIn;
            mOut = (TimedDigitalOut) pOut;
            mAtIn = pAtIn;
            mAtOut = !pAtIn;
        }

        private synchronized void update() {
            boolean in = mIn.isSet();
            boolean out = (mOut == null) ? !in : mOut.isSet();
            // held where it is when neither or both are commanded
            if (in != out && !(in ? mAtIn : mAtOut)) {
                long changed = Math.max(mIn.mChanged, (mOut == null) ? 0 : mOut.mChanged);
                boolean arrived = System.currentTimeMillis() - changed >= mMotionMillis;
                mAtIn = in && arrived;
                mAtOut = out && arrived;
            }
        }

        boolean isIn() {
            update();
            return mAtIn;
        }

        boolean isOut() {
            update();
            return mAtOut;
        }
    }

    /**
     * The nozzle chamber: vented towards the atmosphere, pumped by the primary pump towards
     * {@link #PRIMARY_PRESSURE} and with the turbo pump down to the beam line pressure. Its
     * pressure moves by six decades in the motion time.
     */
    private final class Chamber {
        private double mLogPressure = Math.log10(BEAM_LINE_PRESSURE);
        private long mLast = System.currentTimeMillis();

        synchronized double pressure() {
            long now = System.currentTimeMillis();
            // one reading of the module sees one pressure
            if (now - mLast < 10) {
                return Math.pow(10, mLogPressure);
            }
            double target;
            if (isOutputSet(DO_VENTING)) {
                target = ATMOSPHERE;
            } else if (isOutputSet(DO_PRIMARY_PUMP)) {
                target = isOutputSet(DO_TURBO_PUMP) ? BEAM_LINE_PRESSURE : Math.min(PRIMARY_PRESSURE,
                        Math.pow(10, mLogPressure));
            } else {
                target = Math.pow(10, mLogPressure);
            }
            double step = 6.0 * (now - mLast) / Math.max(1, mMotionMillis);
            double t = Math.log10(target);
            mLogPressure = (Math.abs(t - mLogPressure) <= step) ? t : mLogPressure + Math.signum(t - mLogPressure) * step;
            mLast = now;
            return Math.pow(10, mLogPressure);
        }
    }

    /** An analog input holding the voltage of a Pirani gauge. */
    private static final class GaugeRegister implements InputRegister {
        private final java.util.function.DoubleSupplier mPressure;

        GaugeRegister(java.util.function.DoubleSupplier pPressure) {
            mPressure = pPressure;
        }

        @Override
        public int getValue() {
            return VoltageValueConverter.voltToRaw(PiraniConverter.toVoltage(mPressure.getAsDouble()));
        }

        @Override
        public int toUnsignedShort() {
            return getValue() & 0xFFFF;
        }

        @Override
        public short toShort() {
            return (short) getValue();
        }

        @Override
        public byte[] toBytes() {
            int value = getValue();
            return new byte[] {(byte) (value >> 8), (byte) value};
        }
    }
}
