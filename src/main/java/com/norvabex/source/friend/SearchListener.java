package com.norvabex.source.friend;

import java.util.Vector;

public interface SearchListener {

    void onSearch(String query, FriendSearchDialog searchDialog);

    void onResultSelected(Vector resultSearchList, final int position);

}
