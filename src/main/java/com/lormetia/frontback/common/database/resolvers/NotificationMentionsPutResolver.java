/*
 * Saves a Notification and its mentions in one call. The notification row itself goes through the
 * wrapped generated resolver. Each user mention and group mention is then stamped with the
 * notification's id and saved in one batch put per list. The returned result is built by hand and
 * does not come from the nested puts.
 */
package com.lormetia.frontback.common.database.resolvers;

import android.support.annotation.NonNull;

import com.lormetia.frontback.common.database.entities.ExtraMention;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.Notification;
import com.lormetia.frontback.common.database.entities.NotificationStorIOSQLitePutResolver;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.operations.put.PutResolver;
import com.pushtorefresh.storio.sqlite.operations.put.PutResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationMentionsPutResolver extends PutResolver<Notification> {

    /**
     * Writes the notification row itself. Passing an instance of this class here would make the
     * put on the notification call back into putWithMentions without end.
     */
    private NotificationStorIOSQLitePutResolver resolver;

    @Override @NonNull
    public PutResult performPut(@NonNull StorIOSQLite storIO, @NonNull Notification object) {
        return putWithMentions(storIO, object);
    }

    public NotificationMentionsPutResolver(NotificationStorIOSQLitePutResolver resolver) {
        this.resolver = resolver;
    }

    @NonNull
    public PutResult putWithMentions(@NonNull StorIOSQLite storIO, @NonNull Notification object) {
        // The notification row is written before its mentions. The mentions read object.getId()
        // afterwards to link themselves to it.
        storIO.put().object(object).withPutResolver(resolver).prepare().executeAsBlocking();


        if (object.getEntities() != null) {
            List<Mention> mentions = object.getEntities().user_mentions;
            if (mentions != null) {
                for (Mention mention : mentions) {
                    // Links each user mention to its notification before the batch put.
                    mention.setNotificationId(object.getId());
                }
                storIO.put().objects(mentions).prepare().executeAsBlocking();
            }

            List<ExtraMention> groups = object.getEntities().group_mentions;
            if (groups != null) {
                for (ExtraMention mention : groups) {
                    // Group mentions are stored in the same ExtraMention shape, tagged with the
                    // type "group".
                    mention.setType("group");
                    mention.setNotificationId(object.getId());
                }
                storIO.put().objects(groups).prepare().executeAsBlocking();
            }
        }

        Set<String> tables = new HashSet<>(3);
        tables.add("post");
        tables.add("tag");
        tables.add("mention");
        // Always reports one updated row and the tables post, tag and mention, whatever the nested
        // puts actually changed. StorIO uses these affected tables for its change notifications.
        return PutResult.newUpdateResult(1, tables);
    }

}
