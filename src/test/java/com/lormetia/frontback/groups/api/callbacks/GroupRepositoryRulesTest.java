package com.lormetia.frontback.groups.api.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormetia.frontback.groups.api.models.ExternalMembership;
import com.lormetia.frontback.groups.api.models.GroupMember;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Rules of GroupRepository's stream steps: linked-group ids seen twice cancel out, only pending
 * external invitations are listed, and external invitees get decreasing negative local ids.
 */
public class GroupRepositoryRulesTest {

    @Test
    public void idsSeenTwiceCancelOut() {
        ArrayList<Long> ids = new ArrayList<>();
        for (Long id : Arrays.asList(1L, 2L, 3L, 1L, 3L)) {
            GroupRepository.appendToList(ids, id);
        }
        assertEquals(Arrays.asList(2L), ids);
    }

    @Test
    public void onlyPendingExternalInvitationsAreKept() {
        ExternalMembership pending = new ExternalMembership("Ann", "ann@example.com");
        pending.state = "invited";
        ExternalMembership accepted = new ExternalMembership("Bo", "bo@example.com");
        accepted.state = "accepted";
        ExternalMembership cancelled = new ExternalMembership("Cy", "cy@example.com");
        cancelled.state = "cancelled";

        assertTrue(GroupRepository.mapExternalMembership(pending));
        assertFalse(GroupRepository.mapExternalMembership(accepted));
        assertFalse(GroupRepository.mapExternalMembership(cancelled));
    }

    @Test
    public void externalInviteesGetDecreasingNegativeIds() {
        long[] counter = {-1};
        ExternalMembership invitation = new ExternalMembership("Ann", "ann@example.com");
        invitation.id = 7;

        GroupMember first = GroupRepository.onMembersByIds(counter, 5L, invitation);
        GroupMember second = GroupRepository.onMembersByIds(counter, 5L, invitation);

        assertEquals(-2L, first.getUser().getId());
        assertEquals(-3L, second.getUser().getId());
        assertEquals("invited_external", first.getMembership().getState());
        assertEquals("ann@example.com", first.getUser().getEmail());
    }
}
