/*
 * Maps named Android releases to their API numbers. StorageUtils.isApiLevelAtLeast compares these
 * numbers with the device's SDK_INT.
 */
package fr.pcsoft.wdjava.core.annotations;

/**
 * Niveaux d'API Android requis par une fonctionnalité (valeurs de Build.VERSION_CODES).
 */
public enum ApiLevel {
	ECLAIR(5),
	FROYO(8),
	GINGERBREAD(9),
	HONEYCOMB(11),
	ICE_CREAM_SANDWICH(14),
	JELLY_BEAN(16),
	JELLY_BEAN_MR1(17),
	LOLLIPOP(21),
	NOUGAT(24);

	private final int numero;

	ApiLevel(int numero) {
		this.numero = numero;
	}

	public int getNumero() {
		return numero;
	}
}
