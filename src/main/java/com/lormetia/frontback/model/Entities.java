/*
 * Holds the list of user mentions that Notification.getFirstMention reads.
 */
package com.lormetia.frontback.model;

import java.util.List;

public class Entities {

	public List<Mention> user_mentions;

	public Entities() {
	}
}
