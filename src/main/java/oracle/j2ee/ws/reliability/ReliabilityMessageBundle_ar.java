/*
 * Supplies Arabic texts for the reliability log messages OWS-25001 to OWS-25021. They cover the
 * client listener, the ack/fault listener, duplicate removal, the reliability interceptor and
 * client, the http server, and the message ordering, ack/fault and retry tasks.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

public class ReliabilityMessageBundle_ar extends LogMessageBundle implements ReliabilityMessageID {

    /**
     * OJDL_MARKER_CONTENTS comes first, ahead of the keyed rows. The {0} marks match those in the
     * other language tables, so the same arguments fit.
     */
    static final Object[][] contents = {
        OJDL_MARKER_CONTENTS,
        {"OWS-25001", "لم يتم تكوين مستمع للعميل"},
        {"OWS-25002", "قام العميل ببدء المستمع"},
        {"OWS-25003", "قام العميل ببدء الخادم على المنفذ: {0}"},
        {"OWS-25004", "قام مستمع ack/fault بمعالجة الرسالة."},
        {"OWS-25005", "يقوم مستمع ack/fault بمعالجة الرسالة المرسلة."},
        {"OWS-25006", "تمت تهيئة مستمع ack/fault."},
        {"OWS-25007", "تم إتلاف مستمع ack/fault."},
        {"OWS-25008", "تم حذف الرسالة المكررة"},
        {"OWS-25009", "جاري تخزين الرسالة الجديدة الموثوق بها {0}"},
        {"OWS-25010", "تمت تهيئة Reliability Interceptor"},
        {"OWS-25011", "تم إتلاف Reliability Interceptor"},
        {"OWS-25012", "فشلت تهيئة عميل الاعتمادية."},
        {"OWS-25013", "فشل عميل الاعتمادية في معالجة الاستجابة."},
        {"OWS-25014", "تم بدء الخادم http على المنفذ : {0}."},
        {"OWS-25015", "تم إغلاق خادم http."},
        {"OWS-25016", "حدث خطأ في خادم http: {0}."},
        {"OWS-25017", "تقوم مهمة ترتيب الرسالة بمعالجة الرسالة لـ : {0}"},
        {"OWS-25018", "تقوم مهمة ترتيب الرسالة بتعيين الرمز الخاطئ في الرسالة : {0}"},
        {"OWS-25019", "حدث خطأ أثناء ترتيب الرسالة : {0}"},
        {"OWS-25020", "حدث خطأ أثناء مهمة ack/fault : {0}"},
        {"OWS-25021", "حدث خطأ أثناء مهمة إعادة المحاولة : {0}"}
    };

    /**
     * Returns the shared static table itself, not a copy, so callers must not change it.
     */
    protected Object[][] getContents() {
        return contents;
     }
}
