// Stand-in for Google Mobile Ads (no ad service here): reports every adapter ready on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;

public final class MobileAds {
    static final String DOMAIN = "com.google.android.gms.ads";
    private MobileAds() {}

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (context == null) throw new IllegalArgumentException("context is null");
        // Unlike the real SDK's per-adapter AdapterStatus values, this stub marks one entry, this
        // class, ready at once.
        InitializationStatus status = new InitializationStatus(Collections.singletonMap(MobileAds.class.getName(), true));
        if (listener != null) onMain(() -> listener.onInitializationComplete(status));
    }

    static void onMain(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
