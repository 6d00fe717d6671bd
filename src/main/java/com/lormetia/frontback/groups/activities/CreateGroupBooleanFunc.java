/*
 * Stateless Func1 shared as one instance; each Boolean goes to CreateGroupActivity.toggleTopView
 * and its return value becomes the output.
 */
package com.lormetia.frontback.groups.activities;

import rx.functions.Func1;

final class CreateGroupBooleanFunc implements Func1 {
  private static final CreateGroupBooleanFunc INSTANCE = new CreateGroupBooleanFunc();

  private CreateGroupBooleanFunc() { }

  public static Func1 get() {
    return INSTANCE;
  }

  @Override
  public Object call(Object p1) {
    return CreateGroupActivity.toggleTopView((Boolean) p1);
  }
}
