/*
 * Adapts AvatarPresenter to a group's frontcode image: it uses the back camera, names the cropped
 * file and API URL after the group id, and shows the result through the AvatarFragment. Uploading
 * sends the server a group update that carries the new storage path. It then unwraps the returned
 * Group with GroupExtractor and has GroupSaveAction download the stored frontcode into the local
 * file. downloadFrontcode exists so that this separate action class can reach the inherited
 * downloadToFile.
 */
package com.lormetia.frontback.groups.presenters;

import com.lormetia.frontback.common.activities.avatar.AvatarPresenter;
import com.lormetia.frontback.common.database.entities.Group;
import com.lormetia.frontback.common.fragments.AvatarFragment;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.ImageStore;
import com.lormetia.frontback.groups.api.callbacks.GroupRepository;
import com.lormetia.frontback.groups.api.models.GroupWrapper;
import com.lormetia.frontback.services.postjob.S3Uploader;

import java.io.File;
import java.util.Locale;

import rx.Observable;

/**
 * Used to upload a group frontcode within an AvatarFragment.
 */
public class GroupFrontcodeUploader extends AvatarPresenter<Group> {

    private final AvatarFragment avatarFragment;
    private final GroupRepository api;
    private final long groupId;


    public GroupFrontcodeUploader(AvatarFragment c, CurrentUserManager s, S3Uploader u, ImageStore i, GroupRepository api,
                                  long groupId) {
        super(c, s, u, i);
        this.avatarFragment = c;
        this.api = api;
        this.groupId = groupId;
    }

    @Override
    protected boolean isFrontCamera() {
        return false;
    }

    @Override
    protected void displayAvatar(Group group) {
        avatarFragment.setThumbnail(group.getFrontcode_url(), null);
    }

    @Override
    protected Observable<Group> uploadFile(final File file, String awsPath) {
        //call our server here and after that once its received trigger the file download,
        GroupWrapper.GroupPayload groupPayload = new GroupWrapper.GroupPayload();
        // Only the id and frontcode_url are set on the payload, so the update carries just the new
        // image path for this group.
        groupPayload.setId(groupId);
        groupPayload.setFrontcode_url(awsPath);

        return api.updateGroup(new GroupWrapper(groupPayload))
                .map(GroupExtractor.getInstance())
                .doOnNext(GroupSaveAction.create(this, file));
    }

    // Lets GroupSaveAction reach the inherited download method
    static void downloadFrontcode(GroupFrontcodeUploader uploader, File file, Group group) {
        uploader.downloadToFile(file, group.getFrontcode_url());
    }

    @Override
    protected String getAvatarFileName() {
        // Example: groupId 42 gives cropped_group_42_frontcode.png; Locale.ENGLISH keeps the
        // digits ASCII whatever the device locale.
        return String.format(Locale.ENGLISH, "cropped_group_%d_frontcode.png", groupId);
    }

    @Override
    protected String getApiUrl(String baseUrl, String authToken) {
        // baseUrl and authToken are inserted exactly as given, and groupId fills the path segment.
        return String.format(Locale.ENGLISH, "%s/groups/%d/frontcode_template?auth_token=%s", baseUrl,
                groupId, authToken);
    }
}
