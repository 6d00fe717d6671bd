/*
 * Holds the construction logic for the groups feature: a MembershipDao over StorIOSQLite, the
 * Retrofit group service, the GroupRepository that combines eleven collaborators, and the groups
 * SharedPreferences. The matching Factory classes call these methods from their get(). The group
 * service and the DAO built here can feed provideGroupsRepository as its groupService and
 * membershipDao arguments.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.analytics.Analytics;
import com.lormetia.frontback.common.database.dao.GroupDao;
import com.lormetia.frontback.common.database.dao.MembershipDao;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.groups.api.FrontbackGroupService;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.services.postjob.S3Uploader;
import com.lormetia.frontback.settings.account.PreferencesCleaner;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public class GroupsModule {
    /**
     * Returns a new MembershipDao on each call; the module keeps no state.
     */
    public MembershipDao provideDatabaseHelper(com.pushtorefresh.storio.sqlite.StorIOSQLite helper) {
        return new MembershipDao(helper);
    }

    public FrontbackGroupService provideGroupService(Context context,
                                                OkHttpClient httpClient,
                                                Converter.Factory converterFactory) {
        // The base URL comes from a string resource, so it can vary by resource set without code
        // changes.
        String query_url = context.getString(R.string.frontback_api);

        // Retrofit.create yields a proxy that implements the endpoints declared on
        // FrontbackGroupService.
        return NetworkModule2.createRetrofit(query_url, httpClient, converterFactory).create(FrontbackGroupService.class);
    }

    public GroupRepository provideGroupsRepository(Context context,
                                                  FrontbackGroupService groupService,
                                                  FrontbackService frontbackService,
                                                  com.pushtorefresh.storio.sqlite.StorIOSQLite storIOSQLite,
                                                  GroupDao groupDao,
                                                  UserStore userStore,
                                                  MembershipDao membershipDao,
                                                  SharedPreferences sharedPrefs,
                                                  S3Uploader s3Uploader,
                                                  Analytics analytics,
                                                  CurrentUserManager currentUserManager) {
        // Passes the arguments through in the order they were received; the module adds nothing of
        // its own.
        return new GroupRepository(context,
                groupService,
                frontbackService,
                storIOSQLite,
                groupDao,
                userStore,
                membershipDao,
                sharedPrefs,
                s3Uploader,
                analytics,
                currentUserManager);
    }

    public SharedPreferences providePreferences(PreferencesCleaner settings) {
        // Always asks PreferencesCleaner for the set named by the constant key "GROUPS", so
        // repeated calls request the same set.
        return settings.getPreferences("GROUPS");
    }
}
