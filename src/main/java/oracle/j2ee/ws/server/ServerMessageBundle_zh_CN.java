package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * This class is an implementation of {@link java.util.ListResourceBundle} containing
 * {@link java.util.Locale} specific message content for a {@link java.util.Locale} with language
 * code <b>zh</b>, country code <b>CN</b> and optional variant string.
 */
public class ServerMessageBundle_zh_CN extends LogMessageBundle implements ServerMessageID {

    /**
     * The internal data structure.
     */
    static final Object[][] contents = {

    OJDL_MARKER_CONTENTS,

    { "OWS-04001", "系统配置的 servlet 预处理程序: {0}" }, 
    { "OWS-04002", "Web 服务管理拦截程序在故障处理期间生成了异常错误: {0}" }, 
    { "OWS-04003", "对端口 {0} 的 SOAP 请求为:\n{1}" }, 
    { "OWS-04004", "无法注销 Web 服务 MBean {0}" }, 
    { "OWS-04005", "以下端口出错: {0}: {1}。" },
    { "OWS-04006", "错误堆栈跟踪: {0}" }, 
    { "OWS-04007", "系统配置的 ejb 预处理程序中出现错误: {0}" }, 
    { "OWS-04008", "JAXRPC servlet 已不可用于端口: {0}。" }, 
    { "OWS-04009", "Web 服务管理拦截程序已运行响应链。" }, 
    { "OWS-04010", "端口 {0} 的 SOAP 响应为:\n{1}" }, 
    { "OWS-04011", "解析 Web 服务端点时出错: {0}" },
    { "OWS-04012", "初始化 jms 监听程序时出错: {0}" }, 
    { "OWS-04013", "系统配置的 ejb 预处理程序: {0}" },
    { "OWS-04014", "系统配置的 servlet 后期处理程序中出现错误: {0}" }, 
    { "OWS-04015", "Web 服务调用是单向的。" },
    { "OWS-04016", "正在解析端点位置: {0}" }, 
    { "OWS-04017", "已为端口初始化 JAXRPC servlet: {0}。" }, 
    { "OWS-04018", "通过 jms 处理 SOAP 消息时出错: {0}" }, 
    { "OWS-04019", "Web 服务管理拦截程序已运行请求链。" }, 
    { "OWS-04020", "处理程序调用期间出错: " }, 
    { "OWS-04021", "Web 服务管理拦截程序已运行故障链。" }, 
    { "OWS-04022", "已插入异常错误 {0} 的故障消息" }, 
    { "OWS-04023", "系统配置的 servlet 后期处理程序: {0}" }, 
    { "OWS-04024", "系统配置的 ejb 后期处理程序中出现错误: {0}" }, 
    { "OWS-04025", "无法注册端点 {0} 的 Web 服务 MBean, 错误为: {1}" }, 
    { "OWS-04026", "以下端口发生了 I/O 错误: {0}: {1}。" }, 
    { "OWS-04027", "该 Web 服务是一个 ejb Web 服务" }, 
    { "OWS-04028", "在尝试显示测试页时出错: {0}" }, 
    { "OWS-04029", "系统配置的 servlet 预处理程序中出现错误: {0}" }, 
    { "OWS-04030", "系统配置的 ejb 后期处理程序: {0}" },

    { "OWS-04031", "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}" },
    { "OWS-04032", "实例化目标类构造器 {0} {1} 时出错" },
    { "OWS-04033", "[J2EEDatabaseImplementor] 方法已调用 {0} {1}" },
    { "OWS-04034", "在目标 {0} {1} 上查找 JNDI 时出错" },
    { "OWS-04035", "设置连接目标时出错: {0}" },
    { "OWS-04036", "设置连接目标时出错: {0} {1}" },
    { "OWS-04037", "创建目标时出错: {0} {1}" },
    { "OWS-04038", "{0} {1}" },
    { "OWS-04039", "关闭连接时出错: {0}" },
    { "OWS-04040", "[J2EEDatabaseImplementor] 目标 {0} {1}" },
    { "OWS-04041", "{0}" },
    { "OWS-04042", "加载 DD 时出错" },

    { "OWS-04043", "{0}" },

    { "OWS-04044", "已更改引用的 wsdl 文件, 请重新部署 {0}" },
    { "OWS-04045", "格式错误的请求消息: {0}" },
    { "OWS-04046", "{0} {1}" },
    { "OWS-04047", "无法创建 xslt 转换器" },
    { "OWS-04048", "xslt 转换失败" },
    { "OWS-04049", "创建模板时出错" },

    { "OWS-04050", "无法加载 Web 服务管理拦截程序管道" },
    { "OWS-04051", "非 jsr109 运行时间" },
    { "OWS-04052", "无法从 SOAP 消息确定操作 ID。" },
    { "OWS-04053", "无法预配 Web 服务, 无法读取 WSDL {0}" },
    { "OWS-04054", "无法初始化, WebServicesProcessor 缺失" },
    { "OWS-04055", "破坏拦截程序 {0} 时出错" },
    { "OWS-04056", "无法读取 SOAP 消息 {0}" },

    { "OWS-04057", "端口配置 {0} 无效" }, 
    { "OWS-04058", "正在读取 WSM 配置文件。" },
    { "OWS-04059", "正在读取 WSM 配置文件, 不经过验证。" },
    { "OWS-04060", "正在写入 WSM 配置文件。" }, 
    { "OWS-04061", "内部 JMX 错误 {0}" },
    { "OWS-04062", "XML 语法分析器配置错误 {0}" },
    { "OWS-04063", "正在启动 WSM 配置管理器" }, 
    { "OWS-04064", "正在停止 WSM 配置管理器" },
    { "OWS-04065", "创建拦截程序 {0} 的默认端口配置时出错" },
    { "OWS-04066", "服务的端口信息缺失。" }, 
    { "OWS-04067", "读取配置文件 {0} 时出错" }, 
    { "OWS-04068", "将默认配置 {0} 串行化时出错" },
    { "OWS-04069", "将 {0} 拦截程序 {1} 的全局配置串行化时出错" },
    { "OWS-04070", "将配置 {0} 串行化时出错" }, 
    { "OWS-04071", "无法识别的拦截程序配置: {0}" },
    { "OWS-04072", "写入配置文件 {0} 时出错" }, 
    { "OWS-04073", "对 wsmgmt 配置文件 {0} 进行语法分析时出错" },
    { "OWS-04074", "对 wsmgmt 配置文件 {0} 进行语法分析时出错" },
    { "OWS-04075", "对 wsmgmt 配置文件 {0} 进行语法分析时出错" },
    { "OWS-04076", "端口组件链接: {0} 解析为端口: {1}" },
    { "OWS-04077", "解析端口组件链接时出错: {0} {1}" },
    { "OWS-04078", "正在查阅应用程序 {0} 中的所有 ejb 模块" },
    { "OWS-04079", "在 ejb 程序包 {0} 中找到端点端口" },
    { "OWS-04080", "在应用程序 {1} 中查找 ejb 模块 {0}" },
    { "OWS-04081", "在应用程序 {0} 中查看所有 Web 模块" },
    { "OWS-04082", "在 Web 程序包 {0} 中找到端点端口" },
    { "OWS-04083", "在应用程序 {1} 中查找 Web 模块 {0}" },
    { "OWS-04084", "{0}" },
    { "OWS-04085", "{0}" },
    { "OWS-04086", "{0}" },

    { "OWS-04087", "重复的消息已清除" },
    { "OWS-04088", "正在存储新的可靠消息 {0}" },
    { "OWS-04089", "可靠性拦截程序已初始化" },
    { "OWS-04090", "可靠性拦截程序已初始化" },
    { "OWS-04091", "调用 impl {0} 时出错" },
    { "OWS-04092", "无法配置语法分析器: {0}" },
    { "OWS-04093", "无法对方案 {0} 进行语法分析" },
    { "OWS-04094", "{1} 中的标记 <{0}> 未知" },
    { "OWS-04095", "正在将服务引用 {0} 的客户机传输记录到日志 {1} 中" },

    { "OWS-04096", "正在读取客户机 WSM 配置文件。" },
    { "OWS-04097", "创建拦截程序 {0} 的客户机默认端口配置时出错" },

    { "OWS-04098", "无法为测试页: {1} 的端口 {0} 建立模型" },
    { "OWS-04099", "无法为测试页: {1} 的操作 {0} 建立模型" },

    { "OWS-04100", "找不到与名为 {0} 的 servlet 关联的提供方端口。请确保 <provider-name>{0}</provider-name> 存在于 oracle-webservices.xml 中。" },
    { "OWS-04101", "无法添加动态提供方端点。请确保服务名 {0} 和端口名 {1} 是唯一的。它们被指定为 ProviderConfig.addService() 方法的参数或者与端点关联的 WSDL 中的参数。"},
    { "OWS-04102", "由于异常错误 {0}, 导致无法在整个集群中配置动态提供方端点"},
    { "OWS-04103", "描述符中的元素 <{0}> 未知: {1}" },

    { "OWS-04104", "oracle-webservices.xml 配置引用名为 \"{0}\" 的 Web 服务描述符, 但 webservices.xml 中没有具有该名称的 Web 服务描述符。" }, 
    { "OWS-04105", "无法将最终 WSDL 路径 \"{0}\" 语法分析为 URL: {1}" },
    { "OWS-04106", "{2} 中名为 \"{0}\" ({1}) 的元素的值无效。请参阅此描述符的 XML 方案以了解可接受的值。" },
    { "OWS-04107", "未指定专门实施方类型。" },

    { "OWS-04108", "尝试写名为 \"{0}\" 的 Web 服务端点的运行时配置时出错: {1}" },

    { "OWS-04109", "端口 {0} 的 SOAP 故障为:\n{1}" },
    { "OWS-04110", "下载导入时出错: URL 无效" },
    { "OWS-04111", "未设置代理信息, 外部导入下载可能失败。" },
    { "OWS-04112", "查询字符串无效" },
};

/**
 * Hands ListResourceBundle the static table it turns into its lookup map, so each key added to
 * contents must be a String and its value the message pattern for that key. Placeholders must use
 * a {n} index that matches what the logging caller passes. An entry with no placeholders, such as
 * OWS-04009, is shown exactly as written.
 */
protected Object[][] getContents() {
    // The same static array is returned on every call without copying, so every bundle instance
    // and every caller sees one shared table. Code that changes its elements changes the messages
    // for all of them.
    return contents;
}
}
