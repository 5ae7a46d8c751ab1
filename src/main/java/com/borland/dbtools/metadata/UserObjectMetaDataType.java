package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

/**
 * Defines the USER_OBJECT level beneath a user. Rows are keyed by NAME and OBJECT_TYPE, and the
 * local NAME column ties each row to the user level's NAME root.
 */
public class UserObjectMetaDataType
    extends ObjectMetaDataType {
  /**
   * Only the user name is copied, into NAME. scope must be non-null.
   */
  public void copyScopeTo(MetaDataScope scope, ReadWriteRow destinationRow) {
    copySchemaValue(scope.getUserName(), destinationRow,
                    "NAME");
  }

  String[] getLocalColumns() {
    return new String[] {"NAME"};
  }

  String[] getParentColumns() {
    return UserMetaDataType.getRootColumns();
  }

  static String[] getRootColumns() {
    return new String[] {"NAME", "OBJECT_TYPE"};
  }

  UserObjectMetaDataType(MetaDataCache cache) {
    typeName = "USER_OBJECT";
    this.cache = cache;
    dataSet = new UserObjectDataSet(cache);

    row = new DataRow(dataSet, getLocalColumns());
    init();
  }

}
