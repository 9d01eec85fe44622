/*
 * Declares the Dagger component tree the app runs on: the @Singleton root ApplicationC and seven
 * scoped subcomponents nested below it. Each parent-child link is made by one of the builder
 * modules at the bottom, which names the child in @Module(subcomponents) and binds the child's
 * Builder to Hilt's builder interface for that level. The parent installs that module, so code
 * holding the parent can get a builder for the child. A component gains injection methods by
 * implementing the app's injector and entry-point interfaces. A binding is visible in the
 * component whose annotation installs its module and in every descendant of that component.
 */
package com.dorderio.app;

import com.dorderio.app.activity.AccountSetupActivityInjector;
import com.dorderio.app.activity.AudioPickerActivityInjector;
import com.dorderio.app.activity.PhotoPickerActivityInjector;
import com.dorderio.app.activity.ResizeActivityInjector;
import com.dorderio.app.activity.TemplateAutomationActivityInjector;
import com.dorderio.app.activity.VideoPickerActivityInjector;
import com.dorderio.app.activity.main.DesignEditorActivityComponent;
import com.dorderio.app.activity.main.EditProfileActivityComponent;
import com.dorderio.app.activity.main.ExportActivityComponent;
import com.dorderio.app.activity.main.FormatSelectionActivityComponent;
import com.dorderio.app.activity.main.MainActivityComponent;
import com.dorderio.app.activity.main.OrderPrintActivityComponent;
import com.dorderio.app.activity.main.PageOrderActivityComponent;
import com.dorderio.app.activity.main.SchedulePostActivityComponent;
import com.dorderio.app.activity.main.SettingsActivityComponent;
import com.dorderio.app.fragments.PlaceholdersInjector;
import com.dorderio.app.fragments.QrCodeFragmentEntryPoint;
import com.dorderio.app.fragments.TeamFragmentEntryPoint;
import com.dorderio.app.fragments.UserProjectsFragmentEntryPoint;
import com.dorderio.app.fragments.WorkspaceFragmentEntryPoint;
import com.dorderio.app.fragments.create.CreateInjector;
import com.dorderio.app.fragments.create.FormatOrderInjector;
import com.dorderio.app.fragments.create.FormatsInjector;
import com.dorderio.app.fragments.create.ImageViewerInjector;
import com.dorderio.app.fragments.create.MediaPickerViewModelHiltModule;
import com.dorderio.app.fragments.create.OnlinePhotoPickerInjector;
import com.dorderio.app.fragments.editor.PageOrderInjector;
import com.dorderio.app.fragments.editor.PullOutAiTextInjector;
import com.dorderio.app.fragments.editor.PullOutAiTextModule;
import com.dorderio.app.fragments.library.BrandKitFieldsInjector;
import com.dorderio.app.fragments.template.TemplatesInjector;
import com.dorderio.app.viewmodel.qrcode.QrViewModelHiltModules;
import com.dorderio.app.widget.UnitFilterPickerInjector;
import com.dorderio.core.activity.ToolbarActivityInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

import app.di.AppModule;
import app.di.DataModule;
import app.di.DomainModule;
import app.di.NetworkModule;

/**
 * The application's component hierarchy: the subcomponents with their builders and the modules that bind those
 * builders into their parent components.
 */
public final class HiltComponents {
  /**
   * Private and not called anywhere in this file; the outer class serves only as a namespace for
   * the nested components and modules.
   */
  private HiltComponents() {
  }

