package oracle.security.jazn.login.module.digest;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.util.SecurityLogger;

public class DigestResponse {
  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final char DOUBLE_QUOTE = '\"';
  /*
   * Hashtable to store the fields from the response of the format "field <sep> value".
   */
  private Hashtable _parsedTable = new Hashtable();

  private static Logger getLogger() {
    return LOGGER;
  }

  /*
   * Accessor to _parsedTable.
   * 
   * @return Hashtable.
   */
  public Hashtable getParsedTable() {
    return _parsedTable;
  } //getParsedTable

  /**
   * <PRE>
   *   
   *           Bean contains the parsed digest access authentication response.
   *           
   * </PRE>
   * 
   * @param response
   */

  public DigestResponse(String response) {
    try {
      if (response == null) {
        String err = "[DigestResponse::DigestResponse] Invalid digest response";
        getLogger().log(Level.SEVERE, err);
        throw new IllegalArgumentException(err);
      }

      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE, "[DigestResponse::DigestResponse] - res=" + response);
      }

      parse(response);

      if (getLogger().isLoggable(Level.FINE)) {
        getLogger().log(Level.FINE,
            "[DigestResponse::DigestResponse] - _parsedTable=" + _parsedTable);
      }
    } catch (Exception e) {
      getLogger().log(Level.SEVERE, "[DigestResponse::DigestResponse] Error parsing digest response ", e);
      throw new RuntimeException(e.getMessage());
    }
  } //DigestResponse

  /*
   * Method to parse the response. The method assumes that the field and value pairs are separated
   * by "=" and delimited by ",".
   * 
   * @param res. A response sent by the client after a challenge.
   */
  private void parse(String res) {
    int pivot = 0;
    int startIndx = 0;
    String key, value;
    while (pivot < res.length()) {
      while (pivot < res.length() && (Character.isWhitespace(res.charAt(pivot)) || (res.charAt(pivot) == ',')))
        pivot++;
      if (pivot >= res.length())
        break;
      startIndx = pivot;
      while ((Character.isWhitespace(res.charAt(pivot)) == false) && (res.charAt(pivot) != '=')) // Got
      // key.
        pivot++;
      key = res.substring(startIndx, pivot);
      while (Character.isWhitespace(res.charAt(pivot)))
        pivot++;
      pivot++; // to skip = after the key.
      while (Character.isWhitespace(res.charAt(pivot)))
        pivot++;
      int pos = -1;
      if (res.charAt(pivot) == DOUBLE_QUOTE) {
        pivot++; // to skip double quote.
        pos = getValidPosition(res.substring(pivot), DOUBLE_QUOTE);
        value = res.substring(pivot, pivot + pos);
        pivot += pos + 1; // to skip the closing double quote.
      } // if

      else {
        startIndx = pivot;
        while (pivot < res.length() && (Character.isWhitespace(res.charAt(pivot)) == false)
            && (res.charAt(pivot) != ','))
          pivot++;
        value = res.substring(startIndx, pivot);
      } // Got the value part.
      _parsedTable.put(key, value);
      while (pivot < res.length() && res.charAt(pivot) != ',')
        pivot++;
    } // while

  } //parse

  /*
   * Helper method. Returns the position of the first unescaped target char.
   */
  private int getValidPosition(String subStr, char target) {
    int pos = -1;
    char[] data = subStr.toCharArray();
    for (int i = 0; i < data.length; i++) {
      if ((data[i] == '\\') && (data[i + 1] == target)) {
        i++; // skip the target char.
      } // if '\'
      else if (data[i] == target) {
        pos = i;
        break;
      }
    }

    if (pos == -1) {
      String err = "[DigestResponse::getValidPosition] Error parsing digest response. Invalid input " + subStr;
      getLogger().log(Level.SEVERE, err);
      throw new RuntimeException(err);
    } // if
    return pos;
  } //getValidPosition

  /**
   * 
   * @return Realm name for the response. Empty if not present.
   */

  public String getRealmName() {
    String realm = (String) _parsedTable.get("realm");
    return realm == null ? "" : realm;
  }

  /**
   * 
   * @return The user name for the digest response.
   */

  public String getUserName() {
    return (String) _parsedTable.get("username");
  }

  /**
   * 
   * @return The digest response.
   */

  public String getResponse() {
    return (String) _parsedTable.get("response");
  }

  /**
   * 
   * @return nonce. This corresponds to nonce contained in Digest challenge response.
   */

  public String getNonce() {
    return (String) _parsedTable.get("nonce");
  }

  /**
   * 
   * @return The URI path specified in the response. This should be same as HTTP request URI.
   */

  public String getURI() {
    return (String) _parsedTable.get("uri");
  }

  /**
   * 
   * @return The client nonce specified in the digest response.
   */

  public String getClientNonce() {
    return (String) _parsedTable.get("cnonce");
  }

  /**
   * 
   * @return The nonce count from the digest response.
   */

  public String getNonceCount() {
    return (String) _parsedTable.get("nc");
  }

  /**
   * 
   * @return The algorithm to be used as mentioned in the challenge (here digest response).
   */

  public String getAlgorithm() {
    return (String) _parsedTable.get("algorithm");
  }

  /**
   * 
   * @return The quality of protection expected.
   */

  public String getQOP() {
    return (String) _parsedTable.get("qop");
  }

  /**
   * 
   * @return The opaque set in the digest response.
   * 
   */

  public String getOpaque() {
    return (String) _parsedTable.get("opaque");
  }

  /**
   * 
   * Method to get a string representation of DigestReponse.
   */
  public String toString() {
    return "[DigestResponse \n\trealm=" + getRealmName() + "\n\tusername=" + getUserName()
        + "\n\tresponse=" + getResponse() + "\n\tnonce=" + getNonce() + "\n\turi=" + getURI()
        + "\n\tcnonce=" + getClientNonce() + "\n\tnc=" + getNonceCount() + "\n\talgorithm="
        + getAlgorithm() + "\n\topaque=" + getOpaque() + "\n\tqop=" + getQOP() + "]";
  }

}
