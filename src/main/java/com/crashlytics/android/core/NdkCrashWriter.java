/*
 * Serializes a native crash event into one length-delimited record. writeEvent builds a tree of
 * Node objects from the SessionEventData, the log manager and an attribute map, then writes the
 * root. Each Node writes a tag for its field number with wire type 2, a varint body length, its
 * own fields, and then its children in order. MergedListNode places its items directly into the
 * parent with no wrapper of its own, and EmptySlotNode stands in for absent parts. The log is
 * cleared while the tree is built, before any byte reaches the stream.
 */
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
 * Builds a tree of Nodes from a native crash event and writes it as one record. Each node
 * reports its size before it writes, so sizes and writes must stay in step.
 */
class NdkCrashWriter {
    /**
     * Used in place of a null event signal, so SignalNode always receives a non-null SignalData.
     */
    private static final SignalData EMPTY_SIGNAL = new SignalData("", "", 0L);

    /**
     * Shared zero-length child array given to Node when the varargs array is null.
     */
    private static final Node[] EMPTY_NODES = new Node[0];
    /**
     * These typed empty arrays replace null input arrays, so the builder loops run zero times and
     * the resulting MergedListNode writes nothing.
     */
    private static final ThreadNode[] EMPTY_THREAD_NODES = new ThreadNode[0];
    private static final FrameNode[] EMPTY_FRAME_NODES = new FrameNode[0];
    private static final BinaryImageNode[] EMPTY_BINARY_IMAGE_NODES = new BinaryImageNode[0];
    private static final CustomAttributeNode[] EMPTY_CUSTOM_ATTRIBUTE_NODES = new CustomAttributeNode[0];

    /**
     * Unqualified EventNode, BinaryImageNode and CustomAttributeNode here mean the nested classes.
     * The stream type and the event's own types are the Crashlytics classes imported above.
     */
    private static EventNode buildEventNode(SessionEventData ndkEvent, LogFileManager logFromFile, Map<String, String> attributes) throws IOException {
        // A missing signal still yields a SignalNode, so the error details always contain a signal
        // entry.
        SignalData signal = (ndkEvent.signal != null ? ndkEvent.signal : EMPTY_SIGNAL);
        SignalNode sigInfo = new SignalNode(signal);

        // Threads and binary images are wrapped as MergedListNodes, so each entry becomes a direct
        // child of the error details node.
        MergedListNode threadInfos = buildThreadNodes(ndkEvent.threads);
        MergedListNode binaryImages = buildBinaryImageNodes(ndkEvent.binaryImages);

        ErrorDetailsNode errorDetails = new ErrorDetailsNode(sigInfo, threadInfos, binaryImages);

        // Attributes are merged and sorted first, then each pair becomes its own field-2 entry
        // inside the report.
        MergedListNode attrArray = buildCustomAttributeNodes(mergeCustomAttributes(ndkEvent.customAttributes, attributes));
        ReportNode report = new ReportNode(errorDetails, attrArray);

        // With null device data an EmptySlotNode takes the device slot and contributes zero bytes.
        Node deviceStats = buildDeviceNode(ndkEvent.deviceData);

        // The result may be null, which is handled below by substituting an EmptySlotNode.
        ByteString logEvent = logFromFile.getByteStringForLog();

        if (logEvent == null) {
            io.fabric.sdk.android.Fabric.getLogger().d("CrashlyticsCore", "No log data to include with this event.");
        }
        // The log is cleared whether or not any log data was found, and before the event is
        // written.
        logFromFile.clearLog();

        // With no log, an EmptySlotNode fills the slot, so the event keeps the same children but
        // writes nothing for the log.
        Node logMsg = (logEvent != null ? new LogNode(logEvent) : new EmptySlotNode());

        // combine all the pieces together
        return new EventNode(ndkEvent.timestamp, "ndk-crash", report, deviceStats, logMsg);
    }

