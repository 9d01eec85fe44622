package com.dorderio.app.activity.main;

/**
 * Declares an empty final class that carries no fields or methods.
 */
public final class MainActivityPlaceholderTwo {}
