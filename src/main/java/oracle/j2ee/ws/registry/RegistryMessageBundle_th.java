/*
 * Gives Thai wording for the registry log message IDs, selected through the _th suffix when the
 * logger resolves its bundle for a Thai locale.
 */
package oracle.j2ee.ws.registry;

import java.util.ListResourceBundle;

public class RegistryMessageBundle_th extends ListResourceBundle implements RegistryMessageID {
    private static final Object[] MARKER_BUNDLE_CONTENTS = { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" };

    /**
     * Unlike the Romanian and Russian texts, these end without a full stop, so {0} is the last
     * thing printed, for example the file name in OWS-40003.
     */
    static final Object[][] contents = { MARKER_BUNDLE_CONTENTS,
            { "OWS-40001", "คำเตือนเกี่ยวกับการติดต่อกลับของโปรโตคอล: {0}" },

            { "OWS-40002", "jconcept เป็นนัล" },
            { "OWS-40003", "ไม่สามารถโหลดไฟล์: {0}" },
            { "OWS-40004", "กำลังออกจากการทำงาน ไม่สามารถเริ่มต้นคอนเท็กซ์ JAXB" },
            { "OWS-40005", "หน่วยงานมีค่าเป็นนัล" },
            { "OWS-40006", "ไม่มีการแมปที่อยู่ทางไปรษณีย์" },
            { "OWS-40007", "ลิงค์ภายนอกเป็นนัล" },
            { "OWS-40008", "ไม่มีแอททริบิวการแมปที่อยู่ทางไปรษณีย์ที่ตรงกัน" },
            { "OWS-40009", "ไม่พบแอททริบิวที่อยู่ทางไปรษณีย์: {0}" }

    };

    protected Object[][] getContents() {
        return contents;
    }
}
