// Stand-in for Google Mobile Ads (no ad service here): adapter name -> ready.
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class InitializationStatus {
    private final Map<String, Boolean> adapters;
    public InitializationStatus(Map<String, Boolean> adapters) { this.adapters = Collections.unmodifiableMap(new HashMap<>(adapters)); }
    public Map<String, Boolean> getAdapterStatusMap() { return adapters; }
    @Override public String toString() { return "InitializationStatus" + adapters; }
}
