/*
 * Mention of a user by string id and username, positioned by a start/end offset pair, built from a
 * JSONObject or from explicit values. Being Serializable lets a Parcel store it inside Post's
 * mention list.
 */
package com.lormetia.frontback.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Mention implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private int[] offset;
	private String username;

	/**
	 * id, offset and username are all required; a missing one throws JSONException, which is
	 * printed, so the fields after it stay null.
	 */
	public Mention(JSONObject obj) {
		try {
			this.id = obj.getString("id");
			this.offset = new int[2];
			this.offset[0] = obj.getJSONArray("offset").getInt(0);
			this.offset[1] = obj.getJSONArray("offset").getInt(1);
			this.username = obj.getString("username");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Mention(String id, int offsetStart, int offsetEnd, String username) {
		this.id = id;
		this.offset = new int[2];
		this.offset[0] = offsetStart;
		this.offset[1] = offsetEnd;
		this.username = username;
	}

	public String getId() {
		return id;
	}

	public int getOffsetstart() {
		return offset[0];
	}

	public int getOffsetend() {
		return offset[1];
	}

	public String getUsername() {
		return username;
	}

	@Override
	public String toString() {
		return id + " " + username;
	}
}
