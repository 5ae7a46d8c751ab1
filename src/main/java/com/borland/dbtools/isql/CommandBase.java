/*
 * The parser of the isql command language, the superclass of CommandProcessor. processBuffer
 * splits a buffer into statements at semicolons (outside strings, quoted names and comments),
 * then reads each one: a typed command (CONNECT, CREATE/DROP DATASOURCE, SHOW ..., SET ...,
 * INPUT, OUTPUT, HELP, EXIT, QUIT, VERSION, EXPORT, IMPORT) goes to CommandProcessor's method for
 * it, and anything else is passed on as SQL. Every command method gets the encoded position of the
 * statement's first token, which is what its errors report.
 */
package com.borland.dbtools.isql;

import com.borland.dbtools.isql.cons.Sym;

import java.util.Properties;
import java.util.Vector;

abstract class CommandBase {

  /**
   * Text of the statement being run, without its semicolon; commands echo it.
   */
  private String lastInput;
  private boolean batchMode;
  /**
   * Line number of the first line of the next buffer; in batch mode, or when line numbers
   * accumulate, positions are counted from it.
   */
  private int adjToken = 1;
  /**
   * When set, each processed buffer moves adjToken past its lines, so positions are counted
   * through a whole script instead of per statement.
   */
  private boolean accumulateLineNumbers;

  final String getLastInput() {
    return lastInput;
  }

  final boolean isBatchMode() {
    return batchMode;
  }

  final void setBatchMode(boolean batchMode) {
    this.batchMode = batchMode;
  }

  final int getAdjToken() {
    return adjToken;
  }

  final void setAdjToken(int adjToken) {
    this.adjToken = adjToken;
  }

  final void setLineNumberAccumulation(boolean accumulate) {
    accumulateLineNumbers = accumulate;
  }

  /**
   * Runs every statement of the buffer. The whole buffer is read first, so an unfinished comment
   * (error 4004, which a caller with more lines to come takes as "read on") is found before any
   * statement runs.
   */
  void processBuffer(StringBuffer buffer, boolean multiline) {
    int firstLine = (batchMode || accumulateLineNumbers) ? adjToken : 1;
    Lexer lx = new Lexer(buffer, 0, buffer.length(), firstLine);
    Vector statements = new Vector();
    int[] current = null;
    int lastEnd = 0;
    for (;;) {
      int sym = lx.next();
      if (sym == Sym.Semicolon || sym == Sym.EofSy) {
        if (current != null) {
          current[1] = lastEnd;
          statements.addElement(current);
          current = null;
        }
        if (sym == Sym.EofSy)
          break;
      }
      else if (current == null)
        current = new int[] {lx.start, 0, Lexer.lineOf(lx.position),
                             lx.start - Lexer.columnOf(lx.position) + 1};
      lastEnd = lx.end;
    }
    if (accumulateLineNumbers)
      adjToken = Lexer.lineOf(lx.position) + (buffer.length() > 0 &&
                 buffer.charAt(buffer.length() - 1) == '\n' ? 0 : 1);

    for (int i = 0; i < statements.size(); i++) {
      int[] s = (int[]) statements.elementAt(i);
      lastInput = buffer.substring(s[0], s[1]).trim();
      Lexer stmt = new Lexer(buffer, s[0], s[1], s[2]);
      stmt.setLineStart(s[3]);
      dispatch(stmt);
    }
  }

