/*
 * A growable list that copies its elements into a typed array the caller hands in.
 */
package com.ixvetro.utils;

import java.util.ArrayList;

/** A vector that fills typed arrays.
 */
public class ArrayVector extends ArrayList {

    public void addElement(Object o) {
	add(o);
    }

    /** Copies the elements into the given array, which must be large enough. */
    public void getElements(Object[] array) {
	toArray(array);
    }
}
