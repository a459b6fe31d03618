package fr.pcsoft.wdjava.splash;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import fr.pcsoft.wdjava.core.application.WDAppManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundles;
import fr.pcsoft.wdjava.ui.dialogue.DialogueManager;

/**
 * Classe permettant d'afficher le spash screen du framework, ainsi que le message de version d'essai.
 */
public class Splash {

  /**
   * Signature attendue de l'image splash du framework
   */
  private final static long expectedIdSignature = 3022234903L;

  /**
   * Signature attendue de l'image splash du framework version US
   */
  private final static long expectedIdSignatureUS = 713756839L;

  /**
   * Nom de l'image splash par défaut constaté dans le framework
   */
  private final static String defaultImageName = xorDecode(toCharArrayForDecode(""));

  /**
   * Nom de l'image splash par défaut constaté dans le framework Version US
   */
  private final static String usImageName = xorDecode(toCharArrayForDecode(""));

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
   * Indique la phase à laquelle est rendu le nag de version d'essai
   */
  private static int nagStep = 0;

  /**
   * Cette méthode permet de détecter si l'on doit afficher la fenêtre de nag (version d'essai) Elle affiche la boite de
   * dialogue toutes les 10 ouvertures de fenêtres.
   */
  public final static void maybeShowNag() {
    if (WDProjet.getInstance().getNbOuvertureFenetre() % 10 == 0) {
      showNagDialog();
    }
  }

  /**
   * Détecte si l'image secure est la bonne et l'affiche si oui
   * @param contexte
   * @param cadre
   */
  public final static void showSplashImage(Context contexte, ViewGroup cadre) {
    Resources res = contexte.getResources();
    String imageName;
    long imgId;
    boolean split = WDProjet.isFrameworkUS();
    if (split) {
      imageName = usImageName;
    } else {
      imageName = defaultImageName;
    }
    int imgResId = res.getIdentifier(imageName, strings[0], contexte.getPackageName());
    if (imgResId > 0) {
      imgId = ResourceLoader.computeRawCrc(imgResId);

      // vérification de l'id
      Drawable drawable = res.getDrawable(imgResId);
      if (imgId != (split ? Splash.expectedIdSignatureUS : Splash.expectedIdSignature) || drawable == null) {
        throw new SplashException();
      }

      // construit une image view
      ImageView iv = new ImageView(contexte);
      iv.setScaleType(ScaleType.CENTER_INSIDE);
      iv.setImageDrawable(drawable);
      
      // ajoute l'image view dans la fenêtre
      cadre.addView(iv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      
      // place la couleur du cadre à blanc ( pour éviter de voir une couleur sous l'image )
      cadre.setBackgroundColor(Color.WHITE);
    } else {
      throw new SplashException();
    }
  }

  /**
   * affiche la boite de dialogue du nag
   */
  public final static void showNagDialog() {
    String message;
    switch (nagStep) {
      case 1:
        message = MessageBundles.getSecondaryString(strings[3], new String[0]);
        nagStep++;
        break;
      case 2:
        message = WDProjet.isFrameworkUS() ? strings[4] : strings[1];
        nagStep = 0;
        break;
      default:
        message = MessageBundles.getSecondaryString(strings[2], new String[0]);
        nagStep++;
    }
    DialogueManager dialogManager = DialogueManager.getInstance();
    dialogManager.showMessage(1111, message, null, 0);
  }

  /**
   * Vérifie que l'utilisateur n'a pas dépassé la date de fin de version d'essai
   */
  public final static void checkTrialExpired() {
    long now = System.currentTimeMillis();
    long firstTime = WDAppManager.getFirstLaunchTime();
    if (now - firstTime > (30 * DateUtils.DAY_IN_MILLIS)) {
      showNagDialog();
      throw new SplashException();
    }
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
          mask = 9;
          break;
        case 1:
          mask = 81;
          break;
        case 2:
          mask = 20;
          break;
        case 3:
          mask = 59;
          break;
        default:
          mask = 58;
      }
      bytes[i] = (char) (c ^ mask);
      i++;
    }
    return new String(bytes).intern();
  }

  /**
   * Convertit une chaîne en tableau de caractères.
   * Si la chaîne a un seul caractère, ce caractère est inversé par XOR avec 0x3A.
   * @param s la chaîne à convertir
   * @return le tableau de caractères obtenu
   */
  private static char[] toCharArrayForDecode(String s) {
    char[] u = s.toCharArray();
    if ((u.length == 1)) u[0] = (char) (u[0] ^ 0x3A);
    return u;
  }
}
