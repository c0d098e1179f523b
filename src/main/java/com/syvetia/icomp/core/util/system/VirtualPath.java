/*
 * Models an in-memory file tree. A path is a file when it holds a byte array, a directory when it
 * holds a child set, and absent when it holds neither. Paths are obtained from the file system by
 * string. A path is added to its parent's child set when it becomes a file or directory, and
 * removed from it on delete. Creating a directory and opening a file for writing both create
 * missing ancestors first, and written bytes replace the file's data only when the returned stream
 * is closed.
 */
package com.syvetia.icomp.core.util.system;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The virtual path is a Java-like implementation of a file system. It is
 * not threadsafe.
 */
public class VirtualPath extends AbstractPath
{
	/**
	 * The file system.
	 */
	private final VirtualFileSystem mFileSystem;
	/**
	 * The path of this path.
	 */
	private final String mPath;
	/**
	 * Null if this is not a directory, the children otherwise.
	 */
	private Set<VirtualPath> mChildren;
	/**
	 * Null if this is not a file, the data otherwise.
	 */
	private byte[] mData;
	
	/**
	 * Create a new path.
	 * 
	 * @param pFileSystem
	 * 		The file system.
	 * @param pPath
	 * 		The path.
	 */
	public VirtualPath(final VirtualFileSystem pFileSystem, final String pPath)
	{
		mFileSystem = pFileSystem;
		mPath = pPath;
	}
	
	@Override
	protected char getSeparator()
	{
		return mFileSystem.getSeparator();
	}
	
	@Override
	public String getPath()
	{
		return mPath;
	}
	
	@Override
	public String getName()
	{
		// With separator '/' the path "a/b/c" gives index 3 and name "c"; a path without a
		// separator has an empty name, and parent() returns null for it, making it a root.
		final int idx = mPath.lastIndexOf(mFileSystem.getSeparator());
		return idx == -1 ? "" : mPath.substring(idx + 1);
	}
	
	@Override
	public Path parent()
	{
		final int idx = mPath.lastIndexOf(mFileSystem.getSeparator());
		return idx == -1 ? null : mFileSystem.pathOf(mPath.substring(0, idx));
	}
	
	@Override
	public Path[] children() throws IOException
	{
		if (mChildren == null) throw new IOException("Path '" + this
			+ "' is not a directory.");
		return mChildren.toArray(new Path[mChildren.size()]);
	}
	
	@Override
	public Path[] directoryChildren() throws IOException
	{
		if (mChildren == null) throw new IOException("Path '" + this
			+ "' is not a directory.");
		final List<Path> children = new ArrayList<Path>();
		for (Path p : mChildren)
			if (p.isDirectory()) children.add(p);
		return children.toArray(new Path[children.size()]);
	}
	
	@Override
	public Path[] fileChildren() throws IOException
	{
		if (mChildren == null) throw new IOException("Path '" + this
			+ "' is not a directory.");
		final List<Path> children = new ArrayList<Path>();
		for (Path p : mChildren)
			if (p.isFile()) children.add(p);
		return children.toArray(new Path[children.size()]);
	}
	
	@Override
	public Path join(String pChild)
	{
		return mFileSystem.pathOf(mPath + mFileSystem.getSeparator() + pChild);
	}
	
	@Override
	public Path extend(String pExtension)
	{
		return mFileSystem.pathOf(mPath + pExtension);
	}
	
	@Override
	public boolean exists()
	{
		return isDirectory() || isFile();
	}
	
	@Override
	public boolean isFile()
	{
		return mData != null;
	}
	
	@Override
	public boolean isDirectory()
	{
		return mChildren != null;
	}
	
	@Override
	public void makeDirectory() throws IOException
	{
		if (isFile()) throw new IOException("Unable to create directory '"
			+ this + "'.");
		if (isDirectory()) return;
		final Path parent = parent();
		// The parent is made a directory before this one so its child set exists when this path is
		// added to it.
		if (parent != null) parent.makeDirectory();
		mChildren = new TreeSet<VirtualPath>();
		if (parent != null)
		{
			final VirtualPath p = (VirtualPath) parent;
			p.mChildren.add(this);
		}
	}
	
	@Override
	public InputStream openInputStream() throws IOException
	{
		if (mData == null) throw new FileNotFoundException(
			"Could not open path '" + this + "'.");
		return new ByteArrayInputStream(mData);
	}
	
	@Override
	public OutputStream openOutputStream() throws IOException
	{
		if (isDirectory()) throw new IOException("Unable to write to path '"
			+ this + "'.");
		final Path parent = parent();
		if (parent != null) parent.makeDirectory();
		// An existing file keeps its current data until the stream is closed; a new file starts
		// empty so that it counts as a file while it is being written.
		if (!isFile())
		{
			mData = new byte[0];
			if (parent != null)
			{
				final VirtualPath p = (VirtualPath) parent;
				p.mChildren.add(this);
			}
		}
		return new ByteArrayOutputStream()
		{
			@Override
			public void close() throws IOException
			{
				super.close();
				// The whole buffer is handed over only on close, so bytes written without closing
				// never reach the file.
				setData(toByteArray());
			}
		};
	}
	
	/**
	 * Set the data of this path.
	 * 
	 * @param pData
	 * 		The data.
	 * @throws IOException
	 * 		If the data could not be written to this path.
	 */
	void setData(byte[] pData) throws IOException
	{
		// A path that stopped being a file while its stream was open, for example by being
		// deleted, refuses the data here, so close() throws.
		if (mData == null) throw new IOException("Could not write data of '"
			+ this + "'.");
		mData = pData;
	}
	
	@Override
	public void delete() throws IOException
	{
		if (!exists()) return;
		mData = null;
		if (isDirectory())
		{
			// children() returns an array copy, so children that remove themselves from this set
			// while being deleted do not disturb the loop.
			for (Path p : children())
				p.delete();
			mChildren = null;
		}
		final Path p = parent();
		if (p != null)
		{
			final VirtualPath vp = (VirtualPath) p;
			vp.mChildren.remove(this);
		}
	}
}
