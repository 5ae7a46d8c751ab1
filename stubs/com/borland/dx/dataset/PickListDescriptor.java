/* Stand-in for the outside data-set library's pick list: a data set whose rows offer a column's values. */
package com.borland.dx.dataset;

public class PickListDescriptor implements java.io.Serializable {
  private final DataSet pickListDataSet;
  private final String[] pickListColumns;
  private final String[] displayColumns;
  private final String[] destinationColumns;
  private final String lookupDisplayColumn;
  private final boolean enforceIntegrity;

  public PickListDescriptor(DataSet pickListDataSet, String[] pickListColumns, String[] displayColumns,
                            String[] destinationColumns, String lookupDisplayColumn, boolean enforceIntegrity) {
    this.pickListDataSet = pickListDataSet;
    this.pickListColumns = pickListColumns;
    this.displayColumns = displayColumns;
    this.destinationColumns = destinationColumns;
    this.lookupDisplayColumn = lookupDisplayColumn;
    this.enforceIntegrity = enforceIntegrity;
  }

  public PickListDescriptor(DataSet pickListDataSet, String[] pickListColumns, String[] displayColumns,
                            String[] destinationColumns, boolean enforceIntegrity) {
    this(pickListDataSet, pickListColumns, displayColumns, destinationColumns, null, enforceIntegrity);
  }

  public DataSet getPickListDataSet() { return pickListDataSet; }
  public String[] getPickListColumns() { return pickListColumns; }
  public String[] getPickListDisplayColumns() { return displayColumns; }
  public String[] getDestinationColumns() { return destinationColumns; }
  public String getLookupDisplayColumn() { return lookupDisplayColumn; }
  public boolean isEnforceIntegrity() { return enforceIntegrity; }
}
