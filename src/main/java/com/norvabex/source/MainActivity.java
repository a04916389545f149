/*
 * Runs the app's main screen: a side drawer of sort options and categories next to a fragment
 * stack whose root is the chosen category page, with a banner ad and header icons. Start-up opens
 * the welcome screen, shows a loading dialog and sends either an init request or a device
 * registration request. Once categoryItems and the related fields are filled, initRootFragment
 * builds the drawer and opens the current category, and openCategory dismisses the dialog. The
 * flags fragmentSwitching and application.analyticsEnabled are shared by the menu, the back key,
 * the header button and the web-page close path. Together they decide whether to pop one page or
 * reload and return to category 0.
 */
package com.norvabex.source;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvabex.lib.navigationController.AAGNavigationActivity;
import com.norvabex.lib.welcome.WelcomeActivity;
import com.norvabex.source.ad.DemoAdView;
import com.norvabex.source.adapter.GridItem;
import com.norvabex.source.api.AppInitRequest;
import com.norvabex.source.api.AppStartRequest;
import com.norvabex.source.api.FlipBlogRequest;
import com.norvabex.source.detail.ArticleListFragment;
import com.norvabex.source.category.CategoryFragment;
import com.norvabex.source.chat.ChatFragment;
import com.norvabex.source.drawer.DrawerAdapter;
import com.norvabex.source.drawer.DrawerItem;
import com.norvabex.source.drawer.OnChildSelectListener;
import com.norvabex.source.login.FacebookLoginFragment;
import com.norvabex.source.friend.FriendListFragment;
import com.norvabex.source.grid.GridFragment;
import com.norvabex.source.history.HistoryFragment;
import com.norvabex.source.iconlist.IconGridFragment;
import com.norvabex.source.favorite.LocalFavoriteFragment;
import com.norvabex.source.message.MessageFragment;
import com.norvabex.source.normal.DefaultGridFragment;
import com.norvabex.source.pgContent.PgFragment;
import com.norvabex.source.push.PushNotifier;
import com.norvabex.source.favorite.RemoteFavoriteFragment;
import com.norvabex.source.fragment.SettingsFragment;
import com.norvabex.source.util.PlaySettings;
import com.norvabex.source.util.ProfileImageLoader;
import com.norvabex.source.util.ResourceUtil;
import com.norvabex.source.util.SwipeDirection;
import com.norvabex.source.util.SystemUtil;
import com.norvabex.source.videolist.SourceChooser;
import com.norvabex.source.videolist.VideoGridFragment;
import com.alteto.HodoADView;
import com.woody.lib.encrypt.LibEncrypt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * The activity is the drawer's child-select listener, the video-source chooser and the swipe
 * gesture target. The swipe callbacks come from OverlayTouchListener on the touch overlay.
 */
