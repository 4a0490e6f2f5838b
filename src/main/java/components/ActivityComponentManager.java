package components;

import android.app.Activity;

/** Hilt's activity component manager, with the state holder that PrivacyAndTerms links to. */
public class ActivityComponentManager extends dagger.hilt.android.internal.managers.ActivityComponentManager {

   public ActivityComponentManager(Activity activity) {
      super(activity);
   }

   public ActivityTask createTask() {
      return new ActivityTask();
   }
}
