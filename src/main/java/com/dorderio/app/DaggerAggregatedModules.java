/*
 * Holds no code of its own: the @ComponentTreeDeps annotation is the payload, and it names for
 * Hilt's annotation processor the inputs from which one component tree is generated. The three
 * attribute lists split those inputs into aggregated modules and entry points, the definitions of
 * the standard Hilt components with their builders, and the root. Every entry is a class literal,
 * so each named type must exist and be importable when this class compiles. Removing one of those
 * types elsewhere means removing its entry here too.
 */
package com.dorderio.app;

import app.injection.AccountSetupActivityInjector;
import app.injection.AppGeneratedInjector;
import app.injection.AppModule;
import app.injection.AudioPickerActivityInjector;
import app.injection.BrandKitActivityInjector;
import app.injection.BrandKitFieldsFragmentInjector;
import app.injection.CreateFragmentInjector;
import app.injection.DataModule;
import app.injection.DesignEditorActivityInjector;
import app.injection.EditProfileActivityInjector;
import app.injection.ExportActivityInjector;
import app.injection.ExportFragmentInjector;
import app.injection.FormatOrderFragmentInjector;
import app.injection.FormatSelectionActivityInjector;
import app.injection.FormatsFragmentInjector;
import app.injection.FragmentComponentBuilderEntryPoint;
import app.injection.FragmentGetContextFixModule;
import app.injection.ImageViewerFragmentInjector;
import app.injection.LandingActivityInjector;
import app.injection.MainActivityInjector;
import app.injection.MediaPickerViewModelBindsModule;
import app.injection.MediaPickerViewModelKeyModule;
import app.injection.NetworkModule;
import app.injection.OnlinePhotoPickerFragmentInjector;
import app.injection.OrderPrintActivityInjector;
import app.injection.PageOrderActivityInjector;
import app.injection.PageOrderFragmentInjector;
import app.injection.PhotoPickerActivityInjector;
import app.injection.PlaceholdersFragmentInjector;
import app.injection.PullOutAiTextFragmentInjector;
import app.injection.PullOutAiTextViewModelBindsModule;
import app.injection.PullOutAiTextViewModelKeyModule;
import app.injection.QrCodeActivityInjector;
import app.injection.QrCodeFragmentInjector;
import app.injection.QrViewModelBindsModule;
import app.injection.QrViewModelKeyModule;
import app.injection.ProjectFragmentInjector;
import app.injection.ResizeActivityInjector;
import app.injection.ResizeFragmentInjector;
import app.injection.SchedulePostActivityInjector;
import app.injection.SchedulePostFragmentInjector;
import app.injection.ScreenComponentInjector;
import app.injection.SearchFragmentInjector;
import app.injection.SettingsActivityInjector;
import app.injection.ServiceInjector;
import app.injection.ShareFragmentInjector;
import app.injection.TeamFragmentInjector;
import app.injection.TemplateAutomationActivityInjector;
import app.injection.TemplateViewModelInjector;
import app.injection.TemplatesFragmentInjector;
import app.injection.ToolbarActivityInjector;
import app.injection.UnitFilterFragmentInjector;
import app.injection.UnitFilterPickerInjector;
import app.injection.UseCaseModule;
import app.injection.UserProjectsFragmentInjector;
import app.injection.VideoPickerActivityInjector;
import app.injection.ViewComponentBuilderEntryPoint;
import app.injection.ViewModelFactoryModule;
import app.injection.ViewModelKeyModule;
import app.injection.ViewWithFragmentComponentBuilderEntryPoint;
import app.injection.WorkspaceFragmentInjector;

import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ActivityRetainedComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_FragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ServiceComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewModelComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_components_ViewWithFragmentComponent;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_FragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ServiceComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewModelComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder;
import dagger.hilt.processor.internal.definecomponent.codegen._dagger_hilt_components_SingletonComponent;

