/*
 * Search categories, each pairing a one-character symbol with the type keys sent to the search
 * service. ALL lists all four keys.
 */
package com.lormetia.frontback.search;

public enum SearchType {
    HASH_TAGS('#', "tag"),
    USERS('@', "user"),
    POSTS('$', "post"),
    GROUPS('€', "group"),
    ALL('£', "user", "group", "post", "tag");

    public char symbol;
    private String[] types;

    SearchType(char symbol, String... types) {
        this.symbol = symbol;
        this.types = types;
    }

    public String[] getTypes() {
        return types;
    }
}