  private void dispatch(Lexer lx) {
    int first = lx.next();
    int code = lx.position;
    switch (first) {
      case Sym.ConnectSy: {
        lx.next();
        String ds = name(lx);
        String user = optionalName(lx);
        String password = optionalName(lx);
        expectEnd(lx);
        connectTo(code, ds, user, password);
        return;
      }
      case Sym.CreateSy:
        if (lx.next() == Sym.DataSourceSy) {
          createDataSource(code, lx);
          return;
        }
        break;
      case Sym.DropSy:
        if (lx.next() == Sym.DataSourceSy) {
          lx.next();
          String ds = name(lx);
          expectEnd(lx);
          removeDataSource(code, ds);
          return;
        }
        break;
      case Sym.ShowSy:
        show(code, lx);
        return;
      case Sym.SetSy:
        if (set(code, lx))
          return;
        break;
      case Sym.InputSy: {
        String file = rest(lx);
        if (file == null)
          ISQLException.throwAtPosition(lx.position, Sym.StringLit, Lexer.tokenName(Sym.EofSy));
        executeFile(code, file);
        return;
      }
      case Sym.OutputSy:
        setOutputFile(code, rest(lx));
        return;
      case Sym.HelpSy: {
        lx.next();
        String command = optionalName(lx);
        expectEnd(lx);
        showHelp(command);
        return;
      }
      case Sym.ExitSy:
      case Sym.QuitSy:
        lx.next();
        expectEnd(lx);
        endTransaction(code, first == Sym.QuitSy);
        return;
      case Sym.VersionSy:
        lx.next();
        expectEnd(lx);
        showDriverInfo(code);
        return;
      case Sym.ExportSy: {
        lx.next();
        String ds = optionalName(lx);
        String user = optionalName(lx);
        String password = optionalName(lx);
        expectEnd(lx);
        mirrorFromDataSource(code, ds, user, password);
        return;
      }
      case Sym.ImportSy: {
        lx.next();
        String ds = name(lx);
        String user = optionalName(lx);
        String password = optionalName(lx);
        expectEnd(lx);
        mirrorToDataSource(code, ds, user, password);
        return;
      }
    }
    executeSql(code, lastInput, first == Sym.SelectSy);
  }

  // CREATE DATASOURCE name ['class'] prop=value, ...
  private void createDataSource(int code, Lexer lx) {
    lx.next();
    String dsName = name(lx);
    String className = null;
    Properties props = new Properties();
    while (lx.sym != Sym.Semicolon && lx.sym != Sym.EofSy) {
      if (lx.sym == Sym.Comma) {
        lx.next();
        continue;
      }
      boolean literal = lx.sym == Sym.StringLit;
      String prop = name(lx);
      if (lx.sym != Sym.Equal) {
        if (literal && className == null && props.isEmpty()) {
          className = prop;
          continue;
        }
        unexpected(lx, Sym.Equal);
      }
      lx.next();
      String value;
      if (lx.sym == Sym.Minus) {
        lx.next();
        if (lx.sym != Sym.IntLit)
          unexpected(lx, Sym.IntLit);
        value = "-" + lx.value;
        lx.next();
      }
      else if (lx.sym == Sym.IntLit) {
        value = lx.value;
        lx.next();
      }
      else
        value = name(lx);
      props.put(prop, value);
    }
    addDataSource(code, dsName, className, props);
  }

