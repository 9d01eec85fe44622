/*
 * Builds the app's dependency graph as a tree of components: Builder collects modules and creates
 * SingletonCImpl, which makes retained and service builders; a retained component makes activity
 * builders, and an activity component makes fragment, view and view-model builders, with fragments
 * making view builders of their own. Each component turns integer ids into objects in its own
 * SwitchingProvider, and most of those providers are wrapped in DoubleCheck so an object is made
 * once per component instance, on its first get(). Inject methods copy provider results into
 * fields of the application, activities and fragments, so shared repositories come from the
 * singleton level. Construction only creates providers, so no binding object exists until
 * something is injected or requested.
 */
package com.dorderio.app;

import android.app.Activity;
import android.app.Service;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.di.AnalyticsFactory;
import app.di.AppConfig;
import app.di.AppModule;
import app.di.ApplicationScopeFactory;
import app.di.BaseUrlFactory;
import app.di.CacheFactory;
import app.di.CacheFileFactory;
import app.di.CacheFileWithDirFactory;
import app.di.ConfigFactory;
import app.di.DataModule;
import app.di.DomainModule;
import app.di.GsonFactory;
import app.di.IoScopeFactory;
import app.di.DispatchersFactory;
import app.di.LicenseUseCaseFactory;
import app.di.NetworkClientFactory;
import app.di.NetworkServiceFactory;
import app.di.PurchaseUseCaseFactory;
import app.di.UiComponentFactory;
import app.di.NetworkConfigFactory;
import app.di.NetworkModule;
import app.di.OkHttpClientFactory;
import app.di.PreferencesFactory;
import app.di.UpdatedLicensesUseCaseFactory;

import com.dorderio.app.activity.AccountSetupActivity;
import com.dorderio.app.activity.AudioPickerActivity;
import com.dorderio.app.activity.PhotoPickerActivity;
import com.dorderio.app.activity.ResizeActivity;
import com.dorderio.app.activity.TemplateAutomationActivity;
import com.dorderio.app.activity.VideoPickerActivity;
import com.dorderio.app.activity.main.DesignEditorActivity;
import com.dorderio.app.activity.main.EditProfileActivity;
import com.dorderio.app.activity.main.ExportActivity;
import com.dorderio.app.activity.main.FormatSelectionActivity;
import com.dorderio.app.activity.main.MainActivity;
import com.dorderio.app.activity.main.OrderPrintActivity;
import com.dorderio.app.activity.main.PageOrderActivity;
import com.dorderio.app.activity.main.SchedulePostActivity;
import com.dorderio.app.activity.main.SettingsActivity;
import com.dorderio.app.domain.GetMediaMapUseCase;
import com.dorderio.app.domain.GetUpdatedLicensesUseCase;
import com.dorderio.app.domain.SearchOptionsUseCase;
import com.dorderio.app.domain.SearchOptionsUseCaseFactory;
import com.dorderio.app.domain.TimestampRecorder;
import com.dorderio.app.fragments.Placeholders;
import com.dorderio.app.fragments.QrCode;
import com.dorderio.app.fragments.Team;
import com.dorderio.app.fragments.UpdateWorkspace;
import com.dorderio.app.fragments.UserProjects;
import com.dorderio.app.fragments.create.Create;
import com.dorderio.app.fragments.create.FormatOrder;
import com.dorderio.app.fragments.create.Formats;
import com.dorderio.app.fragments.create.ImageViewer;
import com.dorderio.app.fragments.create.MediaPickerViewModel;
import com.dorderio.app.fragments.create.MediaPickerViewModelKeySet;
import com.dorderio.app.fragments.create.OnlinePhotoPicker;
import com.dorderio.app.fragments.editor.AiRepository;
import com.dorderio.app.fragments.editor.PageOrder;
import com.dorderio.app.fragments.editor.PullOutAiText;
import com.dorderio.app.fragments.editor.PullOutAiTextViewModel;
import com.dorderio.app.fragments.editor.PullOutAiTextViewModelKeySet;
import com.dorderio.app.fragments.library.BrandKitFields;
import com.dorderio.app.fragments.template.Templates;
import com.dorderio.app.model.Cache;
import com.dorderio.app.model.DesignRepository;
import com.dorderio.app.model.DesignRepositoryFactory;
import com.dorderio.app.model.FormatsRepository;
import com.dorderio.app.model.FormatsRepositoryFactory;
import com.dorderio.app.model.Media;
import com.dorderio.app.model.SizeRepository;
import com.dorderio.app.model.SizeRepositoryFactory;
import com.dorderio.app.model.VersionedEndpointsRepository;
import com.dorderio.app.model.VersionedEndpointsRepositoryFactory;
import com.dorderio.app.network.ApiService;
import com.dorderio.app.network.ConfigService;
import com.dorderio.app.network.ExpensesRepository;
import com.dorderio.app.network.ExpensesRepositoryFactory;
import com.dorderio.app.network.ConfigRepositoryProperties;
import com.dorderio.app.network.Repository;
import com.dorderio.app.network.RepositoryFactory;
import com.dorderio.app.network.UserRepository;
import com.dorderio.app.network.UserRepositoryFactory;
import com.dorderio.app.network.model.CacheFile;
import com.dorderio.app.ui.ErrorHandler;
import com.dorderio.app.utilities.Analytics;
import com.dorderio.app.utilities.DataHelper;
import com.dorderio.app.viewmodel.qrcode.QrStateToCreateQrMapper;
import com.dorderio.app.viewmodel.qrcode.QrViewModel;
import com.dorderio.app.viewmodel.qrcode.QrViewModelKeySetFactory;
import com.dorderio.app.widget.UnitFilterPicker;
import com.dorderio.core.activity.ToolbarActivity;
import com.dorderio.core.base.Config;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

/**
 * Root of the dependency graph. It is never instantiated; builder() is the only way in. Every
 * nested component keeps references to its parents, so a lookup that a child cannot satisfy is
 * read from the activity-retained or singleton level.
 */
@DaggerGenerated
public final class DaggerHiltComponents_ApplicationC {
  private DaggerHiltComponents_ApplicationC() {
  }

