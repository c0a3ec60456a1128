/*
 * Runnable whose run does nothing; the TaskHost argument is ignored.
 */
package com.lorretra.xysdk.fragment;

class EmptyRunnable implements Runnable {
    EmptyRunnable(TaskHost taskHost) {
    }

    @Override
    public void run() {
    }
}
