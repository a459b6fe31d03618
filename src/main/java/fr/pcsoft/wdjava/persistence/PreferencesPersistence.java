/*
 * Persists UI field values and free-form settings in the Android SharedPreferences file named
 * after the project's APK. Field entries are stored under a node name built from the window,
 * parent path and field name, joined by the separator to a key. Each field write also stores the
 * field's QUID and checksum, and reads return the value only when both still match the field.
 * Section and key identifiers from getValue, setValue and removeValue go through splitKey first,
 * so they are normalized and lowercased the same way. Each write uses its own Editor and commits
 * immediately.
 */
package fr.pcsoft.wdjava.persistence;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.PersistentField;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.UIElement;

import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Classe permettant la persistance des données dans des préférences.
 */
public class PreferencesPersistence
  extends PersistenceBase
{
  /**
   * Joins a node or section to a key in every preference name; getSeparator returns it and
   * splitKey tokenizes on it.
   */
  private static final String SEPARATOR         = "";

  /**
   * Clés dissimulées, décodées au chargement de la classe.
   */
  private static final String[] KEY_LOOKUP=new String[]{
                                                        prepare(decrypt("")),
                                                        prepare(decrypt("")),
                                                        prepare(decrypt("")),
                                                        prepare(decrypt(""))};

  /**
   * XORs each char in place with one of five fixed chars chosen by i % 5, so the mask repeats
   * every five characters; for example, index 7 gives 7 % 5 = 2 and uses '0'. The result is
   * interned.
   */
  private static final String prepare(char[] chaine)
  {
    for (int i = 0, n = chaine.length; n > i; i++)
    {
      switch (i % 5)
      {
        case 0:
          chaine[i] = (char)(chaine[i] ^ (char)'/');
          break;
        case 1:
          chaine[i] = (char)(chaine[i] ^ (char)'\017');
          break;
        case 2:
          chaine[i] = (char)(chaine[i] ^ (char)'0');
          break;
        case 3:
          chaine[i] = (char)(chaine[i] ^ (char)'[');
          break;
        default:
          chaine[i] = (char)(chaine[i] ^ (char)'F');
          break;
      }
    }
    return new String(chaine).intern();
  }
  
  /**
   * Only a one-character input gets an extra XOR with 0x46 before prepare; longer inputs are
   * returned as their plain char array.
   */
  private static final char[] decrypt(String s) {
	  char dat[]= s.toCharArray();
	  if (dat.length == 1)
		  dat[0]^=0x46;
	  return dat;
  }
  
  
  public PreferencesPersistence(String _sNomComplet)
  {
  }

  /**
   * Every caller checks the result for null and then does nothing.
   */
  private final SharedPreferences getPreferences()
  {
    return WDAppManager.getSharedPreferences(WDProjet.getInstance().getNomAPK());
  }

  @Override
  public int getPersistenceType()
  {
    // This code is saved with each cached node name, so storeNodeValue can tell whether the cached
    // name was built for this persistence type.
    return 0;
  }

  @Override
  public String getNodeValue(PersistentField _zc)
  {
    return getValidValue(_zc,KEY_LOOKUP[2]);
  }

  @Override
  public WDEntier4[] getWindowKeys(WDFenetre _fenetre)
  {
    return null;
  }

  @Override
  public WDEntier4[] getColumnIds(UIElement _element)
  {
    return null;
  }

  @Override
  public WDEntier4[] getChildIds()
  {
    return null;
  }

  @Override
  public WDEntier4 getNodeId(PersistentField _zc)
  {
    return null;
  }

  /**
   * Windows use their own name, columns use getColumnNodeName, and fields use window name plus
   * parent path plus field name; any other element yields an empty name. The result is normalized,
   * lowercased and cached on the element on every call.
   */
  @Override
  public String buildNodeName(UIElement _element)
  {
    StringBuffer sbTmp=new StringBuffer("");
    if (_element.isFenetre())
    {
      sbTmp.append(_element.getName());
    }
    else if (_element.isColonne())
    {
      sbTmp.append(getColumnNodeName(_element));
    }
    else
    {
      // The same joiner is passed on both sides of buildParentPath and placed before the field
      // name.
      final String S="";
      if (_element.isChamp())
      {
        sbTmp.append(_element.getFenetreMere().getNomFenetre());
        sbTmp.append(buildParentPath(S, (PersistentField)_element,S));
        sbTmp.append(S).append(_element.getName());
      }
    }

    String sNom=StringUtils.normalize(sbTmp.toString()).toLowerCase();
    _element.setNomNoeudPersistance(sNom,getPersistenceType());
    return sNom;
  }

  @Override
  public String getValue(String _sSection)
  {
    // Rebuilds the stored name exactly as setValue does, so lookups match however the caller cased
    // or spaced the identifier.
    final String[] sTmp = splitKey(_sSection);
    String sValeur = null;
    final SharedPreferences preferences = getPreferences();
    if (preferences != null)
    {
      sValeur = preferences.getString(sTmp[0]+getSeparator()+sTmp[1], null);
    }
    return sValeur;
  }

  @Override
  public void ignoreSave(String _sTypeIgnorer, String _sNom, String _sSection, String _sCle, String _sValeur)
  {
  }

  @Override
  public void ignoreSaveExtended(String _sNom, String _sSection, String _sCle, String _sValeur, String _sTypeIgnorer,
                                 String _sNomFenetre, String _sNomChamp, String _sPropriete, boolean _bIgnorer)
  {
  }

  @Override
  public void ignoreSaveFlags(String _sContexte, String _sIDIgnorer, boolean _bIgnorerPosition, boolean _bIgnorerTaille, boolean _bIgnorerValeur,
                              boolean _bIgnorerEtat)
  {
  }

  /**
   * A null identifier is treated as empty, and KEY_LOOKUP[3] is removed as a regular expression
   * because replaceAll is used. The last token becomes the key and the earlier ones, rejoined with
   * the separator, become the section. For example, tokens a, b, c give section "a"+sep+"b" and
   * key "c"; a single token gives an empty section.
   */
  @Override
  public String[] splitKey(String _sIdentifier)
  {
    if (_sIdentifier == null)
      _sIdentifier = "";

    _sIdentifier = _sIdentifier.replaceAll(KEY_LOOKUP[3], "");

    final StringTokenizer st = new StringTokenizer(_sIdentifier, getSeparator());
    StringBuffer sbSection = new StringBuffer("");
    StringBuffer sbCle = new StringBuffer("");
    while (st.hasMoreElements())
    {
      String sTmp = st.nextToken();
      // No tokens remain after nextToken, so the token just read is the last one and becomes the
      // key.
      if (st.countTokens() == 0)
      {
        sbCle.append(sTmp);
      }
      else
      {
        if (sbSection.length() > 0)
        {
          sbSection.append(getSeparator());
        }
        sbSection.append(sTmp);
      }
    }

    return new String[] { StringUtils.normalize(sbSection.toString()).toLowerCase(), StringUtils.normalize(sbCle.toString()).toLowerCase() };
  }

  /**
   * Removes the exact section+key entry if it exists. Otherwise it removes every entry directly
   * inside the section, and commits only when something was removed.
   */
  @Override
  public boolean removeValue(String _sCleOuSectionAEffacer)
  {
    boolean bResultat = false;
    final String[] sTmp = splitKey(_sCleOuSectionAEffacer);
    final SharedPreferences preferences = getPreferences();
    if (preferences != null)
    {
      String sCle = null;

      final Editor edit = preferences.edit();
      sCle=sTmp[0]+getSeparator()+sTmp[1];
      // On regarde si la valeur existe
      if (preferences.contains(sCle))
      {
        edit.remove(sCle);
        bResultat = true;
      }
      else
      {
        final Map<String, ?> mapValeurs = preferences.getAll();
        for (Iterator<String> it = mapValeurs.keySet().iterator(); it.hasNext();)
        {
          sCle = it.next();
          if (sCle.startsWith(sTmp[0]))
          {
            // The last separator must sit right after the section prefix; this excludes deeper
            // sections and names that merely share the prefix.
            if (sCle.lastIndexOf(getSeparator()) == sTmp[0].length())
            {
              edit.remove(sCle);
              bResultat = true;
            }
          }
        }
      }
      if (bResultat)
      {
        edit.commit();
      }
    }
    return bResultat;
  }

  @Override
  public boolean clearAll()
  {
    // Wipes the entire preferences file, not only field entries; returns false only when no
    // preferences are available.
    boolean bResultat=false;
    
    final SharedPreferences preferences = getPreferences();
    if (preferences != null)
    {
      final Editor edit = preferences.edit();
      edit.clear();
      edit.commit();
      bResultat=true;
    }
    return bResultat;
  }

  /**
   * Rebuilds the node name when none is cached or it was cached for another persistence type. A
   * null value is stored as an empty string, and the value, QUID and checksum are committed
   * together.
   */
  @Override
  public void storeNodeValue(PersistentField _zc, String _sCle, String _sValeur)
  {
    String sCleNoeud=_zc.getNomNoeudPersistance();
    if (sCleNoeud.equals("")||(_zc.getTypeSupportPersistance()!=getPersistenceType()))
    {
      // On construit le préfixe associé
      sCleNoeud=buildNodeName(_zc);
      _zc.setNomNoeudPersistance(sCleNoeud,getPersistenceType());
    }

    final SharedPreferences preferences = getPreferences();
    if (_sValeur == null)
      _sValeur = "";
    if (preferences != null)
    {
      final Editor edit = preferences.edit();
      edit.putString(sCleNoeud+getSeparator()+_sCle, _sValeur);
      edit.putLong(sCleNoeud+getSeparator()+KEY_LOOKUP[1], _zc.getQUID());
      edit.putString(sCleNoeud+getSeparator()+KEY_LOOKUP[0], _zc.getChecksum());
      edit.commit();
    }
  }

  /**
   * Always rebuilds the node name. A missing QUID reads as 0 and a missing checksum as "", so
   * entries written for an older QUID or checksum return null instead of a stale value.
   */
  @Override
  public String getValidValue(PersistentField _zc, String _sCle)
  {
    String sValue = null;
    // On construit le préfixe associé
    final String sCleNoeud=buildNodeName(_zc);
    final SharedPreferences preferences = getPreferences();
    if (preferences != null)
    {
      // On vérifie les données.
      try
      {
        long lQUIDTmp = preferences.getLong(sCleNoeud+getSeparator()+KEY_LOOKUP[1], 0);
        String sChecksumTmp = preferences.getString(sCleNoeud+getSeparator()+KEY_LOOKUP[0], "");
        if (lQUIDTmp == _zc.getQUID() && sChecksumTmp.equals(_zc.getChecksum()))
        {
          sValue = preferences.getString(sCleNoeud + getSeparator() + _sCle, null);
        }
      }
      catch (ClassCastException e)
      {
        // Clés confondues (valeur, QUID et somme de contrôle sous un même nom) : pas de valeur valide
      }
    }

    return sValue;
  }

  @Override
  public void setNodeValue(PersistentField _zc, String _sValue)
  {
    // Writes under the same KEY_LOOKUP[2] key that getNodeValue reads.
    storeNodeValue(_zc,KEY_LOOKUP[2],_sValue);
  }

  @Override
  public String getSeparator()
  {
    return SEPARATOR;
  }

  @Override
  public void setValue(String _sSection, String _sValue)
  {
	// Unlike storeNodeValue, no QUID or checksum is written, so getValue returns these entries
	// without validation.
	final String[] sTmp = splitKey(_sSection);
    final SharedPreferences preferences = getPreferences();
    if (preferences != null)
    {
      final Editor edit = preferences.edit();
      edit.putString(sTmp[0]+getSeparator()+sTmp[1], _sValue);
      edit.commit();
    }
  }
}
