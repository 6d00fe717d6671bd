// Stand-in for Nearby Messages' Message: content bytes with a type and namespace.
package com.google.android.gms.nearby.messages;

import java.util.Arrays;

public class Message {
    private final byte[] content;
    private final String type;
    private final String namespace;

    /**
     * Play services rejects content over Message.MAX_CONTENT_SIZE_BYTES; this stub accepts any
     * length.
     */
    public Message(byte[] content) { this(content, ""); }
    public Message(byte[] content, String type) { this(content, "", type); }
    Message(byte[] content, String namespace, String type) {
        this.content = content;
        this.namespace = namespace;
        this.type = type;
    }

    public byte[] getContent() { return content; }
    public String getType() { return type; }
    public String getNamespace() { return namespace; }

    @Override public boolean equals(Object o) {
        return o instanceof Message && Arrays.equals(content, ((Message) o).content)
                && type.equals(((Message) o).type) && namespace.equals(((Message) o).namespace);
    }
    @Override public int hashCode() { return Arrays.hashCode(content) * 31 + type.hashCode(); }
}
