/*
 * Adapts a cursor of reaction rows, plus an optional leading "typing" row that echoes the current
 * filter text, into a paginated RecyclerView list with stable ids. Adapter positions are shifted
 * by one whenever the typing row is shown, and every cursor read goes through toCursorPosition to
 * undo that shift. View types are layout resource ids, chosen per row by comparing the reaction's
 * user with the post's owner. setData must supply the post along with the cursor, because the
 * view-type and id lookups read it. The adapter also tracks a selected reaction id and a target
 * reaction id, and exposes the target's list position.
 */
package com.lormetia.frontback.reactions.adapters;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.database.entities.Reaction;
import com.lormetia.frontback.common.database.resolvers.ReactionGetResolver;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.common.utils.CursorUtils;
import com.lormetia.frontback.reactions.adapters.vh.ReactionViewHolder;

import java.util.List;

public class ReactionAdapter extends PaginatedAdapter {

  private String filterText;
  private Post post;

  /**
   * A value of -1 marks no row as selected, since bindReaction compares each row id against it.
   */
  private long selectedId = -1;
  private int targetPosition = RecyclerView.NO_POSITION;
  /**
   * The reaction id to locate; findTargetPosition turns it into targetPosition whenever the data
   * or the typing row changes.
   */
  private long targetId = 0;

  private final ReactionViewHolder.ActionListener actionListener;
  private final CurrentUserManager userChecker;

  private boolean showTyping = false;

  public ReactionAdapter(
      ItemConsumer<Reaction> consumer,
      CurrentUserManager checker,
      ReactionViewHolder.ActionListener listener
  ) {
    super(consumer);
    this.userChecker = checker;
    this.actionListener = listener;
    setHasStableIds(true);
  }

  @Override
  public int getDataCount() {
    // The typing row adds one to the count even when there is no cursor, so an empty list with a
    // query has one item.
    Cursor cursor = (Cursor) getData();
    return (cursor != null && !cursor.isClosed() ? cursor.getCount() : 0)
           + (showTyping ? 1 : 0);
  }

