/*
 * Turns a numeric input mode into a set of text rules and applies them to what is typed into an
 * input control. setMode first resets every rule, then sets them per mode: a formatter for typed
 * fragments, a validator for full text, a primary pattern, a secondary pattern, a maximum length
 * and an error message loaded from MessageBundles. processInputFull formats the typed fragment and
 * splices it into the control's displayed text at the cursor. If the result fails the primary
 * pattern it returns INVALID_TEXT; in full mode it runs applyValidator instead. The pattern
 * sources are built once in the static block and held in strings, and the selection positions live
 * in one static array shared by every instance.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.ressources.messages.MessageBundles;
import fr.pcsoft.wdjava.ui.champs.InputControl;
import java.util.regex.Pattern;

/**
 * Filtre de saisie : selon le mode choisi, applique au texte saisi un formateur, un validateur, un motif principal, un
 * motif secondaire et une taille maximum.
 */
public class MaskFilter
        implements TextEditor {

    /** Aucun traitement de la saisie. */
    public static final int MODE_NONE = 0;
    /**
     * Modes 1 to 63 carry no meaning of their own in this class: each is only a case label in
     * setMode, where its pattern, formatter, validator, length and message are chosen.
     */
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    public static final int MODE_7 = 7;
    public static final int MODE_8 = 8;
    public static final int MODE_9 = 9;
    public static final int MODE_10 = 10;
    public static final int MODE_11 = 11;
    public static final int MODE_12 = 12;
    public static final int MODE_13 = 13;
    public static final int MODE_14 = 14;
    public static final int MODE_15 = 15;
    public static final int MODE_16 = 16;
    public static final int MODE_17 = 17;
    public static final int MODE_18 = 18;
    public static final int MODE_19 = 19;
    public static final int MODE_20 = 20;
    public static final int MODE_21 = 21;
    public static final int MODE_22 = 22;
    public static final int MODE_23 = 23;
    public static final int MODE_24 = 24;
    public static final int MODE_25 = 25;
    public static final int MODE_26 = 26;
    public static final int MODE_27 = 27;
    public static final int MODE_28 = 28;
    public static final int MODE_29 = 29;
    public static final int MODE_30 = 30;
    public static final int MODE_31 = 31;
    public static final int MODE_32 = 32;
    public static final int MODE_33 = 33;
    public static final int MODE_34 = 34;
    public static final int MODE_35 = 35;
    public static final int MODE_36 = 36;
    public static final int MODE_37 = 37;
    public static final int MODE_38 = 38;
    public static final int MODE_39 = 39;
    public static final int MODE_40 = 40;
    public static final int MODE_41 = 41;
    public static final int MODE_42 = 42;
    public static final int MODE_43 = 43;
    public static final int MODE_44 = 44;
    public static final int MODE_45 = 45;
    public static final int MODE_46 = 46;
    public static final int MODE_47 = 47;
    public static final int MODE_48 = 48;
    public static final int MODE_49 = 49;
    public static final int MODE_50 = 50;
    public static final int MODE_51 = 51;
    public static final int MODE_52 = 52;
    public static final int MODE_53 = 53;
    public static final int MODE_54 = 54;
    public static final int MODE_55 = 55;
    public static final int MODE_56 = 56;
    public static final int MODE_57 = 57;
    public static final int MODE_58 = 58;
    public static final int MODE_59 = 59;
    public static final int MODE_60 = 60;
    public static final int MODE_61 = 61;
    public static final int MODE_62 = 62;
    public static final int MODE_63 = 63;
    /** Nombre de modes : les valeurs valides vont de 0 à MODE_COUNT - 1. */
    public static final int MODE_COUNT = 64;

    /**
     * Current mode, always written by setMode; values out of range and 0 itself both end up stored
     * as MODE_NONE.
     */
    private int mode = MODE_NONE;
    /**
     * Message for this mode; setMode leaves it empty for modes that load none, and clear sets it
     * to null.
     */
    private String errorMessage = "";
    /**
     * Primary pattern; processInputFull tests the whole simulated text against it with matches(),
     * so a match on only part of the text is not enough.
     */
    private Pattern pattern = null;
    /**
     * Applied by applyFormatter to each typed fragment before the pattern test; null leaves the
     * fragment unchanged.
     */
    private Formatter formatter = null;

    private static final String RESERVED_STRING_1;
    /**
     * Primary pattern source read only by mode 30; every other pattern source comes from the
     * strings array or buildPattern.
     */
    private static final String PATTERN_MODE_30;
    private static final String RESERVED_STRING_2;
    private static final String RESERVED_STRING_3;
    private static final String RESERVED_STRING_4;

    /**
     * Second pattern, read only through matchesSecondaryPattern; processInputFull never tests it,
     * so typed text is not checked against it here.
     */
    private Pattern secondaryPattern = null;
    /**
     * Run by applyValidator on full input. In modes 1, 2, 3, 7 and 8 it is the same instance as
     * formatter, so typed and full text go through one object.
     */
    private Formatter validator = null;
    /**
     * Length cap on the simulated text in processInputFull. -1, or any value not above zero,
     * disables the cap; Integer.MAX_VALUE keeps the value positive but never truncates.
     */
    private int maxLength = -1;
    private static final String RESERVED_STRING_5;

    private static final char DECIMAL_SEPARATOR = '.';
    /**
     * Returned by processInputFull in place of the typed fragment when the simulated text fails
     * the primary pattern, so the caller gets this fixed value rather than the formatted text.
     */
    public static final String INVALID_TEXT;
    /**
     * Text as it was before the validator changed it; only applyValidator sets it, and each
     * processInputFull call first clears it.
     */
    private String lastText = null;

    private static final String RESERVED_STRING_6;

    /**
     * Pattern sources and message keys, indexed by setMode and buildPattern; 122 entries, filled
     * in the static block before the array is stored here.
     */
    private static final String[] strings;

    /**
     * Constructeur.
     */
    public MaskFilter() {
        // Delegates, so the default filter goes through the same reset in setMode as any other
        // mode.
        this( MODE_NONE );
    }

    /**
     * Constructeur.
     * @param mode mode de saisie de la chaine
     */
    public MaskFilter( int mode ) {
        // setMode checks the value, so an out-of-range argument yields a filter with no rules
        // rather than an exception.
        setMode( mode );
    }

    /**
     * Runs the mode's formatter on the typed fragment and passes the cursor and the control along
     * with it; with no formatter the fragment comes back unchanged.
     */
    private String applyFormatter( String text, int cursor, InputControl source ) {
        if( formatter != null ) {
            text = formatter.format( text, cursor, source );
        }
        return text;
    }

    /**
     * Assembles a pattern source from strings entries. The integer flag picks base entry 1 or 3,
     * and the decimal flag appends entry 2, the same base again and entry 0. For base B and
     * decimalValid true the result is B + s2 + B + s0; with decimalValid false it is B alone.
     */
    private static final String buildPattern( boolean integerValid, boolean decimalValid ) {
        String pattern;
        if( integerValid ) {
            pattern = strings[ 1 ];
            if( decimalValid ) {
                // The right-hand side reads pattern before += runs, so the base appears exactly
                // twice in the result, not more.
                pattern += strings[ 2 ] + pattern + strings[ 0 ];
            }
        } else {
            // The false branch differs only in its base entry; modes 27 and 63 use it for the
            // secondary pattern and the true branch for the primary one.
            pattern = strings[ 3 ];
            if( decimalValid ) {
                pattern += strings[ 2 ] + pattern + strings[ 0 ];
            }
        }
        return pattern;
    }

    /**
     * Rejette la saisie (chaine vide) si elle commence par l'un des caractères interdits.
     */
    private String rejectForbiddenLeadingChar( String text ) {
        // Empty input is returned untouched, which also keeps charAt(0) from throwing on it.
        if( text.length() > 0 ) {
            // Only the first character is checked; a listed character later in the text is kept,
            // so "a-" passes while "-a" is emptied.
            switch( text.charAt( 0 ) ) {
                case '"':
                case '&':
                case '\'':
                case '(':
                case '-':
                case '_':
                case '\u00E0':
                case '\u00E7':
                case '\u00E8':
                case '\u00E9':
                    // Rejection yields an empty string, not INVALID_TEXT. In processInputFull
                    // nothing is then spliced in: with displayed "ab", cursor 2, selection 0 and
                    // typed "-", the pattern is tested on "ab" alone.
                    text = "";
                    break;

                default:
                    break;
            }
        }
        return text;
    }

    /**
     * Builds a new instance bound to this filter on each call. Modes that need one shared object,
     * such as 2, 7 and 8, assign a single result to both formatter and validator instead of
     * calling twice.
     */
    private final Formatter createUpperCaseFormatter() {
        return new UpperCaseFormatter( this );
    }

    /**
     * Builds a new LowerCaseFilter bound to this filter on each call; modes 3, 27 and 63 use it.
     */
    private final Formatter createLowerCaseFormatter() {
        return new LowerCaseFilter( this );
    }

    /**
     * Rebuilds a string by XORing each character with a key that cycles every five positions:
     * 0x1e, 0x53, 0x36, 0x69, 0x4b. For index 7, 7 % 5 = 2 selects 0x36. The array is changed in
     * place, and the result is interned, so equal entries share one String instance.
     */
    private static String unscrambleChars( char[] chars ) {
        char c;
        int val; // clé de décodage
        int i;
        int nb = chars.length;

        for( i = 0; nb > i; ++i ) {
            c = chars[ i ];
            switch( i % 0x05 ) {
                case 0:
                    val = 0x1e;
                    break;
                case 1:
                    val = 0x53;
                    break;
                case 2:
                    val = 0x36;
                    break;
                case 3:
                    val = 0x69;
                    break;
                default:
                    val = 0x4b;
                    break;
            }
            // XOR of a char with a key below 0x80 stays within the char range, so the cast loses
            // nothing.
            chars[ i ] = (char)( c ^ val );
        }

        return new String( chars ).intern();
    }

    /**
     * Convertit la chaine en tableau de caractères ; le caractère d'une chaine d'un seul caractère est masqué
     * avec 0x4b.
     */
    private static char[] toScrambledChars( String data ) {
        // toCharArray returns a new array, so the in-place XOR here and in unscrambleChars never
        // touches the string passed in.
        char[] chars = data.toCharArray();

        // Only one-character inputs get this extra mask. unscrambleChars then XORs index 0 with
        // 0x1e, so such a character ends up XORed with 0x4b ^ 0x1e = 0x55 in all; longer inputs
        // get only the cyclic keys.
        if( chars.length == 1 ) {
            chars[ 0 ] ^= 0x0000004b;
        }

        return chars;
    }

    @Override
    public final int getSelectionStart() {
        // Reads entry 0 of the static positions array, which is shared by every MaskFilter;
        // processInputFull sets it to -1 on each call.
        return positions[ 0 ];
    }

    @Override
    public String processInput( InputControl source, String input, int cursor, int selection, TextEditor editor ) {
        // Keystroke path: full and directInput are false, so the formatter and the primary pattern
        // apply and the validator does not.
        return processInputFull( source, input, cursor, selection, false, false, editor );
    }

    @Override
    public String processInputFull( InputControl source, String input, int cursor, int selection, boolean full,
            boolean directInput, TextEditor editor ) {

        // Clearing first means lastText stays null unless this call reaches applyValidator with a
        // validator set.
        lastText = null;
        // Both selection positions are reset to -1 on every call, in both branches, before any
        // rule runs.
        positions[ 0 ] = -1;
        positions[ 1 ] = -1;
        String result;
        // full picks the validator path alone, with no pattern test and no mode 5 check;
        // directInput and editor are not read in this method.
        if( full ) {
            result = applyValidator( input, cursor, source );
        } else {
            // En mode 5, une saisie commençant par un caractère interdit est rejetée
            if( mode == MODE_5 ) {
                // The mode 5 check runs before formatting, so the forbidden character is judged as
                // typed, not as the formatter would change it.
                input = rejectForbiddenLeadingChar( input );
            }
            // Formatting before the test means the pattern judges the text as it will be inserted,
            // for example after case conversion.
            result = applyFormatter( input, cursor, source );

            // on valide ensuite la chaine
            if( pattern != null ) {
                // On simule au préalable une modification du texte
                String texteAffiche = source.getTexteAffiche();
                // The capacity equals the final length: the displayed length minus the replaced
                // selection plus the fragment.
                StringBuffer simul = new StringBuffer( texteAffiche.length() - selection + result.length() );
                // Worked example: displayed "abcd", cursor 1, selection 2 and fragment "X" give
                // "a" + "X" + "d" = "aXd", so "bc" is replaced.
                simul.append( texteAffiche.substring( 0, cursor ) ).append( result ).append( texteAffiche.substring( cursor + selection ) );
                // Over-long text is cut to maxLength before matching, so only its prefix is
                // judged. With maxLength 2, "aXd" is tested as "aX"; the returned fragment itself
                // is never cut.
                if( ( maxLength > 0 ) && ( maxLength < simul.length() ) ) {
                    simul.setLength( maxLength );
                }
                // A failure returns INVALID_TEXT in place of the formatted fragment; a success
                // returns the formatted fragment, not the simulated text.
                if( !pattern.matcher( simul.toString() ).matches() ) {
                    result = INVALID_TEXT;
                }
            }
        }
        // The result is the formatted or validated text, or INVALID_TEXT; with no pattern the
        // formatted fragment is returned without any check.
        return result;
    }

    /**
     * Définit le mode de saisie de la chaine.
     * @param mode mode de saisie ; une valeur hors de [0, MODE_COUNT[ revient à MODE_NONE
     */
    public void setMode( int mode ) {
        // Values below 0, or at MODE_COUNT and above, fall back to no rules; -1 and 64 both give
        // MODE_NONE.
        if( mode < MODE_NONE || mode >= MODE_COUNT ) {
            mode = MODE_NONE;
        }
        this.mode = mode;

        // On initialise tous les motifs
        pattern = null;
        formatter = null;
        secondaryPattern = null;
        validator = null;
        errorMessage = "";
        maxLength = -1;

        // Several modes share sources. Modes 46, 47, 48 and 59 use entries 54 and 20 with length
        // 4, and modes 29, 51, 52 and 56 use entries 15 and 33 with length 5; within each group
        // only the message key differs.
        switch( mode ) {
            case MODE_1:
                formatter = new CapitalizeFormatter( this );
                // The formatter doubles as validator, so typed fragments and full text go through
                // the same object.
                validator = formatter;
                break;

            case MODE_2:
                formatter = createUpperCaseFormatter();
                validator = formatter;
                break;

            case MODE_3:
                formatter = createLowerCaseFormatter();
                validator = formatter;
                break;

            case MODE_4:
                // Modes 4 to 6, 9, 13 and 19 set only a pattern, so typed text passes through
                // unchanged and is only tested.
                pattern = Pattern.compile( strings[ 72 ] );
                break;

            case MODE_5:
                pattern = Pattern.compile( strings[ 47 ] );
                break;

            case MODE_6:
                pattern = Pattern.compile( strings[ 114 ] );
                break;

            case MODE_7:
                pattern = Pattern.compile( strings[ 72 ] );
                formatter = createUpperCaseFormatter();
                validator = formatter;
                break;

            case MODE_8:
                pattern = Pattern.compile( strings[ 114 ] );
                formatter = createUpperCaseFormatter();
                validator = formatter;
                break;

            case MODE_9:
                pattern = Pattern.compile( strings[ 87 ] );
                break;

            case MODE_10:
                pattern = Pattern.compile( strings[ 112 ] );
                maxLength = 255;
                break;

            case MODE_11:
                pattern = Pattern.compile( strings[ 71 ] );
                maxLength = 13;
                // The message is looked up with an empty argument array. Modes 11 and 12 share
                // pattern entry 71 and differ only in length, 13 against 15, and in message.
                errorMessage = MessageBundles.getSecondaryString( strings[ 77 ], new String[ 0 ] );
                break;

            case MODE_12:
                pattern = Pattern.compile( strings[ 71 ] );
                maxLength = 15;
                errorMessage = MessageBundles.getSecondaryString( strings[ 18 ], new String[ 0 ] );
                break;

            case MODE_13:
                pattern = Pattern.compile( strings[ 9 ] );
                break;

            case MODE_14:
                // The formatter is set without a validator, so applyValidator returns full input
                // unchanged in this mode.
                pattern = Pattern.compile( strings[ 9 ] );
                formatter = createUpperCaseFormatter();
                break;

            case MODE_15:
                pattern = Pattern.compile( strings[ 96 ] );
                formatter = new AmpersandFilter( this );
                break;

            case MODE_16:
                pattern = Pattern.compile( strings[ 63 ] );
                maxLength = 255;
                break;

            case MODE_17:
                pattern = Pattern.compile( strings[ 30 ] );
                maxLength = 255;
                errorMessage = MessageBundles.getSecondaryString( strings[ 118 ], new String[ 0 ] );
                break;

            case MODE_18:
                // Unlike mode 2, the two roles use different classes: typed fragments go through
                // UpperCaseFilter and full text through a new UpperCaseFormatter.
                formatter = new UpperCaseFilter( this );
                validator = createUpperCaseFormatter();
                break;

            case MODE_19:
                pattern = Pattern.compile( strings[ 21 ] );
                break;

            case MODE_20:
                pattern = Pattern.compile( strings[ 21 ] );
                formatter = createUpperCaseFormatter();
                break;

            case MODE_21:
                pattern = Pattern.compile( strings[ 79 ] );
                formatter = new DecimalPointFilter( this );
                validator = new DotPairFormatter( this );
                maxLength = 14;
                break;

            case MODE_22:
                pattern = Pattern.compile( strings[ 69 ] );
                formatter = new DecimalFilter( this );
                // A secondary pattern is stored but no validator, so full input comes back as is
                // and the secondary pattern matters only to callers of matchesSecondaryPattern.
                secondaryPattern = Pattern.compile( strings[ 48 ] );
                maxLength = 15;
                errorMessage = MessageBundles.getSecondaryString( strings[ 10 ], new String[ 0 ] );
                break;

            case MODE_23:
                pattern = Pattern.compile( strings[ 56 ] );
                secondaryPattern = Pattern.compile( strings[ 100 ] );
                errorMessage = MessageBundles.getSecondaryString( strings[ 34 ], new String[ 0 ] );
                maxLength = 39;
                break;

            case MODE_24:
                pattern = Pattern.compile( strings[ 84 ] );
                formatter = new NumberSuffixAltFormatter( this );
                secondaryPattern = Pattern.compile( strings[ 6 ] );
                validator = new GroupingSpaceFilter( this );
                maxLength = 9;
                errorMessage = MessageBundles.getSecondaryString( strings[ 23 ], new String[ 0 ] );
                break;

            case MODE_25:
                pattern = Pattern.compile( strings[ 88 ] );
                formatter = new LongNumberSuffixFormatter( this );
                secondaryPattern = Pattern.compile( strings[ 26 ] );
                validator = new NumberSuffixFormatter( this );
                maxLength = 14;
                errorMessage = MessageBundles.getSecondaryString( strings[ 98 ], new String[ 0 ] );
                break;

            case MODE_26:
                pattern = Pattern.compile( strings[ 93 ] );
                secondaryPattern = Pattern.compile( strings[ 75 ] );
                validator = new PairedKeyReverseFormatter( this );
                maxLength = 17;
                errorMessage = MessageBundles.getSecondaryString( strings[ 39 ], new String[ 0 ] );
                break;

            case MODE_27:
                // The primary pattern uses base entry 1 and the secondary pattern base entry 3,
                // both without the decimal part.
                pattern = Pattern.compile( buildPattern( true, false ) );
                secondaryPattern = Pattern.compile( buildPattern( false, false ) );
                formatter = createLowerCaseFormatter();
                // Integer.MAX_VALUE makes the length test never truncate, while getMaxLength still
                // reports a positive cap.
                maxLength = Integer.MAX_VALUE;
                errorMessage = MessageBundles.getSecondaryString( strings[ 24 ], new String[ 0 ] );
                break;

            case MODE_28:
                pattern = Pattern.compile( strings[ 36 ] );
                secondaryPattern = Pattern.compile( strings[ 68 ] );
                formatter = createUpperCaseFormatter();
                maxLength = Integer.MAX_VALUE;
                errorMessage = MessageBundles.getSecondaryString( strings[ 12 ], new String[ 0 ] );
                break;

            case MODE_29:
                pattern = Pattern.compile( strings[ 15 ] );
                secondaryPattern = Pattern.compile( strings[ 33 ] );
                maxLength = 5;
                errorMessage = MessageBundles.getSecondaryString( strings[ 16 ], new String[ 0 ] );
                break;

            case MODE_30:
                // This is the only mode whose primary source is the PATTERN_MODE_30 field rather
                // than a strings entry.
                pattern = Pattern.compile( PATTERN_MODE_30 );
                secondaryPattern = Pattern.compile( strings[ 8 ] );
                formatter = new QuadSpacedFormatter( this );
                validator = new ReplaceTrimFilter( this );
                maxLength = 42;
                errorMessage = MessageBundles.getSecondaryString( strings[ 32 ], new String[ 0 ] );
                break;

            case MODE_31:
                pattern = Pattern.compile( strings[ 104 ] );
                secondaryPattern = Pattern.compile( strings[ 106 ] );
                validator = new PairedKeyFormatterC( this );
                maxLength = 19;
                errorMessage = MessageBundles.getSecondaryString( strings[ 65 ], new String[ 0 ] );
                break;

            case MODE_32:
                pattern = Pattern.compile( strings[ 25 ] );
                secondaryPattern = Pattern.compile( strings[ 28 ] );
                validator = new ReplaceFilterE( this );
                maxLength = 17;
                errorMessage = MessageBundles.getSecondaryString( strings[ 43 ], new String[ 0 ] );
                break;

            case MODE_33:
                pattern = Pattern.compile( strings[ 89 ] );
                secondaryPattern = Pattern.compile( strings[ 119 ] );
                formatter = createUpperCaseFormatter();
                validator = new ReplaceFilterC( this );
                maxLength = 13;
                errorMessage = MessageBundles.getSecondaryString( strings[ 108 ], new String[ 0 ] );
                break;

            case MODE_34:
                pattern = Pattern.compile( strings[ 110 ] );
                secondaryPattern = Pattern.compile( strings[ 22 ] );
                validator = new AltReplaceFilter( this );
                maxLength = 11;
                errorMessage = MessageBundles.getSecondaryString( strings[ 102 ], new String[ 0 ] );
                break;

            case MODE_35:
                pattern = Pattern.compile( strings[ 19 ] );
                secondaryPattern = Pattern.compile( strings[ 86 ] );
                formatter = new SpacedUpperFormatter( this );
                validator = new PairedKeyFormatterF( this );
                maxLength = 11;
                errorMessage = MessageBundles.getSecondaryString( strings[ 41 ], new String[ 0 ] );
                break;

            case MODE_36:
                pattern = Pattern.compile( strings[ 14 ] );
                secondaryPattern = Pattern.compile( strings[ 50 ] );
                maxLength = 10;
                errorMessage = MessageBundles.getSecondaryString( strings[ 38 ], new String[ 0 ] );
                break;

            case MODE_37:
                pattern = Pattern.compile( strings[ 109 ] );
                secondaryPattern = Pattern.compile( strings[ 105 ] );
                validator = new GroupingFormatter( this );
                maxLength = 13;
                errorMessage = MessageBundles.getSecondaryString( strings[ 74 ], new String[ 0 ] );
                break;

            case MODE_38:
                pattern = Pattern.compile( strings[ 46 ] );
                secondaryPattern = Pattern.compile( strings[ 4 ] );
                formatter = createUpperCaseFormatter();
                validator = new PairedKeyFormatterE( this );
                maxLength = 10;
                errorMessage = MessageBundles.getSecondaryString( strings[ 81 ], new String[ 0 ] );
                break;

            case MODE_39:
                pattern = Pattern.compile( strings[ 59 ] );
                secondaryPattern = Pattern.compile( strings[ 90 ] );
                formatter = createUpperCaseFormatter();
                validator = new ReplaceFilter( this );
                maxLength = 7;
                errorMessage = MessageBundles.getSecondaryString( strings[ 51 ], new String[ 0 ] );
                break;

            case MODE_40:
                pattern = Pattern.compile( strings[ 11 ] );
                secondaryPattern = Pattern.compile( strings[ 94 ] );
                formatter = createUpperCaseFormatter();
                validator = new OtherReplaceFilter( this );
                maxLength = 20;
                errorMessage = MessageBundles.getSecondaryString( strings[ 57 ], new String[ 0 ] );
                break;

            case MODE_41:
                // Same pattern entries and length as mode 24, but without its formatter and
                // validator and with another message key.
                pattern = Pattern.compile( strings[ 84 ] );
                secondaryPattern = Pattern.compile( strings[ 6 ] );
                maxLength = 9;
                errorMessage = MessageBundles.getSecondaryString( strings[ 113 ], new String[ 0 ] );
                break;

            case MODE_42:
                pattern = Pattern.compile( strings[ 85 ] );
                secondaryPattern = Pattern.compile( strings[ 5 ] );
                formatter = createUpperCaseFormatter();
                validator = new ReplaceFilterB( this );
                maxLength = 11;
                errorMessage = MessageBundles.getSecondaryString( strings[ 70 ], new String[ 0 ] );
                break;

            case MODE_43:
                pattern = Pattern.compile( strings[ 61 ] );
                secondaryPattern = Pattern.compile( strings[ 55 ] );
                maxLength = 11;
                errorMessage = MessageBundles.getSecondaryString( strings[ 120 ], new String[ 0 ] );
                break;

            case MODE_44:
                pattern = Pattern.compile( strings[ 111 ] );
                secondaryPattern = Pattern.compile( strings[ 82 ] );
                formatter = new IdentifierMaskFilter( this );
                maxLength = 13;
                errorMessage = MessageBundles.getSecondaryString( strings[ 117 ], new String[ 0 ] );
                break;

            case MODE_45:
                pattern = Pattern.compile( strings[ 107 ] );
                secondaryPattern = Pattern.compile( strings[ 7 ] );
                formatter = createUpperCaseFormatter();
                maxLength = 6;
                errorMessage = MessageBundles.getSecondaryString( strings[ 78 ], new String[ 0 ] );
                break;

            case MODE_46:
                pattern = Pattern.compile( strings[ 54 ] );
                secondaryPattern = Pattern.compile( strings[ 20 ] );
                maxLength = 4;
                errorMessage = MessageBundles.getSecondaryString( strings[ 27 ], new String[ 0 ] );
                break;

            case MODE_47:
                pattern = Pattern.compile( strings[ 54 ] );
                secondaryPattern = Pattern.compile( strings[ 20 ] );
                maxLength = 4;
                errorMessage = MessageBundles.getSecondaryString( strings[ 53 ], new String[ 0 ] );
                break;

            case MODE_48:
                pattern = Pattern.compile( strings[ 54 ] );
                secondaryPattern = Pattern.compile( strings[ 20 ] );
                maxLength = 4;
                errorMessage = MessageBundles.getSecondaryString( strings[ 45 ], new String[ 0 ] );
                break;

            case MODE_49:
                pattern = Pattern.compile( strings[ 73 ] );
                secondaryPattern = Pattern.compile( strings[ 62 ] );
                formatter = createUpperCaseFormatter();
                validator = new ThirdReplaceFilter( this );
                maxLength = 7;
                errorMessage = MessageBundles.getSecondaryString( strings[ 103 ], new String[ 0 ] );
                break;

            case MODE_50:
                pattern = Pattern.compile( strings[ 17 ] );
                secondaryPattern = Pattern.compile( strings[ 101 ] );
                formatter = createUpperCaseFormatter();
                validator = new SymbolReplaceFilter( this );
                maxLength = 7;
                errorMessage = MessageBundles.getSecondaryString( strings[ 37 ], new String[ 0 ] );
                break;

            case MODE_51:
                pattern = Pattern.compile( strings[ 15 ] );
                secondaryPattern = Pattern.compile( strings[ 33 ] );
                maxLength = 5;
                errorMessage = MessageBundles.getSecondaryString( strings[ 60 ], new String[ 0 ] );
                break;

            case MODE_52:
                pattern = Pattern.compile( strings[ 15 ] );
                secondaryPattern = Pattern.compile( strings[ 33 ] );
                maxLength = 5;
                errorMessage = MessageBundles.getSecondaryString( strings[ 116 ], new String[ 0 ] );
                break;

            case MODE_53:
                pattern = Pattern.compile( strings[ 97 ] );
                secondaryPattern = Pattern.compile( strings[ 76 ] );
                formatter = createUpperCaseFormatter();
                validator = new ReverseReplaceFilter( this );
                maxLength = 8;
                errorMessage = MessageBundles.getSecondaryString( strings[ 35 ], new String[ 0 ] );
                break;

            case MODE_54:
                pattern = Pattern.compile( strings[ 52 ] );
                secondaryPattern = Pattern.compile( strings[ 29 ] );
                maxLength = 10;
                errorMessage = MessageBundles.getSecondaryString( strings[ 66 ], new String[ 0 ] );
                break;

            case MODE_55:
                pattern = Pattern.compile( strings[ 121 ] );
                secondaryPattern = Pattern.compile( strings[ 80 ] );
                validator = new ReplaceFilterA( this );
                maxLength = 9;
                errorMessage = MessageBundles.getSecondaryString( strings[ 40 ], new String[ 0 ] );
                break;

            case MODE_56:
                pattern = Pattern.compile( strings[ 15 ] );
                secondaryPattern = Pattern.compile( strings[ 33 ] );
                maxLength = 5;
                errorMessage = MessageBundles.getSecondaryString( strings[ 67 ], new String[ 0 ] );
                break;

            case MODE_57:
                pattern = Pattern.compile( strings[ 95 ] );
                secondaryPattern = Pattern.compile( strings[ 115 ] );
                formatter = createUpperCaseFormatter();
                validator = new PairedKeyFormatterD( this );
                maxLength = 38;
                errorMessage = MessageBundles.getSecondaryString( strings[ 91 ], new String[ 0 ] );
                break;

            case MODE_58:
                pattern = Pattern.compile( strings[ 58 ] );
                secondaryPattern = Pattern.compile( strings[ 42 ] );
                maxLength = 6;
                errorMessage = MessageBundles.getSecondaryString( strings[ 44 ], new String[ 0 ] );
                break;

            case MODE_59:
                pattern = Pattern.compile( strings[ 54 ] );
                secondaryPattern = Pattern.compile( strings[ 20 ] );
                maxLength = 4;
                errorMessage = MessageBundles.getSecondaryString( strings[ 99 ], new String[ 0 ] );
                break;

            case MODE_60:
                pattern = Pattern.compile( strings[ 49 ] );
                formatter = new ChecksumFormatter( this );
                secondaryPattern = Pattern.compile( strings[ 13 ] );
                maxLength = 17;
                errorMessage = MessageBundles.getSecondaryString( strings[ 117 ], new String[ 0 ] );
                break;

            case MODE_61:
                pattern = Pattern.compile( strings[ 83 ] );
                secondaryPattern = Pattern.compile( strings[ 92 ] );
                formatter = new PairedKeyFormatter( this );
                validator = new ReplaceFilterD( this );
                maxLength = 26;
                errorMessage = MessageBundles.getSecondaryString( strings[ 31 ], new String[ 0 ] );
                break;

            case MODE_62:
                pattern = Pattern.compile( strings[ 64 ] );
                maxLength = Integer.MAX_VALUE;
                errorMessage = MessageBundles.getSecondaryString( strings[ 118 ], new String[ 0 ] );
                break;

            case MODE_63:
                // Same shape as mode 27 with the decimal part added by buildPattern; the formatter
                // and the message key are the same as in mode 27.
                pattern = Pattern.compile( buildPattern( true, true ) );
                secondaryPattern = Pattern.compile( buildPattern( false, true ) );
                formatter = createLowerCaseFormatter();
                maxLength = Integer.MAX_VALUE;
                errorMessage = MessageBundles.getSecondaryString( strings[ 24 ], new String[ 0 ] );
                break;

            default:
                // Reached here only for 0, since out-of-range values were mapped to MODE_NONE and
                // 1 to 63 all have cases; every rule stays null.
                this.mode = MODE_NONE;
                break;
        }
    }

    @Override
    public void setText( String input ) {
    }

    /**
     * Applique le validateur du mode au texte saisi, en mémorisant le texte d'origine.
     * 
     * @param input texte saisi
     * @param cursor position du curseur
     * @param source champ de saisie
     * @return le texte transformé par le validateur, ou le texte tel quel s'il n'y en a pas
     */
    public String applyValidator( String input, int cursor, InputControl source ) {
        // lastText is recorded only when a validator exists, so getLastText stays null in modes
        // without one.
        if( validator != null ) {
            lastText = input;
            // The validator gets the cursor and the control, as a formatter does, and its result
            // replaces the input whole.
            input = validator.format( input, cursor, source );
        }
        return input;
    }

    @Override
    public void clear() {
        // Drops every rule but keeps mode and maxLength. processInputFull then returns formatted
        // text unchecked, and getErrorMessage returns null rather than empty until setMode runs
        // again.
        pattern = null;
        formatter = null;
        secondaryPattern = null;
        validator = null;
        errorMessage = lastText = null;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Retourne si la chaine correspond au motif principal (vrai s'il n'y en a pas).
     * @param testee chaine à tester
     */
    public boolean matchesPattern( String testee ) {
        // With no primary pattern every string is accepted; unlike processInputFull, the tested
        // string is not cut to maxLength first.
        return pattern != null ? pattern.matcher( testee ).matches() : true;
    }

    @Override
    public final int getSelectionEnd() {
        // Entry 1 of the shared static positions array, which each processInputFull call resets to
        // -1.
        return positions[ 1 ];
    }

    /**
     * Retourne si la chaine correspond au motif secondaire (vrai s'il n'y en a pas).
     * @param testee chaine à tester
     */
    public boolean matchesSecondaryPattern( String testee ) {
        // Tests the whole string; with no secondary pattern, as in mode 1 or MODE_NONE, every
        // string passes.
        return secondaryPattern != null ? secondaryPattern.matcher( testee ).matches() : true;
    }

    /** Retourne la taille maximum */
    public final int getMaxLength() {
        // -1 when the mode sets no limit, otherwise the value chosen in setMode; clear leaves it
        // as it was.
        return maxLength;
    }

    /**
     * @return the lastText
     */
    public final String getLastText() {
        // Input from before the last validator run, or null if the last processInputFull call did
        // not reach a validator.
        return lastText;
    }

    /**
     * @return the mode
     */
    public final int getMode() {
        // Always within 0 to MODE_COUNT - 1, because setMode, the only writer, maps every other
        // value to MODE_NONE.
        return mode;
    }

    /**
     * @return the errorMessage
     */
    public final String getErrorMessage() {
        return errorMessage;
    }

    static {
        // Entries go into a local array that is stored in strings only at the end; 0x7A = 122
        // slots cover indices 0 to 121, the range setMode reads.
        String[] s = new String[ 0x7A ];

        // Each constant goes through toScrambledChars and then unscrambleChars, the same two steps
        // as every array entry below.
        RESERVED_STRING_1 = unscrambleChars( toScrambledChars( "" ) );
        PATTERN_MODE_30 = unscrambleChars( toScrambledChars( "" ) );
        RESERVED_STRING_2 = unscrambleChars( toScrambledChars( "" ) );
        RESERVED_STRING_3 = unscrambleChars( toScrambledChars( "" ) );
        RESERVED_STRING_4 = unscrambleChars( toScrambledChars( "" ) );
        RESERVED_STRING_5 = unscrambleChars( toScrambledChars( "" ) );
        INVALID_TEXT = unscrambleChars( toScrambledChars( "" ) );
        RESERVED_STRING_6 = unscrambleChars( toScrambledChars( "" ) );
        s[ 0 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 1 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 2 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 3 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 4 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 5 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 6 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 7 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 8 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 9 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 10 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 11 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 12 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 13 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 14 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 15 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 16 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 17 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 18 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 19 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 20 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 21 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 22 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 23 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 24 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 25 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 26 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 27 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 28 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 29 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 30 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 31 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 32 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 33 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 34 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 35 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 36 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 37 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 38 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 39 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 40 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 41 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 42 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 43 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 44 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 45 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 46 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 47 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 48 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 49 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 50 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 51 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 52 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 53 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 54 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 55 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 56 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 57 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 58 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 59 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 60 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 61 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 62 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 63 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 64 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 65 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 66 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 67 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 68 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 69 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 70 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 71 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 72 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 73 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 74 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 75 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 76 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 77 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 78 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 79 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 80 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 81 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 82 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 83 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 84 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 85 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 86 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 87 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 88 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 89 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 90 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 91 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 92 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 93 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 94 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 95 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 96 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 97 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 98 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 99 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 100 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 101 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 102 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 103 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 104 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 105 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 106 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 107 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 108 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 109 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 110 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 111 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 112 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 113 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 114 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 115 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 116 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 117 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 118 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 119 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 120 ] = unscrambleChars( toScrambledChars( "" ) );
        s[ 121 ] = unscrambleChars( toScrambledChars( "" ) );
        // Assigned after all 122 entries are set, so strings[121], the highest index setMode
        // reads, is filled before any instance can use it.
        strings = s;
    }

    /**
     * Selection positions shared by all instances and visible in the package; processInputFull
     * writes -1 into both, and getSelectionStart and getSelectionEnd read them.
     */
    static int[] positions = { -1, -1 };

}
