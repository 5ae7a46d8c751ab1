/*
 * Provides Simplified Chinese texts for the registry message IDs through the standard
 * ListResourceBundle mechanism.
 */
package oracle.j2ee.ws.registry;

import java.util.ListResourceBundle;

public class RegistryMessageBundle_zh_CN extends ListResourceBundle implements RegistryMessageID {
    private static final Object[] MARKER_BUNDLE_CONTENTS = { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" };

    /**
     * A full-width stop follows each {0}, so the substituted value, such as the OWS-40003 file
     * name, sits just before it.
     */
    static final Object[][] contents = { MARKER_BUNDLE_CONTENTS,
            { "OWS-40001", "协议回调警告: {0}。" },

            { "OWS-40002", "jconcept 为空。" },
            { "OWS-40003", "无法加载文件: {0}。" },
            { "OWS-40004", "退出将无法初始化 JAXB 上下文" },
            { "OWS-40005", "组织为空。" },
            { "OWS-40006", "没有通信地址映射。" },
            { "OWS-40007", "外部链接为空。" },
            { "OWS-40008", "没有匹配的通信地址映射属性。" },
            { "OWS-40009", "找不到与通信地址属性匹配的项: {0}。" }

    };

    protected Object[][] getContents() {
        return contents;
    }
}
