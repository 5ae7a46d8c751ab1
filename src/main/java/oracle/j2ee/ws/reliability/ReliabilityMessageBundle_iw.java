/*
 * Supplies the Hebrew texts of the OWS-25001 to OWS-25021 reliability log messages as one static
 * table read by the LogMessageBundle base through getContents. A {0} in a text marks where one
 * argument goes.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

public class ReliabilityMessageBundle_iw extends LogMessageBundle
    implements ReliabilityMessageID
{
    /**
     * Keys stay in ASCII while the right-to-left texts embed Latin fragments and {0}. The
     * inherited OJDL_MARKER_CONTENTS row leads, and each key appears once.
     */
    static final Object[][] contents = {
        OJDL_MARKER_CONTENTS,
        {  "OWS-25001", "לא הוגדר קשב עבור הלקוח"},
        {  "OWS-25002", "הלקוח הפעיל את הקשב"},
        {  "OWS-25003", "הלקוח הפעיל את השרת ביציאה : {0}"},
        {  "OWS-25004","קשב אישור/תקלה (ack/fault) עיבד את ההודעה."},
        {  "OWS-25005", "קשב אישור/תקלה (ack/fault) מעבד את הודעת הדואר."},
        {  "OWS-25006", "קשב אישור/תקלה (ack/fault) מאותחל."},
        {  "OWS-25007", "קשב אישור/תקלה (ack/fault) הושמד."},
        {  "OWS-25008", "הודעה כפולה הוסרה"},
        {  "OWS-25009", "מתבצע אחסון הודעה מאובטחת חדשה {0}"},
        {  "OWS-25010", "Reliability Interceptor אותחל"},
        {  "OWS-25011", "Reliability Interceptor הושמד"},
        {  "OWS-25012","אתחול לקוח מאובטח נכשל."},
        {  "OWS-25013","הלקוח המאובטח נכשל בעיבוד תשובה."},
        {  "OWS-25014", "שרת http הופעל ביציאה : {0}."},
        {  "OWS-25015","שרת http הודמם."},
        {  "OWS-25016", "אירעה שגיאה בשרת http: {0}."},
        {  "OWS-25017", "משימת סידור הודעות מעבדת הודעה עבור: {0}"},
        {  "OWS-25018", "משימת סידור הודעות מגדירה קוד תקלה בהודעה: {0}"},
        {  "OWS-25019", "אירעה שגיאה במהלך סידור הודעות : {0}"},
        {  "OWS-25020", "אירעה שגיאה במהלך משימת אישור/תקלה (ack/fault): {0}"},
        {  "OWS-25021","אירעה שגיאה במהלך משימת ניסיון חוזר : {0}"}
        
        
        
        
        
        
        
            
    };




    /**
     * Returns the shared static array itself, so a change to it reaches every later lookup.
     */
    protected Object[][] getContents()
    {
        return contents;
    }
}
