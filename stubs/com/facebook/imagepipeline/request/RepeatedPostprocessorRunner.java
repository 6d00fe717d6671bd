// Stand-in for Fresco's RepeatedPostprocessorRunner: asked to run a repeated postprocessor again.
package com.facebook.imagepipeline.request;

public interface RepeatedPostprocessorRunner {
    void update();
}
