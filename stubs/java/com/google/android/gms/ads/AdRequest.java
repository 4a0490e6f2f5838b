// Stand-in for Google Mobile Ads (no ad service here): an (empty) ad request.
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {}
    public static class Builder { public AdRequest build() { return new AdRequest(); } }
}
