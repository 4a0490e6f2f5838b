package framework;

import android.content.Context;

import dev.ai.generator.art.ui.onboarding_activity.PrivacyAndTerms;

/** Marks PrivacyAndTerms injected (6) once its context is there; the app has no Hilt component to inject from. */
public final class OnContextAvailableListener implements androidx.activity.contextaware.OnContextAvailableListener {
   private final PrivacyAndTerms activity;
   private final int which;

   public OnContextAvailableListener(PrivacyAndTerms activity, int which) {
      this.activity = activity;
      this.which = which;
   }

   @Override
   public void onContextAvailable(Context context) {
      activity.injected = true;
   }
}
