package com.syvetia.icomp.io;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implement ChannelRange to exchange data with one range per bank.
 */
public class PerBankChannelRange implements ChannelRange {
    
    /* (non-Javadoc)
     * @see com.syvetia.icomp.io.ChannelRange#compute(java.lang.Iterable)
     */
    @Override
    public void compute(final Iterable<? extends Range> pOffsets) {
        // Keyed by bank, so the resulting ranges are ordered by ascending bank, with one range per
        // bank.
        final Map<Short, CuRange> banks = new TreeMap<>();
        
        //create ranges for each block associated with range
        for (final Range code : pOffsets) {
            short bank = CuRange.computeBank(code.getOffset());
            short highbank = CuRange.computeBank(code.getLastOffset());
            // Only CuRange inputs carry a type. Plain ranges use (char) 0, and a bank keeps the
            // type of its first range.
            char type = (code instanceof CuRange) ? ((CuRange) code).getType() : (char) 0;
            
            // A range whose first and last offsets fall in different banks is rejected.
            if (bank != highbank) {
                throw new IllegalArgumentException(String.format("Invalid input ranges %s. It spawns several banks.", code));
            }
            final CuRange range = banks.get(bank);
            if (range == null) {
                banks.put(bank, new CuRange(code.getOffset(), code.getLength(), type));
            } else {
                CuRange combined = this.combine(range, code);
                // combine returns the same instance when nothing grows, so the map is rewritten
                // only when the range was extended.
                if (combined != range) {
                    banks.remove(bank);
                    banks.put(bank, combined);
                }
            }
        }
        mRanges = new ArrayList<>(banks.values());
    }

    /* (non-Javadoc)
     * @see com.syvetia.icomp.io.ChannelRange#getRanges()
     */
    @Override
    public List<Range> getRanges() {
        return mRanges;
    }

    /**
     * Define current ranges.
     */
    private List<Range> mRanges = Collections.emptyList();
    
    /**
     * Extends the given range so that it also covers the given code, keeping the type of the range.
     * @param pRange origin to compare
     * @param pCode data to add
     * @return new CuRange or same origin range
     */
    private CuRange combine(CuRange pRange, Range pCode) {
        // Example: 10..19 with 5..12 gives 5..19 (length 15), and 10..19 with 15..25 gives 10..25
        // (length 16).
        if (pRange.getOffset() <= pCode.getOffset() && pRange.getLastOffset() >= pCode.getLastOffset()) {
            // Nothing to do
            return pRange;
        } else
        if (pRange.getOffset() > pCode.getOffset()) {
            return new CuRange(pCode.getOffset(), Math.max(pRange.getLastOffset(), pCode.getLastOffset()) - pCode.getOffset() + 1, pRange.getType());
        } else {
            return new CuRange(pRange.getOffset(), pCode.getLastOffset() - pRange.getOffset() + 1, pRange.getType());
        }
    }
}
