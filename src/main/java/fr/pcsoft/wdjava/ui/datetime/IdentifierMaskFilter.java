/*
 * Guides typing of a hyphen-separated identifier. The group being edited is found by splitting the
 * displayed text on hyphens, each group gets a length cap, and a hyphen is appended when a group
 * fills. Closing the third group also computes and appends a check digit. Caret moves go through
 * the shared MaskFilter.positions array.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputControl;

class IdentifierMaskFilter implements Formatter
{
 final MaskFilter maskFilter;

 IdentifierMaskFilter(MaskFilter maskFilter)
 {
   this.maskFilter = maskFilter;

 }

 @Override
 public String format(String newText, int position, InputControl ctl)
 {
   if (newText.length() == 1)
   {
     char c = newText.charAt(0);
     if (Character.isDigit(c) || c == '-')
     {
       String actuel = ctl.getTexteAffiche();
       // Limit -1 keeps trailing empty parts, so "12345-" gives two parts and editing moves to the
       // empty group 1.
       String[] s = actuel.split("-", -1);
       int groupNo = s.length - 1;
       int len = s[groupNo].length();
       switch (groupNo)
       {
       case 0:
         if (len == 5 && c != '-')
         {
           newText = "";
           break;
         }
         // The fifth digit brings its own hyphen, and the caret lands two past the old end.
         if (Character.isDigit(c) && len == 4)
         {
           newText = newText + "-";

           MaskFilter.positions[0] = actuel.length() + 2;
           MaskFilter.positions[1] = actuel.length() + 2;
         }
         break;
       case 1:
         // Caps depend on the earlier groups so the first two groups total eight characters; after
         // a 5-character group 0, group 1 takes 3.
         if (len == 8 - s[0].length() && c != '-')
         {
           newText = "";
           break;
         }
         if (Character.isDigit(c) && len == 7 - s[0].length())
         {
           newText = newText + "-";

           MaskFilter.positions[0] = actuel.length() + 2;
           MaskFilter.positions[1] = actuel.length() + 2;
         }
         break;
       case 2:
         if (len == 9 - (s[0].length() + s[1].length()) && c != '-')
         {
           newText = "";
           break;
         }
         if (Character.isDigit(c) && len == 8 - (s[0].length() + s[1].length()))
         {
           // maj control digit
           newText = newText + "-";
           // Hyphens are removed from the text with the new input inserted at position. The digits
           // are weighted 10, 9, 8 and so on, and the sum is reduced modulo 11; for 000000001 the
           // sum is 2, giving 9.
           String digits =
               StringUtils.replace(actuel.substring(0, position) + newText
                   + actuel.substring(position), "-", "");
           int nbDigits = digits.length();
           int sum = 0;
           for (int i = 0; i < nbDigits; i++)
           {
             sum += Character.digit(digits.charAt(i), 10) * (10 - i);
           }
           int ctl_number = 11 - (sum % 11);
           // 11 maps to 0, while 10 has no single digit, so nothing is appended.
           if (ctl_number == 11)
             ctl_number = 0;

           if (ctl_number != 10)
           {
             newText = newText + ctl_number;
           }
           else
           {
             newText = newText + "";
           }
           MaskFilter.positions[0] = actuel.length() + newText.length();
           MaskFilter.positions[1] = actuel.length() + newText.length();
         }
         break;
       case 3:
         // The last group keeps digits and uppercase X only; a further hyphen is dropped too.
         if (Character.isDigit(c) || c == 'X')
         {}
         else
         {
           newText = "";
         }
         break;
       }
     }
   }
   return newText;
 }

}
