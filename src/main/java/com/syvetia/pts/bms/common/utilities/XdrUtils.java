package com.syvetia.pts.bms.common.utilities;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.acplt.oncrpc.XdrAble;
import org.acplt.oncrpc.XdrEncodingStream;

/**
 * Static helpers that hash an XDR-encodable object by encoding it straight into an MD5 digest
 * instead of a buffer. Equal encodings always give equal hashes.
 */
public final class XdrUtils {

	/**
	 * Private constructor to ensure that the class cannot be instantiated.
	 */
	private XdrUtils() {
		// Do nothing
	}
	
	
	/**
	 * Calculates the MD5 digest for the specified XDR-enabled object.
	 * @param pParameter The parameter to get the MD5 digest for.
	 * @return The calculated MD5 digest as an {@code int}-array.
	 */
	public static int[] getMD5IntArray(XdrAble pParameter) {
		// An MD5 digest is 16 bytes, which fills exactly four ints.
		final int[] result = new int[4]; 
		
		final byte[] md5 = getMD5(pParameter);
		// Each int takes four digest bytes, least significant first. For example, bytes 01 02 03
		// 04 become 0x04030201. Changing the byte order changes every value a receiver compares
		// against.
		ByteBuffer.wrap(md5).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(result);
		
		return result;
	}
	
	
	/**
	 * Calculates the MD5 digest for the specified XDR-enabled object.
	 * @param pParameter The parameter to get the MD5 digest for.
	 * @return The calculated MD5 digest.
	 */
	public static byte[] getMD5(XdrAble pParameter) {
		// Any failure, including an encode error raised by the parameter, is rethrown unchecked,
		// so callers never see IOException. A null parameter fails here too.
		try {
			MD5XdrEncodingStream xos = new MD5XdrEncodingStream();
			
			pParameter.xdrEncode(xos);
			
			// The close call does nothing in this stream. The digest is read directly afterwards,
			// and digest() resets it, so each stream yields one hash.
			xos.close();
			
			return xos.mMessageDigest.digest();
		} catch (Exception pEx) {
			throw new RuntimeException("Unexpected exception!", pEx);
		}
	}
	
	
	/**
	 * Implementation of {@link XdrEncodingStream} that writes the data into a {@link MessageDigest}.
	 */
	private static class MD5XdrEncodingStream extends XdrEncodingStream {
		
		/**
		 * The message digest to write the data into.
		 */
		private final MessageDigest mMessageDigest;
		
		/**
		 * Constructor.
		 */
		private MD5XdrEncodingStream() {
			try {
				// A new MessageDigest is created for every stream, so concurrent calls share no
				// digest state.
				mMessageDigest = MessageDigest.getInstance("MD5");
				
				mMessageDigest.reset();
			} catch (NoSuchAlgorithmException pEx) {
				throw new RuntimeException("Unexpected exception!", pEx);
			}
		}

		/*
		 * (non-Javadoc)
		 * @see org.acplt.oncrpc.XdrEncodingStream#beginEncoding(java.net.InetAddress, int)
		 */
		@Override
		public void beginEncoding(InetAddress pReceiverAddress, int pReceiverPort) throws IOException {
			// Do nothing.
		}

		/*
		 * (non-Javadoc)
		 * @see org.acplt.oncrpc.XdrEncodingStream#endEncoding()
		 */
		@Override
		public void endEncoding() throws IOException {
			// Do nothing.
		}

		/*
		 * (non-Javadoc)
		 * @see org.acplt.oncrpc.XdrEncodingStream#close()
		 */
		@Override
		public void close() throws IOException {
			// Do nothing.
		}

		/*
		 * (non-Javadoc)
		 * @see org.acplt.oncrpc.XdrEncodingStream#xdrEncodeInt(int)
		 */
		@Override
		public void xdrEncodeInt(int pValue) throws IOException {
			// XDR integers are big-endian, so the most significant byte goes first. This keeps the
			// hash equal to the MD5 of the real wire bytes.
			mMessageDigest.update((byte)((pValue & 0xFF000000) >> 24));
			mMessageDigest.update((byte)((pValue & 0x00FF0000) >> 16));
			mMessageDigest.update((byte)((pValue & 0x0000FF00) >>  8));
			mMessageDigest.update((byte) (pValue & 0x000000FF));
		}

		/*
		 * (non-Javadoc)
		 * @see org.acplt.oncrpc.XdrEncodingStream#xdrEncodeOpaque(byte[], int, int)
		 */
		@Override
		public void xdrEncodeOpaque(byte[] pValue, int pPos, int pCount) throws IOException {
			// XDR pads opaque data to a multiple of four bytes. For example, a count of 5 gives 3
			// zero bytes, and a count of 8 gives 0.
			int padding = (4 - (pCount & 3)) & 3;
			mMessageDigest.update(pValue, pPos, pCount);
			
			for (int i = 0; i < padding; i++) {
				mMessageDigest.update((byte)0);
			}
		}
	}
}
