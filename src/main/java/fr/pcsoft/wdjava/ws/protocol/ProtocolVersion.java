package fr.pcsoft.wdjava.ws.protocol;

/**
 * Version du protocole SOAP d'un binding.
 */
public enum ProtocolVersion {
	VERSION_11,
	VERSION_12
}
