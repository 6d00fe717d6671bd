/*
 * Stateless single-instance filter that passes text only when it is non-null and has at least one
 * character.
 */
package com.lormetia.frontback.common;

import rx.functions.Func1;

final class NonEmptyFilter implements Func1<CharSequence, Boolean> {
    private static final NonEmptyFilter instance = new NonEmptyFilter();

    private NonEmptyFilter() {
    }

    public static Func1<CharSequence, Boolean> getInstance() {
        return instance;
    }

    @Override
    public Boolean call(CharSequence charSequence) {
        // Whitespace counts as content: " " passes here and becomes "" only later, in
        // TrimFunction.
        return charSequence != null && charSequence.length() > 0;
    }
}
