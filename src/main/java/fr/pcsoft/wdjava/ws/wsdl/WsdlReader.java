package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.core.Converter;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundles;
import fr.pcsoft.wdjava.core.annotations.ApiLevel;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ws.WSException;
import fr.pcsoft.wdjava.ws.protocol.ProtocolVersion;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexContent;
import fr.pcsoft.wdjava.ws.wsdl.schema.ComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.Derivation;
import fr.pcsoft.wdjava.ws.wsdl.schema.ElementContainer;
import fr.pcsoft.wdjava.ws.wsdl.schema.ElementDeclaration;
import fr.pcsoft.wdjava.ws.wsdl.schema.Schema;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaType;
import fr.pcsoft.wdjava.ws.wsdl.schema.SimpleType;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;
import fr.pcsoft.wdjava.xml.XmlUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Lecteur de fichier de description de Service Web au format WSDL (Web Services Description Language).<br>
 * Cette classe doit être instanciée pour chaque fichier de description.<br>
 * Les schémas importés déjà présents dans le cache ne sont pas relus.
 */
public class WsdlReader
{

  // ==================================== ATTRIBUTS ==================================\\

  private final static String TAG_FAULT = decrypt(prepare(""));
  private final static String TAG_BINDING = decrypt(prepare(""));
  private final static String TAG_ARRAY = decrypt(prepare(""));
  public final static String UNBOUNDED = decrypt(prepare(""));
  private final static String NS_SOAP_11 = decrypt(prepare(""));
  private final static String TAG_ATTRIBUTE = decrypt(prepare(""));
  private final static String TAG_SCHEMA = decrypt(prepare(""));
  public final static String ATTR_TYPE = decrypt(prepare(""));
  public final static String ATTR_ELEMENT_FORM_DEFAULT = decrypt(prepare(""));
  private final static String NS_SOAP_ENCODING = decrypt(prepare(""));
  private final static String TAG_RESTRICTION = decrypt(prepare(""));
  private final static String ATTR_PARAMETER_ORDER = decrypt(prepare(""));
  private final static String TAG_SIMPLE_TYPE = decrypt(prepare(""));
  private final static String TAG_ANY = decrypt(prepare(""));
  private final static String TAG_PORT = decrypt(prepare(""));
  private final static String TAG_IMPORT = decrypt(prepare(""));
  private final static String TAG_SEQUENCE = decrypt(prepare(""));
  private final static String TAG_EXTENSION = decrypt(prepare(""));
  private final static String ATTR_NAME = decrypt(prepare(""));
  public final static String ATTR_STYLE = decrypt(prepare(""));
  private final static String ATTR_ARRAY_TYPE = decrypt(prepare(""));
  private final static String NS_SOAP_12 = decrypt(prepare(""));
  private final static String TAG_COMPLEX_CONTENT = decrypt(prepare(""));
  private final static String ATTR_NILLABLE = decrypt(prepare(""));
  private final static String TAG_GROUP = decrypt(prepare(""));
  private final static String TAG_REDEFINE = decrypt(prepare(""));
  private final static String TAG_INCLUDE = decrypt(prepare(""));
  private final static String TAG_COMPLEX_TYPE = decrypt(prepare(""));
  private final static String TAG_ATTRIBUTE_GROUP = decrypt(prepare(""));
  public final static String ATTR_MAX_OCCURS = decrypt(prepare(""));
  private final static String TAG_SERVICE = decrypt(prepare(""));
  private final static String TAG_PORT_TYPE = decrypt(prepare(""));
  private final static String TAG_OPERATION = decrypt(prepare(""));
  private final static String TAG_ALL = decrypt(prepare(""));
  public final static String ATTR_MIN_OCCURS = decrypt(prepare(""));
  private final static String NS_WSDL_ROOT = decrypt(prepare(""));
  public final static String ATTR_SOAP_ACTION = decrypt(prepare(""));
  private final static String ATTR_SCHEMA_LOCATION = decrypt(prepare(""));
  private final static String ATTR_LOCATION = decrypt(prepare(""));
  private final static String TAG_TYPES = decrypt(prepare(""));
  private final static String ATTR_REF = decrypt(prepare(""));
  private final static String TAG_SOAP_HEADER = decrypt(prepare(""));
  public final static String ATTR_ENCODING_STYLE = decrypt(prepare(""));
  private final static String TAG_ELEMENT = decrypt(prepare(""));
  private final static String TAG_PART = decrypt(prepare(""));
  private final static String TAG_ADDRESS = decrypt(prepare(""));
  private final static String TAG_SOAP_BODY = decrypt(prepare(""));
  private final static String ATTR_BASE = decrypt(prepare(""));
  private final static String ATTR_TARGET_NAMESPACE = decrypt(prepare(""));
  private final static String ATTR_USE = decrypt(prepare(""));
  private final static String TAG_DEFINITIONS = decrypt(prepare(""));
  private final static String TAG_MESSAGE = decrypt(prepare(""));
  private final static String TAG_OUTPUT = decrypt(prepare(""));
  private final static String TAG_INPUT = decrypt(prepare(""));

