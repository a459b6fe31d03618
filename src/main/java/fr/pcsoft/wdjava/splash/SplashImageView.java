/*
 * An ImageView with no behaviour of its own. Its constructor is package-private, so only the
 * splash package creates it.
 */
package fr.pcsoft.wdjava.splash;

import android.content.Context;
import android.widget.ImageView;

/**
 * Vue de l'image affichée en fond de chaque fenêtre.
 */
class SplashImageView extends ImageView {

	SplashImageView(Context context) {
		super(context);
	}
}
