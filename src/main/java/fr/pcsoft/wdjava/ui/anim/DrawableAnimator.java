/*
 * A ViewAnimator that can hold a drawable waiting for its turn; startDrawable drops that waiting
 * drawable and animates the one it is given.
 */
package fr.pcsoft.wdjava.ui.anim;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * ViewAnimator dont le drawable attend son tour (PendingRunnable) avant d'être animé.
 */
class DrawableAnimator extends ViewAnimator {

	Drawable pendingDrawable;

	DrawableAnimator(int pDuration, View pView) {
		super(pDuration, pView);
	}

	void startDrawable(Drawable pDrawable) {
		// The waiting drawable is cleared first, so one passed here directly is not started a
		// second time later.
		pendingDrawable = null;
		startAnimation(pDrawable);
	}
}
