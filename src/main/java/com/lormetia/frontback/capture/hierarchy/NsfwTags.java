/*
 * Adds or removes the "#nsfw" hashtag in a description field and finds it as a whole tag in text,
 * and builds a blurring image postprocessor for flagged content.
 */
package com.lormetia.frontback.capture.hierarchy;

import android.content.Context;
import android.widget.EditText;

import com.lormetia.frontback.capture.gl.postprocessors.SafeFilter;
import com.facebook.imagepipeline.request.Postprocessor;

public class NsfwTags {

    /**
     * Appends the tag when none is found, adding a separating space if the text does not already
     * end in one; otherwise removes every occurrence.
     */
    public static void toggleNsfwTag(EditText descriptionInput) {
        String text = String.valueOf(descriptionInput.getText());
        int index = indexOfTag(text);

        if (index == -1) {
            String prefix = (!text.isEmpty() && text.charAt(text.length() - 1) != ' ') ? " " : "";
            descriptionInput.getText().append(prefix).append("#nsfw");
        } else if (index >= 0) {
            // The text is re-read and searched again after each deletion because removed
            // characters shift later indices.
            while (index >= 0) {
                int end = index + "#nsfw".length();
                // Removes one following space with the tag so the words on each side do not end up
                // separated by two spaces.
                if (end < text.length() && text.charAt(end) == ' ') {
                    end++;
                }
                descriptionInput.getText().delete(index, end);
                text = String.valueOf(descriptionInput.getText());
                index = indexOfTag(text);
            }
        }
    }

    public static int indexOfTag(String text) {
        return indexOfTag(text, "#nsfw");
    }

    /**
     * Matching is case-insensitive for a lowercase tag since only the text is lowercased; a match
     * followed by a letter or digit, as in "#nsfwx", is skipped and the search resumes after it.
     */
    public static int indexOfTag(String text, String tag) {
        String search = text.toLowerCase();
        int index = search.indexOf(tag);

        while (index != -1) {
            int position = index + tag.length();
            if (position == text.length() || !Character.isLetterOrDigit(text.charAt(position))) {
                return index;
            } else {
                index = search.indexOf(tag, position);
            }
        }

        return -1;
    }

    /**
     * Returns null when nsfw is false, meaning no postprocessing.
     */
    public static Postprocessor createBlur(Context context, boolean nsfw) {
        return nsfw ? new SafeFilter(context, 25, 1) : null;
    }
}