  private void show(int code, Lexer lx) {
    int what = lx.next();
    int wherePos = lx.position;
    String whatText = found(lx);
    lx.next();
    String[] q;
    switch (what) {
      case Sym.TableSy:
      case Sym.TablesSy:
        q = qualifiedName(lx);
        listTableColumns(code, q[0], q[1]);
        return;
      case Sym.ViewSy:
      case Sym.ViewsSy:
        q = qualifiedName(lx);
        listViewColumns(code, q[0], q[1]);
        return;
      case Sym.ProcedureSy:
      case Sym.ProceduresSy:
        q = qualifiedName(lx);
        listProcedureColumnInfo(code, q[0], q[1]);
        return;
      case Sym.FunctionSy:
      case Sym.FunctionsSy:
        q = qualifiedName(lx);
        listProcedureParameters(code, q[0], q[1]);
        return;
      case Sym.IndexSy:
      case Sym.IndicesSy: {
        String index = null;
        if (lx.sym != Sym.OnSy)
          index = optionalName(lx);
        q = new String[2];
        if (lx.sym == Sym.OnSy) {
          lx.next();
          q = qualifiedName(lx);
        }
        else
          expectEnd(lx);
        listIndexes(code, q[0], q[1], index);
        return;
      }
      case Sym.UserSy:
      case Sym.UsersSy:
        expectEnd(lx);
        listUsers(code);
        return;
      case Sym.RoleSy:
      case Sym.RolesSy:
        expectEnd(lx);
        listRoles(code);
        return;
      case Sym.SystemSy:
        expectEnd(lx);
        listSystemTables(code);
        return;
      case Sym.DatabaseSy:
        expectEnd(lx);
        showDatabaseInfo(code);
        return;
      case Sym.DDLSy:
        expectEnd(lx);
        saveMetaData(code);
        return;
      case Sym.VersionSy:
        expectEnd(lx);
        showDriverInfo(code);
        return;
      case Sym.DataSourceSy:
      case Sym.DataSourcesSy: {
        String ds = optionalName(lx);
        expectEnd(lx);
        if (ds == null)
          listDataSources();
        else
          showDataSourceDefinition(code, ds);
        return;
      }
      case Sym.GrantSy:
        showGrant(code, lx);
        return;
    }
    ISQLException.throwAtPosition(wherePos, Sym.TableSy, whatText);
  }

  private void showGrant(int code, Lexer lx) {
    int what = lx.sym;
    int wherePos = lx.position;
    String whatText = found(lx);
    lx.next();
    String[] q;
    switch (what) {
      case Sym.TableSy:
        q = qualifiedName(lx);
        listTablePrivileges(code, q[0], q[1]);
        return;
      case Sym.ViewSy:
        q = qualifiedName(lx);
        listViewPrivileges(code, q[0], q[1]);
        return;
      case Sym.ProcedureSy:
        q = qualifiedName(lx);
        listProcedurePrivileges(code, q[0], q[1]);
        return;
      case Sym.FunctionSy:
        q = qualifiedName(lx);
        showProcedurePrivileges(code, q[0], q[1]);
        return;
      case Sym.RoleSy:
      case Sym.UserSy: {
        String name = optionalName(lx);
        expectEnd(lx);
        listUserRoles(code, name);
        return;
      }
      case Sym.DatabaseSy: {
        String name = optionalName(lx);
        expectEnd(lx);
        listDatabasePrivileges(code, name);
        return;
      }
    }
    ISQLException.throwAtPosition(wherePos, Sym.TableSy, whatText);
  }

  /**
   * SET alone shows the settings; SET ECHO, STACKTRACE and PAGELENGTH change them. Any other SET
   * is left to the database as SQL, so false is returned.
   */
  private boolean set(int code, Lexer lx) {
    int what = lx.next();
    switch (what) {
      case Sym.Semicolon:
      case Sym.EofSy:
        showSettings();
        return true;
      case Sym.EchoSy:
        lx.next();
        setEcho(onOff(lx));
        return true;
      case Sym.StackTraceSy:
        lx.next();
        setStackTraces(onOff(lx));
        return true;
      case Sym.PageLengthSy: {
        lx.next();
        String value = null;
        if (lx.sym == Sym.Minus) {
          lx.next();
          value = "-" + lx.value;
          lx.next();
        }
        else if (lx.sym != Sym.Semicolon && lx.sym != Sym.EofSy) {
          value = lx.value;
          lx.next();
        }
        expectEnd(lx);
        setHeaderInterval(code, value);
        return true;
      }
    }
    return false;
  }

  private boolean onOff(Lexer lx) {
    int sym = lx.sym;
    if (sym != Sym.OnSy && sym != Sym.OffSy)
      unexpected(lx, Sym.OnSy);
    lx.next();
    expectEnd(lx);
    return sym == Sym.OnSy;
  }

