/*
 * Event wrapping one Post, set at construction and read back through getPost.
 */
package com.lormetia.frontback.bus;

import com.lormetia.frontback.model.Post;

public class ReactionEvent {

    private Post post;

    public ReactionEvent(Post post) {
        this.post = post;
    }

    public Post getPost() {
        return post;
    }
}
