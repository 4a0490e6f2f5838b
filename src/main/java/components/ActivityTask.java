package components;

import android.app.Activity;

/** Per-activity state kept across recreation; linked to one live activity at a time. */
public final class ActivityTask {
   public Activity activity;

   public boolean isReady() {
      return activity == null;
   }
}
