package com.torvalin.wordsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * On Android 13 and later, a receiver registered through this wrapper is marked not exported,
 * so only this app can deliver to it, unless the caller marks it exported.
 */
public class SafeContextWrapper extends ContextWrapper {

    public SafeContextWrapper(Context base) {
        super(base);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The caller's flags are kept, with RECEIVER_NOT_EXPORTED added unless the caller
            // exports the receiver.
            return super.registerReceiver(receiver, filter, (flags & Context.RECEIVER_EXPORTED) != 0 ? flags : flags | Context.RECEIVER_NOT_EXPORTED);
        }
        return super.registerReceiver(receiver, filter, flags);
    }
}
