/*
 * Describes which feed to load and carries that description between Android components as a
 * Parcelable. Instances come from FeedParamBuilder or from the parcel constructor. The builder's
 * type step clears the fields that type does not use, and its build step rejects missing required
 * values. A param may point to a parent param, which is written and read recursively in the parcel
 * and is part of equals and hashCode. writeToParcel and the parcel constructor must keep the same
 * field order.
 */
package com.lormetia.frontback.API;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FeedParam implements Parcelable {

    /**
     * Null only when read from a parcel that stored -1; build refuses a null type.
     */
    private FeedType feedType;

    private Long nextBeforeId;

    private Long postId;
    private Long identifier;
    private String data;
    private String title;

    /**
     * Final, so include and exclude replace the contents in place, and the lists are never null.
     */
    private final List<String> includedComboFeeds = new ArrayList<String>();
    private final List<String> excludedComboFeeds = new ArrayList<String>();

    /**
     * -1 means unset; for GROUPS, build requires it to stay -1 because the group lives in the
     * identifier.
     */
    private long groupId = -1;

    private FeedParam parent;

    private FeedParam() {
    }

    public FeedType getFeedType() {
        return feedType;
    }

    public Long getNextBeforeId() {
        return nextBeforeId;
    }

    public Long getIdentifier() {
        return identifier;
    }

    public String getData() {
        return data;
    }

    /**
     * Prefers identifier, then data, then the type name: a USER feed with identifier 42 gives
     * "42", a SEARCH feed with data "cats" gives "cats", and a POPULAR feed with neither gives
     * "POPULAR".
     */
    public String getFeedIdentifier() {
        return identifier != null ? String.valueOf(identifier) : data != null ? data : feedType.name();
    }

    public String getTitle() {
        return title;
    }

    public Long getPostId() {
        return postId;
    }

    public FeedParam parent() {
        return parent;
    }

    public long getGroupId() {
        if (feedType == FeedType.GROUPS) {
            // Unboxes the identifier; build guarantees that it is non-null for any GROUPS param it
            // returns.
            return identifier;
        } else {
            return groupId;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FeedParam)) return false;

        FeedParam feedParam = (FeedParam) o;

        // Every field takes part, the parent recursively, so two params that differ only in
        // nextBeforeId or title are not equal.
        if (groupId != feedParam.groupId) return false;
        if (parent != null ? !parent.equals(feedParam.parent) : feedParam.parent != null)
            return false;
        if (feedType != feedParam.feedType) return false;
        if (nextBeforeId != null ? !nextBeforeId.equals(feedParam.nextBeforeId) : feedParam.nextBeforeId != null)
            return false;
        if (postId != null ? !postId.equals(feedParam.postId) : feedParam.postId != null)
            return false;
        if (identifier != null ? !identifier.equals(feedParam.identifier) : feedParam.identifier != null)
            return false;
        if (data != null ? !data.equals(feedParam.data) : feedParam.data != null) return false;
        if (title != null ? !title.equals(feedParam.title) : feedParam.title != null) return false;
        // ArrayList equality depends on order, so the same combo feeds in a different order make
        // two params unequal.
        if (includedComboFeeds != null ? !includedComboFeeds.equals(feedParam.includedComboFeeds) : feedParam.includedComboFeeds != null)
            return false;
        return excludedComboFeeds != null ? excludedComboFeeds.equals(feedParam.excludedComboFeeds) : feedParam.excludedComboFeeds == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, so equal params get equal hashes; the parent is hashed
        // recursively.
        int result = parent != null ? parent.hashCode() : 0;
        result = 31 * result + (feedType != null ? feedType.hashCode() : 0);
        result = 31 * result + (nextBeforeId != null ? nextBeforeId.hashCode() : 0);
        result = 31 * result + (postId != null ? postId.hashCode() : 0);
        result = 31 * result + (identifier != null ? identifier.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (includedComboFeeds != null ? includedComboFeeds.hashCode() : 0);
        result = 31 * result + (excludedComboFeeds != null ? excludedComboFeeds.hashCode() : 0);
        // Folds the long by XOR-ing its high and low halves: the unset value -1 has both halves
        // all ones, so it contributes 0.
        result = 31 * result + (int) (groupId ^ (groupId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "FeedParam{" +
                "parent=" + parent +
                ", feedType=" + feedType +
                ", nextBeforeId=" + nextBeforeId +
                ", postId=" + postId +
                ", identifier=" + identifier +
                ", data='" + data + '\'' +
                ", title='" + title + '\'' +
                ", includedComboFeeds=" + includedComboFeeds +
                ", excludedComboFeeds=" + excludedComboFeeds +
                ", groupId=" + groupId +
                '}';
    }

    public static final Parcelable.Creator<FeedParam> CREATOR
            = new Parcelable.Creator<FeedParam>() {
        public FeedParam createFromParcel(Parcel in) {
            return new FeedParam(in);
        }

        public FeedParam[] newArray(int size) {
            return new FeedParam[size];
        }
    };

    public FeedParam(final Parcel in) {
        final int tmpFeedType = in.readInt();
        // -1 stands for a null type; any other value indexes FeedType.values(), so the writer and
        // the reader must share the same constant order.
        this.feedType = tmpFeedType == -1 ? null : FeedType.values()[tmpFeedType];
        // readValue returns a boxed Long, or null when writeValue was given null, so absent ids
        // survive the round trip.
        this.nextBeforeId = (Long) in.readValue(Long.class.getClassLoader());
        this.postId = (Long) in.readValue(Long.class.getClassLoader());
        this.identifier = (Long) in.readValue(Long.class.getClassLoader());
        this.data = in.readString();
        this.title = in.readString();
        // The parcelled lists are appended to the final lists, which start empty, so the result
        // matches the written contents.
        this.includedComboFeeds.addAll(in.createStringArrayList());
        this.excludedComboFeeds.addAll(in.createStringArrayList());
        this.groupId = in.readLong();
        // Read last, matching the write order; this recurses through the same creator for each
        // ancestor, and a null parent reads back as null.
        this.parent = (FeedParam) in.readParcelable(FeedParam.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Stores the ordinal, with -1 for a missing type, as the parcel constructor expects.
        dest.writeInt(this.feedType == null ? -1 : this.feedType.ordinal());
        dest.writeValue(this.nextBeforeId);
        dest.writeValue(this.postId);
        dest.writeValue(this.identifier);
        dest.writeString(this.data);
        dest.writeString(this.title);
        dest.writeStringList(this.includedComboFeeds);
        dest.writeStringList(this.excludedComboFeeds);
        dest.writeLong(this.groupId);
        dest.writeParcelable(this.parent, flags);
    }

    public static class FeedParamBuilder {
        /**
         * Each builder wraps one instance and mutates it directly with every call.
         */
        FeedParam feedParam;

        public FeedParamBuilder() {
            feedParam = new FeedParam();
        }

        public FeedParamBuilder type(FeedType feedType) {
            // Passing null throws NullPointerException from the switch below, so build reports a
            // missing type only when type was never called.
            feedParam.feedType = feedType;
            // Clear the fields that the chosen feed type doesn't use
            switch (feedType) {
                // Only values already set are cleared, so order matters: data("x").type(POPULAR)
                // loses the data, while type(POPULAR).data("x") keeps it.
                case COMBO:
                case COMBO_MY_POSTS:
                case COMBO_LIKED_BY_ME:
                case COMBO_REACTED_BY_ME:
                case COMBO_FRIENDS_REACTIONS:
                case COMBO_FRIENDS_LIKES:
                case COMBO_FRIENDS_POSTS:
                case POPULAR:
                case RECENT:
                case NEARBY_ME:
                case WORLD:
                case STAFF_PICKS:
                    feedParam.identifier = null;
                    feedParam.data = null;
                    break;
                // These types keep only the identifier.
                case GROUPS:
                case SINGLE_POST:
                case USER:
                case HASH_TAG:
                case NEARBY_POST:
                    feedParam.data = null;
                    break;
                // These types keep only data.
                case VENUE:
                case SEARCH:
                case FOLDER:
                    feedParam.identifier = null;
                    break;
            }
            return this;
        }

        public FeedParamBuilder post(Long postId) {
            feedParam.postId = postId;
            return this;
        }

        public FeedParamBuilder nextBefore(Long id) {
            feedParam.nextBeforeId = id;
            return this;
        }

        public FeedParamBuilder title(String title) {
            feedParam.title = title;
            return this;
        }

        public FeedParamBuilder identifier(Long identifier) {
            feedParam.identifier = identifier;
            return this;
        }

        public FeedParamBuilder data(String data) {
            feedParam.data = data;
            return this;
        }

        public FeedParamBuilder groupId(long groupId) {
            feedParam.groupId = groupId;
            return this;
        }

        public FeedParamBuilder parent(FeedParam parentFeed) {
            feedParam.parent = parentFeed;
            return this;
        }

        public FeedParamBuilder include(List<String> includedComboFeeds) {
            // Replaces the whole list rather than appending to it; a null argument makes addAll
            // throw.
            feedParam.includedComboFeeds.clear();
            feedParam.includedComboFeeds.addAll(includedComboFeeds);
            return this;
        }

        public FeedParamBuilder exclude(List<String> excludedComboFeeds) {
            feedParam.excludedComboFeeds.clear();
            feedParam.excludedComboFeeds.addAll(excludedComboFeeds);
            return this;
        }

        /**
         * Checks in turn that a type is present, that an identifier is present for GROUPS, USER,
         * HASH_TAG, SINGLE_POST and NEARBY_POST, that data is present for VENUE, SEARCH and
         * FOLDER, and that groupId is unset for GROUPS. It returns the builder's own instance, not
         * a copy, so later builder calls still change the returned param.
         */
        public FeedParam build() {
            if (feedParam.feedType == null) {
                throw new IllegalStateException("feedType must not be null");
            }
            if (feedParam.identifier == null) {
                if (feedParam.feedType == FeedType.GROUPS) {
                    throw new IllegalStateException("IDENTIFIER must not be null with type " + FeedType.GROUPS);
                } else if (feedParam.feedType == FeedType.USER) {
                    throw new IllegalStateException("IDENTIFIER must not be null with type " + FeedType.USER);
                } else if (feedParam.feedType == FeedType.HASH_TAG) {
                    throw new IllegalStateException("IDENTIFIER must not be null with type " + FeedType.HASH_TAG);
                } else if (feedParam.feedType == FeedType.SINGLE_POST) {
                    throw new IllegalStateException("IDENTIFIER must not be null with type " + FeedType.SINGLE_POST);
                } else if (feedParam.feedType == FeedType.NEARBY_POST) {
                    throw new IllegalStateException("IDENTIFIER must not be null with type " + FeedType.NEARBY_POST);
                }
            }

            if (feedParam.data == null) {
                if (feedParam.feedType == FeedType.VENUE) {
                    throw new IllegalStateException("DATA must not be null with type " + FeedType.VENUE);
                } else if (feedParam.feedType == FeedType.SEARCH) {
                    throw new IllegalStateException("DATA must not be null with type " + FeedType.SEARCH);
                } else if (feedParam.feedType == FeedType.FOLDER) {
                    throw new IllegalStateException("DATA must not be null with type " + FeedType.FOLDER);
                }
            }

            // For GROUPS, getGroupId reads the group from the identifier, so a separate groupId
            // would be ignored.
            if (feedParam.feedType == FeedType.GROUPS && feedParam.groupId != -1L) {
                throw new IllegalStateException("type GROUPS doesn't allow group id to be set. Please set it in the IDENTIFIER");
            }

            return feedParam;
        }

        public static FeedParamBuilder from(FeedParam feedParam) {
            // Calls type first, so its clearing runs before identifier and data are restored. The
            // new param gets its own copies of the lists but shares the same parent instance.
            return new FeedParamBuilder()
                    .type(feedParam.feedType)
                    .post(feedParam.postId)
                    .parent(feedParam.parent)
                    .identifier(feedParam.identifier)
                    .data(feedParam.data)
                    .groupId(feedParam.groupId)
                    .title(feedParam.title)
                    .nextBefore(feedParam.nextBeforeId)
                    .include(feedParam.includedComboFeeds)
                    .exclude(feedParam.excludedComboFeeds);
        }
    }

}
