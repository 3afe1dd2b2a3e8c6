/*
 * Installs, as WorkManager's delegate, an instance whose executor and task executor run each task
 * directly on the calling thread, so WorkManager.getInstance returns it and enqueued work runs
 * without background threads. Call start before each use, because a test may clear the delegate
 * afterwards.
 */
package com.torvalin.wordsearch;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executor;

/**
 * This run's own WorkManager, running its work at once: Android makes it at process start (from
 * the manifest's provider, which Robolectric doesn't start), and its singleton outlives a test here.
 */
public final class TestWorkManager {
    public static void start() {
        Executor direct = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), config,
                new WorkManagerTaskExecutor(direct), true));
    }
}
