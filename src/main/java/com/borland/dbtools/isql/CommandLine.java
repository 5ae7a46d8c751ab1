/*
 * Runs the SQL tool from the command line: main parses options into fields, then run configures a
 * SqlRunner, loads the data-source file, optionally connects and extracts, and either executes an
 * input file or reads statements from the terminal. The data-source file is loaded into a
 * DataSourceSetCommandModel that calls back into this class when entries are added or removed.
 * lastModified remembers the file's timestamp after each load or save, so those callbacks can tell
 * whether the file was changed elsewhere in the meantime.
 */
package com.borland.dbtools.isql;

import com.borland.dx.util.DataSourceSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.sql.DataSource;

public class CommandLine extends ApplicationLogicAdapter {

  private SqlRunner sqlRunner = new SqlRunner();

  /**
   * File timestamp as of the last load or save done here; a different value on disk means the file
   * was changed elsewhere.
   */
  private long lastModified;

  private String inputFile;
  private String outputFile;
  private String commandFile;
  private String user;
  private String password;
  private String pageLength;
  private String dataSourcesPath;
  private File dataSourcesFile;

  private boolean showHelp;
  private boolean stackTrace;
  private boolean echo;
  private boolean extractOnly;
  private boolean extract;

  private DataSourceSetModel dataSourceSetModel;

  /**
   * Creates the parent folders, writes the model and records the new timestamp, so this class's
   * own write is not later mistaken for an outside change; an IOException is rethrown wrapped
   * through ISQLException.
   */
  private void saveDataSources() {
    try {
      new File(dataSourcesFile.getAbsolutePath()).getParentFile().mkdirs();
      FileOutputStream os = new FileOutputStream(dataSourcesFile);
      dataSourceSetModel.save(os);
      os.close();
      lastModified = dataSourcesFile.lastModified();
    } catch (IOException ex) {
      ISQLException.throwWithCause(0, ex);
    }
  }

  /**
   * If the file changed elsewhere, the new entry is fetched from the current set before
   * loadDataSources replaces the model, then added to the freshly loaded model so both the outside
   * edits and the new entry are kept; otherwise the in-memory set is written out.
   */
  public void dataSourceAdded(String name) throws Exception {

    if (dataSourcesFile.lastModified() != lastModified) {

      DataSourceSet set = dataSourceSetModel.getDataSourceSet();
      DataSource ds = set.getDataSource(name);

      loadDataSources();
      dataSourceSetModel.addDataSource(name, ds);

    } else
      saveDataSources();
  }

  /**
   * Same pattern as dataSourceAdded: reload then remove when the file changed elsewhere, otherwise
   * save.
   */
  public void dataSourceRemoved(String name) throws Exception {

    if (dataSourcesFile.lastModified() != lastModified) {

      loadDataSources();
      dataSourceSetModel.removeDataSource(name);

    } else
      saveDataSources();
  }

  /**
   * Re-reads the file only when it exists and its timestamp has moved, so the set is current
   * before an entry is added.
   */
  public void beforeDataSourceisAdded(String name) {
    try {
      if (dataSourcesFile.exists()) {
        if (lastModified != dataSourcesFile.lastModified()) {
          FileInputStream is = new FileInputStream(dataSourcesFile);
          dataSourceSetModel.load(is);
          lastModified = dataSourcesFile.lastModified();
          is.close();
        }
      }
    } catch (IOException ex) {
      ISQLException.throwWithCause(0, ex);
    }
  }

  private final static void printUsage() {
    System.out.println(Res.getString(116));
    System.out.println(Res.getString(120));
    System.out.println(Res.getString(114));
    System.out.println(Res.getString(118));
    System.out.println(Res.getString(9));
    System.out.println(Res.getString(0));
    System.out.println(Res.getString(94));
    System.out.println(Res.getString(101));
    System.out.println(Res.getString(53));
    System.out.println(Res.getString(83));
    System.out.println(Res.getString(105));
    System.out.println(Res.getString(89));
  }

