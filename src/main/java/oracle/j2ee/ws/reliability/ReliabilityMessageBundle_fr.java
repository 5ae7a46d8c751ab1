/*
 * Provides the French wording of the reliability log messages: the static contents table maps keys
 * OWS-25001 to OWS-25021 to their text, and getContents passes it to the LogMessageBundle base
 * class, which performs the lookups.
 */
package oracle.j2ee.ws.reliability;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * The _fr suffix marks the French-language table, the fallback for French locales that have no
 * country-specific class of their own.
 */
public class ReliabilityMessageBundle_fr extends LogMessageBundle implements ReliabilityMessageID {

     /**
      * In texts that carry {0}, apostrophes are written doubled, as in "s''est" in OWS-25016,
      * because under java.text.MessageFormat rules a single quote opens quoted text and '' prints
      * as one apostrophe.
      */
     final static Object[][] contents = {
            OJDL_MARKER_CONTENTS,
  	   {"OWS-25001",  "Aucun processus d'écoute n'est configuré pour le client."},
  	   {"OWS-25002",                   "Le client a démarré le processus d'écoute."},
  	   {"OWS-25003",             "Le client a démarré le serveur sur le port : {0}."},

  	   {"OWS-25004",        "Le processus d'écoute ack/fault a traité le message."},
  	   {"OWS-25005",         "Le processus d'écoute ack/fault traite le message post."},
  	   {"OWS-25006",     "Le processus d'écoute ack/fault est initialisé."},
  	   {"OWS-25007",       "Le processus d'écoute ack/fault est supprimé."},
  	   {"OWS-25008",	        "Un message en double a été éliminé."},
  	   {"OWS-25009", "Un nouveau message fiable est en cours de stockage {0}."},

  	   {"OWS-25010", "Reliability Interceptor a été initialisé."},
  	   {"OWS-25011",   "Reliability Interceptor a été supprimé."},
  	   {"OWS-25012", "Echec de l'initialisation du client Reliability."},
  	   {"OWS-25013", "Echec du traitement de la réponse par le client Reliability."},
  	   {"OWS-25014",                 "Le serveur HTTP a démarré sur le port : {0}."},
  	   {"OWS-25015",                 "Le serveur HTTP a été arrêté."},
  	   {"OWS-25016",                   "Une erreur s''est produite sur le serveur HTTP : {0}."},

 	   {"OWS-25017",             "La tâche de classement de message traite un message pour : {0}"},
	   {"OWS-25018",               "La tâche de classement de message définit un code d''erreur pour le message : {0}"},
	   {"OWS-25019",      "Une erreur s''est produite lors du classement de message : {0}"},
  	   {"OWS-25020",               "Une erreur s''est produite au cours de la tâche ack/fault : {0}"},
  	   {"OWS-25021",                   "Une erreur s''est produite au cours de la tâche retry : {0}"},
  	};

  	  /**
  	   * Returns the same static array to every caller, so it must not be modified.
  	   */
  	  protected Object[][] getContents() {
  	        return contents;
  	    }

  }
