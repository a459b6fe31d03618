/*
 * Converts, inspects and builds colours packed in an int as alpha in bits 24-31, red in 16-23,
 * green in 8-15 and blue in 0-7, and hands out Colour objects for them. The four component getters
 * and packArgb underlie most other methods. rgbToHsl and hslToRgb (through hueComponent) drive
 * shiftHsl and paletteEntry. Colour objects built from an int go through getCachedColour, which
 * keeps them in the shared static CACHE by weak reference. parseColor turns text into a packed
 * colour and reports failures through WDErreurManager, while paletteColor uses a static cursor so
 * that successive automatic requests walk through a palette.
 */
package fr.pcsoft.wdjava.ui.color;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.Converter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundles;
import fr.pcsoft.wdjava.core.utils.HexUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

public class ColorUtils {
   //mémoire cache des Colour créées
   public static final HashMap CACHE=new HashMap(16);
   public static int resolveColor(int color) {
	Colour nc = Colour.getPredefinedColour(color);
	// A predefined colour wins; otherwise the int is read with red in the low byte, so 0x0000FF
	// becomes opaque red 0xFFFF0000.
	return nc == null ? toOpaqueSwapped(color) : nc.getColor();
}
public static Colour resolveColour(int color) {
	Colour wc = Colour.getPredefinedColour(color);
	// Same choice as resolveColor, but the fallback returns the cached Colour instance for the
	// swapped opaque value rather than the int.
	return wc == null ? getCachedColour(toOpaqueSwapped(color)) : wc;
}
/**
 * percent is the weight of color1 and the rest goes to color2, e.g. percent 25 with reds 200 and
 * 100 gives 200*0.25+100*0.75 = 125; the casts truncate, and the result is always fully opaque
 * whatever the inputs' alpha.
 */
public static Colour blend(int color1, int color2, int percent) {		
	double ratio=percent/100.0;
	int blue=(int)(ColorUtils.blue(color1)*ratio+ColorUtils.blue(color2)*(1.0-ratio));
	int green=(int)(ColorUtils.green(color1)*ratio+ColorUtils.green(color2)*(1.0-ratio));
	int red=(int)((1.0-ratio)*ColorUtils.red(color2)+ColorUtils.red(color1)*ratio);
	if (blue>255) {
		blue=255;
	}
	if (green>255) {
		green=255;
	}
	if (red>255) {
		red=255;
	}
	return new Colour(red, green, blue, 255);		
}
	/**
   * <p>
   * Renvoie la couleur éclaircie : la correspondance connue si elle existe, sinon la couleur dont les composantes sont augmentées de 64, prise dans le cache des Colour.
   * </p>
   */
   public static Colour lighter(int color) {
	Colour wc = ColorNames.getLighter(color);
	// Each component is raised by 64 and capped at 255 while alpha is kept, e.g. 0x80C0F0 gives
	// red 0xC0 with green and blue capped at 0xFF; the capping matters because packArgb would
	// otherwise wrap 0x100 to 0.
	return wc == null ? getCachedColour(packArgb(Math.min(255, red(color) + 64), Math.min(255, green(color) + 64), Math.min(255, blue(color) + 64), alpha(color))) : wc;
}
	/**
   * <p>
   * Renvoie la couleur assombrie : la correspondance connue si elle existe, sinon la couleur dont les composantes sont diminuées de 64, prise dans le cache des Colour.
   * </p>
   */
   public static final Colour darker(int color) {
	Colour wc = ColorNames.getDarker(color);
	// Mirror of lighter: each component drops by 64 and is floored at 0, so 0x2080C0 becomes
	// 0x0040 80 shifted down to red 0, green 0x40, blue 0x80, with alpha unchanged.
	return wc == null ? getCachedColour(packArgb(Math.max(0, red(color) - 64), Math.max(0, green(color) - 64), Math.max(0, blue(color) - 64), alpha(color))) : wc;
}
// égalité parfaite
   public static final boolean isBlack(int color) {
	// Alpha is ignored here, so a fully transparent black still counts as black.
	return red(color) == 0x00 && green(color) == 0x00 && blue(color) == 0x00;
}
   public static final boolean isWhite(int color) {
	return red(color) == 0xFF && green(color) == 0xFF && blue(color) == 0xFF;
}
   public static final boolean isWhiteOrBlack(int color) {
	// Unlike isBlack and isWhite, this compares the whole int including alpha: -1 is 0xFFFFFFFF
	// (opaque white) and 0xFF000000 is opaque black, so a semi-transparent black returns false.
	return color == -1 || color == 0xFF000000;
}
   public static final boolean isDark(int color) {
	// A single component at or below 0x80 is enough, so pure red 0xFF0000 counts as dark because
	// its green is 0.
	return red(color) <= 0x80 || green(color) <= 0x80 || blue(color) <= 0x80;
}
	/**
   * <p>
   * pack argb.
   * </p>
   */
   private static final int packArgb(int r, int g, int b, int a) {
	// Each argument is masked to its low byte, so values outside 0-255 wrap rather than clamp (256
	// becomes 0); callers that compute components clamp before calling.
	return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | ((b & 0xFF) << 0);
}
	/**
   * <p>
   * Retourne la composante alpha d'une couleur.
   * </p>
   */
   public static final int alpha(int color) {
	// The shift is signed and fills a negative int with ones; the 0xFF mask keeps only the alpha
	// byte, so 0x80000000 gives 128, not a negative number.
	return 0xFF & (color >> 24);
}
	/**
   * <p>
   * Retourne la composante rouge d'une couleur.
   * </p>
   */
   public static final int red(int color) {
	return 0xFF & (color >> 16);
}
	/**
   * <p>
   * Retourne la composante verte d'une couleur.
   * </p>
   */
   public static final int green(int color) {
	return 0xFF & (color >> 8);
}
	/**
   * <p>
   * Retourne la composante bleue d'une couleur.
   * </p>
   */
   public static final int blue(int color) {
	return 0xFF & (color >> 0);
}
   public static int toOpaqueSwapped(int color) {
	// Swaps the low and high colour bytes and forces alpha to 0xFF, e.g. 0x123456 becomes
	// 0xFF563412; the explicit parentheses matter because & binds tighter than | but looser than
	// the shifts.
	return 0xFF000000 | (0xFF0000 & color) >> 16 | 0xFF00 & color | (0xFF & color) << 16;
}
	/**
   * <code>invert</code> renvoie la couleur invertie d'une couleur (la composante alpha est conservée).
   */
   public static int invert(int color) {
	int alpha = alpha(color);
	int red = red(color);
	int green = green(color);
	int blue = blue(color);
	// Each colour component becomes 255 minus itself while alpha passes through, e.g. 0x80102030
	// becomes 0x80EFDFCF.
	return (0xFF & alpha) << 24 | (0xFF & (255 - red)) << 16 | (0xFF & (255 - green)) << 8 | (0xFF & (255 - blue)) << 0;
}
   public static int toNativeInt(Colour color) {
	// Goes through swapRedBlue, so a Colour whose alpha is 0 gives -1.
	return ColorUtils.swapRedBlue(color.getColor());
}
   public static int swapRedBlue(int color) {
	int alpha = alpha(color);
	// traitement spécial de la transparence, on ignore simplement la couleur
	return alpha == 0 ? -1 : (0xFF0000 & color) >> 16 | 0xFF00 & color | (0xFF & color) << 16;
}
	/**
   * <p>
   * Retourne une nouvelle couleur mais dont les attributs HSL ont été modifiés.
   * </p> 
   * @param hueShift décalage de la teinte
   * @param satShift décalage de la saturation
   * @param lightShift décalage de la luminosité
   */
   public static final int shiftHsl(int value, int hueShift, int satShift, int lightShift) {
	int[] hsl = rgbToHsl(value);
	// floorMod keeps the shifted hue in 0-359 even for negative shifts, e.g. hue 30 with hueShift
	// -50 gives 340.
	hsl[0] = Math.max(0, Math.min(360, Math.floorMod(hsl[0] + hueShift, 360)));
	// Saturation and lightness are percentages and are clamped to 0-100 rather than wrapped.
	hsl[1] = Math.max(0, Math.min(100, hsl[1] + satShift));
	hsl[2] = Math.max(0, Math.min(100, hsl[2] + lightShift));
	// hslToRgb always returns alpha 0xFF, so its top byte is masked off and replaced by the
	// input's own alpha; note the call order (hue, lightness, saturation) matches hslToRgb's
	// parameters.
	return alpha(value)<<24 | hslToRgb(hsl[0], hsl[2], hsl[1]) & 0x00FFFFFF;
}
	/**
   * <p>
   * Renvoie une chaine de caractère représentant la couleur spécifiée au format hexadecimal #RRVVBB
   * </p>
   */
   public static final String toHexString(int color) {
	// Produces #RRGGBB without alpha; Integer.toHexString yields lowercase digits and one-digit
	// values are zero-padded, so 0x0A0B0C gives "#0a0b0c".
	StringBuilder sb=new StringBuilder(7);
	sb.append('#');
	String hex=Integer.toHexString(red(color));
	if (hex.length()==1)
		sb.append('0');
	sb.append(hex);
	hex=Integer.toHexString(green(color));
	if (hex.length()==1)
		sb.append('0');
	sb.append(hex);
	hex=Integer.toHexString(blue(color));
	if (hex.length()==1)
		sb.append('0');
	sb.append(hex);
	return sb.toString();
}
public static final int parseColor(String colorString) {
	String originalString=colorString;
	// Uppercasing makes hex digits and name lookups case-insensitive, while originalString keeps
	// the caller's text for the error message.
	colorString=colorString.toUpperCase();
	int len=colorString.length();
	if (!StringUtils.isEmpty(colorString)) {
		if (colorString.charAt(0)=='#') {// Format #RRVVBB ou #RVB
			// Seven characters means #RRGGBB, e.g. "#FF8000" gives red 255, green 128, blue 0,
			// always fully opaque.
			if (len==7) {
				int r=(int)HexUtils.parseHex(colorString.substring(1, 3));
				int g=(int)HexUtils.parseHex(colorString.substring(3, 5));
				int b=(int)HexUtils.parseHex(colorString.substring(5, 7));
				return packArgb(r, g, b, 255);
			} else
				if (len==4) {
					// Short #RGB form: each digit is doubled, so "#ABC" means 0xAA, 0xBB, 0xCC.
					StringBuilder  str=new StringBuilder(2);
					char car=colorString.charAt(1);
					str.append(car).append(car);
					int r=(int)HexUtils.parseHex(str.toString());
					char car2=colorString.charAt(2);
					str.setCharAt(0, car2);
					str.setCharAt(1, car2);
					// The builder keeps growing, so green parses "BBBB" (0xBBBB) and blue parses
					// "CCBBCC"; the low byte of each value is still the doubled digit, and
					// packArgb keeps only that byte.
					str.append(car2).append(car2);
					int g=(int)HexUtils.parseHex(str.toString());
					char car3=colorString.charAt(3);
					str.setCharAt(0, car3);
					str.setCharAt(1, car3);
					str.append(car3).append(car3);
					int b=(int)HexUtils.parseHex(str.toString());
					return packArgb(r, g, b, 255);
				}
		} else
			if (colorString.startsWith(ENCODED_STRINGS[44])) {// composantes R,V,B séparées par des virgules
				final int[] rgb=new int[3];
				int idx=0;
				StringBuilder  sbRGB=new StringBuilder(3);
				for (int index=4; index<len; index++) {
					char car=colorString.charAt(index);
					if (Character.isDigit(car)) {
						sbRGB.append(car);
					} else {
						// An empty run of digits is handed to Converter.toInt as is.
						rgb[idx]=Converter.toInt(sbRGB.toString());
						if (car=='%') {
							// A percentage is scaled to 0-255 and truncated, e.g. 50% gives 127;
							// the extra index step moves onto the separator that follows the '%'.
							rgb[idx]=(int)(rgb[idx]/100.0*255);
							index++;
							if (index==len) {
								break;
							}
						}
						// Only two commas are accepted, moving to green then blue; a third comma
						// or any other character ends the loop and falls through to the error.
						if (colorString.charAt(index)==','&& idx<2) {
							idx++;
							sbRGB.setLength(0);
						} else {
							// Success needs a closing ')' as the very last character after exactly
							// three components, e.g. a body "10,20%,30)" gives 10, 51, 30.
							if (colorString.charAt(index)==')' && idx==2 && index==len-1) {
								return packArgb(rgb[0], rgb[1], rgb[2], 255);
							}
							break;
						}
					}
				}
			} else {
				// Each pair maps a name to a second string that is parsed again recursively, so
				// the target may use any accepted form; the table is rebuilt on every call and
				// searched linearly, and the first equal name wins.
				String[][] COLOR_NAMES={{ENCODED_STRINGS[29],ENCODED_STRINGS[241]},{ENCODED_STRINGS[83],ENCODED_STRINGS[137]},{ENCODED_STRINGS[81],ENCODED_STRINGS[221]},{ENCODED_STRINGS[174],ENCODED_STRINGS[55]},{ENCODED_STRINGS[89],ENCODED_STRINGS[256]},{ENCODED_STRINGS[6],ENCODED_STRINGS[276]},{ENCODED_STRINGS[147],ENCODED_STRINGS[164]},{ENCODED_STRINGS[270],ENCODED_STRINGS[128]},{ENCODED_STRINGS[116],ENCODED_STRINGS[7]},{ENCODED_STRINGS[148],ENCODED_STRINGS[135]},{ENCODED_STRINGS[144],ENCODED_STRINGS[186]},{ENCODED_STRINGS[109],ENCODED_STRINGS[92]},{ENCODED_STRINGS[206],ENCODED_STRINGS[245]},{ENCODED_STRINGS[17],ENCODED_STRINGS[223]},{ENCODED_STRINGS[240],ENCODED_STRINGS[79]},{ENCODED_STRINGS[190],ENCODED_STRINGS[166]},{ENCODED_STRINGS[246],ENCODED_STRINGS[278]},{ENCODED_STRINGS[126],ENCODED_STRINGS[99]},{ENCODED_STRINGS[153],ENCODED_STRINGS[274]},{ENCODED_STRINGS[19],ENCODED_STRINGS[13]},{ENCODED_STRINGS[119],ENCODED_STRINGS[221]},{ENCODED_STRINGS[1],ENCODED_STRINGS[51]},{ENCODED_STRINGS[110],ENCODED_STRINGS[25]},{ENCODED_STRINGS[271],ENCODED_STRINGS[158]},{ENCODED_STRINGS[209],ENCODED_STRINGS[255]},{ENCODED_STRINGS[28],ENCODED_STRINGS[255]},{ENCODED_STRINGS[140],ENCODED_STRINGS[237]},{ENCODED_STRINGS[213],ENCODED_STRINGS[97]},{ENCODED_STRINGS[106],ENCODED_STRINGS[266]},{ENCODED_STRINGS[167],ENCODED_STRINGS[232]},{ENCODED_STRINGS[57],ENCODED_STRINGS[63]},{ENCODED_STRINGS[111],ENCODED_STRINGS[272]},{ENCODED_STRINGS[185],ENCODED_STRINGS[12]},{ENCODED_STRINGS[208],ENCODED_STRINGS[60]},{ENCODED_STRINGS[132],ENCODED_STRINGS[244]},{ENCODED_STRINGS[38],ENCODED_STRINGS[230]},{ENCODED_STRINGS[247],ENCODED_STRINGS[248]},{ENCODED_STRINGS[50],ENCODED_STRINGS[248]},{ENCODED_STRINGS[103],ENCODED_STRINGS[82]},{ENCODED_STRINGS[0],ENCODED_STRINGS[105]},{ENCODED_STRINGS[113],ENCODED_STRINGS[171]},{ENCODED_STRINGS[156],ENCODED_STRINGS[39]},{ENCODED_STRINGS[22],ENCODED_STRINGS[54]},{ENCODED_STRINGS[124],ENCODED_STRINGS[54]},{ENCODED_STRINGS[101],ENCODED_STRINGS[188]},{ENCODED_STRINGS[49],ENCODED_STRINGS[75]},{ENCODED_STRINGS[173],ENCODED_STRINGS[3]},{ENCODED_STRINGS[238],ENCODED_STRINGS[138]},{ENCODED_STRINGS[265],ENCODED_STRINGS[98]},{ENCODED_STRINGS[20],ENCODED_STRINGS[16]},{ENCODED_STRINGS[154],ENCODED_STRINGS[269]},{ENCODED_STRINGS[9],ENCODED_STRINGS[234]},{ENCODED_STRINGS[11],ENCODED_STRINGS[68]},{ENCODED_STRINGS[193],ENCODED_STRINGS[73]},{ENCODED_STRINGS[175],ENCODED_STRINGS[73]},{ENCODED_STRINGS[267],ENCODED_STRINGS[187]},{ENCODED_STRINGS[168],ENCODED_STRINGS[42]},{ENCODED_STRINGS[33],ENCODED_STRINGS[85]},{ENCODED_STRINGS[155],ENCODED_STRINGS[197]},{ENCODED_STRINGS[47],ENCODED_STRINGS[78]},{ENCODED_STRINGS[118],ENCODED_STRINGS[243]},{ENCODED_STRINGS[80],ENCODED_STRINGS[122]},{ENCODED_STRINGS[176],ENCODED_STRINGS[191]},{ENCODED_STRINGS[31],ENCODED_STRINGS[15]},{ENCODED_STRINGS[277],ENCODED_STRINGS[212]},{ENCODED_STRINGS[165],ENCODED_STRINGS[115]},{ENCODED_STRINGS[251],ENCODED_STRINGS[34]},{ENCODED_STRINGS[87],ENCODED_STRINGS[88]},{ENCODED_STRINGS[222],ENCODED_STRINGS[4]},{ENCODED_STRINGS[254],ENCODED_STRINGS[21]},{ENCODED_STRINGS[261],ENCODED_STRINGS[192]},{ENCODED_STRINGS[279],ENCODED_STRINGS[286]},{ENCODED_STRINGS[64],ENCODED_STRINGS[224]},{ENCODED_STRINGS[45],ENCODED_STRINGS[224]},{ENCODED_STRINGS[40],ENCODED_STRINGS[69]},{ENCODED_STRINGS[27],ENCODED_STRINGS[112]},{ENCODED_STRINGS[283],ENCODED_STRINGS[229]},{ENCODED_STRINGS[282],ENCODED_STRINGS[159]},{ENCODED_STRINGS[157],ENCODED_STRINGS[8]},{ENCODED_STRINGS[199],ENCODED_STRINGS[8]},{ENCODED_STRINGS[280],ENCODED_STRINGS[169]},{ENCODED_STRINGS[131],ENCODED_STRINGS[263]},{ENCODED_STRINGS[48],ENCODED_STRINGS[102]},{ENCODED_STRINGS[23],ENCODED_STRINGS[227]},{ENCODED_STRINGS[35],ENCODED_STRINGS[194]},{ENCODED_STRINGS[71],ENCODED_STRINGS[98]},{ENCODED_STRINGS[152],ENCODED_STRINGS[207]},{ENCODED_STRINGS[130],ENCODED_STRINGS[123]},{ENCODED_STRINGS[217],ENCODED_STRINGS[52]},{ENCODED_STRINGS[163],ENCODED_STRINGS[58]},{ENCODED_STRINGS[235],ENCODED_STRINGS[219]},{ENCODED_STRINGS[264],ENCODED_STRINGS[96]},{ENCODED_STRINGS[228],ENCODED_STRINGS[46]},{ENCODED_STRINGS[198],ENCODED_STRINGS[143]},{ENCODED_STRINGS[18],ENCODED_STRINGS[275]},{ENCODED_STRINGS[162],ENCODED_STRINGS[129]},{ENCODED_STRINGS[211],ENCODED_STRINGS[2]},{ENCODED_STRINGS[134],ENCODED_STRINGS[146]},{ENCODED_STRINGS[107],ENCODED_STRINGS[195]},{ENCODED_STRINGS[125],ENCODED_STRINGS[205]},{ENCODED_STRINGS[172],ENCODED_STRINGS[77]},{ENCODED_STRINGS[196],ENCODED_STRINGS[10]},{ENCODED_STRINGS[150],ENCODED_STRINGS[108]},{ENCODED_STRINGS[236],ENCODED_STRINGS[41]},{ENCODED_STRINGS[5],ENCODED_STRINGS[59]},{ENCODED_STRINGS[37],ENCODED_STRINGS[177]},{ENCODED_STRINGS[178],ENCODED_STRINGS[253]},{ENCODED_STRINGS[182],ENCODED_STRINGS[53]},{ENCODED_STRINGS[26],ENCODED_STRINGS[249]},{ENCODED_STRINGS[117],ENCODED_STRINGS[91]},{ENCODED_STRINGS[74],ENCODED_STRINGS[121]},{ENCODED_STRINGS[202],ENCODED_STRINGS[136]},{ENCODED_STRINGS[104],ENCODED_STRINGS[184]},{ENCODED_STRINGS[120],ENCODED_STRINGS[67]},{ENCODED_STRINGS[260],ENCODED_STRINGS[65]},{ENCODED_STRINGS[142],ENCODED_STRINGS[259]},{ENCODED_STRINGS[149],ENCODED_STRINGS[250]},{ENCODED_STRINGS[204],ENCODED_STRINGS[43]},{ENCODED_STRINGS[226],ENCODED_STRINGS[84]},{ENCODED_STRINGS[183],ENCODED_STRINGS[258]},{ENCODED_STRINGS[56],ENCODED_STRINGS[24]},{ENCODED_STRINGS[86],ENCODED_STRINGS[95]},{ENCODED_STRINGS[218],ENCODED_STRINGS[62]},{ENCODED_STRINGS[36],ENCODED_STRINGS[268]},{ENCODED_STRINGS[161],ENCODED_STRINGS[180]},{ENCODED_STRINGS[231],ENCODED_STRINGS[214]},{ENCODED_STRINGS[179],ENCODED_STRINGS[100]},{ENCODED_STRINGS[239],ENCODED_STRINGS[151]},{ENCODED_STRINGS[216],ENCODED_STRINGS[145]},{ENCODED_STRINGS[242],ENCODED_STRINGS[201]},{ENCODED_STRINGS[30],ENCODED_STRINGS[127]},{ENCODED_STRINGS[114],ENCODED_STRINGS[200]},{ENCODED_STRINGS[203],ENCODED_STRINGS[200]},{ENCODED_STRINGS[66],ENCODED_STRINGS[70]},{ENCODED_STRINGS[252],ENCODED_STRINGS[94]},{ENCODED_STRINGS[233],ENCODED_STRINGS[225]},{ENCODED_STRINGS[189],ENCODED_STRINGS[139]},{ENCODED_STRINGS[76],ENCODED_STRINGS[257]},{ENCODED_STRINGS[281],ENCODED_STRINGS[160]},{ENCODED_STRINGS[215],ENCODED_STRINGS[273]},{ENCODED_STRINGS[14],ENCODED_STRINGS[61]},{ENCODED_STRINGS[210],ENCODED_STRINGS[262]},{ENCODED_STRINGS[133],ENCODED_STRINGS[90]},{ENCODED_STRINGS[93],ENCODED_STRINGS[141]},{ENCODED_STRINGS[181],ENCODED_STRINGS[72]},{ENCODED_STRINGS[170],ENCODED_STRINGS[32]},{ENCODED_STRINGS[285],ENCODED_STRINGS[220]}};
				int index2=0;
				while (index2<COLOR_NAMES.length) {
					if (colorString.equals(COLOR_NAMES[index2][0])) {
						return parseColor(COLOR_NAMES[index2][1]);
					}
					index2++;
				}
			}
	}
	// Reached for empty input, a '#' string of any length other than 4 or 7, a malformed list or
	// an unknown name; 0 is returned only if raiseError comes back, and as a packed colour 0 is
	// transparent black.
	WDErreurManager.raiseError(MessageBundles.getString(ENCODED_STRINGS[284],originalString));
	return 0;
}
/**
 * hp and lp are the two HSL intermediates and f is a hue in degrees. f is wrapped once into 0-360.
 * Below 60 the value ramps from hp toward lp, it stays at lp until 180, ramps back between 180 and
 * 240, and stays at hp from 240. E.g. hp 0, lp 1, f 30 gives 0.5, which rounds to 128.
 */
private static int hueComponent(double hp, double lp, double f) {
	if (f>360) {
		f-=360;
	} else
		if (f<0) {
			f+=360;
		}
	if (f<60) {
		hp+=(lp-hp)*f/60;
	}else if (f<180) {
		hp=lp;
	} else if (f<240) {
		hp+=(lp-hp)*(240-f)/60;
	}
	// The 0-1 value is scaled to 0-255, rounded and clamped, so rounding error cannot push a
	// component out of byte range.
	int component=(int)Math.round(hp*0xFF);
	if (component<0) {
		component=0;
	} else if (component>255) {
		component=255;
	}
	return component;
}
	/**
   * <p>
   * Renvoie une liste ["hue", "saturation", "luminance"]
   * </p>
   */
   public static int[] rgbToHsl(int color) {
	// Components are scaled to 0-1. Pure red 0xFF0000 gives min 0, max 1, lightness 0.5 and
	// saturation 1. Since red is the max, hue is 60*(6+1-1) = 360, which the modulo below turns to
	// 0, giving {0, 100, 50}.
	double r=ColorUtils.red(color)/255d;
	double g=ColorUtils.green(color)/255d;
	double b=ColorUtils.blue(color)/255d;
	double cMin=Math.min(r, Math.min(g, b));
	double cMax=Math.max(r, Math.max(g, b));
	double cDelta=cMax-cMin;
	double cSum=cMax+cMin;
	double l=cSum/2;
	double h=0;
	double s=0;
	// Equal components mean a grey, which has no hue or saturation.
	if (cMax==cMin)
		s=h=0;
	else {
		// Saturation divides by the sum when lightness is at most one half and by 2 minus the sum
		// above, keeping it within 0-1 on both sides.
		s=l<=0.5 ? cDelta/cSum : cDelta/(2-cSum);
		double hr=(cMax-r)/cDelta;
		double hg=(cMax-g)/cDelta;
		double hb=(cMax-b)/cDelta;
		if (r==cMax) {
			h=60*(6+hb-hg);
		} else if (g==cMax) {
			h=60*(2+hr-hb);
		} else {
			h=60*(4+hg-hr);
		}
	}
	if (h<0) {
		h+=360;
	}
	// Hue is rounded to whole degrees and brought into 0-359. Lightness and saturation are rounded
	// to whole percentages and clamped to 0-100, so the alpha of the input is lost.
	h=((int)Math.round(h))%360;
	l=Math.round(100*l);
	int l2=(int)l;
	l2=Math.max(0, Math.min(l2, 100));
	s=Math.round(100*s);
	int s2=(int)s;
	s2=Math.max(0, Math.min(s2, 100));
	return new int[]{(int)h,s2,l2};
}
	/**
   * <p>
   * Convertit des composantes HSL en RGB.
   * </p>
   * @param h teinte [0-360]
   * @param l luminance [0-100]
   * @param s saturation [0-100]
   */
   public static int hslToRgb(int h, int l, int s) {
	int red,green,blue;
	// With zero saturation every component equals the lightness scaled to 0-255 with integer
	// division, e.g. l 50 gives 127.
	if (s==0) {
		// achromatic
		red=green=blue=Math.max(0, Math.min(0xFF, l*255/100));
	} else {
		double hue=h;
		double light=l/100d;
		double saturation=s/100d;
		// m2 and m1 are the upper and lower bounds used by hueComponent. For h 0, l 50, s 100, m2
		// is 1 and m1 is 0. Red samples hue 120 and gets 255, green samples 0 and gets 0, blue
		// samples -120 (wrapped to 240) and gets 0, giving 0xFFFF0000.
		double m2=(light<=0.5) ? saturation*light+light : light+saturation-light*saturation;
		double m1=2*light-m2;
		red=hueComponent(m1, m2, hue+120);
		green=hueComponent(m1, m2, hue);
		blue=hueComponent(m1, m2, hue-120);
	}
	// The result is always fully opaque; shiftHsl puts back the caller's alpha.
	return packArgb(red, green, blue, 0xff);
}
	/**
   * <p>
   * Renvoie une couleur de palette choisie en fonction de son numéro et du mode.
   * <p>
   * <ul>
   *  <li>En mode palette, les couleurs sont choisies dans la palette du gabarit : {@link WDProjet#getPaletteCouleurGabarit()}.</li>
   *  <li>Une variation de luminance est effectuée à chaque cycle de la palette.</li>
   * </ul> 
   * </p>
   * @param color numéro de la couleur (0 pour prendre automatiquement la suivante)
   * @param mode palette utilisée
   */private static int paletteCursor=0;
   public static final int paletteColor(int color, int mode) {
	// color is 1-based. 0 takes the static paletteCursor and advances it, and that cursor is
	// shared by all modes and is never reset in this class, so automatic numbers keep increasing
	// across calls.
	int colorNumber = color-1;
	if (colorNumber == -1) {
		colorNumber = paletteCursor++;
	}
	// MODE_BASE and MODE_ALTERNATE read the same DEFAULT_PALETTE and differ only by the legacy
	// flag. MODE_PALETTE asks the project instance for its template palette. MODE_DEFAULT and any
	// unknown mode use EMPTY_PALETTE.
	switch (mode) {
	case MODE_DEFAULT : return paletteEntry(EMPTY_PALETTE, colorNumber, false);
	case MODE_BASE : return paletteEntry(DEFAULT_PALETTE, colorNumber, false);
	case MODE_ALTERNATE : return paletteEntry(DEFAULT_PALETTE, colorNumber, true);
	case MODE_PALETTE : return paletteEntry(WDProjet.getInstance().getPaletteCouleurGabarit(), colorNumber, false);
	}
	return paletteEntry(EMPTY_PALETTE, colorNumber, false);
}
   public static final int paletteEntry(int[] palette, int color, boolean legacy) {
	// A negative number is treated as the first entry, and an empty palette yields 0 before any
	// modulo, which would otherwise divide by zero.
	if (color < 0) {
		color = 0;
	}
	if (palette.length == 0) {
		return 0;
	}
	// Within the first pass and outside legacy mode, the stored entry is returned untouched, with
	// no HSL round trip.
	if (color < palette.length && !legacy) {
		return palette[color];
	}
	// Past the first pass, the entry repeats modulo the palette length and the pass number picks a
	// lightness variation. With 8 entries, number 19 gives entry 3 in cycle 2.
	int idx = color % palette.length;
	int rgb = palette[idx];
	int hslArray[] = rgbToHsl(rgb);
	int h = hslArray[0];
	int s = hslArray[1];
	int l = hslArray[2];
	// Variation de la luminance en fonction du cycle dans la palette
	int paletteCycle = (color / palette.length) % HUE_STEPS;
	// Cycles 1-2 add 4.5 points of lightness per cycle and later cycles subtract 4.5 per cycle
	// beyond 2, e.g. cycle 5 gives l - 13.5. A cycle that wraps back to 0 (number 88 of 8 entries)
	// returns the raw entry unless legacy is set.
	if (paletteCycle != 0 || legacy) {
		double lightness = l;
		if (paletteCycle <= 2) {
			lightness = l + paletteCycle * LIGHTNESS_STEP;
		} else {
			lightness = l - (paletteCycle-2) * LIGHTNESS_STEP;
		}
		// 2 bornes distinctes
		double minLightness = legacy ? ALT_MIN_LIGHTNESS : MIN_LIGHTNESS;
		double maxLightness = legacy ? ALT_MAX_LIGHTNESS : MAX_LIGHTNESS;
		// Respect de la borne haute de luminance
		lightness = lightness < maxLightness ? lightness : maxLightness;
		// Respect de la borne basse de luminance
		lightness = lightness < minLightness ? minLightness : lightness;
		// The lightness is truncated, e.g. 54.5 becomes 54, and the HSL round trip forces the
		// result fully opaque.
		rgb = hslToRgb(h, (int)lightness, s);
	}
	return rgb;
}
	/**
   * <p>
   * Renvoie la Colour associée à la couleur passée. Dans le cas où cette couleur ne serait pas en cache, elle est créée et mise en cache.
   * </p>
   */
   public static final Colour getCachedColour(int color) {
	//mécanisme de cache des divers couleurs existantes
	Integer key=new Integer(color);
	// A hit whose referent is still alive returns the very same Colour instance for the same int;
	// a cleared reference falls through and is replaced under the same key.
	WeakReference wcr=(WeakReference)CACHE.get(key);
	Colour wc=null;
	if (wcr!=null) {
		wc=(Colour)wcr.get();
		if (wc!=null)
			return wc;
	}
	wc=new Colour(color);
	CACHE.put(key, new WeakReference(wc));
	// Whenever the map size lands on a multiple of 5 after an insert, all entries whose Colour has
	// been collected are swept. Removal goes through the iterator so the key-set iteration stays
	// valid.
	if (CACHE.size()%5==0) {
		Iterator it=CACHE.keySet().iterator();
		while (it.hasNext()) {
			key=(Integer)it.next();
			wcr=(WeakReference)CACHE.get(key);
			if (wcr.get()==null)
				it.remove();
		}
	}
	return wc;
}
   public static final int adjustBrightness(int color, int delta) {
	int alpha=(color>>24) & 0xFF;
	int red=(color>>16) & 0xFF;
	int green=(color>>8) & 0xFF;
	int blue=(color>>0) & 0xFF;
	// delta is a percentage of 255 added to every colour component. The compound assignment
	// truncates the double back to int, e.g. red 100 with delta 10 gives 125. With delta -50 it
	// gives -27, which is then clamped to 0. Alpha is carried through unchanged.
	red+=delta*2.55;
	green+=delta*2.55;
	blue+=delta*2.55;
	if (red<0) {
		red=0;
	} else if (red>255) {
		red=255;
	}
	if (green<0) {
		green=0;
	} else if (green>255) {
		green=255;
	}
	if (blue<0) {
		blue=0;
	} else if (blue>255) {
		blue=255;
	}
	return (alpha<<24)|(red<<16)|(green<<8)|blue;
}

/**
 * Lightness points added or removed per palette cycle in paletteEntry.
 */
private static final double LIGHTNESS_STEP=4.5d;
/**
 * Lower lightness bound in normal mode for adjusted palette entries.
 */
private static final double MIN_LIGHTNESS=10;
/**
* <p>
* Nombre de pas différents pour la luminance, teinte initiale comprise
* </p>
*/private static final int HUE_STEPS=11;
   /**
    * Mode values matched by the switch in paletteColor; any other value falls back to
    * EMPTY_PALETTE.
    */
   public static final int MODE_DEFAULT=0;
   public static final int MODE_ALTERNATE=2;
   public static final int MODE_PALETTE=3;
   public static final int MODE_BASE=1;
/**
* <p>
* Borne haute de luminance.
* </p>
*/private static final double MAX_LIGHTNESS=92;
/**
* <p>
* Borne basse de luminance en mode alternatif.
* </p>
*/private static final double ALT_MIN_LIGHTNESS=80;
/**
* <p>
* Borne haute de luminance en mode alternatif.
* </p>
*/private static final double ALT_MAX_LIGHTNESS=99;
    /**
     * Each character is XORed with one of five keys chosen by its position modulo 5. The array
     * passed in is overwritten in place, and the resulting String is interned so equal results
     * share one instance.
     */
    private static String decodeString(char[] decodingChars) {
        int length = decodingChars.length;
        for (int i = 0; length > i; i++) {
            char currentChar = decodingChars[i];
            int encodingValue;
            switch (i % 5) {
                case 0:
                    encodingValue = 0x58;
                    break;
                case 1:
                    encodingValue = 0x55;
                    break;
                case 2:
                    encodingValue = 0x1e;
                    break;
                case 3:
                    encodingValue = 0x10;
                    break;
                default:
                    encodingValue = 0x2f;
                    break;
            }
            decodingChars[i] = (char) (currentChar ^ encodingValue);
        }
        return new String(decodingChars).intern();
    }
    private static char[] prepareChars(String str) {
        char[] charArray = str.toCharArray();
        // A single-character input gets one extra XOR with 47 before decodeString applies its own
        // key.
        if (charArray.length == 1) {
            charArray[0] = (char) (charArray[0] ^ 47);
        }
        return charArray;
    }
    /**
     * Built once during class initialisation. parseColor reads it by index for the list-form
     * prefix, both columns of the name table and the error-message key.
     */
    private static final String[] ENCODED_STRINGS = {
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
            decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))};
    /**
     * Having no entries, this makes paletteEntry return 0 for MODE_DEFAULT and for unknown modes.
     */
    private static final int[] EMPTY_PALETTE = new int[] {};
    /**
     * Read by MODE_BASE and MODE_ALTERNATE. Its length sets where paletteEntry starts cycling, and
     * an empty array yields 0.
     */
    private static final int[] DEFAULT_PALETTE = new int[] {};
}
