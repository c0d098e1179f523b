package com.syvetia.icompx.dao;

import java.util.Date;

/**
 * Interface to the information of the current version of the database.
 * 
 */
public interface DbVersionInfo {

    /**
     * Returs the interal version ID.
     * 
     * @return Interal version ID.
     */
    public Integer getId();

    /**
     * Returns the component name.
     * 
     * @return Component name.
     */
    public String getComponent();

    /**
     * Returns the Version string (like "3200003")
     * 
     * @return Version string
     */
    public String getVersion();

    /**
     * Returns the time when the version was created.
     * 
     * @return Timestamp
     */
    public Date getTime();

    /**
     * Returns the name of the Person who did the migration.
     * 
     * @return Person name.
     */
    public String getWho();

    /**
     * Returns a comment.
     * 
     * @return Comment
     */
    public String getComment();
}
