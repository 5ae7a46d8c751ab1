/*
 * Supplies the Traditional Chinese texts for the reliability log messages, keyed by the "OWS-25"
 * identifiers of ReliabilityMessageID. The class holds one static two-column table built at class
 * load, and getContents exposes that table. The table starts with the group marker pair and
 * continues with one text for each of the 21 identifiers.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Implementing the identifier interface puts its constants, including OJDL_MARKER_CONTENTS, in
 * scope here without a prefix.
 */
public class ReliabilityMessageBundle_zh_TW extends LogMessageBundle implements ReliabilityMessageID {

    /**
     * The first column holds the identifier string and the second holds the text. Where a text has
     * {0}, as in OWS-25003 or OWS-25021, it expects one argument, and that placeholder must
     * survive any change to the wording.
     */
    static final Object[][] contents = {
        // Super-type contents
        OJDL_MARKER_CONTENTS, 

        // Message contents
        {MSG_RELIABILITY_CLIENTFACTORY_NO_PORT,
        	"未設定從屬端的監聽器"},
        {MSG_RELIABILITY_CLIENTFACTORY_LISTENER_STARTED,
        	"從屬端已啟動監聽器"},
        {MSG_RELIABILITY_CLIENTFACTORY_SERVER_STARTED,
        	"從屬端已在以下連接埠啟動伺服器: {0}"},
        {MSG_RELIABILITY_HTTP_LISTENER_PROCESSED_MESSAGE,
        	"ack/fault 監聽器已處理訊息."},
        {MSG_RELIABILITY_HTTP_LISTENER_PROCESSING_POST,
        	"ack/fault 監聽器正在處理張貼訊息."},
        {MSG_RELIABILITY_HTTP_LISTENER_INITIALIZED,
        	"已起始 ack/fault 監聽器."},
        {MSG_RELIABILITY_HTTP_LISTENER_DESTROYED,
        	"已刪除 ack/fault 監聽器."},
        {MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE,
        	"已刪除重複訊息"},
        {MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE,
        	"正在儲存新的可靠訊息 {0}"},
        {MSG_RELIABILITY_HANDLER_INIT,
        	"已起始「可靠性攔截器」"},
        {MSG_RELIABILITY_HANDLER_DESTROY,
        	"已刪除「可靠性攔截器」"},
        {RELIABILITY_CLIENT_ERR_INIT,
        	"可靠性從屬端初始化失敗."},
        {RELIABILITY_CLIENT_ERR_RESPONSE,
        	"可靠性從屬端無法處理回應."},
        {MSG_RELIABILITY_HTTP_SERVER_STARTED,
        	"在以下連接埠啟動 HTTP 伺服器: {0}."},
        {MSG_RELIABILITY_HTTP_SERVER_WENT_AWAY,
        	"http 伺服器已經關閉."},
        {MSG_RELIABILITY_HTTP_SERVER_ERROR,
        	"HTTP 伺服器發生錯誤: {0}."},
        {MSG_RELIABILITY_SCHEDULER_ORDERING_PROCESSING_UNORDERED,
        	"訊息排列順序工作正在處理以下項目的訊息 : {0}"},
        {MSG_RELIABILITY_SCHEDULER_ORDERING_SETTING_FAULT,
        	"訊息排列順序工作正在設定以下訊息的錯誤代碼 : {0}"},
        {MSG_RELIABILITY_SCHEDULER_ORDERING_ERROR,
        	"排列訊息順序時發生錯誤 : {0}"},
        {MSG_RELIABILITY_SCHEDULER_ACKFAULT_ERROR,
        	"進行 ack/fault 工作時發生錯誤 : {0}"},
        {MSG_RELIABILITY_SCHEDULER_RETRY_ERROR,
        	"進行重試工作時發生錯誤 : {0}"},
    };

    /**
     * Gives back the single static table that all instances share, so changing its rows through
     * this reference would affect every lookup.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
