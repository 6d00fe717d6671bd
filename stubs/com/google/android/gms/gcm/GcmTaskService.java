// Stand-in for GCM Network Manager's GcmTaskService: a started Service that runs onRunTask for the tag in its Intent on a worker thread, then stops.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {
    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
    public static final String SERVICE_ACTION_INITIALIZE = "com.google.android.gms.gcm.SERVICE_ACTION_INITIALIZE";
    static final String EXTRA_TAG = "tag";
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;
    public static final int RESULT_FAILURE = 2;

    public abstract int onRunTask(TaskParams params);

    public void onInitializeTasks() {}

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && SERVICE_ACTION_INITIALIZE.equals(intent.getAction())) {
            onInitializeTasks();
            stopSelf(startId);
        } else if (intent != null && intent.getStringExtra(EXTRA_TAG) != null) {
            final TaskParams params = new TaskParams(intent.getStringExtra(EXTRA_TAG), intent.getExtras());
            new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        // The returned code is ignored, so RESULT_RESCHEDULE changes nothing,
                        // unlike Play services, which reschedules the task.
                        onRunTask(params);
                    } finally {
                        stopSelf(startId);
                    }
                }
            }, "GcmTaskService-" + params.getTag()).start();
        } else {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override public IBinder onBind(Intent intent) { return null; }
}
