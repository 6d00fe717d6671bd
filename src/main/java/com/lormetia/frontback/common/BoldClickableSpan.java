/*
 * Clickable text span that draws its text fake-bold without the default underline. Subclasses
 * supply onClick.
 */
package com.lormetia.frontback.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class BoldClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setFakeBoldText(true);
    }
}
