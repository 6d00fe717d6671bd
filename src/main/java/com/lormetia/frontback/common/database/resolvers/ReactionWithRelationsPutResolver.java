package com.lormetia.frontback.common.database.resolvers;

import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Hashtag;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.database.entities.ReactionStorIOSQLitePutResolver;
import com.f.a.c.b.e.e_2;
import com.f.a.c.b.e.f_2;
import com.f.a.c.c_2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Puts a reaction, then its tags and mentions, each linked back through the reaction's id.
 */
public class ReactionWithRelationsPutResolver extends e_2<Reaction> {

    private ReactionStorIOSQLitePutResolver resolver;

    public ReactionWithRelationsPutResolver(ReactionStorIOSQLitePutResolver resolver) {
        this.resolver = resolver;
    }

    @NonNull
    @Override
    public f_2 performPut(@NonNull c_2 storIO, @NonNull Reaction object) {
        return putReaction(storIO, object);
    }

    public f_2 putReaction(@NonNull c_2 storIO, @NonNull Reaction object) {
        // Collects the tables touched: reaction always, tag and mention only when their lists are
        // non-null.
        Set<String> tables = new HashSet<>(3);

        // put the reaction
        f_2 reactionPutResult = storIO.c()
                .a(object)
                .a(resolver)
                .a()
                .b();
        tables.add("reaction");

        // put its tags
        List<Hashtag> tags = object.getTags();
        // A null list is skipped and adds nothing to the count; an empty list is still put.
        if (tags != null) {
            for (Hashtag tag : tags) {
                tag.setReactionId(object.getId());
            }
            storIO.c()
                    .a(tags)
                    .a()
                    .b();
            tables.add("tag");
        }

        // put all its mentions
        List<Mention> mentions = object.getUserMentions();
        if (mentions != null) {
            for (Mention mention : mentions) {
                mention.setReactionId(object.getId());
            }
            storIO.c()
                    .a(mentions)
                    .a()
                    .b();
            tables.add("mention");
        }

        Long insertedId = reactionPutResult.d();
        // Without an inserted id the count is 1 plus each tag and mention, e.g. 2 tags and 3
        // mentions give 6.
        return insertedId != null
                ? f_2.a(insertedId, tables)
                : f_2.a(1 + (tags != null ? tags.size() : 0) + (mentions != null ? mentions.size() : 0), tables);
    }
}
