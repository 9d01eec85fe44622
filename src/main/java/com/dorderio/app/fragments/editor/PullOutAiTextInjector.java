/*
 * Hilt entry point on the fragment component; HiltPullOutAiTextFragment casts its component to
 * this type and calls injectPullOutAiText on itself.
 */
package com.dorderio.app.fragments.editor;

import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = PullOutAiText.class
)
@InstallIn(FragmentComponent.class)
public interface PullOutAiTextInjector {
  void injectPullOutAiText(PullOutAiText fragment);
}
