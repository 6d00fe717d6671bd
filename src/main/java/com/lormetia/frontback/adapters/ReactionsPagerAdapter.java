/*
 * Supplies pages for a pager, one per reaction, each showing a thumbnail, caption, author,
 * relative time and location, plus controls. addItem and addItems append to the list, and
 * getItemPosition makes the pager rebuild its pages on every change. In getView, links go to the
 * author's profile. An options popup can report or delete the reaction, and a play control is
 * passed to the hosting activity. Hashtags and mentions in the caption are styled by formatCaption
 * and, on touch, matched by isInsideHashtag and isInsideMention to open tag feeds or profiles.
 * Deletion and reporting are confirmed in dialogs before calling the service with the current
 * user's token.
 */
package com.lormetia.frontback.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.MyProfileActivity;
import com.lormetia.frontback.R;
import com.lormetia.frontback.ReactionsActivity;
import com.lormetia.frontback.TagPostsActivity;
import com.lormetia.frontback.UserProfileActivity;
import com.lormetia.frontback.model.BasePostsData;
import com.lormetia.frontback.model.Hashtag;
import com.lormetia.frontback.model.Mention;
import com.lormetia.frontback.model.Reaction;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.tools.DateUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReactionsPagerAdapter extends RecyclingPagerAdapter {

    protected List<Reaction> mReactions;
    private Context mCtx;
    /**
     * Id of the post's owner, used to decide who may delete a reaction; it stays null until
     * setPostUserId is called.
     */
    private String mPostUserId;
    private final LayoutInflater inflater;

    public ReactionsPagerAdapter(Context ctx){
        this.mCtx = ctx;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every object makes the pager discard and recreate every page
        // on notifyDataSetChanged, so additions and deletions show up at once.
        return POSITION_NONE;
    }

    public Reaction getItem(int pos) {
        // Unlike getView, this bounds-checks: it gives null when the list is null or the position
        // is past its end.
        return (mReactions != null && pos < mReactions.size())?mReactions.get(pos):null;
    }

    public void addItems(List<Reaction> raactions){
        if(mReactions == null)
            mReactions = new ArrayList<>();
        mReactions.addAll(raactions);
        this.notifyDataSetChanged();
    }

    public void addItem(Reaction data){
        if(mReactions == null)
            mReactions = new ArrayList<>();
        mReactions.add(data);
        this.notifyDataSetChanged();
    }

    public void setPostUserId(String postUserId){
        mPostUserId = postUserId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getItemViewType always returns 1, so this branch runs for every position.
        if(getItemViewType(position) != 0) {
            ReactionWrapper postWrapper = null;
            if (convertView != null) postWrapper = (ReactionWrapper) convertView.getTag();
            else {
                convertView = inflater.inflate(R.layout.item_list_reaction, null);
                postWrapper = new ReactionWrapper(convertView);
                convertView.setTag(postWrapper);
            }
            // getHeaderCount is 0, so the list index equals the pager position.
            final Reaction r = mReactions.get(position - getHeaderCount());
            postWrapper.populateFrom(r);
            postWrapper.mPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            postWrapper.mUsername.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile is opened with a User built only from the reaction's user id and
                    // username.
                    Intent intent = new Intent(mCtx, UserProfileActivity.class);
                    intent.putExtra(mCtx.getString(R.string.extra_user),
                            new User(r.getUserId(), r.getUsername()));
                    mCtx.startActivity(intent);
                }
            });
            final ReactionWrapper menuWrapper = postWrapper;
            postWrapper.mOptionsMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup anchors on the options view of the wrapper bound at this point,
                    // captured in a final local so the listener can reach it.
                    PopupMenu popup = new PopupMenu(mCtx, menuWrapper.mOptionsMenu);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.reaction_options, popup.getMenu());
                    String currentUserId = CurrentUser.getInstance(mCtx).getId();
                    MenuItem deleteItem = popup.getMenu().findItem(R.id.deleteItem);

                    // Delete stays enabled only when the current user wrote the reaction or owns
                    // the post, with ids compared ignoring case. While mPostUserId is null the
                    // second test is always true, so only the reaction's author can delete.
                    if(!r.getUserId().equalsIgnoreCase(currentUserId) &&
                            !currentUserId.equalsIgnoreCase(mPostUserId)){
                        deleteItem.setEnabled(false);
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.reportItem:
                                    showReportReactiontPopUp(r);
                                    break;
                                case R.id.deleteItem:
                                    showDeleteReactiontPopUp(r);
                                    break;
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            });
            postWrapper.mVideoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be a ReactionsActivity for this cast; a tap does nothing
                    // when the reaction has no video URL.
                    if(r.getVideo_url() != null){
                        ((ReactionsActivity)mCtx).playVideoReaction(r.getVideo_url());
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // All pages share this one type, so any recycled view can be reused for any reaction.
        return 1;
    }

    @Override
    public int getCount() {
        return (mReactions == null)?0:mReactions.size();
    }
    public int getHeaderCount() {
        return 0;
    }

    /**
     * Shared by every report request; on success it shows a short toast, on failure it does
     * nothing.
     */
    private Callback<Object> mReactionReportCallback = new Callback<Object>() {
        @Override
        public void success(Object data, Response response) {
            Toast.makeText(mCtx, mCtx.getString(R.string.feed_reported),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void failure(RetrofitError error) {
        }
    };

    private class ReactionWrapper {
        public ImageView mPhoto;
        public ImageView mVideoPlay;
        public TextView mCaption, mUsername, mCreatedTimeAgo, mOptionsMenu;

        public ReactionWrapper(View v) {
            mPhoto = (ImageView) v.findViewById(R.id.iv_photo);
            mCaption = (TextView) v.findViewById(R.id.tv_caption);
            mUsername = (TextView) v.findViewById(R.id.tv_username);
            mCreatedTimeAgo = (TextView) v.findViewById(R.id.tv_time);
            mOptionsMenu = (TextView) v.findViewById(R.id.tv_options);
            mVideoPlay = (ImageView) v.findViewById(R.id.iv_play);
        }

        private void populateFrom(final  Reaction r) {
            // The thumbnail is loaded without resizing, and both callbacks are empty, so no
            // progress state is tracked.
            Picasso.with(mCtx)
                    .load(r.getThumbUrl())
                    .into(mPhoto, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                        }
                    });
            mCaption.setText(r.getCaption());
            mUsername.setText(r.getUsername());
            int privacyIconResId = 0;
            if (r.isPrivate()) {
                privacyIconResId = R.drawable.ic_device_access_secure;
            }
            // Resource id 0 clears the left drawable, so a recycled view does not keep the lock
            // icon from a private reaction.
            mCreatedTimeAgo.setCompoundDrawablesWithIntrinsicBounds(privacyIconResId, 0, 0, 0);
            // For example, city "Paris" and country "France" give " — Paris, France". With no
            // city, null is passed on and any country is ignored.
            String location = null;
            if (r.getCity() != null) {
                location = " — " + r.getCity();
                if (r.getCountry() != null) location += ", " + r.getCountry();
            }
            mCreatedTimeAgo.setText(DateUtil.getTimeAgo(location, r.getCreatedAt(), true));
            if(r.getVideo_url() != null){
                mVideoPlay.setVisibility(View.VISIBLE);
            }
            else{
                mVideoPlay.setVisibility(View.GONE);
            }
            // Runs after setText so the spans apply to the caption just set.
            formatCaption(r, mCaption);
            mCaption.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                 // Maps the touch point to a character offset in the caption, which is then
                 // checked against the tag and mention offsets.
                 int offset = mCaption.getOffsetForPosition(event.getX(), event.getY());
                    Hashtag tag = isInsideHashtag(r, offset);
                    if (tag == null && isInsideMention(r, offset) == null) return false;
                    // Presses on a tag or mention are kept so that navigation happens only on up.
                    if (event.getActionMasked() != MotionEvent.ACTION_UP) return true;
                    if(tag != null){
                        Intent intent = new Intent(mCtx, TagPostsActivity.class);
                        intent.putExtra(mCtx.getString(R.string.extras_posts_feed), new BasePostsData(String.valueOf(tag.getId()), tag.getText()));
                        mCtx.startActivity(intent);
                        ((Activity)mCtx).overridePendingTransition(R.anim.right_slide_in, 0);
                    }else {
                        Mention m = isInsideMention(r, offset);
                        if(m != null){
                            // Touching your own mention opens your profile screen instead of the
                            // public profile screen.
                            if(CurrentUser.getInstance(mCtx).getId().equals(m.getId())){
                                Intent intent = new Intent(mCtx, MyProfileActivity.class);
                                mCtx.startActivity(intent);
                                ((Activity)mCtx).overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
                            }
                            else {
                                User usr = new User(m.getId(), m.getUsername());
                                Intent intent = new Intent(mCtx, UserProfileActivity.class);
                                intent.putExtra(mCtx.getString(R.string.extra_user), usr);
                                mCtx.startActivity(intent);
                            }
                        }
                    }
                    // The up event is not consumed even after navigating.
                    return false;
                }
            });
        }
    }
    /**
     * Each try wraps a whole loop, so the first tag or mention whose offsets fall outside the
     * caption throws, and neither that entry nor any later one of the same kind is styled.
     * Hashtags and mentions get the same style.
     */
    private void formatCaption(Reaction r, TextView caption) {
        if (caption != null) {
            final Spannable text = new SpannableString(caption.getText().toString());
            try {
                if (r.getTags() != null)
                for (Hashtag hash : r.getTags())
                    text.setSpan(new TextAppearanceSpan(mCtx, R.style.HashtagStyle),
                            hash.getOffsetstart(), hash.getOffsetend(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException ex) {

            }
            try {
                if (r.getUserMentions() != null)
                for (Mention hash : r.getUserMentions())
                    text.setSpan(new TextAppearanceSpan(mCtx, R.style.HashtagStyle),
                            hash.getOffsetstart(), hash.getOffsetend(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IndexOutOfBoundsException ex) {

            }
            caption.setText(text, TextView.BufferType.SPANNABLE);
        }
    }

    private Hashtag isInsideHashtag(Reaction r, int offset) {
        if(r.getTags() != null) {
            for (Hashtag ht : r.getTags()) {
                // Both bounds are strict: for start 4 and end 9, only offsets 5 to 8 match, so
                // touching the first character of a tag does not count.
                if (ht.getOffsetstart() < offset && ht.getOffsetend() > offset)
                    return ht;
            }
        }
        return null;
    }

    private Mention isInsideMention(Reaction r, int offset) {
        // Same strict range test as isInsideHashtag; the first matching mention in list order is
        // returned.
        if(r.getUserMentions() != null) {
            for (Mention ht : r.getUserMentions()) {
                if (ht.getOffsetstart() < offset && ht.getOffsetend() > offset)
                    return ht;
            }
        }
        return null;
    }
    private void showDeleteReactiontPopUp(final Reaction r) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setTitle(mCtx.getString(R.string.feed_delete));
        builder.setMessage(mCtx.getString(R.string.feed_are_you_sure));
        builder.setPositiveButton(mCtx.getString(R.string.yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // The dialog is dismissed before the request so that it does not stay open while
                // the call is in flight.
                MyApplication.getApplicationInstance().getFrontbackService().deleteReaction(String.valueOf(r.getId()), CurrentUser.getToken(mCtx), new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        // Removal uses Reaction.equals; with POSITION_NONE the pager then rebuilds
                        // its pages without it.
                        mReactions.remove(r);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        });
        builder.setNegativeButton(mCtx.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The context is cast to Activity here, so it must be one; the dialog is shown only while
        // that activity is neither finishing nor destroyed.
        if (isActivityValid((Activity)mCtx)) {
            AlertDialog alert11 = builder.create();
            alert11.show();
        }
    }

    protected boolean isActivityValid(Activity activity) {
        // isDestroyed exists only from API 17, so on older versions only the finishing check
        // applies.
        return activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    private void showReportReactiontPopUp(final Reaction r) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCtx);
        builder.setTitle(mCtx.getString(R.string.feed_report_popup_title));
        builder.setMessage(mCtx.getString(R.string.reactions_feed_report_popup_text));
        builder.setPositiveButton(mCtx.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The report uses the shared callback, which shows a toast only on success.
                MyApplication.getApplicationInstance().getFrontbackService().reportReaction(String.valueOf(r.getId()), CurrentUser.getToken(mCtx), mReactionReportCallback);
            }
        });
        builder.setNegativeButton(mCtx.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Unlike the delete dialog, this one is shown without checking whether the activity is
        // still valid.
        AlertDialog alert11 = builder.create();
        alert11.show();
    }
}
