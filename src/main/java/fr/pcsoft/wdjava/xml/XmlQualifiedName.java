package fr.pcsoft.wdjava.xml;

/**
 * <p>
 * Qualified names
 * <p>
 */
public class XmlQualifiedName {
	private static final String EMPTY = "";

	private final String namespace;
	private final String localName;
	private final String prefix;

	public XmlQualifiedName(String pName) {
		this(EMPTY, pName, EMPTY);
	}

	public XmlQualifiedName(String pNamespace, String pName) {
		this(pNamespace, pName, EMPTY);
	}

	public XmlQualifiedName(String pNamespace, String pLocalName, String pPrefix) {
		namespace = pNamespace == null ? EMPTY : pNamespace;
		localName = pLocalName == null ? EMPTY : pLocalName;
		prefix = pPrefix == null ? EMPTY : pPrefix;
	}

	/**
	 * @return the prefix
	 */
	public final String getPrefix() {
		return prefix;
	}

	/**
	 * @return the namespace
	 */
	public final String getNamespace() {
		return namespace;
	}

	/**
	 * @return the localName
	 */
	public final String getLocalName() {
		return localName;
	}
	@Override
	public boolean equals(Object pObj) {
		boolean lResult = false;
		if( pObj instanceof XmlQualifiedName ) {
			XmlQualifiedName lQname = (XmlQualifiedName) pObj;
			lResult = (namespace.equalsIgnoreCase(lQname.namespace) && localName.equalsIgnoreCase(lQname.localName)) ;
		}
		return lResult;
	}
	@Override
	public int hashCode() {

		// Comme deux objets sont considérés comme égaux si leur uri et nomcourt sont égaux, on les utilise ici pour
		// calculer un code de hashage différent
		return namespace.toLowerCase().hashCode() ^ localName.toLowerCase().hashCode();
	}
}
