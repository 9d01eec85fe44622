/*
 * Creates AppContext objects for Dagger by asking its Context provider for a value on each get
 * call and wrapping it through newInstance. The metadata tags that Context with the
 * ApplicationContext qualifier, and every get builds a new AppContext.
 */
package com.dorderio.app.utilities;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class AppContextProvider_Factory implements Factory<AppContext> {
  public final Provider<Context> contextProvider;

  public AppContextProvider_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AppContext get() {
    return newInstance(contextProvider.get());
  }

  public static AppContextProvider_Factory create(Provider<Context> contextProvider) {
    return new AppContextProvider_Factory(contextProvider);
  }

  public static AppContext newInstance(Context context) {
    return new AppContext(context);
  }
}
