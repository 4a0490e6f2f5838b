// Stand-in for Google Mobile Ads (no ad service here): an error code, message and domain.
package com.google.android.gms.ads;

public class AdError {
    private final int code; private final String message, domain;
    public AdError(int code, String message, String domain) { this.code = code; this.message = message; this.domain = domain; }
    public int getCode() { return code; }
    public String getMessage() { return message; }
    public String getDomain() { return domain; }
    @Override public String toString() { return getClass().getSimpleName() + "{code=" + code + ", message=" + message + ", domain=" + domain + "}"; }
}
