package fr.pcsoft.wdjava.core.ressources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.compat.PlatformCompat;
import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.exceptions.ContextException;
import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundles;
import fr.pcsoft.wdjava.core.utils.StorageUtils;
import fr.pcsoft.wdjava.core.utils.ValueCache;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.WDFileException;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

/**
 * Classe statique servant à manipuler les ressources du projet
 * <p>
 * <b>Rôle</b>:
 * <ul>
 * <li>stocker les ids des ressources du projet indexés par leur nom</li>
 * <li>permettre d'extraire et de charger des ressources basiques
 * </ul>
 */
public class ResourceLoader
{

   public final static String rootName;

   public final static String extensionName;

   private final static String sdcardPrefix;

   public final static String queryName;

   public final static String schemePrefix;

   private final static String internalPrefix;

   public final static String indexName;

   public final static String homePrefix;

   public final static String dataName;

   private final static String defaultPrefix;

   public final static String           assetsName           ;

   public final static String           cacheName            ;

   public final static String           jsonName             ;

   public final static String           keyName              ;

   public final static String           suffixMarker         ;

   private final static String cachePrefix;

   private final static String[]         decodedStrings       ;
   /** Index d'association Nom/Id des ressources */
   private final static HashMap<String, Integer> resourceIds;

   /** cache de typeface (associé à l'uri) */
   private static ValueCache<String, Object>     typefaceCache;

   static
   {
      String[] strings = new String[19];

      rootName = decodeChars(toCharBuffer(""));
      extensionName = decodeChars(toCharBuffer(""));
      sdcardPrefix = decodeChars(toCharBuffer(""));
      queryName = decodeChars(toCharBuffer(""));
      schemePrefix = decodeChars(toCharBuffer(""));
      internalPrefix = decodeChars(toCharBuffer(""));
      indexName = decodeChars(toCharBuffer(""));
      homePrefix = decodeChars(toCharBuffer(""));
      dataName = decodeChars(toCharBuffer(""));
      defaultPrefix = decodeChars(toCharBuffer(""));
      assetsName = decodeChars(toCharBuffer(""));
      cacheName = decodeChars(toCharBuffer(""));
      jsonName = decodeChars(toCharBuffer(""));
      keyName = decodeChars(toCharBuffer(""));
      suffixMarker = decodeChars(toCharBuffer(""));
      cachePrefix = decodeChars(toCharBuffer(""));

      strings[0] = decodeChars(toCharBuffer(""));
      strings[1] = decodeChars(toCharBuffer(""));
      strings[2] = decodeChars(toCharBuffer(""));
      strings[3] = decodeChars(toCharBuffer(""));
      strings[4] = decodeChars(toCharBuffer(""));
      strings[5] = decodeChars(toCharBuffer(""));
      strings[6] = decodeChars(toCharBuffer(""));
      strings[7] = decodeChars(toCharBuffer(""));
      strings[8] = decodeChars(toCharBuffer(""));
      strings[9] = decodeChars(toCharBuffer(""));
      strings[10] = decodeChars(toCharBuffer(""));
      strings[11] = decodeChars(toCharBuffer(""));
      strings[12] = decodeChars(toCharBuffer(""));
      strings[13] = decodeChars(toCharBuffer(""));
      strings[14] = decodeChars(toCharBuffer(""));
      strings[15] = decodeChars(toCharBuffer(""));
      strings[16] = decodeChars(toCharBuffer(""));
      strings[17] = decodeChars(toCharBuffer(""));
      strings[18] = decodeChars(toCharBuffer(""));
      decodedStrings = strings;

      resourceIds = new HashMap<String, Integer>();
      typefaceCache = null;
   }

   /**
    * Stockage dans le cache d'une entrée
    * 
    * @param urisource
    *           {@link String}
    * @param resource
    *           {@link String}
    */
   public final static void putCacheEntry(String urisource, String resource)
   {
      if (typefaceCache == null)
      {
         typefaceCache = new ValueCache<String, Object>();
      }
      typefaceCache.add(StringUtils.normalize(urisource), resource);
   }

   /**
    * recherche l'Id d'une ressource depuis son nom
    * 
    * @param name
    *           {@link String}
    * @return int
    */
   public final static int getStringId(String name)
   {
      return findResourceId(name, decodedStrings[9]);
   }

