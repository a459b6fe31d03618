/*
 * Drives a ViewAnimation on a view and serves as its own linear interpolator. startAnimation
 * stores the drawable for the animation to use. Flag bits track state, and release drops the
 * animation, drawable and view.
 */
package fr.pcsoft.wdjava.ui.anim;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

public class ViewAnimator extends LinearInterpolator {
	private static final int FLAG_RUNNING = 0x004;
	private static final int FLAG_HOLD = 0x008;
	private static final int FLAG_READY = 0x002;
	private static final int FLAG_VISIBLE = 0x001;

    Drawable drawable;

    private Animation animation;

    View view = null;

    int flags = 0;
    
    public ViewAnimator(int pDuration,View pView)
    {
    	view = pView;
    	
    	animation = new ViewAnimation(this);
    	// Durations below 10 ms are raised to 10 here; setDuration applies its value without this
    	// floor.
    	animation.setDuration(Math.max(10, pDuration));
    	animation.setInterpolator(this);
    	
    	flags = FLAG_READY;
    }
    
    public final void setDuration(int pDuration)
    {
    	animation.setDuration(pDuration);
    }
    
    protected void onCleanup()
    {

    }

    /**
     * The drawable is stored even when there is no view, but then no animation starts.
     */
    public final void startAnimation(Drawable pDrawable)
    {
    	drawable = pDrawable;
    	if (null == view)
    	{
    		return;
    	}
    	view.startAnimation(animation);
    }

    /**
     * After release, setAnimationListener and cancelAnimation do nothing. setDuration and isTimed
     * must not be called after release.
     */
    public void release()
    {
    	drawable = null;
    	animation = null;
    	view = null;
    }

    public final void setAnimationListener(Animation.AnimationListener pListener)
    {
    	if (null != animation)
    	{
    		animation.setAnimationListener(pListener);
    	}
    }
    
    public void cancelAnimation()
    {
    	if (null != animation)
    	{
    		animation.cancel();
    	}
    }
    
    /**
     * Changes only the FLAG_HOLD bit and keeps the other flags.
     */
    public final void setHold(boolean pHold)
    {
    	if (pHold)
    	{
    		flags |= FLAG_HOLD;
    	}
    	else
    	{
    		flags &= ~FLAG_HOLD;
    	}
    }
    
    /**
     * True only for a positive duration on the current animation.
     */
    public final boolean isTimed()
    {
    	return animation.getDuration() > 0;
    }
}
