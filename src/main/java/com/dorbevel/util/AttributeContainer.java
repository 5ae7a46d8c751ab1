package com.dorbevel.util;

import java.util.Map;

/**
 * Something that holds named attributes.
 */
public interface AttributeContainer
{
  Map getAttributes();
}
