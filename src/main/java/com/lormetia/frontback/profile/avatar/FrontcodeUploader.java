/*
 * Specializes AvatarPresenter for the user's frontcode image instead of the avatar. uploadFile
 * sends a user update that carries only the new frontcode URL. It maps the response to its user
 * with UserExtractor and, on each result, downloads that URL into the local file through
 * FrontcodeSaveAction and saveFrontcode. The other overrides supply the front camera choice, the
 * cropped file name, the template API URL and how a user's frontcode is shown.
 */
package com.lormetia.frontback.profile.avatar;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.CurrentUserResponse;
import com.lormetia.frontback.API.interactions.UserManager;
import com.lormetia.frontback.common.activities.avatar.AvatarPresenter;
import com.lormetia.frontback.common.fragments.AvatarFragment;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.services.postjob.S3Uploader;

import java.io.File;
import java.util.Locale;

import rx.Observable;

/**
 * Uploads the user's frontcode image.
 */
public class FrontcodeUploader extends AvatarPresenter<CurrentUser> {
    private final UserManager userApi;
    private final AvatarFragment fragment;

    public FrontcodeUploader(AvatarFragment fragment, CurrentUserManager sessionManager,
        S3Uploader uploadService, ImageStore imageStore,
        UserManager userApi) {
        super(fragment, sessionManager, uploadService, imageStore);

        this.fragment = fragment;
        this.userApi = userApi;
    }

    @Override protected boolean isFrontCamera() {
        return true;
    }

    @Override protected void displayAvatar(CurrentUser user) {
        fragment.setThumbnail(user.getFrontcode_url(), null);
    }

    @Override protected Observable<CurrentUser> uploadFile(File file, String url) {
        // A fresh CurrentUser is sent with only frontcode_url set, so the update carries just that
        // field's value.
        CurrentUser user = new CurrentUser();
        user.setFrontcode_url(url);

        return userApi.updateUser(new CurrentUserResponse(user))
            .map(UserExtractor.getInstance())
            .doOnNext(FrontcodeSaveAction.create(this, file));
    }

    void saveFrontcode(File file, CurrentUser user) {
        // downloadToFile is inherited from AvatarPresenter; it stores the URL the server returned,
        // not the one that was sent.
        downloadToFile(file, user.getFrontcode_url());
    }

    @Override protected String getAvatarFileName() {
        return "cropped_user_frontcode.png";
    }

    @Override protected String getApiUrl(String version, String token) {
        // Version and path are joined with no separator, so version must end with "/". For
        // example, "v1/" and token "t" give "v1/me/frontcode_template?auth_token=t".
        return String.format(Locale.ENGLISH, "%sme/frontcode_template?auth_token=%s", version,
            token);
    }
}
