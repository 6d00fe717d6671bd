// Stand-in for Crashlytics core's ByteString (protobuf bytes value): an immutable byte array.
package com.crashlytics.android.core;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ByteString {
    public static final ByteString EMPTY = new ByteString(new byte[0]);
    private final byte[] bytes;

    private ByteString(byte[] bytes) { this.bytes = bytes; }

    public static ByteString copyFromUtf8(String text) { return new ByteString(text.getBytes(StandardCharsets.UTF_8)); }

    public int size() { return bytes.length; }
    public byte[] toByteArray() { return bytes.clone(); }
    byte[] raw() { return bytes; }

    @Override public boolean equals(Object o) { return o instanceof ByteString && Arrays.equals(bytes, ((ByteString) o).bytes); }
    @Override public int hashCode() { return Arrays.hashCode(bytes); }
}
