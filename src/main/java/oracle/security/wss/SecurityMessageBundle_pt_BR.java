/*
 * Supplies Brazilian Portuguese texts for the security messages keyed by the codes OWS-20001
 * through OWS-20098. All texts sit in one static two-dimensional array. Its first row is the
 * inherited OJDL_MARKER_CONTENTS constant, and every later row pairs a code string with its
 * translated text. The only method, getContents, hands that array to its caller. Source comments
 * group the codes into common and SAML utilities, configuration, authentication, SAML
 * configuration, attribute utilities, callback handlers and subject key identifier interop. The
 * Romanian bundle holds the same codes in the same order, so a code added or renamed here needs a
 * matching row there too.
 */
package oracle.security.wss;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * The _pt_BR suffix follows the java.util.ResourceBundle naming rule for locale-specific bundles,
 * which is how a Brazilian Portuguese locale is matched to this class. OJDL_MARKER_CONTENTS is
 * used unqualified and with no static import, so it comes from LogMessageBundle or
 * SecurityMessageID.
 */
public class SecurityMessageBundle_pt_BR extends LogMessageBundle implements SecurityMessageID {

  /**
   * Each row after the marker is a two-element array: the code, which is the lookup key and must
   * match the caller's code exactly, including the OWS- prefix, and then the text. Each code
   * appears once. The {0} and {1} markers follow java.text.MessageFormat placeholder syntax and
   * are filled by index, not by position in the sentence. For example, OWS-20001 takes two
   * arguments, namespace then name, while OWS-20048 takes one. No text contains a single quote,
   * which MessageFormat would read as the start of quoted literal text, so any apostrophe added
   * there would need doubling. Leading and trailing spaces inside the quotes are part of the
   * stored text.
   */
  static final Object [][] contents = {

   OJDL_MARKER_CONTENTS,

    //Security Utils Common
    {"OWS-20001","Elemento com o namespace : {0} nome : {1} não encontrado "},
    {"OWS-20002","Chave de criptografia não encontrada no Nível Porta/Global"},
    {"OWS-20003","Falha na verificação da Assinatura XML"},
    {"OWS-20004","Falha na verificação do Certificado Signatário; certificado do signatário = {0}"},
    {"OWS-20005","Elemento: {0} {1} não encontrado para assinatura"},
    {"OWS-20006", "Elemento de criptografia : {0} {1} não encontrado"},

   //Security Utils SAML
    {"OWS-20007","Erro ao processar solicitação saml"},
    {"OWS-20008","Erro ao Assinar a solicitação."},
    {"OWS-20009","Erro ao transformar a resposta"},
    {"OWS-20010","Método de Confirmação de Indivíduo Inválido : {0}"},
    {"OWS-20011","Token x509 não encontrado: {0}"},
    {"OWS-20012","Nenhum nome de usuário encontrado."},
    {"OWS-20013","Chave do destinatário / apelido não configurado {0}"},
    {"OWS-20014","O certificado para criptografia não foi encontrado"},
    {"OWS-20015","Não é possível usa certificado para KEY_ENCIPHERMENT"},
    {"OWS-20016","Componente local inválido no elemento de sinal : {0}"},
    {"OWS-20017","Componente local inválido no elemento de criptografia : {0}"},
    {"OWS-20018","Chave de Assinatura não encontrada "},
    {"OWS-20019","Certificado da assinatura não encontrado"},
    {"OWS-20020","Erro de assinatura do detentor da chave "},
    {"OWS-20021","Tokens SMAL não encontrados "},
    {"OWS-20022","Asserção inválida; chave pública não encontrada "},
    {"OWS-20023","IOException encontrada {0}"},
    {"OWS-20024","Informações de chave inválidas "},
    {"OWS-20025","Não é possível acumular informações do handler de callback personalizado"},
    {"OWS-20026","Erro ao extrair token X509 do callbackhandler {0} {1}"},
    {"OWS-20027","Token de autenticação não encontrado na mensagem soap {0}"},
    {"OWS-20028","Falha na autenticação do Token X509 "},
    {"OWS-20029","Nenhum atributo URI especificado em <ds:KeyInfo/>/<wsse:SecurityTokeReference/>/<wsse:Reference/>"},
    {"OWS-20030","Não é possível recuperar <wsse:SecurityTokenReference> em <ds:KeyInfo/> durante o processamento do token X509"},
    {"OWS-20031","Atributo URI de Referência na assinatura é nulo {0}"},
    {"OWS-20032","<wsse:Reference/> elementos permitidos em <wsse:SecurityTokenReference/> esperava: 1, encontrou: {0}"},
    {"OWS-20033","<wsse:SecurityTokenReference/> elementos permitidos em <ds:KeyInfo/> esperava: 1, encontrou: {0}"},
    {"OWS-20034","Mensagem SOAP Inválida, Token de Segurança Binário deve ser assinado {0}"},
    {"OWS-20035","Várias Assinaturas no cabeçalho de segurança não são suportadas"},
    {"OWS-20036","Erro ao converter Certificado Oracle X509 em Certificado Sun X509"},
    {"OWS-20037","Elemento de informações assinadas não encontrado na assinatura : {0}"},
    {"OWS-20038","Elemento de referência não encontrado nas informações assinadas : {0}"},
    {"OWS-20039","Consulta de Atributo não suportada ... "},
    {"OWS-20040","Chave do solicitante inválida "},
    {"OWS-20041","Erro ao transformar a solicitação"},
    {"OWS-20042","Endereço de ponto final inválido "},
    {"OWS-20043","Nome do indivíduo inválido; authUserName é nulo"},
    {"OWS-20044","Método de Confirmação Inválido"},
    {"OWS-20045","Erro ao inicializar remetente"},
    {"OWS-20046","Erro ao enviar Solicitação SAMLP "},
    {"OWS-20047","Mensagem SOAPFault recebida; código da falha = {0}"},
    {"OWS-20048","string com falha = {0}"},
    {"OWS-20049","Mensagem de Resposta SOAP SAML Inválida"},
    {"OWS-20050","Falha na verificação da assinatura da resposta "},
    {"OWS-20051","Erro ao processar Resposta samlp "},
    {"OWS-20052","Erro ao verificar assinatura da resposta"},
    {"OWS-20053","Erro de parse na resposta "},
    {"OWS-20054","Erro ao transformar a resposta "},

    //Security Config
    {"OWS-20055", "Tag <security-global> incorreta : elemento <keystore> não encontrado"},
    {"OWS-20056", "Tag <keystore> incorreta: caminho é um atributo obrigatório"},
    {"OWS-20057", "Tag <keystore> incorreta: senha da área de armazenamento de chaves é um atributo obrigatório"},
    {"OWS-20058", "Tag de chave incorreta: apelido é um atributo obrigatório"},
    {"OWS-20059", "Tag de chave incorreta com o apelido : {0} senha é um atributo obrigatório"},
    {"OWS-20060", "Não há chave para o apelido {0}"},
    {"OWS-20061", "Não há certificado para o apelido {0}"},
    {"OWS-20062", "apelido de chave do destinatário: {0} não encontrado na área de armazenamento de chaves "},
    {"OWS-20063", "Apelido de chave do destinatário inválido: {0}"},
    {"OWS-20064", "Configuração inválida "},
    {"OWS-20065", "Informações da porta do interceptador inválidas"},
    {"OWS-20066","Configuração da porta inválida {0}"},

    //Security Authentication
    {"OWS-20067","Não é possível localizar JAZNUserManager"},
    {"OWS-20068","Erro ao inicializar Gerenciador de Autenticação JAAS"},
    {"OWS-20069","Tipo de autenticação inválido : {0}"},
    {"OWS-20070","Não é possível localizar contexto de log-in para o tipo de autenticação : {0}"},
    {"OWS-20071","Não há Módulo de Log-in configurado para {0}"},
    {"OWS-20072","Exceção na inicialização de NonceCache"},
    {"OWS-20073","não é possível verificar nonce"},

    {"OWS-20074","Caminho da área de armazenamento de chaves default inválido "},
    {"OWS-20075","Senha da área de armazenamento de senhas default inválida"},

    //Saml configuration
    {"OWS-20076","Cabeçalho de segurança não encontrado "},
    {"OWS-20077","Confirmação de configuração de saml inválida "},
    {"OWS-20078","Token SAML não encontrado"},
    {"OWS-20079","Vários tokens SAML não são suportados"},
    {"OWS-20080","Gerenciador de autenticação não foi inicializado"},
    {"OWS-20081","Falha na Autenticação SAML"},

    //Attribute Utilities
    {"OWS-20082","Tipo inválido : {0}"},
    {"OWS-20083","Caminho inválido especificado para o arquivo de propriedades do atributo"},
    {"OWS-20084","Valor de atributo inválido : {0}"},
    {"OWS-20085","Arquivo não encontrado: {0}"},
    {"OWS-20086","Erro ao ler atributos"},
    {"OWS-20087","Método de confirmação : {0} não é suportado "},

    //CallBack Handlers
    {"OWS-20088","Asserção não encontrada"},
    {"OWS-20089","Asserção Inválida no Handler de Callback : {0}"},
    {"OWS-20090","Erro ao extrair asserção de {0} {1}"},

    {"OWS-20091","Nome não encontrado"},

    //Interop - Individual Key Extension 
    {"OWS-20092","Extensão de ID da Chave de Indivíduo não encontrada. Utilizando esquema de Referência BST"},
    {"OWS-20093","Nome do usuário não encontrado no token de segurança"},
    {"OWS-20094","Token de autenticação não encontrado "},
    {"OWS-20095","Não foi possível localizar identidade autenticada no indivíduo do container para propagação como asserção SAML"},
    {"OWS-20096"," Extensão de identificador da chave de indivíduo não encontrado no certificado de assinatura "},
    {"OWS-20097","Erro ao gerar assinatura com identificador da chave de indivíduo "},
    {"OWS-20098","Não foi possível resolver o identificador da chave de indivíduo "},


  };

  /**
   * Returns the shared static array itself, not a copy, so every call yields the same instance and
   * never null. Because the array is package-visible and its rows are mutable, a change made to a
   * row anywhere in oracle.security.wss would show up in every later lookup through this bundle.
   */
  protected Object [][] getContents() {
        return contents;
  }
}
