/*
 * Holds what the user chose for one capture before it is posted: caption, mentions, place, share
 * targets, audience, image URIs, and video clips with their filters and adjustments. Setters
 * return this so calls can be chained, and CaptureMetadata reads the package-private fields
 * directly when it builds a PostJob. Clips are kept either as one full list or as separate top and
 * bottom lists, and the video setters delete cached clip files they replace. The object travels
 * through a Parcel, with writeToParcel and the private parcel constructor walking the fields in
 * the same fixed order.
 */
package com.lormetia.frontback.capture.detect;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.target.CaptureSelection;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.lormetia.frontback.common.utils.FileUtils;
import com.lormetia.frontback.common.utils.image.ShareSettings;
import com.lormetia.frontback.social.model.Venue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class CaptureAnalytics implements Parcelable {
    /**
     * Android rebuilds instances through this creator, which goes to the private parcel
     * constructor, so that constructor's read order is the one that must match writeToParcel.
     */
    public static final Parcelable.Creator<CaptureAnalytics> CREATOR = new Parcelable.Creator<CaptureAnalytics>() {
        @Override
        public CaptureAnalytics createFromParcel(Parcel parcel) {
            return new CaptureAnalytics(parcel);
        }

        @Override
        public CaptureAnalytics[] newArray(int size) {
            return new CaptureAnalytics[size];
        }
    };
    /**
     * Fields without private are read directly by CaptureMetadata.createPostJob and its pipeline
     * steps, so renaming or retyping them changes that class too.
     */
    Address address;
    private boolean bottomHasSound;
    List<String> bottomVideoPaths;
    Uri imageUri;
    boolean instagram;
    String instagramShareUrl;
    boolean nsfw;
    Uri overlayUri;
    Uri pickedUri;
    String preferredSoundPosition;
    boolean saveLocally;
    boolean shareInPublicFeed;
    ToolboxAdjustments topAdjustments;
    ToolboxAdjustments bottomAdjustments;
    boolean tumblr;
    String tumblrBlogName;
    private boolean topHasSound;
    List<String> topVideoPaths;
    boolean twitter;
    Venue venue;
    /**
     * The unsplit clip list; the video setters clear it when a top or bottom list is set, and
     * setFullVideos clears both halves when it is set.
     */
    List<String> videoPaths;
    boolean facebook;
    private ArrayList<String> userMentions;
    List<FilterType> bottomFilters;
    String hiddenUserMention;
    Location location;
    List<FilterType> topFilters;
    CaptureSelection selection;
    String caption;
    /**
     * Set to a random UUID by the ShareSettings constructor; submitPost sends its string form with
     * the queued job, so it must be non-null before submit.
     */
    UUID id;

    public CaptureAnalytics setId(UUID id) {
        this.id = id;
        return this;
    }

    public UUID getId() {
        return this.id;
    }

    public CaptureAnalytics setCaption(String caption) {
        this.caption = caption;
        return this;
    }

    public String getCaption() {
        return this.caption;
    }

    /**
     * Stores the visible mention list and the hidden mention together; of the two, only the hidden
     * mention is copied onto the PostJob by createPostJob.
     */
    public CaptureAnalytics setUserMentions(ArrayList<String> userMentions, String hiddenUserMention) {
        this.userMentions = userMentions;
        this.hiddenUserMention = hiddenUserMention;
        return this;
    }

    public ArrayList<String> getUserMentions() {
        return this.userMentions;
    }

    public CaptureAnalytics setLocation(Location location) {
        this.location = location;
        return this;
    }

    public CaptureAnalytics setAddress(Address address) {
        this.address = address;
        return this;
    }

    public Location getLocation() {
        return this.location;
    }

    public Address getAddress() {
        return this.address;
    }

    public CaptureAnalytics setVenue(Venue venue) {
        this.venue = venue;
        return this;
    }

    public CaptureAnalytics setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public CaptureAnalytics setOverlayUri(Uri overlayUri) {
        this.overlayUri = overlayUri;
        return this;
    }

    public CaptureAnalytics setFacebook(boolean facebook) {
        this.facebook = facebook;
        return this;
    }

    public CaptureAnalytics setTwitter(boolean twitter) {
        this.twitter = twitter;
        return this;
    }

    public CaptureAnalytics setInstagram(boolean instagram) {
        this.instagram = instagram;
        return this;
    }

    public CaptureAnalytics setTumblr(boolean tumblr) {
        this.tumblr = tumblr;
        return this;
    }

    public CaptureAnalytics setTumblrBlogName(String tumblrBlogName) {
        this.tumblrBlogName = tumblrBlogName;
        return this;
    }

    public CaptureAnalytics setInstagramShareUrl(String instagramShareUrl) {
        this.instagramShareUrl = instagramShareUrl;
        return this;
    }

    public CaptureAnalytics setNsfw(boolean nsfw) {
        this.nsfw = nsfw;
        return this;
    }

    public CaptureAnalytics setSaveLocally(boolean saveLocally) {
        this.saveLocally = saveLocally;
        return this;
    }

    public CaptureAnalytics setShareInPublicFeed(boolean shareInPublicFeed) {
        this.shareInPublicFeed = shareInPublicFeed;
        return this;
    }

    /**
     * Switches to one full clip list: cached files of the previous full, top and bottom lists are
     * deleted first, then the new paths take the top filter and adjustment slots and every bottom
     * field plus topVideoPaths is cleared. Because deletion runs before assignment, the new list
     * must not reuse a cached path being replaced. Example: after setTopVideos(a) and
     * setBottomVideos(b), setFullVideos(c) deletes cached a and b and keeps only c.
     */
    public CaptureAnalytics setFullVideos(Context context, List<String> videoPaths, List<FilterType> filters, ToolboxAdjustments adjustments) {
        deleteCachedFiles(context, this.videoPaths);
        deleteCachedFiles(context, this.topVideoPaths);
        deleteCachedFiles(context, this.bottomVideoPaths);
        this.videoPaths = videoPaths;
        this.topFilters = filters;
        this.topAdjustments = adjustments;
        this.topVideoPaths = null;
        this.bottomVideoPaths = null;
        this.bottomFilters = null;
        this.bottomAdjustments = null;
        return this;
    }

    /**
     * Replaces only the top half: cached files of the full list and the previous top list are
     * deleted and the full list is cleared, while the bottom paths, filters and adjustments stay
     * as they are.
     */
    public CaptureAnalytics setTopVideos(Context context, List<String> topVideoPaths, List<FilterType> topFilters, ToolboxAdjustments topAdjustments) {
        deleteCachedFiles(context, this.videoPaths);
        deleteCachedFiles(context, this.topVideoPaths);
        this.topVideoPaths = topVideoPaths;
        this.topFilters = topFilters;
        this.topAdjustments = topAdjustments;
        this.videoPaths = null;
        return this;
    }

    /**
     * Updates the top filters and adjustments without touching any clip path or deleting any file.
     */
    public void setTopConfiguration(List<FilterType> topFilters, ToolboxAdjustments topAdjustments) {
        this.topFilters = topFilters;
        this.topAdjustments = topAdjustments;
    }

    /**
     * Bottom counterpart of setTopVideos: it deletes cached files of the full and previous bottom
     * lists, clears the full list and leaves the top half untouched.
     */
    public CaptureAnalytics setBottomVideos(Context context, List<String> bottomVideoPaths, List<FilterType> bottomFilters, ToolboxAdjustments bottomAdjustments) {
        deleteCachedFiles(context, this.videoPaths);
        deleteCachedFiles(context, this.bottomVideoPaths);
        this.bottomVideoPaths = bottomVideoPaths;
        this.bottomFilters = bottomFilters;
        this.bottomAdjustments = bottomAdjustments;
        this.videoPaths = null;
        return this;
    }

    /**
     * Like setTopConfiguration for the bottom half: no paths change and no files are deleted.
     */
    public void setBottomConfiguration(List<FilterType> bottomFilters, ToolboxAdjustments bottomAdjustments) {
        this.bottomFilters = bottomFilters;
        this.bottomAdjustments = bottomAdjustments;
    }

    public boolean isNsfw() {
        return this.nsfw;
    }

    public boolean isFacebook() {
        return this.facebook;
    }

    public boolean isTwitter() {
        return this.twitter;
    }

    public boolean isTumblr() {
        return this.tumblr;
    }

    public boolean isInstagram() {
        return this.instagram;
    }

    public String getInstagramShareUrl() {
        return this.instagramShareUrl;
    }

    public void setSelection(CaptureSelection selection) {
        this.selection = selection;
    }

    public CaptureSelection getSelection() {
        return this.selection;
    }

    public void setTopHasSound(boolean topHasSound) {
        this.topHasSound = topHasSound;
    }

    public boolean isTopHasSound() {
        return this.topHasSound;
    }

    public void setBottomHasSound(boolean bottomHasSound) {
        this.bottomHasSound = bottomHasSound;
    }

    public boolean isBottomHasSound() {
        return this.bottomHasSound;
    }

    public void setPreferredSoundPosition(String preferredSoundPosition) {
        this.preferredSoundPosition = preferredSoundPosition;
    }

    public Venue getVenue() {
        return this.venue;
    }

    public boolean hasImageUri() {
        return this.imageUri != null;
    }

    public Uri getImageUri() {
        return this.imageUri;
    }

    public Uri getOverlayUri() {
        return this.overlayUri;
    }

    /** The image picked from the gallery, exclusive with the captured image (imageUri). */
    public Uri getPickedUri() {
        return this.pickedUri;
    }

    public CaptureAnalytics setPickedUri(Uri pickedUri) {
        this.pickedUri = pickedUri;
        return this;
    }

    /** The audience of the post; the same as the selection. */
    public CaptureSelection getTarget() {
        return this.selection;
    }

    public void setTarget(CaptureSelection target) {
        this.selection = target;
    }

    public boolean isSaveLocally() {
        return this.saveLocally;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeSerializable(this.id);
        parcel.writeString(this.caption);
        parcel.writeStringList(this.userMentions);
        parcel.writeString(this.hiddenUserMention);
        parcel.writeParcelable(this.location, flags);
        parcel.writeParcelable(this.address, flags);
        parcel.writeParcelable(this.venue, flags);
        parcel.writeByte(this.facebook ? (byte) 1 : 0);
        parcel.writeByte(this.twitter ? (byte) 1 : 0);
        parcel.writeByte(this.tumblr ? (byte) 1 : 0);
        parcel.writeByte(this.instagram ? (byte) 1 : 0);
        parcel.writeString(this.tumblrBlogName);
        parcel.writeString(this.instagramShareUrl);
        parcel.writeByte(this.nsfw ? (byte) 1 : 0);
        parcel.writeParcelable(this.selection, flags);
        parcel.writeParcelable(this.imageUri, flags);
        parcel.writeParcelable(this.overlayUri, flags);
        parcel.writeByte(this.saveLocally ? (byte) 1 : 0);
        parcel.writeByte(this.shareInPublicFeed ? (byte) 1 : 0);
        parcel.writeStringList(this.videoPaths);
        parcel.writeStringList(this.topVideoPaths);
        // A null filter list is written as an empty name array rather than failing inside toNames.
        String[] topNames = FilterType.toNames(this.topFilters == null ? Collections.emptyList() : this.topFilters);
        // The length goes first because the reader must allocate an array of exactly this size
        // before readStringArray can fill it.
        parcel.writeInt(topNames.length);
        parcel.writeStringArray(topNames);
        parcel.writeParcelable(this.topAdjustments, flags);
        parcel.writeStringList(this.bottomVideoPaths);
        String[] bottomNames = FilterType.toNames(this.bottomFilters == null ? Collections.emptyList() : this.bottomFilters);
        parcel.writeInt(bottomNames.length);
        parcel.writeStringArray(bottomNames);
        parcel.writeParcelable(this.bottomAdjustments, flags);
        parcel.writeInt(this.topHasSound ? 1 : 0);
        parcel.writeInt(this.bottomHasSound ? 1 : 0);
        parcel.writeString(this.preferredSoundPosition);
        parcel.writeParcelable(this.pickedUri, flags);
    }

    /**
     * Seeds the share flags from the saved share settings and assigns a fresh random id; every
     * other field, including nsfw and the caption, starts at its Java default of false or null.
     */
    public CaptureAnalytics(ShareSettings shareSettings) {
        this.facebook = shareSettings.getFacebookShare();
        this.twitter = shareSettings.getTwitterShare();
        this.tumblr = shareSettings.getTumblrShare();
        this.tumblrBlogName = shareSettings.getTumblrBlogName();
        this.instagram = shareSettings.getInstagramShare();
        this.shareInPublicFeed = shareSettings.getPublicShare();
        this.saveLocally = shareSettings.getSaveLocally();
        setId(UUID.randomUUID());
    }

    /**
     * Reads back in writeToParcel's order. The three path lists are created empty and then filled,
     * so a list written as null comes back as an empty list rather than null, whereas
     * userMentions, read with createStringArrayList, can come back null.
     */
    private CaptureAnalytics(Parcel parcel) {
        this.id = (UUID) parcel.readSerializable();
        this.caption = parcel.readString();
        this.userMentions = parcel.createStringArrayList();
        this.hiddenUserMention = parcel.readString();
        this.location = (Location) parcel.readParcelable(Location.class.getClassLoader());
        this.address = (Address) parcel.readParcelable(Address.class.getClassLoader());
        this.venue = (Venue) parcel.readParcelable(Venue.class.getClassLoader());
        this.facebook = parcel.readByte() != 0;
        this.twitter = parcel.readByte() != 0;
        this.tumblr = parcel.readByte() != 0;
        this.instagram = parcel.readByte() != 0;
        this.tumblrBlogName = parcel.readString();
        this.instagramShareUrl = parcel.readString();
        this.nsfw = parcel.readByte() != 0;
        this.selection = (CaptureSelection) parcel.readParcelable(CaptureSelection.class.getClassLoader());
        this.imageUri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        this.overlayUri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
        this.saveLocally = parcel.readByte() != 0;
        this.shareInPublicFeed = parcel.readByte() != 0;
        this.videoPaths = new ArrayList();
        parcel.readStringList(this.videoPaths);
        this.topVideoPaths = new ArrayList();
        parcel.readStringList(this.topVideoPaths);
        String[] topNames = new String[parcel.readInt()];
        parcel.readStringArray(topNames);
        this.topFilters = FilterType.fromNames(topNames);
        this.topAdjustments = (ToolboxAdjustments) parcel.readParcelable(ToolboxAdjustments.class.getClassLoader());
        this.bottomVideoPaths = new ArrayList();
        parcel.readStringList(this.bottomVideoPaths);
        String[] bottomNames = new String[parcel.readInt()];
        parcel.readStringArray(bottomNames);
        this.bottomFilters = FilterType.fromNames(bottomNames);
        this.bottomAdjustments = (ToolboxAdjustments) parcel.readParcelable(ToolboxAdjustments.class.getClassLoader());
        // A sound flag counts as true only for the exact value 1 that writeToParcel writes for
        // true.
        this.topHasSound = parcel.readInt() == 1;
        this.bottomHasSound = parcel.readInt() == 1;
        this.preferredSoundPosition = parcel.readString();
        this.pickedUri = (Uri) parcel.readParcelable(Uri.class.getClassLoader());
    }

    /**
     * Deletes only listed files whose parent directory equals the external cache directory or its
     * fallback, leaving files anywhere else alone. The match uses File.equals, so it compares
     * paths: with a cache dir of /cache, /cache/a.mp4 is deleted but /cache/sub/a.mp4 is not. A
     * null list does nothing.
     */
    private void deleteCachedFiles(Context context, List<String> paths) {
        if (paths != null) {
            int i = 0;
            File externalCacheDirOrFallback = FileUtils.getExternalCacheDirOrFallback(context);
            while (true) {
                if (i < paths.size()) {
                    File parentFile = new File(paths.get(i)).getParentFile();
                    if (parentFile != null && parentFile.equals(externalCacheDirOrFallback)) {
                        FileUtils.deleteFileAtPath(paths.get(i));
                    }
                    i++;
                } else {
                    return;
                }
            }
        }
    }
}