/**
 * aggregatedDeps mixes three kinds of input from app.injection. The first is injectors named after
 * activities, fragments and other screens. The second is builder entry points for the fragment,
 * view and view-with-fragment components. The third is modules such as AppModule, DataModule,
 * NetworkModule, UseCaseModule, FragmentGetContextFixModule and the view-model factory and key
 * modules. The view-model modules come in pairs, a BindsModule and a KeyModule each for
 * MediaPicker, PullOutAiText and Qr, and both halves are listed. defineComponentDeps holds fifteen
 * entries: seven Android components, the seven builders matching them, and SingletonComponent.
 * rootDeps takes a single class.
 */
@ComponentTreeDeps(
    aggregatedDeps =  {
        AppGeneratedInjector.class, LandingActivityInjector.class, AccountSetupActivityInjector.class, AudioPickerActivityInjector.class, PhotoPickerActivityInjector.class, ResizeActivityInjector.class, TemplateAutomationActivityInjector.class, VideoPickerActivityInjector.class, DesignEditorActivityInjector.class, EditProfileActivityInjector.class, ExportActivityInjector.class, FormatSelectionActivityInjector.class, MainActivityInjector.class, OrderPrintActivityInjector.class, PageOrderActivityInjector.class, SchedulePostActivityInjector.class, SettingsActivityInjector.class, AppModule.class, DataModule.class, NetworkModule.class, UseCaseModule.class, PlaceholdersFragmentInjector.class, QrCodeFragmentInjector.class, TeamFragmentInjector.class, WorkspaceFragmentInjector.class, UserProjectsFragmentInjector.class, CreateFragmentInjector.class, FormatOrderFragmentInjector.class, FormatsFragmentInjector.class, ImageViewerFragmentInjector.class, MediaPickerViewModelBindsModule.class, MediaPickerViewModelKeyModule.class, OnlinePhotoPickerFragmentInjector.class, PageOrderFragmentInjector.class, PullOutAiTextViewModelBindsModule.class, PullOutAiTextViewModelKeyModule.class, PullOutAiTextFragmentInjector.class, BrandKitFieldsFragmentInjector.class, TemplatesFragmentInjector.class, QrViewModelBindsModule.class, QrViewModelKeyModule.class, UnitFilterPickerInjector.class, ToolbarActivityInjector.class, SearchFragmentInjector.class, FragmentGetContextFixModule.class, ShareFragmentInjector.class, ProjectFragmentInjector.class, ResizeFragmentInjector.class, UnitFilterFragmentInjector.class, BrandKitActivityInjector.class, QrCodeActivityInjector.class, TemplateViewModelInjector.class, FragmentComponentBuilderEntryPoint.class, ExportFragmentInjector.class, SchedulePostFragmentInjector.class, ViewModelFactoryModule.class, ViewModelKeyModule.class, ViewComponentBuilderEntryPoint.class, ViewWithFragmentComponentBuilderEntryPoint.class, ScreenComponentInjector.class, ServiceInjector.class
    },
    defineComponentDeps =  {
        _dagger_hilt_android_components_ActivityComponent.class, _dagger_hilt_android_components_ActivityRetainedComponent.class, _dagger_hilt_android_components_FragmentComponent.class, _dagger_hilt_android_components_ServiceComponent.class, _dagger_hilt_android_components_ViewComponent.class, _dagger_hilt_android_components_ViewModelComponent.class, _dagger_hilt_android_components_ViewWithFragmentComponent.class, _dagger_hilt_android_internal_builders_ActivityComponentBuilder.class, _dagger_hilt_android_internal_builders_ActivityRetainedComponentBuilder.class, _dagger_hilt_android_internal_builders_FragmentComponentBuilder.class, _dagger_hilt_android_internal_builders_ServiceComponentBuilder.class, _dagger_hilt_android_internal_builders_ViewComponentBuilder.class, _dagger_hilt_android_internal_builders_ViewModelComponentBuilder.class, _dagger_hilt_android_internal_builders_ViewWithFragmentComponentBuilder.class, _dagger_hilt_components_SingletonComponent.class
    },
    rootDeps = c7.a_2.class
)
public final class DaggerAggregatedModules {
}
