/*
 * Indents the first few lines of a paragraph by a fixed margin and leaves the later lines flush,
 * as a text span.
 */
package com.lormetia.frontback.common.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class IndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

  private final int lineCount;
  private final int indent;

  public IndentSpan(final int lineCount, final int indent) {
    this.lineCount = lineCount;
    this.indent = indent;
  }

  @Override
  public int getLeadingMargin(boolean first) {
    // Android passes first as true for the lines within the span's leading-margin line count, so
    // lineCount 2 and indent 40 shift lines one and two by 40 px.
    return first ? indent : 0;
  }

  @Override
  public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline,
                                int bottom, CharSequence text, int start, int end,
                                boolean first, Layout layout) {
      // Nothing is painted in the margin; this only writes a debug log.
      timber.log.Timber.d("drawLeadingMargin() called with: " + "c = [" + c + "], p = [" + p + "], x = [" + x + "], dir = [" + dir + "], top = [" + top + "], baseline = [" + baseline + "], bottom = [" + bottom + "], text = [" + text + "], start = [" + start + "], end = [" + end + "], first = [" + first + "], layout = [" + layout + "]");
  }

  @Override
  public int getLeadingMarginLineCount() {
    return lineCount;
  }
}
