/*
 * Declares the project's main window, a WDFenetre with no fields, built under the name
 * EXPRESS_FEN_Principal.
 */
package com.fendenex.express_mon_projet.wdgen;

import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Fenêtre principale du projet (sans champ).
 */
public class GWDFEXPRESS_FEN_Principal extends WDFenetre {

	public GWDFEXPRESS_FEN_Principal() {
		super("EXPRESS_FEN_Principal");
	}
}
