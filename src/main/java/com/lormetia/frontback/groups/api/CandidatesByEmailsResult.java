/*
 * Response model for the candidates_by_emails calls, pairing each submitted email with a
 * CompactUser in its entry.
 */
package com.lormetia.frontback.groups.api;

import com.lormetia.frontback.common.database.entities.CompactUser;
import com.lormetia.frontback.groups.api.models.GroupApiResponse;

import java.util.List;

public class CandidatesByEmailsResult extends GroupApiResponse {

    public List<CandidateEntry> emails;

    public class CandidateEntry {
        public CompactUser user;
        public String email;
    }

}
