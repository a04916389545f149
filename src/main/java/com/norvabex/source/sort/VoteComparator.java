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
        final GridItem item0 = (GridItem) arg0;
        final GridItem item1 = (GridItem) arg1;
        // likeCount must be integer strings. A null or non-numeric value throws
        // NumberFormatException, which aborts the whole sort.
        final int likes0 = Integer.parseInt(item0.content.likeCount);
        final int likes1 = Integer.parseInt(item1.content.likeCount);
        if( likes0 > likes1 ) {
            return -1;
        }
        if( likes0 < likes1 ) {
            return 1;
        }
        return 0;
    }
}
