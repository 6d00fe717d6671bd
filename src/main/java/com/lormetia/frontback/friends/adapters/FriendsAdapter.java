/*
 * Drives the add-friends list as one RecyclerView adapter with three blocks in order: action rows
 * (invite, nearby, search, optional connect rows and a nearby-scanning row), then nearby
 * suggestions, then the paged users held by PaginatedAdapter. Every position conversion offsets by
 * sectionTypes.size() and suggestions.size(), so a change to either list must be followed by the
 * matching notify call or later rows shift. getHeaderId groups rows under sticky headers titled by
 * SectionHeaderViewHolder. FriendsAdapterListener supplies the state that decides which optional
 * rows exist, and it receives action and person clicks.
 */
package com.lormetia.frontback.friends.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetia.frontback.API.SocialAccount;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.adapters.PaginatedAdapter;
import com.lormetia.frontback.common.adapters.vh.SubscriptionViewHolder;
import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.common.database.entities.User;
import com.lormetia.frontback.common.utils.CurrentUserManager;
import com.lormetia.frontback.friends.adapters.vh.ContactViewHolder;
import com.lormetia.frontback.friends.adapters.vh.PeopleViewHolder;
import com.lormetia.frontback.model.nearby.NearbyUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The sticky-header library calls getHeaderId, onCreateHeaderViewHolder and
 * onBindHeaderViewHolder, so header grouping follows the same position layout as the item rows.
 */
public class FriendsAdapter extends PaginatedAdapter implements com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter {

    // Action rows shown at the top of the list
    private static final int ACTION_INVITE = 0;
    private static final int ACTION_NEARBY = 1;
    private static final int ACTION_SEARCH = 2;
    private static final int ACTION_FACEBOOK = 3;
    private static final int ACTION_TWITTER = 4;
    private static final int ACTION_CONTACTS = 5;
    /**
     * Only ever added as the last action row, and it is bound through its own view type rather
     * than ActionViewHolder.
     */
    private static final int ACTION_NEARBY_SCANNING = 6;

    // Section header ids
    private static final int SECTION_ACTIONS = 0;
    /**
     * Header ids returned by getHeaderId; bindTitle maps each one to a title, and -1 means no header.
     */
    private static final int SECTION_USERS_ON_FRONTBACK = 1;
    private static final int SECTION_SUGGESTED_USERS = 2;

    private final Context context;
    private final CurrentUserManager sessionManager;
    /**
     * Rows that sit between the action rows and the paged users; setListener refuses duplicates by
     * equals.
     */
    private final List<NearbyUser> suggestions = new ArrayList<>();
    private final FriendsAdapterListener callbacks;
    /**
     * Action codes in display order, so index i is adapter position i for every action row.
     */
    private final List<Integer> sectionTypes = new ArrayList<>();

    /**
     * rebuildSections runs at the end of construction, so callbacks must already answer its four
     * state queries here.
     */
    public FriendsAdapter(Context context, CurrentUserManager sessionManager,
                          ItemConsumer<User> compactUserConsumer,
                          FriendsAdapterListener callbacks) {
        super(compactUserConsumer);
        this.context = context;
        this.sessionManager = sessionManager;
        this.callbacks = callbacks;
        rebuildSections();
    }

    @Override
    public int getDataCount() {
        // Sum of the three blocks; for example 5 action rows, 2 suggestions and 10 loaded users
        // give 17, and null data counts as 0 users.
        return sectionTypes.size() + suggestions.size() + (getData() == null ? 0 : ((List) getData()).size());
    }

    /**
     * Invite, nearby and search are always the first three rows, which getHeaderId relies on. The scanning
     * row is added last because isNearbyScanningPosition only checks the last index. Which rows
     * exist is decided only here, so call this again after connection, contacts access or nearby
     * state changes.
     */
    public void rebuildSections() {
        sectionTypes.clear();
        sectionTypes.add(ACTION_INVITE);
        sectionTypes.add(ACTION_NEARBY);
        sectionTypes.add(ACTION_SEARCH);
        if (!callbacks.isFacebookConnected()) sectionTypes.add(ACTION_FACEBOOK);
        if (!callbacks.isTwitterConnected()) sectionTypes.add(ACTION_TWITTER);
        if (!callbacks.hasContactsAccess()) sectionTypes.add(ACTION_CONTACTS);
        if (callbacks.isNearbyEnabled()) sectionTypes.add(ACTION_NEARBY_SCANNING);
        // A full refresh, because adding or dropping an optional row shifts the position of every
        // row after it.
        notifyDataSetChanged();
    }

