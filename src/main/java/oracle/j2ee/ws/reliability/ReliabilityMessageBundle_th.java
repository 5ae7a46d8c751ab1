/*
 * Supplies the Thai texts for the reliability log messages, keyed by the "OWS-25" identifiers from
 * ReliabilityMessageID. The static contents table is built once when the class loads, and
 * getContents hands it out unchanged, so every instance shares the same rows. Each row is a
 * two-element key and text pair, and the marker row that tags the group comes first.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Implementing ReliabilityMessageID lets the table use the identifier constants without qualifying
 * them.
 */
public class ReliabilityMessageBundle_th extends LogMessageBundle implements ReliabilityMessageID {

    /**
     * Rows run in identifier order from OWS-25001 to OWS-25021, one row per identifier. A text
     * holding {0} expects one argument, such as the port in OWS-25003 and OWS-25014. A new
     * translation must keep that placeholder, or the argument drops out of the message.
     */
    static final Object[][] contents = {
        // Super-type contents
        OJDL_MARKER_CONTENTS, 

        // Message contents
        {MSG_RELIABILITY_CLIENTFACTORY_NO_PORT,
        	"ไม่ได้กำหนดลิสเทนเนอร์สำหรับไคลเอนต์"},
        {MSG_RELIABILITY_CLIENTFACTORY_LISTENER_STARTED,
        	"ไคลเอนต์เริ่มต้นลิสเทนเนอร์แล้ว"},
        {MSG_RELIABILITY_CLIENTFACTORY_SERVER_STARTED,
        	"ไคลเอนต์เริ่มต้นเซิร์ฟเวอร์ที่พอร์ต: {0}"},
        {MSG_RELIABILITY_HTTP_LISTENER_PROCESSED_MESSAGE,
        	"ลิสเทนเนอร์ ack/fault ประมวลผลข้อความแล้ว"},
        {MSG_RELIABILITY_HTTP_LISTENER_PROCESSING_POST,
        	"ลิสเทนเนอร์ ack/fault กำลังประมวลผลข้อความที่โพสต์"},
        {MSG_RELIABILITY_HTTP_LISTENER_INITIALIZED,
        	"เริ่มต้นลิสเทนเนอร์ ack/fault แล้ว"},
        {MSG_RELIABILITY_HTTP_LISTENER_DESTROYED,
        	"ลบลิสเทนเนอร์ ack/fault แล้ว"},
        {MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE,
        	"ลบข้อความที่ซ้ำกันแล้ว"},
        {MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE,
        	"กำลังบันทึกข้อความใหม่ที่เชื่อถือได้ {0}"},
        {MSG_RELIABILITY_HANDLER_INIT,
        	"เริ่มต้นอินเตอร์เซ็ปเตอร์ความเชื่อถือแล้ว"},
        {MSG_RELIABILITY_HANDLER_DESTROY,
        	"ลบอินเตอร์เซ็ปเตอร์ความเชื่อถือแล้ว"},
        {RELIABILITY_CLIENT_ERR_INIT,
        	"การเริ่มต้นไคลเอนต์ความเชื่อถือล้มเหลว"},
        {RELIABILITY_CLIENT_ERR_RESPONSE,
        	"ไคลเอนต์ความเชื่อถือไม่สามารถประมวลผลการตอบกลับ"},
        {MSG_RELIABILITY_HTTP_SERVER_STARTED,
        	"เซิร์ฟเวอร์ http เริ่มต้นทำงานแล้วที่พอร์ต: {0}"},
        {MSG_RELIABILITY_HTTP_SERVER_WENT_AWAY,
        	"เซิร์ฟเวอร์ http ปิดการทำงานแล้ว"},
        {MSG_RELIABILITY_HTTP_SERVER_ERROR,
        	"เกิดข้อผิดพลาดในเซิร์ฟเวอร์ http: {0}"},
        {MSG_RELIABILITY_SCHEDULER_ORDERING_PROCESSING_UNORDERED,
        	"งานการเรียงลำดับข้อความกำลังประมวลผลข้อความสำหรับ: {0}"},
        {MSG_RELIABILITY_SCHEDULER_ORDERING_SETTING_FAULT,
        	"งานการเรียงลำดับข้อความกำลังกำหนดรหัสข้อผิดพลาดสำหรับข้อความ : {0}"},
        {MSG_RELIABILITY_SCHEDULER_ORDERING_ERROR,
        	"เกิดข้อผิดพลาดระหว่างการจัดลำดับข้อความ: {0}"},
        {MSG_RELIABILITY_SCHEDULER_ACKFAULT_ERROR,
        	"เกิดข้อผิดพลาดระหว่างการทำงาน ack/fault: {0}"},
        {MSG_RELIABILITY_SCHEDULER_RETRY_ERROR,
        	"เกิดข้อผิดพลาดระหว่างการทำซ้ำ: {0}"},
    };

    /**
     * Returns the shared static array itself, not a copy, so a change a caller makes to a row
     * shows up in every later lookup.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
