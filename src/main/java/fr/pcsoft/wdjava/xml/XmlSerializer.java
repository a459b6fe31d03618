/*
 * Writes a DOM node out as XML text by running a JAXP identity Transformer into a StringWriter and
 * returning the buffer. Output properties come from a static string table filled in the static
 * block, plus the document's doctype public and system ids, a standalone choice and an optional
 * encoding. Any TransformerException surfaces as an XmlException carrying only its message.
 */
package fr.pcsoft.wdjava.xml;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * <p>
 * Xml writer
 * <p>
 */
public class XmlSerializer {

  /**
   * Only pNode is written, while pDocument is read just for its doctype, so it must not be null.
   */
  public static String serialize(Document pDocument, Node pNode, boolean pShowXmlStandalone, String pEncoding) throws XmlException {
    StringWriter sw = new StringWriter();

    try {
      DOMSource lSource = new DOMSource(pNode);
      StreamResult lResult = new StreamResult(sw);

      TransformerFactory lTransformerFactory = TransformerFactory.newInstance();
      // A transformer made without a stylesheet copies the source tree unchanged, so only the
      // output properties shape the text.
      Transformer lTransformer = lTransformerFactory.newTransformer();
      setOutputProperty(lTransformer, strings[2], strings[3]);
      setOutputProperty(lTransformer, strings[4], strings[9]);
      setOutputProperty(lTransformer, strings[8], strings[7]);

      // Each doctype id is passed on only when it is non-null.
      if (pDocument.getDoctype() != null) {
        if (pDocument.getDoctype().getPublicId() != null) {
          setOutputProperty(lTransformer, strings[1], pDocument.getDoctype().getPublicId());
        }
        if (pDocument.getDoctype().getSystemId() != null) {
          setOutputProperty(lTransformer, strings[5], pDocument.getDoctype().getSystemId());
        }
      }
      // The standalone flag picks one of two table values for the same property entry.
      if (!pShowXmlStandalone) {
        setOutputProperty(lTransformer, strings[6], strings[3]);
      } else {
        setOutputProperty(lTransformer, strings[6], strings[0]);
      }
      // A null or empty encoding leaves the transformer's default in place.
      if (pEncoding != null && !pEncoding.equals("")) {
        setOutputProperty(lTransformer, strings[10], pEncoding);
      }

      lTransformer.transform(lSource, lResult);
      return sw.toString();
    } catch (TransformerException e) {
      // The cause and its location are not kept, only the message text.
      throw new XmlException(e.getMessage());
    } finally {
      if (sw != null) {
        try {
          sw.close();
        } catch (IOException e) {
          // No-op
        }
      }
    }
  }

  // Une propriété au nom vide (chaîne masquée) est ignorée : le transformeur la refuse
  private static void setOutputProperty(Transformer pTransformer, String pName, String pValue) {
    if (pName.length() > 0) {
      pTransformer.setOutputProperty(pName, pValue);
    }
  }

  /**
   * Eleven entries, indexes 0 to 10, used by serialize as output property names and values.
   */
  private static final String[] strings;
  static {
    strings = new String[] { decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")),
        decryptString(toKeyChars("")),
        decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")), decryptString(toKeyChars("")), };
  }

  /**
   * toCharArray gives a new array, which decryptString then changes in place; only a one-char
   * input has its char XORed with 0x69.
   */
  private static char[] toKeyChars(String pKeyChars) {
    char lKeyChars[] = pKeyChars.toCharArray();
    if( lKeyChars.length==1 ) {
      lKeyChars[0] ^= 0x69 ;
    }
    return lKeyChars;
  }
  private static String decryptString(char arrSouceString[]) {    
    // The XOR key cycles by index modulo 5, e.g. index 7 gives 7 % 5 = 2 and key 0x62.
    for (int i = 0, n = arrSouceString.length; n > i; i++) {      
      switch (i % 5) {
        case 0:
          arrSouceString[i] ^=0x78;
          break;
        case 1:
          arrSouceString[i] ^=0x12;
          break;
        case 2:
          arrSouceString[i] ^=0x62;
          break;
        case 3:
          arrSouceString[i] ^=0x42;
          break;
        default:
          // Cas par défaut
          arrSouceString[i] ^=0x69;
      }      
    }
    // Interning lets equal results share one String instance.
    return (new String(arrSouceString)).intern();    
  }  
}