  /**
   * [[schema.]name]: nothing gives {null, null} (every schema); a name without a schema gives the
   * empty schema, which the commands take as the default schema.
   */
  private String[] qualifiedName(Lexer lx) {
    String[] q = new String[2];
    q[1] = optionalName(lx);
    if (q[1] != null) {
      q[0] = "";
      if (lx.sym == Sym.Period) {
        lx.next();
        q[0] = q[1];
        q[1] = name(lx);
      }
    }
    expectEnd(lx);
    return q;
  }

  /**
   * The raw text after the command word, e.g. a file name, without surrounding quotes; null when
   * there is none.
   */
  private String rest(Lexer lx) {
    String text = lastInput.substring(lx.offset() - lx.start).trim();
    if (text.length() > 1 && (text.charAt(0) == '\'' || text.charAt(0) == '"') &&
        text.charAt(text.length() - 1) == text.charAt(0))
      text = text.substring(1, text.length() - 1);
    return text.length() == 0 ? null : text;
  }

  private static boolean isName(int sym) {
    return sym == Sym.Id || sym == Sym.StringLit ||
           (sym >= Sym.OnSy && sym <= Sym.DropSy);
  }

  private String name(Lexer lx) {
    if (!isName(lx.sym))
      unexpected(lx, Sym.Id);
    String value = lx.value;
    lx.next();
    return value;
  }

  private String optionalName(Lexer lx) {
    if (lx.sym == Sym.Semicolon || lx.sym == Sym.EofSy)
      return null;
    return name(lx);
  }

  private void expectEnd(Lexer lx) {
    if (lx.sym != Sym.Semicolon && lx.sym != Sym.EofSy)
      ISQLException.throwInvalidOption(lx.position, found(lx));
  }

  private static String found(Lexer lx) {
    return lx.sym == Sym.EofSy ? Lexer.tokenName(Sym.EofSy) : lx.value;
  }

  private void unexpected(Lexer lx, int expected) {
    ISQLException.throwAtPosition(lx.position, expected, found(lx));
  }

  // The commands, carried out by CommandProcessor.

  abstract void connectTo(int code, String dataSourceName, String user, String password);
  abstract void addDataSource(int code, String dataSourceName, String dataSourceClassName,
                              Properties properties);
  abstract void removeDataSource(int code, String dataSourceName);
  abstract void listDataSources();
  abstract void showDataSourceDefinition(int code, String dataSourceName);
  abstract void executeFile(int code, String fileName);
  abstract void setOutputFile(int code, String fileName);
  abstract void showSettings();
  abstract void setEcho(boolean onOff);
  abstract void setStackTraces(boolean onOff);
  abstract void setHeaderInterval(int code, String val);
  abstract void showHelp(String command);
  abstract void endTransaction(int code, boolean rollback);
  abstract void showDriverInfo(int code);
  abstract void mirrorFromDataSource(int code, String dataSourceName, String user, String password);
  abstract void mirrorToDataSource(int code, String dataSourceName, String user, String password);
  abstract void executeSql(int code, String sql, boolean fromisql);
  abstract void listTableColumns(int code, String schemaName, String tableName);
  abstract void listViewColumns(int code, String schemaName, String tableName);
  abstract void listProcedureColumnInfo(int code, String schemaName, String procedureName);
  abstract void listProcedureParameters(int code, String schemaName, String procedureName);
  abstract void listIndexes(int code, String schemaName, String tableName, String indexName);
  abstract void listUsers(int code);
  abstract void listRoles(int code);
  abstract void listSystemTables(int code);
  abstract void showDatabaseInfo(int code);
  abstract void saveMetaData(int code);
  abstract void listTablePrivileges(int code, String schemaName, String tableName);
  abstract void listViewPrivileges(int code, String schemaName, String viewName);
  abstract void listProcedurePrivileges(int code, String schemaName, String tableName);
  abstract void showProcedurePrivileges(int code, String schemaName, String tableName);
  abstract void listUserRoles(int code, String nameFilter);
  abstract void listDatabasePrivileges(int code, String userFilter);
}
