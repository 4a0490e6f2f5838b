// Stand-in for Google Mobile Ads (no ad service here): a load failure with its response info.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    private final ResponseInfo info;
    public LoadAdError(int code, String message, String domain, ResponseInfo info) { super(code, message, domain); this.info = info; }
    public ResponseInfo getResponseInfo() { return info; }
    @Override public String toString() { return super.toString() + " " + info; }
}
