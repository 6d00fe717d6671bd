/*
 * Singleton flatMap function that collects the url of each blog in the user info response into a
 * new list, keeping list order, and emits the list as one item. A user with no blogs yields an
 * empty list, while a null user or blog list throws a NullPointerException that Rx reports as an
 * error.
 */
package com.lormetia.frontback.API.interactions;

import com.lormetia.frontback.API.tumblr.TumblrBlogList;
import com.lormetia.frontback.API.tumblr.TumblrUserInfoResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

final class SocialAccountsFunc implements Func1 {
    private static final SocialAccountsFunc instance = new SocialAccountsFunc();

    private SocialAccountsFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o) {
        TumblrUserInfoResponse response = (TumblrUserInfoResponse) o;
        TumblrBlogList blogList = response.user.blogList;
        List<String> newBlogs = new ArrayList<>();

        for (int i = 0; i < blogList.blogs.size(); i++) {
            String url = blogList.blogs.get(i).url;
            newBlogs.add(url);
        }

        return Observable.just(newBlogs);
    }
}
