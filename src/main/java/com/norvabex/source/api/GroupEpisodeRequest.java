/*
 * Loads the episodes of one group and, for each episode, the list of source links to play or show
 * it. Parsing keeps a current EpisodeGroup across events. An episode start tag replaces and fills
 * it, each following part tag appends a link to it, and the episode end tag adds it to episodes,
 * so parts must sit inside their episode. setParams stores groupId and queues the parameters; an
 * ep_info element in the reply overwrites groupId. Success is reported only when error_code on the
 * request_group_ep root is "000".
 */
package com.norvabex.source.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.AAGApplication;
import com.norvabex.source.pgContent.EpisodeGroup;
import com.norvabex.source.pgContent.PgLinks;

import java.io.InputStream;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class GroupEpisodeRequest extends AsyncHttpRequest {
	public Vector episodes;
	public String groupId;
	public GroupEpisodeRequest(Context context) {
		super(context);
		AAGApplication application = (AAGApplication)context.getApplicationContext();
		setUrl(application.getDomain() + "/request_group_ep.php");
		
		episodes = new Vector();
	}

	@Override
	public final void onResponse(InputStream inStream) {
		// Do not process if request failed
		if (inStream == null) {
			notifyFailure();
			return;
		}

		try {
			XmlPullParserFactory xmlParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlParser = xmlParserFactory.newPullParser();
			xmlParser.setInput(inStream, "utf-8");
			
			int eventType = xmlParser.getEventType();
			// Created before the loop so a part tag always has a target. An object used before any
			// episode is never added to episodes, because adding happens only at an episode end
			// tag.
			EpisodeGroup ep = new EpisodeGroup();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (xmlParser.getName().equals("request_group_ep")) {
						error_code = xmlParser.getAttributeValue(null, "error_code");
						error_msg = xmlParser.getAttributeValue(null, "error_msg");
					}else if(xmlParser.getName().equals("ep_info")) {
						groupId = xmlParser.getAttributeValue(null, "group_id");
					}else if (xmlParser.getName().equals("episode")) {
						ep = new EpisodeGroup();
						ep.epId = xmlParser.getAttributeValue(null, "ep_id");
						ep.epName = xmlParser.getAttributeValue(null, "ep_name");
						ep.epNameShort = xmlParser.getAttributeValue(null, "ep_name_short");
						ep.msgCount = xmlParser.getAttributeValue(null,"msg_count");
						ep.lastMsg = xmlParser.getAttributeValue(null, "last_msg");
						ep.partCount = xmlParser.getAttributeValue(null, "part_count");
						// part_count must parse as an integer; a missing or non-numeric value
						// throws, and the catch reports failure.
						int partC = Integer.parseInt(ep.partCount);
						String cover = xmlParser.getAttributeValue(null, "ep_source_id");
						String caption = xmlParser.getAttributeValue(null, "ep_source_type");
						String link = xmlParser.getAttributeValue(null, "ep_source_url");
						// With no parts, links come from the episode's own attributes.
						// ep_source_id is split on commas, and each piece becomes a link sharing
						// the same caption and url. Example: "a,b" yields two links with covers a
						// and b. A null ep_source_id throws here.
						if(partC == 0){
							String[] covers = cover.split(",");
							for(int i=0;i<covers.length;++i){
								PgLinks pl = new PgLinks();
								pl.cover = covers[i];
								pl.caption = caption;
								pl.link = link;
								ep.links.add(pl);
							}
						}
					}else if (xmlParser.getName().equals("part")) {
						String cover = xmlParser.getAttributeValue(null, "pt_source_id");
						String link = xmlParser.getAttributeValue(null, "pt_source_url");
						String caption = xmlParser.getAttributeValue(null, "pt_source_type");
						// Missing part attributes become empty strings, so part links never hold
						// null; links from episode attributes may.
						if(cover == null) cover = "";
						if(link == null) link = "";
						if(caption == null) caption ="";
						PgLinks pl = new PgLinks();
						pl.cover = cover;
						pl.caption = caption;
						pl.link = link;
						ep.links.add(pl);
					}
					break;
				case XmlPullParser.END_TAG:
					// Adding on the end tag rather than the start tag lets the part tags in
					// between land in this episode first.
					if (xmlParser.getName().equals("episode")) {
						episodes.add(ep);
					}
					break;
				}
				
				eventType = xmlParser.next();
			}

			Log.v("GroupEpisode", "error_code=" + error_code);
			if (error_code.equals("000")) {
				onSuccess(this);
			}
			else {
				notifyFailure();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("GroupEpisode", "xmlParser Exception error=" + ex);
			notifyFailure();
        }
	}
	
	public final void setParams(String catId, String isMount, String pgId, String groupId) {
		// Stored locally so groupId is set even when the reply has no ep_info element.
		this.groupId = groupId;
		addParam("app_id", application.getAppId());
		addParam("user_id", application.getAppUserId());
		addParam("os", "android");
		addParam("app_ver", application.getAppVersion());
		addParam("osversion", Integer.toString(Build.VERSION.SDK_INT));
		addParam("mobileType", Build.MODEL);
		addParam("token", application.getToken());
		addParam("cat_id", catId);
		addParam("is_mount", isMount);
		addParam("pg_id", pgId);
		addParam("group_id",groupId);
	}
}
