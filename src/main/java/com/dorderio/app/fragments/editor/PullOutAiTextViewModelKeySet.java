/*
 * Supplies the PullOutAiTextViewModel class name as a string qualified as a Hilt view-model key.
 * One shared instance lives in KeySetHolder, and keyValue, get and provideKeyName all return the
 * same string.
 */
package com.dorderio.app.fragments.editor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class PullOutAiTextViewModelKeySet implements Factory {
  public String keyValue() {
    return provideKeyName();
  }

  @Override
  public Object get() {
    return provideKeyName();
  }

  public static PullOutAiTextViewModelKeySet create() {
    return KeySetHolder.instance();
  }

  public static String provideKeyName() {
    // The null check can never trip on a string literal, so this always returns the literal.
    return Preconditions.checkNotNullFromProvides("com.dorderio.app.fragments.editor.PullOutAiTextViewModel");
  }

  public static final class KeySetHolder {
    public static final PullOutAiTextViewModelKeySet INSTANCE = new PullOutAiTextViewModelKeySet();

    private KeySetHolder() {
    }

    public static PullOutAiTextViewModelKeySet instance() {
      return INSTANCE;
    }
  }
}
