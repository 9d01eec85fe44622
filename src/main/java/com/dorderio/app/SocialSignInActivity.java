/*
 * Supplies the state and behaviour an activity needs to implement SignInActivity, leaving the
 * concrete screen to subclasses. The Facebook callback manager, Google API client, sign-in outcome
 * and in-progress flag live in fields that the interface's accessors read and write, and the two
 * object-valued ones must be set before they are read. Nearly every interface method checks its
 * required arguments for null and then forwards to a static method of e, passing this activity.
 * Each of the five launch overrides calls prepareLaunch before handing the intent to the base
 * class, so subclasses get one hook for every outgoing activity start.
 */
package com.dorderio.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorderio.app.utilities.UsageKt;
import com.dorderio.core.activity.ToolbarActivity;
import com.dorderio.core.util.LogsKt;
import com.dorderio.wattpadcovers.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.appbar.AppBarLayout;

import shared.app.signin.SignInActivity;
import shared.app.core.ui.DimenUtils;

import o.a.b.b.g.e;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import y.a0_2;

public abstract class SocialSignInActivity extends ToolbarActivity
        implements SignInActivity {
    /**
     * Backs getFbCallbacks and stays null until setFbCallbacks stores a non-null manager.
     */
    public CallbackManager facebookCallbacks;

    public GoogleApiClient googleApiClient;

    /**
     * Boxed, so besides true and false it can hold null, which is also its starting value.
     */
    public Boolean signInOutcome;

    public boolean signInInProgress;

    @Override
    public void setFbCallbacks(final CallbackManager callbackManager) {
        // Rejects null with Kotlin's parameter-null exception, so once set, the field is never
        // cleared through this setter.
        if (callbackManager != null) {
            facebookCallbacks = callbackManager;
        } else {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
    }

    @Override
    public CallbackManager getFbCallbacks() {
        CallbackManager callbackManager = facebookCallbacks;
        // Reading before setFbCallbacks has run throws Kotlin's
        // UninitializedPropertyAccessException, as for a lateinit property; onDestroy reads this
        // whenever social sign-in is enabled.
        if (callbackManager != null) {
            return callbackManager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("fbCallbacks");
        throw null;
    }

    @Override
    public GoogleApiClient getGoogleApiClient() {
        GoogleApiClient googleApiClient = this.googleApiClient;
        // Same contract as getFbCallbacks: throws until setGoogleApiClient has stored a client.
        if (googleApiClient != null) {
            return googleApiClient;
        }
        Intrinsics.throwUninitializedPropertyAccessException("googleApiClient");
        throw null;
    }

    @Override
    public void setGoogleApiClient(final GoogleApiClient googleApiClient) {
        // Same null rejection as setFbCallbacks.
        if (googleApiClient != null) {
            this.googleApiClient = googleApiClient;
        } else {
            Intrinsics.throwParameterIsNullException("<set-?>");
            throw null;
        }
    }

    @Override
    public Boolean getSignInOutcome() {
        return signInOutcome;
    }

    @Override
    public void setSignInOutcome(final Boolean bool) {
        this.signInOutcome = bool;
    }

    @Override
    public boolean isSignInInProgress() {
        return signInInProgress;
    }

    @Override
    public void setSignInInProgress(final boolean z) {
        this.signInInProgress = z;
    }

    @Override
    public boolean isGoogleSignInAvailable() { return e.c((SignInActivity) this); }

    @Override
    public TextView getFacebookSignInButton() { View view = getActivity().findViewById(R.id.bLoginFacebook); return (TextView) (view instanceof TextView? view : null); }

    @Override
    public View getGoogleSignInButton() { View view = getActivity().findViewById(R.id.bLoginGoogle); return (view instanceof View? view : null); }

    @Override
    public boolean isSignInScreen() { return true; }

    @Override
    public void showSignInProgress(boolean z) { e.a(this, z); }

    @Override
    public void enableSignInButtons(boolean z) { e.b(this, z); }

    @Override
    public void updateSignInState(boolean z) { e.c(this, z); }

    @Override
    public boolean canSignIn() { return e.e(this); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The two helper calls bracket super.onCreate: the first runs before the base activity is
        // set up, the second after.
        e.f(this);
        super.onCreate(savedInstanceState);
        e.h(this);
    }

    @Override
    public SocialSignInActivity getActivity() { return this; }

    @Override
    public View getProgressView() { View view = getActivity().findViewById(R.id.progressMain); return (view instanceof View? view : null); }

    @Override
    public boolean isSocialSignInEnabled() { return !UsageKt.socialSignInDisabled()&& getGoogleSignInButton() != null; }

    @Override
    public void onGoogleAccount(GoogleSignInAccount googleSignInAccount) { if (googleSignInAccount == null) { Intrinsics.throwParameterIsNullException("googleAccount"); throw null; } e.a(this, googleSignInAccount); }

    @Override
    public void trackSignInFlow(String str, int i, String str2, String str3) { if (str == null) { Intrinsics.throwParameterIsNullException("flow"); throw null; } e.a(this, str, i, str2, str3); }

    @Override
    public void onFacebookToken(AccessToken accessToken, String str, String str2) { if (accessToken == null) { Intrinsics.throwParameterIsNullException("token"); throw null; } e.a(this, accessToken, str, str2); }

    /**
     * Only flow, reason and title are required; the other strings, the throwable and the callback
     * may be null and are forwarded as they are.
     */
    @Override
    public void showSignInError(String str, String str2, String str3, String str4, String activityTitle, String str6, Throwable th, Function0<Unit> onAfterLoginSuccessful) { if (str == null) { Intrinsics.throwParameterIsNullException("flow"); throw null; } if (str2 == null) { Intrinsics.throwParameterIsNullException("reason"); throw null; } if (activityTitle == null) { Intrinsics.throwParameterIsNullException("title"); throw null; } e.a(this, str, str2, str3, str4, activityTitle, str6, th, onAfterLoginSuccessful); }

    @Override
    public void signInWithGoogle(GoogleSignInAccount googleSignInAccount, boolean z, String str, String str2, Boolean bool) { if (googleSignInAccount == null) { Intrinsics.throwParameterIsNullException("account"); throw null; } e.a(this, googleSignInAccount, z, str, str2, bool); }

    @Override
    public void signInWithFacebook(AccessToken accessToken, String str, String str2, boolean z, String str3, String str4, Boolean bool) { if (accessToken == null) { Intrinsics.throwParameterIsNullException("token"); throw null; } e.a(this, accessToken, str, str2, z, str3, str4, bool); }

    /**
     * Only the callback is checked; every string and the Boolean flag may be null.
     */
    @Override
    public void requestSignIn(String str, String str2, String str3, String str4, boolean z, String str5, Boolean bool, Function1<? super a0_2, Unit> handleResponse) { if (handleResponse == null) { Intrinsics.throwParameterIsNullException("callback"); throw null; } e.a(this, str, str2, str3, str4, z, str5, bool, handleResponse); }

    /**
     * Unlike its neighbours, this forwards only the tag, retry count and endpoint, not the
     * activity.
     */
    @Override
    public void retryRequest(Object tag, int tries, String str) { if (str == null) { Intrinsics.throwParameterIsNullException("endpoint"); throw null; } e.a(tag, tries, str); }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A failure in the base handling is logged rather than rethrown, so the result still
        // reaches the helper call below.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Throwable th) {
            LogsKt.log(6, th);
        }
        e.a(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The callback manager is read and passed on only when social sign-in is enabled;
        // getFbCallbacks would throw if none had been set.
        if (isSocialSignInEnabled()) {
            e.a(getFbCallbacks());
        }
        super.onDestroy();
    }

    /**
     * Called before any activity is launched from here.
     */
    public void prepareLaunch() {

    }

    @Override
    public void startActivity(final Intent intent) {
        if (intent != null) {
            // The hook runs before the base launch, and a null intent throws without calling it;
            // the other launch overrides follow the same order.
            prepareLaunch();
            super.startActivity(intent);
        } else {
            Intrinsics.throwParameterIsNullException("intent");
            throw null;
        }
    }

    @Override
    public void startActivityForResult(final Intent intent, final int i) {
        if (intent != null) {
            prepareLaunch();
            super.startActivityForResult(intent, i);
        } else {
            Intrinsics.throwParameterIsNullException("intent");
            throw null;
        }
    }

    /**
     * Lint's restricted-API warning is suppressed for this three-argument override.
     */
    @Override
    @SuppressLint({"RestrictedApi"})
    public void startActivityForResult(final Intent intent, final int i, final Bundle bundle) {
        if (intent != null) {
            prepareLaunch();
            super.startActivityForResult(intent, i, bundle);
        } else {
            Intrinsics.throwParameterIsNullException("intent");
            throw null;
        }
    }

    @Override
    public boolean isBusy() { return super.isBusy() || e.d(this); }

    @Override
    public void startActivityFromChild(final Activity activity, final Intent intent, final int i, final Bundle bundle) {
        // The child activity is checked before the intent, and both before the hook runs.
        if (activity == null) {
            Intrinsics.throwParameterIsNullException("child");
            throw null;
        }
        if (intent != null) {
            prepareLaunch();
            super.startActivityFromChild(activity, intent, i, bundle);
        } else {
            Intrinsics.throwParameterIsNullException("intent");
            throw null;
        }
    }

    @Override
    public void startActivityFromFragment(final Fragment fragment, final Intent intent, final int i, final Bundle bundle) {
        if (fragment == null) {
            Intrinsics.throwParameterIsNullException("fragment");
            throw null;
        }
        if (intent != null) {
            prepareLaunch();
            super.startActivityFromFragment(fragment, intent, i, bundle);
        } else {
            Intrinsics.throwParameterIsNullException("intent");
            throw null;
        }
    }

    @Override
    public void setUpViews(Bundle savedInstanceState) {
        e.g(this);
        // The app bar adjustment applies only in compact or embedded mode, and only when getAppBar
        // returns one.
        if (UsageKt.isCompactMode() || UsageKt.isEmbeddedMode()) {
            AppBarLayout appBar = getAppBar();
            if (appBar != null) {
                DimenUtils.adjustAppBar(appBar, false, 1);
            }
        }
    }
}
