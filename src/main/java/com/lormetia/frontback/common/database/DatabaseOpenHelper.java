/*
 * Creates and upgrades the app's SQLite database, file "frontback_db" at schema version 32. A
 * fresh install builds every table and index at once. An upgrade runs the versioned migration
 * steps in order, starting at the stored version. If any step throws SQLException, the report is
 * sent and the whole schema is dropped and rebuilt empty. Version 1 or 2 databases are always
 * rebuilt rather than migrated.
 */
package com.lormetia.frontback.common.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormetia.frontback.common.database.schema.ExtraMentionTable;
import com.lormetia.frontback.common.database.schema.ExtraPostJobTable;
import com.lormetia.frontback.common.database.schema.FeedPostTable;
import com.lormetia.frontback.common.database.schema.GroupsTable;
import com.lormetia.frontback.common.database.schema.TagTable;
import com.lormetia.frontback.common.database.schema.UserGroupTable;
import com.lormetia.frontback.common.database.schema.MentionTable;
import com.lormetia.frontback.common.database.schema.NotificationTable;
import com.lormetia.frontback.common.database.schema.PostJobTable;
import com.lormetia.frontback.common.database.schema.PostReasonTable;
import com.lormetia.frontback.common.database.schema.PostTable;
import com.lormetia.frontback.common.database.schema.ReactionTable;
import com.lormetia.frontback.common.database.schema.UserTable;
import com.lormetia.frontback.common.database.schema.VideoSettingsTable;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.error.DatabaseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Each table's SQL and column migrations live in the schema classes; this helper only decides
 * which of them run and in what order.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

	public DatabaseOpenHelper(Context context) {
		// SQLiteOpenHelper compares 32 with the version stored in the file and calls onCreate or
		// onUpgrade. Adding a migration means raising this number and adding a matching case.
		super(context, "frontback_db", null, 32);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// A new database goes straight to the latest schema, so no migrateToV step runs here.
		createAllTables(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		try {
			// Cases fall through, so each step from oldVersion onwards runs once, in ascending
			// order, until the return after case 31. For example, oldVersion 29 runs migrateToV29,
			// migrateToV30 and migrateToV31. A new step must be added before that return, and the
			// return moved after it.
			switch (oldVersion) {
			// Schemas older than version 3 are dropped and recreated
			case 1:
				migrateToV2(database);
				recreateDatabase(database);
				return;
			case 2:
				recreateDatabase(database);
				return;
			case 3:
				migrateToV4(database);
			//Fall through
			case 4:
				migrateToV5(database);
			//Fall through
			case 5:
				migrateToV6(database);
			//Fall through
			case 6:
				migrateToV7(database);
			//Fall through
			case 7:
				migrateToV8(database);
			//Fall through
			case 8:
				migrateToV9(database);
			//Fall through
			case 9:
				// Stored version 9 only drops search_results here, then falls through into
				// migrateToV10; the step names do not match the case numbers from here on.
				dropSearchResults(database);
			//Fall through
			case 10:
				migrateToV10(database);
			//Fall through
			case 11:
				migrateToV11(database);
			//Fall through
			case 12:
				migrateToV12(database);
			//Fall through
			case 13:
				migrateToV13(database);
			//Fall through
			case 14:
				migrateToV14(database);
			//Fall through
			case 15:
				migrateToV15(database);
			//Fall through
			case 16:
				migrateToV16(database);
			//Fall through
			case 17:
				migrateToV17(database);
			//Fall through
			case 18:
				migrateToV18(database);
			//Fall through
			case 19:
				migrateToV19(database);
			//Fall through
			case 20:
				migrateToV20(database);
			//Fall through
			case 21:
				migrateToV21(database);
			//Fall through
			case 22:
				migrateToV22(database);
			//Fall through
			case 23:
				migrateToV23(database);
			//Fall through
			case 24:
				migrateToV24(database);
			//Fall through
			case 25:
				migrateToV25(database);
			//Fall through
			case 26:
				migrateToV26(database);
			//Fall through
			case 27:
				migrateToV27(database);
			//Fall through
			case 28:
				migrateToV28(database);
			//Fall through
			case 29:
				migrateToV29(database);
			//Fall through
			case 30:
				migrateToV30(database);
			//Fall through
			case 31:
				migrateToV31(database);
				return;
			// Versions with no case, such as 32 or higher, leave the schema untouched.
			default:
				return;
			}
		} catch (SQLException e) {
			// Whatever steps ran before the failure, the schema is discarded and rebuilt, so all
			// cached data is lost.
			recreateIfSafe(database, e);
		}
	}

    /**
     * Safe solution to reset state of the app. Delete all data and recreate empty database.
     * @param database database to drop tables and recreate them
     * @param e exception we have encountered during upgrade
     */
    private void recreateIfSafe(SQLiteDatabase database, SQLException e) {
        // Reported first, so the original upgrade error is recorded even when the rebuild
        // succeeds.
        ThrowableReporter.reportNonFatal(e);
        try {
            recreateDatabase(database);
        } catch (SQLException ex) {
            ThrowableReporter.reportNonFatal(ex);
            // If even the rebuild fails, the upgrade is abandoned with the cause attached, and the
            // database cannot be opened.
            throw new DatabaseException("Exception while onUpgrade, tried to drop-recreate database but failed", ex);
        }
    }

    private void recreateDatabase(SQLiteDatabase database) throws SQLException {
        // Dropping first means the create statements never meet a table that already exists.
        dropAllTables(database);
        createAllTables(database);
    }

    private void migrateToV2(SQLiteDatabase database) {
		PostTable.addMediumAvatarUrl(database);
	}

	private void migrateToV4(SQLiteDatabase database) {
		PostTable.addActionColumns(database);
		NotificationTable.addPostGroupId(database);
	}

	private void migrateToV5(SQLiteDatabase database) {
		PostJobTable.addHiddenUserMention(database);
	}

	private void migrateToV6(SQLiteDatabase database) {
		GroupsTable.migrateAddPermalink(database);
	}

	private void migrateToV7(SQLiteDatabase database) {
		GroupsTable.migrateAddOrderId(database);
	}

	private void migrateToV8(SQLiteDatabase database) {
		GroupsTable.migrateAddNotifications(database);
	}

	private void migrateToV9(SQLiteDatabase database) {
		ExtraMentionTable.migrateMentionsToExtra(database);
		NotificationTable.addCoverPhotoUrl(database);
	}

    private void dropSearchResults(SQLiteDatabase database) {
		// IF EXISTS makes this step a no-op on databases that never had the table.
		database.execSQL("DROP TABLE IF EXISTS search_results");
	}

	/**
	 * v10 changes
	 */
	private void migrateToV10(SQLiteDatabase database) {
		PostTable.addPostalCodeString(database);
	}

	/**
	 * v11 changes
	 */
	private void migrateToV11(SQLiteDatabase database) {
		PostTable.addComboFeedReasonUserId(database);
	}

	private void migrateToV12(SQLiteDatabase database) {
		// Only creates the table; it adds no rows.
		database.execSQL(ExtraPostJobTable.createTable());
	}

	private void migrateToV13(SQLiteDatabase database) {
		GroupsTable.migrateAddJoinable(database);
	}

	/**
	 * v14 changes
	 */
	private void migrateToV14(SQLiteDatabase database) {
		FeedPostTable.migrateAddFolderId(database);
	}

	/**
	 * v15 changes
	 */
	private void migrateToV15(SQLiteDatabase database) {
		PostTable.addLinkedColumns(database);
	}

	private void migrateToV16(SQLiteDatabase database) {
		ReactionTable.addNextBeforeId(database);
	}

	private void migrateToV17(SQLiteDatabase database) {
		PostJobTable.addShareInPublicFeed(database);
	}

	/** Add video related columns to the respective tables */
	private void migrateToV18(SQLiteDatabase database) {
		PostTable.addVideoUrls(database);
		PostJobTable.addVideoColumns(database);
		// The three calls change three different tables, all of which take part in video posts.
		ExtraPostJobTable.migrateAddBlockingAndType(database);
	}

	private void migrateToV19(SQLiteDatabase database) {
		GroupsTable.migrateAddTypeAndCounts(database);
		// Removes a row as well as changing columns, so this step alters data and not just schema.
		PostTable.deleteSeedPost(database);
		ReactionTable.addClientUid(database);
	}

	/**
	 * v20 changes
	 */
	private void migrateToV20(SQLiteDatabase database) {
		UserGroupTable.migrateAddExternalInvitationId(database);
	}

	private void migrateToV21(SQLiteDatabase database) {
		GroupsTable.migrateAddExternalInvitations(database);
	}

	private void migrateToV22(SQLiteDatabase database) {
		UserTable.migrateAddGroupsCount(database);
	}

	/**
	 * v23 changes
	 */
	private void migrateToV23(SQLiteDatabase database) {
		PostJobTable.addVideoSoundColumns(database);
	}

	/**
	 * v24 changes
	 */
	private void migrateToV24(SQLiteDatabase database) {
		PostJobTable.addPreferredSoundPosition(database);
		VideoSettingsTable.createTable(database);
	}

	/**
	 * v25 changes
	 */
	private void migrateToV25(SQLiteDatabase database) {
		// The notification table is rebuilt wholesale instead of altered column by column.
		NotificationTable.recreate(database);
	}

	/**
	 * v26 changes
	 */
	private void migrateToV26(SQLiteDatabase database) {
		PostJobTable.addCanceledAndRenameStates(database);
	}

    /**
     * v27 changes
     */
    private void migrateToV27(SQLiteDatabase database) {
        PostJobTable.addCanceledColumn(database);
    }

    /**
     * v28 changes
     */
    private void migrateToV28(SQLiteDatabase database) {
        PostJobTable.renameStates(database);
    }

    /**
     * v29 changes
     */
    private void migrateToV29(SQLiteDatabase database) {
        UserTable.migrateAddFrontcodeUrl(database);
    }

    /**
     * v30 changes
     */
    private void migrateToV30(SQLiteDatabase database) {
        GroupsTable.migrateAddFrontcodeUrl(database);
    }

    /**
     * v31 changes
     */
    private void migrateToV31(SQLiteDatabase database) {
        PostTable.addActionUrl(database);
    }

    private void dropAllTables(SQLiteDatabase db) {
		List<String> tables = new ArrayList<String>();

		Cursor cursor;

		// Lists every user table. Indexes need no separate drop, because SQLite removes them with
		// their table.
		cursor = db.rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop body
		// never runs.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Column 1 of sqlite_master is the object name.
			String tableName = cursor.getString(1);
			// These tables are kept internally by Android and SQLite, so they are left alone.
			if (!tableName.equals("android_metadata") && !tableName.equals("sqlite_sequence"))
				tables.add(tableName);
			cursor.moveToNext();
		}
		cursor.close();

		// Names are gathered first and dropped only after the cursor is closed, so the schema
		// never changes under an open query.
		for (String tableName : tables)
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}

	private void createAllTables(SQLiteDatabase db) {
		// Tables are created before any index, because each index statement needs its table to
		// exist.
		db.execSQL(FeedPostTable.createTable());
		db.execSQL(PostTable.getCreateStatement());
		db.execSQL(TagTable.createTable());
		db.execSQL(MentionTable.createTable());
		db.execSQL(ExtraMentionTable.createTable());
		db.execSQL(ReactionTable.getCreateStatement());
		db.execSQL(UserTable.createTable());
		db.execSQL(PostReasonTable.getCreateStatement());
		db.execSQL(NotificationTable.getCreateStatement());
		db.execSQL(PostJobTable.getCreateStatement());
		db.execSQL(GroupsTable.createTable());
		db.execSQL(UserGroupTable.createTable());
		db.execSQL(ExtraPostJobTable.createTable());
		db.execSQL(VideoSettingsTable.getCreateStatement());

		// Indexes come last. Any new table that needs an index needs its statement added both here
		// and in the migration that creates it.
		db.execSQL(FeedPostTable.createFeedIndex());
		db.execSQL(FeedPostTable.createPostIndex());
		db.execSQL(TagTable.createIndex());
		db.execSQL(MentionTable.createIndex());
		db.execSQL(ExtraMentionTable.createIndex());
		db.execSQL(ReactionTable.getIndexStatement());
		db.execSQL(UserGroupTable.createIndex());
		db.execSQL(GroupsTable.createStatusIndex());
		db.execSQL(PostTable.getIndexStatement());
	}
}
