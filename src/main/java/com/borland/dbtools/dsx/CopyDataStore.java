/*
 * Rebuilds a datastore by creating an empty datastore beside the target under a unique prefixed
 * name, streaming every stream from the source into it, and then swapping it in by renaming files.
 * Callers set the operation and, for export, import or recover, the option store before calling
 * execute. The operation decides which store is read and which is replaced, and whether
 * encryption, user transfer and copied transaction-log settings apply. getDataStoreFiles gathers
 * the main file together with its log files, so the old set and the new set are each renamed as a
 * unit. Every failure ends in a message or the exception handler and a false result, and success
 * ends in a summary that names the backup.
 */
package com.borland.dbtools.dsx;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.TxManager;
import com.borland.dbswing.DBExceptionHandler;

import java.awt.Frame;
import java.io.File;
import java.security.SecureRandom;
import java.util.Vector;

/*
 * Copies a datastore into a temporary file next to the target, renames the target's
 * existing files to a backup prefix and then renames the temporary files into place.
 */

public class CopyDataStore {
  /**
   * Used as the owner window when an exception is passed to DBExceptionHandler.
   */
  Frame parent;

  /**
   * The second store. It is the source for export and the target for recover and import, and is
   * not read by copy, compact or encrypt.
   */
  DataStore optionStore;
  DataStore dataStore;
  /**
   * Stays OP_COPY unless setOperation is given a value between 1 and 6.
   */
  int operation = OP_COPY;

  /**
   * OP_NONE and OP_RESTORE are only the exclusive bounds that setOperation checks against.
   */
  private static final int OP_NONE=0;
  static final int OP_COPY=1;
  static final int OP_COMPACT=2;
  static final int OP_ENCRYPT=3;
  static final int OP_RECOVER=4;
  static final int OP_EXPORT=5;
  static final int OP_IMPORT=6;
  /**
   * Because the check is exclusive, OP_RESTORE itself can never be selected.
   */
  private static final int OP_RESTORE=7;

  public CopyDataStore(Frame parent, DataStore dataStore) {
    this.parent = parent;
    this.dataStore = dataStore;
  }

  /**
   * Tests whether newName, put in front of each file's own name in that file's directory, would
   * hit an existing file; with a prefix of "p", /d/a.jds is checked as /d/pa.jds. With a null
   * oldFile and an empty array it returns true.
   */
  boolean isNameAvailable(String newName, File[] files, File oldFile) {
    int x = 0;
    boolean available = true;

    // is new name available from oldFile
    if (oldFile != null) {
      File newFile = new File(oldFile.getParent(), newName + oldFile.getName());

      available = !newFile.exists();
    }

    // is name available from all files
    for (x = 0; x < files.length && available; x++) {
      // The loop condition stops at the first collision, because available turns false.
      File newFile = new File(files[x].getParent(), newName + files[x].getName());

      if (newFile.exists()) {
        available = false;
      }
    }

    return available;
  }

  /**
   * Any exception, including list() returning null for a missing directory, is swallowed, and the
   * files found up to that point are returned.
   */
  public static File[] getDataStoreFiles(DataStore dataStore) {
    Vector v = new Vector();
    try {
      File f = null;
      File aLogDir = null;
      File bLogDir = null;

      // Cast to DataStoreConnection to reach the file name, so the store must be one.
      f = new File(dataStore.getFileName());

      File fDir = new File(f.getParent());
      JdsFileFilter fileFilter = new JdsFileFilter(f.getName());

      // Only names accepted by a JdsFileFilter built from the main file's name are taken, from the
      // main file's directory.
      String[] list = fDir.list(fileFilter);

      for (int x = 0; x< list.length; x++) {
        v.addElement(new File(f.getParent(), list[x]));
      }

      TxManager txManager = dataStore.getTxManager();

      if (txManager != null) {
        String temp = txManager.getALogDir();
        // A null or empty log directory setting is skipped, so no log directory is searched for
        // it.
        if (temp != null && temp.length() > 0) {
          aLogDir = new File(temp);
        }

        temp = txManager.getBLogDir();
        if (temp != null && temp.length() > 0) {
          bLogDir = new File(temp);
        }

        // get alog filenames
        if (aLogDir != null) {
          list = aLogDir.list(fileFilter);

          for (int x = 0; list != null && x< list.length; x++) {
            File newFile = new File(aLogDir.toString(), list[x]);
            // File.equals compares paths, so a log directory that is the main directory adds no
            // second entry.
            if (v.indexOf(newFile) == -1) {
              v.addElement(newFile);
            }
          }
        }

        // get blog filenames
        if (bLogDir != null) {
          list = bLogDir.list(fileFilter);

          for (int x = 0; list != null && x< list.length; x++) {
            File newFile = new File(bLogDir.toString(), list[x]);
            if (v.indexOf(newFile) == -1) {
              v.addElement(newFile);
            }
          }
        }
      }
    }
    catch (Exception e) {
    }

    // Order is kept: the main directory's files first, then A-log files, then B-log files.
    File[] files = new File[v.size()];
    for (int x = 0; x < v.size(); x++) {
      files[x] = (File)v.elementAt(x);
    }

    return files;
  }

