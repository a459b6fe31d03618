package fr.pcsoft.wdjava.splash;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.LayoutUtils;
import fr.pcsoft.wdjava.ui.utils.ScreenUtils;

/**
 * Classe permettant d'afficher le spash screen du framework
 */
public class SplashWindow extends Splash {
  /**
   * tableau contenant tous les strings utilisés par le splash screen
   */
  private static final String[] strings = {
      xorDecode(toCharArrayForDecode("")), //
      xorDecode(toCharArrayForDecode("")), //
      xorDecode(toCharArrayForDecode("")), //
      xorDecode(toCharArrayForDecode("")), //
      xorDecode(toCharArrayForDecode("")) };

  /**
   * bitmap chargée une seule fois et affichée en fond de fenêtre
   */
  private static Bitmap bitmapToShow = null;

  /**
   * cache la generationID de la bitmap actuellement dans le cache
   */
  private static int cachedGenId = 0;

  /**
   * Crée la View contenant l'image secure
   * @param cadre
   *          la fenêtre parent
   * @return renvoi la vue créée ou null si incident
   */
  public final static View createBitmapView(WDFenetre cadre) {
    ImageView iv = new SplashImageView(cadre.getActivite());
    Bitmap bitmap = loadBitmap();
    
    if (bitmap != null) {
      BitmapDrawable bitmapDrawable = new BitmapDrawable(WDAppManager.getResources(), bitmapToShow);
      iv.setImageDrawable(bitmapDrawable);
      LayoutUtils.setSize(
          iv,
          bitmap.getWidth(),
          bitmap.getHeight());
      
    } else {
      iv = null;
    }
    
    // renvoie la view créée
    return iv;
  }

