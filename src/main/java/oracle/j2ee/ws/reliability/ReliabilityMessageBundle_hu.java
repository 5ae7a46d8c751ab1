/*
 * Supplies the Hungarian texts of reliability log messages as one static table that the
 * LogMessageBundle base reads through getContents. Each row pairs an OWS-250xx key with a pattern,
 * and a {0} in a pattern marks where one argument goes.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Holds no state or logic beyond the table, and constants of ReliabilityMessageID are usable here
 * unqualified.
 */
public class ReliabilityMessageBundle_hu extends LogMessageBundle
    implements ReliabilityMessageID
{
    /**
     * The inherited OJDL_MARKER_CONTENTS row comes first, then keys OWS-25001 to OWS-25021, each
     * once. Java accepts the comma after the last row without adding an element.
     */
    static final Object[][] contents = {
        OJDL_MARKER_CONTENTS,
        {  "OWS-25001", "Az ügyfél nem rendelkezik konfigurált figyelővel." },
        {  "OWS-25002", "Az ügyfél elindította a figyelőt." },
        {  "OWS-25003", "Az ügyfél a következő porton elindította a figyelőt: {0}" },
        {  "OWS-25004", "Az elbíráló (ack/fault) figyelő feldolgozta az üzenetet." },
        {  "OWS-25005", "Az elbíráló (ack/fault) figyelő az üzenetfeladási művelet feldolgozását végzi." },
        {  "OWS-25006", "Az elbíráló (ack/fault) figyelő inicializálva van." },
        {  "OWS-25007", "Az elbíráló (ack/fault) figyelő le van tiltva." },
        {  "OWS-25008", "Az ismétlődő üzenetet a program eltávolította" },
        {  "OWS-25009", "Új megbízható üzenet került tárolásra: {0}" },
        {  "OWS-25010", "A megbízhatóságkezelő interceptor inicializálása megtörtént" },
        {  "OWS-25011", "A megbízhatóságkezelő interceptor le van tiltva." },
        {  "OWS-25012", "A megbízható ügyfél inicializálása sikertelen." },
        {  "OWS-25013", "A megbízható ügyfél nem tudta feldolgozni a választ." },
        {  "OWS-25014", "A HTTP kiszolgáló a következő porton elindult: {0}." },
        {  "OWS-25015", "A HTTP kiszolgáló leállt." },
        {  "OWS-25016", "Hiba történt a HTTP-kiszolgálón:  {0}" },
        {  "OWS-25017", "Az üzenetrendező feladat üzenetet dolgoz fel a következő számára: {0}" },
        {  "OWS-25018", "Az üzenetrendező feladat hibakódot állít be a következő üzenetre: {0}" },
        {  "OWS-25019", "Hiba történt az üzenetek rendezésekor: {0}" },
        {  "OWS-25020", "Hiba történt az elbírálási (ack/fault) feladat során: {0}" },
        {  "OWS-25021", "Hiba történt a feladat újraindításakor: {0}" },
    };

    /**
     * Hands back the shared static array itself, not a copy, so a change to it would show in every
     * later lookup.
     */
    protected Object[][] getContents()
    {
        return contents;
    }
}
