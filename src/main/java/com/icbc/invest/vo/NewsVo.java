/*
 * Builds one news entry from JSON text or a JSONObject and serves its fields for display.
 * decode(String) parses the text and hands off to decode(JSONObject). getUrl records the entry's
 * id in the shared Globe.newsIdMap, which hasShowd later checks, so the shown state is shared by
 * every NewsVo with the same id.
 */
package com.icbc.invest.vo;

import com.icbc.invest.Globe;

import org.json.JSONObject;

//资讯一条的显示
public class NewsVo {
	private int type = 0;
	private int mGroupIndex;
	private String time;
	private String title;
	private String origins;
	private String content;
	private String imgUrl;
	private String url;
	private String id;
	private String countId;
	private boolean isShow = false;

	public void decode(String data) {
		// Null input and strings of two characters or fewer are skipped without parsing; parse
		// errors are swallowed, so the fields stay unchanged.
		if (data == null || data.length() <= 2)
			return;
		try {
			JSONObject jsonObject = new JSONObject(data);
			decode(jsonObject);

		} catch (Exception e) {
		}
	}

	public void decode(JSONObject jsonObject) {
		if (jsonObject == null)
			return;
		try {
			// getString throws when a key is absent, so a missing summary, title, otime or url
			// stops the remaining reads while fields read before it stay set; id and source use
			// optString, which does not throw for a missing key.
			content = jsonObject.getString("summary");
			title = jsonObject.getString("title");
			time = jsonObject.getString("otime");
			url = jsonObject.getString("url");
			id = jsonObject.optString("id");
			if (id != null)
				id = id.trim();
			origins = jsonObject.optString("source");
		} catch (Exception ex) {

		}
	}

	public String getContent() {
		// Eight non-breaking-space entities are put in front of the content as an HTML indent.
		return "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + content;
	}

	public String getCountId() {
		return countId;
	}

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getOrigins() {
		return origins;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		// Reading the url counts as showing the item: it sets isShow and, for a non-empty id,
		// marks that id in Globe.newsIdMap for hasShowd.
		isShow = true;
		if (id != null && id.length() > 0)
			Globe.newsIdMap.put(id, id);
		return url;
	}

	public int getmGroupIndex() {
		return mGroupIndex;
	}

	public boolean hasShowd() {
		return id != null && id.length() > 0 && Globe.newsIdMap.get(id) != null;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCountId(String countId) {
		this.countId = countId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setOrigins(String origins) {
		this.origins = origins;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setmGroupIndex(int mGroupIndex) {
		this.mGroupIndex = mGroupIndex;
	}

}
