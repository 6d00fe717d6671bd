/*
 * Stateless Func1 shared as one instance; each Boolean goes to EditGroupActivity.isSaveEnabled and
 * that result is returned.
 */
package com.lormetia.frontback.groups.activities;

import rx.functions.Func1;

final class EditGroupBooleanFunc implements Func1 {
  private static final EditGroupBooleanFunc INSTANCE = new EditGroupBooleanFunc();

  private EditGroupBooleanFunc() { }

  public static Func1 get() {
    return INSTANCE;
  }

  @Override
  public Object call(Object p1) {
    return EditGroupActivity.isSaveEnabled((Boolean) p1);
  }
}
