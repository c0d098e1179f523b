/*
 * Creates and caches VirtualPath objects keyed by normalized path string, so each distinct
 * normalized path maps to one instance per file system. A lookup first tries the raw string.
 * Otherwise it normalizes the path, resolving '.' and '..' and collapsing repeated separators into
 * an absolute form that starts with the separator.
 */
package com.syvetia.icomp.core.util.system;

import com.syvetia.icomp.core.util.Strings;

import java.io.File;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class VirtualFileSystem
{


  // Attributes ---------------------------------------------------------------------------------------------------------

  private final Map<String, VirtualPath> mPaths;
  private final char mSeparator;


  // Constructors -------------------------------------------------------------------------------------------------------

  public VirtualFileSystem()
  {
    this(File.separatorChar);
  }


  public VirtualFileSystem(char pSeparator)
  {
    mPaths = new HashMap<String, VirtualPath>();
    mSeparator = pSeparator;
  }


  // Operations ---------------------------------------------------------------------------------------------------------

  public Path pathOf(String pPath)
  {
    // The raw string matches only when it is already normalized, since only normalized keys are
    // stored.
    VirtualPath p = mPaths.get(pPath);
    if (p != null)
    {
      return p;
    }

    String path = normalize(pPath);

    p = mPaths.get(path);
    if (p == null)
    {
      mPaths.put(path, p = new VirtualPath(this, path));
    }

    return p;
  }


  public char getSeparator()
  {
    return mSeparator;
  }

  
  private String normalize(String pPath)
  {
    Deque<String> path = new LinkedList<String>();

    for (String p : Strings.split(mSeparator, pPath))
    {
      if ("..".equals(p))
      {
        // A '..' at the root is dropped rather than failing, so '/../a' becomes '/a'.
        if (!path.isEmpty())
        {
          path.removeLast();
        }
      }
      else if (!(".".equals(p) || ("".equals(p))))
      {
        path.addLast(p);
      }
    }

    StringBuilder b = new StringBuilder();

    // With '/', 'a/./b//../c' keeps a, then b, which the '..' removes, then c, giving '/a/c'. A
    // path with no segments left gives the empty string.
    for (String p : path)
    {
      b.append(mSeparator).append(p);
    }

    return b.toString();
  }


}
