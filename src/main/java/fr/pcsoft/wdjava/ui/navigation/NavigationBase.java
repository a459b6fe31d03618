/*
 * Base for navigators, holding the owning UI object and an enabled flag. getFenetre uses the owner
 * directly when it is a window, otherwise its parent window, and returns null without an owner.
 */
package fr.pcsoft.wdjava.ui.navigation;

import fr.pcsoft.wdjava.ui.UiObject;
import fr.pcsoft.wdjava.ui.champs.fenetre.Fenetre;

public abstract class NavigationBase
{
 private UiObject owner = null;
 protected boolean enabled = true;

 public final UiObject getOwner()
 {
   return owner;
 }

 public final void setOwner(UiObject owner)
 {
   this.owner = owner;
 }

 public Fenetre getFenetre()
 {
   UiObject wnd = getOwner();
   if (wnd != null)
   {
     if (wnd.isFenetre())
     {
       return (Fenetre)wnd;
     }
     return wnd.getFenetreMere();
   }
   return null;
 }

 public void setEnabled(boolean enabled)
 {
   this.enabled = enabled;
 }

}
