/*
 * Replacement for the task library's TaskManager: runs each Worker on a background thread.
 */
package com.xyz.network.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskManager");
        thread.setDaemon(true);
        return thread;
    });

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void run(Worker worker) {
        executor.execute(worker::work);
    }
}