    /**
     * The view type is the layout resource id from getItemType, so it is inflated directly.
     */
    @Override
    protected SubscriptionViewHolder<User> onCreateItemViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);

        if (viewType == R.layout.item_social)
            return new ActionViewHolder(inflater.inflate(viewType, parent, false));
        if (viewType == R.layout.item_list_user)
            return new ContactViewHolder(inflater.inflate(viewType, parent, false), callbacks);
        if (viewType == R.layout.item_nearby_scanning)
            return new SubscriptionViewHolder(inflater.inflate(viewType, parent, false)) {
                @Override
                public void bindItem(Object item) {
                    bindUser((User) item);
                }

                public void bindUser(User user) {
                }
            };
        return null;
    }

    /**
     * Empty hook reached through onDataReleased; a subclass can override it to react to newly
     * loaded users.
     */
    protected void onUsersLoaded(List<User> compactUsers) {

    }

    @Override
    public void onBindEmptyItem(RecyclerView.ViewHolder viewHolder, int position) {
        // Action rows take their code from sectionTypes; suggestion rows index by position minus
        // the action row count, e.g. 4 action rows and position 5 give suggestions.get(1).
        if (viewHolder instanceof ActionViewHolder)
            ((ActionViewHolder) viewHolder).bindAction(getSectionType(position));
        else if (viewHolder instanceof PeopleViewHolder)
            ((PeopleViewHolder) viewHolder).bindUser(suggestions.get(position - sectionTypes.size()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return createSectionHeader(viewGroup);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindSectionHeader((SectionHeaderViewHolder) viewHolder, position);
    }

    @Override
    protected int getItemType(int position) {
        // Checked first because the scanning row's position is also below sectionTypes.size() and
        // would otherwise be typed as item_social.
        if (isNearbyScanningPosition(position)) return R.layout.item_nearby_scanning;
        if (position < sectionTypes.size()) return R.layout.item_social;
        return R.layout.item_list_user;
    }

    private boolean isNearbyScanningPosition(int position) {
        // Also requires isNearbyEnabled at call time, so if nearby is turned off before
        // rebuildSections runs again, the last row is typed as item_social.
        return position == sectionTypes.size() - 1 && sectionTypes.get(sectionTypes.size() - 1) == ACTION_NEARBY_SCANNING &&
                callbacks.isNearbyEnabled();
    }

    @Override
    protected void onDataReleased(Object data) {
        // Unchecked cast; the paged data is treated as a List of User throughout.
        onUsersLoaded((List<User>) data);
    }

    @Override
    protected User getItem(int position) {
        return getUserAt(position);
    }

    /**
     * Only positions past the action and suggestion blocks map to users; for example 4 action rows
     * and 2 suggestions give an offset of 6, so position 8 returns users.get(2), while positions
     * below 6 or beyond the list return null.
     */
    protected User getUserAt(int position) {
        int headersSize = sectionTypes.size();
        int suggestionsSize = headersSize + suggestions.size();
        List<User> users = (List) getData();
        User user = null;
        if (position >= suggestionsSize && users != null && (users.size() > position - suggestionsSize)) {
            user = users.get(position - suggestionsSize);
        }
        return user;
    }

    private int getSectionType(int position) {
        return sectionTypes.get(position);
    }

    /**
     * Appends a suggestion unless it is null or already present, notifying only the new row.
     */
    public void setListener(NearbyUser user) {
        if (user != null && !suggestions.contains(user)) {
            suggestions.add(user);
            // Position of the appended row; with 4 action rows and suggestions now 3 long, this is
            // 6.
            notifyItemInserted(sectionTypes.size() + suggestions.size() - 1);
        }
    }

    public void removeSuggestion(NearbyUser suggestion) {
        if (suggestion != null) {
            // The index is taken before removal because the adapter position is derived from it.
            int index = suggestions.indexOf(suggestion);
            if (index < 0) return;
            suggestions.remove(suggestion);
            notifyItemRemoved(index + sectionTypes.size());
        }
    }

    public void clearSuggestions() {
        // Start and count are captured before clearing. Example: 5 action rows and 3 suggestions
        // give 5 and 3.
        int start = sectionTypes.size();
        // Start is the first suggestion's adapter position, which stays valid since the action
        // rows are untouched.
        int suggestionsCount = suggestions.size();
        suggestions.clear();
        notifyItemRangeRemoved(start, suggestionsCount);
    }

    @Override
    public long getHeaderId(int position) {
        // The first three positions are always invite, nearby and search, which never carry a
        // header; rows where isLoading is true get none either.
        if (isLoading(position) || position < 3) return -1;
        // The scanning row opens the users section rather than the actions section.
        if (isNearbyScanningPosition(position)) return SECTION_USERS_ON_FRONTBACK;
        if (position < sectionTypes.size()) return SECTION_ACTIONS;
        // Suggestion positions yield null here, and null fails the instanceof test, so they fall
        // under SECTION_USERS_ON_FRONTBACK.
        User user = getUserAt(position);
        if (user instanceof CompactUser && isSuggested(user)) return SECTION_SUGGESTED_USERS;
        else
            return SECTION_USERS_ON_FRONTBACK;
    }

    /**
     * Callers check instanceof CompactUser first; a null source matches none of the three values
     * and gives false.
     */
    private boolean isSuggested(User user) {
        String source = ((CompactUser) user).getContact_source();
        return
                "email_indirect".equals(source) ||
                        "recommended".equals(source) ||
                        "followee_of_followee".equals(source);
    }


    /**
     * One layout serves every header; only the title changes per bind.
     */
    public SectionHeaderViewHolder createSectionHeader(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new SectionHeaderViewHolder(inflater.inflate(R.layout.item_add_friends_header,
                viewGroup, false));
    }

    public void bindSectionHeader(final SectionHeaderViewHolder viewHolder, final int position) {
        // getHeaderId returns -1 to 2 here, so the cast to int is lossless.
        viewHolder.bindTitle((int) getHeaderId(position));
    }

    /**
     * Collects ids of users outside the suggested section, keeping list order; with 5 users of
     * which 2 are suggested, the result holds 3 ids, and null data gives an empty array.
     */
    public long[] getNonSuggestedUserIds() {
        List<User> users = (List) getData();
        if (users == null)
            return new long[]{};
        long[] ids = new long[users.size()];
        int resultCount = 0;
        for (int i = 0; i < users.size(); i++) {
            User user = users.get(i);
            if (!(user instanceof CompactUser) || !isSuggested(user))
                ids[resultCount++] = user.getId();
        }
        // Trims the oversized buffer down to the ids actually written.
        return Arrays.copyOfRange(ids, 0, resultCount);
    }

    static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerText;

        SectionHeaderViewHolder(View v) {
            super(v);
            headerText = (TextView) v.findViewById(R.id.textView);
        }

        /**
         * Values outside the three cases, such as -1, leave whatever text the view last showed;
         * the tag records the value either way.
         */
        void bindTitle(int sectionType) {
            switch (sectionType) {
                case SECTION_ACTIONS:
                    headerText.setText(R.string.find_friends_section_social_title);
                    break;
                case SECTION_USERS_ON_FRONTBACK:
                    headerText.setText(R.string.find_friends_section_friends_title);
                    break;
                case SECTION_SUGGESTED_USERS:
                    headerText.setText(R.string.find_friends_section_suggested_title);
                    break;
            }
            itemView.setTag(sectionType);
        }
    }

    /**
     * Stores the bound action code so a tap anywhere on the row reports it to onActionClicked.
     */
    class ActionViewHolder extends SubscriptionViewHolder implements View.OnClickListener {

        final private ImageView icon;
        final private TextView label;
        final private SwitchCompat toggle;
        int actionType;

        private ActionViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            icon = (ImageView) view.findViewById(R.id.icon);
            label = (TextView) view.findViewById(R.id.connect_label);
            toggle = (SwitchCompat) view.findViewById(R.id.toggle);
        }

        @Override
        public void bindItem(Object item) {
            bindUserDirect((User) item);
        }

        public void bindUserDirect(User user) {
            throw new RuntimeException("not implemented");
        }


        void bindAction(int type) {
            actionType = type;
            // Hidden on every bind so a recycled holder from the nearby row does not keep its
            // switch; only bindNearbyAction shows it again.
            toggle.setVisibility(View.GONE);
            // ACTION_NEARBY_SCANNING has no case, so an ActionViewHolder given that code keeps its
            // previous icon and label.
            switch (type) {
                case ACTION_INVITE:
                    bindInviteAction();
                    break;
                case ACTION_SEARCH:
                    bindSearchAction();
                    break;
                case ACTION_FACEBOOK:
                    bindFacebookAction();
                    break;
                case ACTION_TWITTER:
                    bindTwitterAction();
                    break;
                case ACTION_CONTACTS:
                    bindContactsAction();
                    break;
                case ACTION_NEARBY:
                    bindNearbyAction();
                    break;
            }
        }

        private void bindInviteAction() {
            icon.setActivated(true);
            icon.setImageResource(R.drawable.ic_share);
            label.setText(R.string.invite_friends);
        }

        private void bindSearchAction() {
            icon.setActivated(true);
            icon.setImageResource(R.drawable.ic_search_white_material);
            label.setText(R.string.search_friends_by_username);
        }

        private void bindFacebookAction() {
            // The account is read before the connection check; its name is used only when
            // connected.
            SocialAccount facebookAccount = sessionManager.getCurrentUser().getSocialAuth("facebook");

            icon.setImageResource(R.drawable.ic_facebook_letter);
            boolean isFacebookCompleted = callbacks.isFacebookConnected();
            if (!isFacebookCompleted) {
                label.setText(R.string.facebook_connect_action);
            } else {
                label.setText(facebookAccount.getName());
            }
            applySocialState(facebookAccount, isFacebookCompleted);
        }

        private void bindTwitterAction() {

            SocialAccount twitterAccount = sessionManager.getCurrentUser().getSocialAuth("twitter");

            icon.setImageResource(R.drawable.ic_twitter_bird);
            boolean isTwitterCompleted = callbacks.isTwitterConnected();
            if (!isTwitterCompleted) {
                label.setText(R.string.twitter_connect_action);
            } else {
                // Fills the at_username format with the account nickname.
                label.setText(label.getContext().getString(R.string.at_username, twitterAccount.getNickname()));
            }
            applySocialState(twitterAccount, isTwitterCompleted);
        }

        private void applySocialState(SocialAccount account, boolean isCompleted) {
            // The row's activated state mirrors the connection flag; the account argument is not
            // read.
            itemView.setActivated(isCompleted);
        }

        private void bindContactsAction() {
            boolean hasAccess = callbacks.hasContactsAccess();
            // Activated and label both follow contacts access, which rebuildSections also uses to
            // decide whether this row exists.
            itemView.setActivated(hasAccess);
            icon.setImageResource(R.drawable.ic_contacts);
            label.setText(hasAccess ? R.string.contacts : R.string.contacts_access_button);
        }

        private void bindNearbyAction() {
            boolean enabled = callbacks.isNearbyEnabled();
            icon.setActivated(true);
            icon.setImageResource(R.drawable.ic_location);
            label.setText(R.string.find_nearby_user_title);
            toggle.setVisibility(View.VISIBLE);
            toggle.setChecked(enabled);
            // The switch reports the same code as tapping the row; the listener is set again on
            // every bind of this holder.
            toggle.setOnClickListener(v -> callbacks.onActionClicked(ACTION_NEARBY));
        }

        @Override
        public void onClick(View v) {
            callbacks.onActionClicked(actionType);
        }
    }

    /**
     * Extends PersonClickListener so the same object can be handed to ContactViewHolder for user
     * rows.
     */
    public interface FriendsAdapterListener extends PeopleViewHolder.PersonClickListener {
        void onActionClicked(int actionType);

        boolean isFacebookConnected();

        boolean isTwitterConnected();

        boolean hasContactsAccess();

        boolean isNearbyEnabled();
    }


}
