/*
 * Implements a line-based notif wire protocol over a pair of buffered streams, for the client side
 * (connect, read, send) and for the server side (accept, ackConnection, nackConnection). Each
 * header line is an ASCII token such as "Channel=" followed by a value and a newline. Each body is
 * a "Size=N" line, then N raw bytes, then a closing newline. Reading goes through readByte with a
 * one-byte push-back in mReadBack, which lets an optional Version line be skipped. The connect
 * reply is parsed on a shared static executor so that connect can give up after a timeout.
 */
package com.syvetia.icomp.comm.notif;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Default implementation of the notif protocol including reading and writing to the streams.
 */
public class ProtocolHandler implements TransportProtocol {

	/**
	 * Capacity of the shared header buffer, so a header value may hold at most 64 bytes before its
	 * newline.
	 */
	public static final int DEFAULT_BUFFER_SIZE = 64;
	public static final int DEFAULT_KEEPALIVE_SIZE = 1;
	public static final String DEFAULT_ENCODING = "utf-8";
	public static final String ANY_FILTER = "*";
	
	private static final byte END_LINE = (byte)'\n';
	private static final byte[] CHANNEL_TOKEN = new byte[] {'C', 'h', 'a', 'n', 'n', 'e', 'l', '='};
	private static final byte[] CONTAINER_TOKEN = new byte[] {'C', 'o', 'n', 't', 'a', 'i', 'n', 'e', 'r', '='};
	private static final byte[] FILTER_TOKEN = new byte[] {'F', 'i', 'l', 't', 'e', 'r', '='};
	private static final byte[] VERSION_TOKEN = new byte[] {'V', 'e', 'r', 's', 'i', 'o', 'n', '='};
	
	private static final byte[] EVENT_TOKEN = new byte[] {'E', 'v', 'e', 'n', 't', '='};
	private static final byte[] SIZE_TOKEN = new byte[] {'S', 'i', 'z', 'e', '='};
	private static final byte[] RESULT_TOKEN = new byte[] {'R', 'e', 's', 'u', 'l', 't', '='};
	private static final byte[] RESULT_OK_MSG = new byte[] {'R', 'e', 's', 'u', 'l', 't', '=', '0', '\n'};
	
	public static final String KEEP_ALIVE = "KEEPALIVE";
	public static final String PROTOCOL_VERSION = "1.4";
	
	// executor is a static field to allow for orderly shutdown
	private static final int MAX_THREADS = 10;
	private static final int CONNECT_REPLY_TIMEOUT = 5; //seconds
	/**
	 * Shared by every handler in the JVM, so at most ten connect replies are parsed at once. After
	 * shutdownExecutor, a later connect fails because the executor rejects new tasks.
	 */
	private static ExecutorService mInnerExecutor = Executors.newFixedThreadPool(MAX_THREADS);
	private static ExecutorCompletionService<ServerInfo> mExecutor = 
		new ExecutorCompletionService<>(mInnerExecutor);
	
	/**
	 * Stops the internal executor.
	 * 
	 * It needs to be called during the shutdown phase to stop the connect-reply 
	 * threads.
	 */
	public static void shutdownExecutor() {
		mInnerExecutor.shutdown();
	}
	
	/**
	 * Construct a ProtocolHandler with input and output-streams.
	 * 
	 * @param pInput the input-stream.
	 * @param pOutput the output-stream.
	 * @throws IOException if a stream-error occurs.
	 */
	public ProtocolHandler(InputStream pInput, OutputStream pOutput) throws IOException {
		Assert.notNull(pInput, "The input may not be null.");
		Assert.notNull(pOutput, "The output may not be null.");
		mInput = new BufferedInputStream(pInput);
		mOutput = new BufferedOutputStream(pOutput);
		mBuffer = new byte[DEFAULT_BUFFER_SIZE];
	}
	
	private final InputStream mInput;
	private final OutputStream mOutput;
	private final byte[] mBuffer;
	
	/**
	 * A ProtocolHandlerException is thrown, if a syntax error or broken stream is detected.
	 */
	public static class ProtocolHandlerException extends IOException {
		
		/**
		 * Construct a ProtocolHandlerException.
		 * @param pMessage the detailed message.
		 */
		public ProtocolHandlerException(String pMessage) {
			super(pMessage);
		}
		
	}
	
