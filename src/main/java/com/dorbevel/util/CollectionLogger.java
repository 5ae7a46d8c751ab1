package com.dorbevel.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the messages logged while a configuration is read.
 */
public class CollectionLogger {

    private final List messages = new ArrayList();

    public void log(String message) {
        messages.add(message);
    }

    public List getMessages() {
        return messages;
    }
}
