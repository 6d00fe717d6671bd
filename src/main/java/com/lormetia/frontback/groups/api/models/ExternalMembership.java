/*
 * Invitee given by name and email; the constructor leaves id at 0 and state null.
 */
package com.lormetia.frontback.groups.api.models;

public class ExternalMembership {

    public long id;
    public String state;
    public String name;
    public String email;

    public ExternalMembership(String name, String email) {
        this.name = name;
        this.email = email;
    }
}
