/*
 * Shows the held message as a long toast using the context of the ResultCallback's owner; it
 * should run on a thread with a Looper, such as the UI thread.
 */
package com.lorretra.xysdk.fragment;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final ResultCallback callback;
    final String message;

    ToastRunnable(ResultCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.callback.owner.getContext(), this.message, Toast.LENGTH_LONG).show();
    }
}
