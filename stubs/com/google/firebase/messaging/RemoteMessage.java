package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Plain stand-in for a push message: the sender under "from" and the notification text under
 * "body" of the Bundle it is built from. A Bundle without "body" is a data-only message, which
 * has no notification block.
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Notification getNotification() {
        return bundle.containsKey("body") ? new Notification(bundle.getString("body")) : null;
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
