/*
 * Unchecked exception for ISQL errors that carries an encoded source position, a numeric error
 * code, an SQL state and optionally a wrapped cause. The static throw helpers build their message
 * from Res strings and always throw instead of returning. Positions are packed by
 * Lexer.encodePosition and read back with lineOf and columnOf. A nonzero position is prefixed to
 * the message as a localized "[line n, col m] " marker. updatedMessage rewrites such markers found
 * in another exception's text so they point at the script location.
 */
package com.borland.dbtools.isql;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 *
 * ISQL related exceptions.
 * The main purpose for this class is to provide location information to GUIs
 * for repositioning programmatically.
 */
public class ISQLException extends RuntimeException {
  /**
   * This is not passed to the superclass. The printStackTrace overrides print it themselves after
   * a separator line.
   */
  private Exception cause;
  /**
   * A value of 0 means no position, in which case describePosition adds no prefix.
   */
  private int position; // encoded line, column
  private int errorCode;
  private String sqlState;

  /**
   * Returns the underlying exception that caused this one.
   */
  final Exception getCauseException()
  {
    return cause;
  }

  /**
   * Creates a wrapper around the given exception.
   */
  static void throwWithCause(int position, Exception t)
  {
    // A "[line n, col m]" marker in the cause's message moves offset[0] to that place in the script.
    int[] offset = new int[]{position};
    String msg = formatMessage(position, t.getMessage(), offset);

    // Code 4013 with state 00000 marks a wrapped failure, and resource 36 receives the cause's
    // reformatted message.
    throw new ISQLException(offset[0], 4013,
                            Res.bundle.format(36, msg),
                            t, "00000");
  }

  /**
  * Creates a wrapper related to a call with illegal arguments.
  */
  static void throwInvalidArgument(int position, String msg)
  {
    throw new ISQLException(position, 4014,
                 Res.bundle.format(42, msg), "07000");
  }


  static void throwNotConnected(int position)
  {
    throw new ISQLException(position, 4012,
                            Res.getString(41), "08003");
  }

  static void throwSyntaxError(int position, String token)
  {
     throw new ISQLException(position, 4009,
         Res.bundle.format(10, token),
         "2E000");
  }

  static void throwExpectedButFound(int position, String expected, String found)
  {
     throw new ISQLException(position, 4008,
           Res.bundle.format(49, expected, found),
         "2E000");

  }


   static void throwNotFound(String name)
   {
      // These helpers pass position 0, so their messages carry no location prefix.
      throw new ISQLException(0, 4002,
           Res.bundle.format(8, name), null);
   }

   static void throwUnknownCommand(String commandName)
   {
      throw new ISQLException(0, 4001,
                Res.bundle.format(34, commandName), null);
   }

   static void throwInvalidOption(int position, String option)
   {
     throw new ISQLException(position, 4007,
           Res.bundle.format(13, option), null);
   }

   static void throwAtPosition(int position, int errorCode, String substitute)
   {
     // Lexer.tokenName turns errorCode into a token name for the message, while the exception's
     // own code is always 4003.
     throw new ISQLException(
                             position,
                             4003,
            Res.bundle.format(121,
                              Lexer.tokenName(errorCode), substitute), null);
   }


   static void throwCommandEndExpected(int position)
   {
      throw new ISQLException(position, 4005,
              			Res.getString(108), null);
   }


   static void throwMissingValue(int position)
   {
      throw new ISQLException(position, 4004,
                               Res.getString(78), null);
   }

   static void throwNotDefined(int position)
   {
     throw new ISQLException(position, 4006,
                             Res.getString(84), null);
   }