  // a statement is complete when its last non-whitespace character is ';'
  private final boolean isStatementComplete(String sql) {
    // Scans backwards past blanks: "select 1; \n" gives true, "select 1" gives false, and an empty
    // or all-blank string gives false.
    int len = sql.length();
    for (int i = len; i >= 1; i--) {
      char c = sql.charAt(i - 1);
      switch (c) {
        case '\n':
        case '\r':
        case ' ':
        case '\t':
          continue;
        case ';':
          return true;
        default:
          return false;
      }
    }
    return false;
  }

  private final void readInteractive() throws Exception {
    TerminalReader r = new TerminalReader();
    StringBuffer sb = new StringBuffer(256);
    boolean quit = false;
    while (!quit) {
      // SQL> prompts for a new statement, CON> for a continuation line.
      if (sb.length() == 0)
        System.out.print("SQL>");
      else
        System.out.print("CON>");
      String s = r.readLine();
      if (s == null)
        break;
      // Blank lines are skipped, and completeness is judged on the latest line only, so a
      // statement runs as soon as a line ends with ';'. Earlier lines stay in the buffer joined by
      // newlines, and the value returned by execute ends the loop.
      if (s.trim().length() > 0) {
        sb.append(s);
        if (isStatementComplete(s)) {
          quit = sqlRunner.execute(sb);
          sb.setLength(0);
        } else sb.append('\n');
      }
    }
  }

  private final void runInputFile() throws Exception {
    StringBuffer sb = new StringBuffer();
    sqlRunner.execute(sb);
    sqlRunner.setAccumulateLineNumbers(true);
    sqlRunner.executeFile(0, inputFile);
  }

