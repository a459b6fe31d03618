/*
 * Animation that fades the animator's drawable in, redraws its view each frame, and hands cleanup
 * to the animator at the end. The animator's flags tell whether the fade is running and whether
 * cleanup must wait.
 */
package fr.pcsoft.wdjava.ui.anim;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation d'un ViewAnimator : le drawable apparaît dans la vue au fil du temps.
 */
class ViewAnimation extends Animation {

	private static final int FLAG_RUNNING = 0x004;
	private static final int FLAG_HOLD = 0x008;

	private final ViewAnimator animator;

	ViewAnimation(ViewAnimator pAnimator) {
		animator = pAnimator;
	}

	@Override
	protected void applyTransformation(float pTime, Transformation pTransformation) {
		Drawable lDrawable = animator.drawable;
		// Nothing happens without a drawable or a view, so the running flag is not set either.
		if (null == lDrawable || null == animator.view) {
			return;
		}
		animator.flags |= FLAG_RUNNING;
		// Alpha follows the interpolated time on 0..255; pTime 0.5 gives (int) 127.5 = 127.
		lDrawable.setAlpha((int) (255 * pTime));
		animator.view.invalidate();
		// At the end the running bit is cleared. onCleanup runs unless the hold bit is set.
		if (pTime >= 1f) {
			animator.flags &= ~FLAG_RUNNING;
			if ((animator.flags & FLAG_HOLD) == 0) {
				animator.onCleanup();
			}
		}
	}
}
