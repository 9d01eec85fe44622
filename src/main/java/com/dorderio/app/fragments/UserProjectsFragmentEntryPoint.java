/*
 * Hilt entry point on the fragment component. HiltProjectsFragment casts its component to this
 * type to inject members into a UserProjects instance.
 */
package com.dorderio.app.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
        topLevelClass = UserProjects.class
)
public interface UserProjectsFragmentEntryPoint {

    void injectUserProjects(UserProjects UserProjectsFragment);
}
