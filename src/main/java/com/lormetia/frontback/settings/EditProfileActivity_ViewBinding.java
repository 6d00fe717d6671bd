/*
 * Binds the edit-profile screen's views to the activity's fields. The one-argument constructor
 * roots the lookups at the window's decor view; the two-argument one first lets the toolbar base
 * binding run, then finds each id and casts it to the field's type. The required lookups throw,
 * naming the field, when an id is missing from the layout.
 */
package com.lormetia.frontback.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.lormetia.frontback.R;
import com.lormetia.frontback.common.activities.ToolbarActivity_ViewBinding;
import com.facebook.drawee.view.SimpleDraweeView;

public class EditProfileActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private EditProfileActivity target;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    super(target, source);

    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatar'", SimpleDraweeView.class);
    target.updatePicture = Utils.findRequiredView(source, R.id.update_profile_picture, "field 'updatePicture'");
    target.userName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'userName'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'name'", EditText.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'location'", EditText.class);
    target.bio = Utils.findRequiredViewAsType(source, R.id.et_bio, "field 'bio'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'email'", EditText.class);
    target.password = Utils.findRequiredView(source, R.id.tv_password, "field 'password'");
    target.copyright = Utils.findRequiredViewAsType(source, android.R.id.title, "field 'copyright'", TextView.class);
  }
}
