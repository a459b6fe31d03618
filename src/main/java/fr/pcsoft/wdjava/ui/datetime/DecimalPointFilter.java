/*
 * Adds a decimal point after a digit typed at the end of a text that already ends in a digit. The
 * new caret position is written to the shared MaskFilter.positions array for the caller to apply.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.ui.champs.InputControl;

// Sert à la reconstruction d'un point décimal automatiquement
class DecimalPointFilter implements Formatter
{
 final MaskFilter maskFilter;

 DecimalPointFilter(MaskFilter maskFilter)
 {
   this.maskFilter = maskFilter;
 }

 @Override
 public String format(String newText, int position, InputControl ctl)
 {
   if (newText.length() == 1)
   {
     String actuel = ctl.getTexteAffiche();
     if (ctl.getDebutSelection() == ctl.getFinSelection())
     {
       if (position >= 1)
       {
         // The caret must sit at the very end, and position >= 1 keeps charAt(position - 1) in
         // range.
         if (position == actuel.length())
         {
           if (Character.isDigit(actuel.charAt(position - 1)))
           {
             if (Character.isDigit(newText.charAt(0)))
             {
               // The displayed text must stay short: with 12 characters, 12 + 1 = 13 < 14 still
               // adds a point, with 13 it does not.
               if (actuel.length() + 1 < 14)
               {
                 // The caret target is selection start plus 2, past the digit and the added point;
                 // a caret at 5 moves to 7.
                 newText = newText + ".";

                 // Positionne position curseur
                 MaskFilter.positions[0] = ctl.getDebutSelection() + 2;
                 MaskFilter.positions[1] = ctl.getDebutSelection() + 2;
               }
             }
           }
         }
       }
     }
   }
   return newText;
 }

}
