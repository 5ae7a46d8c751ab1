/*
 * Supplies the Portuguese text of the server's log and error messages, keyed by the codes
 * OWS-04001 to OWS-04112. One static table of key and text pairs is built when the class loads,
 * and getContents hands it out unchanged; the class computes nothing else. Looking a key up,
 * choosing this table and filling placeholders such as {0} and {1} with arguments all happen in
 * code outside this class. Editing text here therefore changes what is logged without touching any
 * caller, as long as each row's key and placeholder numbers stay as they are.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Holds no state of its own beyond the table. The unqualified OJDL_MARKER_CONTENTS used as the
 * table's first row can only resolve through LogMessageBundle or ServerMessageID, since nothing
 * else is imported, so renaming or removing it there breaks this class. Letters outside ASCII,
 * such as ã and ç, are written as Java Unicode escapes. This keeps the source ASCII whatever
 * encoding the compiler reads it with, and new text should be written the same way.
 */
public class ServerMessageBundle_pt
        extends LogMessageBundle
        implements ServerMessageID {

    /**
     * After the marker row, each row pairs a key with its pattern, and the keys rise by one with
     * no gaps or repeats, so a duplicate or skipped code stands out. Placeholders follow
     * java.text.MessageFormat numbering, where {0} takes the first argument. For example,
     * OWS-04003 given "P" and "<x/>" reads "O pedido de SOAP da porta: P é :", then a line break
     * from the embedded \n, then "<x/>". OWS-04100 uses {0} twice, so its one argument appears in
     * both places. OWS-04020 has no placeholder and ends in a space.
     */
    static final Object[][] contents =
            {OJDL_MARKER_CONTENTS,
                    {"OWS-04001", "Pr\u00e9-rotina de tratamento do servlet configurada pelo sistema: {0}"},
                    {"OWS-04002", "O interceptor de gest\u00e3o de servi\u00e7os para a Web gerou uma excep\u00e7\u00e3o durante o tratamento de falhas: {0}"},
                    {"OWS-04003", "O pedido de SOAP da porta: {0} \u00e9 :\n{1}"},
                    {"OWS-04004", "Falha na anula\u00e7\u00e3o do registo do MBeans do servi\u00e7o para a Web {0}"},
                    {"OWS-04005", "Ocorr\u00eancia de erro na porta: {0}: {1}."},
                    {"OWS-04006", "O diagn\u00f3stico da pilha de erros: {0}"},
                    {"OWS-04007", "Erro na pr\u00e9-rotina de tratamento de EJB configurada pelo sistema: {0}"},
                    {"OWS-04008", "O servlet JAXRPC foi destru\u00eddo para a porta: {0}."},
                    {"OWS-04009", "O interceptor de gest\u00e3o de servi\u00e7os para a Web executou a cadeia de resposta."},
                    {"OWS-04010", "A resposta de SOAP para a porta: {0} \u00e9:\n{1}"},
                    {"OWS-04011", "Erro na decifra\u00e7\u00e3o do ponto final do servi\u00e7o para a Web: {0}"},
                    {"OWS-04012", "Erro na inicializa\u00e7\u00e3o dos listeners de JMS: {0}"},
                    {"OWS-04013", "Pr\u00e9-rotina de tratamento de EJB configurada pelo sistema: {0}"},
                    {"OWS-04014", "Erro na p\u00f3s-rotina de tratamento do servlet configurada pelo sistema: {0}"},
                    {"OWS-04015", "A invoca\u00e7\u00e3o do servi\u00e7o para a Web foi unidireccional."},
                    {"OWS-04016", "A decifrar a localiza\u00e7\u00e3o do ponto final: {0}"},
                    {"OWS-04017", "O servlet JAXRPC foi inicializado para a porta: {0}."},
                    {"OWS-04018", "Erro no processamento da mensagem de SOAP atrav\u00e9s de JMS: {0}"},
                    {"OWS-04019", "O interceptor de gest\u00e3o de servi\u00e7os para a Web executou a cadeia de pedido."},
                    {"OWS-04020", "Erro durante a invoca\u00e7\u00e3o da rotina de tratamento: "},
                    {"OWS-04021", "O interceptor de gest\u00e3o de servi\u00e7os para a Web executou a cadeia de falha."},
                    {"OWS-04022", "Foi inserida a mensagem de falha para a excep\u00e7\u00e3o {0}"},
                    {"OWS-04023", "P\u00f3s-rotina de tratamento do servlet configurada pelo sistema: {0}"},
                    {"OWS-04024", "Erro na p\u00f3s-rotina de tratamento de EJB configurada pelo sistema: {0}"},
                    {"OWS-04025", "Falha no registo do MBeans do servi\u00e7o para a Web para o ponto final: {0}; o erro \u00e9: {1}"},
                    {"OWS-04026", "Ocorr\u00eancia de erro de E/S na porta: {0}: {1}."},
                    {"OWS-04027", "O servi\u00e7o para a Web \u00e9 um servi\u00e7o para a Web de EJB"},
                    {"OWS-04028", "Ocorr\u00eancia de erro na tentativa de apresenta\u00e7\u00e3o da p\u00e1gina de teste: {0}"},
                    {"OWS-04029", "Erro na pr\u00e9-rotina de tratamento do servlet configurada pelo servidor: {0}"},
                    {"OWS-04030", "P\u00f3s-rotina de tratamento de EJB configurada pelo sistema: {0}"},
                    {"OWS-04031", "[J2EEDatabaseImplementor] dsName {0} {1} {2} {3}"},
                    {"OWS-04032", "Erro na coloca\u00e7\u00e3o em inst\u00e2ncias do criador de classes de destino {0} {1}"},
                    {"OWS-04033", "[J2EEDatabaseImplementor] m\u00e9todo invocado {0} {1}"},
                    {"OWS-04034", "Erro na procura de JNDI no destino {0} {1}"},
                    {"OWS-04035", "Erro na defini\u00e7\u00e3o do destino da liga\u00e7\u00e3o: {0}"},
                    {"OWS-04036", "Erro na defini\u00e7\u00e3o do destino da liga\u00e7\u00e3o: {0} {1}"},
                    {"OWS-04037", "Erro na cria\u00e7\u00e3o do destino: {0} {1}"},
                    {"OWS-04038", "{0} {1}"},
                    {"OWS-04039", "Erro no fecho da liga\u00e7\u00e3o: {0}"},
                    {"OWS-04040", "[J2EEDatabaseImplementor] destino {0} {1}"},
                    {"OWS-04041", "{0}"},
                    {"OWS-04042", "Ocorr\u00eancia de erro no carregamento dos DDs"},
                    {"OWS-04043", "{0}"},
                    {"OWS-04044", "O ficheiro em WSDL referenciado foi alterado; volte a distribuir {0}"},
                    {"OWS-04045", "Mensagem de Pedido Incorrecta: {0}"},
                    {"OWS-04046", "{0} {1}"},
                    {"OWS-04047", "N\u00e3o \u00e9 poss\u00edvel criar o transformador de xslt"},
                    {"OWS-04048", "Falha na transforma\u00e7\u00e3o de xslt"},
                    {"OWS-04049", "Erro na cria\u00e7\u00e3o do modelo"},
                    {"OWS-04050", "Incapaz de carregar o pipeline do interceptor de gest\u00e3o de servi\u00e7os para a Web"},
                    {"OWS-04051", "runtime n\u00e3o jsr109"},
                    {"OWS-04052", "Incapaz de determinar a ID da opera\u00e7\u00e3o a partir da Mensagem de SOAP."},
                    {"OWS-04053", "Incapaz de provisionar o servi\u00e7o para a Web; n\u00e3o \u00e9 poss\u00edvel ler o WSDL {0}"},
                    {"OWS-04054", "Incapaz de inicializar; falta WebServicesProcessor"},
                    {"OWS-04055", "Erro na destrui\u00e7\u00e3o dos interceptores {0}"},
                    {"OWS-04056", "Incapaz de ler a mensagem de SOAP {0}"},
                    {"OWS-04057", "Configura\u00e7\u00e3o da porta inv\u00e1lida {0}"},
                    {"OWS-04058", "A ler o ficheiro de configura\u00e7\u00e3o de WSM."},
                    {"OWS-04059", "A ler o ficheiro de configura\u00e7\u00e3o de WSM sem valida\u00e7\u00e3o."},
                    {"OWS-04060", "A escrever o ficheiro de configura\u00e7\u00e3o de WSM."},
                    {"OWS-04061", "Erro interno de JMX {0}"},
                    {"OWS-04062", "Erro de configura\u00e7\u00e3o do analisador de XML {0}"},
                    {"OWS-04063", "A iniciar o Gestor de Configura\u00e7\u00f5es de WSM"},
                    {"OWS-04064", "A parar o Gestor de Configura\u00e7\u00f5es de WSM"},
                    {"OWS-04065", "Erro na cria\u00e7\u00e3o da configura\u00e7\u00e3o da porta por omiss\u00e3o para o interceptor {0}"},
                    {"OWS-04066", "Faltam informa\u00e7\u00f5es da porta para o servi\u00e7o."},
                    {"OWS-04067", "Erro na leitura do ficheiro de configura\u00e7\u00e3o {0}"},
                    {"OWS-04068", "Erro na sequencia\u00e7\u00e3o da configura\u00e7\u00e3o por omiss\u00e3o {0}"},
                    {"OWS-04069", "Erro na sequencia\u00e7\u00e3o da configura\u00e7\u00e3o global de {0}, interceptor {1}"},
                    {"OWS-04070", "Erro na sequencia\u00e7\u00e3o da configura\u00e7\u00e3o {0}"},
                    {"OWS-04071", "Configura\u00e7\u00e3o do interceptor n\u00e3o reconhecida: {0}"},
                    {"OWS-04072", "Erro na escrita do ficheiro de configura\u00e7\u00e3o {0}"},
                    {"OWS-04073", "Erro na an\u00e1lise do ficheiro de configura\u00e7\u00e3o de wsmgmt {0}"},
                    {"OWS-04074", "Erro na an\u00e1lise do ficheiro de configura\u00e7\u00e3o de wsmgmt {0}"},
                    {"OWS-04075", "Erro na an\u00e1lise do ficheiro de configura\u00e7\u00e3o de wsmgmt {0}"},
                    {"OWS-04076", "port-component-link: {0} decifrado para a porta: {1}"},
                    {"OWS-04077", "erro na decifra\u00e7\u00e3o de port-component-link: {0} {1}"},
                    {"OWS-04078", "a visualizar todos os ejb-modules na aplica\u00e7\u00e3o: {0}"},
                    {"OWS-04079", "a porta do ponto final foi encontrada no pacote de EJB: {0}"},
                    {"OWS-04080", "a procurar o ejb-module: {0} na aplica\u00e7\u00e3o: {1}"},
                    {"OWS-04081", "a visualizar todos os web-modules na aplica\u00e7\u00e3o: {0}"},
                    {"OWS-04082", "a porta do ponto final foi encontrada no pacote para a Web: {0}"},
                    {"OWS-04083", "a procurar o web-module: {0} na aplica\u00e7\u00e3o: {1}"},
                    {"OWS-04084", "{0}"},
                    {"OWS-04085", "{0}"},
                    {"OWS-04086", "{0}"},
                    {"OWS-04087", "A mensagem em duplicado foi eliminada"},
                    {"OWS-04088", "A nova mensagem fi\u00e1vel est\u00e1 a ser armazenada {0}"},
                    {"OWS-04089", "O Interceptor de Fiabilidade foi inicializado"},
                    {"OWS-04090", "O Interceptor de Fiabilidade foi inicializado"},
                    {"OWS-04091", "Erro na invoca\u00e7\u00e3o de impl {0}"},
                    {"OWS-04092", "Incapaz de configurar o analisador: {0}"},
                    {"OWS-04093", "Incapaz de analisar o schema: {0}"},
                    {"OWS-04094", "identificador desconhecido <{0}> em {1}"},
                    {"OWS-04095", "A registar o transporte do cliente para service-ref {0} no di\u00e1rio {1}"},
                    {"OWS-04096", "A ler o ficheiro de configura\u00e7\u00e3o de WSM do Cliente."},
                    {"OWS-04097", "Erro na cria\u00e7\u00e3o da configura\u00e7\u00e3o da porta por omiss\u00e3o do cliente para o interceptor {0}"},
                    {"OWS-04098", "Incapaz de criar modelo da porta {0} para a p\u00e1gina de teste: {1}"},
                    {"OWS-04099", "Incapaz de criar modelo da opera\u00e7\u00e3o {0} para a p\u00e1gina de teste: {1}"},
                    {"OWS-04100", "Incapaz de encontrar a porta do fornecedor associada ao servlet com o nome {0}. Certifique-se de que <provider-name>{0}</provider-name> existe no oracle-webservices.xml."},
                    {"OWS-04101", "Incapaz de acrescentar o ponto final do fornecedor din\u00e2mico. Certifique-se de que o nome do servi\u00e7o {0} e o nome da porta {1} s\u00e3o exclusivos. Estes nomes s\u00e3o especificados como argumentos para o m\u00e9todo ProviderConfig.addService() ou no WSDL associado ao ponto final."},
                    {"OWS-04102", "Incapaz de configurar o ponto final do fornecedor din\u00e2mico no cluster devido \u00e0 excep\u00e7\u00e3o {0}"},
                    {"OWS-04103", "Elemento <{0}> desconhecido no descritor: {1}"},
                    {"OWS-04104", "A configura\u00e7\u00e3o oracle-webservices.xml referencia uma descri\u00e7\u00e3o de servi\u00e7o para a Web com o nome \"{0}\", mas n\u00e3o existe nenhuma descri\u00e7\u00e3o de servi\u00e7o para a Web com esse nome no webservices.xml."},
                    {"OWS-04105", "N\u00e3o \u00e9 poss\u00edvel analisar o percurso de WSDL final \"{0}\" como URL: {1}"},
                    {"OWS-04106", "O valor do elemento com o nome \"{0}\" ({1}) em {2} \u00e9 inv\u00e1lido. Consulte o schema em XML deste descritor para obter os valores aceit\u00e1veis."},
                    {"OWS-04107", "O tipo de implementador propriet\u00e1rio n\u00e3o foi especificado."},
                    {"OWS-04108", "Foi encontrado um erro na tentativa de escrita da configura\u00e7\u00e3o de runtime do ponto final do servi\u00e7o para a Web com o nome \"{0}\": {1}"},
                    {"OWS-04109", "O Fault de SOAP da porta: {0} \u00e9:\n{1}"},
                    {"OWS-04110", "Erro ao efectuar a importa\u00e7\u00e3o: URL inv\u00e1lido"},
                    {"OWS-04111", "As informa\u00e7\u00f5es do proxy n\u00e3o foram definidas; \u00e9 poss\u00edvel que as importa\u00e7\u00f5es externas falhem."},
                    {"OWS-04112", "A cadeia de caracteres de consulta \u00e9 inv\u00e1lida"}};

    /**
     * Returns the whole table, marker row included. Several keys share text: OWS-04073, OWS-04074
     * and OWS-04075 are identical, and so are OWS-04089 and OWS-04090. OWS-04038, OWS-04041,
     * OWS-04043, OWS-04046 and OWS-04084 to OWS-04086 are bare "{0}" or "{0} {1}", which print
     * only what the caller passes, so the wording of those messages comes entirely from the call
     * sites.
     */
    protected Object[][] getContents() {
        // Hands back the one static array itself rather than a copy. Every instance and every call
        // sees the same rows, and a change made to the array through this reference would show in
        // all of them.
        return contents;
    }
}
