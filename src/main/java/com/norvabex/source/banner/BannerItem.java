/*
 * Plain data for one slide: actionType selects the click and ad behaviour, and displayTime gives
 * in milliseconds how long the slide stays.
 */
package com.norvabex.source.banner;

public final class BannerItem {
    public String contentId;
    public String category;
    public String extraOne;
    public String extraTwo;

    public int actionType = 0;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String linkUrl;
    public String description;
    public int displayTime = 3000;
}