  /**
   * Identifiants des messages et textes associés.
   */
  private final static String[] MESSAGES = new String[]{
    decrypt(prepare("")),
    decrypt(prepare("")),
    decrypt(prepare("")),
    decrypt(prepare("")),
    decrypt(prepare("")),
    decrypt(prepare("")),
    decrypt(prepare("")),
    decrypt(prepare("")),
    decrypt(prepare("")),
  };

  private final static XmlQualifiedName QNAME_DEFINITIONS = new XmlQualifiedName(NS_WSDL_ROOT,TAG_DEFINITIONS);
  private final static XmlQualifiedName QNAME_TYPES = new XmlQualifiedName(NS_WSDL_ROOT,TAG_TYPES);
  private final static XmlQualifiedName QNAME_MESSAGE = new XmlQualifiedName(NS_WSDL_ROOT,TAG_MESSAGE);
  private final static XmlQualifiedName QNAME_PORT_TYPE = new XmlQualifiedName(NS_WSDL_ROOT,TAG_PORT_TYPE);
  private final static XmlQualifiedName QNAME_BINDING = new XmlQualifiedName(NS_WSDL_ROOT,TAG_BINDING);
  private final static XmlQualifiedName QNAME_SERVICE = new XmlQualifiedName(NS_WSDL_ROOT,TAG_SERVICE);
  private final static XmlQualifiedName QNAME_IMPORT = new XmlQualifiedName(NS_WSDL_ROOT,TAG_IMPORT);
  private final static XmlQualifiedName QNAME_PART = new XmlQualifiedName(NS_WSDL_ROOT,TAG_PART);
  private final static XmlQualifiedName QNAME_OPERATION = new XmlQualifiedName(NS_WSDL_ROOT,TAG_OPERATION);
  private final static XmlQualifiedName QNAME_INPUT = new XmlQualifiedName(NS_WSDL_ROOT,TAG_INPUT);
  private final static XmlQualifiedName QNAME_OUTPUT = new XmlQualifiedName(NS_WSDL_ROOT,TAG_OUTPUT);
  private final static XmlQualifiedName QNAME_FAULT = new XmlQualifiedName(NS_WSDL_ROOT,TAG_FAULT);
  private final static XmlQualifiedName QNAME_PORT = new XmlQualifiedName(NS_WSDL_ROOT,TAG_PORT);
  // Les différentes versions de l'espace de nom des schémas XML
  private final static XmlQualifiedName QNAME_SCHEMA_1 = new XmlQualifiedName(decrypt(prepare("")),TAG_SCHEMA);
  private final static XmlQualifiedName QNAME_SCHEMA_2 = new XmlQualifiedName(decrypt(prepare("")),TAG_SCHEMA);
  private final static XmlQualifiedName QNAME_SCHEMA_3 = new XmlQualifiedName(decrypt(prepare("")),TAG_SCHEMA);
  public final static XmlQualifiedName QNAME_WSDL_ARRAY_TYPE = new XmlQualifiedName(NS_WSDL_ROOT,ATTR_ARRAY_TYPE);
  private final static XmlQualifiedName QNAME_SOAP11_BINDING = new XmlQualifiedName(NS_SOAP_11,TAG_BINDING);
  private final static XmlQualifiedName QNAME_SOAP12_BINDING = new XmlQualifiedName(NS_SOAP_12,TAG_BINDING);
  private final static XmlQualifiedName QNAME_SOAP11_OPERATION = new XmlQualifiedName(NS_SOAP_11,TAG_OPERATION);
  private final static XmlQualifiedName QNAME_SOAP12_OPERATION = new XmlQualifiedName(NS_SOAP_12,TAG_OPERATION);
  private final static XmlQualifiedName QNAME_SOAP11_HEADER = new XmlQualifiedName(NS_SOAP_11,TAG_SOAP_HEADER);
  private final static XmlQualifiedName QNAME_SOAP12_HEADER = new XmlQualifiedName(NS_SOAP_12,TAG_SOAP_HEADER);
  private final static XmlQualifiedName QNAME_SOAP11_BODY = new XmlQualifiedName(NS_SOAP_11,TAG_SOAP_BODY);
  private final static XmlQualifiedName QNAME_SOAP12_BODY = new XmlQualifiedName(NS_SOAP_12,TAG_SOAP_BODY);
  public final static XmlQualifiedName QNAME_ENCODING_ARRAY = new XmlQualifiedName(NS_SOAP_ENCODING,TAG_ARRAY);
  public final static XmlQualifiedName QNAME_ENCODING_ARRAY_TYPE = new XmlQualifiedName(NS_SOAP_ENCODING,ATTR_ARRAY_TYPE);

  // Schémas déjà lus, indexés par chemin de fichier.
  private static Map<String,Schema> schemaCache = new HashMap<>();

  // Éléments à résoudre une fois toute la lecture terminée.
  private LinkedList<Resolvable> deferredActions = null;


  // ==================================== METHODES ===================================\\

