/*
 * A list of Resources that Spring can fill through setters, from one collection or from several,
 * rejecting null collections and null entries.
 */
package com.syvetia.icomp.core.config;

import com.syvetia.icomp.core.util.Assert;

import java.util.ArrayList;
import java.util.Collection;

import org.springframework.core.io.Resource;

public class ResourceList extends ArrayList<Resource>
{
  private static final long serialVersionUID = 1L;
  
  public ResourceList()
  {
  }
  
  public ResourceList(Collection<Resource> pList)
  {
    setList(pList);
  }
  
  public void setList(Collection<Resource> pList)
  {
    Assert.notNull(pList, "The list may not be null.");
    // Each call appends to the list, so calling the setter twice keeps the earlier entries instead
    // of replacing them.
    for(Resource r : pList)
    {
      Assert.notNull(r, "No resource may be null.");
      add(r);
    }
  }
  
  public void setLists(Collection<Collection<Resource>> pList)
  {
    Assert.notNull(pList, "The list may not be null.");
    for(Collection<Resource> c : pList)
    {
      setList(c);
    }
  }
}