	/**
	 * Parses the server's reply on an executor thread: an optional Version line, then a Result
	 * line, and after a nonzero result a body holding the error message. A reply of Result=0
	 * yields a ServerInfo with the version, or with null when the Version line was absent.
	 */
	private class ConnectTask implements Callable<ServerInfo> {

		public ServerInfo call() throws Exception {
			String version = null;
			try {
				// If the reply starts with "Result=", its first byte 'R' fails the match against
				// 'V' and is pushed back, so the Result parsing below still sees it.
				try {
					// version
					expect(VERSION_TOKEN);
					int count = read(mBuffer, END_LINE);
					version = new String(mBuffer, 0, count, DEFAULT_ENCODING);
					if (!PROTOCOL_VERSION.equals(version)) {
						Logger.getLogger(getClass()).warn("Server protocol version %s does " + 
								"not match client protocol version %s. Incompatibilities may occur.", version, PROTOCOL_VERSION);
					} else {
						Logger.getLogger(getClass()).debug("Using notif protocol version %s", PROTOCOL_VERSION);
					}
				} catch(ProtocolHandlerException e) {
					// if a notif server does not send the Version Tag, it is handled with this exception. the equals-check
					// fails then, but this way we can still print a warning as above and write a nicer message
					Logger.getLogger(getClass()).warn("Server protocol version 'unknown' does " + 
							"not match client protocol version %s. Incompatibilities may occur.", PROTOCOL_VERSION);
				}				
				// result
				expect(RESULT_TOKEN);
				int count = read(mBuffer, END_LINE);
				// For example "Result=0\n" gives count 1 and result 0. A non-numeric value raises
				// NumberFormatException, which is rewrapped as an IOException below.
				int result = Integer.parseInt(new String(mBuffer, 0, count, DEFAULT_ENCODING));
				if (result != 0) {
					byte[] data = readBody();
					String msg = new String(data, DEFAULT_ENCODING);
					throw new NotifConnectException(msg);
				}
				// done
				return new ServerInfo(version);
			} catch(NumberFormatException | NegativeArraySizeException e) {
				throw new IOException("Wrong format.", e);
			}
			
		}
		
	}
	
	/**
	 * Server side of the handshake: reads the Channel, Container, optional Version and Filter
	 * lines in the order connect sends them. A missing Version line can be skipped because
	 * "Filter=" begins with 'F', so the mismatched byte is pushed back for the next expect.
	 */
	public ClientInfo accept() throws IOException {
		// channel
		expect(CHANNEL_TOKEN);
		int count = read(mBuffer, END_LINE);
		String channel = new String(mBuffer, 0, count, DEFAULT_ENCODING);
		// container
		expect(CONTAINER_TOKEN);
		count = read(mBuffer, END_LINE);
		String container = new String(mBuffer, 0, count, DEFAULT_ENCODING);
		
		try {
			// protocol version
			expect(VERSION_TOKEN);
			count = read(mBuffer, END_LINE);
			String version = new String(mBuffer, 0, count, DEFAULT_ENCODING);
			if (!PROTOCOL_VERSION.equals(version)) {
				Logger.getLogger(getClass()).warn("Client protocol version %s does " + 
						"not match server protocol version %s. Incompatibilities may occur.", version, PROTOCOL_VERSION);
			} else {
				Logger.getLogger(getClass()).debug("Using notif protocol version %s", PROTOCOL_VERSION);
			}
		} catch(ProtocolHandlerException e) {
			Logger.getLogger(getClass()).warn("Client protocol version 'unknown' does " + 
					"not match server protocol version %s. Incompatibilities may occur.", PROTOCOL_VERSION);
		}
		
		// filter
		expect(FILTER_TOKEN);
		count = read(mBuffer, END_LINE);
		String filter = new String(mBuffer, 0, count, DEFAULT_ENCODING);
		// done.
		return new ClientInfo(channel, container, filter);
	}

	public void ackConnection() throws IOException {
		// send client protocol version
		send(VERSION_TOKEN);
		send(PROTOCOL_VERSION.getBytes(DEFAULT_ENCODING));
		send(END_LINE);
		// send result
		send(RESULT_OK_MSG);
		flush();
	}
	
