/*
 * Declares the values a piece of caption text must supply: an id, a start and end offset, and the
 * text itself.
 */
package com.lormetia.frontback.common.database.entities;

public interface CaptionFormattable {

    long getId();

    int getOffsetstart();

    int getOffsetend();

    String getText();
}
