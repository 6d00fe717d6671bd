/*
 * Pairs a post draft with its social share parameters in one request object; both are fixed at
 * construction and have no getters.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.model.SocialShareParam;

public class PostShareRequest
{
    private PostDraft post;
    private SocialShareParam share;

    public PostShareRequest(PostDraft post, SocialShareParam share)
    {
        this.post = post;
        this.share = share;
    }
}
