// Stand-in for ActionBar-PullToRefresh's setup wizard: configures a PullToRefreshLayout (pullable children, listener, view delegates, distance).
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

import java.util.HashMap;
import java.util.Map;

public final class ActionBarPullToRefresh {
    private ActionBarPullToRefresh() {}

    public static SetupWizard from(Activity activity) { return new SetupWizard(activity); }

    public static final class SetupWizard {
        private final Activity activity;
        private Options options;
        private int[] childIds;
        private View[] childViews;
        private boolean allChildren;
        private OnRefreshListener listener;
        private final Map<Class<?>, ViewDelegate> delegates = new HashMap<>();

        private SetupWizard(Activity activity) { this.activity = activity; }

        public SetupWizard options(Options options) { this.options = options; return this; }
        public SetupWizard allChildrenArePullable() { allChildren = true; return this; }
        public SetupWizard theseChildrenArePullable(int... ids) { childIds = ids; return this; }
        public SetupWizard theseChildrenArePullable(View... views) { childViews = views; return this; }
        public SetupWizard listener(OnRefreshListener listener) { this.listener = listener; return this; }
        public SetupWizard useViewDelegate(Class<?> viewClass, ViewDelegate delegate) { delegates.put(viewClass, delegate); return this; }

        public void setup(PullToRefreshLayout layout) {
            if (options != null) layout.options = options;
            layout.listener = listener;
            layout.delegates.putAll(delegates);
            layout.allChildrenPullable = allChildren;
            layout.pullableViews.clear();
            if (childIds != null) {
                for (int id : childIds) {
                    View v = layout.findViewById(id);
                    if (v == null) v = activity.findViewById(id);
                    if (v != null) layout.pullableViews.add(v);
                }
            }
            if (childViews != null) {
                for (View v : childViews) if (v != null) layout.pullableViews.add(v);
            }
            if (!allChildren && childIds == null && childViews == null) layout.allChildrenPullable = true;
        }
    }
}
