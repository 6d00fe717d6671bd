/*
 * Reporting of integer-coded app events, with optional data, tied to an activity.
 */
package com.lormetia.frontback.common.events;

import android.app.Activity;

public interface Analytics {
    void setActivity(Activity activity);

    void onEvent(int event);

    void onEventWithData(int event, Object data);
}
