/*
 * Gives a property definition its own id while taking type, indexed and writable flags and
 * description from another definition, which must not be null.
 */
package com.syvetia.icomp.core.property;

import com.syvetia.icomp.core.util.Assert;

public class SynonymPropertyDefinition extends AbstractPropertyDefinition
{
    private final PropertyDefinition mSynonym;

    /**
     * Package-private, so only code in this package creates synonyms.
     */
    SynonymPropertyDefinition(String pId, PropertyDefinition pSynonym)
    {
        super(pId);
        Assert.notNull(pSynonym, "The synonym property may not be null.");
        mSynonym = pSynonym;
    }

    public final PropertyDefinition.Type getType()
    {
        return mSynonym.getType();
    }

    public final boolean isIndexed()
    {
        return mSynonym.isIndexed();
    }

    public final boolean isWritable()
    {
        return mSynonym.isWritable();
    }

    public final String getDescription()
    {
        return mSynonym.getDescription();
    }
}
