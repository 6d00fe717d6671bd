/*
 * Holds one account's credentials and profile details and converts them to and from a JSONObject.
 * The JSON constructor and toJSON use the same seven keys, so an instance survives a round trip
 * through JSON. toString returns the JSON text, and Serializable lets instances be written whole.
 */
package com.lormetia.frontback.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Authentication implements Serializable {

	/**
	 * Fixed version id; changing it makes instances serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String provider;
	private String uid;
	private String token;
	private String secret;
	private String nickname;
	private String name;
	private String avatar_url;

	public Authentication() {
	}

	public Authentication(String provider, String uid, String token, String secret, String nickname, String name, String avatarUrl) {
		this.provider = provider;
		this.uid = uid;
		this.token = token;
		this.secret = secret;
		this.nickname = nickname;
		this.name = name;
		this.avatar_url = avatarUrl;
	}

	/**
	 * Each key is read only when present, so an absent key leaves its field null; if a read throws
	 * JSONException, it is swallowed and the fields after it stay null.
	 */
	public Authentication(JSONObject jsonobj) {
		try {
			if (jsonobj.has("provider"))
				this.provider = jsonobj.getString("provider");
			if (jsonobj.has("uid"))
				this.uid = jsonobj.getString("uid");
			if (jsonobj.has("token"))
				this.token = jsonobj.getString("token");
			if (jsonobj.has("secret"))
				this.secret = jsonobj.getString("secret");
			if (jsonobj.has("nickname"))
				this.nickname = jsonobj.getString("nickname");
			if (jsonobj.has("name"))
				this.name = jsonobj.getString("name");
			if (jsonobj.has("avatar_url"))
				this.avatar_url = jsonobj.getString("avatar_url");
		} catch (JSONException e) {
		}
	}

	/**
	 * A null field is left out, because JSONObject.put removes the key for a null value; the JSON
	 * constructor then reads that key back as null.
	 */
	public JSONObject toJSON() {
		JSONObject retour = new JSONObject();
		try {
			retour.put("provider", provider);
			retour.put("uid", uid);
			retour.put("token", token);
			retour.put("secret", secret);
			retour.put("nickname", nickname);
			retour.put("name", name);
			retour.put("avatar_url", avatar_url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return retour;
	}

	public String getProvider() {
		return provider;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}

	public String getNickname() {
		return nickname;
	}

	public String getName() {
		return name;
	}

	public String getAvatarUrl() {
		return avatar_url;
	}

	@Override
	public String toString() {
		return toJSON().toString();
	}
}
