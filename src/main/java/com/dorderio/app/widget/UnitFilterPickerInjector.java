/*
 * Hilt entry point in the fragment component; HiltOptionsDialogFragment.inject casts its generated
 * component to this type to inject a UnitFilterPicker.
 */
package com.dorderio.app.widget;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = UnitFilterPicker.class)
public interface UnitFilterPickerInjector {
  void inject(UnitFilterPicker unitFilterPicker);
}