   /**
    * recherche l'Id d'une ressource depuis son nom
    * 
    * @param name
    *           {@link String}
    * @return int
    */
   public final static int getIntegerId(String name)
   {
      return findResourceId(name, decodedStrings[12]);
   }

   /**
    * recherche l'Id d'une ressource depuis son nom (utilisé pour les
    * {@link Drawable})
    * 
    * @param name
    *           {@link String}
    * @return int
    */
   public final static int getDrawableId(String name)
   {
      return findResourceId(name, decodedStrings[2]);
   }

   /**
    * recherche l'Id d'une ressource depuis son nom
    * 
    * @param name
    *           {@link String}
    * @return int
    */
   public final static int getDimenId(String name)
   {
      return findResourceId(name, decodedStrings[11]);
   }

   /**
    * recherche l'Id d'une ressource depuis son nom
    * 
    * @param name
    *           {@link String}
    * @return int
    */
   public final static int getStyleId(String name)
   {
      return findResourceId(name, decodedStrings[17]);
   }

   /**
    * recherche l'Id d'une ressource depuis son nom
    * 
    * @param name
    *           {@link String}
    * @param namespace
    *           {@link String}
    * @return int
    */
   private final static int findResourceId(String name, String namespace)
   {
      // Tentative de récupération de l'index
      Context appContext = WDAppManager.getContext();
      Resources res = WDAppManager.getResources();
      String pkgName = appContext.getPackageName();
      int idres = res.getIdentifier(name, namespace, pkgName);
      if (idres == 0)
      {
         name = StringUtils.formatMessage(decodedStrings[16], new String[] { pkgName, namespace, name });
         idres = res.getIdentifier(name, null, null);
      }
      return idres;
   }

   /**
    * Recherche le contenu du fichier spécifié dans les ressources si existence
    * 
    * @param filename
    *           {@link String}: nom du fichier à charger (correspond au nom de
    *           la ressource raw)
    * @param exactName
    *           si faux, le suffixe est ajouté au nom de la ressource
    * @return {@link InputStream}
    */
   public final static InputStream openResourceStream(String filename, boolean exactName)
   {
      InputStream is = null;
      if (!StringUtils.isEmpty(filename))
      {
         String fullname = NameUtils.toResourceName(filename);
         if (!exactName)
         {
            fullname += decodedStrings[14];
         }

         Context appContext = WDAppManager.getContext();
         Resources res = appContext.getResources();
         int idres = res.getIdentifier(fullname, decodedStrings[13], appContext.getPackageName());
         if (idres > 0)
         {
            is = res.openRawResource(idres);
         }
      }
      return is;
   }

   /**
    * Retourne l'URI d'un fichier déjà chargé à partir de son nom
    * 
    * @param indexname
    * @return {@link Uri}
    */
   public static final Uri getUri(String indexname)
   {
      Uri uri = null;
      int id = lookupId(indexname);
      if (id > 0)
      {
         uri = Uri.parse(decodedStrings[0] + WDProjet.getInstance().getPackageRacine() + "" + id);
      }
      else
      {
         if (URLUtil.isNetworkUrl(indexname) || indexname.indexOf(decodedStrings[1]) > 0)
         {
            uri = Uri.parse(indexname);
         }
         else
         {
            File f = FileUtils.getFile(indexname);
            if (f.exists())
            {
               uri = Uri.fromFile(f);
            }
         }
      }
      return uri;
   }

   /**
    * Retourne l'id d'une ressource déjà enregistrée à partir de son nom
    * 
    * @param uri
    * @return id associé à l'indexname ou -1
    */
   public static final int lookupId(String uri)
   {
      int rawid = -1;
      if (resourceIds == null)
      {
         return -1;
      }
      String name = (uri.startsWith(ResourceLoader.schemePrefix)) ? uri.substring(ResourceLoader.schemePrefix.length()) : uri;
      name = StringUtils.normalize(name);

      // extraction d'un préfixe potentiellement présent
      int prefidx = name.indexOf(suffixMarker);
      if (prefidx > 0)
      {
         int endIndex = name.indexOf('.', prefidx);
         if (endIndex > 0)
         {
            // Suppression du préfixe
            StringBuilder buffer = new StringBuilder(name);
            buffer.delete(prefidx, endIndex);
            name = buffer.toString();
         }
         else
         {
            // Pas d'extension
         }
      }
      Integer id = resourceIds.get(name);
      if (id != null)
      {
         rawid = id.intValue();
      }
      else if (name.indexOf('/') != -1 || name.indexOf('\\') != -1)
      {
         // On a d'autres points qu'un simple nom, c'est potentiellement
         // un nom de fichier avec un chemin
         // ce qui ne correspond pas au mode de stockage de la clé des ressources
         // On passe à la suite sans effectuer le code suivant
      }
      else
      {
         for (String fname : resourceIds.keySet())
         {
            if (FileUtils.getPathPart(fname, 12).equalsIgnoreCase(name))
            {
               id = resourceIds.get(fname);
               if (id != null)
               {
                  rawid = id.intValue();
                  break;
               }
            }
         }
      }
      return rawid;
   }

