package com.crashlytics.android.core;

import com.crashlytics.android.core.internal.models.BinaryImageData;
import com.crashlytics.android.core.internal.models.CustomAttributeData;
import com.crashlytics.android.core.internal.models.DeviceData;
import com.crashlytics.android.core.internal.models.SessionEventData;
import com.crashlytics.android.core.internal.models.SignalData;
import com.crashlytics.android.core.internal.models.ThreadData;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a tree of j nodes from a native crash event and writes it as one record. Each node
 * reports its size before it writes, so sizes and writes must stay in step.
 */
class NdkCrashWriter {
    /**
     * Used when the event has no signal, so a signal node is still written.
     */
    private static final SignalData a = new SignalData("", "", 0L);

    /**
     * These shared zero-length arrays let a null input become an empty container instead of
     * failing in the loops below.
     */
    private static final j[] b = new j[0];
    private static final m[] c = new m[0];
    private static final g[] d = new g[0];
    private static final b_2[] e = new b_2[0];
    private static final c_2[] f = new c_2[0];

    /**
     * Unqualified e_2, b_2 and c_2 here mean the nested classes. The stream type and the event's
     * own types are the Crashlytics classes imported above.
     */
    private static e_2 a(SessionEventData ndkEvent, LogFileManager logFromFile, Map<String, String> attributes) throws IOException {
        SignalData signal = (ndkEvent.signal != null ? ndkEvent.signal : a);
        l sigInfo = new l(signal);

        k threadInfos = a(ndkEvent.threads);
        k frameInfos = a(ndkEvent.binaryImages);

        f_2 errorDetails = new f_2(sigInfo, threadInfos, frameInfos);

        k attrArray = a(a(ndkEvent.customAttributes, attributes));
        a_2 report = new a_2(errorDetails, attrArray);

        j deviceStats = a(ndkEvent.deviceData);

        ByteString logEvent = logFromFile.getByteStringForLog();

        if (logEvent == null) {
            io.fabric.sdk.android.Fabric.getLogger().d("CrashlyticsCore", "No log data to include with this event.");
        }
        // Runs whether or not a log event was returned.
        logFromFile.clearLog();

        // With no log, i fills the slot, so the event keeps the same children but writes nothing
        // for the log.
        j logMsg = (logEvent != null ? new h(logEvent) : new i());

        // combine all the pieces together
        return new e_2(ndkEvent.timestamp, "ndk-crash", report, deviceStats, logMsg);
    }

    /**
     * Merges caller attributes with the event's attributes. On a duplicate key the event's value
     * wins, and the result is sorted by key. Example: custom {b=1, a=2} and event {b=9} give [a=2,
     * b=9]. A null key throws from TreeMap.
     */
    private static CustomAttributeData[] a(CustomAttributeData[] fromEvent, Map<String, String> custom) {
        TreeMap<String, String> merged = new TreeMap<>(custom);

        if (fromEvent != null) {
            for (CustomAttributeData attr : fromEvent) {
                merged.put(attr.key, attr.value);
            }
        }

        Map.Entry<String, String>[] entries = merged.entrySet().toArray(new Map.Entry[merged.size()]);
        CustomAttributeData[] attArray = new CustomAttributeData[entries.length];

        for (int i = 0; i < attArray.length; i++) {
            attArray[i] = new CustomAttributeData(entries[i].getKey(), entries[i].getValue());
        }

        return attArray;
    }

    private static j a(DeviceData deviceData) {
        if (deviceData == null) {
            return new i();
        } else {
            // Battery level is divided by 100, so 85 becomes 0.85f. The last two values are
            // differences, so 4000 and 1500 give 2500.
            return new d_2(deviceData.batteryCapacity / 100f, deviceData.batteryVelocity,
                    deviceData.proximity, deviceData.orientation, deviceData.totalPhysicalMemory - deviceData.availablePhysicalMemory,
                    deviceData.totalInternalStorage - deviceData.availableInternalStorage);
        }
    }

    private static k a(ThreadData[] threads) {
        // threads[i] is read only when threads is non-null, because the empty array ends the loop
        // at once.
        m[] threadInfos = threads != null ? new m[threads.length] : c;

        for (int i = 0; i < threadInfos.length; i++) {
            ThreadData thread = threads[i];
            k frames = a(thread.frames);
            threadInfos[i] = new m(thread, frames);
        }

        return new k(threadInfos);
    }

    private static k a(ThreadData.FrameData[] frames) {
        g[] frameInfos = frames != null ? new g[frames.length] : d;

        for (int i = 0; i < frameInfos.length; i++) {
            frameInfos[i] = new g(frames[i]);
        }

        return new k(frameInfos);
    }

    @SuppressWarnings({"unused"})
    private static k a(BinaryImageData[] binaries) {
        b_2[] imageInfos = binaries != null ? new b_2[binaries.length] : e;

        for (int i = 0; i < imageInfos.length; i++) {
            imageInfos[i] = new b_2(binaries[i]);
        }

        return new k(imageInfos);
    }