	/**
	 * Error reply as ConnectTask reads it: the code goes on the Result line and the message
	 * follows as a body. For example, code 3 with "busy" sends "Result=3\nSize=4\nbusy\n" after
	 * the version line.
	 */
	public void nackConnection(int pErrorCode, String pErrorMessage) throws IOException {
		// send client protocol version
		send(VERSION_TOKEN);
		send(PROTOCOL_VERSION.getBytes(DEFAULT_ENCODING));
		send(END_LINE);
		// send result
		send(RESULT_TOKEN);
		send(Integer.toString(pErrorCode).getBytes(DEFAULT_ENCODING));
		send(END_LINE);
		sendBody(pErrorMessage.getBytes(DEFAULT_ENCODING));
		flush();
	}
	
	private volatile Future<ServerInfo>	mConnectResultFuture;

	/**
	 * All three ClientInfo fields must be non-null and free of newlines. The request is flushed
	 * before the reply task is submitted, and the caller then blocks for at most five seconds.
	 */
	public ServerInfo connect(ClientInfo pInfo) 
			throws IOException, NotifConnectException, InterruptedException {
		try {
			Assert.isTrue(pInfo.getChannel().indexOf('\n') == -1, 
					"The channel may not contain the character '\\n'.");
			Assert.isTrue(pInfo.getContainer().indexOf('\n') == -1, "The container may not contain the character '\\n'.");
			Assert.isTrue(pInfo.getFilter().indexOf('\n') == -1, "The filter may not contain the character '\\n'.");
			// send channel
			send(CHANNEL_TOKEN); // Channel=
			send(pInfo.getChannel().getBytes(DEFAULT_ENCODING));
			send(END_LINE); // \n
			// send container
			send(CONTAINER_TOKEN); // Container=
			send(pInfo.getContainer().getBytes(DEFAULT_ENCODING));
			send(END_LINE);// \n
			// send client protocol version
			send(VERSION_TOKEN);
			send(PROTOCOL_VERSION.getBytes(DEFAULT_ENCODING));
			send(END_LINE);
			// send filter
			send(FILTER_TOKEN); // Filter=
			send(pInfo.getFilter().getBytes(DEFAULT_ENCODING));
			send(END_LINE);// \n
			flush();
			// wait for reply
			mConnectResultFuture = mExecutor.submit(new ConnectTask());
			// A reply that does not arrive in time surfaces as an IOException naming the channel
			// and client id. IOException and NotifConnectException causes from the task are
			// rethrown unwrapped.
			return mConnectResultFuture.get(CONNECT_REPLY_TIMEOUT, TimeUnit.SECONDS);
		} catch(ExecutionException e) {
			if(e.getCause() instanceof IOException) {
				throw (IOException)e.getCause();
			} else if(e.getCause() instanceof NotifConnectException) {
				throw (NotifConnectException)e.getCause();
			} else {
				throw new RuntimeException(e.getCause());
			}
		} catch(TimeoutException e) {
			throw new IOException(String.format("Timeout while connecting to notif server to channel %s for client %s.", pInfo.getChannel(), pInfo.getClientId()), e);
		} finally {
			// Cleared on every exit, so cancelConnect has an effect only while a connect is
			// waiting.
			mConnectResultFuture = null;
		}
	}
	
	/**
	 * May be called from another thread. Reading the volatile field once avoids a null between the
	 * check and the cancel, and cancel(true) asks for the parsing thread to be interrupted.
	 */
	public void cancelConnect() {
		Future<ServerInfo> future = mConnectResultFuture;
		if (future != null) future.cancel(true);
	}
	
	public final Message read() throws IOException {
		// check event token / closed
		int i = mInput.read();
		// End of stream before the first byte of a message is a clean close and yields null. A
		// byte that was read is pushed back, so expect sees it as the first token byte.
		if (i == -1) return null;
		mReadBack = i;
		expect(EVENT_TOKEN);
		// event type
		int count = read(mBuffer, END_LINE);
		String type = new String(mBuffer, 0, count, DEFAULT_ENCODING);
		// event data
		return new Message(type, readBody());
	}
	
	public final void send(Message pMessage) throws IOException {
		Assert.notNull(pMessage, "The message may not be null.");
		Assert.isTrue(pMessage.getType().indexOf('\n') == -1, "The type of the message may not contain the character '\\n'.");
		send(EVENT_TOKEN); // Event=
		send(pMessage.getType().getBytes(DEFAULT_ENCODING));
		send(END_LINE); // \n
		// send body
		sendBody(pMessage.getData());
	}
	
	public final void sendKeepAlive() throws IOException {
		send(getKeepAliveMessage());
	}

	private Message mKeepAliveMessage;
	