    /**
     * Copies the map into a TreeMap and then overlays the event's attributes, so an event
     * attribute replaces a map entry with the same key. The result is ordered by key. For example,
     * the map {b=1, a=2} with the event attribute b=3 yields [a=2, b=3]. A null event array leaves
     * only the map entries.
     */
    private static CustomAttributeData[] mergeCustomAttributes(CustomAttributeData[] fromEvent, Map<String, String> custom) {
        TreeMap<String, String> merged = new TreeMap<>(custom);

        if (fromEvent != null) {
            for (CustomAttributeData attr : fromEvent) {
                merged.put(attr.key, attr.value);
            }
        }

        // Entries come out in ascending key order, because the TreeMap iterates in that order.
        Map.Entry<String, String>[] entries = merged.entrySet().toArray(new Map.Entry[merged.size()]);
        CustomAttributeData[] attArray = new CustomAttributeData[entries.length];

        for (int i = 0; i < attArray.length; i++) {
            attArray[i] = new CustomAttributeData(entries[i].getKey(), entries[i].getValue());
        }

        return attArray;
    }

    private static Node buildDeviceNode(DeviceData deviceData) {
        if (deviceData == null) {
            return new EmptySlotNode();
        } else {
            // Battery capacity is divided by 100, so 85 becomes 0.85. Memory and storage are sent
            // as amounts used, total minus available, so 4000 total with 1500 available gives
            // 2500.
            return new DeviceNode(deviceData.batteryCapacity / 100f, deviceData.batteryVelocity,
                    deviceData.proximity, deviceData.orientation, deviceData.totalPhysicalMemory - deviceData.availablePhysicalMemory,
                    deviceData.totalInternalStorage - deviceData.availableInternalStorage);
        }
    }

    private static MergedListNode buildThreadNodes(ThreadData[] threads) {
        // Each thread's frames are built into a nested MergedListNode, which the ThreadNode writes
        // after its own fields.
        ThreadNode[] threadInfos = threads != null ? new ThreadNode[threads.length] : EMPTY_THREAD_NODES;

        for (int i = 0; i < threadInfos.length; i++) {
            ThreadData thread = threads[i];
            MergedListNode frames = buildFrameNodes(thread.frames);
            threadInfos[i] = new ThreadNode(thread, frames);
        }

        return new MergedListNode(threadInfos);
    }

    private static MergedListNode buildFrameNodes(ThreadData.FrameData[] frames) {
        // A null frame array gives a thread with no frame entries.
        FrameNode[] frameInfos = frames != null ? new FrameNode[frames.length] : EMPTY_FRAME_NODES;

        for (int i = 0; i < frameInfos.length; i++) {
            frameInfos[i] = new FrameNode(frames[i]);
        }

        return new MergedListNode(frameInfos);
    }

    @SuppressWarnings({"unused"})
    private static MergedListNode buildBinaryImageNodes(BinaryImageData[] binaries) {
        // A null binary image array gives no image entries in the error details.
        BinaryImageNode[] imageInfos = binaries != null ? new BinaryImageNode[binaries.length] : EMPTY_BINARY_IMAGE_NODES;

        for (int i = 0; i < imageInfos.length; i++) {
            imageInfos[i] = new BinaryImageNode(binaries[i]);
        }

        return new MergedListNode(imageInfos);
    }

    private static MergedListNode buildCustomAttributeNodes(CustomAttributeData[] attrs) {
        // A null attribute array gives no attribute entries in the report.
        CustomAttributeNode[] attValues = attrs != null ? new CustomAttributeNode[attrs.length] : EMPTY_CUSTOM_ATTRIBUTE_NODES;

        for (int i = 0; i < attValues.length; i++) {
            attValues[i] = new CustomAttributeNode(attrs[i]);
        }

        return new MergedListNode(attValues);
    }

    /**
     * Entry point: builds the whole tree, which clears the log, and then writes it in a single
     * pass. IOExceptions from the log manager or from the stream propagate to the caller.
     */
    public static void writeEvent(SessionEventData event, LogFileManager log, Map<String, String> attrs, CodedOutputStream output) throws IOException {
        EventNode ce = buildEventNode(event, log, attrs);
        ce.write(output);
    }

    /**
     * Base node made of a field number plus children. fieldsSize() and writeFields(output) cover
     * only the node's own fields. fieldsSize() must count exactly what writeFields(output) writes,
     * field for field, or the length written by write(output) will not match the body.
     */
    private abstract static class Node {
        // the field number and list of children that will be written out when this
        // message is serialized.
        private final int fieldNumber;
        /**
         * Written in array order after the node's own fields, and counted in bodySize through each
         * child's totalSize().
         */
        private final Node[] children;

