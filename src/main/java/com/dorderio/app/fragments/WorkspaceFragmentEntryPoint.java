/*
 * Hilt entry point on the fragment component. HiltWorkspaceFragment casts its component to this
 * type to inject members into an UpdateWorkspace instance.
 */
package com.dorderio.app.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
        topLevelClass = UpdateWorkspace.class
)
public interface WorkspaceFragmentEntryPoint {

    void injectWorkspace(UpdateWorkspace UpdateWorkspace);
}
