/*
 * A fixed name/value pair, passed to HttpUtils and SignUtils as a RequestParam.
 */
package com.lorretra.xysdk.tools;

/**
 * A plain name/value request parameter; a null value is sent as "".
 */
public class KeyValueParam implements RequestParam {
    private final String key;
    private final String value;

    public KeyValueParam(String key, String value) {
        this.key = key;
        // getValue never returns null. The key is stored as given.
        this.value = value == null ? "" : value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}
