/*
 * Checks a single inserted character against the control's displayed text and selection, and
 * returns either the text unchanged or an empty string that cancels it.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.ui.champs.InputControl;

/** Filtre ignorant un point saisi juste après un point en fin de texte */
class DecimalFilter implements Formatter
{
 final MaskFilter maskFilter;

 DecimalFilter(MaskFilter maskFilter)
 {
   this.maskFilter = maskFilter;
 }

 @Override
 public String format(String newText, int position, InputControl ctl)
 {
   // Only single-character input is examined; pasted or longer text passes through.
   if (newText.length() == 1)
   {
     char c = newText.charAt(0);

     if (Character.isDigit(c) || c == '.')
     {
       String actuel = ctl.getTexteAffiche();

       int len = actuel.length();

       if (c == '.')
         if (len > 0)
           if (actuel.charAt(len - 1) == '.')
             if (ctl.getDebutSelection() == ctl.getFinSelection())
             {
               if (ctl.getFinSelection() == len)
               {
                 // An empty result suppresses the keystroke: with "3." displayed and the caret at
                 // 2, a second period is dropped.
                 newText = "";
               }
             }
     }
   }
   return newText;
 }

}
