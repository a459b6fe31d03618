package fr.pcsoft.wdjava.xml;

/**
 * <p>
 * Qualified names
 * <p>
 */
public class XmlQualifiedName {
	private static final String EMPTY_PREFIX = "", EMPTY_SUFFIX = "";
	private static final boolean FLAG_DISABLED = false;

	private final String namespace;
	private final String localName;
	private final String prefix;

	public XmlQualifiedName(String pName) {
		this(EMPTY_PREFIX, pName, EMPTY_SUFFIX);
	}

	public XmlQualifiedName(String pNamespace, String pName) {
		this(pNamespace, pName, EMPTY_SUFFIX);
	}

	public XmlQualifiedName(String pNamespace, String pLocalName, String pPrefix) {
		namespace = pNamespace == null ? EMPTY_PREFIX : pNamespace;
		localName = pLocalName == null ? EMPTY_PREFIX : pLocalName;
		prefix = pPrefix == null ? EMPTY_SUFFIX : pPrefix;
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
		boolean lResult = FLAG_DISABLED;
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
