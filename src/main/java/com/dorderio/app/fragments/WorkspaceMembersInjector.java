/*
 * Members injector for UpdateWorkspace. It holds a Repository provider and an AppConfig provider
 * qualified as Named Dispatchers. injectMembers fetches one value from each and writes them into
 * the fragment's repository and appConfig fields. The static helpers assign those fields directly,
 * so the fields need package-level access.
 */
package com.dorderio.app.fragments;

import app.di.AppConfig;

import com.dorderio.app.network.Repository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Named;
import javax.inject.Provider;

@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class WorkspaceMembersInjector implements MembersInjector<UpdateWorkspace> {
  public final Provider<Repository> repositoryProvider;

  public final Provider<AppConfig> dispatchersProvider;

  public WorkspaceMembersInjector(Provider<Repository> repositoryProvider,
      Provider<AppConfig> dispatchersProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  public static MembersInjector<UpdateWorkspace> create(Provider<Repository> repositoryProvider,
      Provider<AppConfig> dispatchersProvider) {
    return new WorkspaceMembersInjector(repositoryProvider, dispatchersProvider);
  }

  @Override
  public void injectMembers(UpdateWorkspace instance) {
    injectRepository(instance, repositoryProvider.get());
    // The repository is set first, so if the AppConfig provider throws, the fragment is left
    // holding only its repository.
    injectDispatchers(instance, dispatchersProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.UpdateWorkspace.repository")
  public static void injectRepository(UpdateWorkspace instance, Repository repository) {
    instance.repository = repository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.UpdateWorkspace.appConfig")
  @Named("Dispatchers")
  public static void injectDispatchers(UpdateWorkspace instance, AppConfig dispatchers) {
    // The Named Dispatchers qualifier selects which AppConfig binding the component supplies for
    // this field.
    instance.appConfig = dispatchers;
  }
}
