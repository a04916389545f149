/*
 * Callback that receives the GridItem of the row the user chose to invite.
 */
package com.norvabex.source.message;

import com.norvabex.source.adapter.GridItem;

public interface InviteListener {

    void onInvite(GridItem gridItem);

}
