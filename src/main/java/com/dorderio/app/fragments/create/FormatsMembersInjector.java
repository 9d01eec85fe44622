/*
 * Fills the formats and design repository fields of a Formats instance from two stored providers.
 * injectMembers takes one value from each provider at call time and assigns it through a public
 * static setter, formats first and then design.
 */
package com.dorderio.app.fragments.create;

import javax.inject.Provider;

import com.dorderio.app.model.DesignRepository;
import com.dorderio.app.model.FormatsRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
@QualifierMetadata
public final class FormatsMembersInjector implements dagger.MembersInjector<Formats> {
  public final Provider<FormatsRepository> formatsRepositoryProvider;

  public final Provider<DesignRepository> designRepositoryProvider;

  public FormatsMembersInjector(Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<DesignRepository> designRepositoryProvider) {
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.designRepositoryProvider = designRepositoryProvider;
  }

  public static dagger.MembersInjector<Formats> create(
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<DesignRepository> designRepositoryProvider) {
    // Builds a new injector on each call, passing the providers in the order the constructor
    // expects.
    return new FormatsMembersInjector(formatsRepositoryProvider, designRepositoryProvider);
  }

  @Override
  public void injectMembers(Formats instance) {
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    // Runs only after the formats field is set; if the formats provider throws, designRepository
    // stays unassigned.
    injectDesignRepository(instance, designRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.Formats.designRepository")
  public static void injectDesignRepository(Formats instance,
      DesignRepository designRepository) {
    instance.designRepository = designRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.Formats.formatsRepository")
  public static void injectFormatsRepository(Formats instance,
      FormatsRepository formatsRepository) {
    // Direct field write with no check, so passing null leaves the field null.
    instance.formatsRepository = formatsRepository;
  }
}
