/*
 * Turns animation codes into Android animation resources and applies them when an activity opens
 * and closes. It also manages a one-shot overlay for transitions inside a window.
 * applyActivityTransition picks an open/close pair, resolves the open pair through getAnimationId
 * for overridePendingTransition, and registers a TransitionFinishListener that plays the close
 * pair on finish. captureTransitionRect must run before playTransition: it builds the static
 * pendingOverlay, which playTransition plays, detaches and clears. Resource name parts and message
 * keys come from ENCODED_MESSAGES, filled at class load by decodeString.
 */
package fr.pcsoft.wdjava.ui.anim;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundles;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.ui.UiObject;
import fr.pcsoft.wdjava.ui.activite.ActivityHolder;
import fr.pcsoft.wdjava.ui.activite.ActivityTracker;
import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.SlidingMenu;
import fr.pcsoft.wdjava.ui.champs.zml.ChampZoneMultiligne;
import fr.pcsoft.wdjava.ui.champs.zr.ChampZoneRepetee;

public class ActivityTransition {
	/**
	 * As pAnimClose, NO_CHANGE disables both the open and close animations; as all four rectangle
	 * arguments, it selects the whole reference control.
	 */
	public static final int	NO_CHANGE						= -1;
	public static final int	ANIM_NONE						= 0;

	/**
	 * Each of these flag values, and FLAG_BOTH_ANIM (both bits), selects a fixed open/close pair
	 * in applyActivityTransition.
	 */
	public static final int	FLAG_OPEN_ANIM					= 0x00010000;
	public static final int	FLAG_CLOSE_ANIM					= 0x00020000;
	public static final int	FLAG_BOTH_ANIM					= FLAG_OPEN_ANIM | FLAG_CLOSE_ANIM;

	/**
	 * This is the only code resolved straight to the platform fade resources instead of by name
	 * lookup.
	 */
	private static final int	ANIM_FADE_TOGGLE				= 1;

	private static final int	ANIM_FADE						= 2;
	private static final int	ANIM_SLIDE_UP					= 3;
	private static final int	ANIM_PUSH						= 4;
	private static final int	ANIM_SLIDE_LEFT					= 5;
	private static final int	ANIM_SLIDE_RIGHT				= 6;
	private static final int	ANIM_SLIDE_IN					= 7;
	private static final int	ANIM_SLIDE_OUT					= 8;
	private static final int	ANIM_SLIDE_DOWN					= 9;
	private static final int	ANIM_WIPE						= 10;
	private static final int	ANIM_ROTATE						= 11;
	private static final int	ANIM_FLIP						= 12;

	private static final int	ANIM_ZOOM_IN					= 13;
	private static final int	ANIM_SCALE						= 14;
	private static final int	ANIM_BOUNCE						= 15;
	private static final int	ANIM_ZOOM_OUT					= 16;

	/**
	 * Sentinel shared with TransitionFinishListener, meaning skip the resource lookup and leave
	 * both ids at 0.
	 */
	static final int	NO_ANIMATION					= -1;

