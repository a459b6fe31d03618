/*
 * Packs an image type code and an orientation code 1 to 8 into one int, with the type in the low
 * bits and the orientation as a pair of bits in 16 to 19. getType and getOrientation unpack the
 * int and give back what packFlags stored for every code it knows. Static helpers also read and
 * replace one byte of a long at a given bit shift.
 */
package fr.pcsoft.wdjava.ui.exif;

public class ExifFlags {

	public static final long getVersion() {
		return 1100820250625L;
	}

	public static final int SHIFT_0   = 0;
	public static final int SHIFT_8   = 8;
	public static final int SHIFT_16  = 16;
	public static final int SHIFT_24  = 24;
	public static final int SHIFT_32  = 32;
	public static final int SHIFT_40  = 40;

	/**
	 * Example: extractByte(0x112233AA55L, SHIFT_8) keeps 0xAA, which as a signed byte is -86.
	 */
	public static byte extractByte(long value, int shift) {
		return (byte)((value >> shift) & 0xFFL);
	}

	public static final long setByte(long original, int shift, byte newByte) {
		// Example: setByte(0x1122334455L, 8, (byte)0xAA) clears bits 8 to 15, giving 0x1122330055,
		// then ORs in 0xAA00 to give 0x112233AA55; masking newByte with 0xFF stops a negative byte
		// from sign-extending over the upper bits.
		long mask = ~(0xFFL << shift);
		long cleared = original & mask;
		long newBits = ((long)(newByte & 0xFF)) << shift;
		return cleared | newBits;
	}

	public static String identity(String val) { return val; }

	// Reads the type stored in the low 16 bits of the flags
	public static int getType(int flag) {
		final int v = 0xffff;
		int type = 9;
		// Each test checks that the bits are a subset, not that the values are equal, so wider
		// patterns must be tested first: low bits 7 would also pass the 6, 5, 3 and 2 tests.
		// Traces: 9 gives 9, 6 gives 72, 2 gives 67, and 1 or 0 fall through to 78.
		if ((flag & v & 10) == 10) {
			type = 10;
		} else if ((flag & v & 9) != 9) {
			type =
					(flag & v & 8) == 8 ? 8
							: (flag & v & 7) == 7 ? 7
							: (flag & v & 6) == 6 ? 72
							: (flag & v & 5) == 5 ? 5
							: (flag & v & 4) == 4 ? 77
							: (flag & v & 3) == 3 ? 69
							: (flag & v & 2) == 2 ? 67
							: 78;
		}
		return type;
	}

	// Reads the orientation stored in bits 16 to 19 of the flags
	public static int getOrientation(int flag) {
		final int v = 0xf0000;
		int base;
		int orientation = 1;
		// If both are set, 0x10000 wins over 0x20000, and 0x40000 wins over 0x80000; with none of
		// the four bits set the result is 0.
		if ((flag & v & 0x10000) == 0x10000) {
			base = 1;
		} else if ((flag & v & 0x20000) == 0x20000) {
			base = 2;
		} else {
			base = 0;
		}
		if ((flag & v & 0x40000) == 0x40000) {
			switch (base) {
				case 0:
					break;
				case 2:
					orientation = 7;
					break;
				default:
					orientation = 4;
			}
		} else if ((flag & v & 0x80000) == 0x80000) {
			switch (base) {
				case 0:
					orientation = 2;
					break;
				case 2:
					orientation = 8;
					break;
				default:
					orientation = 5;
			}
		} else {
			switch (base) {
				case 0:
					orientation = 0;
					break;
				case 2:
					orientation = 6;
					break;
				default:
					orientation = 3;
			}
		}
		return orientation;
	}

	public static int packFlags(int type, int orientation) {
		int f;
		switch (type) {
			case 67:
				f = 2;
				break;
			case 69:
				f = 3;
				break;
			case 77:
				f = 4;
				break;
			case 5:
				f = 5;
				break;
			case 72:
				f = 6;
				break;
			case 7:
				f = 7;
				break;
			case 8:
				f = 8;
				break;
			case 9:
				f = 9;
				break;
			case 10:
				f = 10;
				break;
			default:
				f = 1;
		}
		// Unknown types were stored as 1 above, which getType reads back as 78. Orientation
		// becomes one base bit (0x10000, 0x20000 or none) plus one modifier bit (0x40000, 0x80000
		// or none); e.g. 7 gives 0x20000 | 0x40000, which getOrientation reads back as 7, while
		// codes outside 1 to 8 add no bits and read back as 0.
		switch (orientation) {
			case 1:
				f |= 0x40000;
				break;
			case 2:
				f |= 0x80000;
				break;
			case 3:
				f |= 0x10000;
				break;
			case 4:
				f = f | 0x10000 | 0x40000;
				break;
			case 5:
				f = f | 0x10000 | 0x80000;
				break;
			case 6:
				f |= 0x20000;
				break;
			case 7:
				f = f | 0x20000 | 0x40000;
				break;
			case 8:
				f = f | 0x20000 | 0x80000;
				break;
			default:
				break;
		}
		return f;
	}

}
