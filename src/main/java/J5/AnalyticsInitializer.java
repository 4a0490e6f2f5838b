/*
 * Implements Kotlin's Function0, so it can go wherever a no-argument producer of FirebaseAnalytics
 * is expected; each invoke asks the Firebase analytics extension for the instance.
 */
package J5;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import kotlin.jvm.functions.Function0;

/** Gives the app's analytics instance, for a lazy property. */
public final class AnalyticsInitializer implements Function0<FirebaseAnalytics> {
   public static final AnalyticsInitializer INSTANCE = new AnalyticsInitializer();

   @Override
   public FirebaseAnalytics invoke() {
      return AnalyticsKt.getAnalytics(Firebase.INSTANCE);
   }
}
