package net.wimpi.modbus.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

import net.wimpi.modbus.Modbus;
import net.wimpi.modbus.ModbusIOException;
import net.wimpi.modbus.io.ModbusTCPTransport;
import net.wimpi.modbus.msg.ModbusMessageFactory;
import net.wimpi.modbus.msg.ModbusRequest;
import net.wimpi.modbus.procimg.ProcessImage;
import net.wimpi.modbus.util.ThreadPool;

/**
 * Replacement for jamod's Modbus/TCP slave of this name: jamod 1.2's answers from the coupler's one
 * process image and reads only jamod's functions; here each listener answers from its own process
 * image, reads requests through a {@link ModbusMessageFactory}, and {@link #stop()} also closes the
 * connections it serves. A connection beyond the pool size is closed at once.
 */
public class ModbusTCPListener implements Runnable {

    public ModbusTCPListener(ProcessImage pImage, int pPoolSize) {
        this(pImage, pPoolSize, null);
    }

    /**
     * @param pAddress The address to listen on, null for every interface.
     */
    public ModbusTCPListener(ProcessImage pImage, int pPoolSize, InetAddress pAddress) {
        this(pImage, pPoolSize, pAddress, new ModbusMessageFactory());
    }

    public ModbusTCPListener(ProcessImage pImage, int pPoolSize, InetAddress pAddress,
            ModbusMessageFactory pFactory) {
        mImage = pImage;
        mPoolSize = pPoolSize;
        mAddress = pAddress;
        mFactory = pFactory;
    }

    public void setPort(int pPort) {
        mPort = pPort;
    }

    public void setAddress(InetAddress pAddress) {
        mAddress = pAddress;
    }

    /**
     * Binds the port, then accepts connections in a thread of its own.
     */
    public synchronized void start() {
        // Unlike jamod, which binds inside the listener thread and only prints a failure, this
        // stub binds before start() returns and throws IllegalStateException when the port can't
        // be taken.
        try {
            mServerSocket = new ServerSocket(mPort, 5, mAddress);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot listen on " + mAddress + ":" + mPort + ".", e);
        }
        mPool = new ThreadPool(mPoolSize);
        mListening = true;
        mThread = new Thread(this, "ModbusTCPListener-" + mPort);
        mThread.start();
    }

    public synchronized void stop() {
        if (!mListening) {
            return;
        }
        mListening = false;
        try {
            mServerSocket.close();
            synchronized (mConnections) {
                for (Socket s : mConnections) {
                    s.close();
                }
            }
            mThread.join();
        } catch (IOException | InterruptedException e) {
            // stopping anyway
        }
        mPool.shutdownNow();
    }

    @Override
    public void run() {
        while (mListening) {
            try {
                final Socket socket = mServerSocket.accept();
                mConnections.add(socket);
                try {
                    mPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            serve(socket);
                        }
                    });
                } catch (RejectedExecutionException e) {
                    close(socket);
                }
            } catch (IOException e) {
                if (mListening && Modbus.debug) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Answers the requests of one connection until it closes.
     */
    private void serve(Socket pSocket) {
        try {
            ModbusTCPTransport transport = new ModbusTCPTransport(pSocket, mFactory);
            while (true) {
                ModbusRequest request = transport.readRequest();
                transport.writeMessage(mFactory.createResponse(request, mImage));
            }
        } catch (ModbusIOException | IllegalStateException e) {
            if (!(e instanceof ModbusIOException && ((ModbusIOException) e).isEOF()) && Modbus.debug) {
                e.printStackTrace();
            }
        } finally {
            close(pSocket);
        }
    }

    private void close(Socket pSocket) {
        mConnections.remove(pSocket);
        try {
            pSocket.close();
        } catch (IOException e) {
            // closed anyway
        }
    }

    private final ProcessImage mImage;
    private final int mPoolSize;
    private final ModbusMessageFactory mFactory;
    private final Set<Socket> mConnections = Collections.synchronizedSet(new HashSet<Socket>());
    private InetAddress mAddress;
    private int mPort = Modbus.DEFAULT_PORT;
    private volatile boolean mListening;
    private ServerSocket mServerSocket;
    private ThreadPool mPool;
    private Thread mThread;
}