  public boolean execute()  {
    File backupFile = null;
    DataStore temp = null;
    DataStore copyTo = null;
    DataStore copyFrom = null;

    try {
      // Export reads optionStore and replaces dataStore. Recover and import read dataStore and
      // replace optionStore. Copy, compact and encrypt read and replace dataStore itself.
      copyFrom = operation == OP_EXPORT ? optionStore : dataStore;
      copyTo = operation == OP_RECOVER || operation == OP_IMPORT ? optionStore : dataStore;

      temp = new DataStore();

      String fromName = copyFrom.getFileName();
      File fromFile = new File(fromName);
      File toFile = new File(copyTo.getFileName());

      // must be unique from all names in the directory
      boolean unique = false;
      int seed = 1;
      String prefix = null;

      // Gathered once here and used both for the name checks and for the later backup renames.
      File[] existingFiles = getDataStoreFiles(copyTo);

      // Tries seed 1, 2, 3 and so on. If the prefix built from seed 1 collides with the target or
      // any of its files, seed 2 is tried, and the loop ends on the first prefix that is free.
      while (!unique) {
        prefix = Res.bundle.format(233, new Integer(seed));

        // new prefix + old filename must not be in use
        unique = isNameAvailable(prefix, existingFiles, toFile);
        seed++;
      }

      TxManager tx = null;

      // A fresh TxManager copies the old one's settings instead of sharing the instance. For
      // recover none is built, so the new store gets no transaction manager here.
      if (dataStore.getTxManager() != null  && operation != OP_RECOVER) {
        TxManager oldTx = dataStore.getTxManager();
        tx = new TxManager();
        tx.setALogDir(oldTx.getALogDir());
        tx.setBLogDir(oldTx.getBLogDir());
        tx.setMaxLogSize(oldTx.getMaxLogSize());
        tx.setCheckFrequency(oldTx.getCheckFrequency());
        tx.setMaxOpenLogs(oldTx.getMaxOpenLogs());
        tx.setRecordStatus(oldTx.isRecordStatus());
        tx.setSoftCommit(oldTx.isSoftCommit());
      }

        // the temporary store sits next to the target under the prefixed name
        temp.setFileName(toFile.getParent() +
                                   File.separatorChar +  prefix + toFile.getName());

        // The block size always comes from dataStore, even when the source is the option store.
        temp.setBlockSize(dataStore.getBlockSize());

        String dataStoreFileName = dataStore.getFileName();
        try {
          // The canonical path is the key for the credential lookups. If it cannot be resolved,
          // the raw name is used as the key.
          dataStoreFileName = (new File(dataStoreFileName)).getCanonicalPath();
        }
        catch (Exception e) {}
        String userName = DataStoreExplorerController.credentials.getUserName(dataStoreFileName);
        String password = DataStoreExplorerController.credentials.getPassword(dataStoreFileName);
        // For a plain copy, missing credentials are replaced with a default pair and stored under
        // the same key, so the password lookups further down find them.
        if (operation == OP_COPY) {
          if ((userName == null || userName.length() == 0) && (password == null || password.length() == 0)) {
            userName = "SYSDBA";
            password = "masterkey";
            DataStoreExplorerController.credentials.setCredentials(dataStoreFileName, userName, password);
          }
        }

        temp.setUserName(userName);
        temp.setPassword(password);
        // A plain copy keeps the default version of the newly created store; every other operation
        // uses dataStore's version.
        if (operation != OP_COPY) {
          temp.setVersion(dataStore.getVersion());
        }

        // Create the temporary file.
        temp.create();
        // create() leaves an empty store file on disk; it is closed here and reopened only as the
        // later steps need it.
        temp.shutdown();

        temp.setUserName(userName);
        temp.setPassword(password);

        int opt;
        // opt is 0 when the result is to be encrypted, either because of OP_ENCRYPT or because the
        // source already is, and 8 otherwise; it goes straight to copyStreams.
        boolean encrypt = operation == OP_ENCRYPT || dataStore.isEncrypted();
        if (encrypt) {
          opt = 0;
        }
        else {
          opt = 8;
        }

        // The same flag is passed to copyUsers as its stdefs argument.
        final boolean dostdefs = encrypt;

        // Users and their rights are copied when the target is to be encrypted.
        if(encrypt) {
          /* Only transfer users if both the source and the temporary file use schema security.
           */
          boolean transferUsers = copyFrom.isSchemaUsed() && temp.isSchemaUsed();

          // Open the target database so that users and rights can be copied into it.
          temp.open();

          copyFrom.copyUsers(temp,
                                     DataStoreExplorerController.credentials.getPassword(dataStoreFileName),
                                     dostdefs,
                                     transferUsers);
        }

        // Runs after the user copy, so the temporary store is still open from that step.
        if (operation == OP_ENCRYPT) {
          // Sixteen random bytes are turned into the key string that is passed to encrypt.
          byte[] keyBytes = new byte[16];
          new SecureRandom().nextBytes(keyBytes);
          StringBuffer keyBuf = new StringBuffer();
          for (int i = 0; i < keyBytes.length; i++) {
            keyBuf.append(Integer.toHexString((keyBytes[i] & 0xff) | 0x100).substring(1));
          }
          String key = keyBuf.toString();
          temp.encrypt(DataStoreExplorerController.credentials.getPassword(dataStoreFileName), key, 0);
        }

        // The "*" pattern with empty prefixes copies every stream from the source into the
        // temporary store.
        copyFrom.copyStreams("", "*", temp, "", opt, null);
        temp.shutdown();

        // The transaction settings are attached only after the copy, and the store is then
        // reopened so its log files exist and can be listed.
        if (tx != null) {
          temp.setTxManager(tx);
        }

        temp.open();

        // Every one of these names begins with prefix, which is stripped off when the files are
        // moved into place.
        File[] newFiles = getDataStoreFiles(temp);

        temp.shutdown();

        // The backup prefix is chosen separately from the temporary prefix, starting again from
        // seed 1.
        unique = false;
        seed = 1;
        String backupPrefix = null;
        while (!unique) {
          // No oldFile is given, so only the target's existing files are checked against the
          // backup prefix.
          backupPrefix = Res.bundle.format(282, new Integer(seed));

          // - prefix only needs to be unique in the folder
          unique = isNameAvailable(backupPrefix, existingFiles, null);

          seed++;
        }

        // pick the name the target is backed up under and close the target
        try {
          // backupFile is set only when the target file exists. Otherwise the summary has no
          // backup line.
          if (toFile.exists()) {
            backupFile = new File(toFile.getParent() +
                                                   File.separatorChar +  backupPrefix + toFile.getName());

            // The target is shut down before any renames so that its files can be moved.
            copyTo.shutdown();
          }
        }
        catch (Exception e) {
          // A failure while closing the target stops the run before any file has been renamed.
          DataStoreExplorerController.displayMessage(Res.bundle.getString(55),
                                          Res.bundle.getString(52),
                                          2);

          return false;
        }

        // Each row keeps an original path and its backup path, so that successful renames can be
        // undone.
        File[][] originalCopy = new File[existingFiles.length][2];

        {
          boolean saturn = true;
          int saturnCount = 0;
          for (int x = 0; x < existingFiles.length; x++) {
            File oldFile1 = existingFiles[x];
            File newFile1 = new File(existingFiles[x].getParent(), backupPrefix + existingFiles[x].getName());
            // Stops at the first failed rename; saturnCount is how many files were already moved
            // and need to go back.
            saturn = oldFile1.renameTo(newFile1);

            if (!saturn) {
              break;
            }

            originalCopy[saturnCount][0] = oldFile1;
            originalCopy[saturnCount][1] = newFile1;

            saturnCount++;
          }

          // rename everything back and handle error
          if (!saturn) {
            String fileName = copyTo.getFileName();
            DataStoreExplorerController.displayMessage(Res.bundle.getString(55),
                                            Res.bundle.format(64, fileName),
                                            2);

            boolean success = true;
            // Undoes only the renames that succeeded, moving each backup back to its original
            // name.
            for (int i = 0; i < saturnCount; i++) {
              File oldFile1 = new File(originalCopy[i][1].toString());
              success = oldFile1.renameTo(originalCopy[i][0]) && success;
            }

            return false;
          }
        }

        // rename new file
        {
          // Strips the prefix by length: with a prefix "p1_" of length 3, "p1_a.jds" becomes
          // "a.jds".
          int prefixLen = prefix.length();
          boolean saturn = true;
          for (int x = 0; x < newFiles.length; x++) {
            File oldFile1 = newFiles[x];
            File newFile1 = new File(oldFile1.getParent(), oldFile1.getName().substring(prefixLen));
            saturn = oldFile1.renameTo(newFile1);

            // On a failed rename here, the originals stay under the backup names and the message
            // points the user at backupFile, or at the target when there was no backup.
            if (!saturn) {
              break;
            }
          }

          // handle error
          if (!saturn) {
            DataStoreExplorerController.displayMessage(Res.bundle.getString(55),
                                            Res.bundle.format(387, (backupFile != null ? backupFile : toFile).toString()),
                                            2);
            return false;
          }
        }
      }
      catch (Exception e) {
        if (temp != null) {
          try {
            temp.shutdown();
          }
          catch (Exception e2) {
          }
        }
        // Compact failures are shown as a plain message, and all other operations go through
        // DBExceptionHandler with parent as owner.
        if (operation == OP_COMPACT) {
          DataStoreExplorerController.displayMessage(Res.bundle.getString(55),
                                          Res.bundle.format(266, e.toString()),
                                          2);
        }
        else {
          DBExceptionHandler.handleException(null, parent, e, true);
        }

        return false;
      }

      {
        String msg = null;
        String operationString = null;
        String displayFile = null;
        String note = null;

        // Only a plain copy adds a trailing note. An operation without a case here would leave msg
        // null.
        switch (operation) {
          case OP_COPY : {
            operationString = Res.bundle.getString(374);
            msg = Res.bundle.getString(281);

            if (backupFile != null) {
              displayFile = Res.bundle.format(236, backupFile.toString());
            }

            note = Res.getMessage(216);
            break;
          }

          case OP_RECOVER : {
            operationString = Res.bundle.getString(346);
            msg = Res.bundle.getString(194);
            if (backupFile != null) {
              displayFile = Res.bundle.format(131, backupFile.toString());
            }
            break;
          }
          case OP_ENCRYPT : {
            operationString = Res.bundle.getString(333);
            msg = Res.bundle.getString(80);
            if (backupFile != null) {
              displayFile = Res.bundle.format(382, backupFile.toString());
            }
            break;
          }
          case OP_COMPACT : {
            operationString = Res.bundle.getString(155);
            msg = Res.bundle.getString(244);
            if (backupFile != null) {
              displayFile = Res.bundle.format(383, backupFile.toString());
            }
            break;
          }
          case OP_EXPORT : {
            operationString = Res.bundle.getString(22);
            msg = Res.bundle.getString(274);
            if (backupFile != null) {
              displayFile = Res.bundle.format(137, backupFile.toString());
            }
            break;
          }
          case OP_IMPORT : {
            operationString = Res.bundle.getString(370);
            msg = Res.bundle.getString(338);
            if (backupFile != null) {
              displayFile = Res.bundle.format(227, backupFile.toString());
            }

            break;
          }
        }

        // The message is put together in this order: summary, then the backup line, then the note.
        if (displayFile != null) {
          msg += displayFile;
        }

        if (note != null) {
          msg += note;
        }

        DataStoreExplorerController.displayMessage(operationString,
                                        msg,
                                        2);
      }

      return true;
    }

  public void setOptionStore(DataStore copyFrom) {
    this.optionStore = copyFrom;
  }

  public void setOperation(int operation) {
    // Values outside 1 to 6 are ignored and the previous operation is kept, so setOperation(7)
    // leaves OP_COPY in place.
    if (!((operation > OP_NONE) && (operation < OP_RESTORE))) {
      return;
    }

    this.operation = operation;
  }
}
