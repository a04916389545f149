/*
 * Builds the settings screen as a grid of four tiles with item ids 2 to 5: two toggles backed by
 * PlaySettings, a feedback tile and a version tile. Each toggle tile carries two drawables, and
 * its rotationIndex, the stored setting and the shown image are kept in step. onCreateView seeds
 * rotationIndex from PlaySettings, and onItemClick advances it, saves it back, then redraws the
 * title and image from the saved value. Changing the notification toggle also sends the new state
 * through UpdatePushState. The feedback tile opens an email chooser, and the version tile pushes a
 * ContentFragment for the disclaimer page.
 */
package com.norvabex.source.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norvabex.source.AAGApplication;
import com.norvabex.source.BaseFragment;
import com.norvabex.source.ContentFragment;
import com.norvabex.source.MainActivity;
import com.norvabex.source.adapter.FavoriteData;
import com.norvabex.source.adapter.GridAdapter;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.UpdatePushState;
import com.norvabex.source.util.PlaySettings;
import com.norvabex.source.util.ResourceUtil;

import java.util.Vector;

public final class SettingsFragment extends BaseFragment {
    /**
     * Holds the four tiles in grid order. onItemClick looks a tile up here by its position.
     */
    private Vector         items;
    /**
     * Cast from the application context in onCreateView. It supplies the feedback address and the
     * disclaimer URL used on clicks.
     */
    public  AAGApplication application;

    /**
     * The stored setting is used directly as an index into rotationValues, so it must be 0 or 1,
     * matching the two drawables added in onCreateView. Value 0 selects the first title.
     */
    private void refreshNextItem( final FavoriteData content ) {
        content.imageResId = content.rotationValues.get( PlaySettings.getPgContiSelect( getActivity() ) );
        if( PlaySettings.getPgContiSelect( getActivity() ) == 0 ) {
            content.title = "\u7e8c\u64a5\u529f\u80fd\u5df2\u958b\u5553";
        }
        else {
            content.title = "\u7e8c\u64a5\u529f\u80fd\u5df2\u95dc\u9589";
        }
    }

    private void refreshNotifyItem( final FavoriteData content ) {
        // For this tile index 0 is the off drawable, because onCreateView adds notify_off before
        // notify_on. The title in the first branch appears only when the stored value is 1.
        content.imageResId = content.rotationValues.get( PlaySettings.getIconNotify( getActivity() ) );
        if( PlaySettings.getIconNotify( getActivity() ) == 1 ) {
            content.title = "\u901a\u77e5\u529f\u80fd\u5df2\u958b\u5553";
        }
        else {
            content.title = "\u901a\u77e5\u529f\u80fd\u5df2\u95dc\u9589";
        }
    }

