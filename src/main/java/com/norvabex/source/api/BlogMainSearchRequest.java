/*
 * Parses a home-page XML document into programs grouped by category plus a flat list of articles.
 * The URL comes from UrlHelper.getBaseUrl, so it depends on the data path the application holds
 * when the request is built. While parsing, the category currently open is tracked in local
 * variables. Each program tag joins that category's vector, which is stored in programsByCategory
 * when the category closes. The home_page tag supplies the status. On "000" the listener receives
 * this request through onSuccess. Otherwise, or on any exception, notifyFailure is called.
 */
package com.norvabex.source.api;

import android.content.Context;

import com.norvabex.lib.http.AsyncHttpRequest;
import com.norvabex.source.adapter.GridItem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class BlogMainSearchRequest extends AsyncHttpRequest {

	/**
	 * This maps the concatenated is_mount and cat_id strings to a Vector of program GridItems.
	 */
	public HashMap programsByCategory;
	public Vector programs;
	/**
	 * This is not filled from the response. At the end of parsing it is set to the programs Vector
	 * passed to the constructor.
	 */
	public Vector results;
	public Vector articles;

	public BlogMainSearchRequest(Context context, Vector programs) {
		super(context);
		this.programs = programs;

		setUrl(UrlHelper.getBaseUrl(context));

		results = new Vector();
		programsByCategory = new HashMap();
		articles = new Vector();
	}

	/**
	 * 剖析依分類的節目清單與文章清單
	 * */
	@Override
	public final void onResponse(InputStream in) {
		if (in == null) {
			notifyFailure();
			return;
		}

		try {
			XmlPullParserFactory pf;
			pf = XmlPullParserFactory.newInstance();

			XmlPullParser parser;
			parser = pf.newPullParser();

			parser.setInput(in, "utf-8");

			int eventType = parser.getEventType();
			// State carried from one parser event to the next. Programs met before the first
			// category tag go into this initial vector. The first category start replaces that
			// vector, so those programs are not kept.
			Vector categoryPrograms = new Vector();
			String isMount = "";
			String categoryId = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: {
					break;
				}
				case XmlPullParser.START_TAG: {
					if (parser.getName().equals("home_page")) {
						error_code = parser.getAttributeValue(null, "error_code");
						error_msg = parser.getAttributeValue(null, "error_msg");
					} else if (parser.getName().equals("category")) {
						categoryId = parser.getAttributeValue(null, "cat_id");
						isMount = parser.getAttributeValue(null, "is_mount");
						categoryPrograms = new Vector();
					} else if (parser.getName().equals("program")) {
						GridItem item = new GridItem();
						item.itemType = 2;
						item.content.mode = "1";
						item.content.id = parser.getAttributeValue(null, "pg_id");
						item.content.title = parser.getAttributeValue(null, "pg_name");
						item.content.pgId = parser.getAttributeValue(null, "pg_id");
						item.content.intro = parser.getAttributeValue(null, "pg_intro");
						item.content.imageUrl = parser.getAttributeValue(null, "img_url");
						item.content.impressions = parser.getAttributeValue(null, "pg_impressions");
						item.content.year = parser.getAttributeValue(null, "year");
						item.content.publishDate = parser.getAttributeValue(null, "date");
						item.content.completed = parser.getAttributeValue(null, "is_end");
						item.content.forumCount = parser.getAttributeValue(null, "forum_num");
						item.content.likeCount = parser.getAttributeValue(null, "pg_like");
						item.content.episodeCount = parser.getAttributeValue(null, "ep_count");
						item.content.updateDate = parser.getAttributeValue(null, "ep_last_update");
						item.content.viewCount = parser.getAttributeValue(null, "view_count");
						
						// A program inherits the is_mount and cat_id of the category being parsed.
						// pg_id is stored in both id and pgId, with itemType 2 and mode "1".
						item.content.isMount = isMount;
						item.content.catId = categoryId;
						categoryPrograms.add(item);
					} else if (parser.getName().equals("article")) {
						GridItem item1 = new GridItem();
						// Articles use itemType 15 and read their own mode, cat_id and is_mount
						// from their attributes instead of the enclosing category. They all go
						// into the single articles vector.
						item1.itemType = 15;
						item1.content.mode = parser.getAttributeValue(null, "mode");
						item1.content.catId = parser.getAttributeValue(null, "cat_id");
						item1.content.fieldId = parser.getAttributeValue(null, "field_id");
						item1.content.artId = parser.getAttributeValue(null, "art_id");
						item1.content.title = parser.getAttributeValue(null, "art_name");
						item1.content.imageUrl = parser.getAttributeValue(null, "img_url");
						item1.content.sourceUrl = parser.getAttributeValue(null, "source_url");
						item1.content.isMount = parser.getAttributeValue(null, "is_mount");
						
						articles.add(item1);
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					if (parser.getName().equals("category")) {
						// The key is the two strings joined with no separator; for example,
						// is_mount "1" and cat_id "23" give "123". A later category with the same
						// key replaces the earlier entry in the HashMap.
						programsByCategory.put(isMount + categoryId,
								categoryPrograms); // key 依 cat_id 與 is_mount 的組合
					}
					break;
				}
				}
				eventType = parser.next();
			}

			// This runs before the status check, so results holds the constructor's programs even
			// when the request fails.
			results = programs;

			if (error_code.equals("000")) {
				this.onSuccess(BlogMainSearchRequest.this);
			} else {
				this.notifyFailure();
			}
		} catch (Exception e) {
			e.printStackTrace();

			notifyFailure();
		}
	}
}
