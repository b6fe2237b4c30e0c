package cn.obvifen.sdk.common.utils;

import android.app.Activity;

/**
 * A task of an activity: a hook before, work on a worker thread, then the result on the UI thread.
 * Subclasses use one of three families of hook names; each default hands on to the next name, so
 * whichever a subclass overrides runs:
 * before onPreExecute / onStart / onTaskStart, work doInBackground / runTask / runInBackground,
 * result onPostExecute / handleResponse / onTaskResult. start() and execute() are the same.
 * The result is dropped once the task is busy (setBusy / setCancelled) or the activity finishes.
 */
public abstract class ActivityTask<T> {
    /**
     * volatile because setBusy may be called on another thread than the UI thread that reads the
     * flag.
     */
    private volatile boolean busy = false;

    public abstract Activity getActivity();

    public void start() {
        execute();
    }

    public void execute() {
        // Runs on the caller's thread before the worker starts, so setup is finished when the work
        // begins.
        onPreExecute();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final T result = doInBackground();
                // Fetched after the work, so a task whose activity is gone by then delivers
                // nothing.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the UI thread at delivery, so a cancel made after the work
                        // finished still drops the result.
                        if (!busy && !activity.isFinishing()) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        }).start();
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setCancelled(boolean cancelled) {
        setBusy(cancelled);
    }

    protected void onPreExecute() {
        onStart();
    }

    protected void onStart() {
        onTaskStart();
    }

    protected void onTaskStart() {
    }

    protected T doInBackground() {
        return runTask();
    }

    /**
     * Unchecked: a runInBackground value of the wrong type fails only where the result is used.
     */
    @SuppressWarnings("unchecked")
    protected T runTask() {
        return (T) runInBackground();
    }

    protected Object runInBackground() {
        return null;
    }

    protected void onPostExecute(T result) {
        handleResponse(result);
    }

    protected void handleResponse(T result) {
        onTaskResult(result);
    }

    protected void onTaskResult(T result) {
    }
}