   /**
    * Vérifie que le nom ne contient pas de séparateur de répertoire
    * 
    * @param uri
    * @return vrai s'il s'agit d'un simple nom de fichier, faux sinon
    */
   private final static boolean isPlainName(String uri)
   {
      // pour être potentiellement identifié dans les
      // ressources, le fichier ne doit pas posséder de :
      // 1 - de nom de répertoire (nom de fichier uniquement)
      return uri.indexOf('/') < 0 && uri.indexOf('\\') < 0;
   }

   /**
    * Enregistre l'id de ressource associé au nom spécifié et extrait la
    * ressource si une destination est donnée
    * 
    * @param name
    *           {@link String}
    * @param id
    *           int
    * @param extractTo
    *           {@link String}
    */
   public static final void registerResource(String name, int id, String extractTo)
   {
      try
      {
         // On stocke le mapping
         resourceIds.put(StringUtils.normalize(name), new Integer(id));

         if (!StringUtils.isEmpty(extractTo))
         {
            // Extraction
            extractResource(name, extractTo, StringUtils.isEmpty(extractTo));
         }
      }
      catch (WDFileException e)
      {
         Debug.logError(decodedStrings[6] + name, e);
      }
   }

   /**
    * Extrait la ressource spécifiée vers le fichier ou répertoire de
    * destination
    * 
    * @param indexname
    *           {@link String}
    * @param target
    *           {@link String}
    * @param overwrite
    *           {@link boolean} si ce dernier est à vrai alors on force l'écrasement
    * @throws WDFileException
    */
   public final static void extractResource(String indexname, String target, boolean overwrite) throws WDFileException
   {
      BufferedOutputStream writer = null;
      BufferedInputStream reader = null;
      // Recherche de l'id de la ressource
      int id = lookupId(indexname);
      if (id == -1)
      {
         throw new WDFileException(MessageBundles.getString(decodedStrings[5], indexname),
               MessageBundles.getString(decodedStrings[3]));
      }

      InputStream is = null;
      File fpath = null;
      try
      {
         if (target.equals(""))
         {
            // Si aucune destination n'est donnée, on utilise le nom de la ressource
            target = indexname;
         }
         else if (target.indexOf('#') >= 0)
         {
            // remplacement d'un préfixe de répertoire
            String rootname, extractpath;
            for (int cnt = 0; cnt < 4; cnt++)
            {
               switch (cnt)
               {
                  case 1:
                     rootname = sdcardPrefix;
                     break;
                  case 2:
                     rootname = cachePrefix;
                     break;
                  case 3:
                     rootname = internalPrefix;
                     break;
                  default:
                     rootname = defaultPrefix;
                     break;
               }
               if (target.startsWith(rootname))
               {
                  switch (cnt)
                  {
                     case 1:
                        fpath = WDAppManager.getSdCardDirectory();
                        break;
                     case 2:
                        fpath = StorageUtils.getCacheDirectory();
                        break;
                     case 3:
                     {
                        String cpath = null;
                        try
                        {
                           cpath = PlatformCompat.getInstance().getNativeLibraryDir();
                        }
                        catch (ContextException ce)
                        {
                           // Impossible de recherche le code
                        }
                        if (StringUtils.isEmpty(cpath))
                        {
                           fpath = new File(WDAppManager.getInternalDirectory(), decodedStrings[4]);
                        }
                        else
                        {
                           fpath = new File(cpath);
                        }
                        break;
                     }
                     default:
                        fpath = WDAppManager.getDefaultDirectory();
                        break;
                  }
                  if (fpath != null)
                  {
                     extractpath = FileUtils.formatPath(fpath.getPath());
                  }
                  else
                  {
                     extractpath = "";
                  }
                  target = StringUtils.replace(target, rootname, extractpath);
                  break;
               }
            }
         }

         // résolution du nom de destination
         fpath = FileUtils.getFile(target);
         if (fpath.exists())
         {
            if (fpath.isDirectory())
            {
               fpath = new File(fpath, FileUtils.getPathPart(indexname, 12));
            }
            else if (!overwrite)
            {
               // File already exists and must not be overwritten ! Do nothing
               return;
            }
         }

         // Check Directory existence
         File refDir = fpath.getParentFile();
         if (refDir != null)
         {
            if (!refDir.exists())
            {
               refDir.mkdirs();
            }
         }
         fpath.createNewFile();
         is = WDAppManager.getResources().openRawResource(id);
         reader = new BufferedInputStream(is);
         writer = new BufferedOutputStream(new FileOutputStream(fpath));
         // On démarre l'écriture de la ressource

         byte[] buffer = new byte[4096];
         int actualCount = 0;
         while ((actualCount = reader.read(buffer)) > 0)
         {
            writer.write(buffer, 0, actualCount);
         }
         writer.flush();
      }
      catch (Resources.NotFoundException ne)
      {
         throw new WDFileException(MessageBundles.getString(decodedStrings[5], indexname),
               MessageBundles.getString(decodedStrings[3]));
      }
      catch (IOException e)
      {
         throw new WDFileException(MessageBundles.getString(decodedStrings[5], indexname), e.getMessage());
      }
      finally
      {
         if (writer != null)
         {
            try
            {
               writer.close();
            }
            catch (IOException e)
            {
               // Impossible de corriger l'erreur
            }
         }
         if (reader != null)
         {
            try
            {
               reader.close();
            }
            catch (IOException e)
            {
               // Impossible de corriger l'erreur
            }
         }
      }
   }

