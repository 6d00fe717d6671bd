/*
 * Builds a styled Spannable from a CaptionSource. It can append a "with" list of tagged users, cut
 * the text to a maximum length with an ellipsis, indent it, and lay clickable spans over hashtags,
 * user mentions and group mentions at the code-point offsets each entry carries. The builder-style
 * setters configure length, colors and indent before format or formatCaption is called.
 * CaptionLinkMovement highlights the span under the finger on touch-down, drops the highlight if
 * the finger leaves that span, and passes the click on at release. CaptionSpan turns a tap into
 * navigation to a user, hashtag or group feed.
 */
package com.lormetia.frontback.common;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lormetia.frontback.API.FeedParam;
import com.lormetia.frontback.API.FeedType;
import com.lormetia.frontback.R;
import com.lormetia.frontback.common.database.entities.CaptionFormattable;
import com.lormetia.frontback.common.database.entities.ExtraMention;
import com.lormetia.frontback.common.database.entities.Hashtag;
import com.lormetia.frontback.common.database.entities.Mention;
import com.lormetia.frontback.common.inject.Injector;
import com.lormetia.frontback.common.utils.ThrowableReporter;
import com.lormetia.frontback.feed.FeedActivity;
import com.lormetia.frontback.feed.dialogs.FeedDialog;

import java.util.List;

public class CaptionFormatter {

    private final Context context;
    private final String  withPeopleLabel;
    private final String  separator;

    /**
     * A maxLength of 0 means no truncation. A color of 0 means the span leaves the paint color
     * alone.
     */
    private int maxLength     = 0;
    private int normalColor   = 0;
    private int selectedColor = 0;

    private LeadingMarginSpan indentSpan;

    public static class CaptionLinkMovement extends LinkMovementMethod {

        /**
         * Span pressed at touch-down, kept across events so that move and release can compare
         * against it.
         */
        private CaptionSpan activeSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activeSpan = findSpanAt(widget, buffer, event);
                if (activeSpan != null) {
                    activeSpan.setSelected(true);
                    Selection.setSelection(buffer, buffer.getSpanStart(activeSpan), buffer.getSpanEnd(activeSpan));
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                CaptionSpan newActiveSpan = findSpanAt(widget, buffer, event);
                // Moving off the pressed span cancels the press. Moving within it keeps the press.
                if (activeSpan != null && newActiveSpan != activeSpan) {
                    activeSpan.setSelected(false);
                    activeSpan = null;
                    Selection.removeSelection(buffer);
                }
            } else {
                // Release and any other action clear the press. The click reaches
                // LinkMovementMethod only if a span is still active, so dragging off a span
                // produces no click.
                if (activeSpan != null) {
                    activeSpan.setSelected(false);
                    super.onTouchEvent(widget, buffer, event);
                }
                activeSpan = null;
                Selection.removeSelection(buffer);
            }

            // Always returns true, so the view consumes every touch, including touches on plain
            // text.
            return true;
        }

