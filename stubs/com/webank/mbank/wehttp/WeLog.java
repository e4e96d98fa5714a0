/**
 * Stand-in for WeBank's WeLog (the vendor AAR is not served by any registry here): how much of
 * each request WeOkHttp logs.
 */
package com.webank.mbank.wehttp;

public class WeLog {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private WeLog() {
    }
}
