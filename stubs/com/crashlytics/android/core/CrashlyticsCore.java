// Stand-in for Crashlytics' CrashlyticsCore kit: only holds the disabled flag.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {
    /**
     * Nothing here reads this flag, whereas in the SDK a disabled core sends no crash reports.
     */
    private final boolean disabled;

    public CrashlyticsCore() { this(false); }
    CrashlyticsCore(boolean disabled) { this.disabled = disabled; }

    public static class Builder {
        private boolean disabled;
        public Builder disabled(boolean disabled) { this.disabled = disabled; return this; }
        public CrashlyticsCore build() { return new CrashlyticsCore(disabled); }
    }
}
