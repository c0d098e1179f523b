/*
 * Holds the common state of a register channel, namely its display name, offset, value type,
 * hidden flag and comment, in plain fields with no validation. Subclasses add the input or output
 * behaviour.
 */
package com.syvetia.icomp.tools.ddevice;

import com.syvetia.icomp.tools.ddevice.util.Ellipsis;

public abstract class SimpleChannel implements Channel {

    protected SimpleChannel() {
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#getName()
     */
    public String getName() {
        return mName;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#setName(java.lang.String)
     */
    public void setName(String pName) {
        // The name is shortened by Ellipsis.ellipsis before it is stored, and the shortened name
        // also replaces the comment. Any earlier comment is therefore lost, so set the comment
        // after the name to keep it.
        mName = Ellipsis.ellipsis(pName);
        setComment(mName);
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#getOffset()
     */
    public int getOffset() {
        return mOffset;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#setOffset(int)
     */
    public void setOffset(int pOffset) {
        mOffset = pOffset;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#getType()
     */
    public Class<?> getType() {
        return mType;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#setType(java.lang.Class)
     */
    public void setType(Class<?> pType) {
        mType = pType;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#isHidden()
     */
    public boolean isHidden() {
        return mHidden;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.tools.ddevice.Channel#hide()
     */
    public void hide() {
        // Hiding works one way only; nothing here clears the flag.
        mHidden = true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return mName + " [" + mOffset + "]";
    }

    public void setComment(String pComment) {
        mComment = pComment;
    }

    public String getComment() {
        return mComment;
    }

    public boolean hasComment() {
        // The comment starts as an empty string, so this stays false until a name or comment is
        // set; after setComment(null) this call throws NullPointerException.
        return mComment.length() > 0;
    }

    private String mName = "";

    private int mOffset;

    private Class<?> mType;

    private boolean mHidden;

    private String mComment = "";
}
