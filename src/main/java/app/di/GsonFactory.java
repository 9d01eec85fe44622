/*
 * Supplies the shared Gson binding for DataModule consumers; get() and getGson() both delegate to
 * the static gson().
 */
package app.di;

import com.dorderio.core.base.EnvironmentKt;
import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class GsonFactory implements Factory {
  public final DataModule module;

  public GsonFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    return gson(module);
  }

  public static GsonFactory create(DataModule module) {
    return new GsonFactory(module);
  }

  /**
   * The Gson comes from EnvironmentKt.getGSON(), not from a method on the module.
   */
  public static Gson gson(DataModule instance) {
    // A null Gson from the environment accessor triggers the NullPointerException in
    // checkNotNullFromProvides rather than being passed on.
    return Preconditions.checkNotNullFromProvides(EnvironmentKt.getGSON());
  }

  /**
   * Typed counterpart to get(), which returns Object because the class implements the raw Factory.
   */
  public Gson getGson() {
    return gson(module);
  }
}