        public Node(int fieldNumber, Node... children) {
            this.fieldNumber = fieldNumber;
            // A null varargs array becomes the shared empty one, so the loops over children never
            // see null.
            this.children = children != null ? children : NdkCrashWriter.EMPTY_NODES;
        }

        // returns the total serialized size of this object including its class tag and length
        public int totalSize() {
            // Adds the varint length prefix and the tag to the body. For example, a 200-byte body
            // needs a 2-byte varint, because 200 is at least 128, and field 10 needs a 1-byte tag,
            // giving 203.
            int size = bodySize();

            size += CodedOutputStream.computeRawVarint32Size(size);
            size += CodedOutputStream.computeTagSize(fieldNumber);

            return size;
        }

        // returns the total size of the fields of this object and its children
        public int bodySize() {
            // Recurses through each child's totalSize(), so the overrides in MergedListNode and
            // EmptySlotNode decide how much a list or a missing slot adds to the parent.
            int bytes = fieldsSize();

            for (Node child : children) {
                bytes += child.totalSize();
            }

            return bytes;
        }

        // returns the size of the fields. this does not include the class tag, length or children
        public int fieldsSize() {
            // Container nodes such as ReportNode and ErrorDetailsNode keep this zero, because they
            // have no fields of their own.
            return 0;
        }

        // write this object and it's children to the stream, including the class tag and length
        public void write(CodedOutputStream output) throws IOException {
            // Writes field fieldNumber with wire type 2, then the body length, then the node's own
            // fields, then the children in constructor order.
            output.writeTag(fieldNumber, 2);
            // The length is bodySize(), not totalSize(), because neither the tag nor the length
            // prefix is part of the body.
            output.writeRawVarint32(bodySize());

            writeFields(output);

            for (Node child : children) {
                child.write(output);
            }
        }

        /**
         * Writes nothing, matching the default fieldsSize() of zero.
         */
        public void writeFields(CodedOutputStream output) throws IOException {
        }
    }

    // a wrapper which exports the items of an array so its children will be merged into the parent.
    private static final class MergedListNode extends Node {
        /**
         * Written and sized in place of children, and each item keeps its own tag.
         */
        private final Node[] items;

        public MergedListNode(Node... items) {
            // Field 0 is never written, because write() and totalSize() are overridden and never
            // emit this node's own tag.
            super(0);
            this.items = items;
        }

        /**
         * Overrides both totalSize() and write(output). Changing one without the other breaks the
         * parent's length.
         */
        @Override
        public void write(CodedOutputStream output) throws IOException {
            // Each item writes its own tag, length and body, so the parent sees them as direct
            // children.
            for (Node message : items) {
                message.write(output);
            }
        }

        @Override
        public int totalSize() {
            int size = 0;

            // Sums the items' full sizes with no tag or length for the list itself, matching
            // write() exactly.
            for (Node message : items) {
                size += message.totalSize();
            }

            return size;
        }
    }

    // represents an empty slot in a container. it writes nothing.
    private static final class EmptySlotNode extends Node {

        public EmptySlotNode() {
            // The field number is unused, since this node writes nothing and reports a size of
            // zero.
            super(0);
        }

        @Override
        public void write(CodedOutputStream output) throws IOException {
        }

        @Override
        public int totalSize() {
            return 0;
        }
    }

    /**
     * Device node, field 5. Field numbers 1 to 6 must match one for one between fieldsSize() and
     * writeFields(output).
     */
    private static final class DeviceNode extends Node {
        /**
         * A fraction of full capacity, taken from the percentage divided by 100 in
         * buildDeviceNode.
         */
        private final float batteryLevel;
        private final int batteryVelocity;
        private final boolean proximityOn;
        private final int orientation;
        private final long ramUsed;
        private final long diskUsed;

        public DeviceNode(float batteryLevel, int batteryVelocity, boolean proximityOn, int orientation,
                   long ramUsed, long diskUsed) {
            // Field 5 inside the event, written after the report.
            super(5);

            this.batteryLevel = batteryLevel;
            this.batteryVelocity = batteryVelocity;
            this.proximityOn = proximityOn;
            this.orientation = orientation;
            this.ramUsed = ramUsed;
            this.diskUsed = diskUsed;
        }

