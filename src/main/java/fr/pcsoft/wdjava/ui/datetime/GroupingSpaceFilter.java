/*
 * Rebuilds the whole text with a space before every third character from the left, so "1234567"
 * becomes "123 456 7".
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.ui.champs.InputControl;

/** Filtre insérant une espace tous les trois caractères */
class GroupingSpaceFilter implements Formatter
{
 final MaskFilter maskFilter;

 GroupingSpaceFilter(MaskFilter maskFilter)
 {
   this.maskFilter = maskFilter;
 }

 @Override
 public String format(String newText, int position, InputControl ctl)
 {
   int len_o = newText.length();

   // Length plus 2 is only the starting capacity; the buffer grows when longer text needs more
   // spaces.
   StringBuffer dest = new StringBuffer(len_o + 2);

   char car;
   int char_count = 0;
   for (int i = 0; i < len_o; i++)
   {
     car = newText.charAt(i);
     if (char_count > 0)
     {
       if (char_count % 3 == 0)
       {
         dest.append(' ');
       }
     }
     dest.append(car);
     char_count++;
   }
   return dest.toString();
 }

}
