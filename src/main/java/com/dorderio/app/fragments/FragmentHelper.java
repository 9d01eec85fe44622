/*
 * Empty final class with no members, state or behavior.
 */
package com.dorderio.app.fragments;

public final class FragmentHelper {
}
