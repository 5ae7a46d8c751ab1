/*
 * Supplies the Romanian texts for the server's OWS-04xxx log and error messages as a fixed table
 * of key and text pairs. The static contents array holds every pair and starts with the inherited
 * OJDL_MARKER_CONTENTS row. getContents returns that same array as the bundle's entries. Nothing
 * in the table changes after class loading, so no call order is needed beyond loading the class.
 * Most texts carry numbered placeholders such as {0} and {1}, which the caller's arguments fill
 * in.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Adds no lookup logic of its own: all behaviour beyond the table comes from LogMessageBundle. The
 * _ro suffix is the standard Java locale suffix for Romanian, and the texts below are written in
 * that language. Implementing ServerMessageID makes the interface's members usable here without
 * qualification.
 */
public class ServerMessageBundle_ro extends LogMessageBundle implements ServerMessageID {

   static final Object[][] contents = {
      OJDL_MARKER_CONTENTS,
      {"OWS-04001", "Pre-rutină pentru servlet configurată de sistem: {0}"},
      {"OWS-04002", "Interceptorul pentru administrarea serviciilor Web a generat o excepţie la tratarea erorilor: {0}"},
      {"OWS-04003", "Solicitarea SOAP pentru portul {0} este:\n {1}"},
      {"OWS-04004", "Eşec la anularea înregistrării serviciului Web MBeans {0}"},
      {"OWS-04005", "A survenit o eroare pentru portul {0}: {1}."},
      {"OWS-04006", "Urmărire stivă de erori: {0}"},
      {"OWS-04007", "Eroare în pre-rutina EJB configurată de sistem: {0}"},
      {"OWS-04008", "Servletul JAXRPC a fost distrus pentru portul: {0}."},
      {"OWS-04009", "Interceptorul pentru administrarea serviciilor Web a rulat lanţul de răspuns."},
      {"OWS-04010", "Răspunsul SOAP pentru portul {0} este:\n {1}"},
      {"OWS-04011", "Eroare la rezolvarea punctului final pentru serviciul Web: {0}"},
      {"OWS-04012", "Eroare la iniţializarea listener-elor JMS: {0}"},
      {"OWS-04013", "Pre-rutină EJB configurată de sistem: {0}"},
      {"OWS-04014", "Eroare în post-rutina pentru servlet configurată de sistem: {0}"},
      {"OWS-04015", "Invocarea serviciului Web a fost unidirecţională."},
      {"OWS-04016", "Se rezolvă locaţia pentru punctul final: {0}"},
      {"OWS-04017", "Servletul JAXRPC a fost iniţializat pentru portul: {0}."},
      {"OWS-04018", "Eroare la procesarea mesajului SOAP pentru JMS: {0}"},
      {"OWS-04019", "Interceptorul pentru administrarea serviciilor Web a rulat lanţul de solicitare."},
      {"OWS-04020", "Eroare la invocarea rutinei: "},
      {"OWS-04021", "Interceptorul pentru administrarea serviciilor Web a rulat lanţul de eroare."},
      {"OWS-04022", "Mesaj de eroare inserat pentru excepţia {0}"},
      {"OWS-04023", "Post-rutină pentru servlet configurată de sistem: {0}"},
      {"OWS-04024", "Eroare în post-rutina EJB configurată de sistem: {0}"},
      {"OWS-04025", "Eşec la înregistrarea serviciului Web MBeans pentru punctul final {0}; eroarea este: {1}"},
      {"OWS-04026", "A survenit o eroare I/O pentru portul {0}: {1}."},
      {"OWS-04027", "Serviciul Web este un serviciu Web EJB"},
      {"OWS-04028", "A survenit o eroare la încercarea de afişare a paginii de test: {0}"},
      {"OWS-04029", "Eroare în pre-rutina pentru servlet configurată de sistem: {0}"},
      {"OWS-04030", "Post-rutină EJB configurată de sistem: {0}"},
      {"OWS-04031", "Element dsName [J2EEDatabaseImplementor] - {0} {1} {2} {3}"},
      {"OWS-04032", "Eroare la instanţierea constructorului clasei destinaţie {0} {1}"},
      {"OWS-04033", "Metodă [J2EEDatabaseImplementor] invocată {0} {1}"},
      {"OWS-04034", "Eroare la efectuarea căutării JNDI pentru destinaţie {0} {1}"},
      {"OWS-04035", "Eroare la setarea destinaţiei pentru conexiune: {0}"},
      {"OWS-04036", "Eroare la setarea destinaţiei pentru conexiune: {0} {1}"},
      {"OWS-04037", "Eroare la crearea destinaţiei: {0} {1}"},
      {"OWS-04038", "{0} {1}"},
      {"OWS-04039", "Eroare la închiderea conexiunii: {0}"},
      {"OWS-04040", "Destinaţie [J2EEDatabaseImplementor] {0} {1}"},
      {"OWS-04041", "{0}"},
      {"OWS-04042", "A survenit o eroare la încărcarea elementelor DD (Deployment Descriptor)"},
      {"OWS-04043", "{0}"},
      {"OWS-04044", "Fişierul WSDL referit a fost modificat. Reinstalaţi {0}"},
      {"OWS-04045", "Mesaj de solicitare cu format greşit: {0}"},
      {"OWS-04046", "{0} {1}"},
      {"OWS-04047", "Transformatorul XSLT nu poate fi creat"},
      {"OWS-04048", "Transformarea XSLT a eşuat"},
      {"OWS-04049", "Eroare la crearea şablonului"},
      {"OWS-04050", "Pipeline-ul pentru interceptorul pentru administrarea serviciilor Web nu poate fi încărcat"},
      {"OWS-04051", "runtime non jsr109"},
      {"OWS-04052", "ID-ul operaţiei nu a putut fi stabilit din mesajul SOAP."},
      {"OWS-04053", "Serviciul Web nu poate fi pregătit, elementul WSDL {0} nu poate fi citit"},
      {"OWS-04054", "Nu s-a reuşit iniţializarea, lipseşte WebServicesProcessor"},
      {"OWS-04055", "Eroare la distrugerea interceptoarelor {0}"},
      {"OWS-04056", "Nu a fost posibilă citirea mesajului SOAP {0}"},
      {"OWS-04057", "Configuraţie nevalidă pentru port {0}"},
      {"OWS-04058", "Se citeşte fişierul de configurare WSM."},
      {"OWS-04059", "Se citeşte fişierul de configurare WSM fără validare."},
      {"OWS-04060", "Se scrie fişierul de configurare WSM."},
      {"OWS-04061", "Eroare internă JMX {0}"},
      {"OWS-04062", "Eroare de configurare a interpretorului XML {0}"},
      {"OWS-04063", "Se porneşte managerul de configurare WSM"},
      {"OWS-04064", "Se opreşte managerul de configurare WSM"},
      {"OWS-04065", "Eroare la crearea configuraţiei de port prestabilite pentru interceptorul {0}"},
      {"OWS-04066", "Lipsesc informaţiile despre port pentru serviciu."},
      {"OWS-04067", "Eroare la citirea fişierului de configurare {0}"},
      {"OWS-04068", "Eroare la serializarea configuraţiei prestabilite {0}"},
      {"OWS-04069", "Eroare la serializarea configuraţiei globale pentru interceptorul {0} - {1}"},
      {"OWS-04070", "Eroare la serializarea configuraţiei {0}"},
      {"OWS-04071", "Configuraţie de interceptor nerecunoscută: {0}"},
      {"OWS-04072", "Eroare la scrierea fişierului de configurare {0}"},
      {"OWS-04073", "Eroare la interpretarea fişierului de configurare wsmgmt {0}"},
      {"OWS-04074", "Eroare la interpretarea fişierului de configurare wsmgmt {0}"},
      {"OWS-04075", "Eroare la interpretarea fişierului de configurare wsmgmt {0}"},
      {"OWS-04076", "elementul port-component-link: {0} a fost rezolvat cu portul: {1}"},
      {"OWS-04077", "Eroare la rezolvarea elementului port-component-link: {0} {1}"},
      {"OWS-04078", "se caută toate modulele EJB din aplicaţia: {0}"},
      {"OWS-04079", "a fost găsit un port pentru punctul final în pachetul EJB: {0}"},
      {"OWS-04080", "se caută modulul EJB: {0} în aplicaţia: {1}"},
      {"OWS-04081", "se caută toate modulele Web din aplicaţia: {0}"},
      {"OWS-04082", "a fost găsit un port pentru punctul final în pachetul Web: {0}"},
      {"OWS-04083", "se caută modulul Web: {0} din aplicaţia: {1}"},
      {"OWS-04084", "{0}"},
      {"OWS-04085", "{0}"},
      {"OWS-04086", "{0}"},
      {"OWS-04087", "Mesajul duplicat a fost eliminat"},
      {"OWS-04088", "Noul mesaj fiabil este stocat {0}"},
      {"OWS-04089", "Interceptorul pt. fiabilitate a fost iniţializat"},
      {"OWS-04090", "Interceptorul pt. fiabilitate a fost iniţializat"},
      {"OWS-04091", "Eroare la invocarea implementării {0}"},
      {"OWS-04092", "Nu a putut fi configurat interpretorul: {0}"},
      {"OWS-04093", "Nu a putut fi interpretată schema: {0}"},
      {"OWS-04094", "etichetă necunoscută <{0}> în {1}"},
      {"OWS-04095", "Se jurnalizează transportul pentru client pentru elementul service-ref {0} în jurnalul {1}"},
      {"OWS-04096", "Se citeşte fişierul de configurare WSM de la client."},
      {"OWS-04097", "Eroare la crearea configuraţiei de port prestabilite pentru client, pentru interceptorul {0}"},
      {"OWS-04098", "Nu se poate modela portul {0} pentru pagina test: {1}"},
      {"OWS-04099", "Nu se poate modela operaţia {0} pentru pagina test: {1}"},
      {"OWS-04100", "Nu se poate găsi portul pentru furnizor asociat cu servlet-ul denumit {0}. Asiguraţi-vă că <provider-name>{0}</provider-name> există în oracle-webservices.xml."},
      {"OWS-04101", "Nu se poate adăuga punctul final pentru furnizorul dinamic. Asiguraţi-vă că numele de serviciu {0} şi numele de port {1} sunt unice. Acestea sunt specificate ca argumente pentru metoda ProviderConfig.addService() sau în WSDL-ul asociat punctului final."},
      {"OWS-04102", "Nu se poate configura în cluster punctul final pentru furnizorul dinamic, din cauza excepţiei {0}"},
      {"OWS-04103", "Element <{0}> necunoscut în descriptorul: {1}"},
      {"OWS-04104", "Configuraţia oracle-webservices.xml referă o descriere de serviciu Web denumită \"{0}\", dar nu există nici o descriere de serviciu Web cu acest nume în webservices.xml."},
      {"OWS-04105", "Calea WSDL finală \"{0}\" nu poate fi interpretată ca un URL: {1}"},
      {"OWS-04106", "Valoarea elementului denumit \"{0}\" ({1}) din {2} este nevalidă. Pentru valorile acceptabile, consultaţi schema XML a acestui descriptor."},
      {"OWS-04107", "Tipul de instrument de implementare proprietar nu este specificat."},
      {"OWS-04108", "A survenit o eroare la încercarea de scriere a configuraţiei la runtime pentru punctul final de servicii Web denumit \"{0}\": {1}"},
      {"OWS-04109", "Eroarea SOAP pentru portul {0} este:\n{1}"},
      {"OWS-04110", "Eroare la descărcarea importului: URL nevalid"},
      {"OWS-04111", "Informaţiile despre proxy nu au fost setate, este posibil ca descărcarea importului extern să eşueze."},
      {"OWS-04112", "Şir de interogare nevalid" },
   };

   /**
    * Returns the shared static array itself, not a new array, so every instance of this bundle
    * serves the same rows in the same order, with the marker row first. Because the array is built
    * once when the class loads, repeated calls cost nothing and always yield the same reference. A
    * change made to an element of the returned array would be seen by every later caller of this
    * method in the same class loader.
    */
   protected Object[][] getContents() { 
      return contents; 
   }

}
