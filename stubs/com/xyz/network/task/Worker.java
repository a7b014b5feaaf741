/*
 * Replacement for the task library's Worker: the work that TaskManager runs.
 */
package com.xyz.network.task;

public abstract class Worker {

    public abstract void work();
}
