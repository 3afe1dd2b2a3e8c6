package com.teldavo.citapp;

import com.android.installreferrer.api.InstallReferrerClient;

/**
 * Dispatches on taskId: 0 runs the startup task, 1 connects to the install referrer service, and
 * any other value runs the deferred task.
 */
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
                CITScreen screen0 = this.screen;
                screen0.runStartupTask();
                break;
            case 1:
                CITScreen screen1 = this.screen;
                InstallReferrerClient installReferrerClient = InstallReferrerClient.newBuilder(screen1).build();
                // The listener receives the same client instance that this connection was started
                // on.
                installReferrerClient.startConnection(new CITScreen.ReferrerConnectionListener(screen1, installReferrerClient));
                break;
            default:
                CITScreen screen2 = this.screen;
                screen2.runDeferredTask();
                break;
        }
    }
}
