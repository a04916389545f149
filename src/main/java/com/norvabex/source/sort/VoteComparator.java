package com.norvabex.source.sort;

import com.norvabex.source.adapter.GridItem;

import java.util.Comparator;

/**
 * 按票数排序
 */
public final class VoteComparator
        implements Comparator {
    /**
     * puts descending order.
     */
    @Override
    public final int compare(
            final Object arg0, final Object arg1 )
    {
        final GridItem lp0 = (GridItem) arg0;
        final GridItem lp1 = (GridItem) arg1;
        // likeCount must be integer strings. A null or non-numeric value throws
        // NumberFormatException, which aborts the whole sort.
        final int b0 = Integer.parseInt(lp0.content.likeCount);
        final int b1 = Integer.parseInt(lp1.content.likeCount);
        if( b0 > b1 ) {
            return -1;
        }
        if( b0 < b1 ) {
            return 1;
        }
        return 0;
    }
}
