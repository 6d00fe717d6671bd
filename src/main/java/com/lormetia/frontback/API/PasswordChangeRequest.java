/*
 * Packs a new password, its confirmation and the current password into a nested credentials object
 * held in a single user field.
 */
package com.lormetia.frontback.API;

public class PasswordChangeRequest {

    private UserCredentials user;

    public PasswordChangeRequest(String password, String passwordConfirmation, String currentPassword) {
        user = new UserCredentials(password, passwordConfirmation, currentPassword);
    }

    public UserCredentials getUser() {
        return user;
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to its enclosing request.
     * Only the new password has a getter.
     */
    public class UserCredentials {

        private String password;
        private String password_confirmation;
        private String current_password;

        public UserCredentials(String password, String password_confirmation, String current_password) {
            this.password = password;
            this.password_confirmation = password_confirmation;
            this.current_password = current_password;
        }

        public String getPassword() {
            return password;
        }
    }
}
