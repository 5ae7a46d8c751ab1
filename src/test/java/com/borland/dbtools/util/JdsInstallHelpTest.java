package com.borland.dbtools.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.borland.datastore.DataStore;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The install helper gives each store of a folder a transaction manager and removes the in-use marker. */
public class JdsInstallHelpTest {
  @Test
  public void addsTxManagerAndDeletesMarker() throws Exception {
    File dir = Files.createTempDirectory("install").toFile();
    DataStore store = new DataStore();
    store.setFileName(new File(dir, "sample.jds").getPath());
    store.create();
    assertNull(store.getTxManager());
    store.close();
    File marker = new File(dir, "NON_REDISTRIBUTABLE_JDATASTORE_IN_USE.TXT");
    Files.write(marker.toPath(), new byte[0]);

    JdsInstallHelp.main(new String[] {"-d", dir.getPath()});

    assertFalse(marker.exists());
    store.open();
    assertNotNull(store.getTxManager());
    store.close();
  }

  @Test
  public void deletesTheMarkerBesideAFileNamedWithoutFolder() throws Exception {
    File file = new File("installhelp.jds");
    File marker = new File("NON_REDISTRIBUTABLE_JDATASTORE_IN_USE.TXT");
    try {
      DataStore store = new DataStore();
      store.setFileName(file.getName());
      store.create();
      store.close();
      Files.write(marker.toPath(), new byte[0]);
      JdsInstallHelp.main(new String[] {file.getName()});
      assertFalse(marker.exists());
    }
    finally {
      file.delete();
      marker.delete();
    }
  }
}
