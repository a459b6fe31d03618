/*
 * Field base for a multiline zone; so far it only passes the name and container to ChampBase.
 */
package fr.pcsoft.wdjava.ui.champs.zml;

import fr.pcsoft.wdjava.ui.champs.ChampBase;

public abstract class ChampZoneMultiligne extends ChampBase {

	protected ChampZoneMultiligne(String nom, ChampBase parent) {
		super(nom, parent);
	}
}
