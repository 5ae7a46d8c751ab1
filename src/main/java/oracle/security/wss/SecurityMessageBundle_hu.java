/*
 * Supplies Hungarian-language text for the security message identifiers OWS-20001 to OWS-20098, as
 * a two-column table of keys and message patterns. The table is one static array built when the
 * class loads, and getContents hands that array to whatever code reads the bundle. Many patterns
 * have numbered placeholders such as {0} and {1}, which are filled from arguments when the message
 * is formatted. A caller must therefore pass as many arguments as the pattern for its key uses.
 * The class keeps no other state, and getContents is its only method.
 */
package oracle.security.wss;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * The _hu suffix follows the java.util.ResourceBundle naming scheme, where a base name plus an
 * underscore and a language code names the variant for that language. Constants declared in
 * LogMessageBundle or SecurityMessageID can be used unqualified in this body, and the table relies
 * on that for its first row.
 */
public class SecurityMessageBundle_hu extends LogMessageBundle implements
        SecurityMessageID {

    /**
     * Each row pairs a String key of the form OWS-200nn with the String pattern for that message.
     * The first row, OJDL_MARKER_CONTENTS, must itself be an Object[] to fit in this array. It is
     * named without qualification or import, so it comes from LogMessageBundle or
     * SecurityMessageID. Keys run from OWS-20001 to OWS-20098, one row each, so a new message
     * needs an unused key. Spaces at the start or end of a pattern, as in OWS-20010 and OWS-20018,
     * are part of the text. OWS-20005 ends with ": {0} {1}", so the arguments a and b give ": a
     * b".
     */
    static final Object[][] contents = {
        OJDL_MARKER_CONTENTS,

        {"OWS-20001", "Nem tal\u00e1lhat\u00f3 {0} n\u00e9vter\u00fclethez tartoz\u00f3, {1} nev\u0171 elem "},

        {"OWS-20002", "Nem tal\u00e1lhat\u00f3 titkos\u00edt\u00e1si kulcs a port szintj\u00e9n vagy a glob\u00e1lis szinten"},

        {"OWS-20003", "Az XML al\u00e1\u00edr\u00e1s ellen\u0151rz\u00e9se sikertelen"},

        {"OWS-20004", "Az al\u00e1\u00edr\u00f3 tan\u00fas\u00edtv\u00e1ny\u00e1nak ellen\u0151rz\u00e9se sikertelen. Tan\u00fas\u00edtv\u00e1ny: {0}"},

        {"OWS-20005", "Nem tal\u00e1lhat\u00f3 az al\u00e1\u00edr\u00e1si elem: {0} {1}"},

        {"OWS-20006", "Nem tal\u00e1lhat\u00f3 a titkos\u00edt\u00e1si elem: {0} {1}"},

        {"OWS-20007", "Hiba t\u00f6rt\u00e9nt az SAML-k\u00e9relem feldolgoz\u00e1s\u00e1ban"},

        {"OWS-20008", "Hiba t\u00f6rt\u00e9nt a k\u00e9relem al\u00e1\u00edr\u00e1sakor"},

        {"OWS-20009", "Hiba t\u00f6rt\u00e9nt a v\u00e1lasz transzform\u00e1l\u00e1sakor"},

        {"OWS-20010", " \u00c9rv\u00e9nytelen tulajdonos-visszaigazol\u00e1si m\u00f3d: {0}"},

        {"OWS-20011", "Hi\u00e1nyz\u00f3 x509 token: {0}"},

        {"OWS-20012", "Nem tal\u00e1lhat\u00f3 a felhaszn\u00e1l\u00f3n\u00e9v"},

        {"OWS-20013", "A c\u00edmzett kulcsa vagy aliasneve nincs konfigur\u00e1lva: {0}"},

        {"OWS-20014", "Nem tal\u00e1lhat\u00f3 a titkos\u00edtand\u00f3 tan\u00fas\u00edtv\u00e1ny"},

        {"OWS-20015", "Nem tal\u00e1lhat\u00f3 a tan\u00fas\u00edtv\u00e1ny a KEY_ENCIPHERMENT sz\u00e1m\u00e1ra"},

        {"OWS-20016", "\u00c9rv\u00e9nytelen az al\u00e1\u00edr\u00e1si elem felhaszn\u00e1l\u00f3nevet tartalmaz\u00f3 r\u00e9sze: {0}"},

        {"OWS-20017", "\u00c9rv\u00e9nytelen a titkos\u00edt\u00e1si elem felhaszn\u00e1l\u00f3nevet tartalmaz\u00f3 r\u00e9sze: {0}"},

        {"OWS-20018", "Nem tal\u00e1lhat\u00f3 az al\u00e1\u00edr\u00e1skulcs "},

        {"OWS-20019", "Nem tal\u00e1lhat\u00f3 az al\u00e1\u00edr\u00e1si tan\u00fas\u00edtv\u00e1ny"},

        {"OWS-20020", "Hiba t\u00f6rt\u00e9nt a kulcstulajdonosi al\u00e1\u00edr\u00e1s k\u00f6zben "},

        {"OWS-20021", "Nem tal\u00e1lhat\u00f3k SAML tokenek "},

        {"OWS-20022", "\u00c9rv\u00e9nytelen \u00e1ll\u00edt\u00e1s; hi\u00e1nyz\u00f3 nyilv\u00e1nos kulcs "},

        {"OWS-20023", "Bemeneti-kimeneti hiba t\u00f6rt\u00e9nt: {0}"},

        {"OWS-20024", "\u00c9rv\u00e9nytelen kulcsinform\u00e1ci\u00f3 "},

        {"OWS-20025", "Nem lehet inform\u00e1ci\u00f3t szerezni az egy\u00e9ni visszah\u00edv\u00e1s-kezel\u0151t\u0151l"},

        {"OWS-20026", "Hiba t\u00f6rt\u00e9nt a visszah\u00edv\u00e1s-kezel\u0151ben l\u00e9v\u0151 X509 token kiolvas\u00e1sakor: {0} {1}"},

        {"OWS-20027", "Nem tal\u00e1lhat\u00f3 hiteles\u00edt\u00e9si token a SOAP \u00fczenetben: {0}"},

        {"OWS-20028", "Az X509 token hiteles\u00edt\u00e9se nem siker\u00fclt "},

        {"OWS-20029", "Nincs megadva az URI attrib\u00fatum a k\u00f6vetkez\u0151ben: <ds:KeyInfo/>/<wsse:SecurityTokeReference/>/<wsse:Reference/>"},

        {"OWS-20030", "Az  X509 token feldolgoz\u00e1sakor nem siker\u00fclt a <wsse:SecurityTokenReference> beolvas\u00e1sa a <ds:KeyInfo/> elemb\u0151l"},

        {"OWS-20031", "Az al\u00e1\u00edr\u00e1sban l\u00e9v\u0151 hivatkoz\u00e1si URI attrib\u00fatum \u00fcres \u00e9rt\u00e9k\u0171: {0}"},

        {"OWS-20032", "A <wsse:SecurityTokenReference/> elemen bel\u00fcl enged\u00e9lyezett <wsse:Reference/> elemek v\u00e1rt sz\u00e1ma 1, kapott sz\u00e1ma: {0}"},

        {"OWS-20033", "A <ds:KeyInfo/> elemen bel\u00fcl enged\u00e9lyezett <wsse:SecurityTokenReference/> elemek v\u00e1rt sz\u00e1ma 1, kapott sz\u00e1ma: {0}"},

        {"OWS-20034", "\u00c9rv\u00e9nytelen SOAP \u00fczenet. A bin\u00e1ris biztons\u00e1gi tokenhez al\u00e1\u00edr\u00e1s sz\u00fcks\u00e9ges: {0}"},

        {"OWS-20035", "A biztons\u00e1gi fejl\u00e9cben nem szerepelhet t\u00f6bb al\u00e1\u00edr\u00e1s"},

        {"OWS-20036", "Hiba t\u00f6rt\u00e9nt az Oracle X509Cert tan\u00fas\u00edtv\u00e1ny Sun X509Certifiate tan\u00fas\u00edtv\u00e1nny\u00e1 alak\u00edt\u00e1sakor"},

        {"OWS-20037", "Nem tal\u00e1lhat\u00f3 az al\u00e1\u00edr\u00e1sban az al\u00e1\u00edr\u00e1si inform\u00e1ci\u00f3t tartalmaz\u00f3 (signed info) elem: {0}"},

        {"OWS-20038", "Nem tal\u00e1lhat\u00f3 az al\u00e1\u00edr\u00e1si inform\u00e1ci\u00f3t tartalmaz\u00f3 (signed info) elemben a hivatkoz\u00e1si (reference) elem: {0}"},

        {"OWS-20039", "Attrib\u00fatumlek\u00e9rdez\u00e9s nem alkalmazhat\u00f3... "},

        {"OWS-20040", "\u00c9rv\u00e9nytelen a k\u00e9relmez\u0151 kulcsa "},

        {"OWS-20041", "Hiba a k\u00e9r\u00e9s transzform\u00e1l\u00e1sakor"},

        {"OWS-20042", "\u00c9rv\u00e9nytelen a v\u00e9gpont c\u00edme "},

        {"OWS-20043", "\u00c9rv\u00e9nytelen tulajdonosn\u00e9v; az authUserName \u00fcres \u00e9rt\u00e9k\u0171"},

        {"OWS-20044", "\u00c9rv\u00e9nytelen visszaigazol\u00e1si m\u00f3d"},

        {"OWS-20045", "Hiba a k\u00fcld\u00e9s inicializ\u00e1l\u00e1sakor"},

        {"OWS-20046", "Hiba az SAMLP k\u00e9r\u00e9s k\u00fcld\u00e9sekor "},

        {"OWS-20047", "SOAPFault-\u00fczenet \u00e9rkezett; hibak\u00f3d = {0}"},

        {"OWS-20048", "hibasz\u00f6veg = {0}"},

        {"OWS-20049", "\u00c9rv\u00e9nytelen SAML SOAP v\u00e1lasz\u00fczenet"},

        {"OWS-20050", "A v\u00e1lasz al\u00e1\u00edr\u00e1s\u00e1nak hiteles\u00edt\u00e9se sikertelen "},

        {"OWS-20051", "Hiba t\u00f6rt\u00e9nt a samlp v\u00e1lasz feldolgoz\u00e1sa k\u00f6zben "},

        {"OWS-20052", "Hiba t\u00f6rt\u00e9nt a v\u00e1lasz al\u00e1\u00edr\u00e1s\u00e1nak ellen\u0151rz\u00e9se k\u00f6zben"},

        {"OWS-20053", "Hiba t\u00f6rt\u00e9nt a v\u00e1lasz elemz\u00e9sekor "},

        {"OWS-20054", "Hiba t\u00f6rt\u00e9nt a v\u00e1lasz transzform\u00e1l\u00e1sakor "},

        {"OWS-20055", "Hib\u00e1s form\u00e1tum\u00fa <security-global> c\u00edmke: hi\u00e1nyzik a <keystore> elem"},

        {"OWS-20056", "Hib\u00e1s form\u00e1tum\u00fa <keystore> c\u00edmke: az el\u00e9r\u00e9si \u00fatvonal k\u00f6telez\u0151 attrib\u00fatum"},

        {"OWS-20057", "Hib\u00e1s form\u00e1tum\u00fa <keystore> c\u00edmke: a kulcst\u00e1r jelszava k\u00f6telez\u0151 attrib\u00fatum"},

        {"OWS-20058", "Hib\u00e1s form\u00e1tum\u00fa c\u00edmke: az alias k\u00f6telez\u0151 attrib\u00fatum"},

        {"OWS-20059", "Hib\u00e1s form\u00e1tum\u00fa, aliassal rendelkez\u0151 kulcsc\u00edmke: a(z) {0} jelsz\u00f3 k\u00f6telez\u0151 attrib\u00fatum"},

        {"OWS-20060", "A(z) {0} aliashoz nem tartozik kulcs"},

        {"OWS-20061", "A(z) {0} aliashoz nem tartozik tan\u00fas\u00edtv\u00e1ny"},

        {"OWS-20062", "c\u00edmzett kulcsaliasa : nem tal\u00e1lhat\u00f3 {0} a kulcst\u00e1rban "},

        {"OWS-20063", "\u00c9rv\u00e9nytelen a c\u00edmzett kulcsaliasa : {0}"},

        {"OWS-20064", "\u00c9rv\u00e9nytelen konfigur\u00e1ci\u00f3 "},

        {"OWS-20065", "\u00c9rv\u00e9nytelen az interceptorportra vonatkoz\u00f3 inform\u00e1ci\u00f3"},

        {"OWS-20066", "\u00c9rv\u00e9nytelen portkonfigur\u00e1ci\u00f3: {0}"},

        {"OWS-20067", "Nem tal\u00e1lhat\u00f3 JAZNUserManager"},

        {"OWS-20068", "Hiba t\u00f6rt\u00e9nt a JAAS hiteles\u00edt\u00e9skezel\u0151 inicializ\u00e1l\u00e1sakor"},

        {"OWS-20069", "\u00c9rv\u00e9nytelen hiteles\u00edt\u00e9st\u00edpus: {0}"},

        {"OWS-20070", "Nem tal\u00e1lhat\u00f3 bejelentkez\u00e9si k\u00f6rnyezet a hiteles\u00edt\u00e9st\u00edpushoz: {0}"},

        {"OWS-20071", "Nincs konfigur\u00e1lt bejelentkez\u00e9si modul a k\u00f6vetkez\u0151h\u00f6z: {0}"},

        {"OWS-20072", "Hiba t\u00f6rt\u00e9nt a NonceCache inicializ\u00e1l\u00e1sakor"},

        {"OWS-20073", "nem \u00e1llap\u00edthat\u00f3 meg a gener\u00e1lt id\u0151b\u00e9lyeg (nonce) \u00e9rt\u00e9k\u00e9nek \u00e9rv\u00e9nyess\u00e9ge"},

        {"OWS-20074", "\u00c9rv\u00e9nytelen a kulcst\u00e1r alap\u00e9rtelmez\u00e9s\u0171 el\u00e9r\u00e9si \u00fatvonala "},

        {"OWS-20075", "\u00c9rv\u00e9nytelen a kulcst\u00e1r alap\u00e9rtelmez\u00e9s\u0171 jelszava"},

        {"OWS-20076", "Hi\u00e1nyzik a biztons\u00e1gi fejl\u00e9c "},

        {"OWS-20077", "\u00c9rv\u00e9nytelen az SAML-konfigur\u00e1ci\u00f3 "},

        {"OWS-20078", "Hi\u00e1nyz\u00f3 SAML token"},

        {"OWS-20079", "Egyszerre t\u00f6bb SAML token nem alkalmazhat\u00f3"},

        {"OWS-20080", "A hiteles\u00edt\u00e9skezel\u0151 nincs inicializ\u00e1lva"},

        {"OWS-20081", "A SAML hiteles\u00edt\u00e9s sikertelen"},

        {"OWS-20082", "\u00c9rv\u00e9nytelen t\u00edpus: ''{0}''"},

        {"OWS-20083", "\u00c9rv\u00e9nytelen az attrib\u00fatumtulajdons\u00e1gok f\u00e1jlj\u00e1hoz megadott el\u00e9r\u00e9si \u00fatvonal"},

        {"OWS-20084", "\u00c9rv\u00e9nytelen attrib\u00fatum\u00e9rt\u00e9k: {0}"},

        {"OWS-20085", "A k\u00f6vetkez\u0151 f\u00e1jl nem tal\u00e1lhat\u00f3: {0}"},

        {"OWS-20086", "Hiba az attrib\u00fatumok olvas\u00e1sakor"},

        {"OWS-20087", "{0} visszaigazol\u00e1si m\u00f3d nem alkalmazhat\u00f3 "},

        {"OWS-20088", "Hi\u00e1nyz\u00f3 \u00e1ll\u00edt\u00e1s"},

        {"OWS-20089", "\u00c9rv\u00e9nytelen \u00e1ll\u00edt\u00e1s visszah\u00edv\u00e1s-kezel\u0151ben: {0}"},

        {"OWS-20090", "Hiba t\u00f6rt\u00e9nt a k\u00f6vetkez\u0151 helyen l\u00e9v\u0151 \u00e1ll\u00edt\u00e1s kiolvas\u00e1sakor: {0} {1}"},

        {"OWS-20091", "Hi\u00e1nyz\u00f3 n\u00e9v"},

        {"OWS-20092", "Nem tal\u00e1lhat\u00f3 a tulajdonosi kulcs azonos\u00edt\u00f3 kiterjeszt\u00e9se. A BST hivatkoz\u00e1si s\u00e9ma ker\u00fcl haszn\u00e1latra."},

        {"OWS-20093", "Hi\u00e1nyzik a felhaszn\u00e1l\u00f3n\u00e9v a biztons\u00e1gi tokenben"},

        {"OWS-20094", "Hi\u00e1nyz\u00f3 hiteles\u00edt\u00e9si token "},

        {"OWS-20095", " A tulajdonosi inform\u00e1ci\u00f3kban nem tal\u00e1lhat\u00f3 olyan hiteles\u00edtett azonos\u00edt\u00f3, amely SAML \u00e1ll\u00edt\u00e1sk\u00e9nt terjeszthet\u0151"},

        {"OWS-20096", " Az al\u00e1\u00edr\u00e1si tan\u00fas\u00edtv\u00e1nyb\u00f3l hi\u00e1nyzik a tulajdonosi kulcs azonos\u00edt\u00f3 kiterjeszt\u00e9se "},

        {"OWS-20097", "Hiba t\u00f6rt\u00e9nt a tulajdonosi kulcs azonos\u00edt\u00f3j\u00e1t tartalmaz\u00f3 al\u00e1\u00edr\u00e1s l\u00e9trehoz\u00e1sa k\u00f6zben. "},

        {"OWS-20098", "A tulajdonosi kulcs azonos\u00edt\u00f3j\u00e1nak felold\u00e1sa sikertelen. "}
    };

    /**
     * The signature matches the java.util.ListResourceBundle method that supplies a key-and-value
     * table. Nothing in this class reads the table, so lookup and formatting happen outside it. If
     * the patterns are formatted with java.text.MessageFormat, a doubled single quote prints as
     * one. In that case OWS-20082 given the argument x shows x between single quotes. A pattern
     * with no placeholder, such as OWS-20003, prints the same text whatever arguments are passed.
     */
    protected Object[][] getContents() {
        // Every call returns the same static array, not a copy. All instances, and any code in
        // oracle.security.wss that reads the package-access field contents directly, therefore
        // share one table. A change written into a returned row shows up in every later lookup of
        // that key.
        return contents;
    }

}