public class MainActivity
	extends AAGNavigationActivity
	implements OnChildSelectListener, SourceChooser, GestureListener {

	// ==========================================
	// Constants
	// ==========================================
	private static final int MESSAGE_ID_AD_READY = 1;
	/**
	 * These are the handler message ids sent to uiHandler. setPendingCategory sends
	 * MESSAGE_ID_AD_READY and sendRefreshMessage sends MESSAGE_ID_MESSAGE_REFRESH.
	 */
	private static final int MESSAGE_ID_MESSAGE_REFRESH = 2;

	// ==========================================
	// Fields
	// ==========================================
	ArrayList navItems;
	/**
	 * Category entries shared by the drawer and openCategory. initNavigation inserts a "more
	 * categories" separator at index 0, so drawer row i+1 shows categoryItems index i.
	 */
	Vector categoryItems;
	public Vector popularItems;
	Vector pageList;
	Vector frontCovers;
	/**
	 * Maps the string isMount + catId to the item Vector that a display-type "1" category shows.
	 * For example, isMount "1" and catId "23" look up key "123".
	 */
	public HashMap categoryMap;
	int switchRequest;

	/**
	 * Shown in onCreate and reloadFirstCategory. openCategory dismisses it after a category has
	 * been opened.
	 */
	ProgressDialog loadingDialog;
	public FrameLayout fragmentContainer;

	public DisplayMetrics dMetrics;

	/**
	 * The root fragment most recently built by openCategory or pushed by switchFragment.
	 */
	private BaseFragment currentFragment;

	private ListView navList;
	private ImageView moreImageView;
	private ImageView searchImageView;
	private ImageView listModeImageView;

	private TextView titleText;

	private FrameLayout touchOverlay;

	DrawerAdapter navAdapter;

	float mStartX, mStartY, mEndX, mEndY;

	public DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;

	public ImageView fbImageView;
	private ImageView menuImageView;

	private ImageView sayhiImageView;
	private ImageView pgImageView;
	private ImageView friendImageView;
	private ImageView settingsImageView;

	private DemoAdView demoAdView;
	private HodoADView adView;

	private final int adRefreshDelay = 200;

	public AAGApplication application;

	/**
	 * Set while a drawer menu page is on top. A second switchFragment pops that page before
	 * pushing the next, so menu pages replace each other instead of stacking.
	 */
	private boolean fragmentSwitching = false;
	/**
	 * currentCategoryIndex is the open category. pendingCategoryIndex is the one requested through
	 * setPendingCategory, and applyPendingCategory compares the two.
	 */
	private int currentCategoryIndex = 0;
	private int pendingCategoryIndex = 0;
	private TextView appNameText;

	boolean adShown = false;
	/**
	 * The drawer row of the open category. It is the category index plus one, because row 0 is the
	 * sort group.
	 */
	int selectedDrawerRow = 1;
	public boolean fbLoggedIn = false;
	/**
	 * One receiver instance serves all six push actions. It is registered in onStart and
	 * unregistered in onStop, so it only receives while the activity is started.
	 */
	BroadcastReceiver messageReceiver = new MessageBroadcastReceiver(this);
	private int currentNavIndex = 1;
	MainHandler uiHandler = new MainHandler(this);


	// ==========================================
	// Methods for/from SuperClass/Interfaces
	// ==========================================
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The check reads the activity's current configuration rather than newConfig. Portrait
		// builds a fresh banner and landscape removes it; other orientations leave the ad as it
		// is.
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			showAd();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			removeAd();
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The result is forwarded to the fragment on top of the stack, so the page that started
		// the request can handle its own result.
		Fragment currentFragment = getCurrentFragment();
		currentFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView below, or the window raises
		// an error.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		dMetrics = getResources().getDisplayMetrics();

		// The welcome screen starts on top of this activity while the steps below build the main
		// screen underneath it.
		Intent intent = new Intent(this, WelcomeActivity.class);
		startActivity(intent);

		application = (AAGApplication) getApplicationContext();

		// The loading dialog stays up until openCategory dismisses it after the first category has
		// opened.
		loadingDialog = ProgressDialog.show(this, "", "讀取中,請稍後...");

		// The container id is set before the layout is inflated, so the navigation base class
		// knows where fragments go before any push.
		setContainerId(ViewIds.mainContent);
		setContentView(LayoutIds.activityMain);

		drawerLayout = (DrawerLayout) findViewById(ViewIds.drawerLayout);
		drawerLayout.setSystemUiVisibility(8);
		navList = (ListView) findViewById(ViewIds.navList);

		appNameText = (TextView) findViewById(ViewIds.appName);
		appNameText.setText(ResourceUtil.getStringId(this, "app_name"));

		fbImageView = (ImageView) findViewById(ViewIds.fbImage);
		fbImageView.setOnClickListener(clickListener);

		menuImageView = (ImageView) findViewById(ViewIds.menuImage);
		menuImageView.setOnClickListener(clickListener);
		// makeRound requires the image view to hold a BitmapDrawable, or the cast inside it fails.
		makeRound(menuImageView);

		sayhiImageView = (ImageView) findViewById(ViewIds.sayhiImage);
		sayhiImageView.setOnClickListener(clickListener);

		pgImageView = (ImageView) findViewById(ViewIds.pgImage);
		pgImageView.setOnClickListener(clickListener);

		friendImageView = (ImageView) findViewById(ViewIds.friendImage);
		friendImageView.setOnClickListener(clickListener);

		settingsImageView = (ImageView) findViewById(ViewIds.settingsImage);
		settingsImageView.setOnClickListener(clickListener);

		listModeImageView = (ImageView) findViewById(ViewIds.listModeImage);
		listModeImageView.setOnClickListener(clickListener);

		moreImageView = (ImageView) findViewById(ViewIds.moreImage);
		moreImageView.setOnClickListener(clickListener);

		searchImageView = (ImageView) findViewById(ViewIds.searchImage);
		searchImageView.setOnClickListener(clickListener);

		titleText = (TextView) findViewById(ViewIds.titleText);
		findViewById(ViewIds.backButton).setOnClickListener(v -> onNavigationButtonClick());
		fragmentContainer = (FrameLayout) findViewById(ViewIds.fragmentContainer);

		touchOverlay = (FrameLayout) findViewById(ViewIds.touchOverlay);
		touchOverlay.setOnTouchListener(new OverlayTouchListener(this));

		// The list-mode icon is chosen from the stored view mode before the user can tap it.
		updateListModeIcon();

		drawerToggle = new DrawerToggle(this, this, drawerLayout,
			BubbleDrawables.drawerIcon, StringRes.drawerOpen, StringRes.drawerClose);
		drawerLayout.setDrawerListener(drawerToggle);

		// An app-init flag of "1" skips the init request and registers the device directly. Any
		// other value first sends AppInitRequest with the app id, OS, app version, SDK level and
		// model, and AppInitCallback handles the reply.
		if (application.getAppInit().equals("1")) {
			registerDevice();
		} else {
			AppInitRequest initRequest = new AppInitRequest(this);
			initRequest.addParam("app_id", initRequest.application.getAppId());
			initRequest.addParam("os", "android");
			initRequest.addParam("app_ver", initRequest.application.getAppVersion());
			initRequest.addParam("osversion",
				Integer.toString(android.os.Build.VERSION.SDK_INT));
			initRequest.addParam("mobileType", android.os.Build.MODEL);
			initRequest.setListener(new AppInitCallback(this));
			initRequest.execute();
		}

		// The navigation index is reset to the first drawer category row on every creation.
		currentNavIndex = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onStart() {
		super.onStart();

		// Each action gets its own filter and registration with the same receiver, which then
		// tells the actions apart inside MessageBroadcastReceiver.
		IntentFilter sayHiFilter = new IntentFilter();
		sayHiFilter.addAction("sayHiMsg");
		registerAppReceiver(messageReceiver, sayHiFilter);

		IntentFilter newMsgFilter = new IntentFilter();
		newMsgFilter.addAction("newMsg");
		registerAppReceiver(messageReceiver, newMsgFilter);

		IntentFilter openMessageFilter = new IntentFilter();
		openMessageFilter.addAction("openMessage");
		registerAppReceiver(messageReceiver, openMessageFilter);

		IntentFilter openPgFilter = new IntentFilter();
		openPgFilter.addAction("openPgAndMessage");
		registerAppReceiver(messageReceiver, openPgFilter);

		IntentFilter openSayhiFilter = new IntentFilter();
		openSayhiFilter.addAction("openSayhi");
		registerAppReceiver(messageReceiver, openSayhiFilter);

		IntentFilter openFriendFilter = new IntentFilter();
		openFriendFilter.addAction("openFriendAndSayhi");
		registerAppReceiver(messageReceiver, openFriendFilter);
	}

	/**
	 * On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
	 * from other apps are not delivered. Older levels have no flag and use the plain overload.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		// The action-bar menu is inflated from a resource id held in ResourceIds.
		inflater.inflate(ResourceIds.resourceId, menu);
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();

		unregisterReceiver(messageReceiver);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The drawer toggle gets the first chance to consume the item, for example the home icon
		// that opens or closes the drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Back is handled in order: first an open demo-ad popup, then the web-page category reset,
	 * then the exit dialog at an empty back stack. Each of these returns before super.onKeyDown,
	 * so the default back handling does not run. Otherwise the base class pops one fragment.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (demoAdView != null && demoAdView.popupShown) {
				demoAdView.closeAd();
				return false;
			} else {
				// Leaving a menu page clears fragmentSwitching, so the next menu choice pushes
				// without first popping.
				resetFragmentState();

				application = (AAGApplication) getApplicationContext();
				// A web-page category (is_access "1") set this flag. Back then reloads the config,
				// resets to category 0 and clears the stack instead of popping one page.
				if (application.analyticsEnabled) {
					reloadFirstCategory();
					return false;
				}

				boolean isEmpty = isBackStackEmpty();
				if (isEmpty) {
					showExitDialog();
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The angle is atan2(dx, dy) in degrees minus 90, wrapped into 0 to 360. For a right swipe
	 * (dx=300, dy=0) this is 90-90=0, which is RIGHT. For a left swipe (dx=-300, dy=0) it is
	 * -90-90=-180, wrapped to 180, which is LEFT. Screen y grows downward, so dy=300 gives 270
	 * (DOWN) and dy=-300 gives 90 (UP).
	 */
	@Override
	public final boolean onSwipe(float downX, float upX, float downY,
		float upY) {
		boolean isGesture = false;
		float degrees = (float) Math.toDegrees(
			Math.atan2(upX - downX, upY - downY)) - 90.0F;
		if (degrees < 0.0F) {
			degrees += 360.0F;
		}
		int swipeDirection;
		// RIGHT covers 350 to 360 and 0 to 15 degrees, LEFT covers 165 to 195, and UP and DOWN
		// take 30-degree bands around 90 and 270. Anything in between is NONE.
		if (!(degrees <= 15.0F) && !(degrees >= 350.0F)) {
			if (degrees >= 165.0F && degrees <= 195.0F) {
				swipeDirection = SwipeDirection.LEFT;
			} else if (degrees > 75.0F && degrees < 105.0F) {
				swipeDirection = SwipeDirection.UP;
			} else if (degrees > 255.0F && degrees < 285.0F) {
				swipeDirection = SwipeDirection.DOWN;
			} else {
				swipeDirection = SwipeDirection.NONE;
			}
		} else {
			swipeDirection = SwipeDirection.RIGHT;
		}
		// Only the horizontal distance is tested. A swipe counts when it travels at least 200
		// pixels in x, and only RIGHT and LEFT act on it; UP and DOWN are classified but ignored.
		float lengthH = Math.abs(upX - downX);
		if (lengthH >= 200.0F) {
			if (swipeDirection == SwipeDirection.RIGHT) {
				openDrawer();
				isGesture = true;
			} else if (swipeDirection == SwipeDirection.LEFT) {
				drawerLayout.closeDrawer(Gravity.START);
				isGesture = true;
			}
		}
		// Returning true reports the swipe as consumed, which happens only when the drawer was
		// opened or closed.
		return isGesture;
	}

	/**
	 * Builds the main screen from the loaded data. It sets the header icons, shows the ad in
	 * portrait, fills the drawer, opens the current category, and then pushes any page that a push
	 * notification asked for.
	 */
	public final void initRootFragment() {
		// FB LOGIN STATUS
		if (application.getFacebookUsersId().length() > 0) {
			GridItem item = new GridItem();
			item.itemType = 14;
			item.content.socialNetworkId = application.getFacebookUsersId();

			fbLoggedIn = true;
			ProfileImageLoader.showProfileImage(item, fbImageView, this);
		} else {
			fbImageView.setImageResource(ResourceUtil.getDrawableId(this, "drawer_fb_login"));
			makeRound(fbImageView);
		}

		// The unread count is stored as a string and must parse as a decimal integer, or parseInt
		// throws. Any count above zero switches to the unread-message icon.
		if (Integer.parseInt(application.getUnreadMsgNum()) > 0) {
			menuImageView.setImageResource(BubbleDrawables.messageUnread);
		} else {
			menuImageView.setImageResource(BubbleDrawables.messageRead);
		}

		makeRound(menuImageView);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			showAd();
		}
		initNavigation();
		// The drawer remembers the row of the category opened here (row 1 holds category 0), so a
		// tap on it after a reload does not wait for a category that never opens.
		selectedDrawerRow = currentCategoryIndex + 1;
		openCategory(currentCategoryIndex);

		// Both extras default to false. When both are set, openPg wins, because it is checked
		// first.
		boolean openPg = getIntent().getBooleanExtra("openPg", false);
		boolean openSayhi = getIntent().getBooleanExtra("openSayhi", false);
		// Handled once: a later reload of the config does not push these pages again.
		getIntent().removeExtra("openPg");
		getIntent().removeExtra("openSayhi");

		// The pg page is pushed before its message page, so the messages sit on top and back
		// returns to the pg page.
		if (openPg) {
			GridItem item = new GridItem();

			item.content.mode = "1";
			item.content.title = PlaySettings.getPushNewsEpName(this);
			item.content.catId = PlaySettings.getPushNewsCatId(this);
			item.content.isMount = PlaySettings.getPushNewsIsMount(this);
			// Category, mount flag, pg id and title come from the values stored for the last news
			// push.
			item.content.pgId = PlaySettings.getPushNewsPgid(this);

			PgFragment pf = new PgFragment();
			pf.pageType = item;
			pushFragment(pf);

			MessageFragment mf = new MessageFragment();
			mf.pageType = item;
			mf.setShowHeader(false);
			pushFragment(mf);
		} else if (openSayhi) {
			GridItem item = new GridItem();

			item.content.talkingGroupId = PlaySettings.getPushSayHiTalkingGroupId(this);
			item.content.talkingGroupName =
				PlaySettings.getPushSayHiTalkingGroupName(this);
			item.content.chatId = PlaySettings.getPushSayHiRoomId(this);
			item.content.userId = PlaySettings.getPushSayHiUserId(this);
			item.content.userName = PlaySettings.getPushSayHiUserName(this);
			item.content.socialNetwork = PlaySettings.getPushSayHiSocialNetwork(this);
			item.content.socialNetworkId = PlaySettings.getPushSayHiSocialNetworkId(this);

			// A chat with no talking-group name is titled with the other user's name; otherwise
			// the group name is used.
			if (item.content.talkingGroupName.equals("")) {
				item.content.title = item.content.userName;
			} else {
				item.content.title = item.content.talkingGroupName;
			}

			// The friend list goes under the chat, so back from the chat lands on the friend list.
			FriendListFragment ff = new FriendListFragment();
			pushFragment(ff);

			ChatFragment cf = new ChatFragment();
			cf.pageType = item;
			pushFragment(cf);
		}
	}

	/**
	 * Request codes map to pages: 1 settings, 2 category list, 3 local favorites, 4 history, 5
	 * remote favorites, 6 friend list and 7 Facebook login. Each is pushed without the menu
	 * button. Any other value pushes nothing but still sets fragmentSwitching.
	 */
	public final void switchFragment(int switchRequest) {
		if (fragmentSwitching) {
			popFragment();
		}
		fragmentSwitching = true;

		switch (switchRequest) {
			case 2:
				// The category list is built from the activity's shared vectors and map. It is not
				// stored in currentFragment, unlike the other cases.
				CategoryFragment categoryFragment = new CategoryFragment(categoryItems,
					categoryMap, pageList, frontCovers);
				categoryFragment.showMenu = false;
				pushFragment(categoryFragment);
				break;
			case 6:
				currentFragment = new FriendListFragment();
				currentFragment.showMenu = false;
				pushFragment(currentFragment);
				break;
			case 1:
				currentFragment = new SettingsFragment();
				currentFragment.showMenu = false;
				pushFragment(currentFragment);
				break;
			case 4:
				currentFragment = new HistoryFragment();
				currentFragment.showMenu = false;
				pushFragment(currentFragment);
				break;
			case 3:
				currentFragment = new LocalFavoriteFragment();
				currentFragment.showMenu = false;
				pushFragment(currentFragment);
				break;
			case 5:
				currentFragment = new RemoteFavoriteFragment();
				currentFragment.showMenu = false;
				pushFragment(currentFragment);
				break;
			case 7:
				currentFragment = new FacebookLoginFragment();
				currentFragment.showMenu = false;
				pushFragment(currentFragment);
				break;
		}
	}

	public final void setTitleText(final String title) {
		this.titleText.setText(title);
	}

	public final void setTitleResource(final int id) {
		this.titleText.setText(id);
	}


	@Override
	public final void onChooseSource(BaseFragment fragment, Vector sources) {
		// The video grid keeps a reference to the fragment that asked for a source. It is pushed
		// above that fragment with no menu button.
		BaseFragment videoGridFragment =
			new VideoGridFragment(fragment, sources);

		videoGridFragment.showMenu = false;
		pushFragment(videoGridFragment);
	}

	/**
	 * Android Click Listener
	 */
	private View.OnClickListener clickListener = new MenuClickListener(this);

	/**
	 * Navi on Listener
	 */
	@Override
	public final void onChildSelected(String child) {
		drawerLayout.closeDrawer(Gravity.START);
		boolean refresh = false;

		if (child.equals("00") && navAdapter.getSelectedChild() != 0) {
			refresh = true;
			navAdapter.setSelectedChild(0);
			PlaySettings.setSortState(this, 0);
		} else if (child.equals("01") && navAdapter.getSelectedChild() != 1) {
			refresh = true;
			navAdapter.setSelectedChild(1);
			PlaySettings.setSortState(this, 1);
		} else if (child.equals("02") && navAdapter.getSelectedChild() != 2) {
			refresh = true;
			navAdapter.setSelectedChild(2);
			PlaySettings.setSortState(this, 2);
		} else if (child.equals("03") && navAdapter.getSelectedChild() != 4) {
			refresh = true;
			navAdapter.setSelectedChild(4);
			PlaySettings.setSortState(this, 3);
		} else if (child.equals("04") && navAdapter.getSelectedChild() != 5) {
			refresh = true;
			navAdapter.setSelectedChild(5);
			PlaySettings.setSortState(this, 4);
		}
		// A changed sort refreshes the top fragment, which must be a BaseFragment for the cast.
		// The drawer is then redrawn to move the highlight.
		if (refresh) {
			((BaseFragment) getCurrentFragment()).refreshAdapter();
			navAdapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Only the index is stored here. The switch itself goes through uiHandler, so the category
	 * change runs later from the message queue rather than inside the caller.
	 */
	public final void setPendingCategory(int categoryIndex) {
		pendingCategoryIndex = categoryIndex;
		Message e = new Message();
		e.what = MESSAGE_ID_AD_READY;
		uiHandler.sendMessage(e);
	}

	public final void hideProgress() {
		// GONE hides the whole fragment container and VISIBLE restores it.
		fragmentContainer.setVisibility(View.GONE);
	}

	public final void showProgress() {
		fragmentContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Requests the config again with the common parameters. ConfigLoadCallback handles the reply
	 * asynchronously, so nothing here changes the screen directly.
	 */
	public final void syncData() {
		FlipBlogRequest request = new FlipBlogRequest(this);
		request.addCommonParams();
		request.setListener(new ConfigLoadCallback(this));
		request.execute();
	}

	public final void sendRefreshMessage() {
		Message e = new Message();
		e.what = MESSAGE_ID_MESSAGE_REFRESH;
		uiHandler.sendMessage(e);
	}

	public final void applyPendingCategory() {
		// Opening the same index again is skipped, so a repeated request does not rebuild the
		// page. For example, pending 2 with current 2 does nothing, while pending 3 with current 2
		// opens category 3.
		if (currentCategoryIndex != pendingCategoryIndex) {
			currentCategoryIndex = pendingCategoryIndex;
			openCategory(currentCategoryIndex);
		}
	}

	/**
	 * Pops the current fragment, or opens the drawer when a category page is shown.
	 */
	protected final void onNavigationButtonClick() {
		// The four category root page types open the drawer instead. A web-page ContentFragment is
		// not among them, so it is popped like any other page.
		Fragment currFragment = getCurrentFragment();
		if (!(currFragment instanceof GridFragment) && !(currFragment instanceof IconGridFragment)
			&& !(currFragment instanceof DefaultGridFragment)
			&& !(currFragment instanceof ArticleListFragment)) {
			resetFragmentState();
			popFragment();
		} else {
			openDrawer();
		}
	}

	/**
	 * The drawer's exit button asks first, as back does at the root.
	 */
	final void exitApp() {
		showExitDialog();
	}

	/**
	 * The web page's close button leaves it as back does: a web-page category reloads the config
	 * and returns to category 0, any other page is popped.
	 */
	final void closeContent() {
		// The menu flag is cleared first for either path.
		resetFragmentState();
		if (application.analyticsEnabled) {
			reloadFirstCategory();
		} else {
			popFragment();
		}
	}

	private void reloadFirstCategory() {
		// A new loading dialog is shown; openCategory dismisses it after the reloaded config opens
		// a category.
		loadingDialog = ProgressDialog.show(this, "", "讀取中,請稍後...");

		// Index 0 is set before the request, so the page opened after the reload is category 0.
		currentCategoryIndex = 0;
		syncData();

		// The flag is cleared right away, so another back press before the reload finishes pops
		// normally instead of reloading again.
		application.analyticsEnabled = false;
		popAllFragments();
	}

	final void updateListModeIcon() {
		// View mode 0 shows the list icon and any other value shows the image icon.
		if (PlaySettings.getViewModeState(this) == 0) {
			listModeImageView.setImageResource(ResourceUtil.getDrawableId(this, "drawer_shower_list"));
		} else {
			listModeImageView.setImageResource(ResourceUtil.getDrawableId(this, "drawer_shower_img"));
		}
	}

	/**
	 * Sends the start request with app and device identity, carrier codes and the push
	 * registration id. ActivityRefreshCallback handles the reply.
	 */
	final void registerDevice() {
		AppStartRequest request = new AppStartRequest(this);
		request.addParam("app_id", request.application.getAppId());
		request.addParam("os", "android");
		request.addParam("app_ver", request.application.getAppVersion());
		request.addParam("osversion", Integer.toString(android.os.Build.VERSION.SDK_INT));
		request.addParam("mobileType", android.os.Build.MODEL);
		request.addParam("uid", SystemUtil.getDeviceId2(request.context));
		request.addParam("macaddress", SystemUtil.getMacAddress2(request.context));
		request.addParam("countrycode", SystemUtil.getMcc(request.context));
		request.addParam("carriername", SystemUtil.getMnc(request.context));
		request.addParam("push_id", PlaySettings.getGcmId(request.context));
		// LibEncrypt is initialized with the context before its encryption call is used for the
		// info parameter.
		LibEncrypt.init(request.context);
		request.addParam("info", LibEncrypt.getEncryptedString(""));

		request.setListener(new ActivityRefreshCallback(this));
		request.execute();
	}

	/**
	 * Builds and shows a notification from the values stored for the last push. Type 0 opens the
	 * message page, 1 opens the pg page with messages, 2 opens a SayHi chat and 3 opens the friend
	 * list with a SayHi chat. Each type uses its own broadcast action.
	 */
	static void showPushNotification(MainActivity activity, int type) {
		String catId = PlaySettings.getPushNewsCatId(activity);
		String isMount = PlaySettings.getPushNewsIsMount(activity);
		String message = PlaySettings.getPushNewsMsg(activity);
		String pgId = PlaySettings.getPushNewsPgid(activity);
		String talkingGroupId = PlaySettings.getPushSayHiTalkingGroupId(activity);
		String talkingGroupName = PlaySettings.getPushSayHiTalkingGroupName(activity);
		String userId = PlaySettings.getPushSayHiUserId(activity);
		String userName = PlaySettings.getPushSayHiUserName(activity);
		String socialNetwork = PlaySettings.getPushSayHiSocialNetwork(activity);
		String socialNetworkId = PlaySettings.getPushSayHiSocialNetworkId(activity);
		String sayHiMessage = PlaySettings.getPushSayHiMsg(activity);
		try {
			String sayHiRoomId;
			// A group chat uses the talking-group id as its room; without one, the sender's user
			// id is used.
			if (talkingGroupId != null) {
				sayHiRoomId = talkingGroupId;
			} else {
				sayHiRoomId = userId;
			}
			PushNotifier notifier;
			switch (type) {
				case 0: {
					Intent intent = new Intent();
					intent.setAction("openMessage");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("cat_id", catId);
					intent.putExtra("is_mount", isMount);
					intent.putExtra("pg_id", pgId);
					intent.putExtra("message", message);
					notifier = new PushNotifier(activity, 1, message, intent);
					break;
				}
				case 1: {
					Intent intent = new Intent();
					intent.setAction("openPgAndMessage");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("cat_id", catId);
					intent.putExtra("is_mount", isMount);
					intent.putExtra("pg_id", pgId);
					intent.putExtra("message", message);
					notifier = new PushNotifier(activity, 1, message, intent);
					break;
				}
				case 2: {
					Intent intent = new Intent();
					intent.setAction("openSayhi");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("notifyNum", 2);
					intent.putExtra("sayhiroom_id", sayHiRoomId);
					intent.putExtra("talking_group_id", talkingGroupId);
					intent.putExtra("talking_group_name", talkingGroupName);
					// Type 2 sends the sender under user_id_friend and user_name_friend, while
					// type 3 uses user_id and user_name. The receiving side must read the matching
					// keys.
					intent.putExtra("user_id_friend", userId);
					intent.putExtra("user_name_friend", userName);
					intent.putExtra("social_network", socialNetwork);
					intent.putExtra("social_network_id", socialNetworkId);
					intent.putExtra("message", sayHiMessage);
					// SayHi notifications show "name:message" as their text, for example
					// "Ann:hello". The group name is the title when present, otherwise the
					// sender's name.
					String text = userName + ":" + sayHiMessage;
					notifier = new PushNotifier(activity, 2, text, intent);
					if (talkingGroupName != null && talkingGroupName.length() > 0) {
						notifier.setTitle(talkingGroupName);
					} else {
						notifier.setTitle(userName);
					}
					break;
				}
				case 3: {
					Intent intent = new Intent();
					intent.setAction("openFriendAndSayhi");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("notifyNum", 3);
					intent.putExtra("sayhiroom_id", sayHiRoomId);
					intent.putExtra("talking_group_id", talkingGroupId);
					intent.putExtra("talking_group_name", talkingGroupName);
					intent.putExtra("user_id", userId);
					intent.putExtra("user_name", userName);
					intent.putExtra("social_network", socialNetwork);
					intent.putExtra("social_network_id", socialNetworkId);
					intent.putExtra("message", sayHiMessage);
					String text = userName + ":" + sayHiMessage;
					notifier = new PushNotifier(activity, 2, text, intent);
					if (talkingGroupName != null && talkingGroupName.length() > 0) {
						notifier.setTitle(talkingGroupName);
					} else {
						notifier.setTitle(userName);
					}
					break;
				}
				default:
					// An unknown type leaves notifier null. The show call below then throws, and
					// the catch turns that into no notification.
					notifier = null;
					break;
			}
			notifier.show(2);
		} catch (NullPointerException e) {
			// unknown type or incomplete push data: no notification is shown
		}
	}

	/**
	 * The dialog cannot be cancelled by back or an outside tap. Only the positive button, handled
	 * by DismissDialogListener, closes it.
	 */
	static void showFbLoginAlert(MainActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage("\u767b\u5165FB\u5f8c\u5373\u53ef\u4f7f\u7528 SayHi \u529f\u80fd\uff01");
		builder.setTitle("\u63d0\u793a");
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setCancelable(false);
		builder.setPositiveButton("\u78ba\u8a8d\uff01", new DismissDialogListener(activity));
		builder.show();
	}

	static void toggleViewMode(MainActivity activity) {
		// The stored view mode flips between 0 and 1. The icon is updated before the visible
		// fragments reload in the new mode.
		if (PlaySettings.getViewModeState(activity) == 0) {
			PlaySettings.setViewModeState(activity, 1);
		} else {
			PlaySettings.setViewModeState(activity, 0);
		}
		activity.updateListModeIcon();
		// The support FragmentManager can list null slots for removed fragments. A fragment whose
		// view is still null has no view to reload yet.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			// Every listed fragment is cast to BaseFragment before the null check. A fragment of
			// any other type would fail the cast.
			BaseFragment baseFragment = (BaseFragment) fragment;
			if (baseFragment != null && baseFragment.getView() != null) {
				baseFragment.onRefresh();
			}
		}
	}

	private void initNavigation() {
		// Builds the drawer rows. Row 0 is a group of five sort options, followed by one row per
		// category item whose payload is that GridItem.
		navList.setOnItemClickListener(new DrawerItemClickListener(this, (byte) 0));
		navItems = new ArrayList();

		DrawerItem root = new DrawerItem();

		root.label = getBaseContext().getResources().getString(StringRes.drawerSortTitle);
		Vector children = new Vector();
		DrawerItem item1 = new DrawerItem();
		item1.label = getBaseContext().getResources().getString(StringRes.sortFirst);
		children.add(item1);
		item1 = new DrawerItem();
		item1.label = getBaseContext().getResources().getString(StringRes.sortSecond);
		children.add(item1);
		item1 = new DrawerItem();
		item1.label = getBaseContext().getResources().getString(StringRes.sortThird);
		children.add(item1);
		item1 = new DrawerItem();
		item1.label = getBaseContext().getResources().getString(StringRes.sortFourth);
		children.add(item1);
		item1 = new DrawerItem();
		item1.label = getBaseContext().getResources().getString(StringRes.sortFifth);
		children.add(item1);
		root.children = children;

		navItems.add(root);

		GridItem moreSeparator = new GridItem();
		moreSeparator.itemType = 1;
		moreSeparator.content.title = getString(StringRes.moreCategories);
		// The separator is inserted into the shared categoryItems itself, so it moves every
		// category index up by one for openCategory as well as for the drawer.
		categoryItems.add(0, moreSeparator);

		for (int i = 0; i < categoryItems.size(); i++) {
			DrawerItem nav = new DrawerItem();
			nav.label = ((GridItem) categoryItems.get(i)).content.title;
			nav.payload = categoryItems.get(i);
			navItems.add(nav);
		}

		// The adapter reports child taps back to this activity through onChildSelected.
		navAdapter = new DrawerAdapter(getBaseContext(), this, navItems);
		navList.setAdapter(navAdapter);
	}

	private void showAd() {
		LinearLayout adContainer = (LinearLayout) findViewById(ViewIds.adLayout);
		// The old banner is destroyed first, so repeated portrait changes and reloads do not stack
		// banners or leave old ones alive.
		removeAd();
		// Demo mode shows a local demo banner; otherwise the real banner requests an ad for the
		// configured app id with auto-refresh off. BannerAdListener receives the result.
		if (application.isAdDemo()) {
			demoAdView = new DemoAdView(this, 5, -1);
			adContainer.addView(demoAdView);
		} else {
			adView = new HodoADView(this);
			adView.setBannerPositionType(8);
			adView.setAutoRefresh(false);
			adView.setListener(new BannerAdListener(this));
			adView.requestAD(application.getHodoAppId());
			adContainer.addView(adView);
		}
	}

	private void removeAd() {
		LinearLayout adContainer = (LinearLayout) findViewById(ViewIds.adLayout);
		// Clearing the container removes either banner kind. Only the real banner needs destroy,
		// and its reference is nulled so a second call skips it.
		adContainer.removeAllViews();
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	private void openDrawer() {
		// Opening is posted to the drawer's message queue, so it runs after the current touch or
		// layout pass. It is skipped when the drawer is already open.
		if (!drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.post(new DrawerOpenRunnable(this));
		}
	}

	private void resetFragmentState() {

		Fragment currFragment = getCurrentFragment();
		// Clears fragmentSwitching when a page that switchFragment pushes is on top. Any other
		// page leaves the flag as it is.
		if (currFragment instanceof FacebookLoginFragment || currFragment
			instanceof FriendListFragment	||
			currFragment instanceof CategoryFragment || currFragment instanceof RemoteFavoriteFragment
			|| currFragment instanceof LocalFavoriteFragment || currFragment instanceof HistoryFragment
			|| currFragment
			instanceof SettingsFragment || currFragment instanceof SettingsFragment) {
			fragmentSwitching = false;
		}
	}

	private void openCategory(int _categoryIndex) {
		// An index outside categoryItems returns before anything changes, including the fragment
		// stack and the loading dialog.
		if (_categoryIndex < 0 || _categoryIndex >= categoryItems.size()) {
			return;
		}
		// Clearing the stack first makes the category page the only fragment, so back from it
		// reaches the exit dialog.
		popAllFragments();

		GridItem gridItem = ((GridItem) categoryItems.get(_categoryIndex));

		// is_access "1" opens a ContentFragment and sets analyticsEnabled. onKeyDown uses that flag
		// to reload the config and return to category 0 on the next back press.
		if (gridItem.content.isAccess.equals("1")) {
			ContentFragment categoryFragment = new ContentFragment();
			categoryFragment.enabled = true;
			// The page is the category's is_access_url.
			gridItem.content.url = gridItem.content.accessUrl;
			categoryFragment.pageType = gridItem;
			pushFragment(categoryFragment);

			application = (AAGApplication) getApplicationContext();
			application.analyticsEnabled = true;
		} else {
			application.analyticsEnabled = false;

			// A missing or empty display type is written back into the item as "0". The item then
			// falls through to DefaultGridFragment, which shows popularItems.
			if (gridItem.content.displayType == null || gridItem.content
				.displayType.length()
				<= 0) {
				gridItem.content.displayType = "0";
			}
			String displayType = gridItem.content.displayType;


			currentFragment = null;

			// Display type "1" shows the mapped item list for this category. Type "2" shows an
			// icon grid of the category, and type "3" shows an article list. Any other value,
			// including the "0" written above, uses the shared popular items.
			if (displayType.equals("1")) {
				GridFragment gridfragment = new GridFragment();
				String isMount = gridItem.content.isMount;
				String catId = gridItem.content.catId;
				Vector items = (Vector) categoryMap.get(isMount
					+ catId);
				gridfragment.items = items;
				gridfragment.bannerItems = frontCovers;
				currentFragment = gridfragment;
			} else if (displayType.equals("2")) {
				IconGridFragment iconGridFragment = new IconGridFragment();
				iconGridFragment.pageType = gridItem;
				iconGridFragment.bannerItems = frontCovers;
				currentFragment = iconGridFragment;
			} else if (displayType.equals("3")) {
				ArticleListFragment articleFragment = new ArticleListFragment();
				articleFragment.bannerItems = frontCovers;
				currentFragment = articleFragment;
			} else {
				DefaultGridFragment gridfragment = new DefaultGridFragment();

				gridfragment.items = popularItems;
				gridfragment.bannerItems = frontCovers;
				currentFragment = gridfragment;
			}
			if (currentFragment != null) {
				currentFragment.pageType = gridItem;
				currentFragment.showMenu = true;

				// The category page replaces the container content rather than being pushed, and
				// it shows the menu button so the header opens the drawer.
				replaceFragment(currentFragment);
			}
		}
		loadingDialog.dismiss();
	}

	/**
	 * Precondition: the image view must hold a BitmapDrawable. The corner radii are half the width
	 * and half the height, so a 100x100 icon becomes a circle of radius 50 and a wider one becomes
	 * an ellipse.
	 */
	public static void makeRound(ImageView img) {
		Drawable fbImg = img.getDrawable();

		BitmapDrawable drawable = (BitmapDrawable) fbImg;
		Bitmap bitmap = drawable.getBitmap();// 取得ImageView裡的bitmap檔案

		// 圓角圖，Bitmap.createBitmap
		Bitmap output =
			Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// The canvas starts fully transparent, so only the shape drawn next has any coverage.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, (float) bitmap.getWidth() / 2,
			(float) bitmap.getHeight() / 2, paint);

		// SRC_IN keeps the bitmap's pixels only where the rounded shape was drawn, so the corners
		// stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		img.setImageBitmap(output);
	}
}
