/*
 * Runnable that calls reloadWithUserId on the activity with the user id captured at creation, so
 * the reload can be passed wherever a Runnable is accepted.
 */
package com.lormetia.frontback.reactions;

final class ReloadRunnable implements Runnable {
    private final ReactionsActivity activity;
    private final String userId;

    private ReloadRunnable(ReactionsActivity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    public static Runnable create(ReactionsActivity activity, String userId) {
        return new ReloadRunnable(activity, userId);
    }

    @Override
    public void run() {
        activity.reloadWithUserId(userId);
    }
}
