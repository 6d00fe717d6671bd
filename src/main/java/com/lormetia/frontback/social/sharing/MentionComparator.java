/*
 * Orders Mention objects by ascending start offset through one shared, stateless instance.
 * TwitterShareBuilder uses it to sort a post's user mentions before it rebuilds the caption.
 */
package com.lormetia.frontback.social.sharing;

import com.lormetia.frontback.common.database.entities.Mention;

import java.util.Comparator;

/**
 * Compare two {@link Mention}s by their start offset.
 */
final class MentionComparator implements Comparator {

    private static final MentionComparator instance = new MentionComparator();

    public static Comparator getInstance() {
        return instance;
    }

    private MentionComparator() {
        // nothing
    }

    @Override
    public int compare(Object o1, Object o2) {
        Mention mention1 = (Mention) o1;
        Mention mention2 = (Mention) o2;

        // Uses < and > rather than subtraction, so no overflow can flip the sign. For example,
        // offsets 3 and 10 give -1, and equal offsets give 0.
        return mention1.getOffsetstart() < mention2.getOffsetstart() ? -1 : mention1.getOffsetstart() > mention2.getOffsetstart() ? 1 : 0;
    }

}
