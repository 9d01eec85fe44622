package com.dorderio.app.fragments.editor;

import generated.GeneratedEntryPoint;

import codegen.OriginatingElement;

import components.FragmentComponent;

import install.InstallIn;

/**
 * LockableHiltFragment casts its component to this interface to inject PageOrder.
 */
@GeneratedEntryPoint
@OriginatingElement(
    topLevelClass = PageOrder.class
)
@InstallIn(FragmentComponent.class)
public interface PageOrderInjector {
  void injectPageOrder(PageOrder fragment);
}
