// Stand-in for Firebase Dynamic Links' link builder: the service was shut down in 2025, so the
// short link is made locally under the given prefix, with a path derived from the long link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {

        private Uri longLink;
        private String prefix;

        Builder() {
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (longLink == null) {
                return Tasks.forException(new IllegalArgumentException("no long link set"));
            }
            if (prefix == null || prefix.isEmpty()) {
                return Tasks.forException(new IllegalArgumentException("no domain uri prefix set"));
            }
            String base = prefix.contains("://") ? prefix : "https://" + prefix;
            while (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            final String shortText = base + "/" + code(longLink.toString());
            return Tasks.forResult((ShortDynamicLink) new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return Uri.parse(shortText);
                }

                @Override
                public Uri getPreviewLink() {
                    return Uri.parse(shortText + "?d=1");
                }
            });
        }

        // Base-36 of the first 8 bytes of the long link's SHA-1: same link, same code.
        private static String code(String link) {
            try {
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(link.getBytes(StandardCharsets.UTF_8));
                return new BigInteger(1, Arrays.copyOf(sha, 8)).toString(36);
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
