// Stand-in for Firebase Dynamic Links: the service was shut down in 2025. Incoming links are
// read from the intent locally; short links are made locally by DynamicLink.Builder.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    static final String LINK_HOST = "your-app.page.link";

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        // One fixed instance with no Firebase app check; the library's getInstance throws
        // IllegalStateException when the default FirebaseApp is not initialised.
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        if (LINK_HOST.equalsIgnoreCase(data.getHost())) {
            String link = data.getQueryParameter("link");
            if (link == null || link.isEmpty()) {
                return Tasks.forException(new IllegalArgumentException("dynamic link has no link parameter: " + data));
            }
            return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link)));
        }
        return Tasks.forResult(new PendingDynamicLinkData(data));
    }
}
