/*
 * Connects ChangePasswordActivity's view fields to its layout. The base binding runs first, then
 * each of the seven fields is looked up by id under the source view and cast to its declared type.
 */
package com.lormetia.frontback.settings;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;

public class ChangePasswordActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private ChangePasswordActivity target;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    // A required lookup throws, naming the field, when the id is missing or the view has the wrong
    // type, so a layout lacking any of these views fails at bind time.
    target.old_til = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.old_til, "field 'old_til'", TextInputLayout.class);
    target.old = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.old_text, "field 'old'", EditText.class);
    target.password_til = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_til, "field 'password_til'", TextInputLayout.class);
    target.password = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.new_text, "field 'password'", EditText.class);
    target.confirm_til = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.confirm_til, "field 'confirm_til'", TextInputLayout.class);
    target.confirm = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.confirm_text, "field 'confirm'", EditText.class);
    target.confirmButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", Button.class);
  }
}
