/*
 * Supplies the Finnish wording for the same numbered security messages, as a static key-to-text
 * table that the inherited bundle type obtains through getContents. The table is created once at
 * class initialization, and the accessor returns that one instance, so no other state is involved.
 * After a marker row, it maps OWS-20001 through OWS-20098 to messages whose {n} slots are filled
 * positionally from the caller's arguments. The _fi suffix carries only a language and no country,
 * matching the ResourceBundle naming pattern for a language-wide bundle.
 */
package oracle.security.wss;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Holds no instance state and adds only the table and its accessor. Message lookup and formatting
 * belong to LogMessageBundle, and SecurityMessageID is the supertype in scope for
 * OJDL_MARKER_CONTENTS.
 */
public class SecurityMessageBundle_fi extends LogMessageBundle
  implements SecurityMessageID
{

  /**
   * Rows follow a key-then-text layout, with the inherited marker row placed before every message
   * row. Slots are matched by index, not by their place in the sentence, so a translation can move
   * them where the grammar needs them. In OWS-20001 the namespace still fills {0} and the local
   * name {1}, even though both sit inside the Finnish phrasing. The letters ä and ö are written
   * directly in the string literals, so the source must be compiled with a matching encoding or
   * they turn into other characters. No apostrophes appear here, so MessageFormat quoting never
   * comes into play.
   */
  static final Object[][] contents = {
    OJDL_MARKER_CONTENTS,
    { "OWS-20001",
    "Nimialueen {0} elementtiä nimeltä {1} ei löydy "},    
    { "OWS-20002",
    "Salausavainta ei löydy portin tasolla tai yleisellä tasolla"},    
    { "OWS-20003",
    "XML-allekirjoituksen tarkistus epäonnistui"},    
    { "OWS-20004",
    "Allekirjoittajan varmenteen tarkistus epäonnistui, allekirjoittajan varmenne = {0}"},    
    { "OWS-20005",
    "Elementtiä {0} {1} ei löydy allekirjoitusta varten"},    
    { "OWS-20006",
    "Salauselementtiä {0} {1} ei löydy"},   
    { "OWS-20007",
    "Virhe saml-pyynnön käsittelyssä"},    
    { "OWS-20008",
    "Virhe allekirjoitettaessa pyyntöä"},    
    { "OWS-20009",
    "Virhe muunnettaessa pyyntöä"},   
    { "OWS-20010",
    " Virheellinen haltijan vahvistusmenetelmä: {0}"},    
    { "OWS-20011",
    "Puuttuva x509-merkki: {0}"},    
    { "OWS-20012",
    "Käyttäjätunnusta ei löydy"},    
    { "OWS-20013",
    "Vastaanottajan avainta tai aliasta ei ole määritetty {0}"},    
    { "OWS-20014",
    "Salauksen varmennetta ei löydy"},    
    { "OWS-20015",
    "Varmennetta ei voi käyttää KEY_ENCIPHERMENT-parametrille"},    
    { "OWS-20016",
    "Virheellinen localpart merkkielementissä: {0}"},    
    { "OWS-20017",
    "Virheellinen localpart salauselementissä: {0}"},    
    { "OWS-20018",
    "Allekirjoitusavainta ei löydy "},    
    { "OWS-20019",
    "Allekirjoitusvarmennetta ei löydy"},    
    { "OWS-20020",
    "Virhe allekirjoitettaessa avaimen omistajaa "},    
    { "OWS-20021",
    "SAML-merkkejä ei löydy "},    
    { "OWS-20022",
    "Virheellinen vahvistus, julkinen avain puuttuu "},    
    { "OWS-20023",
    "Havaittu IO-poikkeus {0}"},    
    { "OWS-20024",
    "Virheelliset avaimen tiedot "},    
    { "OWS-20025",
    "Räätälöidystä vastakutsujen käsittelijästä ei voi kerätä tietoja"},    
    { "OWS-20026",
    "Virhe poimittaessa X509-merkkiä vastakutsukäsittelijästä {0} {1}"},    
    { "OWS-20027",
    "Todennusmerkkiä ei löytynyt soap-viestistä {0}"},    
    { "OWS-20028",
    "X509-merkin todennus epäonnistui "},    
    { "OWS-20029",
    "Kohteessa <ds:KeyInfo/>/<wsse:SecurityTokeReference/>/<wsse:Reference/> ei ole määritetty URI-määritettä"},    
    { "OWS-20030",
    "Kohdetta <wsse:SecurityTokenReference> ei voitu hakea kohteesta <ds:KeyInfo/> X509-merkin käsittelyn aikana"},    
    { "OWS-20031",
    "Allekirjoituksen viite-URI-määrite on tyhjä {0}"},    
    { "OWS-20032",
    "Odotettiin yhtä kohteessa <wsse:SecurityTokenReference/> sallittua <wsse:Reference/>-elementtiä, löydettiin {0}"},    
    { "OWS-20033",
    "Odotettiin yhtä kohteessa <ds:KeyInfo/> sallittua <wsse:SecurityTokenReference/>-elementtiä, löydettiin {0}"},    
    { "OWS-20034",
    "Virheellinen SOAP-viesti, binaarisen suojausmerkin on oltava allekirjoitettu {0}"},    
    { "OWS-20035",
    "Useita suojausotsikon allekirjoituksia ei tueta"},    
    { "OWS-20036",
    "Virhe muunnettaessa Oracle X509Cert -varmennetta Sun X509Certificate -varmenteeksi"},    
    { "OWS-20037",
    "Allekirjoitettua tietoelementtiä ei löydy allekirjoituksesta: {0}"},    
    { "OWS-20038",
    "Viite-elementtiä ei löydy allekirjoitetuista tiedoista: {0}"},    
    { "OWS-20039",
    "Määritekyselyä ei tueta... "},    
    { "OWS-20040",
    "Virheellinen pyytäjän avain "},    
    { "OWS-20041",
    "Virhe muunnettaessa pyyntöä"},    
    { "OWS-20042",
    "Virheellinen loppupisteen osoite "},    
    { "OWS-20043",
    "Virheellinen haltijan nimi, authUserName on tyhjä"},  
    { "OWS-20044",
    "Virheellinen vahvistusmenetelmä"},    
    { "OWS-20045",
    "Virhe alustettaessa lähettäjää"},    
    { "OWS-20046",
    "Virhe lähetettäessä SAMLP-pyyntöä "},    
    { "OWS-20047",
    "SOAPFault-viesti vastaanotettu, virhekoodi = {0}"},    
    { "OWS-20048",
    "virhemerkkijono = {0}"},    
    { "OWS-20049",
    "Virheellinen SAML SOAP -vastausviesti"},    
    { "OWS-20050",
    "Vastauksen allekirjoituksen tarkistus epäonnistui "},    
    { "OWS-20051",
    "Virhe käsiteltäessä samlp-pyyntöä "},    
    { "OWS-20052",
    "Virhe tarkistettaessa vastauksen allekirjoitusta"},   
    { "OWS-20053",
    "Virhe jäsennettäessä vastausta "},
    { "OWS-20054",
    "Virhe muunnettaessa vastausta "},
    { "OWS-20055",
    "Vääränmuotoinen <security-global>-tunnus: <keystore>-elementti puuttuu"},
    
    { "OWS-20056",
    "Vääränmuotoinen <keystore>-tunnus: polku on pakollinen määrite" },
    
    { "OWS-20057",
    "Vääränmuotoinen <keystore>-tunnus: avainvaraston salasana on pakollinen määrite" },
    
    { "OWS-20058",
    "Vääränmuotoinen avaintunnus: alias on pakollinen määrite" },
    
    { "OWS-20059",
    "Vääränmuotoinen avaintunnus aliaksella {0}, salasana on pakollinen määrite" },
    
    { "OWS-20060",
    "Aliakselle {0} ei ole avainta" },
    
    { "OWS-20061",
    "Aliakselle {0} ei ole varmennetta" },
    
    { "OWS-20062",
    "vastaanottajan avaimen aliasta {0} ei löydy avainvarastosta " },
    
    { "OWS-20063",
    "Virheellinen vastaanottajan avaimen alias: {0}" },
    
    { "OWS-20064",
    "Virheellinen kokoonpano " },
    
    { "OWS-20065",
    "Virheelliset pysäyttäjän portin tiedot" },
    
    { "OWS-20066",
    "Virheellinen portin kokoonpano {0}" },
    
    { "OWS-20067",
    "JAZNUserManager-ohjelmaa ei löydy" },
    
    { "OWS-20068",
    "Virhe JAAS Auth Manager -alustuksessa" },
    
    { "OWS-20069",
    "Virheellinen todennustyyppi: {0}" },
    
    { "OWS-20070",
    "Sisäänkirjauskontekstia ei löydy todennustyypille: {0}" },
    
    { "OWS-20071",
    "LoginModule ei ole määritetty kohteelle {0}" },
    
    { "OWS-20072",
    "Poikkeus NonceCache-alustuksessa" },
    
    { "OWS-20073",
    "nonce-arvoa ei voi tarkistaa" },
    
    { "OWS-20074",
    "Virheellinen oletusavainvaraston polku " },
    
    { "OWS-20075",
    "Virheellinen oletusavainvaraston salasana" },
    
    { "OWS-20076",
    "Suojausotsikko puuttuu " },
    
    { "OWS-20077",
    "Virheellinen saml-tarkistuksen kokoonpano " },
    
    { "OWS-20078",
    "SAML-merkki puuttuu" },
    
    { "OWS-20079",
    "Useita SAML-merkkejä ei tueta" },
    
    { "OWS-20080",
    "Todennuksen hallintaa ei ole alustettu" },
    
    { "OWS-20081",
    "SAML-todennus epäonnistui" },
    
    { "OWS-20082",
    "Virheellinen tyyppi: {0}" },
    
    { "OWS-20083",
    "Määriteominaisuustiedostolle on määritetty virheellinen polku" },
    
    { "OWS-20084",
    "Virheellinen määritteen arvo: {0}" },
    
    { "OWS-20085",
    "Tiedostoa ei löydy: {0}" },
    
    { "OWS-20086",
    "Virhe luettaessa määritteitä" },

    { "OWS-20087",
    "Vahvistusmenetelmää {0} ei tueta " },
    
    { "OWS-20088",
    "Vahvistus puuttuu" },
    
    { "OWS-20089",
    "Virheellinen vahvistus vastakutsukäsittelijässä: {0}" },
    
    { "OWS-20090",
    "Virhe poimittaessa vahvistusta kohteesta {0} {1}" },
    
    { "OWS-20091",
    "Nimi puuttuu" },
    
    { "OWS-20092",
    "Haltijan avaimen tunnuksen liitettä ei löydy. Käytetään BST-viittausmenetelmää" },
    
    { "OWS-20093",
    "Suojausmerkistä puuttuu käyttäjätunnus" },
    
    { "OWS-20094",
    "Todennusmerkki puuttuu " },
    
    { "OWS-20095",
    " Säilön otsikosta ei löytynyt todennettua henkilöllisyyttä SAML-vahvistuksena välitystä varten" },
    
    { "OWS-20096",
    " Allekirjoitusvarmenteessa ei ole aiheen avaimen tunnisteen tarkenninta " },
    
    { "OWS-20097",
    "Virhe luotaessa allekirjoitusta aiheen avaimen tunnisteella " },
    
    { "OWS-20098",
    "Aiheen avaimen tunnistetta ei voi selvittää " }
    
  };

  @Override
  protected Object[][] getContents() {
    // Hands back the one static array on every call. Each lookup reads the same rows, and no copy
    // is made.
    return contents;
  }

}
