/*
 * Supplies the Portuguese text for the same security messages, keyed OWS-20001 through OWS-20098.
 * One static table pairs each key with its translated text after an inherited marker row, and the
 * overridden getContents returns that table to the LogMessageBundle superclass. No instance fields
 * exist, so any number of instances share the one table. Numbered placeholders such as {0} and {1}
 * are kept verbatim in the text, and the code that formats a message must provide arguments
 * matching those positions; for instance OWS-20026 expects two, while OWS-20003 expects none.
 */
package oracle.security.wss;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * This class mirrors SecurityMessageBundle_pl key for key; only the language of the values
 * differs. Keeping the key sets aligned means a message added to one bundle needs a matching row
 * here. OJDL_MARKER_CONTENTS is referenced without qualification, so it comes from
 * LogMessageBundle or from the implemented SecurityMessageID interface.
 */
public class SecurityMessageBundle_pt extends LogMessageBundle implements SecurityMessageID {

    /**
     * The first row is the inherited OJDL_MARKER_CONTENTS, whose contents are not defined in this
     * class; every later row is a {key, text} pair. Keys rise from OWS-20001 to OWS-20098 with no
     * gaps or repeats. Because final applies only to the reference, the array and its rows are not
     * frozen. Whitespace inside the literals is kept: OWS-20010, OWS-20095 and OWS-20096 begin
     * with a space, and OWS-20020 ends with one, so that spacing appears wherever the message is
     * shown. Markup such as <ds:KeyInfo/> in OWS-20029 through OWS-20033 is plain text, not a
     * placeholder. For example, in OWS-20059 {0} is the key alias whose password is missing. The
     * comma after the final row adds no extra element.
     */
    final static Object[][] contents = {
        OJDL_MARKER_CONTENTS,
        {"OWS-20001",
              "O elemento com o namespace: {0}, nome: {1}, não foi encontrado "
        },

        {"OWS-20002",
              "A chave de codificação não foi encontrada ao Nível da Porta/Global"
        },

        {"OWS-20003",
              "Falha na verificação da Assinatura de XML"
        },

        {"OWS-20004",
              "Falha na verificação do Certificado do Signatário; certificado do signatário = {0}"
        },

        {"OWS-20005",
              "O elemento: {0} {1} não foi encontrado para assinatura"
        },

        {"OWS-20006",
              "O elemento de codificação: {0} {1} não foi encontrado"
        },

        {"OWS-20007",
              "Erro no processamento do pedido de SAML"
        },

        {"OWS-20008",

              "Erro na Assinatura do pedido"
        },

        {"OWS-20009",
              "Erro na transformação da resposta"
        },

        {"OWS-20010",

              " Método de Confirmação do Sujeito Inválido: {0}"
        },

        {"OWS-20011",

              "Falta o símbolo de x509: {0}"
        },

        {"OWS-20012",

              "Não foi encontrado nenhum nome de utilizador"
        },

        {"OWS-20013",

              "A chave/pseudónimo do destinatário não foi configurado {0}"
        },

        {"OWS-20014",
              "O certificado para codificação não foi encontrado"
        },

        {"OWS-20015",

              "Não é possível utilizar o certificado para KEY_ENCIPHERMENT"
        },

        {"OWS-20016",

              "localpart inválido no elemento do sinal: {0}"
        },

        {"OWS-20017",

              "localpart inválido no elemento de codificação: {0}"
        },

        {"OWS-20018",
              "A chave da assinatura não foi encontrada "
        },

        {"OWS-20019",
              "O certificado da assinatura não foi encontrado"
        },

        {"OWS-20020",

              "Erro na assinatura do titular da chave "
        },

        {"OWS-20021",

              "Não foram encontrados símbolos de SAML "
        },

        {"OWS-20022",

              "Asserção inválida; falta a chave pública "
        },

        {"OWS-20023",

              "Foi encontrada a Excepção de E/S {0}"
        },

        {"OWS-20024",

              "As informações da chave são inválidas "
        },

        {"OWS-20025",

              "Incapaz de obter informações a partir da rotina de tratamento de callback personalizada"
        },

        {"OWS-20026",

              "Erro na extracção do símbolo de X509 a partir da rotina de tratamento de callback {0} {1}"
        },

        {"OWS-20027",

              "O símbolo de autenticação não foi encontrado na mensagem de SOAP {0}"
        },

        {"OWS-20028",

              "Falha na autenticação do Símbolo de X509 "
        },

        {"OWS-20029",

              "Não foi especificado nenhum atributo de URI em <ds:KeyInfo/>/<wsse:SecurityTokeReference/>/<wsse:Reference/>"
        },

        {"OWS-20030",
              "Não é possível obter <wsse:SecurityTokenReference> a partir de <ds:KeyInfo/> durante o processamento do símbolo de X509"
        },

        {"OWS-20031",

              "O atributo do URI de referência na assinatura é nulo {0}"
        },

        {"OWS-20032",

              "Elementos <wsse:Reference/> permitidos em <wsse:SecurityTokenReference/> esperados: 1; foram encontrados: {0}"
        },

        {"OWS-20033",
              "Elementos <wsse:SecurityTokenReference/> permitidos em <ds:KeyInfo/> esperados: 1; foram encontrados {0}"
        },

        {"OWS-20034",

              "Mensagem de SOAP Inválida; o Símbolo de Permissão de Acesso Binário deve ser assinado {0}"
        },

        {"OWS-20035",
              "Não são suportadas várias Assinaturas no cabeçalho de permissão de acesso"
        },

        {"OWS-20036",

              "Erro na conversão do X509Cert da Oracle em X509Certifiate da Sun"
        },
        {"OWS-20037",

              "O elemento das informações assinadas não foi encontrado na assinatura: {0}"
        },
        {"OWS-20038",

              "O elemento de referência não foi encontrado nas informações assinadas: {0}"
        },
        {"OWS-20039",

              "A Consulta de atributos não é suportada... "
        },
        {"OWS-20040",

              "A chave do requisitante é inválida "
        },
        {"OWS-20041",

              "Erro na transformação do pedido"
        },
        {"OWS-20042",

              "O endereço do ponto final é inválido "
        },
        {"OWS-20043",
              "O nome do sujeito é inválido; authUserName é nulo"
        },
        {"OWS-20044",
              "Método de Confirmação Inválido"
        },
        {"OWS-20045",

              "Erro na inicialização do remetente"
        },
        {"OWS-20046",

              "Erro no envio do Pedido de SAMLP "
        },
        {"OWS-20047",
              "A mensagem de SOAPFault foi recebida; código da falha = {0}"
        },
        {"OWS-20048",

              "cadeia de caracteres da falha = {0}"
        },
        {"OWS-20049",

              "A Mensagem de Resposta de SOAP de SAML é Inválida"
        },
        {"OWS-20050",
              "Falha na verificação da assinatura da resposta "
        },
        {"OWS-20051",
              "Erro no processamento da Resposta de SAMLP "
        },
        {"OWS-20052",

              "Erro na verificação da assinatura da resposta"
        },
        {"OWS-20053",

              "Erro na análise da resposta "
        },
        {"OWS-20054",

              "Erro na transformação da resposta "
        },
        {"OWS-20055",
              "Identificador <security-global> incorrecto: falta o elemento <keystore>"
        },
        {"OWS-20056",
              "Identificador <keystore> incorrecto: o percurso é um atributo obrigatório"
        },
        {"OWS-20057",
              "Identificador <keystore> incorrecto: a senha do depósito de chaves é um atributo obrigatório"
        },
        {"OWS-20058",

              "Identificador da chave incorrecto: o pseudónimo é um atributo obrigatório"
        },
        {"OWS-20059",

              "Identificador da chave incorrecto com o pseudónimo: {0}; a senha é um atributo obrigatório"
        },
        {"OWS-20060",
              "Não existe nenhuma chave para o pseudónimo {0}"
        },
        {"OWS-20061",
              "Não existe nenhum certificado para o pseudónimo {0}"
        },
        {"OWS-20062",
              "O pseudónimo da chave do destinatário {0} não foi encontrado no depósito de chaves "
        },
        {"OWS-20063",
              "O pseudónimo da chave do destinatário é inválido: {0}"
        },
        {"OWS-20064",

              "Configuração inválida "
        },
        {"OWS-20065",
              "As informações da porta do interceptor são inválidas"
        },
        {"OWS-20066",

              "Configuração da porta inválida {0}"
        },
        {"OWS-20067",
              "Não é possível encontrar JAZNUserManager"
        },
        {"OWS-20068",

              "Erro na inicialização do Gestor de Autenticações de JAAS"
        },
        {"OWS-20069",
              "Tipo de autenticação inválido: {0}"
        },
        {"OWS-20070",
              "Não é possível encontrar o contexto de entrada em sessão para o tipo de autenticação: {0}"
        },
        {"OWS-20071",
              "Não existe nenhum LoginModule configurado para {0}"
        },
        {"OWS-20072",
              "Excepção na inicialização de NonceCache"
        },
        {"OWS-20073",
              "não é possível verificar nonce"
        },
        {"OWS-20074",

              "O percurso do depósito de chaves por omissão é inválido "
        },
        {"OWS-20075",

              "A senha do depósito de chaves por omissão é inválida"
        },
        {"OWS-20076",
              "Falta o cabeçalho de permissão de acesso "
        },
        {"OWS-20077",

              "A configuração de SAML de verificação é inválida "
        },
        {"OWS-20078",

              "Falta o símbolo de SAML"
        },
        {"OWS-20079",
              "Não são suportados vários símbolos de SAML"
        },

        {"OWS-20080",
              "O gestor de autenticações não foi inicializado"
        },
        {"OWS-20081",
              "Falha na autenticação de SAML"
        },
        {"OWS-20082",
              "Tipo inválido: {0}"
        },
        {"OWS-20083",
              "Foi especificado um percurso inválido para o ficheiro de propriedades dos atributos"
        },
        {"OWS-20084",
              "O valor do atributo é inválido: {0}"
        },
        {"OWS-20085",
              "O ficheiro não foi encontrado: {0}"
        },
        {"OWS-20086",
              "Erro na leitura dos atributos"
        },
        {"OWS-20087",
              "O método de confirmação: {0} não é suportado "
        },
        {"OWS-20088",
              "Falta a asserção"
        },
        {"OWS-20089",

              "Asserção inválida na Rotina de Tratamento de Callback: {0}"
        },
        {"OWS-20090",
              "Erro durante a extracção da asserção a partir de {0} {1}"
        },
        {"OWS-20091",
              "Falta o nome"
        },
        {"OWS-20092",

              "A extensão da ID da Chave do Sujeito não foi encontrada. A utilizar o esquema de Referência de BST"
        },
        {"OWS-20093",

              "Falta o nome de utilizador no símbolo de permissão de acesso"
        },
        {"OWS-20094",
              "Falta o símbolo de autenticação "
        },
        {"OWS-20095",
        " Não foi possível encontrar a identidade autenticada a partir do sujeito do contentor para a propagação como asserção de SAML"},

        {"OWS-20096",
        " Falta a extensão do identificador da chave do sujeito no certificado da assinatura "},

        {"OWS-20097",
              "Erro na geração da assinatura com o identificador da chave do sujeito "
        },
        {"OWS-20098",
              "Não foi possível decifrar o identificador da chave do sujeito "
        },

    };

     /**
      * Returns the static table directly rather than building or copying it, so each call costs
      * nothing and every caller receives the same array object. Whatever the superclass reads from
      * it reflects the rows exactly as they stand in the table, including any change made to them
      * after loading.
      */
     protected Object[][] getContents() {
        return contents;
    }
}
