/*
 * Extends FeedMeta with a list of per-type counts, each pairing a key with a document count.
 */
package com.lormetia.frontback.API;

import java.util.ArrayList;

public class TypeCountMeta extends FeedMeta {
    /**
     * Not part of FeedMeta's parcel, so a parcelled copy does not carry it.
     */
    private ArrayList<TypeCount> count_per_type;

    public ArrayList<TypeCount> getCountPerTypeList() {
        return count_per_type;
    }

    /**
     * Key and count have getters only, so nothing in this class sets them.
     */
    public static class TypeCount {
        private String key;
        private long doc_count;

        public String getKey() {
            return key;
        }

        public long getDocCount() {
            return doc_count;
        }
    }
}
