/*
 * Contract for deciding whether to show a rating prompt, showing it, and resending a stored
 * answer.
 */
package com.lormetia.frontback.rating;

import android.app.Activity;

public interface RatingPrompt {
    boolean shouldShow();

    void show(Activity activity);

    void submitSavedStatus();
}