  /**
   * Child of FragmentC, which installs ViewWithFragmentCBuilderModule; declares no modules of its own.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Bound into ActivityC by FragmentCBuilderModule and parent of ViewWithFragmentC; the fragment and widget
   * injectors listed here can use DomainModule's bindings.
   */
  @Subcomponent(
      modules = {
          ViewWithFragmentCBuilderModule.class,
          DomainModule.class
      }
  )
  @FragmentScoped
  public abstract static class FragmentC implements PlaceholdersInjector, QrCodeFragmentEntryPoint,
      TeamFragmentEntryPoint, UserProjectsFragmentEntryPoint, WorkspaceFragmentEntryPoint,
      CreateInjector, FormatOrderInjector, FormatsInjector, ImageViewerInjector,
      OnlinePhotoPickerInjector, PageOrderInjector, PullOutAiTextInjector, BrandKitFieldsInjector,
      TemplatesInjector, UnitFilterPickerInjector, FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    // Each build call on this builder creates a new FragmentC with its own @FragmentScoped
    // instances, while bindings from ActivityC and above stay shared with it.
    @Subcomponent.Builder
    public interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Child of ActivityC through ViewCBuilderModule; installs no modules.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    public interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC, not ActivityC, because ViewModelCBuilderModule is installed there;
   * holds the BindsModule half of each view-model pair.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MediaPickerViewModelHiltModule.BindsModule.class,
          PullOutAiTextModule.BindsModule.class,
          QrViewModelHiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // A ViewModelC sees the KeyModule bindings in its parent as well as the BindsModule bindings
    // it installs itself, but nothing from ActivityC, FragmentC or ViewC.
    @Subcomponent.Builder
    public interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Child of ActivityRetainedC and parent of FragmentC and ViewC; Hilt_LandingActivity relies on
   * it implementing LandingActivityInjector.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements LandingActivityInjector,
      AccountSetupActivityInjector, AudioPickerActivityInjector,
      PhotoPickerActivityInjector, ResizeActivityInjector,
      TemplateAutomationActivityInjector, VideoPickerActivityInjector,
      DesignEditorActivityComponent, EditProfileActivityComponent, ExportActivityComponent,
      FormatSelectionActivityComponent, MainActivityComponent,
      OrderPrintActivityComponent, PageOrderActivityComponent, SchedulePostActivityComponent,
      SettingsActivityComponent, ToolbarActivityInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Bindings from ActivityC's own modules, and its @ActivityScoped instances, are visible to
    // FragmentC and ViewC below it but not to ViewModelC, which hangs off ActivityRetainedC.
    @Subcomponent.Builder
    public interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds the KeyModule half of each view-model pair, whose BindsModule sits in ViewModelC.
   */
  @Subcomponent(
      modules = {
          ActivityBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          MediaPickerViewModelHiltModule.KeyModule.class,
          PullOutAiTextModule.KeyModule.class,
          QrViewModelHiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    // Bound by ActivityRetainedBuilderModule in ApplicationC; @ActivityRetainedScoped instances
    // here are shared by every ActivityC and ViewModelC built from the same ActivityRetainedC.
    @Subcomponent.Builder
    public interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of ApplicationC through ServiceCBuilderModule; installs no modules.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * ServiceC sits beside ActivityRetainedC under the root, so it can use singleton bindings but
     * none from the activity, fragment or view-model components.
     */
    @Subcomponent.Builder
    public interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Root: only ActivityRetainedC and ServiceC hang directly off it, and every other component
   * descends through ActivityRetainedC. AppModule here is app.di.AppModule, installed next to
   * app.di.DataModule.
   */
  @Singleton
  @Component(
      modules = {
          AppModule.class,
          ApplicationContextModule.class,
          DataModule.class,
          ActivityRetainedBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class
      }
  )
  public abstract static class ApplicationC implements DorderioInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  @Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  public interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Listed in ActivityC's modules; without this module no component in the tree could build a
   * FragmentC.
   */
  @Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  public interface FragmentCBuilderModule {
    /**
     * Lets code that only knows FragmentComponentBuilder receive FragmentC.Builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed in ActivityC, beside FragmentCBuilderModule, which makes ViewC and FragmentC
   * siblings that share no bindings with each other.
   */
  @Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  public interface ViewCBuilderModule {
    /**
     * Maps ViewComponentBuilder onto ViewC.Builder inside ActivityC.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Moving this module into ActivityC's list would make ViewModelC a child of ActivityC and change
   * which bindings view models can reach.
   */
  @Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  public interface ViewModelCBuilderModule {
    /**
     * Serves ViewModelComponentBuilder requests with ViewModelC.Builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, this module makes ActivityC that component's child; without it
   * no ActivityC could be built.
   */
  @Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  public interface ActivityBuilderModule {
    /**
     * Binds ActivityComponentBuilder to ActivityC.Builder within ActivityRetainedC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in ApplicationC; removing it would cut every activity, fragment, view and view-model
   * component off from the root.
   */
  @Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  public interface ActivityRetainedBuilderModule {
    /**
     * Gives ActivityRetainedComponentBuilder the ActivityRetainedC.Builder as its implementation.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * The other builder module in ApplicationC, making ServiceC a direct child of the root.
   */
  @Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  public interface ServiceCBuilderModule {
    /**
     * Binds ServiceComponentBuilder to ServiceC.Builder inside ApplicationC.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