        /**
         * Converts view coordinates to layout coordinates by removing padding and adding scroll.
         * It then maps those to a character offset and returns the first CaptionSpan covering it,
         * or null.
         */
        private CaptionSpan findSpanAt(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int    line   = layout.getLineForVertical(y);
            int    off    = layout.getOffsetForHorizontal(line, x);

            CaptionSpan[] list = buffer.getSpans(off, off, CaptionSpan.class);
            return list.length > 0 ? list[0] : null;
        }
    }

    public interface CaptionSource {
        String getCaption();

        List<Hashtag> getTags();

        List<Mention> getUserMentions();

        List<ExtraMention> getExtraMentions();

        List<Mention> getTaggedUsers();
    }

    public CaptionFormatter(Context context) {
        this.context = context;
        // The "with people" string is formatted with an empty argument so only its label text
        // remains. The separator is padded with spaces so it joins names directly.
        this.withPeopleLabel = context.getString(R.string.with_people, "");
        this.separator = " " + context.getString(R.string.and_separator) + " ";
    }

    @Keep
    public CaptionFormatter(Context context, String withPeopleLabel, String separator) {
        this.context = context;
        this.withPeopleLabel = withPeopleLabel;
        this.separator = separator;
    }

    public CaptionFormatter setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    public CaptionFormatter setNormalColor(int color) {
        this.normalColor = color;
        return this;
    }

    public CaptionFormatter setSelectedColor(int color) {
        this.selectedColor = color;
        return this;
    }

    /**
     * Indent the first line of the caption with the given span.
     *
     * @param span Span applied to the start of the caption
     */
    public CaptionFormatter setIndentSpan(LeadingMarginSpan span) {
        this.indentSpan = span;
        return this;
    }

    public Spannable format(@Nullable CaptionSource source) {return formatCaption(source, false);}

    /**
     * Returns an empty Spannable when the source is null or its caption is empty. Spans are
     * applied after truncation and indentation, so their offsets are clipped to the shortened
     * text.
     */
    public Spannable formatCaption(@Nullable CaptionSource source, boolean shouldAppendMentions) {

        SpannableString formatted = new SpannableString("");

        if (source != null) {
            // Tagged users are fetched before appendMentions runs because that method writes
            // offsets into these same objects, and those offsets are read again when the spans are
            // applied below.
            List<Mention> mentions = source.getTaggedUsers();
            String caption;
            if (shouldAppendMentions) {
                caption = appendMentions(source.getCaption(), mentions);
            } else {
                caption = source.getCaption();
            }

            if (!TextUtils.isEmpty(caption)) {
                // Example: with maxLength 10 and a 15-character caption, keeps 9 characters plus
                // "…", which gives exactly 10.
                if (maxLength > 0 && maxLength < caption.length()) {
                    caption = caption.substring(0, maxLength - 1) + "\u2026";
                }

                formatted = new SpannableString(caption);
                if (indentSpan != null) {
                    applyIndent(formatted);
                }

                applySpans(formatted, source.getTags(), CaptionSpan.TYPE_TAG);
                applySpans(formatted, source.getUserMentions(), CaptionSpan.TYPE_USER);
                applySpans(formatted, source.getExtraMentions(), CaptionSpan.TYPE_GROUP);

                // Appended mentions only get spans when they were appended, since their offsets
                // exist only after appendMentions.
                if (shouldAppendMentions) {
                    applySpans(formatted, mentions, CaptionSpan.TYPE_USER);
                }
            }
        }

        return formatted;
    }

    private String appendMentions(String caption, List<Mention> mentions) {
        StringBuilder builder = new StringBuilder(caption);
        if (mentions.size() > 0) {
            if (builder.length() > 0) builder.append("\n");
            builder.append(withPeopleLabel);

            for (int i = 0; i < mentions.size(); i++) {
                Mention mention = mentions.get(i);
                builder.append("@");
                // Subtracting 1 makes the start point at the "@" that was just appended.
                int offsetStart = builder.codePointCount(0, builder.length()) - 1;

                builder.append(mention.getUsername());

                mention.setOffset(new int[]{
                        offsetStart,
                        builder.codePointCount(0, builder.length())
                });

                // Without Oxford comma
                if (mentions.size() > 1 && i == mentions.size() - 2) {
                    builder.append(separator);
                }
                else if (i != mentions.size() - 1) {
                    builder.append(", ");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Offsets are code points, so each one is converted to a char index. With a maxLength, max is
     * the index of the ellipsis. An entry starting past it stops the rest of this list, and an
     * entry ending past it is cut at max so the ellipsis stays unstyled. Example: with maxLength
     * 10, max is 9, and offsets 7 to 12 produce a span from 7 to 9.
     */
    private void applySpans(SpannableString formatted, List<? extends CaptionFormattable> list, int type) {
        try {
            String caption = formatted.toString();
            int max = this.maxLength > 0 ? this.maxLength - 1 : 0;
            for (int i = 0; i < list.size(); i++) {
                CaptionFormattable object = list.get(i);

                int start = clampToCharIndex(caption, object.getOffsetstart());
                if (start > max && max != 0) return;

                int end = clampToCharIndex(caption, object.getOffsetend());
                if (end > max && max != 0) end = max;

                // Skips empty or inverted ranges, including an entry that starts exactly at the
                // ellipsis.
                if (start >= 0 && end > start) {
                    ClickableSpan clickLinkSpan = createSpan(type, object);
                    formatted.setSpan(clickLinkSpan, start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        } catch (IndexOutOfBoundsException e) {
            // An offset beyond the text makes setSpan throw. The remaining entries of this list
            // are skipped, but spans already set stay.
            ThrowableReporter.reportNonFatal(e);
            timber.log.Timber.e("Error while formatting " + type, e);
        }
    }

    /**
     * Captions of two characters or fewer get no indent span.
     */
    private void applyIndent(SpannableString formatted) {
        if (formatted.length() > 2)
            formatted.setSpan(indentSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Spans are clickable only when no maxLength is set, so truncated captions show styling but
     * ignore taps.
     */
    private ClickableSpan createSpan(int type, CaptionFormattable object) {
        return new CaptionSpan(
                context, type, object.getId(), object.getText(), this.maxLength == 0,
                normalColor, selectedColor);
    }

    /**
     * Turns a code-point offset into a UTF-16 index. It starts at the offset, because a char index
     * is never smaller than its code-point index, and walks forward until the prefix holds enough
     * code points, stopping at the text length. Example: in a caption that starts with a two-char
     * emoji and a space, code-point 2 gives char index 3.
     */
    public static int clampToCharIndex(String caption, int value) {
        int newValue = value;
        while (newValue < caption.length() && value > caption.codePointCount(0, newValue)) {
            newValue++;
        }
        return newValue;
    }

    private static class CaptionSpan extends BoldClickableSpan {
        static final int TYPE_TAG   = 0;
        static final int TYPE_USER  = 1;
        static final int TYPE_GROUP = 2;

        private final Context context;
        private final int     type;
        private final long    id;
        private final String  text;
        private final boolean clickable;

        private final int normalColor;
        private       int selectedColor;
        private       boolean selected;

        CaptionSpan(
                Context context, int type, long id, String text, boolean clickable,
                int normalColor, int selectedColor) {
            this.context = context;
            this.type = type;
            this.id = id;
            this.text = text;
            this.clickable = clickable;

            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }

        @Override
        public void onClick(View widget) {
            // Spans built for truncated captions do nothing on tap.
            if (!this.clickable) return;
            // Restricted users get a dialog instead of navigation.
            if (Injector.getCoreComponent().currentUserManager().isRestricted()) {
                FeedDialog.create(context).show();
            } else {
                switch (type) {
                    case TYPE_USER:
                        // An id of 0 marks a mention with no known user.
                        if (id == 0) {
                            Toast.makeText(context, R.string.user_doesnt_exist, Toast.LENGTH_LONG).show();
                        } else {
                            FeedActivity.startUserFeed(context, id, text);
                        }
                        break;
                    case TYPE_TAG:
                        FeedParam hashTagsParam = new FeedParam.FeedParamBuilder()
                                .type(FeedType.HASH_TAG).identifier(id).title(text).build();
                        FeedActivity.start(context, hashTagsParam);
                        break;
                    case TYPE_GROUP:
                        // A negative id opens the combined feed with no identifier. Any other id
                        // opens that group's feed.
                        FeedParam param = id > -1 ?
                                new FeedParam.FeedParamBuilder().type(FeedType.GROUPS).identifier(id).build() :
                                new FeedParam.FeedParamBuilder().type(FeedType.COMBO).build();
                        FeedActivity.start(context, param);
                        break;
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // ClickableSpan has already set the link color. The selected color replaces it only
            // while pressed and when set, otherwise the normal color replaces it when non-zero.
            if (this.selected && this.selectedColor != 0)
                ds.setColor(selectedColor);
            else if (this.normalColor != 0)
                ds.setColor(this.normalColor);
        }

        void setSelected(boolean selected) {this.selected = selected;}
    }
}