   public final static String updatedMessage(int baseLineNumber, int initialColumn,
                                             String msg, int[] offset)
   {
     if (msg == null)
        return Res.getString(36);
     int lbrac = msg.indexOf('[');
     int rbrac = msg.indexOf(']');


     // lbrac <= 0 also rejects a bracket at index 0, so a marker at the very start of msg is left
     // as is.
     if (lbrac <= 0 || rbrac <= lbrac) return msg;
     StringTokenizer st = new StringTokenizer(msg.substring(lbrac, rbrac), "[] ,");

     String token = (st.hasMoreTokens() ? st.nextToken() : null);
     String lineNumToken = (st.hasMoreTokens() ? st.nextToken() : null);
     token = (st.hasMoreTokens() ? st.nextToken() : null);
     String colToken = (st.hasMoreTokens() ? st.nextToken() : null);
     if (colToken == null || st.hasMoreTokens()) {
       return msg;
     }

     try {
       int lineNo = Integer.parseInt(lineNumToken);
       int col = Integer.parseInt(colToken);
        if (lineNo == 1) {
          col += initialColumn - 1;
        }
       int encodedPosition = Lexer.encodePosition(
                                 baseLineNumber + lineNo - 1, col);
       String encodedPositionToken = "";
       // With an offset array, everything up to ']' is dropped and the position is returned
       // through offset[0]. Without one, the marker is replaced by describePosition's localized
       // text.
       if (offset != null) {
         lbrac = 0;
         offset[0] = encodedPosition;
       } else {
         encodedPositionToken = describePosition(encodedPosition);
       }
       return new StringBuffer(msg.substring(0, lbrac)).
           append(encodedPositionToken).
           append(msg.substring(rbrac + 1)).toString();
     }
     catch (Exception ex) {
       return msg;
     }
   }

  /**
   * Adjusts "[line <x>, col <y>]" location information found in the message
   * by the line and column of the given encoded position.
   * If the position is 0, the message is returned unchanged.
   * When the location is on the first line, the column is shifted as well.
   */
  static final String formatMessage(int encodedPosition, String msg, int[] offset) {
    // The exception's own line becomes the base line, and its column becomes the shift applied to
    // first-line columns.
    if (encodedPosition == 0) return msg;
    return updatedMessage(Lexer.lineOf(encodedPosition),
                          Lexer.columnOf(encodedPosition),
                          msg, offset);
  }

  final String formatWithPosition(String msg)
  {
     return formatMessage(position, msg, null);
  }

  public final int getColumn()
  {
     return Lexer.columnOf(position);
  }

  public final int getLine()
  {
     return Lexer.lineOf(position);
  }

  final int getErrorCode()
  {
    return errorCode;
  }

  final String getSqlState()
  {
    // A null state, which several helpers pass, is reported as 42000.
    return sqlState == null ? "42000" : sqlState;
  }

	private static String describePosition(int encodedPosition)
	{
      if (encodedPosition == 0) return "";
			int line = Lexer.lineOf(encodedPosition);
			int column = Lexer.columnOf(encodedPosition);
			StringBuffer buf = new StringBuffer();
			buf.append('[').append(Res.getString(81)).
					append(' ').append(line).append(',');
			buf.append(' ').append(Res.getString(23)).
				append(' ').append(column).append(']');
			buf.append(' ');
			return  buf.toString();
	}

  /**
   * Creates a new ISQLException.
   */
  private ISQLException(int position, int errorCode, String message,
                        Exception cause, String sqlState)
  {
    // Both the prefix and the fields come from the same position, so the message text and
    // getLine/getColumn always agree.
    super(describePosition(position) + message);
    this.position = position;
    this.errorCode = errorCode;
    this.sqlState = sqlState;
    this.cause = cause;
  }


    /**
   * Creates a new ISQLException.
   */
  private ISQLException(int position, int errorCode, String message, String sqlState)
  {
    super(describePosition(position) + message);
    this.position = position;
    this.errorCode = errorCode;
    this.sqlState = sqlState;
  }



  /**
   * Prints the stack trace of the exception if it is
   * wrapping another exception.
   */
  public void printStackTrace()
  {
    printStackTrace(System.err);
  }

  /**
   * Prints the stack trace of the exception if it is
   * wrapping another exception.
   */
  public void printStackTrace(PrintWriter s)
  {
    // Both branches print this exception's own trace, and a wrapped cause is appended after the
    // resource-73 separator line.
    if (cause == null) {
      super.printStackTrace(s);
    } else {
      super.printStackTrace(s);
      s.println(Res.getString(73));
      cause.printStackTrace(s);
    }
  }

  /**
   * Prints the stack trace of the exception and the exception
   * that it is wrapping if it is wrapping an exception.
   */
  public void printStackTrace(PrintStream s)
  {
    if (cause == null) {
      super.printStackTrace(s);
    } else {
      super.printStackTrace(s);
      s.println(Res.getString(73));
      cause.printStackTrace(s);
    }
  }
}
