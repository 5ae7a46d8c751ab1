/*
 * Supplies the Spanish (Spain) wording for the security layer's numbered log and error messages as
 * a key-to-text table that the inherited bundle type reads through getContents. The single static
 * array is built once when the class loads, and getContents hands back that same array on every
 * call, so lookups share no other state. After a leading marker row, each row pairs a code from
 * OWS-20001 through OWS-20098 with its message, and the {n} slots in a message are filled by
 * position from the arguments supplied when it is formatted. The _es_ES suffix follows the
 * ResourceBundle naming pattern of base name, then language, then country.
 */
package oracle.security.wss;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Declares no fields or constructors of its own, so the table below is its only locale-specific
 * behavior. Key lookup and argument substitution are left to LogMessageBundle, and
 * SecurityMessageID is the supertype in scope for OJDL_MARKER_CONTENTS.
 */
public class SecurityMessageBundle_es_ES extends LogMessageBundle
  implements SecurityMessageID
{

  /**
   * Each row is a two-element array holding the key and then the text, and the inherited marker
   * row comes before all message rows. Each code from 20001 to 20098 appears once, with no gaps.
   * Slots are numbered per message: OWS-20001 takes two arguments, so a namespace and a local name
   * fill {0} and {1}. The doubled apostrophe in OWS-20036 follows java.text.MessageFormat quoting
   * and prints as one apostrophe, whereas a single one would open a quoted run in which later {n}
   * slots print literally. Leading and trailing spaces, as in OWS-20010 and OWS-20095, are part of
   * the output text.
   */
  static final Object[][] contents = {
    OJDL_MARKER_CONTENTS,
    { "OWS-20001",
    "No se ha encontrado el elemento con el espacio de nombres: {0} nombre: {1} " }, 

    { "OWS-20002",
    "No se ha encontrado la clave de cifrado a nivel de puerto/global." }, 

    { "OWS-20003",
    "Fallo al verificar firma XML" }, 

    { "OWS-20004",
    "Fallo al verificar el certificado de firmante = {0}" }, 

    { "OWS-20005",
    "No se ha encontrado el elemento: {0} {1} para firma" }, 

    { "OWS-20006",
    "No se ha encontrado el elemento de cifrado: {0} {1}" }, 

    { "OWS-20007",
    "Error al procesar la solicitud saml" }, 

    { "OWS-20008",
    "Error al firmar la solicitud" }, 

    { "OWS-20009",
    "Error al transformar la respuesta." }, 

    { "OWS-20010",
    " Método de confirmación de sujeto no válido: {0}" }, 

    { "OWS-20011","Falta el elemento x509: {0}" }, 

    { "OWS-20012",
    "No se ha encontrado ningún nombre de usuario" }, 

    { "OWS-20013",
    "No se ha configurado la clave / alias de destinatario {0}" }, 

    { "OWS-20014",
    "No se ha encontrado el certificado para cifrado" }, 

    { "OWS-20015",
    "No se puede utilizar el certificado para KEY_ENCIPHERMENT" }, 

    { "OWS-20016",
    "Localpart no válida en elemento de firma: {0}" }, 

    { "OWS-20017",
    "Localpart no válida en elemento de cifrado: {0}" }, 

    { "OWS-20018",
    "No se ha encontrado la clave de firma " }, 

    { "OWS-20019",
    "No se ha encontrado el certificado de firma" }, 

    { "OWS-20020",
    "Error al firmar el propietario de clave " }, 

    { "OWS-20021",
    "No se ha encontrado ningún elemento SAML " }, 

    { "OWS-20022",
    "Afirmación no válida, falta la clave pública " }, 

    { "OWS-20023",
    "Se ha encontrado una excepción de E/S {0}" }, 

    { "OWS-20024",
    "Información de clave no válida " }, 

    { "OWS-20025",
    "No se ha podido recopilar la información del manejador de devoluciones de llamada personalizado" }, 

    { "OWS-20026",
    "Error al extraer el elemento X509 del manejador de devoluciones de llamada {0} {1}" }, 

    { "OWS-20027",
    "No se ha encontrado el elemento de autenticación en el mensaje de soap {0}" }, 

    { "OWS-20028",
    "Fallo de autenticación del elemento X509 " }, 

    { "OWS-20029",
    "No se ha especificado ningún atributo URI en <ds:KeyInfo/>/<wsse:SecurityTokeReference/>/<wsse:Reference/>" }, 

    { "OWS-20030",
    "No se ha podido recuperar <wsse:SecurityTokenReference> de <ds:KeyInfo/> al procesar el elemento X509" }, 

    { "OWS-20031",
    "El atributo de referencia URI en la firma es nulo {0}" }, 

    { "OWS-20032",
    "Elementos <wsse:Reference/> permitidos en <wsse:SecurityTokenReference/> esperados: 1, encontrados: {0}" }, 

    { "OWS-20033",
    "Elementos <wsse:SecurityTokenReference/> permitidos en <wsse:SecurityTokenReference/> esperados: 1, encontrados: {0}" }, 

    { "OWS-20034",
    "Mensaje de SOAP no válido, el  elemento de seguridad binario debe estar firmado {0}" }, 

    { "OWS-20035",
    "La seguridad de cabecera no soporta varias firmas" }, 

    { "OWS-20036",
    "Error al convertir Oracle X509Cert en Sun''s X509Certifiate" }, 

    { "OWS-20037",
    "No se ha encontrado el elemento de información firmada en la firma : {0}" }, 

    { "OWS-20038",
    "No se ha encontrado el elemento de referencia en información firmada: {0}" }, 

    { "OWS-20039",
    "Consulta de atributo no soportada... " }, 

    { "OWS-20040",
    "Clave del solicitante no válida " }, 

    { "OWS-20041",
    "Error al transformar la solicitud" }, 

    { "OWS-20042",
    "La dirección de punto final no es válida " }, 

    { "OWS-20043",
    "El nombre del sujeto no es válido, el authUserName es nulo" }, 

    { "OWS-20044",
    "El método de confirmación no es válido" }, 

    { "OWS-20045",
    "Error al inicializar el remitente" },

    { "OWS-20046",    
    "Error al enviar la solicitud SAMLP " }, 

    { "OWS-20047",    
    "Se ha recibido el mensaje SOAPFault, código Fault = {0}" },

    { "OWS-20048",    
    "Cadena Fault = {0}" }, 

    { "OWS-20049",    
    "Mensaje de respuesta SAML SOAP no válido" }, 

    { "OWS-20050",    
    "Fallo de verificación de firma de respuesta " }, 

    { "OWS-20051",    
    "Error al procesar la respuesta samlp " }, 

    { "OWS-20052",    
    "Error al verificar la firma de respuesta" },
    
    { "OWS-20053",
    "Error al analizar la respuesta " },
    
    { "OWS-20054",
    "Error al transformar la respuesta " },
    
    { "OWS-20055",
    "Etiqueta con formato incorrecto <security-global>: Falta el elemento <keystore>" },
    
    { "OWS-20056",
    "Etiqueta con formato incorrecto <keystore>: La ruta de acceso es un atributo necesario" },
    
    { "OWS-20057",
    "Etiqueta con formato incorrecto <keystore>: La contraseña de almacén de claves es un atributo necesario" },
    
    
    { "OWS-20058",
    "Etiqueta de clave con formato incorrecto: El alias es un atributo necesario" },
    
    { "OWS-20059",
    "Etiqueta de clave con alias con formato incorrecto: La contraseña {0} es un atributo necesario" },
    
    { "OWS-20060",
    "No existe ninguna clave para el alias {0}" },
    
    { "OWS-20061",
    "No existe ningún certificado para el alias {0}" },
    
    { "OWS-20062",
    "No se ha encontrado el alias de clave del destinatario {0} en el almacén de claves " },
    
    { "OWS-20063",
    "Alias de clave de destinatario no válido: {0}" },
    
    { "OWS-20064",
    "Configuración no válida " },
    
    { "OWS-20065",
    "Información de puerto de interceptor no válida" },
    
    { "OWS-20066",
    "Configuración de puerto no válida {0}" },
    
    { "OWS-20067",
    "No ha encontrado JAZNUserManager" },
    
    { "OWS-20068",
    "Error al inicializar el gestor de autenticación de JAAS" },
    
    { "OWS-20069",
    "Tipo de autenticación no válida: {0}" },
    
    { "OWS-20070",
    "No se ha encontrado el contexto de conexión para el tipo de autenticación: {0}" },
    
    { "OWS-20071",
    "No se ha configurado LoginModule para {0}" },
    
    { "OWS-20072",
    "Excepción al inicializar NonceCache" },
    
    { "OWS-20073",
    "No se puede verificar nonce" },
    
    { "OWS-20074",
    "Ruta de acceso del almacén de claves por defecto no válida " },
    
    { "OWS-20075",
    "Contraseña del almacén de claves por defecto no válida" },
    
    { "OWS-20076",
    "Falta la seguridad de cabecera " },
    
    { "OWS-20077",
    "Verificación de configuración saml no válida " },
    
    { "OWS-20078",
    "Falta el elemento SAML" },
    
    { "OWS-20079",
    "Varios elementos SAML no soportados" },
    
    { "OWS-20080",
    "El gestor de autenticación no se ha inicializado" },
    
    { "OWS-20081",
    "Fallo de autenticación SAML" },
    
    { "OWS-20082",
    "Tipo no válido: {0}" },
    
    { "OWS-20083",
    "Ruta de acceso especificada para el archivo de propiedades del atributo no válida" },
    
    { "OWS-20084",
    "Valor de atributo no válido: {0}" },
    
    { "OWS-20085",
    "No se ha encontrado el archivo: {0}" },
    
    { "OWS-20086",
    "Error al leer los atributos" },
    
    { "OWS-20087",
    "El método de confirmación {0} no está soportado " },
    
    { "OWS-20088",
    "Falta la afirmación" },
    
    { "OWS-20089",
    "Afirmación no válida en el manejador de devoluciones de llamada: {0}" },
    
    { "OWS-20090",
    "Error al extraer la afirmación de {0} {1}" },
    
    { "OWS-20091",
    "Falta el nombre" },
    
    { "OWS-20092",
    "No se ha encontrado la extensión del identificador de la clave del asunto. Utilizando el esquema de referencia BST" },
    
    { "OWS-20093",
    "Falta el nombre de usuario en el elemento de seguridad" },
    
    { "OWS-20094",
    "Faltan el elemento de autenticación " },
    
	{ "OWS-20095",
	" No se ha encontrado la identidad autenticada del sujeto contenedor para su propagación como afirmación SAML" },
	
	{ "OWS-20096",
	" Falta la extensión del identificador de la clave del asunto en el certificado de firma " },
	
	{ "OWS-20097",
	"Error al generar la firma con identificador de la clave del asunto " },
	
	{ "OWS-20098",
	"No se ha podido resolver el identificador de la clave del asunto " }

  };

  @Override
  protected Object[][] getContents() {
    // Returns the static array itself rather than building a new one. Every call therefore sees
    // the same rows, and no allocation is made per request.
    return contents;
  }

}
