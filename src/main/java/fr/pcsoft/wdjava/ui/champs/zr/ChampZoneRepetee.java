/*
 * Field base for a repeated zone; so far it only passes the name and container to ChampBase.
 */
package fr.pcsoft.wdjava.ui.champs.zr;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

public abstract class ChampZoneRepetee extends ChampBase {

	protected ChampZoneRepetee(String nom, ChampBase parent) {
		super(nom, parent);
	}
}
