/*
 * Supplies the Simplified Chinese texts for the reliability log messages, keyed by the "OWS-25"
 * identifier constants of ReliabilityMessageID. One static table, filled at class load, holds the
 * group marker pair first and then the 21 message pairs. getContents returns that table as it is.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

public class ReliabilityMessageBundle_zh_CN extends LogMessageBundle implements ReliabilityMessageID {

    /**
     * Each identifier appears once, in the same order as in the other language tables. The texts
     * for OWS-25003, OWS-25009, OWS-25014 and OWS-25016 to OWS-25021 must keep their single {0}
     * slot, because that slot is where the port, message or error value is placed.
     */
    static final Object[][] contents = {
        // Super-type contents
        OJDL_MARKER_CONTENTS, 

        // Message contents
        {MSG_RELIABILITY_CLIENTFACTORY_NO_PORT,
        	"未对客户机配置监听程序"},
        {MSG_RELIABILITY_CLIENTFACTORY_LISTENER_STARTED,
        	"客户机已启动监听程序"},
        {MSG_RELIABILITY_CLIENTFACTORY_SERVER_STARTED,
        	"客户机已在端口 {0} 上启动服务器"},
        {MSG_RELIABILITY_HTTP_LISTENER_PROCESSED_MESSAGE,
        	"确认/故障监听程序已处理该报文。"},
        {MSG_RELIABILITY_HTTP_LISTENER_PROCESSING_POST,
        	"确认/故障监听程序正在处理该报文。"},
        {MSG_RELIABILITY_HTTP_LISTENER_INITIALIZED,
        	"确认/故障监听程序已初始化。"},
        {MSG_RELIABILITY_HTTP_LISTENER_DESTROYED,
        	"确认/故障监听程序已损坏。"},
        {MSG_RELIABILITY_HANDLER_DUPLICATE_MESSAGE,
        	"重复的消息已清除"},
        {MSG_RELIABILITY_HANDLER_NEW_RELIABLE_MESSAGE,
        	"正在存储新的可靠消息 {0}"},
        {MSG_RELIABILITY_HANDLER_INIT,
        	"可靠性拦截程序已初始化"},
        {MSG_RELIABILITY_HANDLER_DESTROY,
        	"可靠性拦截程序已损坏"},
        {RELIABILITY_CLIENT_ERR_INIT,
        	"可靠性客户机初始化失败。"},
        {RELIABILITY_CLIENT_ERR_RESPONSE,
        	"可靠性客户机无法处理响应。"},
        {MSG_RELIABILITY_HTTP_SERVER_STARTED,
        	"已在端口 {0} 上启动 http 服务器。"},
        {MSG_RELIABILITY_HTTP_SERVER_WENT_AWAY,
        	"HTTP 服务器已关闭。"},
        {MSG_RELIABILITY_HTTP_SERVER_ERROR,
        	"http 服务器出错: {0}。"},
        {MSG_RELIABILITY_SCHEDULER_ORDERING_PROCESSING_UNORDERED,
        	"消息排序任务正在处理消息用于: {0}"},
        {MSG_RELIABILITY_SCHEDULER_ORDERING_SETTING_FAULT,
        	"消息排序任务正在对消息设置默认代码: {0}"},
        {MSG_RELIABILITY_SCHEDULER_ORDERING_ERROR,
        	"进行消息排序期间出错: {0}"},
        {MSG_RELIABILITY_SCHEDULER_ACKFAULT_ERROR,
        	"执行确认/故障任务期间出错: {0}"},
        {MSG_RELIABILITY_SCHEDULER_RETRY_ERROR,
        	"重试任务期间出错: {0}"},
    };

    /**
     * Returns the shared static array, not a copy.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
