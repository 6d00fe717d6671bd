// Stand-in for Fresco's SimpleDraweeView: an ImageView-based drawee that really loads the image at a Uri (through the stand-in pipeline).
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class SimpleDraweeView extends GenericDraweeView {
    public SimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) { super(context, hierarchy); }
    public SimpleDraweeView(Context context) { super(context); }
    public SimpleDraweeView(Context context, AttributeSet attrs) { super(context, attrs); }
    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) { super(context, attrs, defStyle, defStyleRes); }

    @Override
    public void setImageURI(Uri uri) { setImageURI(uri, null); }

    public void setImageURI(Uri uri, Object callerContext) {
        if (isInEditMode()) return;
        // A new builder is fetched on each call, so an uninitialized Fresco fails here, not at
        // construction as in Fresco's view.
        setController(Fresco.newDraweeControllerBuilder()
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController())
                .build());
    }
}
