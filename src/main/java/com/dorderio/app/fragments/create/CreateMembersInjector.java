/*
 * Fills six fields of a Create fragment from stored providers: size, design, formats and expenses
 * repositories, a general repository and an application coroutine scope. The constructor and
 * create only keep the providers. injectMembers pulls one value from each provider and passes it
 * to the matching public static setter. Every value is fetched at injection time, not when the
 * injector is built, and a caller holding a value can use a setter directly.
 */
package com.dorderio.app.fragments.create;

import javax.inject.Named;
import javax.inject.Provider;

import com.dorderio.app.model.DesignRepository;
import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.SizeRepository;
import com.dorderio.app.network.ExpensesRepository;
import com.dorderio.app.network.Repository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;

import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
public final class CreateMembersInjector implements dagger.MembersInjector<Create> {
  /**
   * Kept as a provider rather than a value, so the repository is requested each time injectMembers
   * runs.
   */
  public final Provider<SizeRepository> sizeRepositoryProvider;

  public final Provider<Repository> repositoryProvider;

  public final Provider<DesignRepository> designRepositoryProvider;

  public final Provider<FormatsRepository> formatsRepositoryProvider;

  public final Provider<ExpensesRepository> expensesRepositoryProvider;

  /**
   * Provides the scope bound under the "ApplicationScope" name, as the qualifier on injectAppScope
   * states.
   */
  public final Provider<CoroutineScope> appScopeProvider;

  public CreateMembersInjector(Provider<SizeRepository> sizeRepositoryProvider,
      Provider<Repository> repositoryProvider,
      Provider<DesignRepository> designRepositoryProvider,
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<ExpensesRepository> expensesRepositoryProvider,
      Provider<CoroutineScope> appScopeProvider) {
    this.sizeRepositoryProvider = sizeRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.designRepositoryProvider = designRepositoryProvider;
    this.formatsRepositoryProvider = formatsRepositoryProvider;
    this.expensesRepositoryProvider = expensesRepositoryProvider;
    this.appScopeProvider = appScopeProvider;
  }

  /**
   * Static entry point used in place of the constructor; it adds no behavior and caches nothing,
   * returning a new injector on each call.
   */
  public static dagger.MembersInjector<Create> create(Provider<SizeRepository> sizeRepositoryProvider,
      Provider<Repository> repositoryProvider,
      Provider<DesignRepository> designRepositoryProvider,
      Provider<FormatsRepository> formatsRepositoryProvider,
      Provider<ExpensesRepository> expensesRepositoryProvider,
      Provider<CoroutineScope> appScopeProvider) {
    return new CreateMembersInjector(sizeRepositoryProvider, repositoryProvider, designRepositoryProvider, formatsRepositoryProvider, expensesRepositoryProvider, appScopeProvider);
  }

  @Override
  public void injectMembers(Create instance) {
    // This order differs from the order the setters are declared in: sizeRepository is set first
    // and appScope last. An exception from any provider leaves the fields after it unassigned.
    injectSizeRepository(instance, sizeRepositoryProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectDesignRepository(instance, designRepositoryProvider.get());
    injectFormatsRepository(instance, formatsRepositoryProvider.get());
    injectExpensesRepository(instance, expensesRepositoryProvider.get());
    injectAppScope(instance, appScopeProvider.get());
  }

  @Named("ApplicationScope")
  @InjectedFieldSignature("com.dorderio.app.fragments.create.Create.appScope")
  public static void injectAppScope(Create instance, CoroutineScope appScope) {
    // Plain field write with no null check, so a null scope from the provider is stored as is.
    instance.appScope = appScope;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.Create.designRepository")
  public static void injectDesignRepository(Create instance, DesignRepository designRepository) {
    instance.designRepository = designRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.Create.expensesRepository")
  public static void injectExpensesRepository(Create instance, ExpensesRepository expensesRepository) {
    instance.expensesRepository = expensesRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.Create.formatsRepository")
  public static void injectFormatsRepository(Create instance,
      FormatsRepository formatsRepository) {
    instance.formatsRepository = formatsRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.Create.repository")
  public static void injectRepository(Create instance, Repository repository) {
    // Assigns the general Repository, which is separate from the typed repositories set by the
    // other setters.
    instance.repository = repository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.Create.sizeRepository")
  public static void injectSizeRepository(Create instance, SizeRepository sizeRepository) {
    instance.sizeRepository = sizeRepository;
  }
}
