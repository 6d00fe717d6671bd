/*
 * Stores a Reaction and then its tags and user mentions as one put. Each child is stamped with the
 * reaction's id before it is written. The result names every table touched and reports either the
 * reaction's inserted id or a count of all objects written.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.Hashtag;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.database.entities.ReactionStorIOSQLitePutResolver;
import com.pushtorefresh.storio.sqlite.operations.put.PutResolver;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReactionWithRelationsPutResolver extends PutResolver<Reaction> {

    /**
     * Writes the reaction row itself, while tags and mentions go through the default resolvers
     * StorIO has mapped for their types.
     */
    private ReactionStorIOSQLitePutResolver resolver;

    public ReactionWithRelationsPutResolver(ReactionStorIOSQLitePutResolver resolver) {
        this.resolver = resolver;
    }

    @NonNull
    @Override
    public PutResult performPut(@NonNull StorIOSQLite storIO, @NonNull Reaction object) {
        return putReaction(storIO, object);
    }

    public PutResult putReaction(@NonNull StorIOSQLite storIO, @NonNull Reaction object) {
        // Only the tables actually written are added, so the set ranges from just "reaction" to
        // all three.
        Set<String> tables = new HashSet<>(3);

        // put the reaction
        PutResult reactionPutResult = storIO.put()
                .object(object)
                .withPutResolver(resolver)
                .prepare()
                .executeAsBlocking();
        tables.add("reaction");

        // put its tags
        List<Hashtag> tags = object.getTags();
        if (tags != null) {
            for (Hashtag tag : tags) {
                // The id is read after the reaction put, so each tag gets the id the Reaction
                // object holds at this point.
                tag.setReactionId(object.getId());
            }
            // Runs only when the tag list is not null. An empty list still adds "tag" to the
            // reported tables.
            storIO.put()
                    .objects(tags)
                    .prepare()
                    .executeAsBlocking();
            tables.add("tag");
        }

        // put all its mentions
        List<Mention> mentions = object.getUserMentions();
        if (mentions != null) {
            // Mentions are stamped with the reaction id in the same way as tags, then put in a
            // single batch.
            for (Mention mention : mentions) {
                mention.setReactionId(object.getId());
            }
            storIO.put()
                    .objects(mentions)
                    .prepare()
                    .executeAsBlocking();
            tables.add("mention");
        }

        // An insert of the reaction returns its new id. Otherwise the count is one for the
        // reaction plus each tag and mention, so 2 tags and 1 mention give 4.
        Long insertedId = reactionPutResult.insertedId();
        return insertedId != null
                ? PutResult.newInsertResult(insertedId, tables)
                : PutResult.newUpdateResult(1 + (tags != null ? tags.size() : 0) + (mentions != null ? mentions.size() : 0), tables);
    }
}
