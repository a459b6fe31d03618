/*
 * Replaces each occurrence of a fixed search string in the inserted text with a fixed replacement.
 * Both strings are derived once in the static block through encodeKey and then decode, and format
 * ignores position and control.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputControl;

class ReplaceFilter implements Formatter
{
 final MaskFilter maskFilter;
 private final static String[] strings;
 static
 {
   // Position 0 holds the search string, position 1 the replacement.
   strings = new String[] {
       decode(encodeKey("")),

       decode(encodeKey(""))};
 }

 private static char[] encodeKey(String t) {
   char[] charArray = t.toCharArray();
   // Only one-character input changes, XORed with 0x37; longer or empty arrays come back
   // unchanged.
   if (charArray.length == 1) charArray[0] = (char)(charArray[0] ^ 0x37);
   return charArray;
 }

 /**
  * Applies a five-key XOR cycle in place, picking the key by index modulo 5, and returns the
  * interned string.
  */
 private static String decode(char[] buffer)
 {
   int l = buffer.length;

   for (int i = 0; l > i; ++i)
   {
     switch (i % 5)
     {
     case 0:
       buffer[i] = (char)(buffer[i] ^ 100);
       break;
     case 1:
       buffer[i] = (char)(buffer[i] ^ 114);
       break;
     case 2:
       buffer[i] = (char)(buffer[i] ^ 117);
       break;
     case 3:
       buffer[i] = (char)(buffer[i] ^ 22);
       break;
     default:
       buffer[i] = (char)(buffer[i] ^ 55);
     }
   }

   return new String(buffer).intern();
 }

 ReplaceFilter(MaskFilter maskFilter)
 {
   this.maskFilter = maskFilter;
 }

 @Override
 public String format(String newText, int position, InputControl ctl)
 {
   return StringUtils.replace(newText, strings[0], strings[1]);
 }

}
