/*
 * Runnable that starts the animator with its pendingDrawable, read at run time, not at
 * construction.
 */
package fr.pcsoft.wdjava.ui.anim;

class PendingRunnable implements Runnable
{
	final DrawableAnimator animator;

	PendingRunnable(DrawableAnimator animator)
	{
		this.animator = animator;
	}

	@Override
	public void run()
	{
		this.animator.startDrawable(this.animator.pendingDrawable);
	}
}
