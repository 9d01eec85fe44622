/*
 * Hilt entry point in the fragment component; LockableHiltFragment.inject() casts its component to
 * this type and calls injectPageOrder to fill a PageOrder.
 */
package com.dorderio.app.fragments.editor;

import dagger.hilt.internal.GeneratedEntryPoint;

import dagger.hilt.codegen.OriginatingElement;

import dagger.hilt.android.components.FragmentComponent;

import dagger.hilt.InstallIn;

@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = PageOrder.class
)
@InstallIn(FragmentComponent.class)
public interface PageOrderInjector {
  void injectPageOrder(PageOrder fragment);
}
