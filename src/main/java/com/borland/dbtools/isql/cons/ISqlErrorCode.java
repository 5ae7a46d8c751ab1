/*
 * Numeric error codes for the isql layer, offset from ERROR_BASE so they form one contiguous
 * block.
 */
package com.borland.dbtools.isql.cons;

public class ISqlErrorCode {
	/**
	 * Codes run from 4001 for INVALID_ARG to 4014 for BAD_INTEGER; a new code takes the next
	 * unused offset so values stay distinct.
	 */
	private static final int ERROR_BASE = 4000;

	public static final int INVALID_ARG = ERROR_BASE + 1;
	public static final int MISSING_OPTION = ERROR_BASE + 2;
	public static final int UNEXPECTED_TOKEN = ERROR_BASE + 3;
	public static final int COMMENT_END_NOT_FOUND = ERROR_BASE + 4;
	public static final int ID_END_NOT_FOUND = ERROR_BASE + 5;
	public static final int STRING_END_NOT_FOUND = ERROR_BASE + 6;
	public static final int END_OF_CMD_EXPECTED = ERROR_BASE + 7;
	public static final int NOT_DATASOURCE_PROP = ERROR_BASE + 8;
	public static final int DATASOURCE_NOT_FOUND = ERROR_BASE + 9;
	public static final int NO_DATASOURCES = ERROR_BASE + 10;
	public static final int UPDATE_COUNT = ERROR_BASE + 11;
	public static final int NOT_CONNECTED = ERROR_BASE + 12;
	public static final int ENCAPSULATED_EX = ERROR_BASE + 13;
	public static final int BAD_INTEGER = ERROR_BASE + 14;
}
