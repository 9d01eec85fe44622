/*
 * Declares a Hilt entry point on the fragment component, whose injectOnlinePhotoPicker method
 * fills an OnlinePhotoPicker instance's injected fields.
 */
package com.dorderio.app.fragments.create;

@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.FragmentComponent.class)
@dagger.hilt.codegen.OriginatingElement(topLevelClass = OnlinePhotoPicker.class)
public interface OnlinePhotoPickerInjector {
  void injectOnlinePhotoPicker(OnlinePhotoPicker onlinePhotoPicker);
}
