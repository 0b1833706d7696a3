// Stand-in for the early Fresco image pipeline: receives a producer's result.
package com.facebook.imagepipeline.producers;

public interface Consumer<T> {
    void onNewResult(T newResult, boolean isLast);

    void onFailure(Throwable t);
}
