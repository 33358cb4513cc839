// Stand-in for Firebase Dynamic Links' link builder: the short link is made on the device, the long
// link's scheme and host with an 11-character path from its SHA-256 (same long link, same short link).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

public final class DynamicLink {
    private DynamicLink() {
    }

    public static final class Builder {
        private Uri longLink;

        Builder() {
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        /** A completed Task; it fails with IllegalArgumentException without a long link with a host. */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (longLink == null || longLink.getScheme() == null || longLink.getAuthority() == null) {
                return Tasks.forException(
                        new IllegalArgumentException("A long link with scheme and host is needed."));
            }
            // The link is made locally on the long link's own host, whereas the real short link is
            // issued by the Dynamic Links service over the network.
            Uri shortLink = new Uri.Builder()
                    .scheme(longLink.getScheme())
                    .encodedAuthority(longLink.getEncodedAuthority())
                    .appendPath(code(longLink.toString()))
                    .build();
            return Tasks.forResult(new ShortDynamicLink(shortLink));
        }

        private static String code(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest(text.getBytes(StandardCharsets.UTF_8));
                return Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(Arrays.copyOf(digest, 8));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
