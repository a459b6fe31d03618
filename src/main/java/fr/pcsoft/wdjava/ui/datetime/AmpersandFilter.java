/*
 * Turns every ampersand in the inserted text into the digit 1; null input is returned as null.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputControl;

class AmpersandFilter implements Formatter
{
 final MaskFilter maskFilter;

 AmpersandFilter(MaskFilter maskFilter)
 {
   this.maskFilter = maskFilter;
 }

 @Override
 public String format(String newText, int position, InputControl ctl)
 {
   if (newText != null)
   {
     newText = StringUtils.replace(newText, "&", "1");
   }
   return newText;
 }

}
