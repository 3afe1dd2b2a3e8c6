/*
 * Runnable that picks one of a screen's jobs by taskId when run: 0 runs the startup task, 1 opens
 * an Install Referrer connection whose results go to a ReferrerConnectionListener, and any other
 * id runs the deferred task.
 */
package com.teldavo.citapp;

import com.android.installreferrer.api.InstallReferrerClient;

public final class ScreenTask implements Runnable {
    public final int taskId;
    public final CITScreen screen;

    public ScreenTask(CITScreen screen, int taskId) {
        this.taskId = taskId;
        this.screen = screen;
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0:
                screen.runStartupTask();
                break;
            case 1:
                // A new client is built on each run and also handed to the listener, so the
                // listener holds the same client it is connecting on.
                InstallReferrerClient installReferrerClient = InstallReferrerClient.newBuilder(screen).build();
                installReferrerClient.startConnection(new CITScreen.ReferrerConnectionListener(screen, installReferrerClient));
                break;
            default:
                screen.runDeferredTask();
                break;
        }
    }
}
