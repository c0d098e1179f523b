package com.garberex.tool;

import java.io.ByteArrayOutputStream;

/**
 * A growing in-memory output buffer.
 */
public class OutputBuffer extends ByteArrayOutputStream
{
}
