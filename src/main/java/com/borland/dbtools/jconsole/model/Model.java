/*
 * Declares an empty public class with no members.
 */
package com.borland.dbtools.jconsole.model;

public class Model {
}
