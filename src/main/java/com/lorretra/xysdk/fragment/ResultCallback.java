/*
 * Holds the PayFragment through which the pay result callbacks and runnables show their results;
 * the reference is set once.
 */
package com.lorretra.xysdk.fragment;

/**
 * Carries the pay page to the pay result pieces: SuccessCallback shows the result through the
 * owner's onSuccess, ToastRunnable shows a message in the owner's context.
 */
class ResultCallback {
    final PayFragment owner;

    ResultCallback(PayFragment owner) {
        this.owner = owner;
    }
}
