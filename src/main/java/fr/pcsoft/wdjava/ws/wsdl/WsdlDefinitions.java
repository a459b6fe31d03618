package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.List;

/**
 * Définitions lues d'un fichier WSDL et de ses imports.
 */
public class WsdlDefinitions {

	private final WsdlNamespace namespace = new WsdlNamespace(this);
	private String filePath;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public WsdlNamespace getNamespace() {
		return namespace;
	}

	public WsdlMessage findMessageByQName(XmlQualifiedName name) {
		return find(namespace.messages, name);
	}

	public WsdlMessage findMessage(String name) {
		return find(namespace.messages, name);
	}

	/**
	 * @param name nom qualifié ({@link XmlQualifiedName}) ou nom dans l'espace de nom cible ({@link String}).
	 */
	public WsdlBinding findBinding(Object name) {
		return find(namespace.bindings, name);
	}

	/**
	 * @param name nom qualifié ({@link XmlQualifiedName}) ou nom dans l'espace de nom cible ({@link String}).
	 */
	public WsdlPortType findPortType(Object name) {
		return find(namespace.portTypes, name);
	}

	private <T extends WsdlItem> T find(List<T> items, Object name) {
		XmlQualifiedName qname = name instanceof XmlQualifiedName ? (XmlQualifiedName) name : namespace.qualify((String) name);
		for (T item : items) {
			if (item.getQName().equals(qname)) {
				return item;
			}
		}
		return null;
	}
}
