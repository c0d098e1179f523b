package com.syvetia.icomp.io2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Compute one range per bank. */
public class PerBankChannelRange implements ChannelRange {

    /** Compute the ranges.
     * @param pOffsets the offset ranges
     * @throws IllegalArgumentException when the same range spawns on several banks. */
    @Override
    public void compute(Iterable<? extends Range> pOffsets) {
        // Sorted by bank so the result lists banks in ascending order.
        Map<Short, CuRange> banks = new TreeMap<>();
        for (Range code : pOffsets) {
            short bank = CuRange.computeBank(code.getOffset());
            short highbank = CuRange.computeBank(code.getLastOffset());
            // Plain ranges get the type '\0'; a merged range keeps the type of the first range
            // seen for its bank.
            char type = code instanceof CuRange ? ((CuRange)code).getType() : '\0';
            if (bank != highbank) {
                throw new IllegalArgumentException(String.format(
                        "Invalid input ranges %s. It spawns several banks.", code));
            } else {
                // find the same bank.
                CuRange range = banks.get(bank);
                if (range == null) {
                    banks.put(bank, new CuRange(code.getOffset(), code.getLength(), type));
                } else {
                    CuRange combined = combine(range, code);
                    // Identity check: combine returns the same object when the existing range
                    // already covers the new one.
                    if (combined != range) {
                        // replace the range of this bank.
                        banks.remove(bank);
                        banks.put(bank, combined);
                    }
                }
            }
        }
        mRanges = new ArrayList<>(banks.values());
    }

    @Override
    public List<Range> getRanges() {
        return mRanges;
    }

    private List<Range> mRanges = Collections.emptyList();

    /** Compute the smallest range covering two ranges.
     * @param range first range
     * @param code second range
     * @return the smallest range covering both. */
    private CuRange combine(CuRange range, Range code) {
        if (range.getOffset() <= code.getOffset() && range.getLastOffset() >= code.getLastOffset()) {
            return range;
        } else if (range.getOffset() > code.getOffset()) {
            return new CuRange(code.getOffset(),
                    Math.max(range.getLastOffset(), code.getLastOffset()) - code.getOffset() + 1, range.getType());
        } else {
            return new CuRange(range.getOffset(), code.getLastOffset() - range.getOffset() + 1, range.getType());
        }
    }
}
