/*
 * Tests the user table and the video settings table by writing rows and reading them back under
 * Robolectric. Each test gets its own open helper, StorIO instance and UserStore from setUp, and
 * tearDown closes the helper afterwards. Writes go through UserStore or StorIO puts. Checks read
 * back either through UserStore.isFollowing or through a direct StorIO object query, so they cover
 * the row as it is mapped back into an entity.
 */
package com.lormetia.frontback.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.lormetia.frontback.API.UsersResponse2;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.VideoSettings;
import com.lormetia.frontback.common.database.resolvers.CompactUserFollowingPutResolver;
import com.lormetia.frontback.common.database.schema.UserTable;
import com.lormetia.frontback.common.inject.providers.DatabaseModule;
import com.pushtorefresh.storio.sqlite.StorIOSQLite;
import com.pushtorefresh.storio.sqlite.queries.Query;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Round trips through the app's own database: DatabaseOpenHelper creates the schema, the
 * DatabaseModule registers the type mappings, and UserStore writes and reads the user table. The
 * video settings mapping is exercised through the same StorIO instance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserStoreTest {

    /**
     * Kept as a field only so that tearDown can close the same helper that setUp opened.
     */
    private DatabaseOpenHelper openHelper;
    private StorIOSQLite storIO;
    private UserStore store;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        openHelper = new DatabaseOpenHelper(context);
        // StorIO comes from the module's provider rather than a bare builder, which gives the
        // CompactUser and VideoSettings object queries below their mappings.
        storIO = new DatabaseModule().provideStorIOSQLite(openHelper, context);
        store = new UserStore(storIO);
    }

    @After
    public void tearDown() {
        // Closing the helper after each test means no open connection carries over, because the
        // next setUp opens a new one.
        openHelper.close();
    }

    /**
     * Builds a minimal user that sets only the id, the username and a name derived from it; for
     * example, user(7L, "ann") has the name "ANN" and every other field at its default.
     */
    private static CompactUser user(long id, String username) {
        CompactUser user = new CompactUser();
        user.setId(id);
        user.setUsername(username);
        user.setName(username.toUpperCase());
        return user;
    }

    @Test
    public void storedUserIsReadBackByItsId() {
        store.putUser(user(7L, "ann"));

        // The row is read through StorIO with UserTable.selectById instead of through UserStore,
        // so the test checks what was actually stored under id 7.
        CompactUser read = storIO.get().object(CompactUser.class)
                .withQuery(UserTable.selectById(7L)).prepare().executeAsBlocking();

        assertNotNull(read);
        assertEquals("ann", read.getUsername());
        // Id 8 was never written, so the object query is expected to return null rather than an
        // empty user.
        assertNull(storIO.get().object(CompactUser.class)
                .withQuery(UserTable.selectById(8L)).prepare().executeAsBlocking());
    }

    @Test
    public void followUsersOnlyMarksUsersThatAreStored() {
        store.putUser(user(7L, "ann"));
        assertFalse(store.isFollowing(7L));

        // Only id 7 has a row at this point; id 8 is passed to show that an unknown id is
        // tolerated and does not create a row.
        store.followUsers(new long[]{7L, 8L});

        assertTrue(store.isFollowing(7L));
        // No row exists for 8, so the update changes nothing and the answer stays false.
        assertFalse(store.isFollowing(8L));
    }

    @Test
    public void followingResolverUpdatesOnlyTheFollowColumns() {
        store.putUser(user(7L, "ann"));

        // The change carries only the id, the follow flag and a followers count, and its username
        // stays null, so a full put would blank the stored "ann".
        CompactUser change = new CompactUser();
        change.setId(7L);
        change.setIs_following(true);
        change.setFollowers_count(3);
        // The put goes through the following resolver, and the assertions below check that it
        // leaves the other stored columns alone.
        store.putUserWithResolver(change, new CompactUserFollowingPutResolver());

        CompactUser read = storIO.get().object(CompactUser.class)
                .withQuery(UserTable.selectById(7L)).prepare().executeAsBlocking();
        assertTrue(read.is_following());
        assertEquals(Integer.valueOf(3), read.getFollowers_count());
        // The username was not part of the change and is kept.
        assertEquals("ann", read.getUsername());
    }

    @Test
    public void savedFollowingsUnmarkUsersMissingFromTheList() {
        store.putUser(user(7L, "ann"));
        store.putUser(user(8L, "bob"));
        // Id 7 starts out followed, so the saved list has to clear it and not only add id 8.
        store.followUsers(new long[]{7L});

        // The followings list as the API returns it: only 8 is followed now.
        UsersResponse2 followings = new Gson().fromJson(
                "{\"users\":[8],\"meta\":{\"state\":2,\"changed\":true}}", UsersResponse2.class);
        // The saved response names only id 8, so id 7 must end up unfollowed and id 8 followed.
        store.saveFollowings(followings);

        assertFalse(store.isFollowing(7L));
        assertTrue(store.isFollowing(8L));
    }

    /**
     * Every field except the post id is fixed, so two objects built here differ only in their post
     * id.
     */
    private static VideoSettings videoSettings(long postId) {
        VideoSettings settings = new VideoSettings();
        settings.setPost_id(postId);
        // Group id 0 matches the second where argument that readVideoSettings binds.
        settings.setPost_group_id(0L);
        settings.setPreferred_sound_position(VideoSettings.Position.TOP);
        settings.setTop_sound_enabled(true);
        return settings;
    }

    private VideoSettings readVideoSettings(long postId) {
        // Uses raw table and column names, and a row matches only when both its post id and its
        // group id equal the arguments.
        return storIO.get().object(VideoSettings.class)
                .withQuery(Query.builder().table("video_settings")
                        .where("video_settings_post_id = ? AND video_settings_post_group_id = ?")
                        .whereArgs(postId, 0L).build())
                .prepare().executeAsBlocking();
    }

    @Test
    public void deletingOnePostsVideoSettingsKeepsAnotherPostsEqualSettings() {
        storIO.put().object(videoSettings(1L)).prepare().executeAsBlocking();
        storIO.put().object(videoSettings(2L)).prepare().executeAsBlocking();

        // Deleting is done with a freshly built object that equals the one stored for post 1 and
        // is field-for-field the same as post 2's apart from the post id.
        storIO.delete().object(videoSettings(1L)).prepare().executeAsBlocking();

        assertNull(readVideoSettings(1L));
        // Post 2's row surviving shows that the delete singled out post 1 and did not remove the
        // other row.
        assertNotNull(readVideoSettings(2L));
    }
}
