/*
 * Supplies a fixed table of Slovak texts for server-side web service log and error messages, each
 * keyed by an OWS code from OWS-04001 to OWS-04112. The table is built once, as a static array,
 * when the class is initialized. The getContents method is the only behaviour the class adds to
 * LogMessageBundle, and it hands that same table out on every call. Instances carry no state of
 * their own, so every instance serves identical entries. Most texts carry positional placeholders
 * such as {0}, {1} and {2} for the values a caller supplies; OWS-04106, for example, has three
 * slots and OWS-04041 only one.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * No constructor is declared, so Java supplies a public no-argument one that only runs the
 * LogMessageBundle constructor. Implementing ServerMessageID brings that interface's members into
 * scope here without qualification. OJDL_MARKER_CONTENTS below is read through this class's own
 * name, so it must come from LogMessageBundle or ServerMessageID. No field or method of this class
 * reads it further.
 */
public class ServerMessageBundle_sk
    extends LogMessageBundle
    implements ServerMessageID {

    static final Object [][] contents = {
            ServerMessageBundle_sk.OJDL_MARKER_CONTENTS,
        {
            "OWS-04001",
            "Systémom konfigurovaný obslužný program predbežného spracovania servletu: {0}"
        },
        {
            "OWS-04002",
            "Interceptor správy webových služieb generoval výnimku počas spracovania chyby: {0}"
        },
        {
            "OWS-04003",
            "Požiadavka SOAP pre port:{0} je :\n {1}"
        },
        {
            "OWS-04004",
            "Zlyhanie pri rušení registrácie položiek MBeans webovej služby {0}"
        },
        {
            "OWS-04005",
            "Vyskytla sa chyba pre port:{0} :{1}."
        },
        {
            "OWS-04006",
            "Sledovanie zásobníka chýb:{0}"
        },
        {
            "OWS-04007",
            "Chyba v systémom konfigurovanom obslužnom programe predbežného spracovania ejb: {0}"
        },
        {
            "OWS-04008",
            "Servlet JAXRPC bol zrušený pre port :{0}."
        },
        {
            "OWS-04009",
            "Interceptor správy webových služieb spustil reťazec odozvy."
        },
        {
            "OWS-04010",
            "Odozva SOAP pre port:{0} je :\n {1}"
        },
        {
            "OWS-04011",
            "Chyba pri rozpoznávaní koncového bodu webovej služby: {0}"
        },
        {
            "OWS-04012",
            "Chyba pri inicializácii prijímačov jms: {0}"
        },
        {
            "OWS-04013",
            "Systémom konfigurovaný obslužný program predbežného spracovania ejb: {0}"
        },
        {
            "OWS-04014",
            "Chyba v systémom konfigurovanom obslužnom programe následného spracovania servletu: {0}"
        },
        {
            "OWS-04015",
            "Vyvolanie webovej služby bolo jednosmerné."
        },
        {
            "OWS-04016",
            "Rozpoznávanie umiestnenia koncového bodu: {0}"
        },
        {
            "OWS-04017",
            "Servlet JAXRPC bol inicializovaný pre port: {0}."
        },
        {
            "OWS-04018",
            "Chyba pri spracovaní správy SOAP prostredníctvom jms: {0}"
        },
        {
            "OWS-04019",
            "Interceptor správy webových služieb spustil reťazec požiadaviek."
        },
        {
            "OWS-04020",
            "Chyba pri vyvolaní obslužného programu: "
        },
        {
            "OWS-04021",
            "Interceptor správy webových služieb spustil chybový reťazec."
        },
        {
            "OWS-04022",
            "Vložilo sa chybové hlásenie pre výnimku {0}"
        },
        {
            "OWS-04023",
            "Systémom konfigurovaný obslužný program následného spracovania servletu: {0}"
        },
        {
            "OWS-04024",
            "Chyba v systémom konfigurovanom obslužnom programe následného spracovania ejb: {0}"
        },
        {
            "OWS-04025",
            "Zlyhanie pri registrácii položiek MBeans webovej služby pre koncový bod:{0}, chyba je:{1}"
        },
        {
            "OWS-04026",
            "Vyskytla sa chyba I/O pre port:{0} :{1}."
        },
        {
            "OWS-04027",
            "Webová služba je webovou službou ejb"
        },
        {
            "OWS-04028",
            "Vyskytla sa chyba pri pokuse o zobrazenie testovacej stránky: {0}"
        },
        {
            "OWS-04029",
            "Chyba v systémom konfigurovanom obslužnom programe predbežného spracovania servletu: {0}"
        },
        {
            "OWS-04030",
            "Systémom konfigurovaný obslužný program následného spracovania ejb: {0}"
        },
        {
            "OWS-04031",
            "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"
        },
        {
            "OWS-04032",
            "Chyba pri inštanciácii konštruktora cieľovej triedy {0} {1}"
        },
        {
            "OWS-04033",
            "[J2EEDatabaseImplementor] - vyvolaná metóda {0} {1}"
        },
        {
            "OWS-04034",
            "Chyba pri vyhľadávaní JNDI v cieli {0} {1}"
        },
        {
            "OWS-04035",
            "Chyba pri nastavení cieľa pripojenia: {0}"
        },
        {
            "OWS-04036",
            "Chyba pri nastavení cieľa pripojenia: {0} {1}"
        },
        {
            "OWS-04037",
            "Chyba pri vytváraní cieľa: {0} {1}"
        },
        {
            "OWS-04038",
            "{0} {1}"
        },
        {
            "OWS-04039",
            "Chyba pri zatváraní pripojenia: {0}"
        },
        {
            "OWS-04040",
            "[J2EEDatabaseImplementor] - cieľ {0} {1}"
        },
        {
            "OWS-04041",
            "{0}"
        },
        {
            "OWS-04042",
            "Chyba pri zavádzaní DD"
        },
        {
            "OWS-04043",
            "{0}"
        },
        {
            "OWS-04044",
            "Odkazovaný súbor wsdl sa zmenil, znova vykonajte nasadenie {0}."
        },
        {
            "OWS-04045",
            "Chybne vytvorená správa požiadavky: {0}"
        },
        {
            "OWS-04046",
            "{0} {1}"
        },
        {
            "OWS-04047",
            "Nemožno vytvoriť transformátor xslt"
        },
        {
            "OWS-04048",
            "Transformácia xslt zlyhala"
        },
        {
            "OWS-04049",
            "Chyba pri vytváraní šablóny"
        },
        {
            "OWS-04050",
            "Nie je možné zaviesť zreťazené spracovanie interceptora správy webových služieb."
        },
        {
            "OWS-04051",
            "modul runtime nie je jsr109"
        },
        {
            "OWS-04052",
            "Nemožno určiť ID operácie zo správy SOAP."
        },
        {
            "OWS-04053",
            "Nemožno vykonať poskytnutie pre webovú službu, nemožno čítať WSDL {0}"
        },
        {
            "OWS-04054",
            "Nemožno inicializovať, chýba WebServicesProcessor"
        },
        {
            "OWS-04055",
            "Chyba pri rušení interceptorov {0}"
        },
        {
            "OWS-04056",
            "Nemožno čítať správu SOAP {0}"
        },
        {
            "OWS-04057",
            "Neplatná konfigurácia portu {0}"
        },
        {
            "OWS-04058",
            "Číta sa konfiguračný súbor WSM."
        },
        {
            "OWS-04059",
            "Číta sa konfiguračný súbor WSM bez overenia."
        },
        {
            "OWS-04060",
            "Zapisuje sa do konfiguračného súboru WSM."
        },
        {
            "OWS-04061",
            "Interná chyba JMX {0}"
        },
        {
            "OWS-04062",
            "Chyba konfigurácie syntaktického analyzátora {0}"
        },
        {
            "OWS-04063",
            "Spúšťa sa Správca konfigurácie WSM"
        },
        {
            "OWS-04064",
            "Zastavuje sa Správca konfigurácie WSM"
        },
        {
            "OWS-04065",
            "Chyba pri vytváraní predvolenej konfigurácie portu pre interceptor {0}"
        },
        {
            "OWS-04066",
            "Chýbajú informácie o porte pre službu."
        },
        {
            "OWS-04067",
            "Chyba pri čítaní konfiguračného súboru {0}"
        },
        {
            "OWS-04068",
            "Chyba pri serializácii predvolenej konfigurácie {0}"
        },
        {
            "OWS-04069",
            "Chyba pri serializácii globálnej konfigurácie pre interceptor {0} {1}"
        },
        {
            "OWS-04070",
            "Chyba pri serializácii konfigurácie {0}"
        },
        {
            "OWS-04071",
            "Nerozpoznaná konfigurácia interceptora: {0}"
        },
        {
            "OWS-04072",
            "Chyba pri zapisovaní do konfiguračného súboru {0}"
        },
        {
            "OWS-04073",
            "Chyba pri syntaktickej analýze konfiguračného súboru wsmgmt {0}"
        },
        {
            "OWS-04074",
            "Chyba pri syntaktickej analýze konfiguračného súboru wsmgmt {0}"
        },
        {
            "OWS-04075",
            "Chyba pri syntaktickej analýze konfiguračného súboru wsmgmt {0}"
        },
        {
            "OWS-04076",
            "port-komponent-prepojenie: {0} rozpoznané pre port:  {1}"
        },
        {
            "OWS-04077",
            "Chyba pri rozpoznávaní kombinácie port-component-link: {0} {1}"
        },
        {
            "OWS-04078",
            "sledovanie všetkých modulov ejb v aplikácii: {0}"
        },
        {
            "OWS-04079",
            "V balíku ejb {0} sa našiel port koncového bodu"
        },
        {
            "OWS-04080",
            "vyhľadávanie modulu ejb: {0} v aplikácii: {1}"
        },
        {
            "OWS-04081",
            "sledovanie všetkých webových modulov v aplikácii: {0}"
        },
        {
            "OWS-04082",
            "Vo webovom balíku {0} sa našiel port koncového bodu"
        },
        {
            "OWS-04083",
            "vyhľadávanie webového modulu: {0} v aplikácii: {1}"
        },
        {
            "OWS-04084",
            "{0}"
        },
        {
            "OWS-04085",
            "{0}"
        },
        {
            "OWS-04086",
            "{0}"
        },
        {
            "OWS-04087",
            "Duplicitná správa bola vylúčená"
        },
        {
            "OWS-04088",
            "Ukladá sa nová spoľahlivá správa {0}"
        },
        {
            "OWS-04089",
            "Interceptor spoľahlivosti bol inicializovaný"
        },
        {
            "OWS-04090",
            "Interceptor spoľahlivosti bol inicializovaný"
        },
        {
            "OWS-04091",
            "Chyba pri vyvolaní implementácie {0}"
        },
        {
            "OWS-04092",
            "Nemožno konfigurovať syntaktický analyzátor: {0}"
        },
        {
            "OWS-04093",
            "Nemožno syntakticky analyzovať schému: {0}"
        },
        {
            "OWS-04094",
            "neznáma značka <{0}> v {1}"
        },
        {
            "OWS-04095",
            "Prenos klienta sa zapisuje pre referenciu služby {0} do protokolu {1}"
        },
        {
            "OWS-04096",
            "Číta sa konfiguračný súbor WSM klienta."
        },
        {
            "OWS-04097",
            "Chyba pri vytváraní predvolenej konfigurácie portu klienta pre interceptor {0}"
        },
        {
            "OWS-04098",
            "Nemožno modelovať port {0} pre testovaciu stránku: {1}"
        },
        {
            "OWS-04099",
            "Nemožno modelovať operáciu {0} pre testovaciu stránku: {1}"
        },
        {
            "OWS-04100",
            "Nemožno nájsť poskytovateľa portu, ktorý je priradený k\u00a0servletu s názvom {0}. Skontrolujte, či <provider-name>{0}</provider-name> existuje v oracle-webservices.xml."
        },
        {
            "OWS-04101",
            "Nemožno pridať koncový bod dynamického poskytovateľa. Skontrolujte, či sú názov služby {0} a\u00a0názov portu {1} jednoznačné. Zadané sú ako argumenty v metóde ProviderConfig.addService() alebo v\u00a0koncovom bode priradenom k WSDL."
        },
        {
            "OWS-04102",
            "Nemožno konfigurovať koncový bod dynamického poskytovateľa v\u00a0klastri z\u00a0dôvodu výnimky {0}"
        },
        {
            "OWS-04103",
            "Neznámy prvok <{0}> v deskriptore: {1}"
        },
        {
            "OWS-04104",
            "Konfigurácia súboru oracle-webservices.xml odkazuje na popis webovej služby s názvom \"{0}\", ale popis webovej služby s týmto názvom v súbore webservices.xml neexistuje."
        },
        {
            "OWS-04105",
            "Cestu k finálnemu WSDL \"{0}\" nemožno syntakticky analyzovať ako URL: {1}"
        },
        {
            "OWS-04106",
            "Hodnota prvku s názvom \"{0}\" ({1}) v {2} je neplatná. Akceptovateľné hodnoty nájdete v schéme XML tohto deskriptora."
        },
        {
            "OWS-04107",
            "Nie je zadaný typ vlastného implementátora."
        },
        {
            "OWS-04108",
            "Chyba pri pokuse o zápis konfigurácie behu pre koncový bod webovej služby s názvom \"{0}\": {1}"
        },
        {
            "OWS-04109",
            "Chyba SOAP pre port: {0} je:\n{1}"
        },
        {
            "OWS-04110",
            "Chyba počas preberania importu: Neplatné URL"
        },
        {
            "OWS-04111",
            "Informácie proxy nie sú nastavené, preberanie externého importu môže zlyhať."
        },
        {
            "OWS-04112",
            "Neplatný reťazec dopytu"
        }
    };

    /**
     * This is the class's only method, and it is how LogMessageBundle's side of the hierarchy
     * reaches the Slovak table. Being protected, it can be called from subclasses and from classes
     * in this package, but not from other code. The declared type is a plain Object[][], so the
     * element types are not checked here. Every row is nevertheless a String key followed by a
     * String text, apart from the marker row, whose contents come from the inherited constant.
     */
    protected Object [][] getContents() {
        // Hands back the static array itself, with no copy made. Two calls, even on different
        // instances, therefore return the very same reference. Any change written into that array
        // would be seen by every later lookup in the running program.
        return contents;
    }
}
