/*
 * Holds user id strings in the single field user_ids.
 */
package com.lormetia.frontback.model;

import java.util.List;

public class IdsParam {

	public List<String> user_ids;

	public IdsParam(List<String> ids) {
		this.user_ids = ids;
	}

}
