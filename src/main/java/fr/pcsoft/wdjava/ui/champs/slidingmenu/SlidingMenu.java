/*
 * Field base for a sliding menu; so far it only passes the name and container to ChampBase.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

public abstract class SlidingMenu extends ChampBase {

	protected SlidingMenu(String nom, ChampBase parent) {
		super(nom, parent);
	}
}
