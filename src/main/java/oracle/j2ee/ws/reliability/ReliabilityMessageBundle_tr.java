/*
 * Supplies the Turkish texts for the reliability log messages, each paired with its "OWS-25"
 * identifier constant from ReliabilityMessageID. The table is a static field filled once at class
 * load, and getContents returns that same table to the superclass. The marker pair from
 * ReliabilityMessageID leads the table, and 21 message pairs follow it.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

public class ReliabilityMessageBundle_tr extends LogMessageBundle implements ReliabilityMessageID {

    /**
     * Nine of these texts, OWS-25003, OWS-25009, OWS-25014 and OWS-25016 to OWS-25021, each carry
     * exactly one {0} slot where the logged value goes. The trailing comma after the last row is
     * legal Java and adds no empty row.
     */
    static final Object[][] contents = {
        // Super-type contents
        OJDL_MARKER_CONTENTS, 

        // Message contents
        {MSG_RELIABILITY_CLIENTFACTORY_NO_PORT,
        	"İstemci için dinleyici konfigürasyonu yapılmadı"},
        {MSG_RELIABILITY_CLIENTFACTORY_LISTENER_STARTED,
        	"İstemci dinleyiciyi başlattı"},
        {MSG_RELIABILITY_CLIENTFACTORY_SERVER_STARTED,
        	"İstemci sunucuyu {0} bağlantı noktasında başlattı."},
        {MSG_RELIABILITY_HTTP_LISTENER_PROCESSED_MESSAGE,
        	"Onay/hata dinleyicisi mesajı işledi."},
        {MSG_RELIABILITY_HTTP_LISTENER_PROCESSING_POST,
        	"Onay/hata dinleyicisi gönderilen mesajı işliyor."},
        {MSG_RELIABILITY_HTTP_LISTENER_INITIALIZED,
        	"Onay/hata dinleyicisi başlatıldı."},
        {MSG_RELIABILITY_HTTP_LISTENER_DESTROYED,
        	"Onay/hata dinleyicisi kaldırıldı."},
        {MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE,
        	"Tekrarlayan mesaj elimine edildi."},
        {MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE,
        	"Yeni güvenilir mesaj depolanıyor {0}"},
        {MSG_RELIABILITY_HANDLER_INIT,
        	"Güvenilirlik-Önleyici başlatıldı"},
        {MSG_RELIABILITY_HANDLER_DESTROY,
        	"Güvenilirlik-Önleyici kaldırıldı"},
        {RELIABILITY_CLIENT_ERR_INIT,
        	"Güvenilirlik istemcisi başlatılamadı."},
        {RELIABILITY_CLIENT_ERR_RESPONSE,
        	"Güvenilirlik istemcisi yanıtı işleyemedi."},
        {MSG_RELIABILITY_HTTP_SERVER_STARTED,
        	"HTTP sunucusu {0} bağlantı noktasında başlatıldı."},
        {MSG_RELIABILITY_HTTP_SERVER_WENT_AWAY,
        	"HTTP sunucusu kapatıldı."},
        {MSG_RELIABILITY_HTTP_SERVER_ERROR,
        	"Http sunucusunda hata oluştu : {0}."},
        {MSG_RELIABILITY_SCHEDULER_ORDERING_PROCESSING_UNORDERED,
        	"Mesaj sıralama görevi {0} için mesaj işliyor."},
        {MSG_RELIABILITY_SCHEDULER_ORDERING_SETTING_FAULT,
        	"Mesaj sıralama görevi {0} mesajında hata kodu ayarlıyor."},
        {MSG_RELIABILITY_SCHEDULER_ORDERING_ERROR,
        	"Mesaj sıralama sırasında hata oluştu : {0}"},
        {MSG_RELIABILITY_SCHEDULER_ACKFAULT_ERROR,
        	"Onay/hata görevi sırasında Hata oluştu : {0}"},
        {MSG_RELIABILITY_SCHEDULER_RETRY_ERROR,
        	"Yeniden deneme görevi sırasında Hata oluştu : {0}"},
    };

    /**
     * Every call yields the one static table, so all instances and callers read the same rows.
     * Editing the array through this reference would change the texts for everyone.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
