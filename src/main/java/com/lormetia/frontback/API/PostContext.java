/*
 * Groups the post, group, user and reaction that a single response returns together; with no
 * constructor, any field left unfilled stays null.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.Reaction;

public class PostContext {
    public Post post;
    public Group group;
    public CompactUser user;
    public Reaction reaction;
}
