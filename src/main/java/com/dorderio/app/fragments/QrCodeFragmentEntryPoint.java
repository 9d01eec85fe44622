/*
 * Hilt entry point on the fragment component. HiltScreenFragment casts its component to this type
 * to inject a QrCode's members.
 */
package com.dorderio.app.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
        topLevelClass = QrCode.class
)
public interface QrCodeFragmentEntryPoint {

    void injectQrCode(QrCode QrCode);
}
