/*
 * Collects cache activity records into per-id read and write counters and prints them as reports.
 * record sorts each record into one of two bucket tables, log files or streams, and may trigger
 * report every reportInterval records; beforeCheckPoint can also report. Handled records are
 * queued and handed back by getRecord for reuse. setLogWriter must be called before any report can
 * run.
 */
package com.borland.dbtools.util;

import com.borland.datastore.CacheMonitor;
import com.borland.datastore.CacheMonitorRecord;

import java.io.PrintWriter;
import java.util.Vector;

public class JdsCacheMonitor implements CacheMonitor {
  /**
   * Records already counted, handed back by getRecord oldest first.
   */
  private Vector pendingRecords = new Vector();

  private boolean reportBeforeCheckPoint;
  private boolean resetCountersAfterReport;

  private PrintWriter logWriter;
  private int recordCount;
  private int reportInterval;

  private CacheStatistics logFileStats[];
  private CacheStatistics streamStats[];

  private void printStats(CacheStatistics[] stats) {
    for (int i = 0; i < logFileStats.length; i++) {
      for (CacheStatistics cs = stats[i]; cs != null; cs = cs.next) {
        // type is printed in hex; reads and writes are counts, while allocs and blocksUsed are the
        // last values reported.
        logWriter.println(("reads:  " + cs.reads + " writes:  " + cs.writes + " allocs:  " + cs.allocs + " " + cs.name + " " + cs.id + " type:  " + Integer.toHexString(cs.type) + " blocksUsed: " + cs.blocksUsed));
      }
    }

  }

  public synchronized void report() {
    logWriter.println("report logs    ==============================");
    printStats(logFileStats);
    logWriter.println("report streams ==============================");
    printStats(streamStats);
    logWriter.println("end report     ------------------------------");
    logWriter.flush();
    if (resetCountersAfterReport)
      resetCounters();
  }

  // Hash buckets keyed by record id, chained through CacheStatistics.next
  private final CacheStatistics findOrCreateStats(CacheStatistics[] stats, CacheMonitorRecord record) {
    // Ids must be non-negative to give a valid bucket; id 60 with 29 buckets lands in bucket 2.
    int buck = record.id % stats.length;
    for (CacheStatistics cs = stats[buck]; cs != null; cs = cs.next) {
      if (cs.id == record.id)
        return cs;
    }
    CacheStatistics cs = new CacheStatistics();
    cs.id = record.id;
    cs.name = record.name;
    cs.type = record.type;
    // New entries go to the head of the bucket's chain.
    cs.next = stats[buck];
    stats[buck] = cs;
    return cs;
  }

  public synchronized void record(CacheMonitorRecord record) {
    CacheStatistics cs;
    if (record.isLogFile)
      cs = findOrCreateStats(logFileStats, record);
    else
      cs = findOrCreateStats(streamStats, record);
    // These snapshot values overwrite, while reads and writes accumulate.
    cs.blocksUsed = record.blocksUsed;
    cs.allocs = record.allocs;

    if (record.read)
      cs.reads++;
    else
      cs.writes++;

    pendingRecords.addElement(record);
    recordCount++;
    // A zero or negative interval disables periodic reports; with 100, reports run after the
    // 100th, 200th and later records.
    if (reportInterval > 0) {
      if ((recordCount % reportInterval) == 0)
        report();
    }
  }

  public synchronized CacheMonitorRecord getRecord() {
    CacheMonitorRecord cmr;
    if (pendingRecords.size() > 0) {
      // Only the four flags are cleared; id, name, type and counts keep their old values, so the
      // caller must set them.
      cmr = (CacheMonitorRecord) pendingRecords.remove(0);
      cmr.checkPointed = false;
      cmr.committing = false;
      cmr.read = false;
      cmr.isLogFile = false;
    } else
      cmr = new CacheMonitorRecord();

    return cmr;
  }

  public void setReportBeforeCheckPoint(boolean reportBeforeCheckPoint) {
    this.reportBeforeCheckPoint = reportBeforeCheckPoint;
  }

  public void setResetCountersAfterReport(boolean resetCountersAfterReport) {
    this.resetCountersAfterReport = resetCountersAfterReport;
  }

  public void setLogWriter(PrintWriter logWriter) {
    this.logWriter = logWriter;
  }

  public void setReportInterval(int reportInterval) {
    this.reportInterval = reportInterval;
  }

  public synchronized void resetCounters() {
    // Drops all counters by replacing both tables, each with 29 buckets.
    streamStats = new CacheStatistics[29];
    logFileStats = new CacheStatistics[29];
  }

  public void beforeCheckPoint() {
    if (reportBeforeCheckPoint)
      report();
  }

  public JdsCacheMonitor() {
    resetCounters();
  }
}