    @Override
    public final void onConfigurationChanged( final Configuration newConfig ) {
        // In portrait the grid keeps two full-width columns. In landscape it switches to four
        // full-width columns, whereas onCreateView sets two half-width columns for landscape. Any
        // other orientation value leaves the grid unchanged.
        if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
            gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
            this.gridView.setNumColumns( 2 );
        }
        else if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
            this.gridView.setNumColumns( 4 );
        }
    }

    @Override
    public final void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public final View onCreateView( final LayoutInflater inflater,
                                    final ViewGroup container,
                                    final Bundle savedInstanceState ) {
        // The loading indicator covers the whole build, and hideLoading runs only after the
        // adapter is attached.
        showLoading();
        super.onCreateView( inflater, container, savedInstanceState );
        this.items = new Vector();
        // i runs from 2 to 5 and becomes the tile's itemId, which onItemClick parses back to
        // choose the action. The default branch folds any other value into tile 5.
        for( int i = 2; i < 6; i++ ) {
            final GridItem mitem = new GridItem();
            mitem.itemType = 4;
            mitem.content.frameResId = ResourceUtil.getDrawableId( getActivity(), "image_frame" );
            switch( i ) {
                case 2:
                    mitem.content.itemId = "2";
                    // Because shownext_on is added first, a stored value of 0 shows the on image
                    // and 1 shows the off image.
                    mitem.addRotationValue( ResourceUtil.getDrawableId( getActivity(), "setting_shownext_on" ) );
                    mitem.addRotationValue( ResourceUtil.getDrawableId( getActivity(), "setting_shownext_off" ) );
                    // rotationIndex starts at the stored value, so the first tap toggles away from
                    // what the tile currently shows.
                    mitem.rotationIndex = PlaySettings.getPgContiSelect( getActivity() );
                    refreshNextItem( mitem.content );
                    break;

                case 3:
                    mitem.content.itemId = "3";
                    mitem.addRotationValue( ResourceUtil.getDrawableId( getActivity(), "setting_notify_off" ) );
                    mitem.addRotationValue( ResourceUtil.getDrawableId( getActivity(), "setting_notify_on" ) );
                    mitem.rotationIndex = PlaySettings.getIconNotify( getActivity() );
                    refreshNotifyItem( mitem.content );
                    break;

                case 4:
                    mitem.content.itemId = "4";
                    mitem.content.imageResId = ResourceUtil.getDrawableId( getActivity(), "setting_feedback" );
                    mitem.content.title = "\u610f\u898b\u56de\u994b";
                    break;

                case 5:
                default:
                    mitem.content.itemId = "5";
                    // If the package lookup throws, no title is assigned and the tile shows only
                    // its image.
                    try {
                        mitem.content.title = ( "version:" +
                        getActivity().getPackageManager().getPackageInfo( getActivity().getPackageName(), 0 ).versionName );
                    }
                    catch( Exception localException ) {
                    }
                    mitem.content.imageResId = ResourceUtil.getDrawableId( getActivity(), "setting_version" );
                    break;
            }
            this.items.add( mitem );
        }
        this.application = ( ( AAGApplication ) getActivity().getApplicationContext() );

        this.adapter = new GridAdapter( getActivity(), this.items );
        // In portrait the grid spans the full screen width with two columns. In landscape it spans
        // half the width, still with two columns. Any other orientation value skips both branches.
        if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
            this.gridView.getLayoutParams().width = getActivity().getResources().getDisplayMetrics().widthPixels;
            this.gridView.setNumColumns( 2 );
        }
        else if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
            this.gridView.getLayoutParams().width = this.getActivity().getResources().getDisplayMetrics().widthPixels / 2;
            this.gridView.setNumColumns( 2 );
        }

        this.adapter.resetViewMode();
        this.adapter.setGridView( this.gridView );
        this.gridView.setAdapter( this.adapter );
        this.gridView.invalidate();
        hideLoading();
        return this.contentLayout;
    }

    @Override
    public final void onItemClick( final AdapterView parent,
                                   final View view,
                                   final int position,
                                   final long id ) {
        final GridItem mItem = (GridItem) this.items.get( position );
        // itemId is one of the strings 2 to 5 set in onCreateView. Integer.valueOf would throw on
        // a non-numeric id.
        final int btnid = Integer.valueOf( mItem.content.itemId ).intValue();
        // This is the same object as mItem.content, so refreshing it changes what the adapter
        // draws.
        final FavoriteData content = ( (GridItem) this.items.get( position ) ).content;
        if( btnid == 2 ) {
            mItem.advanceRotation();
            parent.setSelection( position );
            // The new index is saved before refreshNextItem runs, because that method reads the
            // setting from PlaySettings rather than from rotationIndex.
            PlaySettings.setPgContiSelect( getActivity(), ( (GridItem) this.items.get( position ) ).rotationIndex );
            refreshNextItem( content );
            adapter.notifyDataSetChanged();
        }
        else if( btnid == 3 ) {
            // 更改了通知状态
            mItem.advanceRotation();
            // The index is saved before refreshNotifyItem runs, for the same reason as on tile 2.
            // It is also saved before the request is built, so both use the value now shown.
            PlaySettings.setIconNotify( getActivity(), ( (GridItem) this.items.get( position ) ).rotationIndex );
            refreshNotifyItem( content );
            final UpdatePushState updatePush = new UpdatePushState( getActivity() );
            // state is the new rotationIndex as text, so 1 matches the notify_on image and 0 the
            // notify_off image.
            final String state = String.valueOf( ( (GridItem) items.get( position ) ).rotationIndex );
            updatePush.addParam( "app_id", updatePush.application.getAppId() );
            updatePush.addParam( "user_id", updatePush.application.getAppUserId() + "" );
            updatePush.addParam( "os", "android" );
            updatePush.addParam( "app_ver", updatePush.application.getAppVersion() );
            updatePush.addParam( "osversion", Integer.toString( Build.VERSION.SDK_INT ) );
            updatePush.addParam( "mobileType", Build.MODEL );
            updatePush.addParam( "token", updatePush.application.getToken() );
            updatePush.addParam( "state", state );
            updatePush.execute();
            adapter.notifyDataSetChanged();
        }
        else if( btnid == 4 ) {
            // versionName stays empty if the package lookup fails, and the subject then carries no
            // version.
            String versionName = "";
            try {
                versionName = getActivity().getPackageManager().getPackageInfo( getActivity().getPackageName(), 0 ).versionName;
            }
            catch( final PackageManager.NameNotFoundException e ) {
                e.printStackTrace();
            }
            final Intent sendIntent = new Intent( "android.intent.action.SEND" );
            final String[] emails = { application.getEmail() };
            // For example, app name App, version 1.2, model X1 and release 10 give the subject
            // App1.2  (X1)(android10). The name and version are joined with no space.
            final StringBuilder sb = new StringBuilder();
            sb.append( getResources().getString( ResourceUtil.getStringId( getActivity(), "app_name" ) ) );
            sb.append( versionName );
            sb.append( "  (" );
            sb.append( Build.MODEL );
            sb.append( ")" );
            sb.append( "(android" );
            sb.append( Build.VERSION.RELEASE );
            sb.append( ")" );
            sendIntent.putExtra( "android.intent.extra.EMAIL", emails );
            sendIntent.putExtra( "android.intent.extra.SUBJECT", sb.toString() );
            // The message/rfc822 type narrows the chooser to apps that handle email.
            sendIntent.setType( "message/rfc822" );
            startActivity( Intent.createChooser( sendIntent, "Choose Email Client" ) );
        }
        else if( btnid == 5 ) {
            // Although this tile's title shows the version, tapping it opens the disclaimer page.
            final ContentFragment cf = new ContentFragment();
            // url is written into this tile's content before the same item is handed to
            // ContentFragment.
            content.url = application.getDisclaimerUrl();
            cf.pageType = mItem;
            ( (MainActivity)this.getActivity() ).pushFragment( cf );
        }
        // Runs after every tap, including an id that matches no branch.
        this.gridView.invalidate();
    }

}