  /**
   * Lecture d'un type simple d'un schéma.
   *
   * @param p_schema Le schéma auquel appartient le type.
   * @param p_element L'élément à lire.
   * @param p_inline Indique si le type est déclaré au sein d'un autre élément.
   * @return Le type simple lu.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final SimpleType readSimpleType(Schema p_schema,Element p_element,boolean p_inline) throws WSException
  {
    SimpleType simpleType = p_schema.addSimpleType(XmlUtils.getAttribute(ATTR_NAME,null,p_element),p_inline);
    simpleType.setTypeName(XmlUtils.getQNameAttribute(p_element,ATTR_TYPE,p_element.getNamespaceURI(),null));
    return simpleType;
  }

  /**
   * Lecture du contenu complexe (extension ou restriction) d'un type complexe.
   *
   * @param p_complexType Le type complexe en cours de lecture.
   * @param p_element L'élément à lire.
   * @return Le contenu complexe du type.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final ComplexContent readComplexContent(ComplexType p_complexType,Element p_element) throws WSException
  {
    ComplexContent content = p_complexType.getContent();

    XmlQualifiedName extensionTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_EXTENSION);
    XmlQualifiedName restrictionTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_RESTRICTION);
    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (tag.equals(extensionTag))
      {
        readDerivation(p_complexType.getSchema(),content.getExtension(),child);
      }
      else if (tag.equals(restrictionTag))
      {
        readDerivation(p_complexType.getSchema(),content.getRestriction(),child);
      }
    }
    return content;
  }

  /**
   * Lecture d'une entrée, d'une sortie ou d'un fault d'une opération de binding.
   *
   * @param p_operation L'opération de binding en cours de lecture.
   * @param p_element L'élément à lire.
   * @param p_class La classe de l'objet à créer.
   * @return L'objet lu, ou <code>null</code> s'il n'a pas pu être créé.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final <T extends BindingMessageReference> T readBindingMessage(WsdlBindingOperation p_operation,Element p_element,Class<T> p_class) throws WSException
  {
    String name = XmlUtils.getAttribute(ATTR_NAME,null,p_element);
    BindingMessageReference reference;
    try
    {
      reference = p_class.newInstance();
    }
    catch (Exception exception)
    {
      Debug.logError(MESSAGES[0],exception);
      return null;
    }
    reference.setName(name);
    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (!QNAME_SOAP11_HEADER.equals(tag) && !QNAME_SOAP12_HEADER.equals(tag))
      {
        continue;
      }
      XmlQualifiedName messageName = XmlUtils.getQNameAttribute(child,TAG_MESSAGE,null,null);
      if (messageName!=null)
      {
        WsdlNamespace namespace = p_operation.getBinding().getNamespace();
        WsdlMessage message = namespace.getDefinitions().findMessageByQName(messageName);
        if (message==null)
        { // Message pas encore déclaré : on crée une référence résolue ultérieurement.
          message = namespace.createMessageReference(messageName);
          message.setUndefined(true);
        }
        reference.addHeaderMessage(message);
      }
    }
    return (T) reference;
  }

  /**
   * Lecture d'une entrée, d'une sortie ou d'un fault d'une opération de port.
   *
   * @param p_namespace Le namespace gérant les informations du fichier WSDL.
   * @param p_element L'élément à lire.
   * @param p_class La classe de l'objet à créer.
   * @return L'objet lu, ou <code>null</code> s'il n'a pas pu être créé.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final <T extends WsdlMessageReference> T readPortTypeMessage(WsdlNamespace p_namespace,Element p_element,Class<T> p_class) throws WSException
  {
    String name = XmlUtils.getAttribute(ATTR_NAME,null,p_element);
    WsdlMessageReference reference;
    try
    {
      reference = p_class.newInstance();
    }
    catch (Exception exception)
    {
      Debug.logError(MESSAGES[0],exception);
      return null;
    }
    reference.setName(name);
    XmlQualifiedName messageName = XmlUtils.getQNameAttribute(p_element,TAG_MESSAGE,null,null);
    if (messageName!=null)
    {
      WsdlMessage message = p_namespace.getDefinitions().findMessageByQName(messageName);
      if (message==null)
      { // Message pas encore déclaré : on crée une référence résolue ultérieurement.
        message = p_namespace.createMessageReference(messageName);
        message.setUndefined(true);
      }
      reference.setMessage(message);
    }
    return (T) reference;
  }

  /**
   * Lecture des attributs d'un élément donné.
   *
   * @param p_xmlElement L'élément dont on lit les attributs.
   * @param p_schema Le schéma fournissant l'espace de nom par défaut.
   * @return La collection contenant la liste des noms d'attributs et
   * des valeurs associées, ou <code>null</code> si l'élément n'a pas d'attributs.
   */
  protected final static Map<XmlQualifiedName,XmlQualifiedName> readAttributes(Element p_xmlElement,Schema p_schema)
  {
    NamedNodeMap xmlAttributes = p_xmlElement.getAttributes();
    Map<XmlQualifiedName,XmlQualifiedName> attributes;
    if (xmlAttributes!=null)
    {
      int nbAttribut = xmlAttributes.getLength();
      attributes = new HashMap<>(nbAttribut);
      for(int i=0;i<nbAttribut;i++)
      {
        Node node = xmlAttributes.item(i);
        attributes.put(XmlUtils.getQName(node),XmlUtils.getQNameAttribute(p_xmlElement,node.getLocalName(),p_schema.getTargetNamespace(),node.getNamespaceURI()));
      }
    }
    else
    {
      attributes = null;
    }
    return attributes;
  }

