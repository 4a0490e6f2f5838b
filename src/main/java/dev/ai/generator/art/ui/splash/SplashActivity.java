/*
 * Runs the start-up steps on launch: shows the launcher icon through Coil, increments a stored
 * open counter, sets the reopen and introductory flags, and logs an app_reopened analytics event
 * carrying the counter. It then submits an InitTask to the auth client's executor, listens for the
 * auth client's task to complete, launches SplashCoroutine in the view model's scope and observes
 * the view model's state flow as LiveData through ActivityCallback. The auth client, user client
 * and analytics objects are created lazily from SplashDelegates on first use.
 */
package dev.ai.generator.art.ui.splash;

import bindings.ActivitySplashBinding;

import base.ActivityProducer;
import base.BaseActivity;
import base.ExtrasProducer;

import observers.LiveDataObserver;

import startup.SplashCoroutine;
import startup.SplashDelegates;
import startup.SplashViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import callbacks.ActivityCallback;

import coil.Coil;
import coil.ImageLoader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import kotlin.jvm.internal.Reflection;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;

import coil.request.ImageRequest;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import coil.target.ImageViewTarget;

import work.InitTask;

import androidx.lifecycle.FlowLiveDataConversions;

import androidx.lifecycle.ViewModelKt;

import listeners.OnCompleteHandler;

import clients.AuthClient;
import clients.UserClient;

import storage.AppPreferences;

import dev.ai.generator.art.R;

public final class SplashActivity extends BaseActivity {
   public static final int DEFAULT_VALUE = 0;
   /**
    * Null-checked before use, like every binding read here.
    */
   public ActivitySplashBinding binding;
   public SharedPreferences sharedPreferences;
   public final ViewModelLazy viewModelLazy;
   public final Lazy authClientLazy;
   public final Lazy userClientLazy;
   public final Lazy analyticsLazy;

   public SplashActivity() {
      super(7);
      this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SplashViewModel.class), new ActivityProducer(this, 13), new ActivityProducer(this, 12), new ExtrasProducer(this, 6));
      this.authClientLazy = LazyKt.lazy(SplashDelegates.AUTH_CLIENT);
      this.userClientLazy = LazyKt.lazy(SplashDelegates.USER_CLIENT);
      this.analyticsLazy = LazyKt.lazy(SplashDelegates.ANALYTICS);
   }

   public final SplashViewModel getViewModel() {
      return (SplashViewModel) this.viewModelLazy.getValue();
   }

   @Override
   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      ActivitySplashBinding inflated = ActivitySplashBinding.inflate(this.getLayoutInflater(), null, false);
      this.binding = inflated;
      this.setContentView(inflated != null ? inflated.root : null);
      ActivitySplashBinding currentBinding = this.binding;
      if (currentBinding != null) {
         ImageView logoView = currentBinding.logoView;
         if (logoView != null) {
            // enqueue returns at once; Coil sets the image on the view when loading finishes.
            ImageLoader imageLoader = Coil.imageLoader(logoView.getContext());
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(logoView.getContext());
            requestBuilder.data(R.mipmap.ic_launcher);
            requestBuilder.target(new ImageViewTarget(logoView));
            imageLoader.enqueue(requestBuilder.build());
         }
      }

      this.sharedPreferences = this.getSharedPreferences("ai.cartoon.art.generator", MODE_PRIVATE);
      AppPreferences appPreferences = this.getViewModel().appPreferences;
      // Example: a stored 4 is written back as 5; on first launch the missing key reads 0 and 1 is
      // written.
      int openCount = appPreferences.prefs.getInt("SPLASH_DIALOG_COUNT", 0) + 1;
      SharedPreferences.Editor editor = appPreferences.prefs.edit();
      editor.putInt("SPLASH_DIALOG_COUNT", openCount);
      editor.apply();
      // A separate editor; each apply writes to disk asynchronously.
      SharedPreferences.Editor reopenEditor = this.getViewModel().appPreferences.prefs.edit();
      reopenEditor.putBoolean("APP_REOPEN", true);
      reopenEditor.apply();
      Bundle eventParams = new Bundle();
      // apply updates the in-memory values immediately, so this read already sees the incremented
      // count.
      eventParams.putInt("individual_count", this.getViewModel().appPreferences.prefs.getInt("SPLASH_DIALOG_COUNT", 0));
      // The one-time offer reads this flag from the package's own preferences.
      this.getSharedPreferences(this.getPackageName(), 0).edit().putBoolean("introductoryshow", true).apply();
      ((FirebaseAnalytics) this.analyticsLazy.getValue()).logEvent("app_reopened", eventParams);
      AuthClient authClient = (AuthClient) this.authClientLazy.getValue();
      UserClient userClient = (UserClient) this.userClientLazy.getValue();
      InitTask initTask = new InitTask(4, authClient, userClient);
      // Tasks.call runs initTask on the auth client's executor; the returned task is not kept.
      Tasks.call(authClient.executor, initTask);
      // Registered with this activity, so the listener is removed when the activity stops.
      authClient.getTask().addOnCompleteListener(this, new OnCompleteHandler(this, 4));
      SplashViewModel viewModel = this.getViewModel();
      // Launched in viewModelScope, so it outlives configuration changes and is cancelled when the
      // view model is cleared.
      BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SplashCoroutine(viewModel, null));
      LiveData stateLiveData = FlowLiveDataConversions.asLiveData(this.getViewModel().stateFlow);
      ActivityCallback callback = new ActivityCallback(this, 4);
      // With this activity as lifecycle owner, updates arrive only while it is started, and
      // asLiveData collects the flow only while observed.
      stateLiveData.observe(this, new LiveDataObserver(3, callback));
   }
}
