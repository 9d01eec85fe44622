/*
 * Wraps the Android Notification.Builder constructor that takes a context and a notification
 * channel id.
 */
package com.dorderio.app.network;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilderFactory {
  public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
    return new Notification.Builder(context, channelId);
  }
}
