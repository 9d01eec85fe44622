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

import di.AppModule;
import app.di.AppModule2;
import di.MainModule;
import di.NetworkModule;

/**
 * The application's component hierarchy: the subcomponents with their builders and the modules that bind those
 * builders into their parent components.
 */
public final class HiltComponents {
  /**
   * Never instantiated; only holds the nested component types and builder modules.
   */
  private HiltComponents() {
  }

  /**
   * Child of MainC, which installs ServiceBuilderModule; declares no modules of its own.
   */
  @h6.k_2
  @x6.f_2
  public abstract static class ServiceC implements l6.g_2, a7.b_2 {
    @h6.k_2.a_2
    public interface Builder extends o6.g_2 {
    }
  }

  /**
   * Bound into ActivityC by MainBuilderModule and parent of ServiceC; the fragment and widget
   * injectors listed here can use MainModule's bindings.
   */
  @h6.k_2(
      modules = {
          ServiceBuilderModule.class,
          MainModule.class
      }
  )
  @x6.c_2
  public abstract static class MainC implements PlaceholdersInjector, QrCodeFragmentEntryPoint,
      TeamFragmentEntryPoint, UserProjectsFragmentEntryPoint, WorkspaceFragmentEntryPoint,
      CreateInjector, FormatOrderInjector, FormatsInjector, ImageViewerInjector,
      OnlinePhotoPickerInjector, PageOrderInjector, PullOutAiTextInjector, BrandKitFieldsInjector,
      TemplatesInjector, UnitFilterPickerInjector, l6.c_2,
      dagger.hilt.android.internal.lifecycle.a_2.c_2, r6.l.c_2, a7.b_2 {
    @h6.k_2.a_2
    public interface Builder extends o6.c_2 {
    }
  }

  /**
   * Child of ActivityC through ViewModelBuilderModule; installs no modules.
   */
  @h6.k_2
  @x6.f_2
  public abstract static class ViewModelC implements l6.e_2, a7.b_2 {
    @h6.k_2.a_2
    public interface Builder extends o6.e_2 {
    }
  }

  /**
   * Child of ActivityRetainedC, not ActivityC, because FragmentBuilderModule is installed there;
   * holds the BindsModule half of each view-model pair.
   */
  @h6.k_2(
      modules = {
          dagger.hilt.android.internal.lifecycle.h_2.class,
          MediaPickerViewModelHiltModule.BindsModule.class,
          PullOutAiTextModule.BindsModule.class,
          QrViewModelHiltModules.BindsModule.class
      }
  )
  @x6.e_2
  public abstract static class FragmentC implements l6.f_2,
      dagger.hilt.android.internal.lifecycle.d_2.c_2, a7.b_2 {
    @h6.k_2.a_2
    public interface Builder extends o6.f_2 {
    }
  }

  /**
   * Child of ActivityRetainedC and parent of MainC and ViewModelC; Hilt_LandingActivity relies on
   * it implementing LandingActivityInjector.
   */
  @h6.k_2(
      modules = {
          MainBuilderModule.class,
          ViewModelBuilderModule.class,
          t6.f_2.class,
          dagger.hilt.android.internal.lifecycle.f_2.class
      }
  )
  @x6.b_2
  public abstract static class ActivityC implements LandingActivityInjector,
      AccountSetupActivityInjector, AudioPickerActivityInjector,
      PhotoPickerActivityInjector, ResizeActivityInjector,
      TemplateAutomationActivityInjector, VideoPickerActivityInjector,
      DesignEditorActivityComponent, EditProfileActivityComponent, ExportActivityComponent,
      FormatSelectionActivityComponent, MainActivityComponent,
      OrderPrintActivityComponent, PageOrderActivityComponent, SchedulePostActivityComponent,
      SettingsActivityComponent, ToolbarActivityInjector, l6.a_2,
      dagger.hilt.android.internal.lifecycle.a_2.a_3, dagger.hilt.android.internal.lifecycle.g_2,
      r6.g_2.a_2, r6.l.b_2, a7.b_2 {
    @h6.k_2.a_2
    public interface Builder extends o6.a_2 {
    }
  }

  /**
   * Holds the KeyModule half of each view-model pair, whose BindsModule sits in FragmentC.
   */
  @h6.k_2(
      modules = {
          ActivityBuilderModule.class,
          FragmentBuilderModule.class,
          r6.j_2.class,
          MediaPickerViewModelHiltModule.KeyModule.class,
          PullOutAiTextModule.KeyModule.class,
          QrViewModelHiltModules.KeyModule.class
      }
  )
  @x6.a_2
  public abstract static class ActivityRetainedC implements l6.b_2, r6.a_2.a_3,
      r6.i_2, a7.b_2 {
    @h6.k_2.a_2
    public interface Builder extends o6.b_2 {
    }
  }

  /**
   * Child of ApplicationC through ReceiverBuilderModule; installs no modules.
   */
  @h6.k_2
  @x6.d_2
  public abstract static class ReceiverC implements l6.d_2, a7.b_2 {
    @h6.k_2.a_2
    public interface Builder extends o6.d_2 {
    }
  }

  /**
   * Root: only ActivityRetainedC and ReceiverC hang directly off it, and every other component
   * descends through ActivityRetainedC. AppModule here is di.AppModule, installed next to
   * app.di.AppModule2.
   */
  @b9.f_2
  @h6.d_2(
      modules = {
          AppModule.class,
          t6.c_2.class,
          AppModule2.class,
          ActivityRetainedBuilderModule.class,
          ReceiverBuilderModule.class,
          m6.b_2.class,
          NetworkModule.class
      }
  )
  public abstract static class ApplicationC implements DorderioInjector, m6.a_2.b_2, r6.h_2, r6.k_2.a_2, z6.a_2, a7.b_2 {
  }

  /**
   * Each builder module binds one nested Builder to the o6 interface its parent requests; the
   * parent is whichever component lists the module.
   */
  @h6.h_2(
      subcomponents = ServiceC.class
  )
  @j7.b_2
  public interface ServiceBuilderModule {
    @h6.a_2
    o6.g_2 bind(ServiceC.Builder builder);
  }

  @h6.h_2(
      subcomponents = MainC.class
  )
  @j7.b_2
  public interface MainBuilderModule {
    @h6.a_2
    o6.c_2 bind(MainC.Builder builder);
  }

  @h6.h_2(
      subcomponents = ViewModelC.class
  )
  @j7.b_2
  public interface ViewModelBuilderModule {
    @h6.a_2
    o6.e_2 bind(ViewModelC.Builder builder);
  }

  @h6.h_2(
      subcomponents = FragmentC.class
  )
  @j7.b_2
  public interface FragmentBuilderModule {
    @h6.a_2
    o6.f_2 bind(FragmentC.Builder builder);
  }

  @h6.h_2(
      subcomponents = ActivityC.class
  )
  @j7.b_2
  public interface ActivityBuilderModule {
    @h6.a_2
    o6.a_2 bind(ActivityC.Builder builder);
  }

  @h6.h_2(
      subcomponents = ActivityRetainedC.class
  )
  @j7.b_2
  public interface ActivityRetainedBuilderModule {
    @h6.a_2
    o6.b_2 bind(ActivityRetainedC.Builder builder);
  }

  @h6.h_2(
      subcomponents = ReceiverC.class
  )
  @j7.b_2
  public interface ReceiverBuilderModule {
    @h6.a_2
    o6.d_2 bind(ReceiverC.Builder builder);
  }
}
