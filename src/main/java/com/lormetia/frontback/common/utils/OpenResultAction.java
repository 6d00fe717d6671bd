/*
 * Success callback of URLOpenHelper's load stream. It takes the (id, post) pair and opens the
 * matching screen: group details for FeedType.GROUPS, and a FeedActivity feed for every other
 * type.
 */
package com.lormetia.frontback.common.utils;

import android.util.Pair;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.functions.Action1;

final class OpenResultAction implements Action1 {
    private final FeedType type;
    private final RxAppCompatActivity activity;

    private OpenResultAction(FeedType type, RxAppCompatActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    public static Action1 create(FeedType type, RxAppCompatActivity context) {
        return new OpenResultAction(type, context);
    }

    @Override
    public void call(Object o) {
        // Unchecked cast; the pipelines in URLOpenHelper map each response to a Pair<Long, Post>,
        // with a null Post for groups and users.
        Pair<Long, Post> result = (Pair<Long, Post>) o;
        if (type == FeedType.GROUPS) {
            activity.startActivity(GroupDetailsActivity.createIntent(activity, result.first));
        } else {
            FeedParam.FeedParamBuilder builder = new FeedParam.FeedParamBuilder().type(type)
                    .identifier(result.first);
            // Only post results carry a Post, so only they add its group id to the feed
            // parameters.
            if (result.second != null) {
                builder.groupId(result.second.getGroup_id());
            }
            FeedActivity.start(activity, builder.build());
        }
    }
}
