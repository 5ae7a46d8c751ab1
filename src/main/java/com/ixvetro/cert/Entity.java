/*
 * Something a certificate is issued to or by, known by a name (for an X.500 name, its common
 * name).
 */
package com.ixvetro.cert;

/** A named entity.
 */
public abstract class Entity {

    private String name;

    protected Entity() {
    }

    protected Entity(String name) {
	this.name = name;
    }

    /** @return The name. */
    public String getName() {
	return name;
    }

    /** Sets the name. */
    public void setName(String name) {
	this.name = name;
    }
}