   /**
    * Extraction des fichiers dont le nom correspond au pattern
    * 
    * @param filematcher
    *           {@link String}
    * @param extractto
    *           {@link String}
    * @return entier représentant le nombre d'enregistrement
    * @throws WDFileException
    */
   public static final int extractMatching(String filematcher, String extractto) throws WDFileException
   {
      boolean usepattern = false;
      Pattern pattern = null;
      boolean pushall = false;
      if (filematcher.indexOf('*') >= 0 || filematcher.indexOf('?') >= 0)
      {
         pushall = filematcher.equals("");
         if (!pushall)
         {
            pattern = Pattern.compile(StringUtils.wildcardToRegex(filematcher, true), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
         }
         usepattern = true;
      }
      if (!usepattern)
      {
         extractResource(filematcher, extractto, true);
         return 1;
      }
      File pi = FileUtils.getFile(extractto);
      if (pi.exists() && !pi.isDirectory() || !pi.exists() && !pi.mkdirs())
      {
         throw new WDFileException(MessageBundles.getString(decodedStrings[15], extractto));
      }
      int count = 0;
      for (String fname : resourceIds.keySet())
      {
         if (isPlainName(fname))
         {
            if (!pushall)
            {
               if (pattern != null && pattern.matcher(fname).matches())
               {
                  extractResource(fname, extractto, true);
                  count++;
               }
            }
            else
            {
               extractResource(fname, extractto, true);
               count++;
            }
         }
      }
      return count;
   }

   /**
    * Renvoi le {@link Drawable} associé à la ressource spécifiée
    * 
    * @param uri
    * @return {@link Drawable}
    */
   public final static Drawable getDrawable(String uri)
   {
      Drawable obj = null;
      int id = getDrawableId(uri);
      if (id > 0)
      {
         obj = WDAppManager.getResources().getDrawable(id);
      }
      else
      {
         Debug.log(decodedStrings[7] + uri);
      }
      return obj;
   }

   /**
    * Renvoi le {@link Typeface} associé à la ressource spécifiée
    * 
    * @param uri
    * @param wantedStyle
    *           style de fonte recherché
    * @return {@link Typeface}
    */
   public static final Typeface getTypeface(String uri, int wantedStyle)
   {
      Typeface font = null;
      if (typefaceCache != null)
      {
         uri = StringUtils.normalize(uri);

         List<Object> fonts = typefaceCache.getValues(uri);
         if (fonts != null && !fonts.isEmpty())
         {
            List<Object> localeFonts = new LinkedList<Object>();
            if (!(fonts.get(0) instanceof Typeface))
            {
               try
               {
                  Iterator<Object> families = fonts.iterator();
                  while (families.hasNext())
                  {
                     Object familyuri = families.next();
                     Typeface typeface = Typeface.createFromAsset(WDAppManager.getAssets(),
                           familyuri.toString());
                     localeFonts.add(typeface);
                  }
                  typefaceCache.setValues(uri, localeFonts);
               }
               catch (Exception e1)
               {
                  // la chargement de la typeface a échoué
                  Debug.logError(decodedStrings[10], e1);
                  typefaceCache.remove(uri);
               }
            }
            else
            {
               localeFonts.addAll(fonts);
            }

            if (!localeFonts.isEmpty())
            {
               // première fonte utilisée en l'absence de correspondance (style)
               font = (Typeface) localeFonts.get(0);
            }
            // à défaut, la dernière fonte de style normal est retenue
            Typeface fallback = font;
            Iterator<Object> famIter = localeFonts.iterator();
            while (famIter.hasNext())
            {
               Typeface t = (Typeface) famIter.next();
               int style = t.getStyle();
               if (style == wantedStyle)
               {
                  // on a trouvé la correspondance
                  // de style
                  return t;
               }
               else if (style == Typeface.NORMAL)
               {
                  fallback = t;
               }
            }
            font = fallback;
         }
      }
      return font;
   }

   public final static InputStream openRawStream(String name)
   {
      InputStream fis = null;
      int fid = lookupId(name);
      if (fid >= 0)
      {
         try
         {
            fis = WDAppManager.getResources().openRawResource(fid);
         }
         catch (Exception r)
         {
            Debug.logError(decodedStrings[18] + name, r);
         }

      }
      return fis;
   }

   /**
    * @return chaine de caractères regroupant la liste des ressources
    *         enregistrées, séparées par un séparateur
    */
   public static final String getRegisteredNames()
   {
      StringBuilder sb = new StringBuilder();
      for (String key : resourceIds.keySet())
      {
         if (isPlainName(key))
         {
            if (sb.length() > 0)
            {
               sb.append(decodedStrings[8]);
            }
            sb.append(key);
         }
      }
      return sb.toString();
   }

   public static final long computeRawCrc(int resId)
   {
      long crc = 0;
      Resources res = WDAppManager.getResources();
      InputStream in = null;
      try
      {
         in = res.openRawResource(resId);
         if (in != null)
         {
            CRC32 creator = new CRC32();
            byte[] data = new byte[4096];
            int datasize = -1;
            while ((datasize = in.read(data)) >= 0)
            {
               creator.update(data, 0, datasize);
            }
            crc = creator.getValue();
         }
      }
      catch (IOException ioe)
      {
         // en cas d'erreur de lecture, on renvoie 0
      }
      finally
      {
         StreamUtils.closeQuietly(in);
      }
      return crc;
   }

   /**
    * decode les caractères de la chaine fournie afin de la rendre lisible
    * 
    * @param buffer
    *           tableau de caractères à décoder
    * @return chaine décodée {@link String}
    */
   private final static String decodeChars(char[] buffer)
   {
      int count = buffer.length;
      for (int cnt = 0; count > cnt; cnt++)
      {
         int codeindex = cnt % 5;
         int basecode;
         switch (codeindex)
         {
            case 0:
               basecode = 56;
               break;
            case 1:
               basecode = 28;
               break;
            case 2:
               basecode = 110;
               break;
            case 3:
               basecode = 72;
               break;
            default:
               basecode = 16;
               break;
         }
         buffer[cnt] = (char) (buffer[cnt] ^ basecode);
      }
      String s = new String(buffer);
      return s.intern();
   }

   /**
    * convertit la chaine fournie en tableau de caractères à décoder
    * 
    * @param transcode
    *           {@link String}
    * @return tableau de caractères
    */
   private final static char[] toCharBuffer(String transcode)
   {
      // une chaine d'un seul caractère reçoit un premier masque
      char[] buffer = transcode.toCharArray();
      if(buffer.length == 1)
      {
         buffer[0] ^= 0x10;
      }
      return buffer;
   }
}
