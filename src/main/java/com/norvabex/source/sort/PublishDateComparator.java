/*
 * Orders GridItems by publishDate from newest to oldest.
 */
package com.norvabex.source.sort;

import android.annotation.SuppressLint;

import com.norvabex.source.adapter.GridItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 按日期逆排序
 */
public final class PublishDateComparator
        implements Comparator {
    /**
     * Parses both publishDate strings with a new yyyy-MM-dd formatter on each call. Parsing reads
     * from the start of the text, so a trailing time part is ignored and items from the same day
     * compare equal.
     */
    @SuppressLint( "SimpleDateFormat" )
    private static int compareDates(
            final GridItem item0, final GridItem item1 )
    {
        final SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern( "yyyy-MM-dd" );
        try {
            final Date date_item0 = sdf.parse( item0.content.publishDate );
            final Date date_item1 = sdf.parse( item1.content.publishDate );
            // A later date returns -1, so that item sorts before an earlier one.
            if( date_item0.getTime() > date_item1.getTime() ) {
                return -1;
            }
            if( date_item0.getTime() < date_item1.getTime() ) {
                return 1;
            }
        }
        catch( final ParseException e ) {
            e.printStackTrace();
        }
        // Equal dates and text that fails to parse both return 0, so such items are treated as
        // equal.
        return 0;
    }

    @Override
    public final int compare(
            final Object arg0, final Object arg1 ) {
        final GridItem item0 = (GridItem) arg0;
        final GridItem item1 = (GridItem) arg1;
        return compareDates( item0, item1 );
    }
}
