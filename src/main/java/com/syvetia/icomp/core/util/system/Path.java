/*
 * Hierarchical location covering naming, navigation, listing, existence checks, directory
 * creation, copy, move, delete and stream access. Paths are Comparable, so they can be sorted.
 */
package com.syvetia.icomp.core.util.system;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Path
     extends Comparable<Path>
{


  String getPath();

  String getName();


  Path parent();


  Path[] children()
    throws IOException;


  Path[] directoryChildren()
    throws IOException;


  Path[] fileChildren()
    throws IOException;


  Path join(String pChild);

  Path extend(String pExtension);


  boolean exists();


  boolean isFile();

  boolean isDirectory();


  void makeDirectory()
    throws IOException;


  void moveTo(Path pPath)
    throws IOException;

  void copyTo(Path pPath)
    throws IOException;


  InputStream openInputStream()
    throws IOException;


  OutputStream openOutputStream()
    throws IOException;


  void delete()
    throws IOException;


}
