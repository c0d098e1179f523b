package com.syvetia.icomp.tools.ddevice;

/**
 * Interface of all elements with which user can interact physically.
 * 
 */
public interface Channel
{
    /**
     * @return name of the channel
     */
    String getName();

    /**
     * Set name of the channel (ellipsis function is apply on name)
     * @param pName name of the channel
     */
    void setName(String pName);
    /**
     * @return offset of the channel
     */
    int getOffset();

    /**
     * @param pOffset new offset
     */
    void setOffset(int pOffset);

    /**
     * @return the Java class associated with value of the channel
     */
    Class<?> getType();

    /**
     * @param pType the Java class associated with value of the channel
     */
    void setType(Class<?> pType);

    /**
     * @return true if the channel is not displayed on the controller's panel
     */
    boolean isHidden();

    /**
     * Don't display the channel on the controller's panel
     */
    void hide();

    /**
     * @return the comment associated to the channel
     */
    String getComment();

    /**
     * @param pComment the comment to associate to the channel
     */
    void setComment(String pComment);

    /**
     * @return true if the channel has an associated comment
     */
    boolean hasComment();
}
