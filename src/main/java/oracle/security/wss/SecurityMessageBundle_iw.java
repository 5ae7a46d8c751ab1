/*
 * Maps security message IDs to localized message text so that callers can look up a message by its
 * key. The static table's first entry is the inherited OJDL_MARKER_CONTENTS pair, and the keys
 * that follow run in order from OWS-20001 to OWS-20098 with no gaps. Each value is a string built
 * from Unicode escapes, with {0} and {1} marking where arguments are placed. The getContents
 * override is the only way the inherited bundle logic reaches this table.
 */
package oracle.security.wss;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * <code>SecurityMessageBundle_iw</code> is the message bundle for
 * Java Web Services Security module.
 */
public class SecurityMessageBundle_iw extends LogMessageBundle implements SecurityMessageID {

    // VALUABLE MESSAGE SPACE; DO NOT INSERT AHEAD OF THIS OR CHANGE MESSAGES

    static final Object[][] contents = {

        OJDL_MARKER_CONTENTS,
        { "OWS-20001",
          "\u05DE\u05E8\u05DB\u05D9\u05D1 \u05E2\u05DD namespace : {0} \u05E9\u05DD: {1} \u05DC" +
            "\u05D0 \u05E0\u05DE\u05E6\u05D0 "
        },
        { "OWS-20002",
          "\u05DE\u05E4\u05EA\u05D7 \u05D4\u05E6\u05E4\u05E0\u05D4 \u05DC\u05D0 \u05E0\u05DE\u05E6\u05D0 \u05D1" +
            "\u05E8\u05DE\u05D4 \u05D9\u05E6\u05D9\u05D0\u05D4/\u05D2\u05DC\u05D5\u05D1\u05DC" +
            "\u05D9\u05EA"
        },
        { "OWS-20003",
          "\u05E0\u05DB\u05E9\u05DC \u05D0\u05D9\u05DE\u05D5\u05EA \u05D7\u05EA\u05D9\u05DE\u05EA XML"
        },
        { "OWS-20004",
          "\u05D0\u05D9\u05DE\u05D5\u05EA \u05D0\u05D9\u05E9\u05D5\u05E8 \u05D7\u05D5\u05EA\u05DD \u05E0\u05DB" +
            "\u05E9\u05DC signer cert = {0}"
        },
        { "OWS-20005",
          "\u05DE\u05E8\u05DB\u05D9\u05D1: {0} {1} \u05DC\u05D0 \u05E0\u05DE\u05E6\u05D0 \u05DC\u05D7" +
            "\u05EA\u05D9\u05DE\u05D4"
        },
        { "OWS-20006",
          "\u05DE\u05E8\u05DB\u05D9\u05D1 \u05D4\u05E6\u05E4\u05E0\u05D4 : {0} {1} \u05DC\u05D0 \u05E0\u05DE" +
            "\u05E6\u05D0"
        },
        { "OWS-20007",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05E2\u05D9\u05D1\u05D5\u05D3 \u05D1\u05E7\u05E9\u05EA saml"
        },
        { "OWS-20008",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05D7\u05EA\u05D9\u05DE\u05D4 \u05E2\u05DC \u05D4\u05D1\u05E7" +
            "\u05E9\u05D4"
        },
        { "OWS-20009",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05D8\u05E8\u05E0\u05E1\u05E4\u05D5\u05E8\u05DE\u05E6\u05D9" +
            "\u05D4 \u05E9\u05DC \u05D4\u05EA\u05E9\u05D5\u05D1\u05D4"
        },
        { "OWS-20010",
          "\u05E9\u05D9\u05D8\u05D4 \u05DC\u05D0 \u05EA\u05E7\u05E4\u05D4 \u05DC\u05D0\u05D9\u05E9\u05D5\u05E8" +
            " \u05E1\u05D5\u05D1\u05D9\u05D9\u05E7\u05D8: {0}"
        },
        { "OWS-20011",
          "\u05D0\u05E1\u05D9\u05DE\u05D5\u05DF x509 \u05D7\u05E1\u05E8: {0}"
        },
        { "OWS-20012",
          "\u05DC\u05D0 \u05E0\u05DE\u05E6\u05D0 \u05E9\u05DD \u05DE\u05E9\u05EA\u05DE\u05E9"
        },
        { "OWS-20013",
          "\u05DC\u05D0 \u05D4\u05D5\u05D2\u05D3\u05E8\u05D5 \u05DE\u05E4\u05EA\u05D7 / \u05DB\u05D9\u05E0\u05D5\u05D9 " +
            "\u05E9\u05DC \u05DE\u05E7\u05D1\u05DC {0}"
        },
        { "OWS-20014",
          "\u05D4\u05D0\u05D9\u05E9\u05D5\u05E8 \u05DC\u05D4\u05E6\u05E4\u05E0\u05D4 \u05DC\u05D0 \u05E0\u05DE" +
            "\u05E6\u05D0"
        },
        { "OWS-20015",
          "\u05D0\u05D9 \u05D0\u05E4\u05E9\u05E8 \u05DC\u05D4\u05E9\u05EA\u05DE\u05E9 \u05D1\u05D0\u05D9\u05E9" +
            "\u05D5\u05E8 \u05E2\u05D1\u05D5\u05E8 KEY_ENCIPHERMENT"
        },
        { "OWS-20016",
          "localpart \u05DC\u05D0 \u05EA\u05E7\u05E3 \u05D1\u05DE\u05E8\u05DB\u05D9\u05D1 \u05D7" +
            "\u05EA\u05D9\u05DE\u05D4 : {0}"
        },
        { "OWS-20017",
          "localpart \u05DC\u05D0 \u05EA\u05E7\u05E3 \u05D1\u05DE\u05E8\u05DB\u05D9\u05D1 \u05D4" +
            "\u05E6\u05E4\u05E0\u05D4: {0}"
        },
        { "OWS-20018",
          "\u05DE\u05E4\u05EA\u05D7 \u05D7\u05EA\u05D9\u05DE\u05D4 \u05DC\u05D0 \u05E0\u05DE\u05E6\u05D0"
        },
        { "OWS-20019",
          "\u05D0\u05D9\u05E9\u05D5\u05E8 \u05D7\u05EA\u05D9\u05DE\u05D4 \u05DC\u05D0 \u05E0\u05DE\u05E6\u05D0"
        },
        { "OWS-20020",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05D4\u05D7\u05EA\u05DE\u05EA \u05D4\u05DE\u05D7\u05D6\u05D9\u05E7" +
            " \u05D1\u05DE\u05E4\u05EA\u05D7"
        },
        { "OWS-20021",
          "\u05D0\u05D9\u05DF \u05D0\u05E1\u05D9\u05DE\u05D5\u05E0\u05D9 SAML "
        },
        { "OWS-20022",
          "\u05D8\u05E2\u05E0\u05EA Assertion \u05DC\u05D0 \u05EA\u05E7\u05E4\u05D4. \u05D7\u05E1" +
            "\u05E8 \u05DE\u05E4\u05EA\u05D7 \u05E6\u05D9\u05D1\u05D5\u05E8\u05D9."
        },
        { "OWS-20023",
          "\u05D4\u05EA\u05D2\u05DC\u05D4 IOException {0}"
        },
        { "OWS-20024",
          "\u05E4\u05E8\u05D8\u05D9 \u05DE\u05E4\u05EA\u05D7 \u05DC\u05D0 \u05EA\u05E7\u05E4\u05D9\u05DD"
        },
        { "OWS-20025",
          "\u05D0\u05D9 \u05D0\u05E4\u05E9\u05E8 \u05DC\u05D0\u05E1\u05D5\u05E3 \u05E4\u05E8\u05D8\u05D9\u05DD \u05DE\u05DE" +
            "\u05D6\u05D4\u05D4 \u05D9\u05D9\u05D7\u05D5\u05D3\u05D9 (handler) \u05E9\u05DC " +
            "callback \u05D1\u05D4\u05EA\u05D0\u05DE\u05D4 \u05D0\u05D9\u05E9\u05D9\u05EA"
        },
        { "OWS-20026",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05D7\u05D9\u05DC\u05D5\u05E5 \u05D0\u05E1\u05D9\u05DE\u05D5\u05DF" +
            " X509 \u05DE-callbackhandler {0} {1}"
        },
        { "OWS-20027",
          "\u05D0\u05E1\u05D9\u05DE\u05D5\u05DF \u05D0\u05D9\u05DE\u05D5\u05EA \u05D6\u05D4\u05D5\u05EA \u05DC" +
            "\u05D0 \u05E0\u05DE\u05E6\u05D0 \u05D1\u05D4\u05D5\u05D3\u05E2\u05EA soap {0}"
        },
        { "OWS-20028",
          "\u05D0\u05D9\u05DE\u05D5\u05EA \u05D0\u05E1\u05D9\u05DE\u05D5\u05DF X509 \u05E0\u05DB\u05E9\u05DC"
        },
        { "OWS-20029",
          "\u05DC\u05D0 \u05D4\u05D5\u05D2\u05D3\u05E8\u05D4 \u05EA\u05DB\u05D5\u05E0\u05EA URI \u05D1\u05EA" +
            "\u05D5\u05DA <ds:KeyInfo/>/<wsse:SecurityTokeReference/>/<wsse:Reference/>"
        },
        { "OWS-20030",
          "\u05D0\u05D9 \u05D0\u05E4\u05E9\u05E8 \u05DC\u05D0\u05D7\u05D6\u05E8 \u05D0\u05EA <wsse:SecurityTo" +
            "kenReference> \u05DE-<ds:KeyInfo/> \u05D1\u05E2\u05EA \u05E2\u05D9\u05D1\u05D5" +
            "\u05D3 \u05E9\u05DC \u05D0\u05E1\u05D9\u05DE\u05D5\u05DF X509"
        },
        { "OWS-20031",
          "\u05EA\u05DB\u05D5\u05E0\u05EA URI \u05D4\u05D4\u05E4\u05E0\u05D9\u05D4 \u05D1\u05D7\u05EA\u05D9\u05DE\u05D4 \u05D4" +
            "\u05D9\u05D0 null {0}"
        },
        { "OWS-20032",
          "\u05DE\u05E8\u05DB\u05D9\u05D1\u05D9 <wsse:Reference/> \u05E9\u05DE\u05D5\u05EA\u05E8\u05D9\u05DD \u05D1\u05EA\u05D5\u05DA " +
            "<wsse:SecurityTokenReference/> \u05E6\u05E4\u05D5\u05D9\u05D9\u05DD: 1, \u05E0\u05DE\u05E6" +
            "\u05D0\u05D5: {0}"
        },
        { "OWS-20033",
          "\u05DE\u05E8\u05DB\u05D9\u05D1\u05D9 <wsse:SecurityTokenReference/> \u05E9\u05DE\u05D5\u05EA" +
            "\u05E8\u05D9\u05DD \u05D1\u05EA\u05D5\u05DA <ds:KeyInfo/> \u05E6\u05E4\u05D5\u05D9\u05D9\u05DD: 1" +
            ", \u05E0\u05DE\u05E6\u05D0\u05D5: {0}"
        },
        { "OWS-20034",
          "\u05D4\u05D5\u05D3\u05E2\u05EA SOAP \u05DC\u05D0 \u05EA\u05E7\u05E4\u05D4, \u05D0\u05E1\u05D9\u05DE" +
            "\u05D5\u05DF \u05D0\u05D1\u05D8\u05D7\u05D4 \u05D1\u05D9\u05E0\u05D0\u05E8\u05D9 \u05D0\u05DE\u05D5" +
            "\u05E8 \u05DC\u05D4\u05D9\u05D5\u05EA \u05D7\u05EA\u05D5\u05DD {0}"
        },
        { "OWS-20035",
          "\u05D0\u05D9\u05DF \u05EA\u05DE\u05D9\u05DB\u05D4 \u05DC\u05E8\u05D9\u05D1\u05D5\u05D9 \u05D7\u05EA\u05D9" +
            "\u05DE\u05D5\u05EA \u05D1\u05DB\u05D5\u05EA\u05E8\u05EA \u05D0\u05D1\u05D8\u05D7\u05D4"
        },
        { "OWS-20036",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05D4\u05DE\u05E8\u05EA Oracle X509Cert \u05D0" +
            "\u05DC Sun''s X509Certifiate"
        },
        { "OWS-20037",
          "\u05DE\u05E8\u05DB\u05D9\u05D1 Signed info \u05DC\u05D0 \u05E0\u05DE\u05E6\u05D0 \u05D1\u05D7" +
            "\u05EA\u05D9\u05DE\u05D4 : {0}"
        },
        { "OWS-20038",
          "\u05DE\u05E8\u05DB\u05D9\u05D1 \u05D4\u05E4\u05E0\u05D9\u05D4 \u05DC\u05D0 \u05E0\u05DE\u05E6\u05D0" +
            " \u05D1-signed info : {0}"
        },
        { "OWS-20039",
          "\u05E9\u05D0\u05D9\u05DC\u05EA\u05EA \u05EA\u05DB\u05D5\u05E0\u05D5\u05EA \u05DC\u05D0 \u05E0\u05EA\u05DE" +
            "\u05DB\u05EA ... "
        },
        { "OWS-20040",
          "\u05DE\u05E4\u05EA\u05D7 \u05DE\u05D1\u05E7\u05E9 \u05DC\u05D0 \u05EA\u05E7\u05E3"
        },
        { "OWS-20041",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05D8\u05E8\u05E0\u05E1\u05E4\u05D5\u05E8\u05DE\u05E6\u05D9" +
            "\u05D4 \u05E9\u05DC \u05D1\u05E7\u05E9\u05D4"
        },
        { "OWS-20042",
          "\u05DB\u05EA\u05D5\u05D1\u05EA \u05E0\u05E7\u05D5\u05D3\u05EA \u05E1\u05D9\u05D5\u05DD \u05DC\u05D0 \u05EA" +
            "\u05E7\u05E4\u05D4"
        },
        { "OWS-20043",
          "\u05E9\u05DD \u05E1\u05D5\u05D1\u05D9\u05D9\u05E7\u05D8 \u05DC\u05D0 \u05EA\u05E7\u05E3, authUserN" +
            "ame \u05D4\u05D5\u05D0 null"
        },
        { "OWS-20044",
          "\u05E9\u05D9\u05D8\u05EA \u05D0\u05D9\u05E9\u05D5\u05E8 \u05DC\u05D0 \u05EA\u05E7\u05E4\u05D4"
        },
        { "OWS-20045",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05D0\u05EA\u05D7\u05D5\u05DC \u05D4\u05E9\u05D5\u05DC\u05D7"
        },
        { "OWS-20046",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05E9\u05DC\u05D9\u05D7\u05EA \u05D1\u05E7\u05E9\u05EA SAMLP"
        },
        { "OWS-20047",
          "\u05D4\u05EA\u05E7\u05D1\u05DC\u05D4 \u05D4\u05D5\u05D3\u05E2\u05EA SOAPFault, \u05E7" +
            "\u05D5\u05D3 \u05EA\u05E7\u05DC\u05D4 = {0}"
        },
        { "OWS-20048",
          "\u05DE\u05D7\u05E8\u05D5\u05D6\u05EA \u05EA\u05E7\u05DC\u05D4 = {0}"
        },
        { "OWS-20049",
          "\u05D4\u05D5\u05D3\u05E2\u05EA \u05EA\u05E9\u05D5\u05D1\u05D4 SAML SOAP \u05DC\u05D0 \u05EA" +
            "\u05E7\u05E4\u05D4"
        },
        { "OWS-20050",
          "\u05D0\u05D9\u05DE\u05D5\u05EA \u05D7\u05EA\u05D9\u05DE\u05EA \u05D4\u05EA\u05E9\u05D5\u05D1\u05D4" +
            " \u05E0\u05DB\u05E9\u05DC"
        },
        { "OWS-20051",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05E2\u05D9\u05D1\u05D5\u05D3 \u05EA\u05E9\u05D5\u05D1\u05EA " +
            "samlp "
        },
        { "OWS-20052",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05D0\u05D9\u05DE\u05D5\u05EA \u05D7\u05EA\u05D9\u05DE\u05EA " +
            "\u05D4\u05EA\u05E9\u05D5\u05D1\u05D4"
        },
        { "OWS-20053",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05E0\u05D9\u05EA\u05D5\u05D7 \u05EA\u05E9\u05D5\u05D1" +
            "\u05D4"
        },
        { "OWS-20054",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05D8\u05E8\u05E0\u05E1\u05E4\u05D5\u05E8\u05DE\u05E6" +
            "\u05D9\u05D4 \u05E9\u05DC \u05EA\u05E9\u05D5\u05D1\u05D4"
        },
        { "OWS-20055",
          "\u05EA\u05D5\u05D5\u05D9\u05EA <security-global> \u05DC\u05D0 " +
            "\u05EA\u05E7\u05D9\u05E0\u05D4: \u05D7\u05E1\u05E8 \u05DE\u05E8\u05DB\u05D9\u05D1 <k" +
            "eystore>"
        },
        { "OWS-20056",
          "\u05EA\u05D5\u05D5\u05D9\u05EA <keystore> \u05DC\u05D0 \u05EA\u05E7\u05D9\u05E0\u05D4: \u05E0\u05EA" +
            "\u05D9\u05D1 \u05D4\u05D5\u05D0 \u05EA\u05DB\u05D5\u05E0\u05D4 \u05E0\u05D3\u05E8\u05E9\u05EA"
        },
        { "OWS-20057",
          "\u05EA\u05D5\u05D5\u05D9\u05EA <keystore> \u05DC\u05D0 \u05EA\u05E7\u05D9\u05E0\u05D4: \u05E1\u05D9\u05E1" +
            "\u05DE\u05EA keystore \u05D4\u05D9\u05D0 \u05EA\u05DB\u05D5\u05E0\u05D4 \u05E0\u05D3\u05E8\u05E9\u05EA"
        },
        { "OWS-20058",
          "\u05EA\u05D5\u05D5\u05D9\u05EA \u05DE\u05E4\u05EA\u05D7 \u05DC\u05D0 \u05EA\u05E7\u05D9\u05E0\u05D4: \u05DB" +
            "\u05D9\u05E0\u05D5\u05D9 \u05D4\u05D5\u05D0 \u05EA\u05DB\u05D5\u05E0\u05D4 \u05E0\u05D3\u05E8" +
            "\u05E9\u05EA"
        },
        { "OWS-20059",
          "\u05EA\u05D5\u05D5\u05D9\u05EA \u05DE\u05E4\u05EA\u05D7 \u05DC\u05D0 \u05EA\u05E7\u05D9\u05E0\u05D4" +
            " \u05E2\u05DD \u05DB\u05D9\u05E0\u05D5\u05D9 : {0} \u05E1\u05D9\u05E1\u05DE\u05D4 \u05D4\u05D9\u05D0" +
            " \u05EA\u05DB\u05D5\u05E0\u05D4 \u05E0\u05D3\u05E8\u05E9\u05EA"
        },
        { "OWS-20060",
          "\u05DC\u05D0 \u05E7\u05D9\u05D9\u05DD \u05DE\u05E4\u05EA\u05D7 \u05E2\u05D1\u05D5\u05E8 \u05DB\u05D9\u05E0" +
            "\u05D5\u05D9 {0}"
        },
        { "OWS-20061",
          "\u05DC\u05D0 \u05E7\u05D9\u05D9\u05DD \u05D0\u05D9\u05E9\u05D5\u05E8 \u05E2\u05D1\u05D5\u05E8 \u05DB" +
            "\u05D9\u05E0\u05D5\u05D9 {0}"
        },
        { "OWS-20062",
          "\u05DE\u05E4\u05EA\u05D7 \u05DB\u05D9\u05E0\u05D5\u05D9 \u05DE\u05E7\u05D1\u05DC: {0} \u05DC\u05D0 \u05E0\u05DE" +
            "\u05E6\u05D0 \u05D1-keystore "
        },
        { "OWS-20063",
          "\u05DE\u05E4\u05EA\u05D7 \u05DB\u05D9\u05E0\u05D5\u05D9 \u05DE\u05E7\u05D1\u05DC \u05DC\u05D0 \u05EA" +
            "\u05E7\u05E3: {0}"
        },
        { "OWS-20064",
          "\u05EA\u05E6\u05D5\u05E8\u05D4 \u05DC\u05D0 \u05EA\u05E7\u05E4\u05D4"
        },
        { "OWS-20065",
          "\u05DE\u05D9\u05D3\u05E2 \u05DC\u05D0 \u05EA\u05E7\u05E3 \u05E2\u05DC \u05D9\u05E6\u05D9\u05D0\u05EA " +
            "interceptor"
        },
        { "OWS-20066",
          "\u05EA\u05E6\u05D5\u05E8\u05EA \u05D9\u05E6\u05D9\u05D0\u05D4 \u05DC\u05D0 \u05EA\u05E7\u05E4\u05D4: {0}"
        },
        { "OWS-20067",
          "JAZNUserManager \u05DC\u05D0 \u05E0\u05DE\u05E6\u05D0"
        },
        { "OWS-20068",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05D0\u05EA\u05D7\u05D5\u05DC JAAS Auth Manager"
        },
        { "OWS-20069",
          "\u05E1\u05D5\u05D2 \u05D0\u05D9\u05DE\u05D5\u05EA \u05D6\u05D4\u05D5\u05EA \u05DC\u05D0 \u05EA\u05E7\u05E3 : {0}"
        },
        { "OWS-20070",
          "\u05D0\u05D9 \u05D0\u05E4\u05E9\u05E8 \u05DC\u05DE\u05E6\u05D5\u05D0 \u05D0\u05EA \u05D4\u05E7\u05E9" +
            "\u05E8 \u05D4\u05D4\u05EA\u05D7\u05D1\u05E8\u05D5\u05EA \u05E2\u05D1\u05D5\u05E8 \u05E1\u05D5" +
            "\u05D2 \u05D0\u05D9\u05DE\u05D5\u05EA \u05D6\u05D4\u05D5\u05EA : {0}"
        },
        { "OWS-20071",
          "\u05DC\u05D0 \u05D4\u05D5\u05D2\u05D3\u05E8 LoginModule \u05E2\u05D1\u05D5\u05E8 {0}"
        },
        { "OWS-20072",
          "\u05D7\u05E8\u05D9\u05D2 \u05D1\u05D0\u05EA\u05D7\u05D5\u05DC NonceCache"
        },
        { "OWS-20073",
          "\u05D0\u05D9 \u05D0\u05E4\u05E9\u05E8 \u05DC\u05D0\u05DE\u05EA nonce"
        },
        { "OWS-20074",
          "\u05E0\u05EA\u05D9\u05D1 \u05DC\u05D0 \u05EA\u05E7\u05E3 \u05DC-keystore \u05D1\u05E8\u05D9\u05E8\u05EA" +
            " \u05DE\u05D7\u05D3\u05DC "
        },
        { "OWS-20075",
          "\u05E1\u05D9\u05E1\u05DE\u05D4 \u05DC\u05D0 \u05EA\u05E7\u05E4\u05D4 \u05E9\u05DC keystore \u05D1\u05E8" +
            "\u05D9\u05E8\u05EA \u05DE\u05D7\u05D3\u05DC "
        },
        { "OWS-20076",
          "\u05DB\u05D5\u05EA\u05E8\u05EA \u05D0\u05D1\u05D8\u05D7\u05D4 \u05D7\u05E1\u05E8\u05D4"
        },
        { "OWS-20077",
          "\u05EA\u05E6\u05D5\u05E8\u05EA \u05D0\u05D9\u05DE\u05D5\u05EA saml \u05DC\u05D0 \u05EA\u05E7\u05E4\u05D4"
        },
        { "OWS-20078",
          "\u05D0\u05E1\u05D9\u05DE\u05D5\u05DF SAML \u05D7\u05E1\u05E8"
        },
        { "OWS-20079",
          "\u05D0\u05D9\u05DF \u05EA\u05DE\u05D9\u05DB\u05D4 \u05DC\u05E8\u05D9\u05D1\u05D5\u05D9 \u05D0\u05E1\u05D9\u05DE" +
            "\u05D5\u05E0\u05D9 SAML"
        },
        { "OWS-20080",
          "\u05DE\u05E0\u05D4\u05DC \u05D0\u05D9\u05DE\u05D5\u05EA \u05DC\u05D0 \u05D0\u05D5\u05EA\u05D7\u05DC"
        },
        { "OWS-20081",
          "\u05D0\u05D9\u05DE\u05D5\u05EA \u05D6\u05D4\u05D5\u05EA SAML \u05E0\u05DB\u05E9\u05DC"
        },
        { "OWS-20082",
          "\u05E1\u05D5\u05D2 \u05DC\u05D0 \u05EA\u05E7\u05E3 : {0}"
        },
        { "OWS-20083",
          "\u05D4\u05D5\u05D2\u05D3\u05E8 \u05E0\u05EA\u05D9\u05D1 \u05DC\u05D0 \u05EA\u05E7\u05E3 \u05E2\u05D1\u05D5" +
            "\u05E8 \u05E7\u05D5\u05D1\u05E5 \u05DE\u05D0\u05E4\u05D9\u05D9\u05E0\u05D9 \u05EA\u05DB\u05D5\u05E0\u05D5" +
            "\u05EA"
        },
        { "OWS-20084",
          "\u05E2\u05E8\u05DA \u05EA\u05DB\u05D5\u05E0\u05D4 \u05DC\u05D0 \u05EA\u05E7\u05E3 : {0}"
        },
        { "OWS-20085",
          "\u05E7\u05D5\u05D1\u05E5 \u05DC\u05D0 \u05E0\u05DE\u05E6\u05D0 : {0}"
        },
        { "OWS-20086",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05E7\u05E8\u05D9\u05D0\u05EA \u05EA\u05DB\u05D5\u05E0\u05D5" +
            "\u05EA"
        },
        { "OWS-20087",
          "\u05E9\u05D9\u05D8\u05EA \u05D0\u05D9\u05E9\u05D5\u05E8: {0} \u05DC\u05D0 \u05E0\u05EA\u05DE\u05DB\u05EA"
        },
        { "OWS-20088",
          "\u05D8\u05E2\u05E0\u05EA assertion \u05D7\u05E1\u05E8\u05D4"
        },
        { "OWS-20089",
          "\u05D8\u05E2\u05E0\u05EA Assertion \u05DC\u05D0 \u05EA\u05E7\u05E4\u05D4 \u05D1\u05DE\u05D6\u05D4" +
            "\u05D4 \u05D9\u05D9\u05D7\u05D5\u05D3\u05D9 \u05E9\u05DC Callback: {0}"
        },
        { "OWS-20090",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05DE\u05D4\u05DC\u05DA \u05D7\u05D9\u05DC\u05D5\u05E5 \u05D8" +
            "\u05E2\u05E0\u05EA assertion \u05DE-{0} {1}"
        },
        { "OWS-20091",
          "\u05E9\u05DD \u05D7\u05E1\u05E8"
        },
        { "OWS-20092",
          "\u05E1\u05D9\u05D5\u05DE\u05EA \u05D6\u05D9\u05D4\u05D5\u05D9 \u05DE\u05E4\u05EA\u05D7 \u05E1\u05D5\u05D1" +
            "\u05D9\u05D9\u05E7\u05D8 \u05DC\u05D0 \u05E0\u05DE\u05E6\u05D0\u05D4. \u05E0\u05E2\u05E9" +
            "\u05D4 \u05E9\u05D9\u05DE\u05D5\u05E9 \u05D1\u05EA\u05D5\u05DB\u05E0\u05D9\u05EA \u05D4\u05E4" +
            "\u05E0\u05D9\u05EA BST."
        },
        { "OWS-20093",
          "\u05E9\u05DD \u05DE\u05E9\u05EA\u05DE\u05E9 \u05D7\u05E1\u05E8 \u05D1\u05D0\u05E1\u05D9\u05DE\u05D5\u05DF " +
            "\u05D0\u05D1\u05D8\u05D7\u05D4"
        },
        { "OWS-20094",
          "\u05D7\u05E1\u05E8 \u05D0\u05E1\u05D9\u05DE\u05D5\u05DF \u05D0\u05D9\u05DE\u05D5\u05EA \u05D6\u05D4" +
            "\u05D5\u05EA"
        },
        { "OWS-20095",
          "\u05DC\u05D0 \u05E0\u05DE\u05E6\u05D0 \u05D6\u05D9\u05D4\u05D5\u05D9 \u05DE\u05D0\u05D5\u05DE\u05EA" +
            " \u05DE\u05E1\u05D5\u05D1\u05D9\u05D9\u05E7\u05D8 \u05DE\u05DB\u05D9\u05DC \u05DC\u05E6" +
            "\u05D5\u05E8\u05DA \u05D4\u05E4\u05E6\u05EA\u05D5 \u05DB\u05D8\u05E2\u05E0\u05EA SAML as" +
            "sertion."
        },
        { "OWS-20096",
          "\u05D1\u05D0\u05D9\u05E9\u05D5\u05E8 \u05D4\u05D7\u05EA\u05D9\u05DE\u05D4 \u05D7\u05E1\u05E8\u05D4 \u05E1" +
            "\u05D9\u05D5\u05DE\u05EA \u05D6\u05D9\u05D4\u05D5\u05D9 \u05DE\u05E4\u05EA\u05D7 \u05E9\u05DC " +
            "\u05E0\u05D5\u05E9\u05D0"
        },
        { "OWS-20097",
          "\u05E9\u05D2\u05D9\u05D0\u05D4 \u05D1\u05D9\u05E6\u05D9\u05E8\u05EA \u05D7\u05EA\u05D9\u05DE\u05D4 \u05E2" +
            "\u05DD \u05D6\u05D9\u05D4\u05D5\u05D9 \u05DE\u05E4\u05EA\u05D7 \u05E9\u05DC \u05E0\u05D5" +
            "\u05E9\u05D0"
        },
        { "OWS-20098",
          "\u05D6\u05D9\u05D4\u05D5\u05D9 \u05DE\u05E4\u05EA\u05D7 \u05E9\u05DC \u05E0\u05D5\u05E9\u05D0 \u05DC" +
            "\u05D0 \u05E4\u05D5\u05E2\u05E0\u05D7"
        },

    };

    //END OF MESSAGE SPACE


    protected Object[][] getContents() {
        // Returns the single static array itself rather than a copy, so every call and every
        // lookup share the same rows. Any change a caller makes to an inner row would therefore
        // show up in all later lookups. The rows are key and text pairs, for example OWS-20011
        // paired with a text that has one {0} argument. Keys must stay unique, because the bundle
        // exposes one text per key and a repeated key would leave one of the two texts
        // unreachable.
        return contents;
    }
}
