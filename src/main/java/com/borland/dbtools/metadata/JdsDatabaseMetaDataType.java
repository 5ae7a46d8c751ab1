/*
 * Describes the DATABASE metadata type. The constructor builds the dataset and property row,
 * fetchMetaData has the driver fill them, and copyScopeTo writes the scope's data source object
 * into the single OBJECT_TYPE column.
 */
package com.borland.dbtools.metadata;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.ReadWriteRow;

public class JdsDatabaseMetaDataType extends ValueMetaDataType{

    public void copyScopeTo(MetaDataScope scope, ReadWriteRow row){
        // A null scope becomes nullScope, so getDataSourceObject can be called without a null
        // check.
        if(scope == null)scope = MetaDataType.nullScope;
        copyValue(scope.getDataSourceObject(), row, "OBJECT_TYPE");
    }

    public void fetchMetaData(MetaDataScope scope){
        driver.fetchJdsDatabaseProps(dataSet, row);
    }

    String[] getPropertyNames(){
        return new String[]{"OBJECT_TYPE"};
    }

    String[] getParentColumnNames(){
        return DataSourceObjectMetaDataType.getKeyColumns();
    }

    static String[] newEmptyNames(){
        return new String[0];
    }

    JdsDatabaseMetaDataType(MetaDataCache c){
        cache = c;
        typeName = "DATABASE";
        // The dataset must exist before the row is built over it, and init runs only after every
        // field is set.
        dataSet = new DatabaseDataSet(cache, typeName);
        row = new DataRow(dataSet, getPropertyNames());
        init();
    }
}