  /**
   * Returns a new, empty builder on each call. Builders keep no state between calls.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the four modules for the singleton component. Every setter rejects null with a
   * NullPointerException, so a module can be left unset but never set to null.
   */
  public static final class Builder {
    /**
     * Passed to the factories of singleton ids 1, 2, 17, 20 and 21 in
     * SingletonCImpl.SwitchingProvider.
     */
    public AppModule appModule;

    /**
     * The one module build() insists on; SingletonCImpl later reads the application Context from
     * it for ids 3, 8, 10, 11, 12, 13 and 18 and for each DataHelper.
     */
    public ApplicationContextModule applicationContextModule;

    /**
     * Passed to the factories of singleton ids 5, 6, 8, 9 and 18 and to createIoScope.
     */
    public DataModule dataModule;

    /**
     * Passed to the factories of singleton ids 3, 4, 7, 10 and 13.
     */
    public NetworkModule networkModule;

    /**
     * Private, so builder() is the only way to obtain one.
     */
    private Builder() {
    }

    /**
     * Each setter returns this builder so calls can be chained; calling the same setter twice
     * keeps the later module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * appModule, dataModule and networkModule fall back to fresh default instances when unset. The
     * context module has no default. If it was never supplied, checkBuilderRequirement throws
     * IllegalStateException naming ApplicationContextModule and no component is built.
     */
    public HiltComponents.ApplicationC build() {
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      // This check runs after the AppModule default is set, so a failed build() leaves that
      // default on the builder; calling applicationContextModule() and then build() again succeeds
      // and reuses it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // SingletonCImpl's constructor only creates providers, so no binding object exists yet when
      // this returns; each one is built on its first get().
      return new SingletonCImpl(appModule, applicationContextModule, dataModule, networkModule);
    }

