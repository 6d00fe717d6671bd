/*
 * Pairs a list of Notification objects with a Meta block.
 */
package com.lormetia.frontback.model;

import java.util.List;

public class NotificationsResult {

	public List<Notification> notifications;
	public Meta meta;

	public NotificationsResult() {
	}
}
