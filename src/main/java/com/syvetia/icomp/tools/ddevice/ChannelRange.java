package com.syvetia.icomp.tools.ddevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Analyzes a list of channels containing potentially consecutive offsets. For each sequence in the
 * list, it is characterizing by its start offset and its length.
 * 
 */
public class ChannelRange
{

    /**
     * Offsets are grouped in the order they are given with no sorting, so [1, 2, 3, 7, 8] gives
     * the groups (1,3) and (7,2), while [3, 2] gives two groups of 1.
     */
    public ChannelRange(List<? extends Channel> pChannels)
    {
        int startOffset = -1;
        int currentOffset = -1;
        int currentNumber = 0;
        for (Channel inp : pChannels)
        {
            // -1 marks that no group has been started yet.
            if (startOffset == -1)
            {
                startOffset = inp.getOffset();
                currentOffset = inp.getOffset();
                currentNumber = 1;
            }
            else if (currentOffset + 1 == inp.getOffset())
            {
                currentNumber++;
                currentOffset++;
            }
            else
            {
                mOffsets.add(new Integer(startOffset));
                mNumbers.add(new Integer(currentNumber));

                startOffset = inp.getOffset();
                currentOffset = inp.getOffset();
                currentNumber = 1;
            }
        }
        // Flushes the last open group; an empty list produces no groups.
        if (currentNumber != 0)
        {
            mOffsets.add(new Integer(startOffset));
            mNumbers.add(new Integer(currentNumber));
        }
    }

    /**
     * @return the number of groups of channels
     */
    public int getCount()
    {
        return mOffsets.size();
    }

    /**
     * @param pIndex index of the group starting from 0
     * @return the offset of the group
     */
    public int getOffset(int pIndex)
    {
        return mOffsets.get(pIndex).intValue();
    }

    /**
     * @param pIndex index of the group starting from 0
     * @return the number of channels (without hole)
     */
    public int getNumber(int pIndex)
    {
        return mNumbers.get(pIndex).intValue();
    }

    /**
     * The two lists run in parallel, so the entry at the same index gives a group's start offset
     * and its length.
     */
    private List<Integer> mOffsets = new ArrayList<Integer>();

    private List<Integer> mNumbers = new ArrayList<Integer>();
}
