package com.lormetia.frontback.reactions;

/**
 * Runnable that calls the static ReactionsActivity.refreshReactions for the activity it was
 * created with, each time it runs.
 */
final class ReactionsRefreshRunnable implements Runnable {
    private final ReactionsActivity activity;

    private ReactionsRefreshRunnable(ReactionsActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(ReactionsActivity activity) {
        return new ReactionsRefreshRunnable(activity);
    }

    @Override
    public void run() {
        ReactionsActivity.refreshReactions(activity);
    }


}
