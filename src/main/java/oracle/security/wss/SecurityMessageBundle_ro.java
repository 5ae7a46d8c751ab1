/*
 * Supplies Romanian texts for the same security message codes, OWS-20001 through OWS-20098, that
 * the Brazilian Portuguese bundle covers, in the same order. The messages sit in a single static
 * Object array of arrays. It opens with the inherited OJDL_MARKER_CONTENTS row, followed by one
 * code and text pair per message. The only method, getContents, returns that array to whoever
 * builds lookups from it. Source comments split the codes into groups, from common signing and
 * encryption errors through SAML, configuration, authentication and attribute handling, down to
 * subject key identifier interop. A code present in one of these two bundles and absent from the
 * other would leave that locale without the text.
 */
package oracle.security.wss;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * The _ro suffix follows the java.util.ResourceBundle naming convention, so a Romanian locale is
 * matched to this class. The unqualified OJDL_MARKER_CONTENTS has no static import here, so it
 * must come from LogMessageBundle or SecurityMessageID.
 */
public class SecurityMessageBundle_ro extends LogMessageBundle implements SecurityMessageID {

  /**
   * Each row is a code followed by its Romanian text. The code is the key callers look up by and
   * must stay identical to the one used in the other locale bundles. Placeholders such as {0} and
   * {1} use MessageFormat index syntax, so the translation may move them within the sentence
   * without changing which argument fills them. For example, in OWS-20059 the {0} argument is the
   * key alias in the Brazilian Portuguese text, and here the same argument appears after the word
   * parola. No text here contains a single quote, which MessageFormat treats as quoting. Leading
   * spaces, as in OWS-20010 and OWS-20095, and trailing spaces are kept verbatim in the returned
   * text.
   */
  static final Object [][] contents = {

   OJDL_MARKER_CONTENTS,

    //Security Utils Common
    {"OWS-20001","Elementul cu spaţiul de nume {0} şi numele {1} nu a fost găsit "},
    {"OWS-20002","Cheia de criptare nu a fost găsită la nivelul portului/global"},
    {"OWS-20003","Verificarea semnăturii XML a eşuat"},
    {"OWS-20004","Verificarea certificatului semnatarului a eşuat. Certificat semnatar = {0}"},
    {"OWS-20005","Elementul {0} {1} nu a fost găsit pentru semnare"},
    {"OWS-20006", "Elementul de criptare {0} {1} nu a fost găsit"},

   //Security Utils SAML
    {"OWS-20007","Eroare la procesarea solicitării SAML"},
    {"OWS-20008","Eroare la semnarea solicitării"},
    {"OWS-20009","Eroare la transformarea răspunsului"},
    {"OWS-20010"," Metodă nevalidă de confirmare a subiectului: {0}"},
    {"OWS-20011","Lipseşte token-ul x509: {0}"},
    {"OWS-20012","Nu a fost găsit nici un nume de utilizator"},
    {"OWS-20013","Pseudonimul/Cheia pentru destinatar nu este configurat(ă) {0}"},
    {"OWS-20014","Certificatul pentru criptare nu a fost găsit"},
    {"OWS-20015","Nu se poate utiliza certificatul pentru KEY_ENCIPHERMENT"},
    {"OWS-20016","localpart nevalid în elementul de semnare: {0}"},
    {"OWS-20017","localpart nevalid în elementul de criptare: {0}"},
    {"OWS-20018","Cheia semnăturii nu a fost găsită "},
    {"OWS-20019","Certificatul semnăturii nu a fost găsit"},
    {"OWS-20020","Eroare la semnarea deţinătorului cheii "},
    {"OWS-20021","Nu a fost găsit nici un token SAML "},
    {"OWS-20022","Aserţiune nevalidă, lipseşte cheia publică "},
    {"OWS-20023","A survenit o excepţie I/O {0}"},
    {"OWS-20024","Informaţii nevalide despre cheie "},
    {"OWS-20025","Nu s-au putut acumula informaţii din rutina de reapelare personalizată"},
    {"OWS-20026","Eroare la extragerea token-ului X509 din rutina de reapelare {0} {1}"},
    {"OWS-20027","Token-ul de autentificare nu a fost găsit în mesajul SOAP {0}"},
    {"OWS-20028","Autentificarea token-ului X509 a eşuat "},
    {"OWS-20029","Nu există nici un atribut URI specificat în <ds:KeyInfo/>/<wsse:SecurityTokeReference/>/<wsse:Reference/>"},
    {"OWS-20030","Nu se poate prelua <wsse:SecurityTokenReference> din <ds:KeyInfo/> pe durata procesării token-ului X509"},
    {"OWS-20031","Atributul URI pentru referinţă din semnătură este nul {0}"},
    {"OWS-20032","Din elementele <wsse:Reference/> permise în <wsse:SecurityTokenReference/> se aştepta: 1, s-au găsit: {0}"},
    {"OWS-20033","Din elementele <wsse:SecurityTokenReference/> permise în <ds:KeyInfo/> se aştepta: 1, s-au găsit: {0}"},
    {"OWS-20034","Mesaj SOAP nevalid, token-ul de securitate binar trebuie să fie semnat {0}"},
    {"OWS-20035","Nu sunt acceptate mai multe semnături în antetul de securitate"},
    {"OWS-20036","Eroare la conversia certificatului X509 Oracle în certificat X509 Sun"},
    {"OWS-20037","Elementul de informaţii semnat nu a fost găsit în semnătură: {0}"},
    {"OWS-20038","Elementul de referinţă nu a fost găsit în informaţiile semnate: {0}"},
    {"OWS-20039","Interogarea pentru atribute nu este acceptată... "},
    {"OWS-20040","Cheie nevalidă pt. solicitant "},
    {"OWS-20041","Eroare la transformarea solicitării"},
    {"OWS-20042","Adresă de punct final nevalidă "},
    {"OWS-20043","Nume nevalid subiect, authUserName este nul"},
    {"OWS-20044","Metodă de confirmare nevalidă"},
    {"OWS-20045","Eroare la iniţializarea expeditorului"},
    {"OWS-20046","Eroare la trimiterea solicitării SAMLP "},
    {"OWS-20047","A fost primit un mesaj SOAPFault, cod de eroare = {0}"},
    {"OWS-20048","şir eroare = {0}"},
    {"OWS-20049","Mesaj de răspuns SOAP SAML nevalid"},
    {"OWS-20050","Verificarea semnăturii răspunsului a eşuat "},
    {"OWS-20051","Eroare la procesarea răspunsului SAMLP "},
    {"OWS-20052","Eroare la verificarea semnăturii răspunsului"},
    {"OWS-20053","Eroare la interpretarea răspunsului "},
    {"OWS-20054","Eroare la transformarea răspunsului "},



    //Security Config
    {"OWS-20055", "Etichetă <security-global> cu format incorect: lipseşte elementul <keystore>"},
    {"OWS-20056", "Etichetă <keystore> cu format incorect: calea este un atribut obligatoriu"},
    {"OWS-20057", "Etichetă <keystore> cu format incorect: parola BD pentru chei este un atribut obligatoriu"},
    {"OWS-20058", "Etichetă pentru cheie cu format incorect: pseudonimul este un atribut obligatoriu"},
    {"OWS-20059", "Format incorect pentru eticheta pentru cheie cu pseudonim: parola {0} este un atribut obligatoriu"},
    {"OWS-20060", "Nu există nici o cheie pentru pseudonimul {0}"},
    {"OWS-20061", "Nu există nici un certificat pentru pseudonimul {0}"},
    {"OWS-20062", "pseudonimul cheie pt. destinatar: {0} nu a fost găsit în BD pentru chei "},
    {"OWS-20063", "Pseudonim cheie pt. destinatar nevalid: {0}"},
    {"OWS-20064", "Configuraţie nevalidă "},
    {"OWS-20065", "Informaţii nevalide despre portul pentru interceptor"},
    {"OWS-20066","Configuraţie port nevalidă {0}"},

    //Security Authentication
    {"OWS-20067","JAZNUserManager nu poate fi găsit"},
    {"OWS-20068","Eroare la iniţializarea managerului de autentificare JAAS"},
    {"OWS-20069","Tip de autentificare nevalid: {0}"},
    {"OWS-20070","Nu poate fi găsit contextul de conectare pentru tipul de autentificare: {0}"},
    {"OWS-20071","Nu există nici un modul LoginModule configurat pentru {0}"},
    {"OWS-20072","Excepţie la iniţializarea NonceCache"},
    {"OWS-20073","nu se poate verifica parametrul temporal"},
    {"OWS-20074","Cale prestabilită nevalidă pentru BD pentru chei "},
    {"OWS-20075","Parolă prestabilită nevalidă pentru BD pentru chei"},

    //Saml configuration
    {"OWS-20076","Lipseşte antetul de securitate "},
    {"OWS-20077","Configuraţie SAML de verificare nevalidă "},
    {"OWS-20078","Lipseşte token-ul SAML"},
    {"OWS-20079","Nu sunt acceptate mai multe token-uri SAML"},
    {"OWS-20080","Managerul de autentificare nu a fost iniţializat"},
    {"OWS-20081","Autentificarea SAML a eşuat"},

    //Attribute Utilities
    {"OWS-20082","Tip nevalid: {0}"},
    {"OWS-20083","A fost specificată o cale nevalidă pentru fişierul de proprietăţi pentru atribut"},
    {"OWS-20084","Valoare nevalidă pentru atribut: {0}"},
    {"OWS-20085","Fişierul nu a fost găsit: {0}"},
    {"OWS-20086","Eroare la citirea atributelor"},
    {"OWS-20087","Metoda de confirmare {0} nu este acceptată "},


    //CallBack Handlers
    {"OWS-20088","Lipseşte aserţiunea"},
    {"OWS-20089","Aserţiune nevalidă în rutina de reapelare: {0}"},
    {"OWS-20090","Eroare la extragerea aserţiunii din {0} {1}"},

    {"OWS-20091","Lipseşte numele"},

    //Interop - Individual Key Extension 
    {"OWS-20092","Extensia pentru ID-ul cheii pentru subiect nu a fost găsită. Se utilizează schema de referire BST"},
    {"OWS-20093","Numele utilizatorului lipseşte din token-ul de securitate"},
    {"OWS-20094","Lipseşte token-ul de autentificare "},
    {"OWS-20095"," Nu poate fi găsită identitatea autentificată din subiectul containerului pentru propagare ca aserţiune SAML"},
    {"OWS-20096"," Din certificatul pentru semnătură lipseşte extensia identificatorului cheii pentru subiect "},
    {"OWS-20097","Eroare la generarea semnăturii cu identificatorul cheii pentru subiect "},
    {"OWS-20098","Nu s-a putut rezolva identificatorul cheii pentru subiect "},


    };


  /**
   * Hands back the static array directly, not a copy. Repeated calls therefore return the same
   * non-null instance, and the row order, marker first and then OWS-20001 onward, is exactly as
   * declared above. Since the field is package-private and its inner arrays can be written, an
   * edit to a row from elsewhere in the package would change what this method returns afterwards.
   */
  protected Object [][] getContents() {
        return contents;
  }
}
