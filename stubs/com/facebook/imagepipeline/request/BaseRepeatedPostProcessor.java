// Stand-in for Fresco's BaseRepeatedPostProcessor: a postprocessor whose owner can ask for it to be applied again (update()).
package com.facebook.imagepipeline.request;

public abstract class BaseRepeatedPostProcessor extends BasePostprocessor {
    private RepeatedPostprocessorRunner runner;

    public void update() {
        RepeatedPostprocessorRunner r;
        synchronized (this) { r = runner; }
        if (r != null) r.update();
    }
}
