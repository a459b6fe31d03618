package fr.pcsoft.wdjava.ui.champs.fenetre;

public interface Fenetre {

	String getNomFenetre();
}
