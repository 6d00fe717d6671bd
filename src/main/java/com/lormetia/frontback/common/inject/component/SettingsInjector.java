/*
 * Declares inject overloads for the settings area: four activities (change password,
 * deleted-account redirect, edit profile, settings) and two fragments (push settings and general
 * settings). Each fragment has its own overload, separate from its host activity.
 */
package com.lormetia.frontback.common.inject.component;

import com.lormetia.frontback.settings.ChangePasswordActivity;
import com.lormetia.frontback.settings.DeletedAccountRedirectActivity;
import com.lormetia.frontback.settings.EditProfileActivity;
import com.lormetia.frontback.settings.SettingsActivity;
import com.lormetia.frontback.settings.fragments.PushSettingsFragment;
import com.lormetia.frontback.settings.fragments.SettingsFragment;

public interface SettingsInjector {
    void inject(ChangePasswordActivity changePasswordActivity);
    void inject(DeletedAccountRedirectActivity deletedAccountRedirectActivity);
    void inject(EditProfileActivity editProfileActivity);
    void inject(SettingsActivity settingsActivity);
    void inject(PushSettingsFragment pushSettingsFragment);
    void inject(SettingsFragment settingsFragment);
}
