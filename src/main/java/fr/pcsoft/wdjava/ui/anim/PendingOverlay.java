/*
 * Copies a rectangle of the activity's decor view into a bitmap and adds it on top of the decor at
 * the same position, so a transition can fade it. play runs an alpha animation, and detach removes
 * the view once that animation's duration has passed.
 */
package fr.pcsoft.wdjava.ui.anim;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Instantané d'une zone de l'activité, posé par-dessus elle le temps d'une transition.
 */
class PendingOverlay extends ImageView {

	Drawable drawable;

	PendingOverlay(Activity activity, Rect rect) {
		super(activity);
		View decor = activity.getWindow().getDecorView();
		// Bitmap.createBitmap rejects a width or height of 0, so an empty rectangle still gives a
		// 1×1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, rect.width()), Math.max(1, rect.height()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Shifting the canvas by the rectangle's top-left corner makes decor.draw put that corner
		// at the bitmap's origin; for rect (10, 20, 110, 70) the bitmap is 100×50.
		canvas.translate(-rect.left, -rect.top);
		decor.draw(canvas);
		drawable = new BitmapDrawable(activity.getResources(), bitmap);
		new DrawableLoadTask(this).execute();
		// The margins place the overlay exactly over the area that was captured.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
		params.leftMargin = rect.left;
		params.topMargin = rect.top;
		((ViewGroup) decor).addView(this, params);
	}

	/**
	 * Joue la transition : l'instantané s'efface en duration ms.
	 */
	void play(int type, int duration, boolean fadeOut) {
		// fadeOut goes from opaque to transparent; otherwise the view fades in from transparent.
		Animation animation = fadeOut ? new AlphaAnimation(1f, 0f) : new AlphaAnimation(0f, 1f);
		animation.setDuration(duration);
		// Keeps the final alpha after the animation ends, so a faded-out overlay does not flash
		// back before detach removes it.
		animation.setFillAfter(true);
		startAnimation(animation);
	}

	/**
	 * Retire l'instantané de l'activité, une fois la transition en cours jouée.
	 */
	void detach() {
		// getParent must still be the decor, so detach is meant to run only once, after the
		// constructor added the view.
		ViewGroup parent = (ViewGroup) getParent();
		Animation animation = getAnimation();
		// With no animation started the view is removed at once. Otherwise removal is posted on
		// the main thread after the animation's duration, so the fade is not cut short.
		if (animation == null) {
			parent.removeView(this);
		} else {
			new Handler(Looper.getMainLooper()).postDelayed(() -> parent.removeView(this), animation.getDuration());
		}
	}
}
