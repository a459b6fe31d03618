/*
 * UI task that sets the overlay's image to whatever its drawable field holds when the task
 * executes.
 */
package fr.pcsoft.wdjava.ui.anim;

import fr.pcsoft.wdjava.core.utils.UiTask;

class DrawableLoadTask extends UiTask<Void>
{
	final PendingOverlay overlay;
	
	DrawableLoadTask(PendingOverlay pOverlay)
	{
		overlay = pOverlay;
	}
	
	@Override
	protected void onExecute()
	{
		overlay.setImageDrawable(overlay.drawable);
	}
}
