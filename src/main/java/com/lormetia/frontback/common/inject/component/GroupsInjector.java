/*
 * Lists one inject overload per groups-feature type: eight activities, the two action classes, the
 * invite-members presenter and the invitation accept/decline service. Java picks the overload from
 * the argument's declared type at compile time, so a caller must pass a reference typed as one of
 * these classes or a subclass of it; a plain Activity reference does not compile.
 */
package com.lormetia.frontback.common.inject.component;

import com.lormetia.frontback.groups.GroupDetailsActivity;
import com.lormetia.frontback.groups.GroupsActivity;
import com.lormetia.frontback.groups.UserGroupsActivity;
import com.lormetia.frontback.groups.activities.ArchivedMembersActivity;
import com.lormetia.frontback.groups.activities.CreateGroupActivity;
import com.lormetia.frontback.groups.activities.EditGroupActivity;
import com.lormetia.frontback.groups.activities.GroupInviteMembersActivity;
import com.lormetia.frontback.groups.activities.SearchGroupActivity;
import com.lormetia.frontback.groups.actions.GroupActions;
import com.lormetia.frontback.groups.actions.MembershipActions;
import com.lormetia.frontback.groups.presenters.GroupInviteMembersPresenter;
import com.lormetia.frontback.groups.services.AcceptDeclineInvitationService;

public interface GroupsInjector {
    void inject(GroupDetailsActivity groupDetailsActivity);
    void inject(GroupsActivity groupsActivity);
    void inject(UserGroupsActivity userGroupsActivity);
    void inject(ArchivedMembersActivity archivedMembersActivity);
    void inject(CreateGroupActivity createGroupActivity);
    void inject(EditGroupActivity editGroupActivity);
    void inject(GroupInviteMembersActivity groupInviteMembersActivity);
    void inject(SearchGroupActivity searchGroupActivity);
    /**
     * From here on the parameters are not screens: two action classes, a presenter and a service.
     */
    void inject(GroupActions groupActions);
    void inject(MembershipActions membershipActions);
    void inject(GroupInviteMembersPresenter groupInviteMembersPresenter);
    void inject(AcceptDeclineInvitationService acceptDeclineInvitationService);
}
