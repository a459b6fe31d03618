/*
 * Lazily created singleton that moves focus to the next or previous navigable control of the
 * window reached through its owner. Each move returns true only when navigation is enabled, a
 * window is found and that window supplies a control.
 */
package fr.pcsoft.wdjava.ui.navigation;

import fr.pcsoft.wdjava.ui.champs.ChampNavigable;
import fr.pcsoft.wdjava.ui.champs.fenetre.Fenetre;

public class FocusNavigator extends NavigationBase
{
 protected static FocusNavigator instance = null;

 private FocusNavigator()
 {

 }

 public static final FocusNavigator getInstance()
 {
   if (instance == null)
   {
     instance = new FocusNavigator();
   }
   return instance;
 }

 /**
  * Returns false without side effects when disabled, when there is no window or when no next
  * control exists.
  */
 public boolean focusNext()
 {
   if (enabled)
   {
     Fenetre fenetre = getFenetre();
     if (fenetre != null)
     {
       ChampNavigable champ = fenetre.getChampNavigableSuivant();
       if (champ != null)
       {
         champ.prendreFocus();
         return true;
       }
     }
   }
   return false;
 }

 public boolean focusPrevious()
 {
   if (enabled)
   {
     Fenetre fenetre = getFenetre();
     if (fenetre != null)
     {
       ChampNavigable champ = fenetre.getChampNavigablePrecedent();
       if (champ != null)
       {
         champ.prendreFocus();
         return true;
       }
     }
   }
   return false;
 }

}
