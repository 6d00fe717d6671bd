/*
 * Collects what a new post carries: video and image URLs, video settings, caption and mentions,
 * sharing flags, venue and place fields, coordinates and visibility flags. Because it is
 * Serializable, a non-serializable VideoSettings in video_settings would make serialization throw.
 */
package com.lormetia.frontback.API;

import com.lormetia.frontback.common.database.entities.VideoSettings;

import java.io.Serializable;

public class PostDraft implements Serializable{
    public String video_url;
    public String url;
    public String top_video_url;
    public String bottom_video_url;
    public VideoSettings video_settings;
    public String caption;
    public String address;
    public String hidden_user_mentions;
    public boolean facebook;
    public boolean twitter;
    public String tumblr;
    public String venue_name;
    public String foursquare_venue_id;
    public String country;
    public String city;
    public String postal_code;
    public String country_code;
    /**
     * Primitive doubles default to 0.0, so a draft with no location still holds coordinates 0,0
     * rather than null.
     */
    public double latitude;
    public double longitude;
    public boolean nsfw;
    public boolean followers_only;
    public boolean publish_to_public;
}