    private static k a(CustomAttributeData[] attrs) {
        c_2[] attValues = attrs != null ? new c_2[attrs.length] : f;

        for (int i = 0; i < attValues.length; i++) {
            attValues[i] = new c_2(attrs[i]);
        }

        return new k(attValues);
    }

    /**
     * Builds the whole tree, then writes it. Any IOException from writing reaches the caller.
     */
    public static void a(SessionEventData event, LogFileManager log, Map<String, String> attrs, CodedOutputStream output) throws IOException {
        e_2 ce = a(event, log, attrs);
        ce.b(output);
    }

    /**
     * Base node made of a field number plus children. a() and a(output) cover only the node's own
     * fields. a() must count exactly what a(output) writes, field for field, or the length written
     * by b(output) will not match the body.
     */
    private abstract static class j {
        // the field number and list of children that will be written out when this
        // message is serialized.
        private final int a;
        private final j[] b;

        public j(int fieldNumber, j... children) {
            a = fieldNumber;
            // A null varargs array becomes the shared empty one, so the loops over b never see
            // null.
            b = children != null ? children : NdkCrashWriter.b;
        }

        // returns the total serialized size of this object including its class tag and length
        public int b() {
            // The length prefix is sized from the body alone. The prefix and tag sizes are added
            // afterwards, so neither counts itself.
            int size = c();

            size += CodedOutputStream.computeRawVarint32Size(size);
            size += CodedOutputStream.computeTagSize(a);

            return size;
        }

        // returns the total size of the fields of this object and its children
        public int c() {
            int bytes = a();

            for (j child : b) {
                bytes += child.b();
            }

            return bytes;
        }

        // returns the size of the fields. this does not include the class tag, length or children
        public int a() {
            return 0;
        }

        // write this object and it's children to the stream, including the class tag and length
        public void b(CodedOutputStream output) throws IOException {
            // Writes field a with wire type 2, then the body length, then the node's own fields,
            // then the children in constructor order.
            output.writeTag(a, 2);
            output.writeRawVarint32(c());

            a(output);

            for (j child : b) {
                child.b(output);
            }
        }

        public void a(CodedOutputStream output) throws IOException {
        }
    }

    // a wrapper which exports the items of an array so its children will be merged into the parent.
    private static final class k extends j {
        private final j[] a;

        public k(j... items) {
            super(0);
            a = items;
        }

        /**
         * Overrides both b() and b(output). Changing one without the other breaks the parent's
         * length.
         */
        @Override
        public void b(CodedOutputStream output) throws IOException {
            for (j message : a) {
                message.b(output);
            }
        }

        @Override
        public int b() {
            int size = 0;

            for (j message : a) {
                size += message.b();
            }

            return size;
        }
    }

    // represents an empty slot in a container. it writes nothing.
    private static final class i extends j {

        public i() {
            super(0);
        }

        /**
         * Writes and counts nothing, so an empty slot adds no tag or length to its parent.
         */
        @Override
        public void b(CodedOutputStream output) throws IOException {
        }

        @Override
        public int b() {
            return 0;
        }
    }

    /**
     * Device node, field 5. Field numbers 1 to 6 must match one for one between a() and a(output).
     */
    private static final class d_2 extends j {
        private final float a;
        private final int b;
        private final boolean c;
        private final int d;
        private final long e;
        private final long f;

        public d_2(float batteryLevel, int batteryVelocity, boolean proximityOn, int orientation,
                   long ramUsed, long diskUsed) {
            super(5);

            a = batteryLevel;
            b = batteryVelocity;
            c = proximityOn;
            d = orientation;
            e = ramUsed;
            f = diskUsed;
        }

        @Override
        public int a() {
            int size = 0;

            size += CodedOutputStream.computeFloatSize(1, a);
            size += CodedOutputStream.computeSInt32Size(2, b);
            size += CodedOutputStream.computeBoolSize(3, c);
            size += CodedOutputStream.computeUInt32Size(4, d);
            size += CodedOutputStream.computeUInt64Size(5, e);
            size += CodedOutputStream.computeUInt64Size(6, f);

            return size;
        }

        @Override
        public void a(CodedOutputStream output) throws IOException {
            output.writeFloat(1, a);
            output.writeSInt32(2, b);
            output.writeBool(3, c);
            output.writeUInt32(4, d);
            output.writeUInt64(5, e);
            output.writeUInt64(6, f);
        }
    }

    /**
     * Top-level event node, field 10. Its children are written in the order report, device data,
     * log.
     */
    private static final class e_2 extends j {
        private final long a;
        private final String b;

        public e_2(long time, String type, j... children) {
            super(10, children);

            a = time;
            b = type;
        }

        @Override
        public int a() {
            int size = 0;

            size += CodedOutputStream.computeUInt64Size(1, a);
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(b));

            return size;
        }

