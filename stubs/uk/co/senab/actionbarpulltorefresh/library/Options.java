// Stand-in for ActionBar-PullToRefresh's Options (only the pull distance is used here).
package uk.co.senab.actionbarpulltorefresh.library;

public final class Options {
    final float refreshScrollDistance;

    private Options(float distance) { refreshScrollDistance = distance; }

    public static Builder create() { return new Builder(); }

    public static final class Builder {
        private float distance = 0.5f;
        public Options build() { return new Options(distance); }
    }
}
