/*
 * Swaps one fixed string for another throughout the inserted text, ignoring the caret position and
 * the control. The search and replacement strings are produced once at class load by encodeKey
 * followed by decode.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputControl;

class OtherReplaceFilter implements Formatter
{
 final MaskFilter maskFilter;

 private final static String[] strings;

 static
 {
   // Element 0 is searched for and element 1 replaces it.
   strings = new String[] {
       decode(encodeKey("")),
       decode(encodeKey(""))
   };
 }

 private static char[] encodeKey(String s) {
   char[] buffer = s.toCharArray();
   // A single-character input is XORed with 0x7e; any other length is returned as is.
   if (buffer.length == 1) {
     buffer[0] = (char)(buffer[0] ^ 0x7e);
   }
   return buffer;
 }

 /**
  * Walks the buffer, XORing each character with the key for its index modulo 5 (index 6 uses the
  * key for remainder 1), then interns the string.
  */
 private static String decode(char[] buffer) {
   int l = buffer.length;

   for (int i = 0; l > i; ++i)
   {
     switch (i % 5)
     {
     case 0:
       buffer[i] = (char)(buffer[i] ^ 121);
       break;
     case 1:
       buffer[i] = (char)(buffer[i] ^ 90);
       break;
     case 2:
       buffer[i] = (char)(buffer[i] ^ 122);
       break;
     case 3:
       buffer[i] = (char)(buffer[i] ^ 50);
       break;
     default:
       buffer[i] = (char)(buffer[i] ^ 126);
     }
   }

   return new String(buffer).intern();
 }

 OtherReplaceFilter(MaskFilter maskFilter)
 {
   this.maskFilter = maskFilter;
 }

 @Override
 public String format(String newText, int position, InputControl ctl)
 {
   return StringUtils.replace(newText, strings[0], strings[1]);
 }

}
