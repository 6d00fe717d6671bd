/*
 * Holds one queued post upload as a row of the post_job table: its progress through a string state
 * machine, a retry counter, the video file paths with their filter and adjustment settings, and
 * the social sharing choices. The StorIO resolvers in this package read and write the
 * package-private fields directly, one column per field. The attached Post, the extra jobs and the
 * save-locally flag are not among those columns. List values are kept as single strings: paths and
 * filter names are joined with DELIMITOR, adjustments are Gson JSON, and the matching getters
 * split or parse them back. getPostParam and getVideoSettings turn the stored fields into the
 * objects sent when the post is created.
 */
package com.lormetia.frontback.common.database.entities;

import android.text.TextUtils;

import com.amazonaws.util.StringUtils;
import com.lormetia.frontback.API.PostDraft;
import com.lormetia.frontback.model.SocialShareParam;
import com.lormetia.frontback.capture.filter.FilterType;
import com.lormetia.frontback.capture.toolbox.ToolboxAdjustments;
import com.google.gson.Gson;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PostJob {
	/**
	 * Separator for the joined path and filter-name strings; a path or filter name containing a
	 * comma would not split back into the same list.
	 */
	private static final String DELIMITOR = ",";

	String amazonId;
	String bottomAdjustments;
	String bottomFilters;
	boolean bottomHasSound;
	String bottom_video_path;
	boolean bottom_video_treated;
	boolean canceled;
	boolean createdAsAnonymous;
	String errorMessage;
	boolean facebook;
	String hiddenUserMention;
	long id;
	long post_id;
	long post_group_id;
	String filePath;
	String preferredSoundPosition;
	boolean shareInPublicFeed;
	String topAdjustments;
	String topFilters;
	boolean topHasSound;
	String top_video_path;
	boolean top_video_treated;
	String tumblr;
	boolean twitter;
	String video_path;
	boolean video_treated;
	long createdAt;
	int progress;
	String state;
	/**
	 * Tries left. It starts at 10 in the no-argument constructor and in resetNumberOfTry, and
	 * decreaseNumberOfTry lowers it with no floor.
	 */
	long numberOfTry;
	private boolean saveLocally;
	Post post;
	private Set<ExtraPostJob> extraPostJobs;

	/**
	 * Sets only the file path, so createdAt, progress and numberOfTry stay 0 and state stays null,
	 * unlike in the no-argument constructor.
	 */
	public PostJob(String filePath){
		this.filePath = filePath;
	}

	/**
	 * Starting values for a new job: created now, no progress, first state INITIALIZATION_PENDING
	 * and 10 tries. The get resolver also starts from this constructor and then overwrites every
	 * stored column.
	 */
	public PostJob(){
		this.createdAt = System.currentTimeMillis();
		this.progress = 0;
		this.state = "INITIALIZATION_PENDING";
		this.numberOfTry = 10;
	}

    public String getVideo_path() {
        return video_path;
    }

    /**
     * Joins the list into one stored string, e.g. ["a.mp4", "b.mp4"] becomes "a.mp4,b.mp4"; a null
     * list clears the path. Either way the treated flag is reset to false through setVideo_path.
     */
    public void setVideoPaths(List<String> paths){
        if(paths != null) {
            setVideo_path(StringUtils.join(DELIMITOR, paths.toArray(new String[paths.size()])));
        }else{
            setVideo_path(null);
        }
    }

    /**
     * Splits the stored string back into paths. Null or empty storage returns null rather than an
     * empty array, so callers must check for null.
     */
    public String[] getVideoPaths(){
        return TextUtils.isEmpty(video_path) ? null : video_path.split(DELIMITOR);
    }

    /**
     * Assigning a path this way always marks it untreated; the two-argument form records a treated
     * path.
     */
    public void setVideo_path(String video_path) {
        setVideo_path(video_path, false);
    }

    public void setVideo_path(String video_path, boolean video_treated){
        this.video_path = video_path;
        this.video_treated = video_treated;
    }

    public String getTop_video_path() {
        return top_video_path;
    }

    public String[] getTopVideoPaths(){
        return TextUtils.isEmpty(top_video_path) ? null : top_video_path.split(DELIMITOR);
    }

    /**
     * Same joining and null handling as setVideoPaths, applied to the top video path.
     */
    public void setTopVideoPaths(List<String> paths){
        if(paths != null) {
            setTop_video_path(StringUtils.join(DELIMITOR, paths.toArray(new String[paths.size()])));
        }else{
            setTop_video_path(null);
        }
    }

    public void setTop_video_path(String top_video_path) {
        setTop_video_path(top_video_path, false);
    }

    public void setTop_video_path(String top_video_path, boolean top_video_treated){
        this.top_video_path = top_video_path;
        this.top_video_treated = top_video_treated;
    }

    public String getBottom_video_path() {
        return bottom_video_path;
    }

    /**
     * Returns null when no bottom path is stored, otherwise the comma-split paths.
     */
    public String[] getBottomVideoPaths(){
        return TextUtils.isEmpty(bottom_video_path) ? null : bottom_video_path.split(DELIMITOR);
    }

    public void setBottomVideoPaths(List<String> paths){
        if(paths != null) {
            setBottom_video_path(StringUtils.join(DELIMITOR, paths.toArray(new String[paths.size()])));
        }else{
            setBottom_video_path(null);
        }
    }

    public void setBottom_video_path(String bottom_video_path) {
        setBottom_video_path(bottom_video_path, false);
    }

    public void setBottom_video_path(String bottom_video_path, boolean bottom_video_treated) {
        this.bottom_video_path = bottom_video_path;
        this.bottom_video_treated = bottom_video_treated;
    }

    public boolean isVideo_treated() {
        return video_treated;
    }

    public boolean isTop_video_treated() {
        return top_video_treated;
    }

    public boolean isBottom_video_treated() {
        return bottom_video_treated;
    }

    /**
     * Builds the draft sent when creating the post: location, caption and video URLs come from the
     * attached Post, while sharing flags and hidden mentions come from this job. setPost must have
     * supplied a Post first, because its fields are read directly. A null latitude or longitude is
     * sent as 0. video_settings is filled only when a preferred sound position was set, the same
     * rule as in getVideoSettings.
     */
    public PostDraft getPostParam(){
        PostDraft postParam = new PostDraft();
        postParam.address = post.address;
        postParam.caption = post.caption;
        postParam.hidden_user_mentions = hiddenUserMention;
        postParam.city = post.city;
        postParam.country = post.country;
        postParam.country_code = post.country_code;
        postParam.postal_code = post.postal_code;
        postParam.foursquare_venue_id = post.foursquare_venue_id;
        postParam.latitude = post.latitude == null ? 0 : post.latitude;
        postParam.longitude = post.longitude == null ? 0 : post.longitude;
        postParam.venue_name = post.venue_name;
        postParam.url = post.url;
        postParam.followers_only = post.followers_only;
        postParam.nsfw = post.nsfw;
        postParam.facebook = this.facebook;
        postParam.twitter = this.twitter;
        postParam.tumblr = this.tumblr;
        postParam.publish_to_public = this.shareInPublicFeed;
        postParam.video_url = post.video_url;
        postParam.top_video_url = post.top_video_url;
        postParam.bottom_video_url = post.bottom_video_url;
        if(preferredSoundPosition != null) {
            postParam.video_settings = new VideoSettings();
            postParam.video_settings.setPreferred_sound_position(preferredSoundPosition);
            postParam.video_settings.setTop_sound_enabled(topHasSound);
            postParam.video_settings.setBottom_sound_enabled(bottomHasSound);
        }
        return postParam;
    }

    public SocialShareParam getSocialShareParam(){
        return new SocialShareParam(this.facebook, this.twitter, this.tumblr);
    }

    public long getId() {
        return id;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean getFacebook() {
        return facebook;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public String getTumblr() {
        return tumblr;
    }

    public void setTumblr(String tumblr) {
        this.tumblr = tumblr;
    }

    public Boolean getTwitter() {
        return twitter;
    }

    public void setTwitter(boolean twitter) {
        this.twitter = twitter;
    }

    public void setShareInPublicFeed(boolean shareInPublicFeed){
        this.shareInPublicFeed = shareInPublicFeed;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAmazonId() {
        return amazonId;
    }

    public void setAmazonId(String amazonId) {
        this.amazonId = amazonId;
    }

    /**
     * No lower bound: repeated calls keep going below zero, so callers decide when tries are
     * exhausted by reading getNumberOfTry.
     */
    public void decreaseNumberOfTry(){
        this.numberOfTry--;
    }

    public void resetNumberOfTry(){
        this.numberOfTry = 10;
    }

    public long getNumberOfTry() {
        return numberOfTry;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Built fresh from filePath on each call; it does not check that the file exists.
     */
    public File getFile() {
        return new File(filePath);
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setCreatedAsAnonymous(boolean createdAsAnonymous) {
        this.createdAsAnonymous = createdAsAnonymous;
    }

    public long getPost_id() {
        return post_id;
    }

    public void setPost_id(long post_id) {
        this.post_id = post_id;
    }

    public long getPost_group_id() {
        return post_group_id;
    }

    public void setPost_group_id(long post_group_id) {
        this.post_group_id = post_group_id;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Post getPost() {
        return post;
    }

    /**
     * A null post is ignored, keeping the previous Post and ids. The id and group id are copied
     * into their own fields because only those, not the Post, are written to the post_job table.
     */
    public void setPost(Post post) {
        if(post != null) {
            this.post = post;
            this.post_id = post.getId();
            this.post_group_id = post.getGroup_id();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public String getUrl(){
        return "file://"+this.filePath;
    }

    public void setHiddenUserMention(String hiddenUserMention){
        this.hiddenUserMention = hiddenUserMention;
    }

    /**
     * Creates the set on first use. Entries equal to ones already held are not added twice. The
     * list itself must not be null, since addAll reads it.
     */
    public void addExtraPostJobs(List<ExtraPostJob> extraPostJobs){
        if(this.extraPostJobs == null) {
            this.extraPostJobs = new HashSet<>();
        }
        this.extraPostJobs.addAll(extraPostJobs);
    }

    /**
     * Kept in memory only; the put resolver writes no column for it.
     */
    public void saveLocally(boolean toGallery){
        this.saveLocally = toGallery;
    }

    public boolean saveLocally(){
        return saveLocally;
    }

    /**
     * Stores the filter names joined with DELIMITOR and the adjustments as Gson JSON, the forms
     * that getTopFilters and getTopAdjustments read back.
     */
    public void setTopVideoConfiguration(Gson gsonProvider, List<FilterType> topFilters, ToolboxAdjustments topAdjustments){
        this.topFilters = StringUtils.join(DELIMITOR, FilterType.toNames(topFilters));
        this.topAdjustments = gsonProvider.toJson(topAdjustments);
    }

    public void setTopHasSound(boolean topHasSound) {
        this.topHasSound = topHasSound;
    }

    public boolean doesTopHasSound() {
        return topHasSound;
    }

    public void setPreferredSoundPosition(String preferredSoundPosition) {
        this.preferredSoundPosition = preferredSoundPosition;
    }

    /**
     * A null or empty stored string gives an empty list; otherwise each comma-separated name goes
     * through FilterType.fromNames.
     */
    public List<FilterType> getTopFilters(){
        return TextUtils.isEmpty(this.topFilters) ? Collections.<FilterType>emptyList() : FilterType.fromNames(this.topFilters.split(DELIMITOR));
    }

    /**
     * Falls back to a new default ToolboxAdjustments when nothing was stored; otherwise parses,
     * with the Gson passed in, the JSON written by setTopVideoConfiguration.
     */
    public ToolboxAdjustments getTopAdjustments(Gson gsonProvider){
        return TextUtils.isEmpty(this.topAdjustments) ? new ToolboxAdjustments() : gsonProvider.fromJson(this.topAdjustments, ToolboxAdjustments.class);
    }

    /**
     * Bottom counterpart of setTopVideoConfiguration, with the same storage formats.
     */
    public void setBottomVideoConfiguration(Gson gsonProvider, List<FilterType> bottomFilters, ToolboxAdjustments bottomAdjustments){
        this.bottomFilters = StringUtils.join(DELIMITOR, FilterType.toNames(bottomFilters));
        this.bottomAdjustments = gsonProvider.toJson(bottomAdjustments);
    }

    public void setBottomHasSound(boolean bottomHasSound) {
        this.bottomHasSound = bottomHasSound;
    }

    public boolean doesBottomHasSound() {
        return bottomHasSound;
    }

    public List<FilterType> getBottomFilters(){
        return TextUtils.isEmpty(this.bottomFilters) ? Collections.<FilterType>emptyList() : FilterType.fromNames(this.bottomFilters.split(DELIMITOR));
    }

    public ToolboxAdjustments getBottomAdjustments(Gson gsonProvider){
        return TextUtils.isEmpty(this.bottomAdjustments) ? new ToolboxAdjustments() : gsonProvider.fromJson(this.bottomAdjustments, ToolboxAdjustments.class);
    }

    /**
     * Returns the live set when one exists, so callers see later additions; otherwise returns an
     * immutable empty set, never null.
     */
    public Set<ExtraPostJob> getExtraPostJobs() {
        return this.extraPostJobs == null ? Collections.<ExtraPostJob>emptySet() : this.extraPostJobs;
    }

    /**
     * True only when the state is none of the six INITIALIZATION_ or PROCESSING_VIDEO_ pending,
     * started or failed values and at least one stored path names an existing file. For example,
     * AMAZON_UPLOAD_PENDING with an existing top_video_path gives true, while
     * PROCESSING_VIDEO_STARTED always gives false. A null state passes the state checks, leaving
     * the result to hasVideo.
     */
    public boolean canPlayVideo(){
        return !"INITIALIZATION_PENDING".equals(this.state) &&
                !"INITIALIZATION_STARTED".equals(this.state) &&
                !"INITIALIZATION_FAILED".equals(this.state) &&
                !"PROCESSING_VIDEO_PENDING".equals(this.state) &&
                !"PROCESSING_VIDEO_STARTED".equals(this.state) &&
                !"PROCESSING_VIDEO_FAILED".equals(this.state) &&
                hasVideo();
    }

    /**
     * Checks the single, top and bottom path in turn and stops at the first one that exists.
     */
    private boolean hasVideo(){
        return hasVideoForPath(video_path) ||
                hasVideoForPath(top_video_path) ||
                hasVideoForPath(bottom_video_path);
    }

    /**
     * Null or empty paths count as no video without touching the file system.
     */
    public boolean hasVideoForPath(String path){
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Returns null when no preferred sound position was set, so the sound flags alone never
     * produce settings.
     */
    public VideoSettings getVideoSettings(){
        VideoSettings settings = null;
        if(this.preferredSoundPosition != null) {
            settings = new VideoSettings();
            settings.setTop_sound_enabled(this.topHasSound);
            settings.setBottom_sound_enabled(this.bottomHasSound);
            settings.setPreferred_sound_position(this.preferredSoundPosition);
        }
        return settings;
    }

    /**
     * True for each of the six *_PENDING states, where the job waits for its next step; any
     * started, failed, other or null state gives false.
     */
    public boolean isInStopped(){
        return "PROCESSING_VIDEO_PENDING".equals(this.state) ||
                "AMAZON_UPLOAD_PENDING".equals(this.state) ||
                "AMAZON_NON_BLOCKING_EXTRA_PENDING".equals(this.state) ||
                "AMAZON_BLOCKING_EXTRA_PENDING".equals(this.state) ||
                "POST_CREATION_PENDING".equals(this.state) ||
                "INITIALIZATION_PENDING".equals(this.state);
    }

    /**
     * Moves a failed step back to its pending state so it can run again. For example,
     * AMAZON_UPLOAD_FAILED becomes AMAZON_UPLOAD_PENDING, which isInStopped then reports as true.
     * Every other state is left unchanged.
     */
    public void resetStateToPreviousPending(){
        // Needed because switching on a null String throws a NullPointerException.
        if (this.state == null) {
            return;
        }
        switch (this.state){
            case "PROCESSING_VIDEO_FAILED": this.state = "PROCESSING_VIDEO_PENDING"; break;
            case "POST_CREATION_FAILED": this.state = "POST_CREATION_PENDING"; break;
            case "AMAZON_BLOCKING_EXTRA_FAILED": this.state = "AMAZON_BLOCKING_EXTRA_PENDING"; break;
            case "AMAZON_NON_BLOCKING_EXTRA_FAILED": this.state = "AMAZON_NON_BLOCKING_EXTRA_PENDING"; break;
            case "AMAZON_UPLOAD_FAILED": this.state = "AMAZON_UPLOAD_PENDING"; break;
            case "INITIALIZATION_FAILED": this.state = "INITIALIZATION_PENDING"; break;
        }
    }
}
