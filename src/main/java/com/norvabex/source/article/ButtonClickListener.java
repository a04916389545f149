/*
 * Handles taps on the four icon buttons that ArticleDetailFragment builds and picks the action by
 * view id. The forum button opens a MessageFragment for the same item. The love button flips loved
 * and adds or removes a FavoriteStore row. The share button opens a plain-text chooser, and the
 * like button flips liked and sends the new state to the server. Each action reads and writes the
 * owner's fields directly.
 */
package com.norvabex.source.article;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.norvabex.source.AAGApplication;
import com.norvabex.source.MainActivity;
import com.norvabex.source.adapter.FavoriteData;
import com.norvabex.source.api.UpdateArtLike;
import com.norvabex.source.cache.FavoriteStore;
import com.norvabex.source.message.MessageFragment;
import com.norvabex.source.util.ResourceUtil;

final class ButtonClickListener implements View.OnClickListener {

	final ArticleDetailFragment owner;

	ButtonClickListener(final ArticleDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v) {

		// Ids come from addButtons; any other id does nothing.
		switch (v.getId()) {
		case 1:
			{
				final MessageFragment mf = new MessageFragment();
				mf.pageType = this.owner.pageType;
				((MainActivity)this.owner.getActivity()).pushFragment(mf);
			}
			break;

		case 2:
			// The flag is flipped first, so getLoveIcon already returns the icon for the new
			// state.
			this.owner.loved = !this.owner.loved;

			((ImageView)v).setImageResource(ResourceUtil.getDrawableId(this.owner.getActivity(), this.owner.getLoveIcon()));

			// update favorite
			{
				// Same fields as the lookup in onLoadData, so the row inserted here is the one
				// that lookup finds.
				final FavoriteData fd = new FavoriteData();

				fd.mode = this.owner.pageType.content.mode;
				fd.catId = this.owner.pageType.content.catId;
				fd.isMount = this.owner.pageType.content.isMount;
				fd.fieldId = this.owner.pageType.content.fieldId;

				fd.pgId = this.owner.pageType.content.pgId;
				fd.title = this.owner.pageType.content.title;
				fd.intro = this.owner.pageType.content.intro;
				fd.imageUrl = this.owner.pageType.content.imageUrl;
				fd.artId = this.owner.pageType.content.artId;



				final FavoriteStore store = new FavoriteStore(this.owner.getActivity());
				store.open();

				// The store follows the new flag: insert when now loved, delete when not.
				if (this.owner.loved) {
					store.insert(fd);
				} else {
					store.delete(fd);
				}

				store.close();
			}
			break;

		case 3:
			{
				// Share
				final AAGApplication app = ((MainActivity)this.owner.getActivity()).application;
				// 取得應用程式名稱
				final String strAppName = app.getString(ResourceUtil.getStringId(owner.getActivity(), "app_name"));

				final String strTitle = this.owner.pageType.content.title;
				final Intent itSend = new Intent(Intent.ACTION_SEND);
				final StringBuilder sb = new StringBuilder();

				// NEW_TASK is set on the inner intent. The chooser carries a subject built from
				// the app name and a body built from the app name, the article title and the
				// application's share link.
				itSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				itSend.setType("text/plain");
				sb.append("我正在使用");
				sb.append(strAppName);
				sb.append("觀看: ");
				sb.append(strTitle);
				sb.append("\r\n" + strAppName + " 下載網址：");
				sb.append(app.getAppShareLink());
				sb.append("\r\n快一起加入觀賞及討論吧！");

				itSend.putExtra(Intent.EXTRA_SUBJECT, "推薦:" + strAppName);
				itSend.putExtra(Intent.EXTRA_TEXT, sb.toString());

				// Create intent to show the chooser dialog
				final Intent chooser = Intent.createChooser(itSend, "分享");

				// Launch sharing dialog
				this.owner.startActivity(chooser);
			}
			break;

		case 4:
			// Taps that arrive before RequestCallback clears the flag are dropped, so only one
			// like request is outstanding at a time and the icon does not flip again meanwhile.
			if (!this.owner.requestPending) {
				this.owner.requestPending = true;

				// like
				this.owner.liked = !this.owner.liked;

				((ImageView)v).setImageResource(ResourceUtil.getDrawableId(this.owner.getActivity(), this.owner.getLikeIcon()));

				// "1" means liked and "0" means not liked, the same encoding that onLoadData reads
				// from likeState. RequestCallback only clears the pending flag, so the local state
				// stays toggled whatever the server answers.
				String state = this.owner.liked ? "1" : "0";

				final UpdateArtLike request = new UpdateArtLike(this.owner.getActivity());
				final String catId = this.owner.pageType.content.catId;
				final String isMount = this.owner.pageType.content.isMount;
				final String fieldId = this.owner.pageType.content.fieldId;
				final String artId = this.owner.pageType.content.artId;

				// Device, app and user identity are sent together with the article key and the new
				// state; user_id is turned into a string by concatenating it with an empty string.
				request.addParam("app_id", request.application.getAppId());
				request.addParam("user_id", request.application.getAppUserId() + "");
				request.addParam("os", "android");
				request.addParam("app_ver", request.application.getAppVersion());
				request.addParam("osversion", Integer.toString(android.os.Build.VERSION.SDK_INT));
				request.addParam("mobileType", android.os.Build.MODEL);
				request.addParam("token", request.application.getToken());
				request.addParam("cat_id", catId);
				request.addParam("is_mount", isMount);
				request.addParam("field_id", fieldId);
				request.addParam("art_id", artId);
				request.addParam("state", state);

				request.setListener(new RequestCallback(this.owner));

				request.execute();
			}
			break;

		default:
			break;
		}
	}

}
