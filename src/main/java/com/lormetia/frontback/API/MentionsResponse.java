/*
 * Reply listing mention candidates in two lists, user mentions and group mentions, typed Mention
 * and ExtraMention.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.ExtraMention;
import com.lormetia.frontback.common.database.entities.Mention;

import java.util.List;

public class MentionsResponse {

  public List<Mention> user_mentions;
  public List<ExtraMention> group_mentions;

}
