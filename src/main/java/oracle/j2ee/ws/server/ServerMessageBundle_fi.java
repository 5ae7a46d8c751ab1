/*
 * Supplies Finnish text for the server's log and error messages, keyed by message IDs of the form
 * OWS-04nnn. It is a single static table of key/value rows, and the overridden getContents hands
 * that table to the LogMessageBundle base class. The table starts with the marker row inherited as
 * OJDL_MARKER_CONTENTS, followed by one row per message ID. Code that logs a message looks it up
 * by its OWS key and fills the numbered placeholders ({0}, {1}, and so on) with its own arguments.
 * No state changes after class loading, so every instance serves the same table.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Holds no logic of its own beyond the table and its accessor. The ServerMessageID interface is
 * implemented so its members are in scope here. OJDL_MARKER_CONTENTS is reached through this
 * class's own name, which means it comes from the superclass or that interface rather than being
 * declared here. The _fi suffix follows the locale-suffix naming used for per-language resource
 * bundles.
 */
public class ServerMessageBundle_fi extends LogMessageBundle implements ServerMessageID {
    
    /**
     * Left empty on purpose. All message data lives in the static contents array, so an instance
     * needs no setup beyond the implicit superclass constructor, and a public no-argument form
     * lets the bundle be created by name without passing arguments.
     */
    public ServerMessageBundle_fi() {
    }
    
