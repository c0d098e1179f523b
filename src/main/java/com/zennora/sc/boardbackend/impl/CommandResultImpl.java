/*
 * Immutable CommandResult that stores a result code and description exactly as passed to the
 * constructor and returns them from the getters; neither argument is checked for null.
 */
package com.zennora.sc.boardbackend.impl;

import com.zennora.sc.boardbackend.api.CommandResult;

public class CommandResultImpl implements CommandResult {
    private final ResultValue mValueEnum;
    private final String mDescription;

    @Override
    public ResultValue getValue() {
        return this.mValueEnum;
    }

    @Override
    public String getDescription() {
        return this.mDescription;
    }

    public CommandResultImpl(ResultValue resultValueEnum, String resultDescription) {
        this.mValueEnum = resultValueEnum;
        this.mDescription = resultDescription;
    }
}
