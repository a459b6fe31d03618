/*
 * Translates the typed text with StringUtils.translate, using two fixed strings that are derived
 * once, when the class loads.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.InputControl;

/**
 * Classe à destination interne uniquement<br>
 * Formatter appliquant StringUtils.translate avec deux chaînes fixes
 */
class PairedKeyFormatterE implements Formatter {
    final MaskFilter    filter                         ;
    PairedKeyFormatterE(MaskFilter filter) {
        super();
        this.filter     = filter    ;
    }
    /**
     * Both strings are computed in the static initialiser, each passing through toKeyChars and
     * then decodeKeys.
     */
    private static final String[] keys = {
        decodeKeys(toKeyChars(""))
        ,
        decodeKeys(toKeyChars(""))
    };
    /**
     * Alters only an input of exactly one character, by XORing it with a constant; other lengths
     * return their chars unchanged.
     */
    private static char[] toKeyChars(String str) {
        char[]  values  = str.toCharArray() ;
        if( values.length == 1 ) {
            values[0]   = (char)(95 ^ values[0])    ;
        }
        return values       ;
    }
    private static String decodeKeys( char[] keyChars ) {
        final int   l       = keyChars.length   ;
        // Each char is XORed with the one at index n % 5 of a fixed five-character string, so the
        // pattern repeats with period five. The resulting string is interned before it is
        // returned.
        for(int n=0;l>n;n++) {
            final char  cChar               = keyChars[n]   ;
            keyChars[n] = (char)(cChar ^ "d\u001fP\u0013_"
                    .charAt( n % 5 )
            )   ;
        }
        final String    keyStr  = new String(keyChars).intern()   ;

        return keyStr           ;
    }
    @Override
    public String format( String digits, int offset, InputControl control ) {
        // keys[0] is given before keys[1]; neither offset nor control influences the result.
        return StringUtils.translate(
                digits
                , keys[0]
                , keys[1]
                );
    }
}
