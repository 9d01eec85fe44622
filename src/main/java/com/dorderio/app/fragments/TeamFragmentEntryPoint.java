/*
 * Hilt entry point on the fragment component. HiltPaginatedRecyclerFragment casts its component to
 * this type to inject a Team's members.
 */
package com.dorderio.app.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
@OriginatingElement(
        topLevelClass = Team.class
)
public interface TeamFragmentEntryPoint {

    void injectTeam(Team Team);
}
