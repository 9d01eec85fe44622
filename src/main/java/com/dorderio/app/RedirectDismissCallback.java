/*
 * Dialog dismiss listener that finishes the RedirectActivity it was built with, so closing the
 * dialog also closes that activity.
 */
package com.dorderio.app;

import android.content.DialogInterface;

public final class RedirectDismissCallback implements DialogInterface.OnDismissListener {
  public final RedirectActivity activity;

  public RedirectDismissCallback(RedirectActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    activity.finish();
  }
}
