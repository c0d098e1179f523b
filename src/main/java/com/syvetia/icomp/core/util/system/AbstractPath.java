/*
 * Base for Path implementations that builds copy, move, ordering and equality on top of the
 * abstract path operations. copyTo recurses through children(), creating each target directory
 * with makeDirectory() before copying into it and streaming plain files through copyFileTo. moveTo
 * is a copy followed by delete(). Equality, hashing and ordering all use the getPath() string, and
 * equality also requires the same concrete class.
 */
package com.syvetia.icomp.core.util.system;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractPath
     implements Path
{


  // Static -------------------------------------------------------------------------------------------------------------

  private static final int BUFFER_SIZE = 1024;


  // Constructors -------------------------------------------------------------------------------------------------------

  protected AbstractPath()
  {
  }

 
  // Abstract operations ------------------------------------------------------------------------------------------------

  protected abstract char getSeparator();


  // Path Interface -----------------------------------------------------------------------------------------------------

  public void moveTo(Path pPath)
       throws IOException
  {
    // delete() runs only after the whole copy has returned, so a copy that throws leaves the
    // source in place.
    copyTo(pPath);
    delete();
  }


  public void copyTo(Path pPath)
       throws IOException
  {
    // Rejects a target inside this path, such as copying /a to /a/b, because the recursion would
    // keep meeting the new copy among the children. The appended separator keeps /ab from counting
    // as under /a.
    if (pPath.getPath().startsWith(getPath()+getSeparator()))
    {
      throw new IOException("Unable to copy path '"+this+"' to '"+pPath+"' because that path is a sub-path.");
    }
    else if (isDirectory())
    {
      // A directory copy refuses to merge into an existing target, while a file copy overwrites.
      if (pPath.exists())
      {
        throw new IOException("Unable to copy path '"+this+"' to '"+pPath+"' because that path already exist.");
      }

      pPath.makeDirectory();

      for (Path p : children())
      {
        // Each child goes to the same name under the target, which recurses for subdirectories.
        p.copyTo(pPath.join(p.getName()));
      }
    }
    else
    {
      copyFileTo(pPath);
    }
  }


  protected void copyFileTo(Path pPath)
       throws IOException
  {
    InputStream is = openInputStream();
    try
    {
      // The nested finally blocks close the output first, then the input, so the input is closed
      // even when opening the output fails.
      OutputStream os = pPath.openOutputStream();
      try
      {
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;

        while ((count = is.read(buffer)) > -1)
        {
          os.write(buffer, 0, count);
        }
      }
      finally
      {
        os.close();
      }
    }
    finally
    {
      is.close();
    }
  }


  // Object Overrides ---------------------------------------------------------------------------------------------------

  public String toString()
  {
    return getPath();
  }
  
  
  public int compareTo(Path pO)
  {
    return getPath().compareTo(pO.getPath());
  }

  
  public boolean equals(Object pObj)
  {
    if (pObj == this)
    {
      return true;
    }
    else if (pObj == null)
    {
      return false;
    }
    else if (getClass() != pObj.getClass())
    {
      return false;
    }
    
    return getPath().equals(((Path) pObj).getPath());
  }

  
  public int hashCode()
  {
    return getPath().hashCode();
  }


}
