/*
 * Holds the schema of the extra_post_job table, a StorIO query that reads all of its rows, and a
 * migration that adds the blocking and type columns to databases created before those columns
 * existed. The migration checks for each column before adding it, so it can run on a table that
 * already has either one. The column list in createTable already includes both columns, so a
 * freshly created table needs no migration.
 */
package com.lormetia.frontback.common.database.schema;

import android.database.sqlite.SQLiteDatabase;

import com.lormetia.frontback.common.database.utils.SQLiteColumns;
import com.pushtorefresh.storio.sqlite.queries.Query;

public class ExtraPostJobTable {

    public static String createTable() {
        // AUTOINCREMENT means SQLite never reuses the id of a deleted row.
        return "CREATE TABLE extra_post_job(extra_post_job__id " +
                "INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, extra_post_job_file_name " +
                "TEXT,extra_post_job_amazon_id TEXT,extra_post_job_state " +
                "TEXT,extra_post_job_created_at INTEGER,extra_post_job_post_job_id " +
                "INTEGER,extra_post_job_blocking INTEGER," +
                "extra_post_job_type INTEGER);";
    }

    /**
     * Has no where clause, so it returns every row of extra_post_job.
     */
    public static final Query extraPostJobQuery = Query.builder()
            .table("extra_post_job")
            .build();

    public static void migrateAddBlockingAndType(SQLiteDatabase db) {
        SQLiteColumns.addColumnIfMissing(db, "extra_post_job", "extra_post_job_blocking",
                "ALTER TABLE extra_post_job ADD COLUMN " +
                        "extra_post_job_blocking INTEGER;");
        SQLiteColumns.addColumnIfMissing(db, "extra_post_job", "extra_post_job_type",
                "ALTER TABLE extra_post_job ADD COLUMN " +
                        "extra_post_job_type INTEGER;");
    }
}
