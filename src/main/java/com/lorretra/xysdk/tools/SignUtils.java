/*
 * Builds the request signature. The params are copied, sorted by name and joined as k=v pairs with
 * '&'. The secret is appended with no separator, and md5 hashes the UTF-8 bytes of that string to
 * lowercase hex.
 */
package com.lorretra.xysdk.tools;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Signs request parameters: lowercase hex MD5 of the parameters sorted by name, joined as
 * k=v with '&', with the app secret appended directly.
 */
public class SignUtils {

    /**
     * The sign of the params (which must not hold "sign" yet).
     */
    public static String getContentSignature(List<RequestParam> params, String secret) {
        // Sorting a copy leaves the caller's list in its own order.
        List<RequestParam> sorted = new ArrayList<RequestParam>(params);
        Collections.sort(sorted, new Comparator<RequestParam>() {
            @Override
            public int compare(RequestParam a, RequestParam b) {
                // Comparison is case-sensitive by code unit, so "Z" sorts before "a". Equal keys
                // keep their given order because the sort is stable.
                return a.getKey().compareTo(b.getKey());
            }
        });
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < sorted.size(); i++) {
            if (i > 0) {
                content.append('&');
            }
            String value = sorted.get(i).getValue();
            // Values go in raw, not URL-encoded: b=2 and a=1 with the secret "s" hash the string
            // "a=1&b=2s".
            content.append(sorted.get(i).getKey()).append('=').append(value == null ? "" : value);
        }
        content.append(secret == null ? "" : secret);
        return md5(content.toString());
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes.
     */
    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending, so -1 prints as "ff"
                // and 5 as "05".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