	private static final String[] ENCODED_MESSAGES = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};

	/**
	 * Set only by captureTransitionRect and consumed by playTransition, so at most one overlay is
	 * pending at a time.
	 */
	private static PendingOverlay	pendingOverlay		= null;

	/**
	 * Apart from the fade toggle, builds a name from a per-code prefix plus a start or end suffix
	 * and resolves it in the project's root package. Codes without a case assert and keep the
	 * initial prefix.
	 */
	static final int getAnimationId(Resources res,int pAnimation,boolean pStart)
	{
		String lPrefix = "";

		switch (pAnimation)
		{
			case ANIM_FADE_TOGGLE:
				return pStart ? android.R.anim.fade_in : android.R.anim.fade_out;
			case ANIM_FADE:
				lPrefix = ENCODED_MESSAGES[15];
				break;
			case ANIM_SLIDE_UP:
				lPrefix = ENCODED_MESSAGES[8];
				break;
			case ANIM_PUSH:
				lPrefix = ENCODED_MESSAGES[10];
				break;
			case ANIM_SLIDE_LEFT:
				lPrefix = ENCODED_MESSAGES[14];
				break;
			case ANIM_SLIDE_RIGHT:
				lPrefix = ENCODED_MESSAGES[5];
				break;
			case ANIM_SLIDE_IN:
				lPrefix = ENCODED_MESSAGES[4];
				break;
			case ANIM_SLIDE_OUT:
				lPrefix = ENCODED_MESSAGES[9];
				break;
			case ANIM_SLIDE_DOWN:
				lPrefix = ENCODED_MESSAGES[6];
				break;
			case ANIM_BOUNCE:
				lPrefix = ENCODED_MESSAGES[12];
				break;
			case ANIM_ZOOM_OUT:
				lPrefix = ENCODED_MESSAGES[13];
				break;
			default:
				Debug.assertFail(ENCODED_MESSAGES[2]);
				break;
		}
		// Resources.getIdentifier returns 0 when no resource has that name, so a missing resource
		// yields 0 rather than an error.
		return res.getIdentifier(lPrefix + (pStart ? ENCODED_MESSAGES[3] : ENCODED_MESSAGES[7]),ENCODED_MESSAGES[11],WDProjet.getInstance().getPackageRacine());
	}

	/**
	 * pDuration is in hundredths of a second: 50 becomes 500 ms, and negatives become 0. The
	 * finally block detaches and clears the overlay even if play throws, so the next capture does
	 * not find a stale one.
	 */
	public static final void playTransition(int pType,int pDuration)
	{
		if (null == pendingOverlay)
		{
			WDErreurManager.raiseError(MessageBundles.getString(ENCODED_MESSAGES[1]));
		}
		try
		{
			pendingOverlay.play(pType,Math.max(0,pDuration * 10),true);
		}
		finally
		{
			if (null != pendingOverlay.getParent())
			{
				pendingOverlay.detach();
			}
			pendingOverlay = null;
		}
	}

	public static final void applyActivityTransition(ActivityHolder pActivity, int pAnimClose)
	{
		int	lStartAnimation	= 0;
		int	lOpenAnimation	= 0;
		int	lAnimClose		= 0;

		switch (pAnimClose)
		{
			// Both sides become NO_ANIMATION, so the ids stay 0 and the registered listener
			// applies nothing.
			case NO_CHANGE:
				lAnimClose = NO_ANIMATION;
				lOpenAnimation = NO_ANIMATION;
				break;
			// Unknown values assert, then are treated like ANIM_NONE.
			default:
				Debug.assertFail(ENCODED_MESSAGES[2]);
				// falls through
			case ANIM_NONE:
				// With ANIM_NONE, the method returns without registering a listener unless the
				// window is maximized and the current control is, or lies inside, a
				// ChampZoneRepetee or ChampZoneMultiligne. The control must also not lie under a
				// SlidingMenu. A current object that is not a ChampBase also returns.
				if (null != pActivity.getFenetre() && pActivity.getFenetre().isMaximisee())
				{
					UiObject lCurrent = WDAppelContexte.getContexte().getCurrentUiObject();
					ChampBase lChamp = null;

					boolean lValid = true;

					if (null != lCurrent && (lChamp = lCurrent.checkType(ChampBase.class)) != null)
					{
						lValid = null == lChamp.checkType(ChampZoneRepetee.class) && null == lChamp.checkType(ChampZoneMultiligne.class) && null == lChamp.getChampParent(ChampZoneRepetee.class) && null == lChamp.getChampParent(ChampZoneMultiligne.class);
						if (!lValid)
						{
							lValid = null != lChamp.getChampParent(SlidingMenu.class);
						}
					}
					if (lValid)
					{
						return;
					}
				}
				else
				{
					return;
				}
				// Reached only in the case above: the same slide-up/fade pair as FLAG_OPEN_ANIM.
				lOpenAnimation = ANIM_SLIDE_UP;
				lAnimClose = ANIM_FADE;
				break;
			case ActivityTransition.FLAG_OPEN_ANIM:
				lAnimClose = ANIM_FADE;
				lOpenAnimation = ANIM_SLIDE_UP;
				break;
			case ActivityTransition.FLAG_BOTH_ANIM:
				lOpenAnimation = lAnimClose = ANIM_ZOOM_OUT;
				break;
			case ActivityTransition.FLAG_CLOSE_ANIM:
				lOpenAnimation = ANIM_SLIDE_OUT;
				lAnimClose = ANIM_BOUNCE;
				break;
		}
		Resources lRes = pActivity.getActivity().getResources();

		int	lEndAnimation		= 0;

		if (lOpenAnimation != NO_ANIMATION)
		{
			lStartAnimation = getAnimationId(lRes,lOpenAnimation,true);
			lEndAnimation = getAnimationId(lRes,lOpenAnimation,false);
		}

		// With NO_ANIMATION both ids are 0, which passes this test; overridePendingTransition(0,
		// 0) then requests no animation.
		if (lStartAnimation >= 0 && lEndAnimation >= 0)
		{
			pActivity.getActivity().overridePendingTransition(lStartAnimation, lEndAnimation);
		}

		// Registered in every case that does not return early, including NO_CHANGE. This relies on
		// getFenetre() being non-null here.
		pActivity.getFenetre().ajouterEcouteurActivite(new TransitionFinishListener(lAnimClose,pActivity));
	}

	/**
	 * If all four values are NO_CHANGE, the rectangle is the reference's main view from (0,0).
	 * Otherwise it is relative to the content view of the reference itself, if it is a WDFenetre,
	 * or else of its parent window. Each edge is clamped into that view's size.
	 */
	public static final void captureTransitionRect(ChampBase pReference,int pLeft,int pTop,int pWidth,int pHeight)
	{
		if (null != pendingOverlay)
		{
			WDErreurManager.raiseError(MessageBundles.getString(ENCODED_MESSAGES[0]));
		}
		Rect lRect = new Rect();
		View lView = null;

		if (pLeft == NO_CHANGE && pTop == NO_CHANGE && pWidth == NO_CHANGE && pHeight == NO_CHANGE)
		{
			lView = pReference.getCompPrincipal();
			lRect.right = lView.getWidth();
			lRect.bottom = lView.getHeight();
		} else
		{
			WDFenetre lWdFenetre = pReference.checkType(WDFenetre.class);
			
			if (null == lWdFenetre)
			{
				lWdFenetre = pReference.getFenetreMere();
			}
			lView = lWdFenetre.getCompConteneur();
			int lWMax = lView.getWidth();
			int lHMax = lView.getHeight();
			
			// Example: in a 400x300 container, left 350 and width 100 give left 350 and right 450,
			// clamped to 400.
			lRect.left = Math.min(Math.max(0,pLeft),lWMax); 
			lRect.top = Math.min(Math.max(0,pTop),lHMax);
			lRect.right = lRect.left + pWidth;
			lRect.right = Math.min(Math.max(0,lRect.right),lWMax);
			lRect.bottom = lRect.top + pHeight;
			lRect.bottom = Math.min(Math.max(0,lRect.bottom),lHMax);
		}
		int[] lLoc = new int[2];
		// Shifts every edge by the view's position in the window, so the rectangle is in window
		// coordinates.
		lView.getLocationInWindow(lLoc);
		
		lRect.left += lLoc[0];
		lRect.top += lLoc[1];
		lRect.right += lLoc[0];
		lRect.bottom += lLoc[1];
		pendingOverlay = new PendingOverlay(ActivityTracker.getCurrentActivity(), lRect);
	}

	/**
	 * XORs each char in place with a mask chosen by index modulo 5, so index 6 uses the case-1
	 * mask. It overwrites the argument array and returns an interned string.
	 */
	@SuppressWarnings("boxing")
	private static String decodeString(char[] pChars)
	{
		int l = pChars.length;
		Integer lMask;

		for (int i = 0; l > i; i++)
		{
			switch (i % 5)
			{
				case 0:
					lMask = 0x78;
					break;
				case 1:
					lMask = 0x04;
					break;
				case 2:
					lMask = 0x7B;
					break;
				case 3:
					lMask = 0x73;
					break;
				default:
					lMask = 0x7C;
					break;
			}
			pChars[i] ^= lMask.intValue();
		}
		return new String(pChars).intern();
	}

	// Masks the character of one-character inputs
	private static char[] toXorChars(String pInput)
	{
		char[] lChars = pInput.toCharArray();
    	
    	// A one-char input is XORed with 0x7C here and then with 0x78 at index 0 in decodeString,
    	// a net XOR of 0x04.
    	if (lChars.length == 1)
    	{
    		lChars[0] = (char) (lChars[0] ^ 0x7C);
    	}
    	
    	return lChars;
	}
}
