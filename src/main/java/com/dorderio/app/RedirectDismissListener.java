/*
 * Finishes its RedirectActivity when the dialog it listens to is dismissed; it keeps no state
 * beyond that activity reference.
 */
package com.dorderio.app;

import android.content.DialogInterface;

public final class RedirectDismissListener implements DialogInterface.OnDismissListener {
  public final RedirectActivity activity;

  public RedirectDismissListener(RedirectActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    activity.finish();
  }
}
