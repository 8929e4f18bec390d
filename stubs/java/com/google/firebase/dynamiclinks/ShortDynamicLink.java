// Stand-in for Firebase Dynamic Links' short-link result: the Dynamic Links service was shut
// down in 2025, so short links are made locally (see DynamicLink.Builder).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();

    Uri getPreviewLink();
}