    /**
     * Supplying a DataModule here changes which module ids 5, 6, 8, 9 and 18 and the IO scope are
     * built from.
     */
    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    /**
     * The argument is null-checked and then dropped. Nothing is stored, so calling this has no
     * effect on the built graph.
     */
    @Deprecated
    public Builder fragmentGetContextFixModule(HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule fragmentGetContextFixModule) {
      Preconditions.checkNotNull(fragmentGetContextFixModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }

  /**
   * Each build() creates a separate ActivityRetainedCImpl, but all of them share the one
   * SingletonCImpl passed in.
   */
  public static final class ActivityRetainedCBuilder implements HiltComponents.ActivityRetainedC.Builder {
    public final SingletonCImpl singletonCImpl;

    /**
     * Private; SingletonCImpl.retainedComponentBuilder() creates it and passes itself.
     */
    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * The holder is null-checked and then dropped; build() needs nothing from this call, and
     * ActivityRetainedCImpl is built without the holder.
     */
    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public HiltComponents.ActivityRetainedC build() {
      // No requirement check runs here, so a retained component can be built without any setter
      // having been called.
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * The activity must be set before build(). activity() and setActivity() perform the same null-checked
   * assignment, so either one satisfies the requirement.
   */
  public static final class ActivityCBuilder implements HiltComponents.ActivityC.Builder {
    /**
     * Null until activity() or setActivity() runs; build() checks it and hands it to
     * ActivityCImpl, which stores only its parent components.
     */
    public Activity activity;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Private; ActivityRetainedCImpl.activityComponentBuilder() creates it with its singleton and
     * itself.
     */
    private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    public ActivityCBuilder setActivity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public HiltComponents.ActivityC build() {
      // Throws IllegalStateException if neither a() nor setActivity() was called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Every call yields a distinct ActivityCImpl, while all of them point at the same retained
      // and singleton components given to this builder.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a FragmentCImpl under one activity component; fragment() or setFragment() must run
   * before build(), and the two perform the same null-checked assignment.
   */
  public static final class FragmentCBuilder implements HiltComponents.FragmentC.Builder {
    public Fragment fragment;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    /**
     * Private; ActivityCImpl.fragmentComponentBuilder() creates it with its two parents and
     * itself.
     */
    private FragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public HiltComponents.FragmentC build() {
      // Throws IllegalStateException naming Fragment when neither setter ran, before any
      // DomainModule is made.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // A new DomainModule is created on every build(). The domain-level bindings in FragmentCImpl
      // therefore never leak between two fragment components, even under the same activity.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, new DomainModule(), fragment);
    }

    /**
     * Same assignment as fragment(), but returns the concrete FragmentCBuilder type instead of the
     * interface.
     */
    public FragmentCBuilder setFragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }
  }

  /**
   * Builds a view component that sits under a fragment component and so keeps all four ancestors;
   * view() or setView() must run before build().
   */
  public static final class ViewWithFragmentCBuilder implements HiltComponents.ViewWithFragmentC.Builder {
    public View view;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    /**
     * Private; FragmentCImpl.viewWithFragmentComponentBuilder() creates it with its three parents
     * and itself.
     */
    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentComponentBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HiltComponents.ViewWithFragmentC build() {
      // Throws IllegalStateException naming View if no view was set.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }

    /**
     * Same assignment as view(), returning the concrete builder type.
     */
    public ViewWithFragmentCBuilder setView(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }
  }

  /**
   * Builds a view component directly under an activity component, with no fragment ancestor;
   * ActivityCImpl.viewComponentBuilder() creates it, and view() or setView() must run before
   * build().
   */
  public static final class ViewCBuilder implements HiltComponents.ViewC.Builder {
    public View view;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewComponentBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }

    public ViewCBuilder setView(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }
  }

  /**
   * Both savedStateHandle and viewModelLifecycle are required. viewModelLifecycle() and setViewModelLifecycle() are
   * interchangeable, and so are savedStateHandle() and setSavedStateHandle().
   */
  public static final class ViewModelCBuilder implements HiltComponents.ViewModelC.Builder {
    public SavedStateHandle savedStateHandle;

    public ViewModelLifecycle viewModelLifecycle;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Private; ActivityCImpl creates one for each getViewModelComponentBuilder() call and for each
     * factory holder it builds.
     */
    private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * This setter and setViewModelLifecycle() write the same field, so whichever runs last decides
     * the value passed to build().
     */
    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public HiltComponents.ViewModelC build() {
      // The checks run in this order, so when both values are missing the error names
      // SavedStateHandle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }

    public ViewModelCBuilder setSavedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    public ViewModelCBuilder setViewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }
  }

  /**
   * Builds a service component straight under the singleton, with no activity or retained parent;
   * service() or setService() must run before build().
   */
  public static final class ServiceCBuilder implements HiltComponents.ServiceC.Builder {
    public Service service;

    public final SingletonCImpl singletonCImpl;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }

    public ServiceCBuilder setService(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }
  }

  /**
   * Stores only the parent references and creates no bindings of its own.
   */
  public static final class ViewCImpl extends HiltComponents.ViewC {
    public final ViewCImpl viewCImpl = this;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }
  }

  /**
   * Activity-level component: its inject methods fill activity fields from singleton providers, it
   * creates the view-model factory, and it hands out fragment and view builders that carry it as
   * their parent. It defines no providers of its own.
   */
  public static final class ActivityCImpl extends HiltComponents.ActivityC {
    public final ActivityCImpl activityCImpl = this;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Each call builds a new factory holder with a new ViewModelCBuilder. getViewModelKeys() lists three keys
     * and ViewModelCImpl.getHiltViewModelMap() maps three class names; adding a view model means adding it to both.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Rebuilt on every call, together with a new builder below, so each factory holder is
      // independent of earlier ones.
      Map<Class<?>, Boolean> viewModelKeys = getViewModelKeys();
      // The builder carries this activity's singleton and retained components, so view models read
      // the same singletons as the activity.
      ViewModelCBuilder viewModelCBuilder = new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelCBuilder);
    }

    /**
     * AccountSetupActivity, the three picker activities, PageOrderActivity, SchedulePostActivity
     * and ToolbarActivity receive no fields from this component, so their inject methods are
     * empty.
     */
    @Override
    public void injectAccountSetupActivity(AccountSetupActivity arg0) {
    }

    /**
     * Each non-empty inject override runs its matching Members method and ignores the instance
     * that method returns.
     */
    @Override
    public void injectLandingActivity(LandingActivity arg0) {
      injectLandingActivityMembers(arg0);
    }

    @Override
    public void inject(ExportActivity arg0) {
      injectExportActivityMembers(arg0);
    }

    @Override
    public void inject(FormatSelectionActivity arg0) {
      injectFormatSelectionActivityMembers(arg0);
    }

    @Override
    public void injectVideoPickerActivity(VideoPickerActivity arg0) {
    }

    @Override
    public void injectPhotoPickerActivity(PhotoPickerActivity arg0) {
    }

    @Override
    public void injectAudioPickerActivity(AudioPickerActivity arg0) {
    }

    @Override
    public void inject(DesignEditorActivity arg0) {
      injectDesignEditorActivityMembers(arg0);
    }

    @Override
    public void injectResizeActivity(ResizeActivity arg0) {
      injectResizeActivityMembers(arg0);
    }

    @Override
    public void inject(PageOrderActivity arg0) {
    }

    @Override
    public void inject(SchedulePostActivity arg0) {
    }

    @Override
    public void inject(EditProfileActivity arg0) {
      injectEditProfileActivityMembers(arg0);
    }

    @Override
    public void inject(SettingsActivity arg0) {
      injectSettingsActivityMembers(arg0);
    }

    @Override
    public void inject(OrderPrintActivity arg0) {
      injectOrderPrintActivityMembers(arg0);
    }

    @Override
    public void injectToolbarActivity(ToolbarActivity arg0) {
    }

    @Override
    public void injectTemplateAutomationActivity(TemplateAutomationActivity arg0) {
      injectTemplateAutomationActivityMembers(arg0);
    }

    @Override
    public void inject(MainActivity arg0) {
      injectMainActivityMembers(arg0);
    }

    /**
     * Every field is read from a cached singleton provider, so all activities see the same
     * repository instances. The returned value is the argument itself, which lets callers ignore
     * it.
     */
    @CanIgnoreReturnValue
    public final LandingActivity injectLandingActivityMembers(LandingActivity instance) {
      // applicationScope is the single scope from id 1, not the separate one that
      // VersionedEndpointsRepository gets from createIoScope.
      instance.applicationScope = singletonCImpl.applicationScopeProvider.get();
      instance.formatsRepository = singletonCImpl.formatsRepositoryProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final ExportActivity injectExportActivityMembers(ExportActivity instance) {
      // ExportActivity and FormatSelectionActivity receive the same three repositories, and since
      // each comes from a DoubleCheck provider, the same instances.
      instance.formatsRepository = singletonCImpl.formatsRepositoryProvider.get();
      instance.repository = singletonCImpl.repositoryProvider.get();
      instance.sizeRepository = singletonCImpl.sizeRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final FormatSelectionActivity injectFormatSelectionActivityMembers(FormatSelectionActivity instance) {
      instance.formatsRepository = singletonCImpl.formatsRepositoryProvider.get();
      instance.repository = singletonCImpl.repositoryProvider.get();
      instance.sizeRepository = singletonCImpl.sizeRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final DesignEditorActivity injectDesignEditorActivityMembers(DesignEditorActivity instance) {
      instance.repository = singletonCImpl.repositoryProvider.get();
      // configService is filled from networkClientProvider, which is the ConfigService binding (id
      // 7), not from apiProvider.
      instance.configService = singletonCImpl.networkClientProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final ResizeActivity injectResizeActivityMembers(ResizeActivity instance) {
      instance.formatsRepository = singletonCImpl.formatsRepositoryProvider.get();
      instance.sizeRepository = singletonCImpl.sizeRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final EditProfileActivity injectEditProfileActivityMembers(EditProfileActivity instance) {
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final SettingsActivity injectSettingsActivityMembers(SettingsActivity instance) {
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      instance.repository = singletonCImpl.repositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final OrderPrintActivity injectOrderPrintActivityMembers(OrderPrintActivity instance) {
      instance.sizeRepository = singletonCImpl.sizeRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final TemplateAutomationActivity injectTemplateAutomationActivityMembers(TemplateAutomationActivity instance) {
      instance.repository = singletonCImpl.repositoryProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    /**
     * configRepository comes from networkClientProvider, the ConfigService that
     * DesignEditorActivity receives as configService, so both activities hold one object.
     */
    @CanIgnoreReturnValue
    public final MainActivity injectMainActivityMembers(MainActivity instance) {
      instance.repository = singletonCImpl.repositoryProvider.get();
      instance.configRepository = singletonCImpl.networkClientProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      instance.formatsRepository = singletonCImpl.formatsRepositoryProvider.get();
      return instance;
    }

    /**
     * ImmutableMap.of throws IllegalArgumentException on a duplicate key, so two of these key
     * functions returning the same class name would fail on the first call.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // LazyClassKeyMap looks a Class up by its name, so each key function must return the fully
      // qualified name of its view model; every value is true.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>of(MediaPickerViewModelKeySet.provideKey(), true, PullOutAiTextViewModelKeySet.provideKeyName(), true, QrViewModelKeySetFactory.provideKey(), true));
    }

    /**
     * Returns a new builder on every call; nothing is cached here.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each call returns a new FragmentCBuilder tied to this activity component and its parents.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Each call returns a new ViewCBuilder; views built from it have this activity component,
      // and no fragment, as parent.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  /**
   * Fragment-level component. Its four providers are each cached for the life of this instance,
   * and everything else is read from the parents.
   */
  public static final class FragmentCImpl extends HiltComponents.FragmentC {
    /**
     * Id 1, built from this component's DomainModule and the singleton Config (id 20).
     */
    public Provider<TimestampRecorder> timestampRecorderProvider;

    /**
     * Id 2, built from the DomainModule and the singleton Cache (id 17).
     */
    public Provider<GetMediaMapUseCase> mediaMapUseCaseProvider;

    /**
     * Id 0, read by OnlinePhotoPicker.
     */
    public Provider<SearchOptionsUseCase<Media>> searchOptionsUseCaseProvider;

    /**
     * Id 3, read by OnlinePhotoPicker together with id 0.
     */
    public Provider<GetUpdatedLicensesUseCase> updatedLicensesUseCaseProvider;

    /**
     * Equal to this; initialize() passes it to each SwitchingProvider so get() can reach the other
     * fragment-level providers and domainModule.
     */
    public final FragmentCImpl fragmentCImpl = this;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final DomainModule domainModule;

    /**
     * The parents are stored before initialize(), because the SwitchingProviders created there
     * take singletonCImpl, activityRetainedCImpl and activityCImpl from these fields; in the other
     * order they would capture null and a later get() would fail.
     */
    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        DomainModule domainModuleParam, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.domainModule = domainModuleParam;
      // Runs last, after every field that initialize() and the later get() calls read has been
      // set.
      initialize(domainModuleParam, fragmentParam);
    }

    /**
     * Delegates to the activity, so a fragment and its activity create view models from the same
     * key set.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Assignment order differs from id order, and that does not matter. Each SwitchingProvider
     * reads fragmentCImpl's fields only inside get(), and the constructor finishes this method
     * before any get() can run. For example, the first get() on searchOptionsUseCaseProvider (id
     * 0) creates ids 1 and 2 as a side effect. Later gets on those two providers return the same
     * objects.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final DomainModule domainModuleParam, final Fragment fragmentParam) {
      this.timestampRecorderProvider = DoubleCheck.provider(new SwitchingProvider<TimestampRecorder>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 1));
      this.mediaMapUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetMediaMapUseCase>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 2));
      this.searchOptionsUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<SearchOptionsUseCase<Media>>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 0));
      this.updatedLicensesUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<GetUpdatedLicensesUseCase>(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, 3));
    }

    @CanIgnoreReturnValue
    public final Team injectTeamMembers(Team instance) {
      // Team, BrandKitFields and UnitFilterPicker each receive only the UserRepository.
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final Placeholders injectPlaceholdersMembers(Placeholders instance) {
      instance.formatsRepository = singletonCImpl.formatsRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final BrandKitFields injectBrandKitFieldsMembers(BrandKitFields instance) {
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final Templates injectTemplatesMembers(Templates instance) {
      // Templates gets the VersionedEndpointsRepository (id 15); the first time that is built,
      // createIoScope makes its scope.
      instance.versionedEndpointsRepository = singletonCImpl.versionedEndpointsRepositoryProvider.get();
      instance.formatsRepository = singletonCImpl.formatsRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final UpdateWorkspace injectUpdateWorkspaceMembers(UpdateWorkspace instance) {
      instance.repository = singletonCImpl.repositoryProvider.get();
      // appConfig is the dispatchers holder from singleton id 2, the same object
      // MediaPickerViewModel receives.
      instance.appConfig = singletonCImpl.appConfigProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final UnitFilterPicker injectUnitFilterPickerMembers(UnitFilterPicker instance) {
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final Create injectCreateMembers(Create instance) {
      // Create gets six fields, more than any other fragment here, including the application scope
      // from id 1.
      instance.sizeRepository = singletonCImpl.sizeRepositoryProvider.get();
      instance.repository = singletonCImpl.repositoryProvider.get();
      instance.designRepository = singletonCImpl.designRepositoryProvider.get();
      instance.formatsRepository = singletonCImpl.formatsRepositoryProvider.get();
      instance.expensesRepository = singletonCImpl.expensesRepositoryProvider.get();
      instance.appScope = singletonCImpl.applicationScopeProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final OnlinePhotoPicker injectOnlinePhotoPickerMembers(OnlinePhotoPicker instance) {
      instance.sizeRepository = singletonCImpl.sizeRepositoryProvider.get();
      instance.designRepository = singletonCImpl.designRepositoryProvider.get();
      // These two use cases are cached per FragmentCImpl. Fragments injected through the same
      // instance share them, while a different FragmentCImpl gets its own copies.
      instance.searchOptionsUseCase = searchOptionsUseCaseProvider.get();
      instance.getUpdatedLicensesUseCase = updatedLicensesUseCaseProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final FormatOrder injectFormatOrderMembers(FormatOrder instance) {
      instance.formatsRepository = singletonCImpl.formatsRepositoryProvider.get();
      instance.sizeRepository = singletonCImpl.sizeRepositoryProvider.get();
      instance.userRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final Formats injectFormatsMembers(Formats instance) {
      instance.formatsRepository = singletonCImpl.formatsRepositoryProvider.get();
      instance.designRepository = singletonCImpl.designRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final UserProjects injectUserProjectsMembers(UserProjects instance) {
      // appScope is the id 1 scope, the same one Create and LandingActivity receive.
      instance.appScope = singletonCImpl.applicationScopeProvider.get();
      instance.formatsRepository = singletonCImpl.formatsRepositoryProvider.get();
      instance.sizeRepository = singletonCImpl.sizeRepositoryProvider.get();
      instance.usersRepository = singletonCImpl.userRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final PageOrder injectPageOrderMembers(PageOrder instance) {
      // configRepository is the ConfigService singleton (id 7), as for MainActivity.
      instance.configRepository = singletonCImpl.networkClientProvider.get();
      instance.formatsRepository = singletonCImpl.formatsRepositoryProvider.get();
      instance.sizeRepository = singletonCImpl.sizeRepositoryProvider.get();
      instance.designRepository = singletonCImpl.designRepositoryProvider.get();
      return instance;
    }

    @CanIgnoreReturnValue
    public final ImageViewer injectImageViewerMembers(ImageViewer instance) {
      instance.sizeRepository = singletonCImpl.sizeRepositoryProvider.get();
      instance.designRepository = singletonCImpl.designRepositoryProvider.get();
      return instance;
    }

    /**
     * As in ActivityCImpl, each non-empty inject override runs its matching Members method.
     */
    @Override
    public void injectTeam(Team arg0) {
      injectTeamMembers(arg0);
    }

    /**
     * QrCode and PullOutAiText receive no fields from this component.
     */
    @Override
    public void injectQrCode(QrCode arg0) {
    }

    @Override
    public void injectPlaceholders(Placeholders arg0) {
      injectPlaceholdersMembers(arg0);
    }

    @Override
    public void inject(BrandKitFields arg0) {
      injectBrandKitFieldsMembers(arg0);
    }

    @Override
    public void inject(Templates arg0) {
      injectTemplatesMembers(arg0);
    }

    @Override
    public void injectWorkspace(UpdateWorkspace arg0) {
      injectUpdateWorkspaceMembers(arg0);
    }

    @Override
    public void inject(UnitFilterPicker arg0) {
      injectUnitFilterPickerMembers(arg0);
    }

    @Override
    public void injectCreate(Create arg0) {
      injectCreateMembers(arg0);
    }

    @Override
    public void injectOnlinePhotoPicker(OnlinePhotoPicker arg0) {
      injectOnlinePhotoPickerMembers(arg0);
    }

    @Override
    public void injectFormatOrder(FormatOrder arg0) {
      injectFormatOrderMembers(arg0);
    }

    @Override
    public void injectFormats(Formats arg0) {
      injectFormatsMembers(arg0);
    }

    @Override
    public void injectUserProjects(UserProjects arg0) {
      injectUserProjectsMembers(arg0);
    }

    @Override
    public void injectPageOrder(PageOrder arg0) {
      injectPageOrderMembers(arg0);
    }

    @Override
    public void injectImageViewer(ImageViewer arg0) {
      injectImageViewerMembers(arg0);
    }

    @Override
    public void injectPullOutAiText(PullOutAiText arg0) {
    }

    /**
     * Each call returns a new builder tied to this fragment component.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Dispatches on id. id must be one of the case numbers 0 to 3; any other value makes get()
     * throw an AssertionError carrying that id. Nothing is cached here, because caching comes from
     * the DoubleCheck wrappers in initialize().
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ActivityCImpl activityCImpl;

      public final FragmentCImpl fragmentCImpl;

      /**
       * Fixed at construction and selects the case in get(), so one class serves all four
       * fragment-level bindings.
       */
      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.dorderio.app.domain.SearchOptionsUseCase<com.dorderio.app.model.Media>
          // Uses the singleton Repository together with the fragment-level recorder and media map.
          // Two use cases built from the same FragmentCImpl would therefore share both.
          return (T) SearchOptionsUseCaseFactory.<Media>newInstance(singletonCImpl.repositoryProvider.get(), fragmentCImpl.timestampRecorderProvider.get(), fragmentCImpl.mediaMapUseCaseProvider.get());

          case 1: // com.dorderio.app.domain.TimestampRecorder
          // domainModule is the instance passed at construction, which is new for every fragment
          // component.
          return (T) LicenseUseCaseFactory.licenseUseCase(fragmentCImpl.domainModule, singletonCImpl.configProvider.get());

          case 2: // com.dorderio.app.domain.GetMediaMapUseCase
          // Ids 1, 2 and 3 all read the same domainModule field, so the three use cases of one
          // component come from one module instance.
          return (T) PurchaseUseCaseFactory.purchaseUseCase(fragmentCImpl.domainModule, singletonCImpl.cacheProvider.get());

          case 3: // com.dorderio.app.domain.GetUpdatedLicensesUseCase
          // Ids 2 and 3 receive the same singleton Cache instance.
          return (T) UpdatedLicensesUseCaseFactory.updatedLicensesUseCase(fragmentCImpl.domainModule, singletonCImpl.cacheProvider.get());

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Defines no providers of its own and keeps only references to its four ancestor components.
   */
  public static final class ViewWithFragmentCImpl extends HiltComponents.ViewWithFragmentC {
    public final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public final FragmentCImpl fragmentCImpl;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }
  }

  /**
   * View-model component. The three view model providers (ids 0, 1, 3) are not wrapped in
   * DoubleCheck, so every get() builds a new view model. AiRepository (id 2) and
   * QrStateToCreateQrMapper (id 4) are wrapped, and one of each is shared by every view model
   * built from this component.
   */
  public static final class ViewModelCImpl extends HiltComponents.ViewModelC {
    /**
     * Ids 0, 1 and 3 feed getHiltViewModelMap(); ids 2 and 4 are helpers read only inside get().
     */
    public Provider<MediaPickerViewModel> mediaPickerViewModelProvider;

    public Provider<AiRepository> aiRepositoryProvider;

    public Provider<PullOutAiTextViewModel> pullOutAiTextViewModelProvider;

    public Provider<QrStateToCreateQrMapper> qrStateToCreateQrMapperProvider;

    public Provider<QrViewModel> qrViewModelProvider;

    public final ViewModelCImpl viewModelCImpl = this;

    public final SingletonCImpl singletonCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Kept as a field because cases 0, 1 and 3 of SwitchingProvider read it at get() time, not at
     * construction.
     */
    public final SavedStateHandle savedStateHandle;

    /**
     * Parents and the handle are stored before initialize(), so the providers made there capture
     * fields that are already set.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
    }

    /**
     * Assignment order does not matter here either; AiRepository (id 2) and the mapper (id 4) are
     * first built when a PullOutAiTextViewModel or QrViewModel is first requested.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.mediaPickerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.aiRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AiRepository>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2));
      this.pullOutAiTextViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.qrStateToCreateQrMapperProvider = DoubleCheck.provider(new SwitchingProvider<QrStateToCreateQrMapper>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4));
      this.qrViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
    }

    /**
     * Not cached. Each PullOutAiTextViewModel built through id 1 gets its own DataHelper.
     */
    public final DataHelper createDataHelper() {
      // The Context comes from the singleton's ApplicationContextModule, not from any activity or
      // fragment.
      return new DataHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    /**
     * Keys are fully qualified class names. The raw casts widen each typed provider to the
     * ViewModel type. ImmutableMap.of throws IllegalArgumentException on a duplicate key, so two
     * entries with the same name would fail on the first call.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<Provider<ViewModel>>of(ImmutableMap.<String, Provider<ViewModel>>of("com.dorderio.app.fragments.create.MediaPickerViewModel", ((Provider) mediaPickerViewModelProvider), "com.dorderio.app.fragments.editor.PullOutAiTextViewModel", ((Provider) pullOutAiTextViewModelProvider), "com.dorderio.app.viewmodel.qrcode.QrViewModel", ((Provider) qrViewModelProvider)));
    }

    /**
     * Always returns an empty immutable map; the three view models are reached through
     * getHiltViewModelMap() instead.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Dispatches on ids 0 to 4, and any other id throws an AssertionError carrying it; cases 0, 1
     * and 3 build view models and cases 2 and 4 their helpers.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.dorderio.app.fragments.create.MediaPickerViewModel
          // All three view models receive the savedStateHandle that was given to this component's
          // builder.
          return (T) new MediaPickerViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.appConfigProvider.get(), singletonCImpl.gsonProvider.get());

          case 1: // com.dorderio.app.fragments.editor.PullOutAiTextViewModel
          // Each PullOutAiTextViewModel gets this component's single AiRepository, the singleton
          // Analytics (id 21) and a DataHelper of its own.
          return (T) new PullOutAiTextViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.aiRepositoryProvider.get(), singletonCImpl.analyticsProvider.get(), viewModelCImpl.createDataHelper());

          case 2: // com.dorderio.app.fragments.editor.AiRepository
          // Uses the singleton Gson (id 6), so AiRepository and MediaPickerViewModel share one
          // Gson.
          return (T) new AiRepository(singletonCImpl.gsonProvider.get());

          case 3: // com.dorderio.app.viewmodel.qrcode.QrViewModel
          return (T) new QrViewModel(viewModelCImpl.savedStateHandle, viewModelCImpl.qrStateToCreateQrMapperProvider.get());

          case 4: // com.dorderio.app.viewmodel.qrcode.QrStateToCreateQrMapper
          return (T) new QrStateToCreateQrMapper();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * The retained-lifecycle object is cached, so getActivityRetainedLifecycle() returns the same instance for as long as this
   * component lives. Every activity component built through activityComponentBuilder() shares it.
   */
  public static final class ActivityRetainedCImpl extends HiltComponents.ActivityRetainedC {
    public Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    public final SingletonCImpl singletonCImpl;

    /**
     * singletonCImpl is set before initialize(), because the SwitchingProvider created there
     * captures it.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
      initialize();
    }

    @SuppressWarnings("unchecked")
    public final void initialize() {
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * Returns a new ActivityCBuilder on each call, bound to this retained component.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Only id 0 is valid. Any other id throws an AssertionError.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // The lifecycle comes from Hilt's lifecycle module and needs no app module or other
          // binding.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Keeps only the singleton reference, so a service component reaches singleton bindings but no
   * activity-level ones.
   */
  public static final class ServiceCImpl extends HiltComponents.ServiceC {
    public final ServiceCImpl serviceCImpl = this;

    public final SingletonCImpl singletonCImpl;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  /**
   * Application-level component. Every binding here except createIoScope is wrapped in
   * DoubleCheck. Each object is therefore created at most once, on its first get(), and then
   * reused by every child component.
   */
  public static final class SingletonCImpl extends HiltComponents.ApplicationC {
    public final AppModule appModule;

    public final ApplicationContextModule applicationContextModule;

    public final DataModule dataModule;

    public final NetworkModule networkModule;

    public final SingletonCImpl singletonCImpl = this;

    /**
     * Each Provider field below is set once in initialize(), and the number passed there is the
     * case in SwitchingProvider.get() that builds it; id 13 builds this URL.
     */
    public Provider<String> baseUrlProvider;

    public Provider<Gson> gsonProvider;

    public Provider<CacheFile> cacheFileProvider;

    public Provider<SharedPreferences> sharedPreferencesProvider;

    public Provider<CacheFile> legacyCacheFileProvider;

    public Provider<FormatsRepository> formatsRepositoryProvider;

    public Provider<VersionedEndpointsRepository> versionedEndpointsRepositoryProvider;

    public Provider<SizeRepository> sizeRepositoryProvider;

    /**
     * Id 2: the dispatchers holder of type app.di.AppConfig, a different class from
     * com.dorderio.app.AppConfig.
     */
    public Provider<AppConfig> appConfigProvider;

    /**
     * Id 3; read by Repository, UserRepository, ConfigService and ids 12, 14, 15, 16 and 19.
     */
    public Provider<ApiService> apiProvider;

    public Provider<DesignRepository> designRepositoryProvider;

    public Provider<ExpensesRepository> expensesRepositoryProvider;

    public Provider<Cache> cacheProvider;

    public Provider<Repository> repositoryProvider;

    public Provider<UserRepository> userRepositoryProvider;

    public Provider<Config> configProvider;

    public Provider<OkHttpClient> okHttpClientProvider;

    public Provider<ErrorHandler> errorHandlerProvider;

    /**
     * Id 9, read only by ConfigService (id 7).
     */
    public Provider<ConfigRepositoryProperties> networkConfigProvider;

    /**
     * Id 7, the ConfigService; activities and fragments receive it as configService or
     * configRepository, and Repository (id 0) takes it too.
     */
    public Provider<ConfigService> networkClientProvider;

    /**
     * Id 1, the shared application scope handed to Repository, LandingActivity, Create and
     * UserProjects.
     */
    public Provider<CoroutineScope> applicationScopeProvider;

    public Provider<Analytics> analyticsProvider;

    /**
     * All four modules are stored before initialize(), since get() cases read them through
     * singletonCImpl; case 1, for instance, reads appModule.
     */
    private SingletonCImpl(AppModule appModuleParam,
        ApplicationContextModule applicationContextModuleParam, DataModule dataModuleParam,
        NetworkModule networkModuleParam) {
      this.appModule = appModuleParam;
      this.networkModule = networkModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.dataModule = dataModuleParam;
      initialize(appModuleParam, applicationContextModuleParam, dataModuleParam, networkModuleParam);
    }

    // Not scoped: a new scope is created for every dependent
    public final CoroutineScope createIoScope() {
      // In the shown code, the only caller is case 15. Because that result is cached, one scope is
      // made per SingletonCImpl, until another caller is added.
      return IoScopeFactory.ioScope(dataModule, appConfigProvider.get());
    }

    /**
     * Assignments follow neither id order nor dependency order. This is fine because dependencies
     * are looked up only inside get(). All fields must be set before the first get(), since a
     * field that is still null would throw a NullPointerException. The constructor guarantees this
     * by calling here first. The ids must also stay free of cycles; otherwise get() would call
     * itself without end.
     */
    @SuppressWarnings("unchecked")
    public final void initialize(final AppModule appModuleParam,
        final ApplicationContextModule applicationContextModuleParam,
        final DataModule dataModuleParam, final NetworkModule networkModuleParam) {
      this.applicationScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 1));
      this.appConfigProvider = DoubleCheck.provider(new SwitchingProvider<AppConfig>(singletonCImpl, 2));
      this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 4));
      this.errorHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ErrorHandler>(singletonCImpl, 5));
      this.apiProvider = DoubleCheck.provider(new SwitchingProvider<ApiService>(singletonCImpl, 3));
      this.gsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 6));
      this.cacheFileProvider = DoubleCheck.provider(new SwitchingProvider<CacheFile>(singletonCImpl, 8));
      this.networkConfigProvider = DoubleCheck.provider(new SwitchingProvider<ConfigRepositoryProperties>(singletonCImpl, 9));
      this.sharedPreferencesProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(singletonCImpl, 10));
      this.networkClientProvider = DoubleCheck.provider(new SwitchingProvider<ConfigService>(singletonCImpl, 7));
      this.userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserRepository>(singletonCImpl, 11));
      this.baseUrlProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 13));
      this.expensesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ExpensesRepository>(singletonCImpl, 14));
      this.versionedEndpointsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<VersionedEndpointsRepository>(singletonCImpl, 15));
      this.sizeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SizeRepository>(singletonCImpl, 16));
      this.formatsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FormatsRepository>(singletonCImpl, 12));
      this.cacheProvider = DoubleCheck.provider(new SwitchingProvider<Cache>(singletonCImpl, 17));
      this.legacyCacheFileProvider = DoubleCheck.provider(new SwitchingProvider<CacheFile>(singletonCImpl, 18));
      this.repositoryProvider = DoubleCheck.provider(new SwitchingProvider<Repository>(singletonCImpl, 0));
      this.designRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<DesignRepository>(singletonCImpl, 19));
      this.configProvider = DoubleCheck.provider(new SwitchingProvider<Config>(singletonCImpl, 20));
      this.analyticsProvider = DoubleCheck.provider(new SwitchingProvider<Analytics>(singletonCImpl, 21));
    }

    /**
     * Always returns an empty, immutable set.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Injecting this instance builds most of the graph. repositoryProvider.get() alone creates ids
     * 1 through 18 through its dependencies. With designRepository (id 19) added, only Config (20)
     * and Analytics (21) are still uncreated after this method returns.
     */
    @CanIgnoreReturnValue
    public final Dorderio injectDorderioMembers(Dorderio instance) {
      instance.repository = repositoryProvider.get();
      instance.configService = networkClientProvider.get();
      instance.userRepository = userRepositoryProvider.get();
      instance.formatsRepository = formatsRepositoryProvider.get();
      instance.versionedEndpointsRepository = versionedEndpointsRepositoryProvider.get();
      instance.sizeRepository = sizeRepositoryProvider.get();
      instance.designRepository = designRepositoryProvider.get();
      instance.expensesRepository = expensesRepositoryProvider.get();
      // The dispatchers holder (id 2) already exists at this point, because the Repository call
      // above depends on it.
      instance.appConfig = appConfigProvider.get();
      return instance;
    }

    @Override
    public void inject(Dorderio arg0) {
      injectDorderioMembers(arg0);
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Each call returns a new ServiceCBuilder bound to this singleton.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Dispatches on id 0 to 21. Any other id throws an AssertionError carrying that id. The case
     * comments name the type each id produces.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final SingletonCImpl singletonCImpl;

      public final int id;

      public SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case builds a new object whenever it runs; the single instance per SingletonCImpl
        // comes from the DoubleCheck wrapper in initialize(), so a SwitchingProvider used without
        // that wrapper would build anew on every call.
        switch (id) {
          case 0: // com.dorderio.app.network.Repository
          // Repository receives legacyCacheFileProvider (id 18). That is a different CacheFile
          // from cacheFileProvider (id 8), which only ConfigService receives, so the two are not
          // interchangeable.
          return (T) RepositoryFactory.newInstance(singletonCImpl.applicationScopeProvider.get(), singletonCImpl.appConfigProvider.get(), singletonCImpl.apiProvider.get(), singletonCImpl.gsonProvider.get(), singletonCImpl.networkClientProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.formatsRepositoryProvider.get(), singletonCImpl.cacheProvider.get(), singletonCImpl.legacyCacheFileProvider.get());

          case 1:
          // Ids 1 and 2 need only appModule, so building them creates no other binding.
          return (T) ApplicationScopeFactory.applicationScope(singletonCImpl.appModule);

          case 2:
          return (T) DispatchersFactory.dispatchers(singletonCImpl.appModule);

          case 3: // com.dorderio.app.network.ApiService
          // ApiService pulls in OkHttpClient (id 4) and ErrorHandler (id 5). All three are cached,
          // so every repository that asks for apiProvider shares one client.
          return (T) NetworkClientFactory.networkClient(singletonCImpl.networkModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.appConfigProvider.get(), singletonCImpl.okHttpClientProvider.get(), singletonCImpl.errorHandlerProvider.get());

          case 4: // okhttp3.OkHttpClient
          // Needs only networkModule, so creating it pulls in no other binding.
          return (T) OkHttpClientFactory.okHttpClient(singletonCImpl.networkModule);

          case 5: // com.dorderio.app.ui.ErrorHandler
          // Reads the dispatchers (id 2), so its first get() also creates that holder if it does
          // not exist yet.
          return (T) UiComponentFactory.uiComponent(singletonCImpl.dataModule, singletonCImpl.appConfigProvider.get());

          case 6: // com.google.gson.Gson
          // One Gson is shared by Repository, FormatsRepository, VersionedEndpointsRepository,
          // MediaPickerViewModel and AiRepository.
          return (T) GsonFactory.gson(singletonCImpl.dataModule);

          case 7: // com.dorderio.app.network.ConfigService
          // Takes the id 8 CacheFile, plus the same ApiService, AppConfig and SharedPreferences
          // that the repositories use.
          return (T) NetworkServiceFactory.networkService(singletonCImpl.networkModule, singletonCImpl.cacheFileProvider.get(), singletonCImpl.apiProvider.get(), singletonCImpl.networkConfigProvider.get(), singletonCImpl.appConfigProvider.get(), singletonCImpl.sharedPreferencesProvider.get());

          case 8: // com.dorderio.app.network.model.CacheFile
          return (T) CacheFileFactory.cacheFile(singletonCImpl.dataModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.appConfigProvider.get());

          case 9: // com.dorderio.app.network.ConfigRepositoryProperties
          return (T) NetworkConfigFactory.networkConfig(singletonCImpl.dataModule);

          case 10: // android.content.SharedPreferences
          // One SharedPreferences instance is shared by ConfigService (7), FormatsRepository (12)
          // and SizeRepository (16).
          return (T) PreferencesFactory.preferences(singletonCImpl.networkModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.dorderio.app.network.UserRepository
          // Takes ApiService (id 3), so the first get() here can also create ids 2, 4 and 5 on the
          // way.
          return (T) UserRepositoryFactory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.apiProvider.get(), singletonCImpl.appConfigProvider.get());

          case 12: // com.dorderio.app.model.FormatsRepository
          // FormatsRepository takes ten dependencies, including ExpensesRepository,
          // VersionedEndpointsRepository and SizeRepository. Creating it first creates ids 13
          // through 16 if they do not exist yet.
          return (T) FormatsRepositoryFactory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.baseUrlProvider.get(), singletonCImpl.appConfigProvider.get(), singletonCImpl.expensesRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.versionedEndpointsRepositoryProvider.get(), singletonCImpl.sizeRepositoryProvider.get(), singletonCImpl.gsonProvider.get(), singletonCImpl.apiProvider.get(), singletonCImpl.sharedPreferencesProvider.get());

          case 13: // java.lang.String
          // The base URL is computed once and cached. FormatsRepository and
          // VersionedEndpointsRepository receive the same string.
          return (T) BaseUrlFactory.baseUrl(singletonCImpl.networkModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // com.dorderio.app.network.ExpensesRepository
          // Needs only ApiService and the dispatchers holder.
          return (T) ExpensesRepositoryFactory.newInstance(singletonCImpl.apiProvider.get(), singletonCImpl.appConfigProvider.get());

          case 15: // com.dorderio.app.model.VersionedEndpointsRepository
          // This repository gets its own scope from createIoScope, not the shared application
          // scope from id 1.
          return (T) VersionedEndpointsRepositoryFactory.newInstance(singletonCImpl.baseUrlProvider.get(), singletonCImpl.createIoScope(), singletonCImpl.appConfigProvider.get(), singletonCImpl.gsonProvider.get(), singletonCImpl.apiProvider.get());

          case 16: // com.dorderio.app.model.SizeRepository
          return (T) SizeRepositoryFactory.newInstance(singletonCImpl.sharedPreferencesProvider.get(), singletonCImpl.apiProvider.get());

          case 17: // com.dorderio.app.model.Cache
          // Needs only appModule; Repository and fragment ids 2 and 3 all receive this one
          // instance.
          return (T) CacheFactory.cache(singletonCImpl.appModule);

          case 18: // com.dorderio.app.network.model.CacheFile
          // Takes the same Context and dispatchers as id 8 but comes from another DataModule
          // factory, giving a second CacheFile.
          return (T) CacheFileWithDirFactory.cacheFileWithDir(singletonCImpl.dataModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.appConfigProvider.get());

          case 19: // com.dorderio.app.model.DesignRepository
          // Needs only ApiService, so it adds no new binding once id 3 exists.
          return (T) DesignRepositoryFactory.newInstance(singletonCImpl.apiProvider.get());

          case 20: // com.dorderio.core.base.Config
          // Read only by the fragment-level TimestampRecorder, so it is first built when a
          // fragment component's id 1 is requested.
          return (T) ConfigFactory.config(singletonCImpl.appModule);

          case 21: // com.dorderio.app.utilities.Analytics
          // Read only by PullOutAiTextViewModel, so it is first built when that view model is
          // first requested.
          return (T) AnalyticsFactory.analytics(singletonCImpl.appModule);

          default: throw new AssertionError(id);
        }
      }
    }
  }
}
