/*
 * Keeps one process-wide holder of the Google sign-in account and options, loaded from
 * SignInPreferences when it is first created. Saving and signing out write to the preferences
 * first and then update the in-memory copies, all under the instance lock.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInManager {

  @Nullable private static SignInManager instance;

  @VisibleForTesting public final SignInPreferences preferences;

  @Nullable @VisibleForTesting public GoogleSignInAccount account;

  @Nullable @VisibleForTesting public GoogleSignInOptions options;

  public static synchronized SignInManager getInstance(@NonNull Context context) {
    // Uses the application context so the singleton does not hold on to an activity.
    return getOrCreate(context.getApplicationContext());
  }

  public static synchronized SignInManager getOrCreate(Context context) {
    // Creates the instance only on the first call; later calls return it and ignore their context.
    return instance != null ? instance : (instance = new SignInManager(context));
  }

  public SignInManager(Context context) {
    this.preferences = SignInPreferences.getInstance(context);
    account = preferences.getSavedAccount();
    options = preferences.getSavedOptions();
  }

  public final synchronized void saveSignIn(
      GoogleSignInOptions options, GoogleSignInAccount account) {
    preferences.save(account, options);

    this.account = account;
    this.options = options;
  }

  public final synchronized void signOut() {
    preferences.clear();

    account = null;
    options = null;
  }

  @Nullable
  public final synchronized GoogleSignInAccount getAccount() {
    return account;
  }
}
