package com.lorretra.xysdk.callback;

/**
 * Told when an ID verification or a phone change has succeeded.
 */
public interface AuthListener {

    /**
     * The real-name ID was verified and saved.
     */
    void onAuthSuccess();

    /**
     * The bound phone was changed (or bound).
     */
    void onChangeSuccess();
}
