// Stand-in for org.threeten.bp.Instant (threetenbp): hands on to java.time.Instant.
package org.threeten.bp;

public final class Instant implements Comparable<Instant> {
    private final java.time.Instant value;

    private Instant(java.time.Instant value) { this.value = value; }

    public static Instant now() { return new Instant(java.time.Instant.now()); }
    /**
     * Bad text throws java.time's DateTimeParseException here, not threetenbp's own
     * org.threeten.bp.format one.
     */
    public static Instant parse(CharSequence text) { return new Instant(java.time.Instant.parse(text)); }

    public long getEpochSecond() { return value.getEpochSecond(); }
    public long toEpochMilli() { return value.toEpochMilli(); }

    @Override public int compareTo(Instant o) { return value.compareTo(o.value); }
    @Override public boolean equals(Object o) { return o instanceof Instant && value.equals(((Instant) o).value); }
    @Override public int hashCode() { return value.hashCode(); }
    @Override public String toString() { return value.toString(); }
}
