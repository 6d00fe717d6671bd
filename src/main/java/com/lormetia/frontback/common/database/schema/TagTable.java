/*
 * Supplies the SQL that creates the tag table and an index on post id and group id; apart from the
 * key, tag_tag_id is the only column that cannot be null.
 */
package com.lormetia.frontback.common.database.schema;

public class TagTable {

    public static String createTable() {
        return "CREATE TABLE tag(tag__id INTEGER NOT NULL PRIMARY KEY, tag_tag_id INTEGER NOT NULL, " +
                "tag_group_id INTEGER, tag_post_id INTEGER, tag_reaction_id INTEGER, tag_thumb_url TEXT," +
                "tag_offset_start INTEGER,tag_offset_end INTEGER,tag_text TEXT);";
    }

    public static String createIndex() {
        return "CREATE INDEX tag_tag_post_id_index ON tag(tag_post_id, tag_group_id)";
    }
}
