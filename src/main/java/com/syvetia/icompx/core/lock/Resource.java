/*
 * Holds one named resource and its current requester, where null means unlocked; lock overwrites
 * any holder and unlock clears it.
 */
package com.syvetia.icompx.core.lock;

class Resource
{
    public Resource( String pName )
    {
        mName = pName;
    }

    public String getName()
    {
        return mName;
    }

    public String getRequester()
    {
        return mRequester;
    }

    public void lock( String pRequester )
    {
        mRequester = pRequester;
    }

    public void unlock()
    {
        mRequester = null;
    }

    private final String mName;

    private String mRequester;
}
