/*
 * Supplies the Polish text for the security messages keyed OWS-20001 through OWS-20098. All the
 * text sits in one static table that pairs each message key with its translation, and the table
 * opens with an inherited marker row. The overridden getContents hands that table to the
 * LogMessageBundle superclass, which uses it. The class keeps no instance state, so every instance
 * exposes the same rows. Placeholders such as {0} and {1} are left unfilled, so whatever formats a
 * message must supply arguments in the positions the text expects.
 */
package oracle.security.wss;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * This bundle and SecurityMessageBundle_pt carry the same keys, OWS-20001 to OWS-20098, and differ
 * only in the language of the text. A new or renamed message therefore needs a row with the same
 * key in each language bundle. The unqualified OJDL_MARKER_CONTENTS used below resolves either
 * through LogMessageBundle or through the implemented SecurityMessageID interface.
 */
public class SecurityMessageBundle_pl extends LogMessageBundle implements SecurityMessageID {

    /**
     * Every row except the first is a two-element {key, text} pair, with keys in ascending order
     * and each key appearing once. The first row is OJDL_MARKER_CONTENTS, whose contents are
     * defined outside this class and which sits ahead of the message rows. The final modifier
     * fixes only the array reference; the rows themselves can still be changed. Texts are used
     * exactly as written, so a leading space, as in OWS-20010 and OWS-20095, or a trailing space,
     * as in OWS-20018, is part of the message. For example, OWS-20001 takes the namespace as {0}
     * and the element name as {1}. The comma after the last row is legal in a Java array
     * initializer and adds no empty row.
     */
    final static Object[][] contents = {
        OJDL_MARKER_CONTENTS,
        {"OWS-20001",
              "Nie znaleziono elementu - przestrzeń nazw: {0}, nazwa: {1} "
        },

        {"OWS-20002",
              "Na poziomie portu/globalnym nie znaleziono klucza szyfrowania"
        },

        {"OWS-20003",
              "Niepowodzenie weryfikacji podpisu XML"
        },

        {"OWS-20004",
              "Niepowodzenie weryfikacji certyfikatu podpisującego; certyfikat podpisujący = {0}"
        },

        {"OWS-20005",
              "Nie znaleziono elementu {0} {1} do podpisania"
        },

        {"OWS-20006",
              "Nie znaleziono elementu szyfrowania {0} {1}"
        },

        {"OWS-20007",
              "Błąd podczas przetwarzania żądania SAML"
        },

        {"OWS-20008",

              "Błąd podczas podpisywania żądania"
        },

        {"OWS-20009",
              "Błąd podczas przekształcania odpowiedzi"
        },

        {"OWS-20010",

              " Niepoprawna metoda potwierdzenia tematu: {0}"
        },

        {"OWS-20011",

              "Brak tokenu x509: {0}"
        },

        {"OWS-20012",

              "Nie znaleziono nazwy użytkownika"
        },

        {"OWS-20013",

              "Klucz/alias odbiorcy nie jest skonfigurowany {0}"
        },

        {"OWS-20014",
              "Nie znaleziono certyfikatu szyfrowania"
        },

        {"OWS-20015",

              "Nie można użyć certyfikatu do KEY_ENCIPHERMENT"
        },

        {"OWS-20016",

              "Niepoprawna część lokalna w elemencie podpisu: {0}"
        },

        {"OWS-20017",

              "Niepoprawna część lokalna w elemencie szyfrowania: {0}"
        },

        {"OWS-20018",
              "Nie znaleziono klucza podpisu "
        },

        {"OWS-20019",
              "Nie znaleziono certyfikatu podpisu"
        },

        {"OWS-20020",

              "Błąd podczas podpisywania właściciela klucza "
        },

        {"OWS-20021",

              "Nie znaleziono żadnych tokenów SAML "
        },

        {"OWS-20022",

              "Niepoprawna asercja, brak klucza publicznego "
        },

        {"OWS-20023",

              "Napotkano wyjątek we-wy {0}"
        },

        {"OWS-20024",

              "Niepoprawna informacja o kluczu "
        },

        {"OWS-20025",

              "Nie można zebrać informacji z niestandardowej procedury obsługi wywołania zwrotnego"
        },

        {"OWS-20026",

              "Błąd podczas ekstrahowania tokenu X509 z procedury obsługi wywołania zwrotnego {0} {1}"
        },

        {"OWS-20027",

              "Nie znaleziono tokenu identyfikacji w wiadomości SOAP {0}"
        },

        {"OWS-20028",

              "Niepowodzenie identyfikacji tokenu X509 "
        },

        {"OWS-20029",

              "Nie podano żadnego atrybutu URI w <ds:KeyInfo/>/<wsse:SecurityTokeReference/>/<wsse:Reference/>"
        },

        {"OWS-20030",
              "Nie można pobrać <wsse:SecurityTokenReference> z <ds:KeyInfo/>, gdy jest przetwarzany token X509"
        },

        {"OWS-20031",

              "Referencyjny atrybut URI w podpisie ma wartość Null {0}"
        },

        {"OWS-20032",

              "elementy <wsse:Reference/> dozwolone w <wsse:SecurityTokenReference/> - oczekiwano: 1, wykryto: {0}"
        },

        {"OWS-20033",
              "elementy <wsse:SecurityTokenReference/> dozwolone w <ds:KeyInfo/> - oczekiwano: 1, wykryto: {0}"
        },

        {"OWS-20034",

              "Niepoprawna wiadomość SOAP, token zabezpieczeń binarnych powinien być podpisany {0}"
        },

        {"OWS-20035",
              "W nagłówku zabezpieczeń (security) jest obsługiwany tylko jeden podpis"
        },

        {"OWS-20036",

              "Błąd podczas przekształcania certyfikatu Oracle X509 w certyfikat Sun X509"
        },
        {"OWS-20037",

              "W podpisie nie znaleziono elementu podpisanych informacji: {0}"
        },
        {"OWS-20038",

              "W podpisanych informacjach nie znaleziono elementu referencyjnego: {0}"
        },
        {"OWS-20039",

              "Zapytanie związane z atrybutami nie jest obsługiwane... "
        },
        {"OWS-20040",

              "Niepoprawny klucz żądającego "
        },
        {"OWS-20041",

              "Błąd podczas przekształcania żądania"
        },
        {"OWS-20042",

              "Niepoprawny adres punktu końcowego "
        },
        {"OWS-20043",
              "Niepoprawna nazwa tematu, authUserName ma wartość Null"
        },
        {"OWS-20044",
              "Niepoprawna metoda potwierdzania"
        },
        {"OWS-20045",

              "Błąd podczas inicjalizowania nadawcy"
        },
        {"OWS-20046",

              "Błąd podczas wysyłania żądania SAMLP "
        },
        {"OWS-20047",
              "Otrzymano wiadomość SOAPFault, kod informacji o błędzie = {0}"
        },
        {"OWS-20048",

              "napis informacji o błędzie = {0}"
        },
        {"OWS-20049",

              "Niepoprawna wiadomość odpowiedzi SAML SOAP"
        },
        {"OWS-20050",
              "Niepowodzenie weryfikacji podpisu odpowiedzi "
        },
        {"OWS-20051",
              "Błąd podczas przetwarzania odpowiedzi SAMLP "
        },
        {"OWS-20052",

              "Błąd podczas weryfikowania podpisu odpowiedzi"
        },
        {"OWS-20053",

              "Błąd podczas składniowej analizy odpowiedzi "
        },
        {"OWS-20054",

              "Błąd podczas przekształcania odpowiedzi "
        },
        {"OWS-20055",
              "Niepoprawnie skonstruowany znacznik <security-global>: brak elementu <keystore>"
        },
        {"OWS-20056",
              "Niepoprawnie skonstruowany znacznik <keystore>: ścieżka jest atrybutem wymaganym"
        },
        {"OWS-20057",
              "Niepoprawnie skonstruowany znacznik <keystore>: hasło magazynu kluczy jest atrybutem wymaganym"
        },
        {"OWS-20058",

              "Niepoprawnie skonstruowany znacznik <key>: alias jest atrybutem wymaganym"
        },
        {"OWS-20059",

              "Niepoprawnie skonstruowany znacznik <key> z aliasem: {0} hasło jest atrybutem wymaganym"
        },
        {"OWS-20060",
              "Nie istnieje żaden klucz dla aliasu {0}"
        },
        {"OWS-20061",
              "Nie istnieje żaden certyfikat dla aliasu {0}"
        },
        {"OWS-20062",
              "alias klucza odbiorcy {0} nie został znaleziono w magazynie kluczy "
        },
        {"OWS-20063",
              "Niepoprawny alias klucza odbiorcy: {0}"
        },
        {"OWS-20064",

              "Niepoprawna konfiguracja "
        },
        {"OWS-20065",
              "Niepoprawne informacje o porcie przechwytywacza"
        },
        {"OWS-20066",

              "Niepoprawna konfiguracja portu {0}"
        },
        {"OWS-20067",
              "Nie znaleziono menedżera użytkowników JAZN (JAZNUserManager)"
        },
        {"OWS-20068",

              "Błąd podczas inicjalizowania menedżera identyfikacji JAAS"
        },
        {"OWS-20069",
              "Niepoprawny typ identyfikacji: {0}"
        },
        {"OWS-20070",
              "Nie znaleziono kontekstu logowania dla typu identyfikacji: {0}"
        },
        {"OWS-20071",
              "Brak modułu logowania (LoginModule) skonfigurowanego dla {0}"
        },
        {"OWS-20072",
              "Wyjątek inicjalizacji NonceCache"
        },
        {"OWS-20073",
              "nie można zweryfikować obiektu nonce"
        },
        {"OWS-20074",

              "Niepoprawna ścieżka domyślnego magazynu kluczy "
        },
        {"OWS-20075",

              "Niepoprawne hasło domyślnego magazynu kluczy"
        },
        {"OWS-20076",
              "Brak nagłówka zabezpieczeń (security) "
        },
        {"OWS-20077",

              "Niepoprawna konfiguracja weryfikacji SAML "
        },
        {"OWS-20078",

              "Brak tokenu SAML"
        },
        {"OWS-20079",
              "Więcej niż jeden token SAML nie jest obsługiwany"
        },

        {"OWS-20080",
              "Nie zainicjalizowano menedżera identyfikacji"
        },
        {"OWS-20081",
              "Niepowodzenie identyfikacji SAML"
        },
        {"OWS-20082",
              "Niepoprawny typ: {0}"
        },
        {"OWS-20083",
              "Podano niepoprawną ścieżkę dla pliku właściwości atrybutu"
        },
        {"OWS-20084",
              "Niepoprawna wartość atrybutu: {0}"
        },
        {"OWS-20085",
              "Nie znaleziono pliku: {0}"
        },
        {"OWS-20086",
              "Błąd podczas odczytywania atrybutów"
        },
        {"OWS-20087",
              "Metoda potwierdzania {0} nie jest obsługiwana "
        },
        {"OWS-20088",
              "Brak asercji"
        },
        {"OWS-20089",

              "Niepoprawna asercja w procedurze obsługi wywołania zwrotnego: {0}"
        },
        {"OWS-20090",
              "Błąd podczas ekstrahowania asercji z {0} {1}"
        },
        {"OWS-20091",
              "Brak nazwy"
        },
        {"OWS-20092",

              "Nie znaleziono rozszerzenia identyfikatora klucza tematu. Użyty będzie schemat referencyjny BST"
        },
        {"OWS-20093",

              "Brak nazwy użytkownika w tokenie zabezpieczeń"
        },
        {"OWS-20094",
              "Brak tokenu identyfikacyjnego "
        },

        {"OWS-20095",

        " W temacie pojemnika nie znaleziono zidentyfikowanej tożsamości do propagacji jako asercji SAML"},

        {"OWS-20096",

        " W certyfikacie podpisu brakuje rozszerzenia identyfikatora klucza tematu "},

        {"OWS-20097",

              "Błąd podczas generowania podpisu z identyfikatorem klucza tematu "
        },

        {"OWS-20098",

              "Nie udało się rozstrzygnąć identyfikatora klucza tematu "
        },

    };

     /**
      * This method is the only place the class exposes its messages. It returns the shared static
      * table itself, not a copy, so every instance and every call see the same array object. Any
      * change made through the returned array would therefore show up for all later callers.
      */
     protected Object[][] getContents() {
        return contents;
    }
}
