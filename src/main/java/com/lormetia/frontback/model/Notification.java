/*
 * Notification record whose equality and hash depend only on its id; getFirstMention pulls the
 * first user mention out of entities.
 */
package com.lormetia.frontback.model;

import java.util.Date;
import java.util.List;

public class Notification {

	public String id;
	public String type;
	public Date created_at;
	public String text;
	public String avatar_url;
	public String small_avatar_url;
	public String thumb_url;
	public String user_id;
	public String post_id;
	public String uploadId;
	public Entities entities;
	public int uploadState;

	public Notification() {
	}

	/**
	 * Returns null when entities or its mention list is null or the list is empty; otherwise
	 * returns element 0.
	 */
	public Mention getFirstMention() {
		Mention mention = null;
		if (entities != null && entities.user_mentions != null) {
			List<Mention> mentions = entities.user_mentions;
			if (mentions != null && mentions.size() > 0) {
				mention = mentions.get(0);
			}
		}
		return mention;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof Notification) && id.equals(((Notification) o).id);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, consistent with equals comparing only ids.
		return id == null ? 0 : id.hashCode();
	}

}