        @Override
        public int fieldsSize() {
            int size = 0;

            size += CodedOutputStream.computeFloatSize(1, batteryLevel);
            // Velocity uses zigzag SInt32 encoding, so small negative values stay short: -1
            // encodes as 1 and takes one byte.
            size += CodedOutputStream.computeSInt32Size(2, batteryVelocity);
            size += CodedOutputStream.computeBoolSize(3, proximityOn);
            size += CodedOutputStream.computeUInt32Size(4, orientation);
            size += CodedOutputStream.computeUInt64Size(5, ramUsed);
            size += CodedOutputStream.computeUInt64Size(6, diskUsed);

            return size;
        }

        @Override
        public void writeFields(CodedOutputStream output) throws IOException {
            output.writeFloat(1, batteryLevel);
            output.writeSInt32(2, batteryVelocity);
            output.writeBool(3, proximityOn);
            output.writeUInt32(4, orientation);
            output.writeUInt64(5, ramUsed);
            output.writeUInt64(6, diskUsed);
        }
    }

    /**
     * Root node at field 10. Its own fields are the timestamp (field 1) and the type string (field
     * 2). Its children are the report, the device slot and the log slot, in that order.
     */
    private static final class EventNode extends Node {
        private final long time;
        private final String type;

        public EventNode(long time, String type, Node... children) {
            super(10, children);

            this.time = time;
            this.type = type;
        }

        @Override
        public int fieldsSize() {
            int size = 0;

            size += CodedOutputStream.computeUInt64Size(1, time);
            // The string is converted to UTF-8 in both fieldsSize() and writeFields(), and the two
            // conversions give the same bytes, so the size matches the write.
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(type));

            return size;
        }

