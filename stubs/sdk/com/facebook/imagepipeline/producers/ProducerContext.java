// Stand-in for the early Fresco image pipeline: what a producer is asked for.
package com.facebook.imagepipeline.producers;

import com.facebook.imagepipeline.request.ImageRequest;

public interface ProducerContext {
    ImageRequest getImageRequest();
}