  /**
   * Vérifie que l'image secure est bien affichée en fond de la fenêtre, l'ajoute si besoin et recommence la
   * vérification une seule fois
   * @param cadre
   *          la fenêtre
   */
  public final static void ensureWindowBackground(WDFenetre cadre) {
    // récupère le contenu de la fenêtre
    ViewGroup contenu = (ViewGroup) cadre.getCompPrincipal();
    Drawable drawable = null;

    // récupère le dernier enfant du contenu
    View lastView = contenu.getChildAt(contenu.getChildCount() - 1);

    int etape = 1;
    // dimensions de la bitmap
    int minWidth = 0, minHeight = 0;
    // une seule nouvelle vérification est autorisée
    boolean bRetryAllowed = true;
    // indique si la vue actuelle est valide
    boolean bViewOk = true;
    // indique si la vérification se poursuit sans erreur
    boolean bOk = true;

    while (bOk) {
      switch (etape) {
        case 1:
          bOk = lastView != null;
          bViewOk = bOk;
          break;
        case 2:
          bOk = lastView instanceof ImageView;
          bViewOk = bOk;
          break;
        case 3:
          bOk = lastView.getVisibility() == View.VISIBLE;
          bViewOk = bOk;
          break;
        case 4:
          drawable = ((ImageView) lastView).getDrawable();
          bOk = drawable != null;
          if (drawable != null) {
            minWidth = drawable.getIntrinsicWidth();
            minHeight = drawable.getIntrinsicHeight();
          }
          bViewOk = bOk;
          break;
        case 5:
          if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            bOk = bitmap.getGenerationId() == cachedGenId;
            bViewOk = bOk;
          } else {
            bViewOk = false;
            bOk = false;
          }
          break;
        case 6:
          Rect position = new Rect();
          lastView.getHitRect(position);
          bOk = (position.left == 0) &&
              (position.top == 0) &&
              (position.right == minWidth) &&
              (position.bottom == minHeight);

          if (!bOk) {
            // tant que la fenêtre n'est pas affichée, l'image est simplement replacée
            bOk = !cadre.estOuverteEtAffichee();
            lastView.layout(0, 0, minWidth, minHeight);
            bViewOk = bOk;
          }
          break;
        case 7:
          bOk = true;
          break;
        case 8:
          // l'image ne doit pas être le premier champ de la fenêtre
          ChampBase premierChamp = cadre.getPremierChamp();
          bOk = premierChamp == null || premierChamp.getCompPrincipal() != lastView;
          bViewOk = bOk;
          break;
        default:
          break;
      }
      if (!bViewOk) {
        // ajoute une nouvelle image en fond de fenêtre
        lastView = createBitmapView(cadre);
        if (lastView != null) {
          contenu.addView(lastView);
          bViewOk = true;
        }
      }
      etape++;
      if (!bOk && bRetryAllowed) {
        etape = 0;
        bRetryAllowed = false;
        bOk = true;
      }
      if (etape > 8) {
        break;
      }
    }
    if (!bOk) {
      throw new SplashException();
    }
  }

  /**
   * charge la bitmap à afficher en fond de fenêtre
   * @return la bitmap chargée ou null
   */
  private final static Bitmap loadBitmap() {
    if (bitmapToShow == null) {
      String bitmapName;
      long imgId;

      // récupère l'image pour la bonne densité
      Context contexte = WDAppManager.getContext();
      Resources res = contexte.getResources();
      boolean split = WDProjet.isFrameworkUS();
      String stringCas = strings[3];
      int density = ScreenUtils.getDensityDpi();
      if (density >= 240) {
        if (density >= 320) {
          if (density >= 480) {
            if (density > 480) {
              bitmapName = stringCas + "";
              imgId = split ? 1351741358L : 3458119263L;
            } else {
              bitmapName = stringCas + "";
              imgId = split ? 913337440L : 275649582L;
            }
          } else {
            bitmapName = stringCas + "";
            imgId = split ? 2527977594L : 2295325880L;
          }
        } else {
          bitmapName = stringCas + strings[4];
          imgId = split ? 2158975343L : 2340642511L;
        }
      } else {
        bitmapName = stringCas + "";
        imgId = split ? 3256406270L : 273914679L;
      }
      bitmapName = bitmapName + (split ? strings[1] : strings[0]);

      // récupère la bitmap dans les ressources du framework
      int bitmapId = res.getIdentifier(bitmapName, strings[2], contexte.getPackageName());
      if (bitmapId > 0) {
        if (ResourceLoader.computeRawCrc(bitmapId) == imgId) {
          // charge l'image dans le cache
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inScaled = false; // pas de mise à l'échelle

          bitmapToShow = BitmapFactory.decodeResource(res, bitmapId, options);

          if (bitmapToShow != null) {
            bitmapToShow.setDensity(density);
            cachedGenId = bitmapToShow.getGenerationId();
          }
        }
      }
    }
    return bitmapToShow;
  }

  /**
   * Decode un code obfusqué par XOR.
   * 
   * @param bytes
   *          le code à décoder
   * @return la chaine décodée
   */
  private static String xorDecode(char[] bytes) {
    char c;
    int mask;
    int l = bytes.length;
    int i = 0;
    while (l > i) {
      c = bytes[i];
      switch (i % 5) {
        case 0:
          mask = 93;
          break;
        case 1:
          mask = 64;
          break;
        case 2:
          mask = 124;
          break;
        case 3:
          mask = 46;
          break;
        default:
          mask = 102;
      }
      bytes[i] = (char) (c ^ mask);
      i++;
    }
    return new String(bytes).intern();
  }

  /**
   * Convertit une chaîne en tableau de caractères.
   * Si la chaîne a un seul caractère, ce caractère est inversé par XOR avec 0x66.
   * @param s la chaîne à convertir
   * @return le tableau de caractères obtenu
   */
  private static char[] toCharArrayForDecode(String s) {
    char[] u = s.toCharArray();
    if ((u.length == 1)) u[0] = (char) (u[0] ^ 0x66);
    return u;
  }

}
