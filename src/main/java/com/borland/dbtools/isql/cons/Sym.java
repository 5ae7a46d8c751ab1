/*
 * Integer token kinds for the isql command language. Zero marks no symbol, 1 to 14 are
 * identifiers, literals and punctuation, 17 to 55 are reserved words, and EofSy closes the range.
 * The values are plain int constants, so any code that switches on them or sizes tables from them
 * depends on these exact numbers staying unique.
 */
package com.borland.dbtools.isql.cons;

public class Sym {

  /**
   * Zero is kept apart from every real token, so an unset int can be told from a real symbol.
   */
  public static final int NotASymbol = 0;

  /**
   * Codes 15 and 16 are left unassigned between the punctuation and the reserved words.
   */
  public static final int Id = 1;
  public static final int StringLit = 2;
  public static final int IntLit = 3;
  public static final int Equal = 4;
  public static final int Comma = 5;
  public static final int Semicolon = 6;
  public static final int Lparen = 7;
  public static final int Rparen = 8;
  public static final int Minus = 9;
  public static final int Slash = 10;
  public static final int Star = 11;
  public static final int Colon = 12;
  public static final int BackSlash = 13;
  public static final int Period = 14;

  // ** The following are reserved words.

  public static final int OnSy = 17;
  public static final int OffSy = 18;
  public static final int QuitSy = 19;
  public static final int ExitSy = 20;
  public static final int ShowSy = 21;
  public static final int CreateSy = 22;
  public static final int DataSourceSy = 23;
  public static final int DataSourcesSy = 24;
  public static final int ConnectSy = 25;
  public static final int TableSy = 26;
  public static final int TablesSy = 27;
  public static final int ViewSy = 28;
  public static final int ViewsSy = 29;
  public static final int ProcedureSy = 30;
  public static final int ProceduresSy = 31;
  public static final int FunctionSy = 32;
  public static final int FunctionsSy = 33;
  public static final int UserSy = 34;
  public static final int UsersSy = 35;
  public static final int RoleSy = 36;
  public static final int RolesSy = 37;
  public static final int IndexSy = 38;
  public static final int IndicesSy = 39;
  public static final int DatabaseSy = 40;
  public static final int SystemSy = 41;
  public static final int VersionSy = 42;
  public static final int InputSy = 43;
  public static final int OutputSy = 44;
  public static final int ExportSy = 45;
  public static final int ImportSy = 46;
  public static final int DDLSy = 47;
  public static final int EchoSy = 48;
  public static final int GrantSy = 49;
  public static final int HelpSy = 50;
  public static final int SetSy = 51;
  public static final int PageLengthSy = 52;
  public static final int StackTraceSy = 53;
  public static final int SelectSy = 54;
  public static final int DropSy = 55;

	//*** lastSy must always be EofSy!!!!!!!
	public static final int lastSy = 56;
	/**
	 * EofSy shares lastSy's value, 56, one past DropSy; a reserved word added after DropSy means
	 * raising lastSy so end of input still gets the highest code.
	 */
	public static final int EofSy = lastSy;

}
