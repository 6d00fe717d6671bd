/*
 * Renders the text block under a feed post: the author name, a header line with icon, time and
 * text explaining why the post appears, a horizontal ReasonView row, tagged users and a caption.
 * populate is the entry point. It stores the post and feed flag that the click handlers later pass
 * to the PartPostInfoListener, fills each child and hands the formatted caption to setCaption.
 * setCaption then waits for one layout pass; if the caption overflows the line limit, it reformats
 * it shorter and marks it truncated, and only then can a caption tap reach the listener. onClick
 * calls the listener without a null check, so setListener has to come before any tap.
 */
package com.lormetia.frontback.feed.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.CaptionFormatter;
import com.lormetia.frontback.common.DateUtils;
import com.lormetia.frontback.common.dialogs.TextActions;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.database.entities.Post;
import com.lormetia.frontback.common.utils.LayoutListenerUtils;
import com.lormetia.frontback.common.utils.TextViewStyler;

import java.util.List;

public class PartPostInfoView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.name) TextView username;
    @BindView(R.id.caption) TextView caption;
    @BindView(R.id.tagged_users) TextView taggedUsers;

    @BindView(R.id.main_reason_time) TextView mainReasonTime;
    @BindView(R.id.main_reason_text) TextView mainReasonText;
    @BindView(R.id.main_reason_icon) ImageView mainReasonIcon;
    @BindView(R.id.combofeed_reason) ReasonView reasonView;

    /**
     * Line limit for the caption, read from an integer resource during binding; setCaption
     * compares the laid-out line count against it.
     */
    @BindInt(R.integer.caption_max_lines) int maxLines;

    /**
     * One formatter is reused for every caption. Each call chains its own max length and text
     * color before format, so no call depends on what an earlier call set.
     */
    private CaptionFormatter captionFormatter;
    private PartPostInfoListener listener;
    private Post post;
    private boolean friendsFeed;
    /**
     * True only after the layout listener has shortened the current caption; setCaption resets it,
     * and onClick forwards caption taps only while it is set.
     */
    private boolean captionTruncated = false;

    public PartPostInfoView(Context context) {
        this(context, null);
    }

    public PartPostInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartPostInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating and binding in the constructor means the bound child views exist before any
        // setter below can be called.
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.part_post_info, this);

        ButterKnife.bind(this);

        captionFormatter = new CaptionFormatter(getContext());

        // This view handles clicks for all of its children and tells them apart by id in onClick;
        // only the caption also gets a long-press handler.
        mainReasonTime.setOnClickListener(this);
        mainReasonIcon.setOnClickListener(this);
        mainReasonText.setOnClickListener(this);
        username.setOnClickListener(this);
        caption.setOnClickListener(this);
        caption.setOnLongClickListener(this);
        taggedUsers.setOnClickListener(this);
    }

    public void setUserName(String name) {
        username.setText(name);
    }

    public void setUserNameVisibility(boolean visibility) {
        username.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void configureReasonView(RecyclerView.RecycledViewPool recycledViewPool,
            int initialPrefetchItemCount) {
        reasonView.setRecycledViewPool(recycledViewPool);
        reasonView.setInitialPrefetchItemCount(initialPrefetchItemCount);
    }

    public void setReasonPost(Post post, boolean friendsFeed) {
        reasonView.setPost(post, friendsFeed);
    }

    public void setComboReasonVisibility(boolean visibility) {
        reasonView.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setTaggedUsers(String users) {
        taggedUsers.setText(users);
    }

    public void setCaption(Spannable spannable) {
        caption.setText(spannable);
        // Reset before the new text is measured, so a tap on a short caption that replaced a
        // truncated one does not reach the listener.
        captionTruncated = false;
        caption.setMovementMethod(LinkMovementMethod.getInstance());
        TextViewStyler.applyStyle(caption);

        // The line count is only known after layout, so the truncation check is deferred to the
        // next global layout pass.
        ViewTreeObserver.OnGlobalLayoutListener layoutListener
                = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the relayout caused by the setText below does not run this
                // check again.
                LayoutListenerUtils.removeOnGlobalLayoutListener(caption, this);

                if (caption.getLineCount() > maxLines) {
                    // getLineEnd takes a zero-based line index, so maxLines - 1 is the last
                    // allowed line. With a limit of 3 and a caption laid out on 5 lines, the
                    // character offset where the third line ends becomes the formatter's maximum
                    // length.
                    int lineEnd = caption.getLayout().getLineEnd(maxLines - 1);

                    // The formatter reads the post stored by populate rather than the spannable
                    // passed in, so this path depends on populate having run first.
                    caption.setText(captionFormatter
                            .setMaxLength(lineEnd)
                            .setNormalColor(caption.getCurrentTextColor())
                            .format(post));

                    TextViewStyler.applyStyle(caption);

                    captionTruncated = true;
                }
            }
        };

        caption.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void bindPost(Post post, boolean friendsFeed) {
        populate(post, friendsFeed, false);
    }

    public void setListener(PartPostInfoListener listener) {
        this.listener = listener;
        this.reasonView.setListener(listener);
    }

    public void populate(Post post, boolean friendsFeed, boolean detailView) {
        // Kept for onClick, onLongClick and the caption layout listener, which all act on the most
        // recently populated post.
        this.post = post;
        this.friendsFeed = friendsFeed;

        final String postUsername = post.getUsername();

        setUserName(postUsername);
        // Hidden when the author name is null or empty.
        setUserNameVisibility(post.getUsername() != null && !TextUtils.isEmpty(postUsername));

        // The detail screen hides the reason row; feed rows rebuild it from this post.
        if (detailView) {
            setComboReasonVisibility(false);
        } else {
            setReasonPost(post, friendsFeed);

            setComboReasonVisibility(true);
        }

        setTaggedUsers(post);

        String mainReason = post.getCombofeed_main_reason();
        // Outside the friends feed, or when the post has no main reason, the header falls back to
        // the plain post case.
        if (mainReason == null || !friendsFeed) {
            mainReason = "post_feed";
        }

        // The header text defaults to the post location; only the named reasons below replace it.
        String reasonText = post.getLocation(getContext());
        String friendName;
        int reasonIcon = R.drawable.notification_generic;
        org.threeten.bp.Instant reasonTime = null;

        // Only the two friend cases use this name; without a reason user it falls back to a
        // localized string resource.
        if (post.getCombofeed_main_reason_user() != null) {
            friendName = post.getCombofeed_main_reason_user().getUsername();
        } else {
            friendName = getContext().getString(R.string.main_reason_friend_name_placeholder);
        }

        // Each named reason sets its own text, icon and reason time. For likes and reactions by a
        // friend, the friend name is formatted into the text.
        switch (mainReason) {
            case "like_feed":
                reasonText = getContext().getString(R.string.main_reason_you_liked);
                reasonIcon = R.drawable.notification_like;
                reasonTime = post.getCombofeed_main_reason_time();
                break;
            case "reaction_feed":
                reasonText = getContext().getString(R.string.main_reason_you_reacted);
                reasonIcon = R.drawable.notification_reaction;
                reasonTime = post.getCombofeed_main_reason_time();
                break;
            case "friends_likes_feed":
                reasonText = getContext().getString(R.string.main_reason_friend_liked, friendName);
                reasonIcon = R.drawable.notification_like;
                reasonTime = post.getCombofeed_main_reason_time();
                break;
            case "friends_reactions_feed":
                reasonText = getContext().getString(R.string.main_reason_friend_reacted, friendName);
                reasonIcon = R.drawable.notification_reaction;
                reasonTime = post.getCombofeed_main_reason_time();
                break;
            case "staffpicks_feed":
                reasonText = getContext().getString(R.string.main_reason_staff_pick);
                reasonIcon = R.drawable.notification_generic;
                reasonTime = post.getCombofeed_main_reason_time();
                break;
            case "world_feed":
                reasonText = getContext().getString(R.string.main_reason_world);
                reasonIcon = R.drawable.notification_generic;
                reasonTime = post.getCombofeed_main_reason_time();
                break;
            case "friends_posts_feed":
            // Plain posts and unrecognized reasons keep the location text and generic icon, and
            // show the post creation time instead of a reason time.
            case "post_feed":
            default:
                reasonTime = post.getCreatedAtDate();
                break;
        }

        // The third argument tells the formatter whether reason text sits beside the time; in the
        // default case it is false when the location is empty.
        final CharSequence formattedReasonTime = DateUtils.formatRelativeTime(
                getContext(), reasonTime, !TextUtils.isEmpty(reasonText));

        mainReasonTime.setText(formattedReasonTime);
        mainReasonText.setText(reasonText);
        mainReasonIcon.setImageResource(reasonIcon);

        // A max length of 0 replaces any positive length left on the shared formatter by an
        // earlier truncation pass; the layout listener may shorten the result afterwards.
        final Spannable formattedCaption = captionFormatter
                .setMaxLength(0)
                .setNormalColor(caption.getCurrentTextColor())
                .format(post);

        setCaption(formattedCaption);

        // An empty formatted caption hides the caption view.
        setCaptionVisibility(!TextUtils.isEmpty(formattedCaption));
    }

    /**
     * Builds the tagged-users line from the post's mentions. The loop bound is min(size, 1), so
     * only the first username is written, and any further mentions are summarized as a count. With
     * three mentions, the names part is the first username followed by the plural string for 2.
     */
    private void setTaggedUsers(Post post) {
        StringBuilder names = new StringBuilder();
        List<Mention> mentions = post.getTaggedUsers();
        int mentionsSize = mentions.size();

        for (int i = 0, min = Math.min(mentionsSize, 1); i < min; i += 1) {
            if (names.length() > 0) {
                if (mentionsSize == 1 && i == 0) {
                    names.append(" ").append(getContext().getString(R.string.and_separator)).append(" ");
                } else {
                    names.append(", ");
                }
            }
            names.append(mentions.get(i).getUsername());
        }

        if (mentionsSize > 1) {
            int othersSize = mentionsSize - 1;
            names.append(" ").append(getContext().getResources()
                    .getQuantityString(R.plurals.notifications_other_format, othersSize, othersSize));
        }

        setTaggedUsers(getContext().getString(R.string.with_people, names));
        // The with-people text is set even when no one is tagged; visibility depends only on the
        // names part, so zero mentions hide the line.
        setTaggedUsersVisibility(!TextUtils.isEmpty(names));
    }

    private void setTaggedUsersVisibility(boolean visibility) {
        taggedUsers.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setCaptionVisibility(boolean visibility) {
        caption.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the clicked child's id; the three header views share one toggle action.
        switch (v.getId()) {
            case R.id.name:
                listener.onNameClicked(post);
                break;
            case R.id.caption:
                // Caption taps go to the listener only when the caption was cut short.
                if (captionTruncated) {
                    listener.onCaptionClicked(post);
                }
                break;
            case R.id.tagged_users:
                listener.onTaggedUsersClicked(post);
                break;
            case R.id.main_reason_time:
            case R.id.main_reason_icon:
            case R.id.main_reason_text:
                // Passes the inverse of the feed flag stored by populate.
                listener.onReasonToggled(post, !friendsFeed);
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for window insets to be dispatched again once this view is attached.
        ViewCompat.requestApplyInsets(this);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press copies the raw post caption, not the formatted text. Returning true
        // consumes the press, so the caption's click handler does not also fire.
        if (post != null) {
            TextActions.showCopyDialog(getContext(), post.getCaption());
            return true;
        }

        return false;
    }

    /**
     * Extends ReasonViewListener so one object handles both this view's taps and the reason row's
     * taps; setListener passes it to the ReasonView.
     */
    public interface PartPostInfoListener extends ReasonView.ReasonViewListener {

        void onReasonToggled(Post post, boolean friendsFeed);

        void onNameClicked(Post post);

        void onCaptionClicked(Post post);

        void onTaggedUsersClicked(Post post);
    }
}
