// Stand-in for Google Mobile Ads (no ad service here): identifies one ad response.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String responseId;
    public ResponseInfo(String responseId) { this.responseId = responseId; }
    public String getResponseId() { return responseId; }
    @Override public String toString() { return "ResponseInfo{responseId=" + responseId + "}"; }
}
