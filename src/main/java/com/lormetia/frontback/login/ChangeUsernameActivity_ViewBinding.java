/*
 * ButterKnife binding for ChangeUsernameActivity: after the toolbar activity's own bindings, it
 * finds the five username views under the source and assigns them to the activity's fields,
 * throwing if one is missing or of another type.
 */
package com.lormetia.frontback.login;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class ChangeUsernameActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private ChangeUsernameActivity target;

  public ChangeUsernameActivity_ViewBinding(ChangeUsernameActivity target) {
    // The window's decor view is the lookup root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeUsernameActivity_ViewBinding(ChangeUsernameActivity target, View source) {
    // The superclass binds its own fields first.
    super(target, source);

    this.target = target;

    target.usernameSuccess = butterknife.internal.Utils.findRequiredView(source, R.id.username_success, "field 'usernameSuccess'");
    target.usernameProgress = butterknife.internal.Utils.findRequiredView(source, R.id.username_progress, "field 'usernameProgress'");
    target.tilUsername = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.til_username, "field 'tilUsername'", TextInputLayout.class);
    target.username = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_username, "field 'username'", EditText.class);
    target.goButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ib_go, "field 'goButton'", Button.class);
  }
}
