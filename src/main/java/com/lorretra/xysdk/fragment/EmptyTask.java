/*
 * A Runnable that ignores the callback it is given and does nothing when run.
 */
package com.lorretra.xysdk.fragment;

class EmptyTask implements Runnable {

    EmptyTask(final MemberExchangeCallback callback) {
    }

    @Override
    public void run() {
    }
}
