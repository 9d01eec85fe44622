package com.dorderio.app.fragments.editor;

import generated.GeneratedEntryPoint;

import codegen.OriginatingElement;

import components.FragmentComponent;

import install.InstallIn;

/**
 * The fragment base class casts its component to this interface to inject PullOutAiText.
 */
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = PullOutAiText.class
)
@InstallIn(FragmentComponent.class)
public interface PullOutAiTextInjector {
  void injectPullOutAiText(PullOutAiText fragment);
}
