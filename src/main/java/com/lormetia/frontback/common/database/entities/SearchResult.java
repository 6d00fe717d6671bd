/*
 * Holds one search hit, filled in through the nested Builder, which writes into a single
 * package-private instance and stamps the build time. After build, only postId and nextBeforeId
 * have setters. The search type is kept as the enum constant's name and turned back into a
 * SearchType on each read. As a pageable item it reports a further page whenever nextBeforeId is
 * set. equals and hashCode cover every field, including the build time, so results built in
 * different milliseconds with identical content are unequal.
 */
package com.lormetia.frontback.common.database.entities;

import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.search.SearchType;

public class SearchResult implements PaginatedAdapter.PageableItem {
	private long id;
	private String primaryText;
	private String secondaryText;
	private String url;
	/**
	 * Holds SearchType.name(), as written by Builder.setSearchType, rather than the enum itself.
	 */
	private String searchType;
	private boolean activated;
	/**
	 * Milliseconds since the epoch, assigned only by Builder.build().
	 */
	private long time;

	private long postsCount;
	private long postId;


	private boolean nsfw;
	private boolean owner;

	/**
	 * Null means there is no further page; hasNextId tests exactly this.
	 */
	private Long nextBeforeId;

	SearchResult() {
	}

	public long getId() {
		return id;
	}

	public String getPrimaryText() {
		return primaryText;
	}

	public String getSecondaryText() {
		return secondaryText;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * If the builder never set a type, the stored name is null and valueOf throws
	 * NullPointerException.
	 */
	public SearchType getSearchType() {
		return SearchType.valueOf(searchType);
	}

	public boolean isNsfw() {
		return nsfw;
	}

	public boolean isOwner() {
		return owner;
	}

	@Override
	public String toString() {
		// postId and nextBeforeId are left out of this text even though equals compares them.
		return "SearchResult{" +
				"id='" + id + '\'' +
				", primaryText='" + primaryText + '\'' +
				", secondaryText='" + secondaryText + '\'' +
				", url='" + url + '\'' +
				", searchType='" + searchType + '\'' +
				", activated=" + activated +
				", time=" + time +
				", postsCount=" + postsCount +
				", nsfw=" + nsfw +
				", owner=" + owner +
				'}';
	}

	public boolean isActivated() {
		return activated;
	}

	public long getPostsCount() {
		return postsCount;
	}

	@Override
	public boolean hasNextId() {
		return nextBeforeId != null;
	}

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public void setNextBeforeId(Long nextBeforeId) {
		this.nextBeforeId = nextBeforeId;
	}

	public Long getNextBeforeId() {
		return this.nextBeforeId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SearchResult that = (SearchResult) o;

		if (id != that.id) return false;
		if (activated != that.activated) return false;
		if (time != that.time) return false;
		if (postsCount != that.postsCount) return false;
		if (postId != that.postId) return false;
		if (nsfw != that.nsfw) return false;
		if (owner != that.owner) return false;
		if (primaryText != null ? !primaryText.equals(that.primaryText) : that.primaryText != null)
			return false;
		if (secondaryText != null ? !secondaryText.equals(that.secondaryText) : that.secondaryText != null)
			return false;
		if (url != null ? !url.equals(that.url) : that.url != null) return false;
		if (searchType != null ? !searchType.equals(that.searchType) : that.searchType != null)
			return false;
		return nextBeforeId != null ? nextBeforeId.equals(that.nextBeforeId) : that.nextBeforeId == null;

	}

	@Override
	public int hashCode() {
		// This XOR of the long's two halves, the same fold Long.hashCode uses, applies to each
		// long field below. For example, an id of 1L<<32 folds to 0x1_0000_0001, which casts to 1.
		int result = (int) (id ^ (id >>> 32));
		result = 31 * result + (primaryText != null ? primaryText.hashCode() : 0);
		result = 31 * result + (secondaryText != null ? secondaryText.hashCode() : 0);
		result = 31 * result + (url != null ? url.hashCode() : 0);
		result = 31 * result + (searchType != null ? searchType.hashCode() : 0);
		result = 31 * result + (activated ? 1 : 0);
		result = 31 * result + (int) (time ^ (time >>> 32));
		result = 31 * result + (int) (postsCount ^ (postsCount >>> 32));
		result = 31 * result + (int) (postId ^ (postId >>> 32));
		result = 31 * result + (nsfw ? 1 : 0);
		result = 31 * result + (owner ? 1 : 0);
		result = 31 * result + (nextBeforeId != null ? nextBeforeId.hashCode() : 0);
		return result;
	}

	/**
	 * Every setter mutates one shared instance. Calling build twice returns the same object with
	 * its time overwritten, and setters called after build still change it.
	 */
	public static class Builder {

		SearchResult searchResult;

		public Builder() {
			searchResult = new SearchResult();
		}

		public Builder setId(long id) {
			this.searchResult.id = id;
			return this;
		}

		public Builder setPrimaryText(String primaryText) {
			this.searchResult.primaryText = primaryText;
			return this;
		}

		public Builder setSecondaryText(String secondaryText) {
			this.searchResult.secondaryText = secondaryText;
			return this;
		}

		public Builder setUrl(String url) {
			this.searchResult.url = url;
			return this;
		}

		public Builder setSearchType(SearchType searchType) {
			// Passing null throws NullPointerException from name().
			this.searchResult.searchType = searchType.name();
			return this;
		}

		public Builder isActivated(boolean activated) {
			this.searchResult.activated = activated;
			return this;
		}

		public Builder setPostCount(long postCount) {
			this.searchResult.postsCount = postCount;
			return this;
		}

		public Builder setPostId(long postId) {
			this.searchResult.postId = postId;
			return this;
		}

		public Builder isNsfw(boolean nsfw) {
			this.searchResult.nsfw = nsfw;
			return this;
		}

		public Builder isOwner(boolean owner) {
			this.searchResult.owner = owner;
			return this;
		}

		public SearchResult build() {
			// The timestamp is taken here, not when the builder is created.
			this.searchResult.time = System.currentTimeMillis();
			return this.searchResult;
		}
	}
}