  /**
   * Lecture des déclarations d'éléments contenues dans un groupe.
   *
   * @param p_schema Le schéma en cours de lecture.
   * @param p_target L'objet cible collectant les éléments.
   * @param p_element L'élément à lire.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final void readElementGroup(Schema p_schema,ElementContainer p_target,Element p_element) throws WSException
  {
    XmlQualifiedName elementTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_ELEMENT);
    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (tag.equals(elementTag))
      {
        p_target.addElement(readElement(p_schema,child,false));
      }
    }
  }

  /**
   * Lecture d'une extension ou d'une restriction.
   *
   * @param p_schema Le schéma en cours de lecture.
   * @param p_derivation L'objet cible collectant les informations.
   * @param p_element L'élément à lire.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final void readDerivation(Schema p_schema,Derivation p_derivation,Element p_element) throws WSException
  {
    p_derivation.setBase(XmlUtils.getQNameAttribute(p_element,ATTR_BASE,null,null));

    XmlQualifiedName attributeTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_ATTRIBUTE);
    XmlQualifiedName sequenceTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_SEQUENCE);

    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (tag.equals(attributeTag))
      {
        readAttribute(p_schema,p_derivation,child);
      }
      else if (tag.equals(sequenceTag))
      {
        readElementGroup(p_schema,p_derivation,child);
      }
    }
  }

  /**
   * Lecture d'une opération d'un port type.
   *
   * @param p_portType Le port type auquel appartient l'opération.
   * @param p_element L'élément à lire.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final void readOperationDef(WsdlPortType p_portType,Element p_element) throws WSException
  {
    OperationType operationType = OperationType.NONE;
    LinkedList<WsdlFault> faults = null;
    WsdlOutput output = null;
    WsdlInput input = null;
    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (QNAME_INPUT.equals(tag))
      {
        Debug.assertTrue(input==null,MESSAGES[2]);
        input = readPortTypeMessage(p_portType.getNamespace(),child,WsdlInput.class);
        // Le type d'opération dépend de l'ordre d'apparition de l'entrée et de la sortie.
        if (operationType==OperationType.NOTIFICATION)
        {
          operationType = OperationType.SOLICIT_RESPONSE;
        }
        else
        {
          operationType = OperationType.ONE_WAY;
        }
      }
      else if (QNAME_OUTPUT.equals(tag))
      {
        Debug.assertTrue(output==null,MESSAGES[3]);
        output = readPortTypeMessage(p_portType.getNamespace(),child,WsdlOutput.class);
        if (operationType==OperationType.ONE_WAY)
        {
          operationType = OperationType.REQUEST_RESPONSE;
        }
        else
        {
          operationType = OperationType.NOTIFICATION;
        }
      }
      else if (QNAME_FAULT.equals(tag))
      {
        if (faults==null)
        {
          faults = new LinkedList<>();
        }
        faults.add(readPortTypeMessage(p_portType.getNamespace(),child,WsdlFault.class));
      }
    }
    String name = XmlUtils.getAttribute(ATTR_NAME,null,p_element);
    WsdlOperation operation;
    if (name!=null)
    {
      operation = p_portType.findOperation(name,input,output);
      if (operation==null)
      {
        operation = p_portType.addOperation(name);
      }
      else
      {
        // L'opération était déjà référencée : elle est maintenant définie.
        operation.setUndefined(false);
      }
    }
    else
    {
      operation = p_portType.addOperation("");
    }
    operation.setOperationType(operationType);
    operation.setParameterOrder(XmlUtils.getAttribute(ATTR_PARAMETER_ORDER,null,p_element));
    operation.setInput(input);
    operation.setOutput(output);
    if (faults!=null && faults.size()>0)
    {
      operation.setFaults(faults);
    }
  }

  /**
   * Lecture d'un port d'un service.
   *
   * @param p_service Le service auquel appartient le port.
   * @param p_element L'élément à lire.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final void readPort(WsdlService p_service,Element p_element) throws WSException
  {
    WsdlPort port = p_service.addPort(XmlUtils.getAttribute(ATTR_NAME,null,p_element));
    XmlQualifiedName bindingName = XmlUtils.getQNameAttribute(p_element,TAG_BINDING,null,null);
    if (bindingName!=null)
    {
      WsdlBinding binding = p_service.getDefinitions().findBinding(bindingName);
      if (binding==null)
      { // Binding pas encore déclaré : on crée une référence résolue ultérieurement.
        binding = p_service.getNamespace().createBindingReference(bindingName);
        binding.setUndefined(true);
      }
      port.setBinding(binding);
    }
    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      if (child.getLocalName().equals(TAG_ADDRESS))
      {
        port.setAddress(XmlUtils.getAttribute(ATTR_LOCATION,null,child));
      }
    }
  }

  /**
   * Lecture d'un schéma XML.
   *
   * @param p_schemas La collection des schémas.
   * @param p_element L'élément racine du schéma.
   * @param p_filePath Le chemin du fichier contenant le schéma.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final void readSchema(SchemaCollection p_schemas,Element p_element,String p_filePath) throws WSException
  {
    Schema schema = p_schemas.addSchema(p_filePath);
    schema.setTargetNamespace(XmlUtils.getAttribute(ATTR_TARGET_NAMESPACE,null,p_element));
    schema.setElementFormDefault(XmlUtils.getAttribute(ATTR_ELEMENT_FORM_DEFAULT,null,p_element));
    schemaCache.put(p_filePath,schema);

    XmlQualifiedName importTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_IMPORT);
    XmlQualifiedName includeTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_INCLUDE);
    XmlQualifiedName redefineTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_REDEFINE);
    XmlQualifiedName complexTypeTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_COMPLEX_TYPE);
    XmlQualifiedName simpleTypeTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_SIMPLE_TYPE);
    XmlQualifiedName elementTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_ELEMENT);

    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (tag.equals(importTag) || tag.equals(includeTag) || tag.equals(redefineTag))
      {
        String location = XmlUtils.getAttribute(ATTR_SCHEMA_LOCATION,null,child);
        if (location!=null)
        {
          // Chemin relatif : on le complète avec le répertoire du fichier de définition.
          if (location.indexOf('/')==-1 && location.indexOf('\\')==-1)
          {
            location = FileUtils.getPathPart(p_schemas.getDefinitions().getFilePath(),3) + location;
          }
          Schema cachedSchema = schemaCache.get(location);
          if (cachedSchema==null)
          {
            Document document = parseDocument(location);
            if (isSchemaElement(document.getDocumentElement()))
            {
              readSchema(p_schemas.getDefinitions().getNamespace().getSchemas(),document.getDocumentElement(),location);
            }
          }
        }
      }
      else if (tag.equals(complexTypeTag))
      {
        readComplexType(schema,child,false);
      }
      else if (tag.equals(simpleTypeTag))
      {
        readSimpleType(schema,child,false);
      }
      else if (tag.equals(elementTag))
      {
        readElement(schema,child,true);
      }
    }
  }

  /**
   * Lecture de la définition d'un binding.
   *
   * @param p_namespace Le namespace gérant les informations du fichier WSDL.
   * @param p_element L'élément à lire.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final void readBinding(WsdlNamespace p_namespace,Element p_element) throws WSException
  {
    String name = XmlUtils.getAttribute(ATTR_NAME,null,p_element);
    WsdlBinding binding;
    if (name!=null)
    {
      binding = p_namespace.getDefinitions().findBinding(name);
      if (binding==null)
      {
        binding = p_namespace.addBinding(name);
      }
      else
      {
        // Le binding était déjà référencé : il est maintenant défini.
        binding.setUndefined(false);
      }
    }
    else
    {
      binding = p_namespace.addBinding("");
    }

    XmlQualifiedName portTypeName = XmlUtils.getQNameAttribute(p_element,ATTR_TYPE,null,null);
    if (portTypeName!=null)
    {
      WsdlPortType portType = p_namespace.getDefinitions().findPortType(portTypeName);
      if (portType==null)
      { // Port type pas encore déclaré : on crée une référence résolue ultérieurement.
        portType = p_namespace.createPortTypeReference(portTypeName);
        portType.setUndefined(true);
      }
      binding.setPortType(portType);
    }

    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (QNAME_OPERATION.equals(tag))
      {
        readBindingOperationDef(binding,child);
      }
      else if (QNAME_SOAP12_BINDING.equals(tag) || QNAME_SOAP11_BINDING.equals(tag))
      {
        ProtocolVersion version;
        if (tag.getNamespace().equalsIgnoreCase(NS_SOAP_12))
        {
          version = ProtocolVersion.VERSION_12;
        }
        else
        {
          version = ProtocolVersion.VERSION_11;
        }
        binding.setVersion(version);
        binding.setStyle(XmlUtils.getAttribute(ATTR_STYLE,null,child));
      }
    }
  }

  /**
   * Lecture et analyse des définitions WSDL.
   *
   * @param p_wsDefinitions Les définitions WSDL à compléter.
   * @param p_element L'élément racine des définitions.
   * @throws WSException si l'élément n'est pas une définition WSDL ou si une erreur survient lors de l'analyse.
   */
  private final void readDefinitions(WsdlDefinitions p_wsDefinitions,Element p_element) throws WSException
  {
    if (!QNAME_DEFINITIONS.equals(XmlUtils.getQName(p_element)))
    {
      throw new WSException(MessageBundles.getString(MESSAGES[4]));
    }

    WsdlNamespace namespace = p_wsDefinitions.getNamespace();
    namespace.setTargetNamespace(XmlUtils.getAttribute(ATTR_TARGET_NAMESPACE,null,p_element));

    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (QNAME_TYPES.equals(tag))
      {
        readTypes(namespace,child);
      }
      else if (QNAME_MESSAGE.equals(tag))
      {
        readMessage(namespace,child);
      }
      else if (QNAME_PORT_TYPE.equals(tag))
      {
        readPortType(namespace,child);
      }
      else if (QNAME_BINDING.equals(tag))
      {
        readBinding(namespace,child);
      }
      else if (QNAME_SERVICE.equals(tag))
      {
        readService(namespace,child);
      }
      else if (QNAME_IMPORT.equals(tag))
      {
        readImport(namespace,child);
      }
    }
  }

  /**
   * Lecture d'une opération d'un binding.
   *
   * @param p_binding Le binding auquel appartient l'opération.
   * @param p_element L'élément à lire.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final void readBindingOperationDef(WsdlBinding p_binding,Element p_element) throws WSException
  {
    String name = XmlUtils.getAttribute(ATTR_NAME,null,p_element);
    WsdlBindingOperation bindingOperation = p_binding.addOperation(name);
    LinkedList<BindingFault> faults = null;
    BindingOutput output = null;
    BindingInput input = null;
    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (QNAME_INPUT.equals(tag))
      {
        Debug.assertTrue(input==null,MESSAGES[2]);
        input = readBindingMessage(bindingOperation,child,BindingInput.class);
      }
      else if (QNAME_OUTPUT.equals(tag))
      {
        Debug.assertTrue(output==null,MESSAGES[3]);
        output = readBindingMessage(bindingOperation,child,BindingOutput.class);
      }
      else if (QNAME_FAULT.equals(tag))
      {
        if (faults==null)
        {
          faults = new LinkedList<>();
        }
        faults.add(readBindingMessage(bindingOperation,child,BindingFault.class));
      }
      else if (QNAME_SOAP11_OPERATION.equals(tag) || QNAME_SOAP12_OPERATION.equals(tag))
      {
        bindingOperation.setSoapAction(XmlUtils.getAttribute(ATTR_SOAP_ACTION,null,child));
        bindingOperation.setStyle(XmlUtils.getAttribute(ATTR_STYLE,null,child));
      }
    }
    bindingOperation.setInput(input);
    bindingOperation.setOutput(output);
    if (faults!=null && faults.size()>0)
    {
      bindingOperation.setFaults(faults);
    }

    WsdlPortType portType = p_binding.getPortType();
    if (portType!=null)
    {
      WsdlOperation operation = portType.findOperation(name,input,output);
      if (operation==null)
      {
        // Une entrée ou une sortie sans nom correspond à n'importe quel nom.
        if (input!=null && input.getName().equals("") && output!=null && output.getName().equals(""))
        {
          operation = portType.findOperation(name,null,null);
        }
        else if (input!=null && input.getName().equals(""))
        {
          operation = portType.findOperation(name,null,output);
        }
        else if (output!=null && output.getName().equals(""))
        {
          operation = portType.findOperation(name,input,null);
        }
      }
      if (operation==null)
      {
        operation = portType.addOperation(name);
        WsdlInput portInput = input!=null ? new WsdlInput(input.getName()) : null;
        operation.setInput(portInput);
        WsdlOutput portOutput = output!=null ? new WsdlOutput(output.getName()) : null;
        operation.setOutput(portOutput);
        operation.setUndefined(true);
      }
      bindingOperation.setOperation(operation);
    }
  }

  /**
   * Lecture d'une partie d'un message.
   *
   * @param p_message Le message auquel appartient la partie.
   * @param p_element L'élément à lire.
   * @throws WSException si la partie n'indique ni type ni élément.
   */
  private final void readPartEntry(WsdlMessage p_message,Element p_element) throws WSException
  {
    WsdlPart part = p_message.addPart(XmlUtils.getAttribute(ATTR_NAME,null,p_element));
    XmlQualifiedName typeName = XmlUtils.getQNameAttribute(p_element,ATTR_TYPE,null,null);
    if (typeName==null)
    {
      typeName = XmlUtils.getQNameAttribute(p_element,TAG_ELEMENT,null,null);
      if (typeName==null)
      {
        throw new WSException(MessageBundles.getString(MESSAGES[4]));
      }
    }
    part.setTypeName(typeName);
  }

  /**
   * Test si l'élément donné représente un schéma XML
   *
   * @param p_element L'élément à tester
   * @return <code>true</code> si l'élément en question correspond à un schéma XML.
   */
  private final boolean isSchemaElement(Node p_element)
  {
    XmlQualifiedName qname = XmlUtils.getQName(p_element);
    return qname.equals(QNAME_SCHEMA_1) || qname.equals(QNAME_SCHEMA_2) || qname.equals(QNAME_SCHEMA_3);
  }

  /**
   * Lecture d'un type complexe d'un schéma.
   *
   * @param p_schema Le schéma auquel appartient le type.
   * @param p_element L'élément à lire.
   * @param p_inline Indique si le type est déclaré au sein d'un autre élément.
   * @return Le type complexe lu.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final ComplexType readComplexType(Schema p_schema,Element p_element,boolean p_inline) throws WSException
  {
    ComplexType complexType = p_schema.addComplexType(XmlUtils.getAttribute(ATTR_NAME,null,p_element),p_inline);

    XmlQualifiedName complexContentTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_COMPLEX_CONTENT);
    XmlQualifiedName sequenceTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_SEQUENCE);
    XmlQualifiedName allTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_ALL);

    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (tag.equals(complexContentTag))
      {
        readComplexContent(complexType,child);
      }
      else if (tag.equals(sequenceTag) || tag.equals(allTag))
      {
        readElementGroup(p_schema,complexType,child);
      }
    }

    // Le type sera résolu une fois toute la lecture terminée.
    if (deferredActions==null)
    {
      deferredActions = new LinkedList<>();
    }
    deferredActions.add(complexType);
    return complexType;
  }

  /**
   * Interprète le document donné et renvoie le modèle de document DOM.
   *
   * @param p_xmlDocumentFilePath Le chemin vers le document XML.
   * @return le modèle de document DOM
   * @throws WSException en cas d'erreur d'interprétation du document XML.
   */
  private final static Document parseDocument(String p_xmlDocumentFilePath) throws WSException
  {
    try
    {
      return XmlUtils.parse(XmlUtils.getDocumentBuilder(),p_xmlDocumentFilePath);
    }
    catch (XmlException exception)
    { // On transforme l'exception émise en une exception de services Web.
      throw new WSException(MessageBundles.getString(MESSAGES[8])+MESSAGES[7]+exception.getMessage(),exception.getDetail());
    }
  }

  /**
   * Lecture d'un attribut d'une extension ou d'une restriction.
   *
   * @param p_schema Le schéma en cours de lecture.
   * @param p_derivation L'objet cible collectant les informations.
   * @param p_element L'élément à lire.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final void readAttribute(Schema p_schema,Derivation p_derivation,Element p_element) throws WSException
  {
    p_derivation.getAttributes().addAttributes(readAttributes(p_element,p_schema));
  }

  /**
   * Lecture des balises de définition de service.
   *
   * @param p_namespace Le namespace gérant les informations du fichier WSDL.
   * @param p_element L'élément à lire.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final void readService(WsdlNamespace p_namespace,Element p_element) throws WSException
  {
    WsdlService service = p_namespace.addService(XmlUtils.getAttribute(ATTR_NAME,null,p_element));
    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (QNAME_PORT.equals(tag))
      {
        readPort(service,child);
      }
    }
  }

  /**
   * Lecture d'une déclaration d'élément d'un schéma.
   *
   * @param p_schema Le schéma auquel appartient l'élément.
   * @param p_element L'élément à lire.
   * @param p_global Indique si l'élément est déclaré au premier niveau du schéma.
   * @return La déclaration d'élément lue.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final ElementDeclaration readElement(Schema p_schema,Element p_element,boolean p_global) throws WSException
  {
    int maxOccurs = -1;
    ElementDeclaration declaration = p_schema.addElement(XmlUtils.getAttribute(ATTR_NAME,null,p_element),p_global);
    declaration.setTypeName(XmlUtils.getQNameAttribute(p_element,ATTR_TYPE,p_element.getNamespaceURI(),null));

    String nillable = XmlUtils.getAttribute(ATTR_NILLABLE,null,p_element);
    declaration.setNillable(nillable!=null && nillable.equalsIgnoreCase(MESSAGES[6]));

    // Borne min (-1 si non bornée, 1 par défaut)
    String minAttr = XmlUtils.getAttribute(ATTR_MIN_OCCURS,null,p_element);
    int minOccurs;
    if (minAttr!=null)
    {
      minOccurs = minAttr.equals(UNBOUNDED) ? -1 : Converter.toInt(minAttr);
    }
    else
    {
      minOccurs = 1;
    }
    declaration.setMinOccurs(minOccurs);

    // Borne max (-1 si non bornée, 1 par défaut)
    String maxAttr = XmlUtils.getAttribute(ATTR_MAX_OCCURS,null,p_element);
    if (maxAttr!=null)
    {
      if (!maxAttr.equals(UNBOUNDED))
      {
        maxOccurs = Converter.toInt(maxAttr);
      }
    }
    else
    {
      maxOccurs = 1;
    }
    declaration.setMaxOccurs(maxOccurs);

    // Sans type nommé, on cherche un type déclaré au sein de l'élément.
    if (declaration.getTypeName()==null)
    {
      XmlQualifiedName complexTypeTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_COMPLEX_TYPE);
      XmlQualifiedName simpleTypeTag = new XmlQualifiedName(p_element.getNamespaceURI(),TAG_SIMPLE_TYPE);
      for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
      {
        XmlQualifiedName tag = XmlUtils.getQName(child);
        SchemaType inlineType;
        if (tag.equals(complexTypeTag))
        {
          inlineType = readComplexType(p_schema,child,true);
        }
        else if (tag.equals(simpleTypeTag))
        {
          inlineType = readSimpleType(p_schema,child,true);
        }
        else
        {
          inlineType = null;
        }
        if (inlineType!=null)
        {
          declaration.setInlineType(inlineType);
          break;
        }
      }
    }
    declaration.setAttributes(readAttributes(p_element,p_schema));
    return declaration;
  }

  /**
   * Lecture de la déclaration d'un message.
   *
   * @param p_namespace Le namespace gérant les informations du fichier WSDL.
   * @param p_element L'élément à lire.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final void readMessage(WsdlNamespace p_namespace,Element p_element) throws WSException
  {
    String name = XmlUtils.getAttribute(ATTR_NAME,null,p_element);
    WsdlMessage message;
    if (name!=null)
    {
      message = p_namespace.getDefinitions().findMessage(name);
      if (message==null)
      {
        message = p_namespace.addMessage(name);
      }
      else
      {
        // Le message était déjà référencé : il est maintenant défini.
        message.setUndefined(false);
      }
    }
    else
    {
      message = p_namespace.addMessage("");
    }
    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (QNAME_PART.equals(tag))
      {
        readPartEntry(message,child);
      }
    }
  }

  /**
   * Lecture de la déclaration des types (schémas XML).
   *
   * @param p_namespace Le namespace gérant les informations du fichier WSDL.
   * @param p_element L'élément à lire.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final void readTypes(WsdlNamespace p_namespace,Element p_element) throws WSException
  {
    SchemaCollection schemas = p_namespace.getSchemas();
    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      if (isSchemaElement(child))
      {
        readSchema(schemas,child,p_namespace.getDefinitions().getFilePath());
      }
    }
  }

  /**
   * Lecture d'un import : définitions WSDL ou schéma XML.
   *
   * @param p_namespace Le namespace dans lequel sont inclus les imports.
   * @param p_element L'élément à lire.
   * @throws WSException en cas d'erreur de lecture.
   */
  private final void readImport(WsdlNamespace p_namespace,Element p_element) throws WSException
  {
    String importFile = XmlUtils.getAttribute(ATTR_LOCATION,null,p_element);
    if (importFile!=null && !importFile.equals(""))
    {
      WsdlDefinitions definitions = p_namespace.getDefinitions();
      Debug.assertTrue(definitions!=null,MESSAGES[5]);
      if (definitions!=null)
      {
        Element elementImport = parseDocument(importFile).getDocumentElement();
        // Si le document à importer est un WSDL, on l'ajoute aux définitions parentes.
        if (QNAME_DEFINITIONS.equals(XmlUtils.getQName(elementImport)))
        {
          // Les définitions importées ont leur propre espace de nom cible.
          String targetNamespace = p_namespace.getTargetNamespace();
          readDefinitions(definitions,elementImport);
          p_namespace.setTargetNamespace(targetNamespace);
          return;
        }
        if (isSchemaElement(elementImport))
        {
          readSchema(definitions.getNamespace().getSchemas(),elementImport,importFile);
        }
      }
    }
  }

  /**
   * Lecture de la définition d'un port type.
   *
   * @param p_namespace Le namespace gérant les informations du fichier WSDL.
   * @param p_element L'élément à lire.
   * @throws WSException si une erreur survient lors de l'analyse.
   */
  private final void readPortType(WsdlNamespace p_namespace,Element p_element) throws WSException
  {
    String name = XmlUtils.getAttribute(ATTR_NAME,null,p_element);
    WsdlPortType portType;
    if (name!=null)
    {
      portType = p_namespace.getDefinitions().findPortType(name);
      if (portType==null)
      {
        portType = p_namespace.addPortType(name);
      }
      else
      {
        // Le port type était déjà référencé : il est maintenant défini.
        portType.setUndefined(false);
      }
    }
    else
    {
      portType = p_namespace.addPortType("");
    }

    for(Element child = XmlUtils.getFirstChild(p_element,Element.class);child!=null;child=XmlUtils.getNextSibling(child,Element.class))
    {
      XmlQualifiedName tag = XmlUtils.getQName(child);
      if (QNAME_OPERATION.equals(tag))
      {
        readOperationDef(portType,child);
      }
    }
  }

  // Déchiffrement des chaînes constantes.
  private static String decrypt(char[] p_chars)
  {
    int length = p_chars.length;
    for (int index = 0; length > index; index++)
    {
      char c = p_chars[index];
      int key;
      switch (index % 5)
      {
        case 0:
          key = 53;
          break;
        case 1:
          key = 7;
          break;
        case 2:
          key = 93;
          break;
        case 3:
          key = 40;
          break;
        default:
          key = 127;
          break;
      }
      p_chars[index] = (char) (key ^ c);
    }
    return new String(p_chars).intern();
  }

  private static char[] prepare(String p_text)
  {
    char[] chars = p_text.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 0x7f;
    }
    return chars;
  }

  /**
   * Lecture de définitions de description d'un service Web à partir d'un fichier WSDL.
   *
   * @param p_definitionFilePath
   *          Le chemin d'accès au fichier de définition.
   * @return L'objet décrivant les définitions WSDL.
   * @throws WSException
   *           Si une erreur survient lors de la lecture ou de l'analyse du fichier.
   */
  public final WsdlDefinitions read(String p_definitionFilePath) throws WSException
  {
    if (!WDProjet.getInstance().isVersionCompatible(ApiLevel.FROYO.getNumero()))
    {
      WDErreurManager.raiseError(MessageBundles.getString(MESSAGES[1]));
    }
    WsdlDefinitions definitions = new WsdlDefinitions();
    schemaCache.clear();
    definitions.setFilePath(p_definitionFilePath);
    readDefinitions(definitions,parseDocument(p_definitionFilePath).getDocumentElement());
    // Résolution des éléments dont la lecture a été différée
    if (deferredActions!=null)
    {
      for (Resolvable deferredAction : deferredActions)
      {
        deferredAction.resolve();
      }
      deferredActions.clear();
    }
    return definitions;
  }

}
