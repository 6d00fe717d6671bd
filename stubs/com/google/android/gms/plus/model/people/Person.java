// Stand-in for Google+ Person (old Plus API).
package com.google.android.gms.plus.model.people;

public class Person {
    private final String id, displayName;

    public Person(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() { return id; }
    public String getDisplayName() { return displayName; }
}