    static final Object[][] contents = {
            
            ServerMessageBundle_fi.OJDL_MARKER_CONTENTS,
            {
                "OWS-04001",
                "J\u00E4rjestelm\u00E4n m\u00E4\u00E4ritt\u00E4m\u00E4 servlet-esik\u00E4sittelij\u00E4: {0}"
            },
            {
                "OWS-04002",
                "Web-palvelujen hallintapys\u00E4ytt\u00E4j\u00E4 aiheutti poikkeuksen virhek\u00E4sittelyn aikana: {0}"
            },
            {
                "OWS-04003",
                "SOAP-pyynt\u00F6 portille {0} on:\n{1}"
            },
            {
                "OWS-04004",
                "Ei voitu poistaa rekister\u00f6inti\u00E4 Web-palvelulta MBeans {0}"
            },
            {
                "OWS-04005",
                "Virhe portille {0}: {1}."
            },
            {
                "OWS-04006",
                "Virhepinon j\u00E4ljitys: {0}"
            },
            {
                "OWS-04007",
                "Virhe j\u00E4rjestelm\u00E4n m\u00E4\u00E4ritt\u00E4m\u00E4ss\u00E4 ejb-esik\u00E4sittelij\u00E4ss\u00E4: {0}"
            },
            {
                "OWS-04008",
                "JAXRPC-servlet-sovellus on tuhottu portille: {0}."
            },
            {
                "OWS-04009",
                "Web-palvelujen hallintapys\u00E4ytt\u00E4j\u00E4 ajoi vastausketjun."
            },
            {
                "OWS-04010",
                "SOAP-vastaus portille {0} on:\n{1}"
            },
            {
                "OWS-04011",
                "Virhe ratkaistaessa Web-palvelun loppupistett\u00E4: {0}"
            },
            {
                "OWS-04012",
                "Virhe JMS-kuuntelijoiden alustuksessa: {0}"
            },
            {
                "OWS-04013",
                "J\u00E4rjestelm\u00E4n m\u00E4\u00E4ritt\u00E4m\u00E4 EJB-esik\u00E4sittelij\u00E4: {0}"
            },
            {
                "OWS-04014",
                "Virhe j\u00E4rjestelm\u00E4n m\u00E4\u00E4ritt\u00E4m\u00E4ss\u00E4 servlet-j\u00E4lkik\u00E4sittelij\u00E4ss\u00E4: {0}"
            },
            {
                "OWS-04015",
                "Web-palvelun kutsu oli yksisuuntainen."
            },
            {
                "OWS-04016",
                "Ratkaistaan loppupisteen sijaintia: {0}"
            },
            {
                "OWS-04017",
                "JAXRPC-servlet-sovellus on alustettu portille: {0}."
            },
            {
                "OWS-04018",
                "Virhe SOAP-sanoman k\u00E4sittelyss\u00E4 JMS-palvelun kautta: {0}"
            },
            {
                "OWS-04019",
                "Web-palvelujen hallintapys\u00E4ytt\u00E4j\u00E4 ajoi pyynt\u00F6ketjun."
            },
            {
                "OWS-04020",
                "Virhe k\u00E4sittelij\u00E4n kutsun aikana: "
            },
            {
                "OWS-04021",
                "Web-palvelujen hallintapys\u00E4ytt\u00E4j\u00E4 ajoi virheketjun."
            },
            {
                "OWS-04022",
                "Lis\u00E4ttiin virhesanoma poikkeukselle {0}"
            },
            {
                "OWS-04023",
                "J\u00E4rjestelm\u00E4n m\u00E4\u00E4ritt\u00E4m\u00E4 servlet-j\u00E4lkik\u00E4sittelij\u00E4: {0}"
            },
            {
                "OWS-04024",
                "Virhe j\u00E4rjestelm\u00E4n m\u00E4\u00E4ritt\u00E4m\u00E4ss\u00E4 ejb-j\u00E4lkik\u00E4sittelij\u00E4ss\u00E4: {0}"
            },
            {
                "OWS-04025",
                "Web-palvelun MBean-kohteiden rekister\u00F6inti loppupisteelle{0} ep\u00E4onnistui, virhe on {1}"
            },
            {
                "OWS-04026",
                "I/O-virhe portille {0}: {1}."
            },
            {
                "OWS-04027",
                "Web-palvelu on ejb-Web-palvelu"
            },
            {
                "OWS-04028",
                "Virhe yritett\u00E4ess\u00E4 tulostaa testisivua: {0}"
            },
            {
                "OWS-04029",
                "Virhe j\u00E4rjestelm\u00E4n m\u00E4\u00E4ritt\u00E4m\u00E4ss\u00E4 servlet-esik\u00E4sittelij\u00E4ss\u00E4: {0}"
            },
            {
                "OWS-04030",
                "J\u00E4rjestelm\u00E4n m\u00E4\u00E4ritt\u00E4m\u00E4 EJB-j\u00E4lkik\u00E4sittelij\u00E4: {0}"
            },
            {
                "OWS-04031",
                    "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"
            },
            {
                "OWS-04032",
                "Virhe luotaessa instanssia kohdeluokan muodostimesta {0} {1}"
            },
            {
                "OWS-04033",
                "[J2EEDatabaseImplementor] menetelm\u00E4 kutsuttiin {0} {1}"
            },
            {
                "OWS-04034",
                "Virhe suoritettaessa JNDI-hakua kohteessa {0} {1}"
            },
            {
                "OWS-04035",
                "Virhe m\u00E4\u00E4ritett\u00E4ess\u00E4 yhteyskohdetta: {0}"
            },
            {
                "OWS-04036",
                "Virhe m\u00E4\u00E4ritett\u00E4ess\u00E4 yhteyskohdetta: {0} {1}"
            },
            {
                "OWS-04037",
                "Virhe luotaessa kohdetta: {0} {1}"
            },
            {
                "OWS-04038",
                "{0} {1}"
            },
            {
                "OWS-04039",
                "Virhe suljettaessa yhteytt\u00E4: {0}"
            },
            {
                "OWS-04040",
                "[J2EEDatabaseImplementor] kohde {0} {1}"
            },
            {
                "OWS-04041",
                "{0}"
            },
            {
                "OWS-04042",
                "Virhe k\u00E4ytt\u00F6\u00F6noton kuvaajien latauksessa"
            },
            {
                "OWS-04043",
                "{0}"
            },
            {
                "OWS-04044",
                "Viitattu WSDL-tiedosto on muuttunut, ota uudelleen k\u00E4ytt\u00F6\u00F6n {0}"
            },
            {
                "OWS-04045",
                "V\u00E4\u00E4r\u00E4nmuotoinen pyynt\u00F6sanoma: {0}"
            },
            {
                "OWS-04046",
                "{0} {1}"
            },
            {
                "OWS-04047",
                "XSLT-muuntajaa ei voi luoda"
            },
            {
                "OWS-04048",
                "XSLT-muunnos ep\u00E4onnistui"
            },
            {
                "OWS-04049",
                "Virhe mallipohjan luonnissa"
            },
            {
                "OWS-04050",
                "Web-palvelujen hallintapys\u00E4ytt\u00E4j\u00E4n liukuhihnaa ei voi ladata"
            },
            {
                "OWS-04051",
                "Ajonaikainen ymp\u00E4rist\u00F6 ei ole jsr109-yhteensopiva"
            },
            {
                "OWS-04052",
                "Toimintotunnusta ei voi p\u00E4\u00E4tell\u00E4 SOAP-viestist\u00E4."
            },
            {
                "OWS-04053",
                "Web-palvelua ei voi tarjota, WSDL-tiedostoa {0} ei voi lukea"
            },
            {
                "OWS-04054",
                "Ei voi alustaa, WebServicesProcessor puuttuu"
            },
            {
                "OWS-04055",
                "Virhe tuhottaessa pys\u00E4ytt\u00E4ji\u00E4 {0}"
            },
            {
                "OWS-04056",
                "Ei voi lukea SOAP-viesti\u00E4 {0}"
            },
            {
                "OWS-04057",
                "Virheellinen portin kokoonpano {0}"
            },
            {
                "OWS-04058",
                "Luetaan WSM-kokoonpanotiedostoa."
            },
            {
                "OWS-04059",
                "Luetaan WSM-kokoonpanotiedostoa ilman tarkistusta."
            },
            {
                "OWS-04060",
                "Kirjoitetaan WSM-kokoonpanotiedostoa."
            },
            {
                "OWS-04061",
                "Sis\u00E4inen JMX-virhe {0}"
            },
            {
                "OWS-04062",
                "XML-j\u00E4sentimen kokoonpanovirhe {0}"
            },
            {
                "OWS-04063",
                "K\u00E4ynnistet\u00E4\u00E4n WSM-kokoonpano hallintaohjelma"
            },
            {
                "OWS-04064",
                "Pys\u00E4ytet\u00E4\u00E4n WSM-kokoonpanon hallintaohjelma"
            },
            {
                "OWS-04065",
                "Virhe luotaessa oletusporttikokoonpanoa pys\u00E4ytt\u00E4j\u00E4lle {0}"
            },
            {
                "OWS-04066",
                "Palvelun porttitiedot puuttuvat."
            },
            {
                "OWS-04067",
                "Virhe luettaessa kokoonpanotiedostoa {0}"
            },
            {
                "OWS-04068",
                "Virhe sarjoitettaessa oletuskokoonpanoa {0}"
            },
            {
                "OWS-04069",
                "Virhe sarjoitettaessa yleist\u00E4 kokoonpanoa pys\u00E4ytt\u00E4j\u00E4lle {0} {1}"
            },
            {
                "OWS-04070",
                "Virhe sarjoitettaessa kokoonpanoa {0}"
            },
            {
                "OWS-04071",
                "Tunnistamaton pys\u00E4ytt\u00E4j\u00E4n kokoonpano: {0}"
            },
            {
                "OWS-04072",
                "Virhe kirjoitettaessa kokoonpanotiedostoa {0}"
            },
            {
                "OWS-04073",
                "Virhe j\u00E4sennett\u00E4ess\u00E4 wsmgmt-kokoonpanotiedostoa {0}"
            },
            {
                "OWS-04074",
                "Virhe j\u00E4sennett\u00E4ess\u00E4 wsmgmt-kokoonpanotiedostoa {0}"
            },
            {
                "OWS-04075",
                "Virhe j\u00E4sennett\u00E4ess\u00E4 wsmgmt-kokoonpanotiedostoa {0}"
            },
            {
                "OWS-04076",
                "Portti-komponentti-linkki: {0} ratkaistiin porttiin:  {1}"
            },
            {
                "OWS-04077",
                "virhe ratkaistaessa portti-komponentti-linkki\u00E4: {0} {1}"
            },
            {
                "OWS-04078",
                "tarkastellaan kaikkia ejb-moduuleja sovelluksessa: {0}"
            },
            {
                "OWS-04079",
                "loppupisteen portti l\u00F6ydettiin EJB-paketista: {0}"
            },
            {
                "OWS-04080",
                "haetaan EJB-moduulia {0} sovelluksessa {1}"
            },
            {
                "OWS-04081",
                "tarkastellaan kaikkia Web-moduuleja sovelluksessa: {0}"
            },
            {
                "OWS-04082",
                "loppupisteen portti l\u00F6ytyi Web-paketista: {0}"
            },
            {
                "OWS-04083",
                "haetaan Web-moduulia {0} sovelluksessa {1}"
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
                "Toistuva viesti poistettiin"
            },
            {
                "OWS-04088",
                "Uusi luotettava viesti tallennetaan {0}"
            },
            {
                "OWS-04089",
                "Luotettavuuspys\u00E4ytt\u00E4j\u00E4 alustettiin"
            },
            {
                "OWS-04090",
                "Luotettavuuspys\u00E4ytt\u00E4j\u00E4 alustettiin"
            },
            {
                "OWS-04091",
                "Virhe toteutuksen {0} kutsussa"
            },
            {
                "OWS-04092",
                "J\u00E4sentimen kokoonpanoa ei voi m\u00E4\u00E4ritt\u00E4\u00E4: {0}"
            },
            {
                "OWS-04093",
                "Kaavaa ei voi j\u00E4sent\u00E4\u00E4: {0}"
            },
            {
                "OWS-04094",
                "virheellinen tunnus <{0}> kohteessa {1}"
            },
            {
                "OWS-04095",
                "Palveluviitteen {0} ty\u00F6asemasiirtoa kirjataan lokiin {1}"
            },
            {
                "OWS-04096",
                "Luetaan ty\u00F6aseman WSM-kokoonpanotiedostoa."
            },
            {
                "OWS-04097",
                "Virhe luotaessa ty\u00F6aseman oletusporttikokoonpanoa pys\u00E4ytt\u00E4j\u00E4lle {0}"
            },
            {
                "OWS-04098",
                "Porttia {0} ei voi mallintaa testisivulle: {1}"
            },
            {
                "OWS-04099",
                "Toimintoa {0} ei voi mallintaa testisivulle: {1}"
            },
            {
                "OWS-04100",
                "Servlet-sovellukseen {0} liittyv\u00E4\u00E4 toimittajan porttia ei l\u00F6ydy. Varmista, ett\u00E4  <provider-name>{0}</provider-name> on oracle-webservices.xml-tiedostossa."
            },
            {
                "OWS-04101",
                "Dynaamista toimittajan loppupistett\u00E4 ei voi lis\u00E4t\u00E4. Varmista, ett\u00E4 palvelun nimi {0} ja portin nimi {1} ovat yksil\u00F6ivi\u00E4. Ne m\u00E4\u00E4ritet\u00E4\u00E4n ProviderConfig.addService()-menetelm\u00E4n argumentteina tai loppupisteeseen liittyv\u00E4ss\u00E4 WSDL-tiedostossa."
            },
            {
                "OWS-04102",
                "Dynaamista toimittajan loppupistett\u00E4 ei voi m\u00E4\u00E4ritt\u00E4\u00E4 rypp\u00E4\u00E4ss\u00E4 poikkeuksen {0} vuoksi"
            },
            {
                "OWS-04103",
                "Tuntematon elemetti <{0}> kuvaajassa: {1}"
            },
            {
                "OWS-04104",
                "Oracle-webservices.xml-kokoonpanossa viitataan Web-palveluun, jonka nimi on \"{0}\", mutta webservices.xml ei sis\u00E4ll\u00E4 t\u00E4m\u00E4n Web-palvelun kuvausta."
            },
            {
                "OWS-04105",
                "Lopullista WSDL-polkua \"{0}\" ei voi j\u00E4sent\u00E4\u00E4 URL-osoitteeksi: {1}"
            },
            {
                "OWS-04106",
                "Elementin \"{0}\" ({1}) arvo kohteessa {2} on virheellinen. Katso sallitut arvot t\u00E4m\u00E4n kuvaajan XML-kaavasta."
            },
            {
                "OWS-04107",
                "Oman toteuttajan tyyppi\u00E4 ei ole m\u00E4\u00E4ritetty."
            },
            {
                "OWS-04108",
                "Virhe yritett\u00E4ess\u00E4 kirjoittaa ajonaikaista kokoonpanoa Web-palvelun loppupisteelle \"{0}\": {1}"
            },
            {
                "OWS-04109",
                "SOAP-virhe portille: {0} on:\n{1}"
            },
            {
                "OWS-04110",
                "Virhe tuonnin noudossa: virheellinen URL"
            },
            {
                "OWS-04111",
                "V\u00E4lipalvelintietoja ei ole m\u00E4\u00E4ritetty, ulkoisten tuontien nouto voi ep\u00E4onnistua."
            },
            {
                "OWS-04112",
                "Virheellinen kyselymerkkijono"
            }
            
    };
    
    /**
     * Overrides the base class hook that supplies the key/value rows. Whatever the base class does
     * with lookups, fallback or the marker row depends entirely on the array returned here, so
     * this method must keep returning the full table, including its first marker row.
     */
    @Override
    protected Object[][] getContents() {
        // Returns the shared static array itself rather than a copy, so every instance and every
        // caller sees the same rows. Changing an element through this reference would alter the
        // messages for all users of the class, so the rows should be treated as read-only after
        // class initialisation.
        return contents;
    }
}
