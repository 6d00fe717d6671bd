/*
 * Lists the feed kinds a FeedParam can request, each with its own combo flag, so WORLD and
 * STAFF_PICKS report true as well. FeedParam parcels these constants by ordinal, so their order
 * must match between writer and reader.
 */
package com.lormetia.frontback.API;

public enum FeedType {
    STAFF_PICKS(true),
    POPULAR(false),
    NEARBY_ME(false),
    RECENT(false),
    WORLD(true),
    HASH_TAG(false),
    VENUE(false),
    SINGLE_POST(false),
    USER(false),
    NEARBY_POST(false),
    COMBO(true),
    COMBO_MY_POSTS(true),
    COMBO_LIKED_BY_ME(true),
    COMBO_REACTED_BY_ME(true),
    COMBO_FRIENDS_REACTIONS(true),
    COMBO_FRIENDS_LIKES(true),
    COMBO_FRIENDS_POSTS(true),
    GROUPS(false),
    SEARCH(false),
    FOLDER(false);

    private final boolean isCombo;

    FeedType(final boolean isCombo) {
        this.isCombo = isCombo;
    }

    public boolean isFromCombo() {
        return isCombo;
    }
}
