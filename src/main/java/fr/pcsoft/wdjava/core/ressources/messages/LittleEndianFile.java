package fr.pcsoft.wdjava.core.ressources.messages;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Fichier à accès direct permettant la lecture de valeurs en LittleEndian.
 */
final class LittleEndianFile extends RandomAccessFile
{
//-------------------------------------------------------------------------
	/**
	 * Buffer de lecture interne
	 */
	private byte[] baTmpBuffer = new byte[8];
	
	
//-------------------------------------------------------------------------
	/**
	 * Constructeur.
	 * @param file Le fichier.
	 * @param sMode Le mode d'ouverture.
	 * @throws FileNotFoundException Si le fichier ne peut pas etre ouvert.
	 */
	public LittleEndianFile(File file, String sMode) throws FileNotFoundException
	{
		super(file, sMode);
	}
	
	
//-------------------------------------------------------------------------
	/**
	 * Lecture d'un entier sur 4 octets en LittleEndian.
	 * @return L'entier lu.
	 * @throws IOException Si une erreur d'entree/sortie apparait.
	 */
	public final int readLEInt() throws IOException
	{
		super.readFully(baTmpBuffer, 0, 4);
		
		return (
			baTmpBuffer[3] << 24 |
            baTmpBuffer[2] << 16 & 0xFF0000 |
            baTmpBuffer[1] << 8 & 0xFF00 |
            baTmpBuffer[0] & 0xFF);
	}	
	
	
//-------------------------------------------------------------------------
	/**
	 * Lecture d'un long sur 8 octets en LittleEndian.
	 * @return Le long lu.
	 * @throws IOException Si une erreur d'entree/sortie apparait.
	 */
	public final long readLELong() throws IOException
	{
		readFully(baTmpBuffer, 0, 8);
	
		return (long) baTmpBuffer[7] << 56 |
			(baTmpBuffer[6] & 0xffL) << 48 |
			(baTmpBuffer[5] & 0xffL) << 40 |
			(baTmpBuffer[4] & 0xffL) << 32 |
			(baTmpBuffer[3] & 0xffL) << 24 |
			(baTmpBuffer[2] & 0xffL) << 16 |
			(baTmpBuffer[1] & 0xffL) << 8 |
			(baTmpBuffer[0] & 0xffL);
	}


}
