/*
 * Immutable code and message; toString joins them with a space, e.g. code 1 and "empty placement
 * id" give "1 empty placement id".
 */
package com.quaratia.ad.manager;

/**
 * 广告错误：错误码和错误信息
 */
public class AdsError {

    private final int code;
    private final String message;

    public AdsError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
