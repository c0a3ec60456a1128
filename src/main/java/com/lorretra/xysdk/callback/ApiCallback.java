package com.lorretra.xysdk.callback;

/**
 * Answer of an ApiClient call, called on the request's background thread.
 * Failure codes: 1 = the server could not be reached (or its reply was unreadable),
 * 4 = the session is no longer valid.
 */
public abstract class ApiCallback<T> {

    /**
     * The server answered; the bean carries its rc and msg.
     */
    public void onSuccess(T result) {
    }

    /**
     * The call failed with the given code and a message.
     */
    public void onFailure(int code, String msg) {
    }
}
