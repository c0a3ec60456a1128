/*
 * One named value of a request, as HttpUtils and SignUtils read it.
 */
package com.lorretra.xysdk.tools;

/**
 * One request parameter: a name and its value.
 */
public interface RequestParam {
    String getKey();

    String getValue();
}
