/*
 * Base class for persistence supports. Subclasses store and read values by section and key, read
 * and write the values of persistent fields, and build the names of their nodes. The two protected
 * helpers build those names from the window, the column and the chain of containers, joined by the
 * separator that getSeparator returns.
 */
package fr.pcsoft.wdjava.persistence;

import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.UIElement;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.PersistentField;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Base des supports de persistance : valeurs rangées par section/clé et valeurs des champs.
 */
public abstract class PersistenceBase
{
  public abstract int getPersistenceType();

  public abstract String getNodeValue(PersistentField _zc);

  public abstract WDEntier4[] getWindowKeys(WDFenetre _fenetre);

  public abstract WDEntier4[] getColumnIds(UIElement _element);

  public abstract WDEntier4[] getChildIds();

  public abstract WDEntier4 getNodeId(PersistentField _zc);

  public abstract String buildNodeName(UIElement _element);

  public abstract String getValue(String _sSection);

  public abstract void ignoreSave(String _sTypeIgnorer, String _sNom, String _sSection, String _sCle, String _sValeur);

  public abstract void ignoreSaveExtended(String _sNom, String _sSection, String _sCle, String _sValeur, String _sTypeIgnorer,
                                          String _sNomFenetre, String _sNomChamp, String _sPropriete, boolean _bIgnorer);

  public abstract void ignoreSaveFlags(String _sContexte, String _sIDIgnorer, boolean _bIgnorerPosition, boolean _bIgnorerTaille,
                                       boolean _bIgnorerValeur, boolean _bIgnorerEtat);

  public abstract String[] splitKey(String _sIdentifier);

  public abstract boolean removeValue(String _sCleOuSectionAEffacer);

  public abstract boolean clearAll();

  public abstract void storeNodeValue(PersistentField _zc, String _sCle, String _sValeur);

  public abstract String getValidValue(PersistentField _zc, String _sCle);

  public abstract void setNodeValue(PersistentField _zc, String _sValue);

  public abstract String getSeparator();

  public abstract void setValue(String _sSection, String _sValue);

  /**
   * Nom du noeud d'une colonne : sa fenêtre puis son nom.
   */
  protected String getColumnNodeName(UIElement _colonne)
  {
    // For example, a column "COL" in window "FEN" with separator "/" gives "FEN/COL".
    // getFenetreMere must not be null here, otherwise getNomFenetre throws.
    return _colonne.getFenetreMere().getNomFenetre() + getSeparator() + _colonne.getName();
  }

  /**
   * Chemin des conteneurs du champ entre sa fenêtre et lui, du plus extérieur au plus proche :
   * _sDebut devant le chemin, _sSeparateur entre deux conteneurs ; "" sans conteneur.
   */
  protected String buildParentPath(String _sDebut, PersistentField _zc, String _sSeparateur)
  {
    StringBuilder sbChemin = new StringBuilder();
    // A PersistentField that is not a ChampBase has no container chain, so the result stays "".
    if (_zc instanceof ChampBase)
    {
      // The walk starts at the field's direct container and stops at the window (isFenetre) or at
      // the top of the chain, so the window's own name is never part of the path.
      for (ChampBase parent = ((ChampBase) _zc).getChampParent(ChampBase.class); parent != null && !parent.isFenetre();
           parent = parent.getChampParent(ChampBase.class))
      {
        // Each outer container is inserted in front, with the separator only once something
        // follows it. For field F in B, in A, in a window: B gives "B", then A gives "A" + sep +
        // "B".
        sbChemin.insert(0, sbChemin.length() > 0 ? parent.getName() + _sSeparateur : parent.getName());
      }
    }
    // _sDebut is added only when at least one container was found. A field placed directly in its
    // window therefore gives "" with no prefix.
    return sbChemin.length() > 0 ? _sDebut + sbChemin : "";
  }
}
