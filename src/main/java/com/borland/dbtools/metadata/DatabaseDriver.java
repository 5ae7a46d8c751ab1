/*
 * Lets a concrete driver report its schema metadata types into a caller-supplied list.
 */
package com.borland.dbtools.metadata;

import java.util.ArrayList;

public abstract class DatabaseDriver
{
  
public abstract void getSchemaMetaDataTypes(ArrayList metaDataTypes);

}
