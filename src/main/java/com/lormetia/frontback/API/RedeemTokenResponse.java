package com.lormetia.frontback.API;

/**
 * Answer to redeeming a group invitation token: the group joined and the new membership, read the
 * same way as any other membership answer (JoinSuccessAction takes it as one).
 */
public class RedeemTokenResponse extends GroupMembershipResponse {
}
