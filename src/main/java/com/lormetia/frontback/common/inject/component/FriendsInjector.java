/*
 * Declares one inject overload for each of TagFriendsActivity, PeopleActivity and
 * AddFriendsActivity, so each activity can receive its dependencies after it is created.
 */
package com.lormetia.frontback.common.inject.component;

import com.lormetia.frontback.capture.activities.TagFriendsActivity;
import com.lormetia.frontback.common.activities.PeopleActivity;
import com.lormetia.frontback.friends.AddFriendsActivity;

public interface FriendsInjector {

    void inject(TagFriendsActivity tagFriendsActivity);

    void inject(PeopleActivity peopleActivity);

    void inject(AddFriendsActivity addFriendsActivity);

}
