/*
 * Static helpers for files and paths: build a File, split a path into its folder part and its name
 * part, make sure a folder path ends with the platform separator, and create temporary files.
 */
package fr.pcsoft.wdjava.file;

import java.io.File;
import java.io.IOException;

/**
 * Fonctions utilitaires sur les fichiers et les chemins.
 */
public final class FileUtils {

	private FileUtils() {
	}

	public static File getFile(String path) {
		return new File(path);
	}

	/**
	 * Partie d'un chemin ; le masque 12 (nom + extension) donne le dernier élément,
	 * séparé par '\' ou '/', le masque 3 (lecteur + répertoire) ce qui le précède, séparateur compris.
	 */
	public static String getPathPart(String path, int mask) {
		// Both separators are searched and the later one wins. For "a/b\c.txt", i = 3: mask 3
		// gives "a/b\", mask 12 gives "c.txt", and mask 15 gives the whole path. With no
		// separator, i = -1, so the folder part is "" and the name part is the whole path.
		int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return ((mask & 3) != 0 ? path.substring(0, i + 1) : "") + ((mask & 12) != 0 ? path.substring(i + 1) : "");
	}

	/**
	 * Chemin de dossier terminé par un séparateur.
	 */
	public static String formatPath(String path) {
		// For "/data" on a '/' platform this gives "/data/"; a path already ending with the
		// separator is returned unchanged.
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	/**
	 * Crée un fichier temporaire ; un préfixe de moins de 3 caractères, que File.createTempFile
	 * refuse, est complété.
	 */
	public static File createTempFile(String prefix, String suffix) throws IOException {
		// For example, "ab" becomes "abtmp". A prefix of 3 or more characters is passed through as
		// is.
		return File.createTempFile(prefix.length() < 3 ? prefix + "tmp" : prefix, suffix);
	}
}
