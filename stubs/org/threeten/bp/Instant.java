// Stand-in for org.threeten.bp.Instant (threetenbp): hands on to java.time.Instant.
package org.threeten.bp;

public final class Instant implements Comparable<Instant> {
    private final java.time.Instant value;

    private Instant(java.time.Instant value) { this.value = value; }

    public static Instant now() { return new Instant(java.time.Instant.now()); }
    public static Instant parse(CharSequence text) { return new Instant(java.time.Instant.parse(text)); }
    public static Instant ofEpochSecond(long seconds) { return new Instant(java.time.Instant.ofEpochSecond(seconds)); }
    public static Instant ofEpochMilli(long millis) { return new Instant(java.time.Instant.ofEpochMilli(millis)); }

    public long getEpochSecond() { return value.getEpochSecond(); }
    public long toEpochMilli() { return value.toEpochMilli(); }
    public boolean isBefore(Instant other) { return value.isBefore(other.value); }
    public boolean isAfter(Instant other) { return value.isAfter(other.value); }

    @Override public int compareTo(Instant o) { return value.compareTo(o.value); }
    @Override public boolean equals(Object o) { return o instanceof Instant && value.equals(((Instant) o).value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return value.toString(); }
}
