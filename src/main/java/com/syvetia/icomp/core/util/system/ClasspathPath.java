/*
 * Read-only Path over class loader resources, named with '/' separators. Name, parent, join and
 * extend are string operations on the stored path, and existence and reading go through the class
 * loader. Every listing or writing operation throws IOException. Because isDirectory is false,
 * AbstractPath.copyTo streams a classpath path as a file, so a resource can be copied out to
 * another Path but nothing can be copied in.
 */
package com.syvetia.icomp.core.util.system;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ClasspathPath extends AbstractPath
{


  // Attributes ---------------------------------------------------------------------------------------------------------

  private final ClassLoader mClassLoader;
  private final String mPath;


  // Constructors -------------------------------------------------------------------------------------------------------

  public ClasspathPath(ClassLoader pClassLoader,
                       String pPath)
  {
    mClassLoader = pClassLoader;
    mPath = pPath;
  }


  public ClasspathPath(String pPath)
  {
    // Uses the class loader that loaded this class.
    this(ClasspathPath.class.getClassLoader(), pPath);
  }


  // AbstractPath Overrides ---------------------------------------------------------------------------------------------

  protected char getSeparator()
  {
    return '/';
  }


  // Path Interface -----------------------------------------------------------------------------------------------------

  public String getPath()
  {
    return mPath;
  }


  public String getName()
  {
    // With no separator the whole path is the name. For 'conf/a.txt', idx is 4 and the name is
    // 'a.txt'.
    int idx = mPath.lastIndexOf(getSeparator());

    return idx == -1 ?
              mPath :
              mPath.substring(idx+1);
  }


  public Path parent()
  {
    int idx = mPath.lastIndexOf(getSeparator());

    // A top-level name such as 'a.txt' has no parent, so the result is null.
    return idx == -1 ?
              null :
              new ClasspathPath(mClassLoader, mPath.substring(0, idx));
  }


  public Path[] children()
    throws IOException
  {
    throw new IOException("Unable to walk in the class-path.");
  }


  public Path[] directoryChildren()
    throws IOException
  {
    throw new IOException("Unable to walk in the class-path.");
  }


  public Path[] fileChildren()
    throws IOException
  {
    throw new IOException("Unable to walk in the class-path.");
  }


  public Path join(String pChild)
  {
    // Inserts a separator: 'conf' joined with 'a.txt' gives 'conf/a.txt'.
    return new ClasspathPath(mClassLoader, mPath+getSeparator()+pChild);
  }


  public Path extend(String pExtension)
  {
    // Appends with no separator: 'conf/a' extended with '.txt' gives 'conf/a.txt'.
    return new ClasspathPath(mClassLoader, mPath+pExtension);
  }


  public boolean exists()
  {
    return mClassLoader.getResource(mPath) != null;
  }


  public boolean isFile()
  {
    // Any existing resource counts as a file, since directories cannot be detected through the
    // class loader.
    return exists();
  }


  /**
   * Always false, since class-path resources cannot be listed as directories.
   */
  public boolean isDirectory()
  {
    return false;
  }


  public void makeDirectory()
    throws IOException
  {
    throw new IOException("Class-path is read-only.");
  }


  public InputStream openInputStream()
    throws IOException
  {
    InputStream is = mClassLoader.getResourceAsStream(mPath);
    // getResourceAsStream returns null for a missing resource, so it is reported here as
    // FileNotFoundException.
    if (is == null)
    {
      throw new FileNotFoundException("File '"+mPath+"' does not exist.");
    }

    return is;
  }


  public OutputStream openOutputStream()
    throws IOException
  {
    throw new IOException("Class-path is read-only.");
  }


  public void delete()
    throws IOException
  {
    throw new IOException("Class-path is read-only.");
  }


}