        @Override
        public void writeFields(CodedOutputStream output) throws IOException {
            output.writeUInt64(1, time);
            output.writeBytes(2, ByteString.copyFromUtf8(type));
        }
    }

    /**
     * Field 3 of the event. The error details come first, then the merged attributes, each
     * attribute as a field-2 entry directly in the report.
     */
    private static final class ReportNode extends Node {
        public ReportNode(ErrorDetailsNode details, MergedListNode data) {
            super(3, details, data);
        }
    }

    private static final class ErrorDetailsNode extends Node {
        public ErrorDetailsNode(SignalNode signal, MergedListNode thread, MergedListNode binaryImages) {
            // Children are written as threads, then signal, then binaryImages, whatever the parameter
            // order.
            super(1, thread, signal, binaryImages);
        }
    }

    /**
     * Field 4 inside the error details, one per binary image, written after the signal.
     */
    private static final class BinaryImageNode extends Node {
        private final long baseAddress;
        private final long imageSize;
        private final String path;
        private final String id;

        public BinaryImageNode(BinaryImageData binary) {
            super(4);

            baseAddress = binary.baseAddress;
            imageSize = binary.size;
            path = binary.path;
            id = binary.id;
        }

        @Override
        public int fieldsSize() {
            int size = 0;

            size += CodedOutputStream.computeUInt64Size(1, baseAddress);
            size += CodedOutputStream.computeUInt64Size(2, imageSize);
            size += CodedOutputStream.computeBytesSize(3, ByteString.copyFromUtf8(path));
            size += CodedOutputStream.computeBytesSize(4, ByteString.copyFromUtf8(id));

            return size;
        }

        @Override
        public void writeFields(CodedOutputStream output) throws IOException {
            output.writeUInt64(1, baseAddress);
            output.writeUInt64(2, imageSize);
            output.writeBytes(3, ByteString.copyFromUtf8(path));
            output.writeBytes(4, ByteString.copyFromUtf8(id));
        }
    }

    /**
     * Field 3 inside the error details, written between the threads and the binary images.
     */
    private static final class SignalNode extends Node {
        private final String name;
        private final String code;
        private final long faultAddress;

        public SignalNode(SignalData signal) {
            super(3);
            name = signal.name;
            code = signal.code;
            faultAddress = signal.faultAddress;
        }

        @Override
        public int fieldsSize() {
            int size = 0;

            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(name));
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(code));
            size += CodedOutputStream.computeUInt64Size(3, faultAddress);

            return size;
        }

        @Override
        public void writeFields(CodedOutputStream output) throws IOException {
            output.writeBytes(1, ByteString.copyFromUtf8(name));
            output.writeBytes(2, ByteString.copyFromUtf8(code));
            output.writeUInt64(3, faultAddress);
        }
    }

    /**
     * Field 3 inside its thread, one per stack frame, in the same order as the input array.
     */
    private static final class FrameNode extends Node {
        private final long address;
        private final String symbol;
        private final String file;
        private final long offset;
        private final int importance;

        public FrameNode(ThreadData.FrameData frame) {
            super(3);

            address = frame.address;
            symbol = frame.symbol;
            file = frame.file;
            offset = frame.offset;
            importance = frame.importance;
        }

        @Override
        public int fieldsSize() {
            int size = 0;

            size += CodedOutputStream.computeUInt64Size(1, address);
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(symbol));
            size += CodedOutputStream.computeBytesSize(3, ByteString.copyFromUtf8(file));
            size += CodedOutputStream.computeUInt64Size(4, offset);
            size += CodedOutputStream.computeUInt32Size(5, importance);

            return size;
        }

        @Override
        public void writeFields(CodedOutputStream output) throws IOException {
            output.writeUInt64(1, address);
            output.writeBytes(2, ByteString.copyFromUtf8(symbol));
            output.writeBytes(3, ByteString.copyFromUtf8(file));
            output.writeUInt64(4, offset);
            output.writeUInt32(5, importance);
        }
    }

    /**
     * Field 1 inside the error details. Its frames follow the name and importance as direct
     * children.
     */
    private static final class ThreadNode extends Node {
        private final String name;
        private final int importance;

        public ThreadNode(ThreadData thread, MergedListNode frames) {
            super(1, frames);
            name = thread.name;
            importance = thread.importance;
        }

        @Override
        public int fieldsSize() {
            int size = 0;

            // The name is counted only when it is non-empty. writeFields(output) uses the same
            // hasName() check, so the size always equals the bytes written.
            if (hasName()) {
                size += CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(name));
            }

            size += CodedOutputStream.computeUInt32Size(2, importance);

            return size;
        }

        @Override
        public void writeFields(CodedOutputStream output) throws IOException {
            if (hasName()) {
                output.writeBytes(1, ByteString.copyFromUtf8(name));
            }

            output.writeUInt32(2, importance);
        }

        private boolean hasName() {
            // Null and empty names are both treated as absent, so field 1 is omitted in either
            // case.
            return (name != null && name.length() > 0);
        }
    }

    /**
     * Field 6 of the event. The log bytes are written as they are, with no string conversion.
     */
    private static final class LogNode extends Node {
        ByteString log;

        public LogNode(ByteString log) {
            super(6);
            this.log = log;
        }

        @Override
        public int fieldsSize() {
            int size = 0;

            size += CodedOutputStream.computeBytesSize(1, log);

            return size;
        }

        @Override
        public void writeFields(CodedOutputStream output) throws IOException {
            output.writeBytes(1, log);
        }
    }

    /**
     * Field 2 inside the report, one per merged attribute.
     */
    private static final class CustomAttributeNode extends Node {
        private final String key;
        private final String value;

        public CustomAttributeNode(CustomAttributeData attr) {
            super(2);
            key = attr.key;
            value = attr.value;
        }

        @Override
        public int fieldsSize() {
            int size = 0;

            size += CodedOutputStream.computeBytesSize(1, ByteString.copyFromUtf8(key));
            // A null value is sent as an empty string, and writeFields() applies the same
            // substitution, so the size and the bytes agree.
            size += CodedOutputStream.computeBytesSize(2, ByteString.copyFromUtf8(value != null ? value : ""));

            return size;
        }

        @Override
        public void writeFields(CodedOutputStream output) throws IOException {
            output.writeBytes(1, ByteString.copyFromUtf8(key));
            output.writeBytes(2, ByteString.copyFromUtf8(value != null ? value : ""));
        }
    }

}
