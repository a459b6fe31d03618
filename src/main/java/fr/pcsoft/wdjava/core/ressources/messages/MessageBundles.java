/*
 * Loads localized message strings. Each getter opens its ResourceBundle by name on first use, with
 * the locale set at class initialization, and caches it in a static field. loadMessages reads a
 * binary little-endian message file, checks its header, walks its entry table and installs the
 * property bundles it finds as stringBundle or secondaryBundle, so later getString and
 * getSecondaryString calls use them instead of loading by name. Every lookup strips a leading '#'
 * and surrounding spaces from the id, and a missing bundle or key yields an empty string instead
 * of an exception.
 */
package fr.pcsoft.wdjava.core.ressources.messages;

import fr.pcsoft.wdjava.core.application.AppConstants;
import fr.pcsoft.wdjava.core.application.AppProperties;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.file.WDFileException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class MessageBundles
{
//-------------------------------------------------------------------------
/** Types des ressources lues dans le fichier de messages. */
private static final int TYPE_RESOURCE_4 = 4;
/**
 * In the loop over entries, loadMessages builds a bundle only for types 5 and 6; the switch then
 * stores type 5 in secondaryBundle and type 6 in stringBundle.
 */
private static final int TYPE_PROPERTY_5 = 5;
private static final int TYPE_RESOURCE_6 = 6;
private static final int TYPE_RESOURCE_3 = 3;
/** Noms de base des bundles */
private static final String plainBundleName = unmask(toMaskedChars(""));
private static final String stringBundleName = unmask(toMaskedChars(""));
private static final String extraBundleName = unmask(toMaskedChars(""));
private static final String secondaryBundleName = unmask(toMaskedChars(""));
private static final String tertiaryBundleName = unmask(toMaskedChars(""));
/**
 * Each name is computed once at class initialization by unmask and later passed to
 * ResourceBundle.getBundle by the matching getter.
 */
private static final String mainBundleName = unmask(toMaskedChars(""));
private static final String formatBundleName = unmask(toMaskedChars(""));
/**
 * Chaines utilisees lors du chargement du fichier de messages
 */
private static final String[] literals = new String[]
                                                 {
	unmask(toMaskedChars("")),
	unmask(toMaskedChars("")),
	unmask(toMaskedChars("")),
	unmask(toMaskedChars("")),
	unmask(toMaskedChars("")),
	unmask(toMaskedChars("")),
	unmask(toMaskedChars("")),
	unmask(toMaskedChars("")),
                                                 };

/**
 * Bundles de localisation courants
 */
private static ResourceBundle plainBundle, stringBundle, mainBundle, secondaryBundle, tertiaryBundle, formatBundle;
/**
 * This default is replaced by the static block below, which runs after the field initializers.
 */
private static Locale aLocale = new Locale(unmask(toMaskedChars("")));


static
{
	// A null result means the property is absent; a fallback language is then logged and used.
	String language = AppProperties.getProperty(AppConstants.BUILD, unmask(toMaskedChars("")), unmask(toMaskedChars("")));
	if (language == null)
	{
		Debug.log(unmask(toMaskedChars("")));
		language = unmask(toMaskedChars(""));
	}
	aLocale = new Locale(language);
}


//-------------------------------------------------------------------------
private static String unmask(final char[] chars)
{
	final int length = chars.length;
	for (int index = 0; length > index; index++)
	{
		char c = chars[index];

		// The XOR key depends on the position modulo 5, e.g. index 7 gives 7 % 5 = 2 and uses the
		// case 2 key; the array is changed in place.
		switch (index % 5)
		{
		case 0:
			c ^= 21;
			break;

		case 1:
			c ^= 'y';
			break;

		case 2:
			c ^= 'p';
			break;

		case 3:
			c ^= '|';
			break;

		default:
			c ^= '{';
			break;
		}

		chars[index] = c;
	}
	// Interning makes equal results share one String instance.
	return new String(chars).intern();
}

/**
 * Normalisation de l'identifiant de la ressource
 * @param id
 * @return
 * 	Identifiant sans # initial et sans espaces autour
 */
private static final String normalizeId(String id) throws MissingResourceException
{
	// The length check keeps charAt from failing on an empty id; since trim runs after, "#12 "
	// becomes "12" but " #12" becomes "#12".
	if (id.length() > 0 && id.charAt(0) == '#')
	{
		// Suppression du # du début
		id = id.substring(1);
	}
	id = id.trim();
	return id;
}


//-------------------------------------------------------------------------
/**
 * Recherche de la ressource
 * @param id
 * Identifiant de la chaine à aller chercher dans le bundle.
 * @param params
 * 	Eventuelles variables à remplacer
 * @return
 * 	Chaine contenue dans le bundle
 */
public static String getString(String id, String... params)
{
	try
	{
		String message = null;
		// Loaded by name only if loadMessages has not already installed a bundle here.
		if (stringBundle == null)
		{
			stringBundle = ResourceBundle.getBundle(stringBundleName, aLocale);
		}
		message = stringBundle.getString(normalizeId(id));
		// Without params the raw text is returned, placeholders included.
		if (params.length > 0)
		{
			message = StringUtils.formatMessage(message, params);
		}
		return message;
	}
	catch (MissingResourceException ex)
	{
		return "";
	}
}


//-------------------------------------------------------------------------
private static char[] toMaskedChars(String text)
{
	char[] chars = text.toCharArray();
	// A one-char text is XORed once here before unmask applies its index-0 key; longer texts pass
	// through unchanged.
	if (chars.length == 1)
	{
		chars[0] ^= '{';
	}
	return chars;
}


//-------------------------------------------------------------------------
public static final void loadMessages(String path) throws WDFileException
{
	File file = FileUtils.getFile(path);
	LittleEndianFile input = null;
	try
	{
		// When the path is not an existing file, the raw resource stream is copied into a temp
		// file removed at JVM exit.
		if (!file.exists())
		{
			final InputStream stream = ResourceLoader.openRawStream(path);
			if (stream == null)
			{
				// Neither file nor resource exists: error code 1 with the path.
				throw new WDFileException(1, getString(literals[1], file.getPath()));
			}
			file = FileUtils.createTempFile(literals[4], literals[7]);
			file.deleteOnExit();
			StreamUtils.copyToFile(stream, file);
		}

		input = new LittleEndianFile(file, "r");

		// Vérification du type du fichier
		final int magic = input.readInt();
		// The magic value is read with readInt (big-endian), unlike every later field, which uses
		// readLEInt.
		if (magic != 1346589440)
		{
			throw new IOException(literals[3]);
		}
		// Vérification de la version
		input.skipBytes(4);

		final int version = input.readLEInt();
		if (version != 0x100001)
		{
			throw new IOException(literals[0]);
		}
		input.skipBytes(8);

		final int headerValue = input.readLEInt();
		if (headerValue < 2301)
		{
			throw new IOException(literals[2]);
		}
		// Skips a length-prefixed block: the int read gives how many bytes follow.
		input.skipBytes(input.readLEInt());

		// Position de référence des offsets
		final long baseOffset = input.getFilePointer();
		input.skipBytes(8);

		// The table offset is stored relative to baseOffset, the position just after the skipped
		// block.
		input.seek(input.readLELong() + baseOffset);
		input.skipBytes(12);
		// Skips the value read minus 4, e.g. a value of 20 skips 16 more bytes.
		input.skipBytes(input.readLEInt() - 4);

		// With a count of zero or less the loop does not run and no bundle is replaced.
		final int entryCount = input.readLEInt();

		for (int i = 0; i < entryCount; i ++)
		{
			// Each entry header is 24 bytes: size, type, data offset and data size.
			final long entryStart = input.getFilePointer();
			final int entrySize = input.readLEInt();
			final int entryType = input.readLEInt();
			final long dataOffset = input.readLELong();
			final long dataSize = input.readLELong();

			PropertyResourceBundle propertyResourceBundle = null;

			// Lecture des ressources de type propriétés
			if (entryType == TYPE_RESOURCE_6 || entryType == TYPE_PROPERTY_5)
			{
				// Data offsets are relative to baseOffset too, so reading moves the pointer away
				// from the table.
				input.seek(dataOffset + baseOffset);

				final byte[] data = new byte[(int) dataSize];
				input.read(data);
				final ByteArrayInputStream dataStream = new ByteArrayInputStream(data);
				// The bytes are decoded with the charset named by literals[5].
				propertyResourceBundle = new PropertyResourceBundle(new InputStreamReader(dataStream, literals[5]));
				dataStream.close();
			}

			if (propertyResourceBundle != null)
			{
				switch (entryType)
				{
				case TYPE_PROPERTY_5:
				case TYPE_RESOURCE_3:
					secondaryBundle = propertyResourceBundle;
					break;

				case TYPE_RESOURCE_6:
				case TYPE_RESOURCE_4:
					stringBundle = propertyResourceBundle;
					break;
				}
			}

			// Returns to the table using the entry's own size from its start, which is needed
			// after a data read; no seek follows the last entry.
			if (i < entryCount-1)
			{
				final long nextEntry = entryStart + entrySize;
				input.seek(nextEntry);
			}
		}
	}
	catch (IOException ex)
	{
		// Any IOException, including the header mismatches thrown above, becomes error code 2.
		throw new WDFileException(2, getString(literals[6]));
	}
	finally
	{
		// Runs on success and failure; input is still null if the open failed.
		StreamUtils.closeQuietly(input);
	}
}


//-------------------------------------------------------------------------
public static String getTertiaryString(String id)
{
	try
	{
		String message = null;
		if (tertiaryBundle == null)
		{
			// Unlike stringBundle and secondaryBundle, this bundle is only ever loaded by name.
			tertiaryBundle = ResourceBundle.getBundle(tertiaryBundleName, aLocale);
		}
		message = tertiaryBundle.getString(normalizeId(id));
		return message;
	}
	catch (MissingResourceException ex)
	{
		return "";
	}
}


//-------------------------------------------------------------------------
public static String getPlainString(String id)
{
	try
	{
		String message = null;
		if (plainBundle == null)
		{
			// Lazily loaded on first call and kept for later calls.
			plainBundle = ResourceBundle.getBundle(plainBundleName, aLocale);
		}
		message = plainBundle.getString(normalizeId(id));
		return message;
	}
	catch (MissingResourceException ex)
	{
		return "";
	}
}


//-------------------------------------------------------------------------
/**
 * Recherche d'une chaine dans un format
 * @param id
 * 	Identifiant de la chaine
 * @param params
 * 	paramètres supplémentaires de la chaine
 * @return
 * 	Une chaine formatée
 */
public static String getFormattedString(String id, String... params)
{
	String message = "";
	try
	{
		if (formatBundle == null)
		{
			formatBundle = ResourceBundle.getBundle(formatBundleName, aLocale);
		}
		// Formatting always runs here, even with no params, unlike getString.
		message = StringUtils.formatMessage(formatBundle.getString(normalizeId(id)), params);
	}
	catch (MissingResourceException ex)
	{}
	return message;
}


//-------------------------------------------------------------------------
public static String getMainString(String id)
{
	String message = "";
	try
	{
		if (mainBundle == null)
		{
			// Lazily loaded on first call and kept for later calls.
			mainBundle = ResourceBundle.getBundle(mainBundleName, aLocale);
		}
		message = mainBundle.getString(normalizeId(id));
	}
	catch (MissingResourceException ex)
	{}
	return message;
}


//-------------------------------------------------------------------------
/**
 * Recherche d'une chaine dans un format
 * @param id
 * 	Identifiant de la chaine
 * @param params
 * 	paramètres supplémentaires de la chaine
 * @return
 * 	Une chaine formatée
 */
public static String getSecondaryString(String id, String... params)
{
	String message = "";
	try
	{
		if (secondaryBundle == null)
		{
			// May already hold a type 5 bundle installed by loadMessages.
			secondaryBundle = ResourceBundle.getBundle(secondaryBundleName, aLocale);
		}
		message = secondaryBundle.getString(normalizeId(id));
		if (params.length > 0)
		{
			message = StringUtils.formatMessage(message, params);
		}
	}
	catch (MissingResourceException ex)
	{
		// Missing bundle or key gives "" even when params were given.
		return "";
	}
	return message;
}


}
