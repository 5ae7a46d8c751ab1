package com.dorbevel.util;

/**
 * A configuration of the server, known by its name.
 */
public interface Config {
    String getName();
}
