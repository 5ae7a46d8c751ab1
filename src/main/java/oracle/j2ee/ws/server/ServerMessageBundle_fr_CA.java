/*
 * Supplies the French (Canada) text for the web service server runtime's log and error messages,
 * keyed by OWS message IDs. The only state is one static two-column table of message ID and
 * pattern, built once when the class loads. Its first row is OJDL_MARKER_CONTENTS, inherited from
 * LogMessageBundle or ServerMessageID; every row after it pairs an ID string with its pattern. The
 * getContents override is the only behaviour the class adds, and it hands that table to the
 * inherited LogMessageBundle code.
 */
package oracle.j2ee.ws.server;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * French (Canada) messages for the web service server runtime, keyed by message ID.
 */
public class ServerMessageBundle_fr_CA extends LogMessageBundle implements ServerMessageID {

	/**
	 * Each row after the marker is a pair of Strings: a message ID, then a pattern. Every ID from
	 * OWS-04001 through OWS-04112 appears exactly once, in ascending order with no gaps. Some IDs
	 * share the same text, such as OWS-04073 to OWS-04075 and OWS-04089 with OWS-04090. Others,
	 * such as OWS-04041 ("{0}") and OWS-04046 ("{0} {1}"), have no wording of their own, so the
	 * logged line consists only of the caller's arguments. Under java.text.MessageFormat pattern
	 * rules, {0} and {1} are argument slots filled by position, and a doubled apostrophe prints as
	 * a single one.
	 */
	static final Object[][] contents = new Object[][] {
			ServerMessageBundle_fr_CA.OJDL_MARKER_CONTENTS,
			
			{ "OWS-04001", "Prégestionnaire de servlet configuré par le système : {0}" },
			{ "OWS-04002", "L''intercepteur de gestion des services Web a généré une exception au cours du traitement d''erreur : {0}" },
			{ "OWS-04003", "La demande SOAP pour le port {0} est :\n {1}" },
			{ "OWS-04004", "Echec de la désinscription du service Web MBeans {0}" },
			{ "OWS-04005", "Une erreur s''est produite pour le port : {0} : {1}." },
            { "OWS-04006", "Trace de pile d''erreurs : {0}" },
            { "OWS-04007", "Erreur dans le prégestionnaire EJB configuré par le système : {0}" },
            { "OWS-04008", "Le servlet JAXRPC a été supprimé pour le port : {0}." },
            { "OWS-04009", "L'intercepteur de gestion des services Web a exécuté la chaîne de réponses." },
            { "OWS-04010", "La réponse SOAP pour le port {0} est :\n {1}" },
            { "OWS-04011", "Erreur lors de la résolution de l''adresse de service Web : {0}" },
            { "OWS-04012", "Erreur lors de l''initialisation des processus d''écoute JMS : {0}" },
            { "OWS-04013", "Prégestionnaire EJB configuré par le système : {0}" },
            { "OWS-04014", "Erreur dans le postgestionnaire de servlet configuré par le système : {0}" },
            { "OWS-04015", "L'appel de service Web était unidirectionnel." },
            { "OWS-04016", "Résolution de l''emplacement d''adresse : {0}" },
            { "OWS-04017", "Le servlet JAXRPC a été initialisé pour le port : {0}." },
            { "OWS-04018", "Erreur lors du traitement du message SOAP sur JMS : {0}" },
            { "OWS-04019", "L'intercepteur de gestion des services Web a exécuté la chaîne de demandes." },
            { "OWS-04020", "Erreur lors de l'appel du gestionnaire :" },
            { "OWS-04021", "L'intercepteur de gestion des services Web a exécuté la chaîne d'erreurs." },
            { "OWS-04022", "Insertion d''un message d''erreur pour l''exception {0}" },
            { "OWS-04023", "Postgestionnaire de servlet configuré par le système : {0}" },
            { "OWS-04024", "Erreur dans le postgestionnaire EJB configuré par le système : {0}" },
            { "OWS-04025", "Echec de l''inscription du service Web MBeans pour l''adresse : {0} ; l''erreur est la suivante : {1}" },
            { "OWS-04026", "Une erreur E/S s''est produite pour le port : {0} : {1}." },
            { "OWS-04027", "Le service Web est un service Web EJB" },
            { "OWS-04028", "Une erreur s''est produite lors de la tentative d''affichage de la page de test : {0}" },
            { "OWS-04029", "Erreur dans le prégestionnaire de servlet configuré par le système : {0}" },
            { "OWS-04030", "Postgestionnaire EJB configuré par le système : {0}" },
            { "OWS-04031", "DSN [J2EEDatabaseImplementor] {0} {1} {2} {3}" },
            { "OWS-04032", "Erreur lors de l''instanciation du constructeur de classe cible {0} {1}" },
            { "OWS-04033", "Méthode [J2EEDatabaseImplementor] appelée {0} {1}" },
            { "OWS-04034", "Erreur lors de la recherche JNDI sur la cible {0} {1}" },
            { "OWS-04035", "Erreur lors de la définition de la cible de connexion : {0}" },
            { "OWS-04036", "Erreur lors de la définition de la cible de connexion : {0} {1}" },
            { "OWS-04037", "Erreur lors de la création de la cible : {0} {1}" },
            { "OWS-04038", "{0} {1}" },
            { "OWS-04039", "Erreur lors de la fermeture de la connexion : {0}" },
            { "OWS-04040", "Cible [J2EEDatabaseImplementor] {0} {1}" },
            { "OWS-04041", "{0}" },
            { "OWS-04042", "Une erreur s'est produite lors du chargement des descripteurs de déploiement" },
            { "OWS-04043", "{0}" },
            { "OWS-04044", "Le fichier WSDL référencé a changé ; redéployez {0}" },
            { "OWS-04045", "Message de demande incorrect : {0}" },
            { "OWS-04046", "{0} {1}" },
            { "OWS-04047", "Impossible de créer le transformateur XSLT" },
            { "OWS-04048", "Echec de la transformation XSLT" },
            { "OWS-04049", "Erreur lors de la création du modèle" },
            { "OWS-04050", "Impossible de charger le pipeline de l'intercepteur de gestion des services Web" },
            { "OWS-04051", "runtime non jsr109" },
            { "OWS-04052", "Impossible de déterminer l'ID d'opération à partir du message SOAP" },
            { "OWS-04053", "Impossible de fournir les infos de paramétrage du service Web, impossible de lire le WSDL {0}" },
            { "OWS-04054", "Initialisation impossible, WebServicesProcessor absent" },
            { "OWS-04055", "Erreur lors de la suppression des intercepteurs {0}" },
            { "OWS-04056", "Impossible de lire le message SOAP {0}" },
       	    { "OWS-04057", "Configuration de port {0} non valide" },
       	    { "OWS-04058", "Lecture du fichier de configuration WSM" },
       	    { "OWS-04059", "Lecture du fichier de configuration WSM sans validation" },
       	    { "OWS-04060", "Ecriture du fichier de configuration WSM" },
       	    { "OWS-04061", "Erreur JMX interne {0}" },
       	    { "OWS-04062", "Erreur de configuration de l''analyseur XML {0}" },
       	    { "OWS-04063", "Démarrage du gestionnaire de configuration WSM" },
       	    { "OWS-04064", "Arrêt du gestionnaire de configuration WSM" },
       	    { "OWS-04065", "Erreur lors de la création de la configuration de port par défaut pour l''intercepteur {0}" },
       	    { "OWS-04066", "Infos de port absentes pour le service" },
       	    { "OWS-04067", "Erreur lors de la lecture du fichier de configuration {0}" },
       	    { "OWS-04068", "Erreur lors de la sérialisation de la configuration par défaut {0}" },
       	    { "OWS-04069", "Erreur lors de la sérialisation de la configuration globale pour {0} intercepteur {1}" },
       	    { "OWS-04070", "Erreur lors de la sérialisation de la configuration {0}" },
       	    { "OWS-04071", "Configuration d''intercepteur inconnue : {0}" },
       	    { "OWS-04072", "Erreur lors de l''écriture du fichier de configuration {0}" },
       	    { "OWS-04073", "Erreur lors de l''analyse du fichier de configuration wsmgmt {0}" },
       	    { "OWS-04074", "Erreur lors de l''analyse du fichier de configuration wsmgmt {0}" },
       	    { "OWS-04075", "Erreur lors de l''analyse du fichier de configuration wsmgmt {0}" },
       	    { "OWS-04076", "port-component-link : {0} résolu en port : {1}" },
       	    { "OWS-04077", "erreur lors de la résolution de port-component-link : {0} {1}" },
       	    { "OWS-04078", "examen de tous les modules EJB dans l''application : {0}" },
       	    { "OWS-04079", "port d''adresse trouvé dans le package EJB : {0}" },
       	    { "OWS-04080", "recherche du module EJB {0} dans l''application : {1}" },
       	    { "OWS-04081", "examen de tous les modules Web dans l''application : {0}" },
       	    { "OWS-04082", "port d''adresse trouvé dans le package Web : {0}" },
       	    { "OWS-04083", "recherche du module Web {0} dans l''application : {1}" },
       	   { "OWS-04084", "{0}" },
       	   { "OWS-04085", "{0}" },
       	   { "OWS-04086", "{0}" },
       	   { "OWS-04087", "Un message en double a été éliminé" },
       	   { "OWS-04088", "Un nouveau message fiable est en cours de stockage {0}" },
       	   { "OWS-04089", "Reliability Interceptor a été initialisé" },
       	   { "OWS-04090", "Reliability Interceptor a été initialisé" },
       	   { "OWS-04091", "Erreur lors de l''appel de l''implémentation {0}" },
       	   { "OWS-04092", "Impossible de configurer l''analyseur : {0}" },
       	   { "OWS-04093", "Impossible d''analyser le schéma : {0}" },
       	 { "OWS-04094", "balise <{0}> inconnue dans {1}" },
       	 { "OWS-04095", "Journalisation du transport client pour service-ref {0} dans le journal {1}"},
       	 { "OWS-04096", "Lecture du fichier de configuration WSM client."},
       	 { "OWS-04097", "Erreur lors de la création de la configuration de port par défaut client pour l''intercepteur {0}."},
       	 { "OWS-04098", "Impossible de modéliser le port {0} pour la page de test : {1}" },
      	 { "OWS-04099", "Impossible de modéliser l''opération {0} pour la page de test : {1}" },
      	 { "OWS-04100", "Impossible de trouver le port de fournisseur associé au servlet {0}. Assurez-vous que <nom-de-fournisseur>{0}</nom-de-fournisseur> existe dans oracle-webservices.xml." },
      	 { "OWS-04101", "Impossible d''ajouter l''adresse de fournisseur dynamique. Assurez-vous que le nom de service {0} et le nom de port {1} sont uniques. Ils sont indiqués comme arguments dans la méthode ProviderConfig.addService() ou dans le WSDL associé à l''adresse." },
      	 { "OWS-04102", "Impossible de configurer l''adresse de fournisseur dynamique dans le cluster à cause de l''exception {0}." },
      	 { "OWS-04103", "Elément <{0}> inconnu dans le descripteur : {1}" },
      	 { "OWS-04104", "La configuration de oracle-webservices.xml référence une description de service Web nommée \"{0}\", mais il n''existe aucune description ayant ce nom dans webservices.xml." },
      	 { "OWS-04105", "Le chemin WSDL final \"{0}\" ne peut pas être analysé en tant qu''URL : {1}" },
      	 { "OWS-04106", "La valeur de l''élément nommé \"{0}\" ({1}) dans {2} n''est pas valide. Reportez-vous au schéma XML de ce descripteur pour obtenir des valeurs acceptables." },
      	 { "OWS-04107", "Le type d'implémenteur propriétaire n'est pas indiqué." },
      	 { "OWS-04108", "Une erreur s''est produite lors de la tentative d''écriture de la configuration runtime pour l''adresse de service Web \"{0}\" : {1}" },
         { "OWS-04109", "Erreur SOAP pour le port {0} :\n{1}"},
      	 { "OWS-04110", "Erreur lors du téléchargement de l'import : URL non valide" },
      	 { "OWS-04111", "Informations de proxy non définies ; les téléchargements d'import externe risquent d'échouer." },
      	 { "OWS-04112", "Chaîne d'interrogation non valide" }
			
	} ;

	/**
	 * Returns the whole ID-to-pattern table defined above, marker row included. As a worked
	 * example, MessageFormat-style formatting of the OWS-04005 pattern with the arguments "P" and
	 * "E" yields "Une erreur s'est produite pour le port : P : E." To add a message, append a row
	 * whose ID is not already used. Placeholder numbering should match the arguments the caller
	 * passes for that ID: any slot without a matching argument remains unfilled in the output.
	 */
	@Override
	protected Object[][] getContents() {
		// Returns the shared static array itself, with no copy made. Every instance of this bundle
		// and every call therefore receives the same row objects. Any change a caller makes to an
		// element of this array is seen by all later lookups that read from it, for as long as the
		// class stays loaded.
		return contents;
	}

}