        @Override
        public void a(CodedOutputStream output) throws IOException {
            output.writeUInt64(1, a);
            output.writeBytes(2, ByteString.copyFromUtf8(b));
        }
    }

    private static final class a_2 extends j {
        public a_2(f_2 details, k data) {
            // The details are written before the attribute list.
            super(3, details, data);
        }
    }

    private static final class f_2 extends j {
        public f_2(l signal, k thread, k frames) {
            // Children are written as threads, then signal, then frames, whatever the parameter
            // order.
            super(1, thread, signal, frames);
        }
    }

    private static final class b_2 extends j {
        private final long a;
        private final long b;
        private final String c;
        private final String d;

        public b_2(BinaryImageData binary) {
            super(4);

            a = binary.baseAddress;
            b = binary.size;
            c = binary.path;
            d = binary.id;
        }

        @Override
        public int a() {
            int size = 0;

            size += CodedOutputStream.computeUInt64Size(1, a);
            size += CodedOutputStream.computeUInt64Size(2, b);
            size += CodedOutputStream.computeBytesSize(3, ByteString.copyFromUtf8(c));
            size += CodedOutputStream.computeBytesSize(4, ByteString.copyFromUtf8(d));

            return size;
        }

        @Override
        public void a(CodedOutputStream output) throws IOException {
            output.writeUInt64(1, a);
            output.writeUInt64(2, b);
            output.writeBytes(3, ByteString.copyFromUtf8(c));
            output.writeBytes(4, ByteString.copyFromUtf8(d));
        }
    }

    private static final class l extends j {
        private final String a;
        private final String b;
        private final long c;

        public l(SignalData signal) {
            super(3);
            a = signal.name;
            b = signal.code;
            c = signal.faultAddress;
        }

        @Override
        public int a() {
            int size = 0;

            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(a));
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(b));
            size += CodedOutputStream.computeUInt64Size(3, c);

            return size;
        }

        @Override
        public void a(CodedOutputStream output) throws IOException {
            output.writeBytes(1, ByteString.copyFromUtf8(a));
            output.writeBytes(2, ByteString.copyFromUtf8(b));
            output.writeUInt64(3, c);
        }
    }

    private static final class g extends j {
        private final long a;
        private final String b;
        private final String c;
        private final long d;
        private final int e;

        public g(ThreadData.FrameData frame) {
            super(3);

            a = frame.address;
            b = frame.symbol;
            c = frame.file;
            d = frame.offset;
            e = frame.importance;
        }

        @Override
        public int a() {
            int size = 0;

            size += CodedOutputStream.computeUInt64Size(1, a);
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(b));
            size += CodedOutputStream.computeBytesSize(3, ByteString.copyFromUtf8(c));
            size += CodedOutputStream.computeUInt64Size(4, d);
            size += CodedOutputStream.computeUInt32Size(5, e);

            return size;
        }

        @Override
        public void a(CodedOutputStream output) throws IOException {
            output.writeUInt64(1, a);
            output.writeBytes(2, ByteString.copyFromUtf8(b));
            output.writeBytes(3, ByteString.copyFromUtf8(c));
            output.writeUInt64(4, d);
            output.writeUInt32(5, e);
        }
    }

    private static final class m extends j {
        private final String a;
        private final int b;

        public m(ThreadData thread, k frames) {
            super(1, frames);
            a = thread.name;
            b = thread.importance;
        }

        @Override
        public int a() {
            int size = 0;

            // The name is counted only when it is non-empty. a(output) uses the same d() check, so
            // the size always equals the bytes written.
            if (d()) {
                size += CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(a));
            }

            size += CodedOutputStream.computeUInt32Size(2, b);

            return size;
        }

        @Override
        public void a(CodedOutputStream output) throws IOException {
            if (d()) {
                output.writeBytes(1, ByteString.copyFromUtf8(a));
            }

            output.writeUInt32(2, b);
        }

        private boolean d() {
            return (a != null && a.length() > 0);
        }
    }

    private static final class h extends j {
        ByteString a;

        public h(ByteString log) {
            super(6);
            a = log;
        }

        @Override
        public int a() {
            int size = 0;

            size += CodedOutputStream.computeBytesSize(1, a);

            return size;
        }

        @Override
        public void a(CodedOutputStream output) throws IOException {
            output.writeBytes(1, a);
        }
    }

    private static final class c_2 extends j {
        private final String a;
        private final String b;

        public c_2(CustomAttributeData attr) {
            super(2);
            a = attr.key;
            b = attr.value;
        }

        @Override
        public int a() {
            int size = 0;

            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(a));
            // A null value goes out as an empty string in both methods, which keeps size and
            // output equal.
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(b != null ? b : ""));

            return size;
        }

        @Override
        public void a(CodedOutputStream output) throws IOException {
            output.writeBytes(1, ByteString.copyFromUtf8(a));
            output.writeBytes(2, ByteString.copyFromUtf8(b != null ? b : ""));
        }
    }

}