	/**
	 * Built once and reused; its wire form is "Event=KEEPALIVE\nSize=1\nX\n".
	 */
	protected Message getKeepAliveMessage() {
		if (mKeepAliveMessage == null) {
			byte[] body = new byte[DEFAULT_KEEPALIVE_SIZE];
			Arrays.fill(body, (byte)'X');
			mKeepAliveMessage = new Message(KEEP_ALIVE, body);
		}
		return mKeepAliveMessage;
	}
	
	/**
	 * Returns the pushed-back byte first if there is one. End of stream here raises
	 * ProtocolHandlerException, so callers that catch it for an optional line treat a closed
	 * stream like an absent line.
	 */
	private byte readByte() throws IOException {
		byte b;
		if (mReadBack != -1) {
			b = (byte)mReadBack;
			mReadBack = -1;
		} else {
			int i = mInput.read();
			if (i == -1) throw new ProtocolHandlerException("End of stream reached.");
			b = (byte)i;
		}
		return b;
	}
	
	private void expect(byte pByte) throws IOException {
		byte read;
		// On a mismatch the byte is pushed back, but any bytes of a multi-byte token that already
		// matched stay consumed.
		if (pByte != (read = readByte())) {
			mReadBack = read;
			throw new ProtocolHandlerException("Wrong syntax.");
		}
	}
	
	private void expect(byte[] pBytes) throws IOException {
		for(byte b : pBytes) expect(b);
	}
		
	/**
	 * Fills pData completely, looping over short reads; end of stream before that raises
	 * EOFException.
	 */
	private void read(byte[] pData) throws IOException {
		int nb = 0, idx = 0;
		do {
			idx += nb;
			nb = mInput.read(pData, idx, pData.length-idx);
		} while ((nb != -1) && ((idx + nb) < pData.length));
		if ((idx + nb) < pData.length) throw new EOFException("End of stream reached.");
	}
	
	/**
	 * Returns the number of bytes before the delimiter, which is consumed and not stored; for
	 * example "1.4\n" gives 3. If the buffer fills, the next byte must be the delimiter or a
	 * ProtocolHandlerException follows, so a 64-byte value still fits but a 65-byte one does not.
	 */
	private int read(byte[] pBuffer, byte pDelimiter) throws IOException {
		byte b;
		for(int i=0; i<pBuffer.length; i++) {
			if ((b = readByte()) == pDelimiter) return i;
			pBuffer[i] = b;
		}
		expect(pDelimiter);
		return pBuffer.length;
	}
	
	private byte[] readBody() throws IOException {
		expect(SIZE_TOKEN);
		int count = read(mBuffer, END_LINE);
		int size;
		try {
			size = Integer.parseInt(new String(mBuffer, 0, count, DEFAULT_ENCODING));
		} catch(NumberFormatException e) {
			throw new IOException("Wrong format.", e);
		}
		// Negative sizes are rejected here, before any allocation.
		if (size < 0) {
			throw new IOException("Wrong format.", new NegativeArraySizeException(Integer.toString(size)));
		}
		byte[] data = readData(size);
		expect(END_LINE);
		return data;
	}
	
	private byte[] readData(int pSize) throws IOException {
		final int chunkSize = 8192;
		// Reads in chunks of at most 8192 bytes rather than allocating the declared size at once.
		// A size of 10000 reads 8192 and then 1808 bytes, and a size of zero reads nothing.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(pSize, chunkSize));
		int remaining = pSize;
		while (remaining > 0) {
			byte[] chunk = new byte[Math.min(remaining, chunkSize)];
			read(chunk);
			out.write(chunk, 0, chunk.length);
			remaining -= chunk.length;
		}
		return out.toByteArray();
	}
	
	private void send(byte pByte) throws IOException {
		mOutput.write(pByte);
	}
	
	private void send(byte[] pBytes) throws IOException {
		mOutput.write(pBytes, 0, pBytes.length);
	}
	
	private void flush() throws IOException {
		mOutput.flush();
	}
	
	/**
	 * Every body write ends with a flush, so send(Message) needs no separate flush.
	 */
	private void sendBody(byte[] pData) throws IOException {
		send(SIZE_TOKEN);
		send(Integer.toString(pData.length).getBytes(DEFAULT_ENCODING));
		send(END_LINE);
		send(pData);
		send(END_LINE);
		flush();
	}

	/**
	 * Holds one byte that was read but not consumed, or -1 when there is none.
	 */
	private int mReadBack = -1;
	
}
