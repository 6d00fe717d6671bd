/*
 * Serializable share choices: the booleans facebook and twitter plus a tumblrName string.
 */
package com.lormetia.frontback.model;

import java.io.Serializable;

public class SocialShareParam implements Serializable {
	public boolean facebook;
	public boolean twitter;
	public String tumblrName;

	public SocialShareParam(boolean fEnabled, boolean tEnabled, String tumlbrName) {
		this.facebook = fEnabled;
		this.twitter = tEnabled;
		this.tumblrName = tumlbrName;
	}
}
