/*
 * Supplies network-facing objects: a Retrofit-backed FrontbackFriendsService, a UserRepository and
 * a UserLists. The friends service is built from a base URL read from string resources, and
 * UserRepository then takes it as one of its inputs. Both UserRepository and UserLists also need
 * the main FrontbackService. Each call creates new objects and the class holds no state.
 */
package com.lormetia.frontback.common.inject.providers;

import android.content.Context;

import com.lormetia.frontback.API.interactions.UserLists;
import com.lormetia.frontback.API.interactions.UserRepository;
import com.lormetia.frontback.API.services.FrontbackFriendsService;
import com.lormetia.frontback.API.services.FrontbackService;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.dao.UserStore;
import com.lormetia.frontback.common.utils.CurrentUserManager;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public class ServiceModule2 {
    public FrontbackFriendsService provideFriendsService(
            Context context,
            OkHttpClient client,
            Converter.Factory jsonConverter) {
        // The base URL comes from the frontback_friends_api string resource.
        // NetworkModule2.createRetrofit gets that URL together with the client and the converter,
        // and Retrofit's create then produces an implementation of the FrontbackFriendsService
        // interface.
        return NetworkModule2.createRetrofit(
                context.getString(R.string.frontback_friends_api), client, jsonConverter)
                .create(FrontbackFriendsService.class);
    }

    public UserRepository provideFriendsManager(Context context,
                                                FrontbackService frontbackService,
                                                FrontbackFriendsService frontbackFriendsService,
                                                UserStore userStore,
                                                CurrentUserManager currentUserManager) {
        // The constructor takes the friends service before the main service, the reverse of this
        // method's parameter order. The two have different types, so swapping them would not
        // compile.
        return new UserRepository(context, frontbackFriendsService, frontbackService, userStore, currentUserManager);
    }

    public UserLists provideBlockManager(
            FrontbackService frontbackService
    ) {
        // UserLists is given only the main service. None of the other dependencies this module
        // receives are passed to it.
        return new UserLists(frontbackService);
    }
}
