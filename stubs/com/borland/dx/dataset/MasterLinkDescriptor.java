/* Stand-in for the outside data-set library's master-detail link: detail rows that match the master's current row. */
package com.borland.dx.dataset;

public class MasterLinkDescriptor implements java.io.Serializable {
  private final DataSet masterDataSet;
  private final String[] masterLinkColumns;
  private final String[] detailLinkColumns;
  private final boolean delayedDetailFetch;
  private final boolean fetchAsNeeded;
  private final boolean cascadeUpdates;

  public MasterLinkDescriptor(DataSet masterDataSet, String[] masterLinkColumns, String[] detailLinkColumns,
                              boolean delayedDetailFetch, boolean fetchAsNeeded, boolean cascadeUpdates) {
    this.masterDataSet = masterDataSet;
    this.masterLinkColumns = masterLinkColumns;
    this.detailLinkColumns = detailLinkColumns;
    this.delayedDetailFetch = delayedDetailFetch;
    this.fetchAsNeeded = fetchAsNeeded;
    this.cascadeUpdates = cascadeUpdates;
  }

  public DataSet getMasterDataSet() { return masterDataSet; }
  public String[] getMasterLinkColumns() { return masterLinkColumns; }
  public String[] getDetailLinkColumns() { return detailLinkColumns; }
  public boolean isDelayedDetailFetch() { return delayedDetailFetch; }
  public boolean isFetchAsNeeded() { return fetchAsNeeded; }
  public boolean isCascadeUpdates() { return cascadeUpdates; }
}
