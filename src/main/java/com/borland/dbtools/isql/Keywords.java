/*
 * The reserved words of the isql command language: each cons/Sym code from OnSy to DropSy has its
 * text here. get gives a code's text as an InternedString; lookup finds the code of a word read
 * in upper case, or Sym.Id when it is not reserved.
 */
package com.borland.dbtools.isql;

import com.borland.dbtools.isql.cons.Sym;

import java.util.Hashtable;

class Keywords {

  private static final InternedString[] words = new InternedString[Sym.lastSy];
  private static final Hashtable codes = new Hashtable();

  private static void add(int sym, String text) {
    InternedString word = InternedString.intern(text);
    words[sym] = word;
    codes.put(word, new Integer(sym));
  }

  static {
    add(Sym.OnSy, "ON");
    add(Sym.OffSy, "OFF");
    add(Sym.QuitSy, "QUIT");
    add(Sym.ExitSy, "EXIT");
    add(Sym.ShowSy, "SHOW");
    add(Sym.CreateSy, "CREATE");
    add(Sym.DataSourceSy, "DATASOURCE");
    add(Sym.DataSourcesSy, "DATASOURCES");
    add(Sym.ConnectSy, "CONNECT");
    add(Sym.TableSy, "TABLE");
    add(Sym.TablesSy, "TABLES");
    add(Sym.ViewSy, "VIEW");
    add(Sym.ViewsSy, "VIEWS");
    add(Sym.ProcedureSy, "PROCEDURE");
    add(Sym.ProceduresSy, "PROCEDURES");
    add(Sym.FunctionSy, "FUNCTION");
    add(Sym.FunctionsSy, "FUNCTIONS");
    add(Sym.UserSy, "USER");
    add(Sym.UsersSy, "USERS");
    add(Sym.RoleSy, "ROLE");
    add(Sym.RolesSy, "ROLES");
    add(Sym.IndexSy, "INDEX");
    add(Sym.IndicesSy, "INDICES");
    add(Sym.DatabaseSy, "DATABASE");
    add(Sym.SystemSy, "SYSTEM");
    add(Sym.VersionSy, "VERSION");
    add(Sym.InputSy, "INPUT");
    add(Sym.OutputSy, "OUTPUT");
    add(Sym.ExportSy, "EXPORT");
    add(Sym.ImportSy, "IMPORT");
    add(Sym.DDLSy, "DDL");
    add(Sym.EchoSy, "ECHO");
    add(Sym.GrantSy, "GRANT");
    add(Sym.HelpSy, "HELP");
    add(Sym.SetSy, "SET");
    add(Sym.PageLengthSy, "PAGELENGTH");
    add(Sym.StackTraceSy, "STACKTRACE");
    add(Sym.SelectSy, "SELECT");
    add(Sym.DropSy, "DROP");
  }

  /**
   * The text of a reserved word's code, or null for a code that is no reserved word.
   */
  static InternedString get(int sym) {
    return (sym > 0 && sym < words.length) ? words[sym] : null;
  }

  /**
   * The code of the word src[start, start + length) read in upper case. The word is looked up
   * here, once this class has interned the reserved words, so an unknown word is never added.
   */
  static int lookup(StringBuffer src, int start, int length) {
    InternedString word = InternedString.internUpper(src, start, length, false);
    Object code = (word == null ? null : codes.get(word));
    return code == null ? Sym.Id : ((Integer) code).intValue();
  }
}
