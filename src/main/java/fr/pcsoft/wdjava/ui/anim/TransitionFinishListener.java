/*
 * One-shot listener registered by applyActivityTransition. When the activity finishes, it
 * overrides the finishing transition with the resource pair for its close code, then removes
 * itself from the host window's listeners.
 */
package fr.pcsoft.wdjava.ui.anim;

import android.app.Activity;
import android.content.res.Resources;

import fr.pcsoft.wdjava.ui.activite.ActivityHolder;
import fr.pcsoft.wdjava.ui.activite.WDActivityListener;

final class TransitionFinishListener extends WDActivityListener
{
	final int closeAnimation;
	final ActivityHolder hostActivity;

	TransitionFinishListener(int pAnimClose,ActivityHolder pActivity)
	{
		closeAnimation = pAnimClose;
		hostActivity = pActivity;
	}

	@Override
	public void onFinish(Activity activity)
	{
		try
		{
			int	lStartAnimation	= 0;
			int	lEndAnimation	= 0;

			Resources lRes = activity.getResources();

			// With NO_ANIMATION, both ids stay 0, and overridePendingTransition(0, 0) requests no
			// animation.
			if (closeAnimation != ActivityTransition.NO_ANIMATION)
			{
				lStartAnimation = ActivityTransition.getAnimationId(lRes, closeAnimation, true);
				lEndAnimation = ActivityTransition.getAnimationId(lRes, closeAnimation, false);
			}

			if (lStartAnimation >= 0 && lEndAnimation >= 0)
			{
				activity.overridePendingTransition(lStartAnimation, lEndAnimation);
			}
		}
		finally
		{
			// Removal happens in finally, so the listener is removed even if the lookup throws.
			// The null checks cover a holder or window already gone.
			if (hostActivity != null)
			{
				if (hostActivity.getFenetre() != null)
				{
					hostActivity.getFenetre().supprimerEcouteurActivite(this);
				}
			}
		}
	}
}
