// Stand-in for Crashlytics core's CodedOutputStream: a protobuf wire-format writer (varints, fixed32 floats, length-delimited bytes) and the matching size functions.
package com.crashlytics.android.core;

import java.io.IOException;
import java.io.OutputStream;

public final class CodedOutputStream {
    public static final int WIRETYPE_VARINT = 0, WIRETYPE_FIXED64 = 1, WIRETYPE_LENGTH_DELIMITED = 2, WIRETYPE_FIXED32 = 5;
    private final OutputStream out;

    /**
     * Each write goes straight to the wrapped stream without a buffer, and no factory creates an
     * instance. The protobuf-style class buffers output until flush and is created through
     * newInstance.
     */
    private CodedOutputStream(OutputStream out) { this.out = out; }

    public void flush() throws IOException { out.flush(); }

    public void writeRawVarint32(int value) throws IOException {
        while ((value & ~0x7F) != 0) { out.write((value & 0x7F) | 0x80); value >>>= 7; }
        out.write(value);
    }

    public void writeRawVarint64(long value) throws IOException {
        while ((value & ~0x7FL) != 0) { out.write((int) ((value & 0x7F) | 0x80)); value >>>= 7; }
        out.write((int) value);
    }

    public void writeRawLittleEndian32(int v) throws IOException {
        out.write(v & 0xFF); out.write((v >> 8) & 0xFF); out.write((v >> 16) & 0xFF); out.write((v >> 24) & 0xFF);
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException { writeRawVarint32((fieldNumber << 3) | wireType); }

    public void writeFloat(int field, float value) throws IOException { writeTag(field, WIRETYPE_FIXED32); writeRawLittleEndian32(Float.floatToRawIntBits(value)); }
    public void writeBool(int field, boolean value) throws IOException { writeTag(field, WIRETYPE_VARINT); out.write(value ? 1 : 0); }
    public void writeUInt32(int field, int value) throws IOException { writeTag(field, WIRETYPE_VARINT); writeRawVarint32(value); }
    public void writeUInt64(int field, long value) throws IOException { writeTag(field, WIRETYPE_VARINT); writeRawVarint64(value); }
    public void writeSInt32(int field, int value) throws IOException { writeTag(field, WIRETYPE_VARINT); writeRawVarint32(encodeZigZag32(value)); }

    public void writeBytes(int field, ByteString value) throws IOException {
        writeTag(field, WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(value.size());
        out.write(value.raw());
    }

    public static int encodeZigZag32(int n) { return (n << 1) ^ (n >> 31); }

    public static int computeRawVarint32Size(int value) {
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        return 5;
    }

    public static int computeRawVarint64Size(long value) {
        int n = 1;
        while ((value & ~0x7FL) != 0) { n++; value >>>= 7; }
        return n;
    }

    public static int computeTagSize(int fieldNumber) { return computeRawVarint32Size(fieldNumber << 3); }
    public static int computeFloatSize(int field, float value) { return computeTagSize(field) + 4; }
    public static int computeBoolSize(int field, boolean value) { return computeTagSize(field) + 1; }
    public static int computeUInt32Size(int field, int value) { return computeTagSize(field) + computeRawVarint32Size(value); }
    public static int computeUInt64Size(int field, long value) { return computeTagSize(field) + computeRawVarint64Size(value); }
    public static int computeSInt32Size(int field, int value) { return computeTagSize(field) + computeRawVarint32Size(encodeZigZag32(value)); }
    public static int computeBytesSize(int field, ByteString value) { return computeTagSize(field) + computeRawVarint32Size(value.size()) + value.size(); }
}
