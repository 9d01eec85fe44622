/*
 * Dagger members injector for Dorderio that keeps one Provider per injected field. When
 * injectMembers runs, it pulls a value from each provider and writes it into the matching field
 * through a static method. create is a plain factory over the constructor, and each static inject
 * method does a single field assignment, so it can also be called alone without any provider. The
 * writes are direct assignments from another class in the same package, so none of the target
 * fields on Dorderio can be private.
 */
package com.dorderio.app;

import javax.inject.Named;
import javax.inject.Provider;

import com.dorderio.app.model.DesignRepository;
import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;
import com.dorderio.app.model.VersionedEndpointsRepository;
import com.dorderio.app.network.ConfigService;
import com.dorderio.app.network.ExpensesRepository;
import com.dorderio.app.network.Repository;
import com.dorderio.app.network.UserRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import app.di.AppConfig;

/**
 * Fills nine Dorderio fields when Hilt_Dorderio.inject runs. Names do not always line up:
 * configRepositoryProvider yields a ConfigService, formatsRepositoryProvider fills
 * injectedFormatsCache, and dispatchersProvider yields an AppConfig.
 */
@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
public final class DorderioMembersInjector implements MembersInjector<Dorderio> {
  public final Provider<Repository> repositoryProvider;

  /**
   * Its value lands in injectedConfigRepository through injectConfigRepository, the second write
   * in injectMembers.
   */
  public final Provider<ConfigService> configRepositoryProvider;

  public final Provider<UserRepository> userRepositoryProvider;

  public final Provider<FormatsRepository> formatsRepositoryProvider;

  public final Provider<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider;

  public final Provider<SizeRepository> sizeRepositoryProvider;

  public final Provider<DesignRepository> designRepositoryProvider;

  public final Provider<ExpensesRepository> expensesRepositoryProvider;

  public final Provider<AppConfig> dispatchersProvider;

  /**
   * Only stores the providers and makes no get call here, so nothing is created until
   * injectMembers runs, and each later injectMembers call asks the providers again.
   */
  public DorderioMembersInjector(Provider<Repository> repositoryProvider,
      Provider<ConfigService> configRepositoryProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider, Provider<DesignRepository> designRepositoryProvider,
      Provider<ExpensesRepository> expensesRepositoryProvider,
      Provider<AppConfig> dispatchersProvider) {
    this.repositoryProvider = repositoryProvider;
    this.configRepositoryProvider = configRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.versionedEndpointsRepositoryProvider = versionedEndpointsRepositoryProvider;
    this.sizeRepositoryProvider = sizeRepositoryProvider;
    this.designRepositoryProvider = designRepositoryProvider;
    this.expensesRepositoryProvider = expensesRepositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Forwards its nine providers to the constructor in the same order. Each parameter has a
   * distinct type argument, so passing two of them swapped fails to compile rather than filling
   * the wrong field.
   */
  public static MembersInjector<Dorderio> create(Provider<Repository> repositoryProvider,
      Provider<ConfigService> configRepositoryProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider,
      Provider<SizeRepository> sizeRepositoryProvider, Provider<DesignRepository> designRepositoryProvider,
      Provider<ExpensesRepository> expensesRepositoryProvider,
      Provider<AppConfig> dispatchersProvider) {
    return new DorderioMembersInjector(repositoryProvider, configRepositoryProvider, userRepositoryProvider, formatsRepositoryProvider, versionedEndpointsRepositoryProvider, sizeRepositoryProvider, designRepositoryProvider, expensesRepositoryProvider, dispatchersProvider);}

  @InjectedFieldSignature("com.dorderio.app.Dorderio.injectedConfigRepository")
  public static void injectConfigRepository(Dorderio instance,
      ConfigService configRepository) {instance.injectedConfigRepository = configRepository;}

  @InjectedFieldSignature("com.dorderio.app.Dorderio.injectedDesignRepository")
  public static void injectDesignRepository(Dorderio instance, DesignRepository designRepository) {instance.injectedDesignRepository = designRepository;}

  @InjectedFieldSignature("com.dorderio.app.Dorderio.injectedExpensesRepository")
  public static void injectExpensesRepository(Dorderio instance,
      ExpensesRepository expensesRepository) {instance.injectedExpensesRepository = expensesRepository;}

  /**
   * If the injectedFormatsCache field is renamed, the assignment and the annotation string must
   * follow it, while the method name can stay as it is.
   */
  @InjectedFieldSignature("com.dorderio.app.Dorderio.injectedFormatsCache")
  public static void injectFormatsRepository(Dorderio instance,
      FormatsRepository formatsRepository) {instance.injectedFormatsCache = formatsRepository;}

  @InjectedFieldSignature("com.dorderio.app.Dorderio.injectedRepository")
  public static void injectRepository(Dorderio instance, Repository repository) {instance.injectedRepository = repository;}

  @InjectedFieldSignature("com.dorderio.app.Dorderio.injectedSizeRepository")
  public static void injectSizeRepository(Dorderio instance, SizeRepository sizeRepository) {instance.injectedSizeRepository = sizeRepository;}

  @InjectedFieldSignature("com.dorderio.app.Dorderio.injectedUserRepository")
  public static void injectUserRepository(Dorderio instance, UserRepository userRepository) {instance.injectedUserRepository = userRepository;}

  @InjectedFieldSignature("com.dorderio.app.Dorderio.injectedVersionedEndpointsRepository")
  public static void injectVersionedEndpointsRepository(Dorderio instance,
      VersionedEndpointsRepository versionedEndpointsRepository) {instance.injectedVersionedEndpointsRepository = versionedEndpointsRepository;}

  @Named("Dispatchers")
  @InjectedFieldSignature("com.dorderio.app.Dorderio.dispatchers")
  public static void injectDispatchers(Dorderio instance,
      AppConfig dispatchers) {instance.dispatchers = dispatchers;}

  /**
   * Holds no flag of its own: a second call on the same instance runs all nine get calls again and
   * overwrites every field, so keeping injection to one run is up to the caller.
   */
  @Override
  public void injectMembers(Dorderio instance) {
    // Runs from Hilt_Dorderio.onCreate before Application.onCreate. If a provider throws, the
    // exception propagates out of onCreate and the fields after it stay unset.
    injectRepository(instance, repositoryProvider.get());
    injectConfigRepository(instance, configRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectVersionedEndpointsRepository(instance, versionedEndpointsRepositoryProvider.get());
    injectSizeRepository(instance, sizeRepositoryProvider.get());
    injectDesignRepository(instance, designRepositoryProvider.get());
    injectExpensesRepository(instance, expensesRepositoryProvider.get());
    injectDispatchers(instance, dispatchersProvider.get());
  }
}
