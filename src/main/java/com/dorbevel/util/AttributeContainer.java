package com.dorbevel.util;

import java.util.Map;

/**
 * Holds named attributes.
 */
public interface AttributeContainer {
    Map getAttributes();
}