  /**
   * Requires a non-empty string. Values already wrapped in double or single quotes come back
   * unchanged; anything else gets single quotes, so abc becomes 'abc'.
   */
  private final String quoteString(String s) {
    if (s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"')
      return s;
    if (s.charAt(0) == '\'' && s.charAt(s.length() - 1) == '\'')
      return s;
    StringBuffer sb = new StringBuffer();
    sb.append("'");
    sb.append(s);
    sb.append("'");
    return sb.toString();
  }

  private final void run() throws Exception {

    try {

      if (stackTrace)
        sqlRunner.setStackTraces(true);

      // Loaded first so that sqlRunner holds the data-source model before any connect or extract
      // call below.
      loadDataSources();

      if (outputFile != null)
        sqlRunner.setOutputFile(0, outputFile);

      if (echo)
        sqlRunner.setEcho(true);

      if (pageLength != null)
        sqlRunner.setHeaderInterval(0, pageLength);

      if (commandFile != null)
        sqlRunner.connectTo(0, commandFile, user, password);

      if (extractOnly)
        sqlRunner.showDriverInfo(0);

      if (extract)
        sqlRunner.saveMetaData(0);

      // An input file takes precedence; terminal input is read only when neither extract flag is
      // set.
      if (inputFile != null)
        runInputFile();
      else
      if (!extractOnly && !extract)
        readInteractive();

      sqlRunner.close();

    } catch (ISQLException ex) {
      sqlRunner.handleError(ex, null);
    } catch (Exception ex) {
      sqlRunner.handleError(null, ex);
    } finally {
      // Resets echo and the output file only when one was set, whether or not the run failed.
      if (outputFile != null) {
        sqlRunner.setEcho(false);
        sqlRunner.setOutputFile(0, null);
      }
    }
  }

  private final void requireArgument(String opt, String arg) {
    if (arg == null)
      ISQLException.throwNotFound(opt);
  }

  /**
   * Returns how many following arguments the option consumed: 0 for flags, 1 for options with a
   * value; parseArguments adds this to its index. Options are case-insensitive and may be
   * shortened, so -o, -OUT and -output all match because "-output" starts with the lower-cased
   * text.
   */
  private final int parseOption(String args[], int i) {

    String opt = args[i];
    String arg = args.length == i + 1 ? null : args[i + 1];
    String lc = opt.toLowerCase();

    if (opt.length() < 2)
      ISQLException.throwUnknownCommand(args[i]);

    // Where two names share a letter, the first test wins: -p means -password and -pag is the
    // shortest form of -pagelength; likewise -e means -echo and -ex means -extract.
    switch (lc.charAt(1)) {  //abbreviation == truncation!
      case 'x':
        if ("-x".startsWith(lc)) {
          extract = true;
          return 0;
        }
        break;
      case 'z':
        if ("-z".startsWith(lc)) {
          extractOnly = true;
          return 0;
        }
        break;
      case 'a':
        if ("-a".startsWith(lc)) {
          extract = true;
          return 0;
        }
        break;
      case 'd':
        if ("-datasources".startsWith(lc)) {
          // The value only has to exist; the next argument is taken even if it starts with '-'.
          requireArgument(opt, arg);
          dataSourcesPath = arg;
          return 1;
        }
        break;
      case 'o':
        if ("-output".startsWith(lc)) {
          requireArgument(opt, arg);
          outputFile = arg;
          return 1;
        }
        break;
      case 'p':
        if ("-password".startsWith(lc)) {
          requireArgument(opt, arg);
          password = arg;
          return 1;
        }
        if ("-pagelength".startsWith(lc)) {
          requireArgument(opt, arg);
          pageLength = arg;
          return 1;
        }
        break;
      case 'u':
        if ("-user".startsWith(lc)) {
          requireArgument(opt, arg);
          user = arg;
          return 1;
        }
        break;
      case 'i':
        if ("-input".startsWith(lc)) {
          requireArgument(opt, arg);
          inputFile = arg;
          return 1;
        }
        break;
      case 'e':
        if ("-echo".startsWith(lc)) {
          echo = true;
          return 0;
        }
        if ("-extract".startsWith(lc)) {
          extract = true;
          return 0;
        }
        break;
      case 's':
        if ("-stacktrace".startsWith(lc)) {
          stackTrace = true;
          return 0;
        }
        break;
      // Any option beginning with -? shows help, whatever follows.
      case '?':
        showHelp = true;
        return 0;
    }

    // Reached when the second character matches no case, or the text is not a prefix of that
    // case's name, e.g. -xyz.
    ISQLException.throwUnknownCommand(args[i]);
    return 0;
  }

  /**
   * Arguments not starting with '-' set the positional command file, and the last one wins.
   */
  private final void parseArguments(String args[]) {
    for (int i = 0; i < args.length; i++) {
      String arg = args[i];
      if (arg.charAt(0) == '-')
        i += parseOption(args, i);
      else commandFile = arg;
    }
  }

  /**
   * Uses the given path, or else my.datasources under .jdatastore7 in the user's home, creating
   * the file if it is absent. Each call replaces any previous model with a new one, and this
   * object registers as its application logic, which is how the add and remove callbacks above are
   * reached.
   */
  private final void loadDataSources() throws Exception {

    if (dataSourcesPath != null)
      dataSourcesFile = new File(dataSourcesPath);
    else {
      File uhome = new File(System.getProperty("user.home"));
      File data = new File(uhome, ".jdatastore7");
      dataSourcesFile = new File(data, "my.datasources");
      if (!dataSourcesFile.exists()) {
        data.mkdirs();
        dataSourcesFile.createNewFile();
      }
    }

    dataSourceSetModel = new DataSourceSetCommandModel();

    if (!dataSourcesFile.exists())
      dataSourcesFile.createNewFile();

    FileInputStream is = new FileInputStream(dataSourcesFile);
    dataSourceSetModel.load(is);
    lastModified = dataSourcesFile.lastModified();
    is.close();

    sqlRunner.setDataSourceSetModel(dataSourceSetModel);
    dataSourceSetModel.setApplicationLogic(this);
  }

  /**
   * Private, so main is the only way in.
   */
  private CommandLine() throws Exception {
    sqlRunner.setOutput(System.out);
  }

  public static void main(String[] args) throws Exception {

    CommandLine cl = new CommandLine();

    try {
      cl.parseArguments(args);

      if (cl.showHelp)
        printUsage();
      else
        cl.run();

    } catch (Exception ex) {
      // Mainly reached by option errors from parseArguments, because run reports its own failures;
      // the usage text follows the error.
      cl.sqlRunner.handleError(null, ex);
      printUsage();
    }

  }

}
