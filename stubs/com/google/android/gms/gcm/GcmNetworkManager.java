// Stand-in for GCM Network Manager: keeps the scheduled tasks and, when a periodic task falls due on the main-looper clock and its network need is met, starts its service with the task's tag.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class GcmNetworkManager {
    private static GcmNetworkManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, Runnable> timers = new LinkedHashMap<>();

    private GcmNetworkManager(Context context) { this.context = context.getApplicationContext(); }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) instance = new GcmNetworkManager(context);
        return instance;
    }

    private static String key(String service, String tag) { return service + "/" + tag; }

    public synchronized void schedule(final Task task) {
        final String k = key(task.getServiceName(), task.getTag());
        if (tasks.containsKey(k) && !task.isUpdateCurrent()) return;
        cancel(k);
        // Tasks live only in this object, so the persisted flag has no effect and nothing survives
        // a process restart.
        tasks.put(k, task);
        // Only periodic tasks get a timer; any other task is stored but never started.
        if (task instanceof PeriodicTask) {
            final PeriodicTask p = (PeriodicTask) task;
            Runnable timer = new Runnable() {
                @Override public void run() {
                    synchronized (GcmNetworkManager.this) {
                        if (tasks.get(k) != task) return;
                    }
                    // An unmet network need skips this run and waits a full period, where Play
                    // services holds the task until the network is there.
                    if (networkOk(task.getRequiredNetwork())) {
                        Intent intent = new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK)
                                .setClassName(context, task.getServiceName())
                                .putExtra(GcmTaskService.EXTRA_TAG, task.getTag());
                        context.startService(intent);
                    }
                    main.postDelayed(this, p.getPeriod() * 1000L);
                }
            };
            timers.put(k, timer);
            main.postDelayed(timer, Math.max(0, p.getPeriod() - p.getFlex()) * 1000L);
        }
    }

    private boolean networkOk(int required) {
        if (required == Task.NETWORK_STATE_ANY) return true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return false;
        return required != Task.NETWORK_STATE_UNMETERED || !cm.isActiveNetworkMetered();
    }

    private void cancel(String k) {
        Runnable r = timers.remove(k);
        if (r != null) main.removeCallbacks(r);
        tasks.remove(k);
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> service) {
        for (String k : new ArrayList<>(tasks.keySet())) {
            if (k.startsWith(service.getName() + "/")) cancel(k);
        }
    }
}
