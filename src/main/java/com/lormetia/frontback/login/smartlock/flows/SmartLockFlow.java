/*
 * Lifecycle SmartLockManager drives: start, forward activity results, stop to cancel.
 */
package com.lormetia.frontback.login.smartlock.flows;

import android.content.Intent;

public interface SmartLockFlow {
    void start();
    void handleResult(int resultCode, Intent data);
    void stop();
}
