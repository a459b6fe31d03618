package fr.pcsoft.wdjava.ws;

import java.util.HashMap;

/**
 * Webservices déclarés par le projet.
 */
public final class WDWSManager {

	private static final HashMap<String, String> webServices = new HashMap<String, String>();

	private WDWSManager() {
	}

	/**
	 * Déclare un webservice et l'adresse de sa description WSDL.
	 */
	public static void declarerWebService(String nom, String adresseWSDL) {
		webServices.put(nom, adresseWSDL);
	}
}
