/*
 * Brazilian Portuguese version of the reliability message table, keyed by the same OWS-25001 to
 * OWS-25021 codes as the Korean table. A lookup by code therefore finds text in whichever locale
 * is chosen. The _pt_BR suffix follows the Java resource bundle naming for language pt and country
 * BR.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * The resource bundle for the reliability messages.
 */
public class ReliabilityMessageBundle_pt_BR extends LogMessageBundle implements ReliabilityMessageID {
    /**
     * Rows pair a code with its text, in the same order as the Korean table. Messages containing
     * {0} take one positional argument. The first row is the inherited marker entry rather than a
     * message.
     */
    static final Object[][] contents = {
            OJDL_MARKER_CONTENTS,
            {"OWS-25001", "Não há listener configurado para o cliente"},
            {"OWS-25002", "O cliente iniciou o listener"},
            {"OWS-25003", "O cliente iniciou o servidor na porta : {0}"},
            {"OWS-25004", "O listener de confirmação/falha processou a mensagem."},
            {"OWS-25005", "O listener de confirmação/falha está processamento a mensagem publicada."},
            {"OWS-25006", "O listener de confirmação/falha foi inicializado."},
            {"OWS-25007", "O listener de confirmação/falha está destruído."},
            {"OWS-25008", "Mensagem duplicada eliminada"},
            {"OWS-25009", "Nova mensagem confiável está sendo armazenada {0}"},
            {"OWS-25010", "O Interceptador de Confiabilidade foi inicializado"},
            {"OWS-25011", "O Interceptador de Confiabilidade foi destruído"},
            {"OWS-25012", "Inicialização do cliente de confiabilidade falhou."},
            {"OWS-25013", "Cliente de confiabilidade falhou ao processar resposta."},
            {"OWS-25014", "O servidor http foi iniciado na porta : {0}."},
            {"OWS-25015", "Shutdown do servidor http."},
            {"OWS-25016", "Ocorreu um erro no servidor http: {0}."},
            {"OWS-25017", "Tarefa de ordenação de mensagem está processando a mensagem para : {0}"},
            {"OWS-25018", "Tarefa de ordenação de mensagem está definido o código de falha para a mensagem : {0}"},
            {"OWS-25019", "Ocorreu um erro durante a ordenação de mensagens: {0}"},
            {"OWS-25020", "Ocorreu um erro durante a tarefa de reconhecimento/falha: {0}"},
            {"OWS-25021", "Ocorreu um erro durante a repetição da tarefa: {0}"},
    };

    /**
     * Hands back the shared static array, not a copy, so changing its rows would alter the text
     * for every later lookup.
     */
    protected Object[][] getContents() {
        return contents;
    }
}
