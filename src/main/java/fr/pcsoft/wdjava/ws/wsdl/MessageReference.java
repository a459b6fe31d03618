package fr.pcsoft.wdjava.ws.wsdl;

/**
 * Entrée, sortie ou fault d'une opération ; sans nom, son nom est "".
 */
public abstract class MessageReference {

	private String name = "";

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public String getName() {
		return name;
	}
}
