/*
 * Runs Runnables one at a time, in the order they were appended, on one background thread per
 * instance. Each new instance registers itself in a static queue so that stopAllLooper can stop
 * every looper built so far. Tasks may be appended before loop() starts the thread; they wait in
 * taskQueue until it runs. After a stop, the thread drains the tasks still queued and then exits.
 */
package com.obvifen.commonsdk;

import android.util.Log;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class XQdLooper implements XIQdLoop {
    private static final String TAG = XQdLooper.class.getName();
    private volatile boolean isRunning = true;
    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
    /**
     * Guards both the remove and wait on the worker and the put and notify in appendInLoop, so a
     * notify cannot fall between the empty check and the wait.
     */
    private Object lock = new Object();
    private boolean hasStartLoop = false;

    private static BlockingQueue<XQdLooper> looperList = new LinkedBlockingQueue<>();

    public static void stopAllLooper() {
        Iterator<XQdLooper> it = looperList.iterator();
        while (it.hasNext()) {
            XQdLooper loop = it.next();
            loop.stopLoop();
        }
    }

    public XQdLooper() {
        looperList.add(this);
    }


    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            // The loop continues while tasks remain even after stopping. A task's exception is
            // logged, and the loop moves on to the next task.
            while (isRunning || taskQueue.size() != 0) {
                try {
                    Runnable run;
                    synchronized (lock) {
                        try {
                            run = taskQueue.remove();
                        } catch (NoSuchElementException e) {
                            try {
                                // wait releases the lock until appendInLoop notifies; the continue
                                // in finally re-checks the loop condition whether the thread was
                                // woken or interrupted.
                                lock.wait();
                            } catch (InterruptedException ex) {
                                Log.e(TAG, "lock wait got interruptedException");
                                ex.printStackTrace();
                            } finally {
                                continue;
                            }
                        }
                    }
                    Log.v(TAG, "Loop Thread Get Task , Run it");
                    // Runs outside the lock, so appendInLoop is not blocked while a long task
                    // runs.
                    run.run();
                    Log.v(TAG, "Loop Thread Task Finish , Will Go In Next Loop");
                } catch (Exception ex) {
                    Log.e(TAG, String.format("Looper get Exception : \n %s", ex.toString()));
                    ex.printStackTrace();
                }
            }
            Log.i(TAG, "Looper Exit!");
        }
    });

    public void loop() {
        if (!hasStartLoop) {
            starLoop();
        }
    }

    private synchronized void starLoop() {
        // The check is repeated inside the synchronized method so that concurrent loop() calls
        // start the thread only once; a second Thread.start would throw.
        if (!hasStartLoop) {
            hasStartLoop = true;
            Log.d(TAG, "Begin loop");
            thread.start();
        }
    }

    public void appendInLoop(Runnable run) {
        synchronized (lock) {
            try {
                taskQueue.put(run);
                Log.v(TAG, "appendInLoop finish , queue size is " + taskQueue.size());
                lock.notify();
            } catch (InterruptedException e) {
                Log.e(TAG, String.format("QdLooper appendInLoop Exception : \n%s", e.toString()));
                e.printStackTrace();
            }
        }
    }

    public void stopLoop() {
        isRunning = false;
        // Setting the flag alone cannot wake a thread blocked in wait, so this no-op task notifies
        // it; after running the task, the thread finds the flag false and the queue empty, and
        // exits.
        appendInLoop(new Runnable() {
            @Override
            public void run() {
                Log.v(TAG, "Looper Wake Up Mission!");
            }
        });
    }
}
