package com.norvabex.source.sort;

import com.norvabex.source.adapter.GridItem;

import java.util.Comparator;

/**
 * Orders items by numeric view count, highest first. viewCount must be an integer string, because
 * Integer.parseInt throws NumberFormatException on anything else, including null, and that aborts
 * the sort.
 */
public final class RankComparator
        implements Comparator {
    @Override
    public final int compare(
            final Object arg0, final Object arg1) {
        final GridItem item0 = (GridItem) arg0;
        final GridItem item1 = (GridItem) arg1;
        final int views0 = Integer.parseInt(item0.content.viewCount);
        final int views1 = Integer.parseInt(item1.content.viewCount);
        if( views0 > views1 ) {
            return -1;
        }
        if( views0 < views1 ) {
            return 1;
        }
        return 0;
    }
}