  @Override
  protected SubscriptionViewHolder<Reaction> onCreateItemViewHolder(ViewGroup parent, int viewType) {
    if (viewType == R.layout.item_typing) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_typing, parent, false);
      return new TypingViewHolder(view);
    } else {
      // viewType is itself a layout id, so the owner and non-owner layouts share this branch and
      // the same holder class.
      View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
      return new ReactionViewHolder(view, userChecker, actionListener);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
    // The typing holder is bound directly with null, so the base bind path, which would read a
    // Reaction for this position, is not used for it.
    if (holder instanceof TypingViewHolder) {
      ((TypingViewHolder) holder).bindTyping(null);
    } else {
      super.onBindViewHolder(holder, position, payloads);
    }
  }

  @Override
  protected void bindItem(SubscriptionViewHolder holder, PageableItem item, int position) {
    bindReaction(holder, (Reaction) item, position);
  }

  protected void bindReaction(SubscriptionViewHolder<Reaction> holder, Reaction item,
                              int position) {
    // The selected flag is set on the freshly mapped Reaction before binding, and the holder picks
    // its background from that flag.
    boolean isSelected = item.getId() == selectedId;
    super.bindItem(holder, item.setSelected(isSelected), position);
  }

  @Override
  protected void onDataReleased(Object cursorOrSwap) {
    // Called with the data the base adapter releases; cursors that are already closed are left
    // alone.
    closeCursor((Cursor) cursorOrSwap);
  }

  protected void closeCursor(Cursor cursor) {
    if (!cursor.isClosed()) {
      cursor.close();
    }
  }

  @Override
  public PageableItem getItem(int position) {
    return getReactionAt(position);
  }

  @Override
  protected int getItemType(int position) {
    // Only position 0 can be the typing row. Every other position needs post to be set, because
    // its user id is compared against the row's reaction_user_id.
    if (position == 0 && showTyping) {
      return R.layout.item_typing;
    } else {
      return (post.getUser_id() == getReactionUserId(position))
          ? R.layout.item_reaction_owner
          : R.layout.item_reaction;
    }
  }

  private long getReactionUserId(int position) {
    Cursor cursor = (Cursor) getData();
    long reactionId = -1;
    // When the move fails, -1 is returned, so the row gets the non-owner layout unless the post's
    // user id is also -1.
    if (CursorUtils.moveToPositionSafely(cursor, toCursorPosition(position))) {
      reactionId = cursor.getLong(cursor.getColumnIndex("reaction_user_id"));
    }
    return reactionId;
  }

  public Reaction getReactionAt(int position) {
    int cursorPosition = toCursorPosition(position);
    Cursor cursor = (Cursor) getData();
    if (CursorUtils.moveToPositionSafely(cursor, cursorPosition)) {
      // A new resolver is built on each call to map the current cursor row; null is returned when
      // the position has no row.
      return new ReactionGetResolver(Injector.getCoreComponent().storIOSQLite())
          .mapFromCursor(cursor);
    }

    return null;
  }

  public void setData(Post post, Cursor cursor) {
    // The post is stored before the cursor is handed over, so view-type lookups made during the
    // refresh can read it.
    this.post = post;
    setData(cursor, true);
    findTargetPosition(cursor);
  }

  private void findTargetPosition(Cursor cursor) {
    if (!cursor.isClosed()) {
      for (int i = 0; i < cursor.getCount(); i++) {
        long reactionId = getReactionIdAt(cursor, i);
        if (reactionId == targetId) {
          // Example: a match at cursor row 3 gives 3 with the typing row shown and 2 without; a
          // match at row 0 always gives -1. If no row matches, the previous value is kept.
          targetPosition = i - 1 + (showTyping && i != 0 ? 1 : 0);
          break;
        }
      }
    }
  }

  public int getTargetPosition() {
    return targetPosition;
  }

  @Override
  public long getItemId(int position) {
    boolean isReaction = false;
    Cursor cursor = (Cursor) getData();
    // Without a post no view type can be computed, so 0 is used and the id falls through to the
    // base adapter.
    int viewType = post != null ? getItemType(position) : 0;

    isReaction = viewType == R.layout.item_reaction || viewType == R.layout.item_reaction_owner;
    if (isReaction && cursor != null && position < getDataCount()) {
      // getRowIdAt applies the typing-row shift itself, so the adapter position is passed in
      // unchanged.
      return getRowIdAt(cursor, position);
    } else if (viewType == R.layout.item_typing) {
      // The typing row gets one fixed id, so stable-id animations treat it as the same item across
      // queries.
      return -9223372036854775807L;
    } else {
      return super.getItemId(position);
    }
  }

  public long getReactionId(int position) {
    return getReactionIdAt((Cursor) getData(), toCursorPosition(position));
  }

  private long getReactionIdAt(Cursor cursor, int position) {
    long id = -1;
    if (CursorUtils.moveToPositionSafely(cursor, position)) {
      id = cursor.getLong(cursor.getColumnIndex("reaction__id"));
    }
    return id;
  }

  private int toCursorPosition(int position) {
    return position - ((showTyping) ? 1 : 0);
  }

  private long getRowIdAt(Cursor cursor, int position) {
    long id = -1;
    if (CursorUtils.moveToPositionSafely(cursor, toCursorPosition(position))) {
      id = cursor.getLong(cursor.getColumnIndex("rowid"));
    }
    return id;
  }

  public void setSelectedId(long selectedId) {
    this.selectedId = selectedId;
  }

  public void setTargetFromCursor(Cursor targetCursor) {
    // Only the first row of the given cursor is read; an empty cursor makes the target id -1.
    targetId = getReactionIdAt(targetCursor, 0);
  }

  public void setTargetId(long targetId) {
    this.targetId = targetId;
  }

  public boolean setTypingText(String queryPattern) {
    // showTyping is updated before findTargetPosition and getDataCount run, so both see the new
    // row layout.
    boolean wasShowingTyping = showTyping;
    showTyping = !TextUtils.isEmpty(queryPattern);
    // A null query never counts as a change, while an empty string differs from a stored non-empty
    // one.
    boolean queryChanged = queryPattern != null && !queryPattern.equals(filterText);
    filterText = queryPattern;
    Cursor cursor = (Cursor) getData();
    if (cursor != null) {
      findTargetPosition(cursor);
    }
    if (!wasShowingTyping && showTyping) {
      // Example: 3 reactions plus the new typing row give 4, so an insert is posted and true is
      // returned; with no reactions the count is 1 and row 0 is just changed.
      if (getDataCount() > 1) { // the typing row is already counted
        notifyItemInserted(0);
        return true;
      } else {
        notifyItemChanged(0);
      }
    } else if (wasShowingTyping && !showTyping) {
      // getDataCount no longer includes the typing row here, so any remaining reaction means the
      // row at 0 is removed.
      if (getDataCount() > 0) {
        notifyItemRemoved(0);
      } else {
        notifyItemChanged(0);
      }
    } else if (wasShowingTyping && queryChanged) {
      notifyItemChanged(0);
    }
    return false;
  }

  private class TypingViewHolder extends SubscriptionViewHolder {

    private final TextView typingTextView;

    @Override
    public void bindItem(Object object) {
      bindTyping((Reaction) object);
    }

    TypingViewHolder(View itemView) {
      super(itemView);
      this.typingTextView = (TextView) itemView.findViewById(R.id.tv_typing);
    }

    public void bindTyping(Reaction reaction) {
      // Shows the adapter's current filter text whatever reaction is passed in, because this inner
      // class reads the outer adapter's field.
      typingTextView.setText(filterText);
    }
  }
}
