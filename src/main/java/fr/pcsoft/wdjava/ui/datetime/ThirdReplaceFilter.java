/*
 * Replaces every occurrence of a fixed string in the inserted text with another fixed string. Both
 * come from one-time encodeKey and decode calls at class load, and position and control play no
 * part.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputControl;

class ThirdReplaceFilter implements Formatter
{
 final MaskFilter maskFilter;

 private final static String[] strings;

 static {
   // Entry 0 is the search text, entry 1 its replacement.
   strings = new String[] {
       decode(encodeKey("")),
       decode(encodeKey(""))
   };
 }

 private static char[] encodeKey(String s) {
   char[] buffer = s.toCharArray();
   // A one-character input is XORed with 0x34; other lengths are left alone.
   if (buffer.length == 1) {
     buffer[0] = (char)(buffer[0] ^ 0x34);
   }
   return buffer;
 }

 /**
  * XORs each character with the key for its index modulo 5, rewriting the buffer in place, and
  * interns the result.
  */
 private static String decode(char[] buffer) {
   int l = buffer.length;

   for (int i = 0; l > i; ++i)
   {
     switch (i % 5)
     {
     case 0:
       buffer[i] = (char)(buffer[i] ^ 36);
       break;
     case 1:
       buffer[i] = (char)(buffer[i] ^ 100);
       break;
     case 2:
       buffer[i] = (char)(buffer[i] ^ 100);
       break;
     case 3:
       buffer[i] = (char)(buffer[i] ^ 29);
       break;
     default:
       buffer[i] = (char)(buffer[i] ^ 52);
     }
   }

   return new String(buffer).intern();
 }

 ThirdReplaceFilter(MaskFilter maskFilter) {
   this.maskFilter = maskFilter;
 }

 @Override
 public String format(String newText, int position, InputControl ctl) {
   return StringUtils.replace(newText, strings[0], strings[1]);
 }

}
