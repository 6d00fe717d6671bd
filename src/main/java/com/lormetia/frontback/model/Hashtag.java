/*
 * Tag with an int id, a start/end offset pair, text and an optional thumbnail URL, built either
 * from a JSONObject or from explicit values.
 */
package com.lormetia.frontback.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Hashtag implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int[] offset;
	private String text;
	private String thumb_url;

	/**
	 * A missing required key throws JSONException, which is printed rather than rethrown, so
	 * fields after the failing key keep their defaults. offset must be an array of at least two
	 * ints: [3, 8] gives start 3 and end 8. A missing thumb_url falls back to null.
	 */
	public Hashtag(JSONObject obj) {
		try {
			this.id = obj.getInt("id");
			this.offset = new int[2];
			this.offset[0] = obj.getJSONArray("offset").getInt(0);
			this.offset[1] = obj.getJSONArray("offset").getInt(1);
			this.text = obj.getString("text");
			this.thumb_url = obj.optString("thumb_url", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Hashtag(int id, int offsetStart, int offsetEnd, String text) {
		this.id = id;
		this.offset = new int[2];
		this.offset[0] = offsetStart;
		this.offset[1] = offsetEnd;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public int getOffsetstart() {
		return offset[0];
	}

	public int getOffsetend() {
		return offset[1];
	}

	public String getText() {
		return text;
	}

	public String getThumbUrl() {
		return thumb_url;
	}

	@Override
	public String toString() {
		return id + " " + offset[0] + " " + offset[1] + " " + text;
	}
}
