package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * A plain stand-in for Firebase Cloud Messaging, which is not rebuilt here. A message read from
 * the extras of the intent that started the messaging service.
 */
public class RemoteMessage {

    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras;
    }

    public String getFrom() {
        return extras.getString("from");
    }

    /**
     * Null for a data-only message, one without a notification body.
     */
    public Notification getNotification() {
        String body = extras.getString("gcm.notification.body");
        return body != null ? new Notification(body) : null;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
