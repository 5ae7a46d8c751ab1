/*
 * Supplies Turkish texts for the registry message IDs, read through ListResourceBundle by the
 * registry logger when a Turkish locale is in effect.
 */
package oracle.j2ee.ws.registry;

import java.util.ListResourceBundle;

public class RegistryMessageBundle_tr extends ListResourceBundle implements RegistryMessageID {
    private static final Object[] MARKER_BUNDLE_CONTENTS = { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" };

    /**
     * Only OWS-40001, OWS-40003 and OWS-40009 carry a {0} slot, matching the RegistryMessages
     * methods that pass one parameter.
     */
    static final Object[][] contents = { MARKER_BUNDLE_CONTENTS,
            { "OWS-40001", "Protokol geri çağırma uyarısı: {0}." },

            { "OWS-40002", "jconcept boş." },
            { "OWS-40003", "Dosya yüklenemedi: {0}." },
            { "OWS-40004", "Başlangıç JAXB içeriğinden çıkılamadı" },
            { "OWS-40005", "Organizasyon boş." },
            { "OWS-40006", "Posta adresi eşleme yok." },
            { "OWS-40007", "Harici bağlantı boş." },
            { "OWS-40008", "Eşleşen posta adresi eşleme özelliği yok." },
            { "OWS-40009", "Posta adresi özelliği için eşleme bulunamadı: {0}." } };

    protected Object[][] getContents() {
        return contents;
    }
}
