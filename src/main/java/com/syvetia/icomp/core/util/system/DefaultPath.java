/*
 * Path over java.io.File. Paths are reported in absolute form, listings wrap File.listFiles
 * results as new DefaultPath objects, and writing creates missing parent directories first.
 * Deletion walks directories depth first, removing their contents before the directory itself, and
 * does not descend into symbolic links.
 */
package com.syvetia.icomp.core.util.system;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class DefaultPath extends AbstractPath
{


  // Attributes ---------------------------------------------------------------------------------------------------------

  private final File mFile;


  // Constructors -------------------------------------------------------------------------------------------------------

  public DefaultPath(File pFile)
  {
    mFile = pFile;
  }


  // AbstractPath Overrides ---------------------------------------------------------------------------------------------

  protected char getSeparator()
  {
    return File.separatorChar;
  }


  // Operations ---------------------------------------------------------------------------------------------------------

  public File getFile()
  {
    return mFile;
  }


  // Path Interface -----------------------------------------------------------------------------------------------------

  public String getPath()
  {
    // Because this returns the absolute form, the equality and ordering inherited from
    // AbstractPath compare absolute paths even when the File is relative.
    return mFile.getAbsolutePath();
  }


  public String getName()
  {
    return mFile.getName();
  }


  public Path parent()
  {
    File p = mFile.getParentFile();

    return p == null ?
             null :
             new DefaultPath(p);
  }


  public Path[] children()
    throws IOException
  {
    File[] f = mFile.listFiles();
    // listFiles returns null when this is not a directory or cannot be read, and that is reported
    // as IOException.
    if (f == null)
    {
      throw new IOException("Path '"+this+"' is not a directory.");
    }

    return toPaths(f);
  }


  public Path[] directoryChildren()
    throws IOException
  {
    File[] f = mFile.listFiles(new FileFilter()
    {
      public boolean accept(File pPathname)
      {
        return pPathname.isDirectory();
      }
    });
    if (f == null)
    {
      throw new IOException("Path '"+this+"' is not a directory.");
    }

    return toPaths(f);
  }


  public Path[] fileChildren()
    throws IOException
  {
    File[] f = mFile.listFiles(new FileFilter()
    {
      public boolean accept(File pPathname)
      {
        return pPathname.isFile();
      }
    });
    if (f == null)
    {
      throw new IOException("Path '"+this+"' is not a directory.");
    }

    return toPaths(f);
  }


  private Path[] toPaths(File[] pFiles)
  {
    Path[] p = new Path[pFiles.length];

    for (int i=0; i<pFiles.length; i++)
    {
      p[i] = new DefaultPath(pFiles[i]);
    }

    return p;
  }


  public Path join(String pChild)
  {
    return new DefaultPath(new File(mFile, pChild));
  }


  public Path extend(String pExtension)
  {
    // Appends to the last name component: 'data/report' with '.txt' becomes 'data/report.txt' in
    // the same parent.
    return new DefaultPath(new File(mFile.getParentFile(), mFile.getName()+pExtension));
  }


  public boolean exists()
  {
    return mFile.exists();
  }


  public boolean isFile()
  {
    return mFile.isFile();
  }


  public boolean isDirectory()
  {
    return mFile.isDirectory();
  }


  public void makeDirectory()
    throws IOException
  {
    // An existing directory is left alone. mkdirs also creates missing ancestors and returns false
    // when it cannot create the directory.
    if (!mFile.isDirectory())
    {
      if (!mFile.mkdirs())
      {
        throw new IOException("Unable to create directory '"+this+"'.");
      }
    }
  }


  public InputStream openInputStream()
    throws IOException
  {
    return new FileInputStream(mFile);
  }


  public OutputStream openOutputStream()
    throws IOException
  {
    // Missing parent directories are created, so copyTo can write into a fresh target tree.
    Path p = parent();
    if (!p.exists())
    {
      p.makeDirectory();
    }

    return new FileOutputStream(mFile);
  }


  public void delete()
    throws IOException
  {
    // Deleting a path that does not exist does nothing rather than failing.
    if (exists())
    {
      delete(mFile);
    }
  }


  private void delete(File pPath)
    throws IOException
  {
    // A symbolic link to a directory is removed as a link, leaving the target's contents
    // untouched.
    if (pPath.isDirectory() && !Files.isSymbolicLink(pPath.toPath()))
    {
      for (File f : pPath.listFiles())
      {
        delete(f);
      }
    }

    // File.delete removes only empty directories, which is why the children are deleted first.
    if (!pPath.delete())
    {
      throw new IOException("Unable to delete path '"+pPath.getAbsolutePath()+"'.");
    }
  }


}
