package com.syvetia.icompx.dao;

import java.util.Date;

/**
 * Implementation of the information of the current version of the database.
 *
 */
public class DbVersionInfoImpl implements DbVersionInfo {

    /**
     * Values are set once in the constructor and never changed. mTime is returned as the same Date
     * object, so callers share it.
     */
    private Integer mId;
    private String mComponent;
    private String mVersion;
    private Date mTime;
    private String mWho;
    private String mComment;

    /**
     * Constructor.
     * 
     * @param pId id
     * @param pComponent component
     * @param pVersion version
     * @param pTime time
     * @param pWho who is responsible
     * @param pComment comment
     */
    public DbVersionInfoImpl(Integer pId, String pComponent, String pVersion, Date pTime, String pWho, String pComment) {
        // No checks on the arguments. Strings and time may be null when the column is NULL. From
        // DbVersion, id is then 0, because getInt maps NULL to 0.
        mId = pId;
        mComponent = pComponent;
        mVersion = pVersion;
        mTime = pTime;
        mWho = pWho;
        mComment = pComment;
    }

    /**
     * Returns a comment.
     * 
     * @return Comment
     */
    @Override
    public String getComment() {
        return mComment;
    }

    /**
     * Returns the component name.
     * 
     * @return Component name.
     */
    @Override
    public String getComponent() {
        return mComponent;
    }

    /**
     * Returs the interal version ID.
     * 
     * @return Interal version ID.
     */

    @Override
    public Integer getId() {
        return mId;
    }

    /**
     * Returns the time when the version was created.
     * 
     * @return Timestamp
     */
    @Override
    public Date getTime() {
        return mTime;
    }

    /**
     * Returns the Version string (like "3200003")
     * 
     * @return Version string
     */

    @Override
    public String getVersion() {
        return mVersion;
    }

    /**
     * Returns the name of the Person who did the migration.
     * 
     * @return Person name.
     */
    @Override
    public String getWho() {
        return mWho;
    }

}
