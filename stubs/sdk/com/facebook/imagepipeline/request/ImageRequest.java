// Stand-in for the early Fresco image pipeline: a request for the image at one URI.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {
    private final Uri sourceUri;

    private ImageRequest(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    /**
     * A null uri gives a request holding null here, whereas Fresco's fromUri returns null.
     */
    public static ImageRequest fromUri(Uri uri) {
        return new ImageRequest(uri);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }
}
