/*
 * Groups the string values a contact source can take as constants on an annotation kept only in
 * source.
 */
package com.lormetia.frontback.common.database.entities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContactSource {
    String RECOMMENDED = "recommended";
    String EMAIL_DIRECT = "email_direct";
    String EMAIL_INDIRECT = "email_indirect";
    String FACEBOOK = "facebook";
    String FOLLOWEE_OF_FOLLOWEE = "followee_of_followee";
    String TWITTER = "twitter";
}
