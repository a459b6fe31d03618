/*
 * Implements date and time masked editing for an input control: setText turns a mask pattern into
 * an edit template for the MaskFormatter held in buffer, plus a token list with one entry per
 * template position. processInput sends each typed character through getTokenText to a per-segment
 * validator that returns the text to insert and sets the next selection. It then re-parses date
 * and time from the edited text and pushes the internal value built by formatDateTime to the
 * field. setValueFrom goes the other way: it reads an internal value in the current value format,
 * stores it in date and time, and renders it with toDisplayString. hasTime is set only by
 * setMaskType and is read while the mask is tokenized, so setMaskType must run before setText, and
 * setText before any input or value is applied.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.Debug;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.EditField;
import fr.pcsoft.wdjava.ui.champs.InputControl;

import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Iterator;

public class DateTimeMask implements TextEditor
{
	/**
	 * These four constants are compared with the mask given to setText, to substitute
	 * project-level date or time masks or to switch to relative formatting.
	 */
	public static final String	RELATIVE_PATTERN	= unscramble(toScrambledChars(""));
	public static final String	DATETIME_PATTERN	= unscramble(toScrambledChars(""));
	public static final String	TIME_PATTERN		= unscramble(toScrambledChars(""));
	public static final String	DATE_PATTERN		= unscramble(toScrambledChars(""));

	/**
	 * Strings are used by index throughout the class; for example LITERALS[0] and LITERALS[1] are
	 * the two values a time's marker can take, and LITERALS[8] is the default appended for missing
	 * minutes, seconds and centiseconds.
	 */
	private static final String[] LITERALS = {
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars("")),
			unscramble(toScrambledChars("")), unscramble(toScrambledChars("")), unscramble(toScrambledChars(""))
			};

	// Value formats (see getMaskTypeCode)
	public static final int		FORMAT_NONE					= 0;
	/**
	 * Codes for the layout of the internal value; getMaskTypeCode and getMaskTypeName map between
	 * codes and names, and setValueFrom, formatDateTime and hasMinimumLength switch on them.
	 */
	public static final int		FORMAT_YYYYMMDD				= 1;
	public static final int		FORMAT_YYMMDD				= 2;
	public static final int		FORMAT_YYYY_MM_DD			= 3;
	public static final int		FORMAT_DDMMYYYY				= 4;
	public static final int		FORMAT_DDMMYY				= 5;
	public static final int		FORMAT_MMDDYYYY				= 6;
	public static final int		FORMAT_MMDDYY				= 7;
	public static final int		FORMAT_YYYYMMDDHHMMSS		= 8;
	public static final int		FORMAT_HHMM					= 9;
	public static final int		FORMAT_HHMMSS				= 10;
	public static final int		FORMAT_HHMMSSCC				= 11;
	public static final int		FORMAT_HH_MM_SS				= 12;
	public static final int		FORMAT_DD_MM_YYYY			= 13;
	public static final int		FORMAT_YYYYMMDDHHMMSSCCC	= 14;

	// Mask segment types
	private static final int	SEGMENT_YEAR				= 0;
	private static final int	SEGMENT_YEAR_SHORT			= 1;
	private static final int	SEGMENT_MONTH_NAME			= 2;
	private static final int	SEGMENT_MONTH_NAME_SHORT	= 3;
	private static final int	SEGMENT_MONTH				= 4;
	private static final int	SEGMENT_MONTH_ONE_DIGIT		= 5;
	private static final int	SEGMENT_DAY_NAME			= 6;
	private static final int	SEGMENT_DAY_NAME_SHORT		= 7;
	private static final int	SEGMENT_DAY					= 8;
	private static final int	SEGMENT_DAY_ONE_DIGIT		= 9;
	private static final int	SEGMENT_HOUR				= 10;
	private static final int	SEGMENT_HOUR_ONE_DIGIT		= 11;
	private static final int	SEGMENT_MINUTE				= 12;
	private static final int	SEGMENT_SECOND				= 13;
	private static final int	SEGMENT_CENTISECOND			= 14;
	private static final int	SEGMENT_RESERVED			= 15;
	private static final int	SEGMENT_AM_PM				= 16;
	private static final int	SEGMENT_MILLISECOND			= 17;

	/**
	 * Marks a position not typed yet; parseDate and parseTime treat a segment holding it as
	 * partial or empty, and toDisplayString writes it for time parts that have no value.
	 */
	public static final char	PLACEHOLDER_CHAR	= '_';

	/**
	 * Pivot for two-digit years in fullYear: years 00 to 89 land in 2000 to 2089, and 90 to 99
	 * land in 1990 to 1999.
	 */
	private static final int	BASE_YEAR			= 1900;
	private static final int	MAX_YEAR			= 2089;

	private final int			kind				= 0;
	private String				pattern				= "";
	/**
	 * Edit template built by buildTokens and cropped to run from the first segment to the end of
	 * the last one; setText passes it to buffer.setMask.
	 */
	private StringBuffer		output				= new StringBuffer("");
	private boolean				hasDate				= true;
	private boolean				hasTime				= false;
	/**
	 * One entry per template position: a segment covering N positions appears N times as the same
	 * instance, and a literal position holds null; it is cropped together with output.
	 */
	private ArrayList			tokens				= new ArrayList();
	/**
	 * Index of the first segment in tokens and output before cropping, or -1 until one is
	 * appended; firstTokenPos is still used after cropping because segment starts keep their
	 * uncropped index.
	 */
	private int					firstTokenPos		= -1;
	private int					outputStart			= -1;
	/**
	 * Index just past the last segment in tokens and output, updated on every segment so it ends
	 * after the last one; used as the exclusive crop end.
	 */
	private int					tokenEnd			= -1;
	private int					outputEnd			= -1;
	/**
	 * Selection the control should apply after an input; the validators and updateSelection set
	 * it, and the getters return it.
	 */
	private int					selectionStart		= 0;
	private int					selectionEnd		= 0;
	/**
	 * Parsed value parts; null means the part has no value, and formatDateTime and toDisplayString
	 * then return an empty string.
	 */
	private WDDate				date				= null;
	private WDHeure				time				= null;
	/**
	 * Layout of the internal value (a FORMAT_ code); setMaskType changes it and also sets hasTime.
	 */
	private int					maskType			= FORMAT_YYYYMMDD;
	/**
	 * Set at the end of setText from hasAmPmMarker; it enables the marker characters in
	 * getTokenText and the 12-hour conversions in parsing.
	 */
	private boolean				is12Hour			= false;
	/**
	 * Set by setText when the pattern matches one of two regular expressions; long and short month
	 * keywords then become name segments with no typed positions instead of two-digit month
	 * segments.
	 */
	private boolean				monthAsName			= false;
	/**
	 * Highest segment type appended since the last setText, or -1 when the mask has none of that
	 * kind.
	 */
	private int					maxDateType			= -1;
	private int					maxTimeType			= -1;
	/**
	 * Non-null only after setText receives RELATIVE_PATTERN; the display then comes from
	 * formatRelative and formatDateTime stops filling missing time parts.
	 */
	private RelativeDateFormatter relativeFormatter		= null;
	/**
	 * Set when setText receives DATE_PATTERN or TIME_PATTERN and never cleared here; isComplete
	 * returns it.
	 */
	private boolean				fixedMask			= false;
	private InputControl		field;
	/**
	 * Holds the edit text and cursor; it receives the template from setText, typed text from
	 * processInput and digit text from toDisplayString.
	 */
	private MaskFormatter		buffer;

	/**
	 * With a date the default value format is FORMAT_YYYYMMDD, otherwise FORMAT_HHMMSS; hasTime
	 * stays false until setMaskType picks a date-and-time format.
	 */
	public DateTimeMask(InputControl control, boolean withDate)
	{
		this.hasDate = withDate;
		this.field = control;
		if (this.hasDate)
		{
			this.maskType = FORMAT_YYYYMMDD;
		}
		else
		{
			this.maskType = FORMAT_HHMMSS;
		}
		this.buffer = new MaskFormatter();
	}

	/**
	 * Turns one typed character at a position of the cropped token list into the text to insert,
	 * or an empty result to reject it; positions outside the list are rejected too.
	 */
	private String getTokenText(char ch, int position)
	{
		String result = "";
		if (position >= 0 && position < tokens.size())
		{
			MaskSegment segment = (MaskSegment)tokens.get(position);
			// A separator inserts nothing: the selection jumps to the next segment, and
			// LITERALS[2] tells processInput not to touch the buffer.
			if (ch == '/' || ch == ' ' || ch == ':')
			{
				updateSelection(position, segment);
				return LITERALS[2];
			}
			// Non-digits are rejected unless the mask uses a 12-hour clock and the character is A
			// or P in either case.
			if (!Character.isDigit(ch))
			{
				if (!is12Hour)
				{
					return "";
				}
				if (Character.toUpperCase(ch) != 'P' && Character.toUpperCase(ch) != 'A')
				{
					return "";
				}
			}
			// A null entry is a literal position, where nothing can be typed.
			if (segment == null)
			{
				return "";
			}
			// Converts the position to an offset inside its segment; the segment start is an
			// uncropped index, so firstTokenPos is added back. Example: firstTokenPos 2, a segment
			// starting at 5 and position 4 give offset 2 + 4 - 5 = 1, the second digit.
			int segmentOffset = firstTokenPos + position - segment.getStart();
			switch (segment.getType())
			{
				case SEGMENT_YEAR:
					result = formatYearDigit(ch, segment, position, segmentOffset);
					break;
				case SEGMENT_YEAR_SHORT:
					result = formatShortYearDigit(ch, segment, position, segmentOffset);
					break;
				case SEGMENT_MONTH:
				case SEGMENT_MONTH_ONE_DIGIT:
					result = formatMonthDigit(ch, segment, position, segmentOffset);
					break;
				case SEGMENT_DAY:
				case SEGMENT_DAY_ONE_DIGIT:
					result = formatDayDigit(ch, segment, position, segmentOffset);
					break;
				case SEGMENT_HOUR:
				case SEGMENT_HOUR_ONE_DIGIT:
					result = formatHourDigit(ch, segment, position, segmentOffset);
					break;
				case SEGMENT_MINUTE:
				case SEGMENT_SECOND:
					result = formatMinuteOrSecondDigit(ch, segment, position, segmentOffset);
					break;
				case SEGMENT_CENTISECOND:
					result = formatCentisecondDigit(ch, segment, position, segmentOffset);
					break;
				case SEGMENT_AM_PM:
					result = formatAmPmChar(ch, segment, position, segmentOffset);
					break;
				case SEGMENT_MILLISECOND:
					result = formatMillisecondDigit(ch, segment, position, segmentOffset);
					break;
				// Name segments, the reserved type and unknown types take no typed input.
				default:
					result = "";
					break;
			}
		}
		return result;
	}

	/**
	 * Returns the format name matching a format code.
	 */
	public static String getMaskTypeName(int format)
	{
		String result;

		switch (format)
		{
			case FORMAT_NONE:
				result = "";
				break;
			case FORMAT_YYMMDD:
				result = LITERALS[65];
				break;
			case FORMAT_YYYY_MM_DD:
				result = LITERALS[68];
				break;
			case FORMAT_DDMMYYYY:
				result = LITERALS[60];
				break;
			case FORMAT_DDMMYY:
				result = LITERALS[53];
				break;
			case FORMAT_MMDDYYYY:
				result = LITERALS[46];
				break;
			case FORMAT_MMDDYY:
				result = LITERALS[69];
				break;
			case FORMAT_YYYYMMDDHHMMSS:
				result = LITERALS[80];
				break;
			case FORMAT_HHMM:
				result = LITERALS[58];
				break;
			case FORMAT_HHMMSS:
				result = LITERALS[54];
				break;
			case FORMAT_HHMMSSCC:
				result = LITERALS[51];
				break;
			case FORMAT_HH_MM_SS:
				result = LITERALS[61];
				break;
			case FORMAT_DD_MM_YYYY:
				result = LITERALS[56];
				break;
			case FORMAT_YYYYMMDDHHMMSSCCC:
				result = LITERALS[81];
				break;

			default:
				result = LITERALS[55];
		}

		return result;
	}

	/**
	 * The formatter receives the date string followed by the time string, each added only when the
	 * mask has that part and it is not null.
	 */
	private final String formatRelative(RelativeDateFormatter formatter)
	{
		return formatter.formatRelativeDate((hasDate && date != null ? date.getString() : "") + (hasTime && time != null ? time.getString() : ""));
	}

	/**
	 * Builds the internal value in the current value format.
	 * 
	 * @param fillMissing when true, parts not present in the mask are filled with a default value
	 * @param other mask whose segments decide which parts are present
	 */
	private String formatDateTime(boolean fillMissing, DateTimeMask other)
	{
		// The time parts present are taken from the other mask when it is a different instance
		// without a relative formatter; if the mask in charge has a relative formatter, filling is
		// turned off and every time part comes from the stored time.
		int maxTimeSegment = maxTimeType;
		if (other != null && other != this)
		{
			if (other.relativeFormatter != null)
			{
				fillMissing = false;
			}
			else
			{
				maxTimeSegment = other.maxTimeType;
			}
		}
		else
		{
			if (relativeFormatter != null)
			{
				fillMissing = false;
			}
		}
		StringBuffer sb = new StringBuffer("");
		// Returns an empty value when the part the mask relies on is missing: the date when the
		// mask has one, otherwise the time.
		if (hasDate && date == null)
		{
			return "";
		}
		else
		{
			if (!hasDate && time == null)
			{
				return "";
			}
		}
		String hourPart = "";
		// Converts the hour back to a 24-hour string: with marker LITERALS[1] and hour 3 it
		// becomes "15", and with marker LITERALS[0] hour 12 becomes LITERALS[8]. A parse failure
		// is swallowed and the raw hour string is kept.
		if (time != null)
		{
			hourPart = time.getHourString();
			try
			{
				if (time.getAmPm().equals(LITERALS[1]))
				{
					int hour = Integer.parseInt(time.getHourString());
					if (hour < 12)
					{
						hour += 12;
						hourPart = hour + "";
					}
				}
				else
				{
					if (time.getAmPm().equals(LITERALS[0]))
					{
						if (Integer.parseInt(time.getHourString()) == 12)
						{
							hourPart = LITERALS[8];
						}
					}
				}
			}
			catch (Exception e)
			{
			}
		}

		switch (maskType)
		{
			// Without a value format the internal value is the raw edit text.
			case FORMAT_NONE:
				sb.append(buffer.getText());
				break;
			case FORMAT_YYYYMMDD:
				sb.append(date.getYearString());
				sb.append(date.getMonthString());
				sb.append(date.getDayString());
				break;
			case FORMAT_YYMMDD:
				// substring(2, 4) keeps the last two digits of a four-character year string, so
				// 2024 gives 24; a shorter year string would throw.
				sb.append(date.getYearString().substring(2, 4));
				sb.append(date.getMonthString());
				sb.append(date.getDayString());
				break;
			case FORMAT_YYYY_MM_DD:
				sb.append(date.getYearString()).append('-').append(date.getMonthString()).append('-').append(date.getDayString());
				break;
			case FORMAT_DDMMYYYY:
				sb.append(date.getDayString());
				sb.append(date.getMonthString());
				sb.append(date.getYearString());
				break;
			case FORMAT_DDMMYY:
				sb.append(date.getDayString());
				sb.append(date.getMonthString());
				sb.append(date.getYearString().substring(2, 4));
				break;
			case FORMAT_MMDDYYYY:
				sb.append(date.getMonthString());
				sb.append(date.getDayString());
				sb.append(date.getYearString());
				break;
			case FORMAT_MMDDYY:
				sb.append(date.getMonthString());
				sb.append(date.getDayString());
				sb.append(date.getYearString().substring(2, 4));
				break;
			case FORMAT_YYYYMMDDHHMMSS:
			case FORMAT_YYYYMMDDHHMMSSCCC:
				sb.append(date.getYearString());
				sb.append(date.getMonthString());
				sb.append(date.getDayString());
				// A date-and-time value with no time gets LITERALS[6] as its whole time part.
				if (time == null)
				{
					sb.append(LITERALS[6]);
					break;
				}
				sb.append(hourPart);
				// With filling on and a mask whose highest time segment is below minutes (hours
				// only, maxTimeSegment 10), the default replaces the stored minutes; seconds and
				// the sub-second parts follow the same rule.
				if (maxTimeSegment < SEGMENT_MINUTE && fillMissing)
				{
					sb.append(LITERALS[8]);
				}
				else
				{
					sb.append(time.getMinuteString());
				}
				if (maxTimeSegment < SEGMENT_SECOND && fillMissing)
				{
					sb.append(LITERALS[8]);
				}
				else
				{
					sb.append(time.getSecondString());
				}
				if (maskType == FORMAT_YYYYMMDDHHMMSSCCC)
				{
					if (maxTimeSegment < SEGMENT_MILLISECOND && fillMissing)
					{
						sb.append(LITERALS[7]);
					}
					else
					{
						sb.append(time.getMillisecondString());
					}
				}
				break;
			case FORMAT_HHMM:
				sb.append(hourPart);
				if (maxTimeSegment < SEGMENT_MINUTE && fillMissing)
				{
					sb.append(LITERALS[8]);
				}
				else
				{
					sb.append(time.getMinuteString());
				}
				break;
			case FORMAT_HHMMSS:
				sb.append(hourPart);
				if (maxTimeSegment < SEGMENT_MINUTE && fillMissing)
				{
					sb.append(LITERALS[8]);
				}
				else
				{
					sb.append(time.getMinuteString());
				}
				if (maxTimeSegment < SEGMENT_SECOND && fillMissing)
				{
					sb.append(LITERALS[8]);
				}
				else
				{
					sb.append(time.getSecondString());
				}
				break;
			case FORMAT_HHMMSSCC:
				sb.append(hourPart);
				if (maxTimeSegment < SEGMENT_MINUTE && fillMissing)
				{
					sb.append(LITERALS[8]);
				}
				else
				{
					sb.append(time.getMinuteString());
				}
				if (maxTimeSegment < SEGMENT_SECOND && fillMissing)
				{
					sb.append(LITERALS[8]);
				}
				else
				{
					sb.append(time.getSecondString());
				}
				if (maxTimeSegment < SEGMENT_CENTISECOND && fillMissing)
				{
					sb.append(LITERALS[8]);
				}
				else
				{
					// The first two characters of the millisecond string are taken as
					// centiseconds, so 450 gives 45.
					sb.append(time.getMillisecondString().substring(0, 2));
				}
				break;
			case FORMAT_HH_MM_SS:
				sb.append(hourPart).append(':');
				if (maxTimeSegment < SEGMENT_MINUTE && fillMissing)
				{
					sb.append(LITERALS[8]);
				}
				else
				{
					sb.append(time.getMinuteString());
				}
				sb.append(':');
				if (maxTimeSegment < SEGMENT_SECOND && fillMissing)
				{
					sb.append(LITERALS[8]);
				}
				else
				{
					sb.append(time.getSecondString());
				}
				break;
			case FORMAT_DD_MM_YYYY:
				sb.append(date.getDayString()).append('-').append(date.getMonthString()).append('-').append(date.getYearString());
				break;
			default:
				break;
		}
		return sb.toString();
	}

	/**
	 * Moves the selection to the next segment after the given position.
	 */
	private void updateSelection(int position, MaskSegment segment)
	{
		int i = position;
		for (; i < tokens.size(); i++)
		{
			MaskSegment nextToken = (MaskSegment)tokens.get(i);
			if (nextToken == null || nextToken == segment)
			{
				continue;
			}
			selectionStart = i;
			selectionEnd = nextToken.getLength() + i;
			break;
		}
		if (i == tokens.size())
		{
			selectionStart = position + segment.getLength();
			selectionEnd = selectionStart;
		}
	}

	/**
	 * Adds a segment (or a literal character when segment is null) to the token list and the output.
	 */
	private void appendToken(MaskSegment segment, char delimiter)
	{
		// Only segments update the maxima; name segments count as date types even though they take
		// no positions.
		if (segment != null)
		{
			switch (segment.getType())
			{
			case SEGMENT_YEAR:
			case SEGMENT_YEAR_SHORT:
			case SEGMENT_MONTH_NAME:
			case SEGMENT_MONTH_NAME_SHORT:
			case SEGMENT_MONTH:
			case SEGMENT_MONTH_ONE_DIGIT:
			case SEGMENT_DAY_NAME:
			case SEGMENT_DAY_NAME_SHORT:
			case SEGMENT_DAY:
			case SEGMENT_DAY_ONE_DIGIT:
				maxDateType = Math.max(maxDateType, segment.getType());
				break;
			case SEGMENT_HOUR:
			case SEGMENT_HOUR_ONE_DIGIT:
			case SEGMENT_MINUTE:
			case SEGMENT_SECOND:
			case SEGMENT_CENTISECOND:
			case SEGMENT_MILLISECOND:
				maxTimeType = Math.max(maxTimeType, segment.getType());
				break;
			default:
				break;
			}
		}
		// A literal adds a null token and its character to the template; characters that
		// isPlaceholderChar reports get a prefix appended before them.
		if (segment == null)
		{
			tokens.add(null);
			if (isPlaceholderChar(delimiter))
			{
				output.append("").append(delimiter);
			}
			else
			{
				output.append(delimiter);
			}
		}
		else
		{
			switch (segment.getType())
			{
			// A four-digit year takes four token entries and LITERALS[41] as its template text.
			// Example: if tokens already has 3 entries, the segment starts at 3 and tokenEnd
			// becomes 7.
			case SEGMENT_YEAR:
				if (firstTokenPos == -1)
				{
					firstTokenPos = tokens.size();
					outputStart = output.length();
				}
				tokenEnd = tokens.size() + segment.getLength();
				outputEnd = output.length() + segment.getLength();
				segment.setStart(tokens.size());
				tokens.add(segment);
				tokens.add(segment);
				tokens.add(segment);
				tokens.add(segment);
				output.append(LITERALS[41]);
				break;
			case SEGMENT_YEAR_SHORT:
			case SEGMENT_MONTH:
			case SEGMENT_DAY:
			case SEGMENT_HOUR:
			case SEGMENT_MINUTE:
			case SEGMENT_SECOND:
			case SEGMENT_CENTISECOND:
			case SEGMENT_MILLISECOND:
				if (firstTokenPos == -1)
				{
					firstTokenPos = tokens.size();
					outputStart = output.length();
				}
				tokenEnd = tokens.size() + segment.getLength();
				outputEnd = output.length() + segment.getLength();
				segment.setStart(tokens.size());
				// Adds one token entry per position of the segment, so a two-character minute adds
				// two entries pointing to the same instance.
				for (int tokenIdx = 0; tokenIdx < segment.getLength(); tokenIdx++)
				{
					tokens.add(segment);
					output.append("");
				}
				break;
			// One-digit month, day and hour segments still take two positions (buildTokens gives
			// them length 2), with LITERALS[40] as their template text.
			case SEGMENT_MONTH_ONE_DIGIT:
			case SEGMENT_DAY_ONE_DIGIT:
			case SEGMENT_HOUR_ONE_DIGIT:
				if (firstTokenPos == -1)
				{
					firstTokenPos = tokens.size();
					outputStart = output.length();
				}
				tokenEnd = tokens.size() + segment.getLength();
				outputEnd = output.length() + segment.getLength();
				segment.setStart(tokens.size());
				tokens.add(segment);
				tokens.add(segment);
				output.append(LITERALS[40]);
				break;
			// The marker segment takes two positions with LITERALS[39] as template text; it does
			// not change maxTimeType.
			case SEGMENT_AM_PM:
				if (firstTokenPos == -1)
				{
					firstTokenPos = tokens.size();
					outputStart = output.length();
				}
				tokenEnd = tokens.size() + segment.getLength();
				outputEnd = output.length() + segment.getLength();
				segment.setStart(tokens.size());
				tokens.add(segment);
				tokens.add(segment);
				output.append(LITERALS[39]);
				break;
			// Name segments and other types add nothing to tokens or output, so they cannot be
			// typed into.
			default:
				break;
			}
		}
	}

	/**
	 * @return true if the literal character has to be escaped in the output
	 */
	private boolean isPlaceholderChar(char ch)
	{
		boolean result;
		switch (ch)
		{
		case 'H':
		case 'L':
		case 'U':
		case 'A':
		case '\'':
		case '*':
		case '?':
		case '#':
			result = true;
			break;
		default:
			result = false;
		}
		return result;
	}

	/**
	 * Converts a format name to its format code.
	 */
	public static int getMaskTypeCode(String str)
	{
		int typeCode = FORMAT_YYYYMMDD;
		String upper = str.toUpperCase();
		// An empty name selects FORMAT_NONE and returns at once.
		if (upper.equals(""))
		{
			typeCode = FORMAT_NONE;
			return typeCode;
		}
		if (upper.equals(LITERALS[55]) || upper.equals(LITERALS[52]))
		{
			typeCode = FORMAT_YYYYMMDD;
		}
		else if (upper.equals(LITERALS[65]) || upper.equals(LITERALS[47]))
		{
			typeCode = FORMAT_YYMMDD;
		}
		else if (upper.equals(LITERALS[68]) || upper.equals(LITERALS[67]))
		{
			typeCode = FORMAT_YYYY_MM_DD;
		}
		else if (upper.equals(LITERALS[60]) || upper.equals(LITERALS[64]))
		{
			typeCode = FORMAT_DDMMYYYY;
		}
		else if (upper.equals(LITERALS[56]) || upper.equals(LITERALS[63]))
		{
			typeCode = FORMAT_DD_MM_YYYY;
		}
		else if (upper.equals(LITERALS[53]) || upper.equals(LITERALS[66]))
		{
			typeCode = FORMAT_DDMMYY;
		}
		else if (upper.equals(LITERALS[46]) || upper.equals(LITERALS[59]))
		{
			typeCode = FORMAT_MMDDYYYY;
		}
		else if (upper.equals(LITERALS[69]) || upper.equals(LITERALS[57]))
		{
			typeCode = FORMAT_MMDDYY;
		}
		else if (upper.equals(LITERALS[50]) || upper.equals(LITERALS[62]))
		{
			typeCode = FORMAT_YYYYMMDDHHMMSS;
		}
		else if (upper.equals(LITERALS[49]) || upper.equals(LITERALS[70]))
		{
			typeCode = FORMAT_YYYYMMDDHHMMSSCCC;
		}
		else
		{
			// Each time-only format has a single accepted spelling.
			if (upper.equals(LITERALS[58]))
			{
				typeCode = FORMAT_HHMM;
			}
			else if (upper.equals(LITERALS[54]))
			{
				typeCode = FORMAT_HHMMSS;
			}
			else if (upper.equals(LITERALS[51]))
			{
				typeCode = FORMAT_HHMMSSCC;
			}
			else if (upper.equals(LITERALS[61]))
			{
				typeCode = FORMAT_HH_MM_SS;
			}
			else
			{
				// An unknown name triggers a debug assertion and leaves the code at
				// FORMAT_YYYYMMDD.
				Debug.assertFail(LITERALS[48]);
			}
		}
		return typeCode;
	}

	/**
	 * Tells whether a value is long enough for the current value format: the minimum is the number
	 * of characters the layout uses, for example 10 for FORMAT_YYYY_MM_DD (4 + 1 + 2 + 1 + 2) and
	 * 17 for FORMAT_YYYYMMDDHHMMSSCCC.
	 */
	private boolean hasMinimumLength(String str)
	{
		boolean result = false;
		int minLength = 8;
		switch (maskType)
		{
			case FORMAT_NONE:
				minLength = 0;
				break;
			// These formats keep the default of 8, for example FORMAT_HH_MM_SS uses 2 + 1 + 2 + 1
			// + 2 characters.
			case FORMAT_YYYYMMDD:
			case FORMAT_DDMMYYYY:
			case FORMAT_MMDDYYYY:
			case FORMAT_HHMMSSCC:
			case FORMAT_HH_MM_SS:
				break;
			case FORMAT_YYMMDD:
				minLength = 6;
				break;
			case FORMAT_YYYY_MM_DD:
				minLength = 10;
				break;
			case FORMAT_DDMMYY:
				minLength = 6;
				break;
			case FORMAT_MMDDYY:
				minLength = 6;
				break;
			case FORMAT_YYYYMMDDHHMMSS:
				minLength = 14;
				break;
			case FORMAT_HHMM:
				minLength = 4;
				break;
			case FORMAT_HHMMSS:
				minLength = 6;
				break;
			case FORMAT_DD_MM_YYYY:
				minLength = 10;
				break;
			case FORMAT_YYYYMMDDHHMMSSCCC:
				minLength = 17;
				break;
			default:
				minLength = 0;
		}
		if (str.length() >= minLength)
		{
			result = true;
		}
		return result;
	}

	/**
	 * Walks the mask once: a character that starts a known keyword appends a segment and the rest
	 * of the keyword is skipped, and any other character is appended as a literal. The template
	 * and token list are then cropped to the segment span, and the cropped template is returned.
	 */
	private String buildTokens(String mask)
	{
		StringCharacterIterator iter = new StringCharacterIterator(mask);

		// After skip(iter, n), the loop's next() moves one more character, so a keyword of n + 1
		// characters is consumed; a four-character year uses skip(iter, 3).
		for (char ch = iter.first(); iter.getIndex() < iter.getEndIndex(); ch = iter.next())
		{
			switch (ch)
			{
			case 'A':
			{
				if (hasDate)
				{
					// indexOf(keyword, i) == i is a starts-with test at the current index; longer
					// keywords are tested before shorter ones so that a long keyword is not read
					// as a short one.
					if (mask.indexOf(LITERALS[35], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_YEAR, 4), ch);
						skip(iter, 3);
					}
					else if (mask.indexOf(LITERALS[36], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_YEAR_SHORT, 2), ch);
						skip(iter, 1);
					}
					else if (hasTime && mask.indexOf(LITERALS[0], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_AM_PM, 2), ch);
						skip(iter, 1);
					}
					else
					{
						appendToken(null, 'A');
					}
				}
				else if (mask.indexOf(LITERALS[0], iter.getIndex()) == iter.getIndex())
				{
					appendToken(new MaskSegment(this, "", 0, SEGMENT_AM_PM, 2), ch);
					skip(iter, 1);
				}
				else
				{
					appendToken(null, 'A');
				}
				break;
			}
			case 'C':
			{
				// In a date-only mask, C, H and S are plain literals.
				if (hasDate && !hasTime)
				{
					appendToken(null, ch);
				}
				else
				{
					if (mask.indexOf(LITERALS[19], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_MILLISECOND, 3), ch);
						skip(iter, 2);
					}
					else if (mask.indexOf(LITERALS[34], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_CENTISECOND, 2), ch);
						skip(iter, 1);
					}
					else
					{
						appendToken(null, ch);
					}
				}
				break;
			}
			case 'd':
			case 'D':
			{
				// Long and short day names become zero-length segments: they raise maxDateType but
				// take no typed positions.
				if (hasDate)
				{
					if (mask.indexOf(LITERALS[16], iter.getIndex()) == iter.getIndex() || mask.indexOf(LITERALS[20], iter.getIndex()) == iter.getIndex() || mask.
							indexOf(LITERALS[76], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_DAY_NAME, 0), ch);
						skip(iter, 3);
					}
					else if (mask.indexOf(LITERALS[9], iter.getIndex()) == iter.getIndex() || mask.indexOf(LITERALS[26], iter.getIndex()) == iter.getIndex() || mask.
							indexOf(LITERALS[74], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_DAY_NAME_SHORT, 0), ch);
						skip(iter, 2);
					}
					else if (mask.indexOf(LITERALS[25], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_DAY, 2), ch);
						skip(iter, 1);
					}
					else if (mask.indexOf("", iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_DAY_ONE_DIGIT, 2), ch);
					}
					else
					{
						appendToken(null, ch);
					}
				}
				else
				{
					appendToken(null, ch);
				}
				break;
			}
			case 'H':
			{
				if (hasDate && !hasTime)
				{
					appendToken(null, 'H');
				}
				else
				{
					if (mask.indexOf(LITERALS[22], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_HOUR, 2), ch);
						skip(iter, 1);
					}
					else
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_HOUR_ONE_DIGIT, 2), ch);
					}
				}
				break;
			}
			case 'j':
			case 'J':
			{
				if (hasDate)
				{
					if (mask.indexOf(LITERALS[23], iter.getIndex()) == iter.getIndex() || mask.indexOf(LITERALS[14], iter.getIndex()) == iter.getIndex() || mask.
							indexOf(LITERALS[73], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_DAY_NAME, 0), ch);
						skip(iter, 3);
					}
					else if (mask.indexOf(LITERALS[10], iter.getIndex()) == iter.getIndex() || mask.indexOf(LITERALS[13], iter.getIndex()) == iter.getIndex() || mask.
							indexOf(LITERALS[78], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_DAY_NAME_SHORT, 0), ch);
						skip(iter, 2);
					}
					else if (mask.indexOf(LITERALS[17], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_DAY, 2), ch);
						skip(iter, 1);
					}
					else if (mask.indexOf("", iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_DAY_ONE_DIGIT, 2), ch);
					}
					else
					{
						appendToken(null, ch);
					}
				}
				else
				{
					appendToken(null, ch);
				}
				break;
			}
			case 'm':
			case 'M':
			{
				if (hasDate)
				{
					if (mask.indexOf(LITERALS[27], iter.getIndex()) == iter.getIndex() || mask.indexOf(LITERALS[11], iter.getIndex()) == iter.getIndex() || mask.
							indexOf(LITERALS[75], iter.getIndex()) == iter.getIndex())
					{
						// Long and short month keywords become two-digit month segments unless
						// monthAsName is set, so a month name can still be typed as digits.
						if (!monthAsName)
						{
							appendToken(new MaskSegment(this, "", 0, SEGMENT_MONTH, 2), ch);
						}
						else
						{
							appendToken(new MaskSegment(this, "", 0, SEGMENT_MONTH_NAME, 0), ch);
						}
						skip(iter, 3);
					}
					else if (mask.indexOf(LITERALS[29], iter.getIndex()) == iter.getIndex() || mask.indexOf(LITERALS[12], iter.getIndex()) == iter.getIndex() || mask.
							indexOf(LITERALS[77], iter.getIndex()) == iter.getIndex())
					{
						if (!monthAsName)
						{
							appendToken(new MaskSegment(this, "", 0, SEGMENT_MONTH, 2), ch);
						}
						else
						{
							appendToken(new MaskSegment(this, "", 0, SEGMENT_MONTH_NAME_SHORT, 0), ch);
						}
						skip(iter, 2);
					}
					else if (mask.indexOf(LITERALS[24], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_MONTH, 2), ch);
						skip(iter, 1);
					}
					else if (mask.indexOf(LITERALS[31], iter.getIndex()) == iter.getIndex() && hasTime)
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_MINUTE, 2), ch);
						skip(iter, 1);
					}
					else if (mask.indexOf("", iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_MONTH_ONE_DIGIT, 2), ch);
					}
					else
					{
						appendToken(null, ch);
					}
				}
				else if (mask.indexOf(LITERALS[24], iter.getIndex()) == iter.getIndex() || mask.indexOf(LITERALS[31], iter.getIndex()) == iter.getIndex())
				{
					appendToken(new MaskSegment(this, "", 0, SEGMENT_MINUTE, 2), ch);
					skip(iter, 1);
				}
				else
				{
					appendToken(null, ch);
				}
				break;
			}
			case 'S':
			{
				if (hasDate && !hasTime)
				{
					appendToken(null, ch);
				}
				else
				{
					if (mask.indexOf(LITERALS[38], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_SECOND, 2), ch);
						skip(iter, 1);
					}
					else
					{
						appendToken(null, ch);
					}
				}
				break;
			}
			case 'Y':
			{
				if (hasDate)
				{
					if (mask.indexOf(LITERALS[30], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_YEAR, 4), ch);
						skip(iter, 3);
					}
					else if (mask.indexOf(LITERALS[37], iter.getIndex()) == iter.getIndex())
					{
						appendToken(new MaskSegment(this, "", 0, SEGMENT_YEAR_SHORT, 2), ch);
						skip(iter, 1);
					}
					else
					{
						appendToken(null, 'Y');
					}
				}
				else
				{
					appendToken(null, 'Y');
				}
				break;
			}
			default:
			{
				appendToken(null, ch);
			}
			}
		}
		// A mask without segments crops to the range 0..0, leaving an empty template and token
		// list.
		if (firstTokenPos == -1)
		{
			firstTokenPos = 0;
			outputStart = 0;
		}
		if (tokenEnd == -1)
		{
			tokenEnd = 0;
			outputEnd = 0;
		}
		// Leading and trailing literals are dropped. Example: segments spanning indexes 2 to 9
		// keep tokens 2 up to 10, exclusive; Math.min caps the template end at the output length.
		tokens = new ArrayList(tokens.subList(firstTokenPos, tokenEnd));
		output = new StringBuffer(output.toString().substring(outputStart, Math.min(outputEnd, output.length())));
		return output.toString();
	}

	/**
	 * Moves the iterator past a mask keyword, at most to the end of the mask.
	 */
	private static void skip(StringCharacterIterator iter, int count)
	{
		iter.setIndex(Math.min(iter.getIndex() + count, iter.getEndIndex()));
	}

	/**
	 * Year of a two-digit year: in the century after BASE_YEAR up to MAX_YEAR, else in the century of BASE_YEAR.
	 */
	private static int fullYear(int shortYear)
	{
		// Example: 24 gives 2000 + 24 = 2024, within 2089; 95 gives 2095, beyond 2089, so 1900 +
		// 95 = 1995.
		return BASE_YEAR + 100 + shortYear <= MAX_YEAR ? BASE_YEAR + 100 + shortYear : BASE_YEAR + shortYear;
	}

	/**
	 * Tells whether the mask uses a 12-hour clock.
	 */
	private boolean hasAmPmMarker()
	{
		boolean result = false;
		// Only the first occurrence of LITERALS[0] is checked; when the character two places later
		// is 'M' the mask counts as 24-hour, and the pos < length - 2 test keeps charAt in range.
		int pos = pattern.indexOf(LITERALS[0]);
		if (pos != -1)
		{
			if (pos < pattern.length() - 2 && pattern.charAt(pos + 2) == 'M')
			{
				result = false;
			}
			else
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * @return Month of the current date
	 */
	private String getCurrentMonthText()
	{
		// Used by parseDate when no month was typed.
		return new WDDate().getMonthString();
	}

	/**
	 * @return Year of the current date
	 */
	private String getCurrentYearText()
	{
		return new WDDate().getYearString();
	}

	/**
	 * Tells whether the value format holds both a date and a time.
	 */
	private boolean isDateTimeMode()
	{
		// setMaskType derives hasTime from this, so only the two date-and-time formats make
		// buildTokens recognise time keywords next to a date.
		return maskType == FORMAT_YYYYMMDDHHMMSS || maskType == FORMAT_YYYYMMDDHHMMSSCCC;
	}

	/**
	 * Start of the selection after the last input.
	 */
	@Override
	public int getSelectionStart()
	{
		return selectionStart;
	}

	/**
	 * Handles a digit typed in a 4-digit year segment.
	 */
	public String formatYearDigit(char ch, MaskSegment segment, int position, int segmentOffset)
	{
		if (segmentOffset == 0)
		{
			switch (ch)
			{
			case '0':
				selectionStart = position + 3;
				selectionEnd = selectionStart + 1;
				return LITERALS[3] + ch;
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				selectionStart = position + 3;
				selectionEnd = selectionStart + 1;
				return LITERALS[5] + ch;
			case '1':
			case '2':
				selectionStart = position + 1;
				selectionEnd = selectionStart + 1;
				return "" + ch;
			default:
				break;
			}
		}
		// Later digits move the selection one place, and the fourth digit (offset 3) moves it to
		// the next segment.
		if (segmentOffset < 3)
		{
			selectionStart = position + 1;
			selectionEnd = selectionStart + 1;
		}
		else
		{
			updateSelection(position, segment);
		}
		return "" + ch;
	}

	/**
	 * Clean up the editor instance.
	 */
	@Override
	public void clear()
	{
		// Drops every reference and releases the buffer; the instance cannot be used afterwards,
		// because most methods would hit the nulled fields.
		pattern = null;
		output = null;
		if (tokens != null)
		{
			tokens.clear();
			tokens = null;
		}
		date = null;
		time = null;
		field = null;
		if (buffer != null)
		{
			buffer.release();
			buffer = null;
		}
	}

	public String formatMillisecondDigit(char ch, MaskSegment segment, int position, int segmentOffset)
	{
		// Milliseconds are checked digit by digit against LITERALS[7] and LITERALS[79].
		return matchDigitRange(ch, segment, position, segmentOffset, LITERALS[7], LITERALS[79]);
	}

	/**
	 * Extracts the leading digits of a given string
	 * 
	 * @param str
	 * @return Digits found before the first non digit character
	 */
	public String extractDigits(String str)
	{
		// Stops at the first non-digit, so "20240115T10" gives "20240115" and a value starting
		// with a non-digit gives an empty string.
		StringBuffer result = new StringBuffer("");
		for (int i = 0; i < str.length(); i++)
		{
			char digit = str.charAt(i);
			if (!Character.isDigit(digit))
			{
				break;
			}
			result.append(digit);
		}
		return result.toString();
	}

	public String formatCentisecondDigit(char ch, MaskSegment segment, int position, int segmentOffset)
	{
		return matchDigitRange(ch, segment, position, segmentOffset, LITERALS[8], LITERALS[45]);
	}

	/**
	 * Handles a digit typed in an hour segment.
	 */
	public String formatHourDigit(char ch, MaskSegment segment, int position, int segmentOffset)
	{
		// A 12-hour one-digit hour reuses the month rule, which accepts two-digit values from 1 to
		// 12; a two-digit hour has its own bounds, and a 24-hour clock uses LITERALS[8] to
		// LITERALS[82].
		if (is12Hour)
		{
			if (segment.getType() == SEGMENT_HOUR_ONE_DIGIT)
			{
				return formatMonthDigit(ch, segment, position, segmentOffset);
			}
			return matchDigitRange(ch, segment, position, segmentOffset, LITERALS[4], LITERALS[44]);
		}
		else
		{
			return matchDigitRange(ch, segment, position, segmentOffset, LITERALS[8], LITERALS[82]);
		}
	}

	/**
	 * Retrieves the edited text
	 */
	public String getEditedText()
	{
		// Raw text of the buffer, with placeholders where nothing was typed.
		return buffer.getText();
	}

	public String formatShortYearDigit(char ch, MaskSegment segment, int position, int segmentOffset)
	{
		// A two-digit year uses the same bounds as centiseconds.
		return matchDigitRange(ch, segment, position, segmentOffset, LITERALS[8], LITERALS[45]);
	}

	/**
	 * Accepts a digit when the segment value stays between the given bounds.
	 */
	public String matchDigitRange(char ch, MaskSegment segment, int position, int segmentOffset, String minValue, String maxValue)
	{
		// Any exception, such as an offset beyond the bound strings or a non-numeric prefix,
		// leaves the empty result, so the character is rejected.
		String result = "";
		try
		{
			int width = segment.getLength();
			char lowChar = minValue.charAt(segmentOffset);
			char highChar = maxValue.charAt(segmentOffset);
			// First digit: accepted if it lies between the first characters of the bounds.
			// Otherwise a one-position segment rejects it, and wider segments return it after the
			// first character of minValue and move on. Example with minValue "00" and maxValue
			// "42": typing '7' returns "07" and a two-digit segment jumps to the next segment.
			if (segmentOffset == 0)
			{
				if (ch >= lowChar && ch <= highChar)
				{
					selectionStart = position + 1;
					selectionEnd = selectionStart + 1;
					result = "" + ch;
				}
				else
				{
					if (width == 1)
					{
						return "";
					}
					if (width > 2)
					{
						selectionStart = position + 2;
						selectionEnd = selectionStart + 1;
					}
					else
					{
						updateSelection(position, segment);
					}
					result = "" + minValue.charAt(0) + ch;
				}
			}
			else
			{
				// The characters already typed in this segment, from its first position up to the
				// caret, are joined with the new digit, padded to the segment width and compared
				// with maxValue; with maxValue "42", a prefix "4" followed by '5' gives 45 and is
				// rejected.
				String existingPrefix = buffer.getText().substring(position - segmentOffset, position);
				String candidate = StringUtils.padLeft(existingPrefix + ch, width, "");
				if (Integer.parseInt(candidate) > Integer.parseInt(maxValue))
				{
					return "";
				}
				// Before the last position the selection moves one place; on the last position it
				// goes to the next segment.
				if (segmentOffset + 1 < width)
				{
					selectionStart = position + 1;
					selectionEnd = selectionStart + 1;
				}
				else
				{
					updateSelection(position, segment);
				}
				result = "" + ch;
			}
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * Applies typed text at the given position and updates the field value.
	 */
	@Override
	public String processInput(InputControl ctrl, String inputChar, int position, int oldLength, TextEditor lastEditor)
	{
		try
		{
			// This branch inserts inputChar directly, with no check per segment, and puts the
			// caret at the buffer's cursor.
			if (inputChar.equals(""))
			{
				buffer.insert(position, oldLength, inputChar);
				if (hasDate)
				{
					date = parseDate(buffer.getText());
					if (hasTime)
					{
						time = parseTime(buffer.getText());
					}
				}
				else
				{
					time = parseTime(buffer.getText());
				}
				// lastEditor is cast to DateTimeMask; any other editor type throws, and the catch
				// below makes the call return an empty string.
				field.modifValeurInterne(formatDateTime(true, (DateTimeMask)lastEditor));
				selectionStart = buffer.getCursor();
				selectionEnd = buffer.getCursor();
			}
			else
			{
				selectionStart = position;
				selectionEnd = position;
				// Only the first character of the input is validated; the validator may return
				// more text, such as a digit with a prefix.
				String token = getTokenText(inputChar.charAt(0), position);
				// A rejected character restores the control's own selection, so the caret does not
				// move.
				if (token.equals(""))
				{
					selectionStart = ctrl.getDebutSelection();
					selectionEnd = ctrl.getFinSelection();
				}
				else if (!token.equals(LITERALS[2]))
				{
					buffer.insert(position, oldLength, token);
					if (hasDate)
					{
						date = parseDate(buffer.getText());
						if (hasTime)
						{
							time = parseTime(buffer.getText());
						}
					}
					else
					{
						time = parseTime(buffer.getText());
					}
					field.modifValeurInterne(formatDateTime(true, (DateTimeMask)lastEditor));
				}
			}
		}
		catch (Exception e)
		{
			return "";
		}
		return buffer.getText();
	}

	@Override
	public String processInputFull(InputControl ctrl, String inputChar, int position, int oldLength, boolean full, boolean directInput, TextEditor lastEditor)
	{
		return null;
	}

	@Override
	public boolean isEditable()
	{
		return false;
	}

	/**
	 * End of the selection after the last input.
	 */
	@Override
	public int getSelectionEnd()
	{
		return selectionEnd;
	}

	/**
	 * Builds the displayed text from the current date and time.
	 * 
	 * @param peerMask mask to use instead of this one, may be null
	 */
	public String toDisplayString(DateTimeMask peerMask)
	{
		// With a peer mask, this mask first renders itself to refresh its own buffer; then it
		// returns the peer's relative text, or goes on rendering its date and time with the peer's
		// pattern.
		if (peerMask != null)
		{
			if (peerMask.relativeFormatter != null)
			{
				toDisplayString(null);
				return formatRelative(peerMask.relativeFormatter);
			}
			toDisplayString(null);
		}
		if (relativeFormatter != null)
		{
			return formatRelative(relativeFormatter);
		}
		// A missing value clears the buffer so no stale digits remain, and the display is empty.
		if (hasDate && date == null)
		{
			if (buffer != null)
			{
				buffer.setText("");
			}
			return "";
		}
		if (!hasDate && time == null)
		{
			if (buffer != null)
			{
				buffer.setText("");
			}
			return "";
		}
		StringBuffer result = new StringBuffer();
		// result receives the display text, with names, literals and placeholders; lit receives
		// only the digits that fill typed positions, and becomes the buffer text so that it lines
		// up with the token list.
		StringBuffer lit = new StringBuffer();
		String maskToUse = pattern;
		if (peerMask != null)
		{
			// The peer's toString returns its pattern.
			maskToUse = peerMask.toString();
		}
		// The upper-cased copy is tested last for the name keywords, so case-specific forms
		// (capitalised, upper case) win and any other casing falls back to the plain name.
		String uMask = maskToUse.toUpperCase();
		StringCharacterIterator iterator = new StringCharacterIterator(maskToUse);
		char ch = iterator.first();
		while (iterator.getIndex() < iterator.getEndIndex())
		{
			switch (ch)
			{
			case 'A':
			{
				// In a date-only mask, or where no marker starts here, 'A' can start a year
				// keyword; otherwise it renders the time's marker.
				if (hasDate && !hasTime || maskToUse.indexOf(LITERALS[0], iterator.getIndex()) != iterator.getIndex())
				{
					if (hasDate)
					{
						if (maskToUse.indexOf(LITERALS[35], iterator.getIndex()) == iterator.getIndex())
						{
							result.append(date.getYearString());
							lit.append(date.getYearString());
							skip(iterator, 3);
						}
						else if (maskToUse.indexOf(LITERALS[36], iterator.getIndex()) == iterator.getIndex())
						{
							result.append(date.getYearString().substring(2, 4));
							lit.append(date.getYearString().substring(2, 4));
							skip(iterator, 1);
						}
						else
						{
							result.append('A');
						}
					}
					else
					{
						result.append('A');
						lit.append(LITERALS[0]);
					}
				}
				else if (time == null)
				{
					// With no time, the two marker positions are shown as placeholders.
					result.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
					skip(iterator, 1);
				}
				else
				{
					// Any marker other than LITERALS[0] is shown as LITERALS[1].
					if (time.getAmPm().equals(LITERALS[0]))
					{
						result.append(LITERALS[0]);
						lit.append(LITERALS[0]);
					}
					else if (time.getAmPm().equals(LITERALS[1]))
					{
						result.append(LITERALS[1]);
						lit.append(LITERALS[1]);
					}
					else
					{
						result.append(LITERALS[1]);
						lit.append(LITERALS[1]);
					}
					skip(iterator, 1);
				}
				break;
			}
			case 'C':
			{
				if (hasDate && !hasTime)
				{
					result.append('C');
				}
				else
				{
					if (maskToUse.indexOf(LITERALS[19], iterator.getIndex()) == iterator.getIndex())
					{
						if (hasTime && time == null)
						{
							result.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
						}
						else
						{
							result.append(time.getMillisecondString());
							lit.append(time.getMillisecondString());
						}
						skip(iterator, 2);
					}
					else if (maskToUse.indexOf(LITERALS[34], iterator.getIndex()) == iterator.getIndex())
					{
						if (hasTime && time == null)
						{
							result.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
						}
						else
						{
							result.append(time.getMillisecondString().substring(0, 2));
							lit.append(time.getMillisecondString().substring(0, 2));
						}
						skip(iterator, 1);
					}
					else
					{
						result.append('C');
					}
				}
				break;
			}
			case 'd':
			case 'D':
			{
				if (hasDate)
				{
					if (maskToUse.indexOf(LITERALS[20], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(StringUtils.capitalize(date.getDayName()));
						skip(iterator, 3);
					}
					else if (maskToUse.indexOf(LITERALS[32], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getDayName().toUpperCase());
						skip(iterator, 3);
					}
					else if (uMask.indexOf(LITERALS[16], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getDayName());
						skip(iterator, 3);
					}
					else if (maskToUse.indexOf(LITERALS[26], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(StringUtils.capitalize(date.getShortDayName()));
						skip(iterator, 2);
					}
					else if (maskToUse.indexOf(LITERALS[21], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getShortDayName().toUpperCase());
						skip(iterator, 2);
					}
					else if (uMask.indexOf(LITERALS[9], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getShortDayName());
						skip(iterator, 2);
					}
					else if (maskToUse.indexOf(LITERALS[25], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getDayString());
						lit.append(date.getDayString());
						skip(iterator, 1);
					}
					else if (maskToUse.indexOf("", iterator.getIndex()) == iterator.getIndex())
					{
						// A one-digit day shows 7 for "07", while lit keeps both digits because
						// the segment still has two positions.
						if (Integer.parseInt(date.getDayString()) < 10)
						{
							result.append(date.getDayString().charAt(1));
						}
						else
						{
							result.append(date.getDayString());
						}
						lit.append(date.getDayString());
					}
					else
					{
						result.append(ch);
					}
				}
				else
				{
					result.append(ch);
				}
				break;
			}
			case 'H':
			{
				if (hasDate && !hasTime)
				{
					result.append('H');
				}
				else
				{
					if (maskToUse.indexOf(LITERALS[22], iterator.getIndex()) == iterator.getIndex())
					{
						if (hasTime && time == null)
						{
							result.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
						}
						else
						{
							result.append(time.getHourString());
							lit.append(time.getHourString());
						}
						skip(iterator, 1);
					}
					else
					{
						if (hasTime && time == null)
						{
							result.append(PLACEHOLDER_CHAR);
						}
						else
						{
							if (Integer.parseInt(time.getHourString()) < 10)
							{
								result.append(time.getHourString().charAt(1));
							}
							else
							{
								result.append(time.getHourString());
							}
							lit.append(time.getHourString());
						}
					}
				}
				break;
			}
			case 'j':
			case 'J':
			{
				if (hasDate)
				{
					if (maskToUse.indexOf(LITERALS[14], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(StringUtils.capitalize(date.getDayName()));
						skip(iterator, 3);
					}
					else if (maskToUse.indexOf(LITERALS[28], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getDayName().toUpperCase());
						skip(iterator, 3);
					}
					else if (uMask.indexOf(LITERALS[23], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getDayName());
						skip(iterator, 3);
					}
					else if (maskToUse.indexOf(LITERALS[13], iterator.getIndex()) == iterator.getIndex())
					{
						String day = StringUtils.capitalize(date.getShortDayName());
						// A trailing period is removed only when the first period is the last
						// character, so "Mon." shows as "Mon".
						if (day.indexOf('.') == day.length() - 1)
						{
							day = day.substring(0, day.length() - 1);
						}
						result.append(day);
						skip(iterator, 2);
					}
					else if (maskToUse.indexOf(LITERALS[18], iterator.getIndex()) == iterator.getIndex())
					{
						String day = date.getShortDayName().toUpperCase();
						if (day.indexOf('.') == day.length() - 1)
						{
							day = day.substring(0, day.length() - 1);
						}
						result.append(day);
						skip(iterator, 2);
					}
					else if (uMask.indexOf(LITERALS[10], iterator.getIndex()) == iterator.getIndex())
					{
						String day = date.getShortDayName();
						if (day.indexOf('.') == day.length() - 1)
						{
							day = day.substring(0, day.length() - 1);
						}
						result.append(day);
						skip(iterator, 2);
					}
					else if (maskToUse.indexOf(LITERALS[17], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getDayString());
						lit.append(date.getDayString());
						skip(iterator, 1);
					}
					else if (maskToUse.indexOf("", iterator.getIndex()) == iterator.getIndex())
					{
						if (Integer.parseInt(date.getDayString()) < 10)
						{
							result.append(date.getDayString().charAt(1));
						}
						else
						{
							result.append(date.getDayString());
						}
						lit.append(date.getDayString());
					}
					else
					{
						result.append(ch);
					}
				}
				else
				{
					result.append(ch);
				}
				break;
			}
			case 'm':
			case 'M':
			{
				if (hasDate)
				{
					if (maskToUse.indexOf(LITERALS[11], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(StringUtils.capitalize(date.getMonthName()));
						// A month name is shown, but lit receives the numeric month only when the
						// keyword became a two-digit month segment (monthAsName false); name
						// segments take no positions.
						if (!monthAsName)
						{
							lit.append(date.getMonthString());
						}
						skip(iterator, 3);
					}
					else if (maskToUse.indexOf(LITERALS[33], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getMonthName().toUpperCase());
						if (!monthAsName)
						{
							lit.append(date.getMonthString());
						}
						skip(iterator, 3);
					}
					else if (uMask.indexOf(LITERALS[27], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getMonthName());
						if (!monthAsName)
						{
							lit.append(date.getMonthString());
						}
						skip(iterator, 3);
					}
					else if (maskToUse.indexOf(LITERALS[12], iterator.getIndex()) == iterator.getIndex())
					{
						String mon = StringUtils.capitalize(date.getShortMonthName());
						if (mon.indexOf('.') == mon.length() - 1)
						{
							mon = mon.substring(0, mon.length() - 1);
						}
						result.append(mon);
						if (!monthAsName)
						{
							lit.append(date.getMonthString());
						}
						skip(iterator, 2);
					}
					else if (maskToUse.indexOf(LITERALS[15], iterator.getIndex()) == iterator.getIndex())
					{
						String mon = date.getShortMonthName().toUpperCase();
						if (mon.indexOf('.') == mon.length() - 1)
						{
							mon = mon.substring(0, mon.length() - 1);
						}
						result.append(mon);
						if (!monthAsName)
						{
							lit.append(date.getMonthString());
						}
						skip(iterator, 2);
					}
					else if (uMask.indexOf(LITERALS[29], iterator.getIndex()) == iterator.getIndex())
					{
						String mon = date.getShortMonthName();
						if (mon.indexOf('.') == mon.length() - 1)
						{
							mon = mon.substring(0, mon.length() - 1);
						}
						result.append(mon);
						if (!monthAsName)
						{
							lit.append(date.getMonthString());
						}
						skip(iterator, 2);
					}
					else if (maskToUse.indexOf(LITERALS[24], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getMonthString());
						lit.append(date.getMonthString());
						skip(iterator, 1);
					}
					else if (maskToUse.indexOf(LITERALS[31], iterator.getIndex()) == iterator.getIndex() && hasTime)
					{
						if (time == null)
						{
							result.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
						}
						else
						{
							result.append(time.getMinuteString());
							lit.append(time.getMinuteString());
						}
						skip(iterator, 1);
					}
					else if (maskToUse.indexOf("", iterator.getIndex()) == iterator.getIndex())
					{
						if (Integer.parseInt(date.getMonthString()) < 10)
						{
							result.append(date.getMonthString().charAt(1));
						}
						else
						{
							result.append(date.getMonthString());
						}
						lit.append(date.getMonthString());
					}
					else
					{
						result.append(ch);
					}
				}
				else
				{
					// In a time-only mask time is not null here, since a null time already
					// returned above.
					if (uMask.indexOf(LITERALS[24], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(time.getMinuteString());
						lit.append(time.getMinuteString());
						skip(iterator, 1);
					}
					else
					{
						result.append(ch);
					}
				}
				break;
			}
			case 'S':
			{
				if (hasDate && !hasTime)
				{
					result.append('S');
				}
				else
				{
					if (maskToUse.indexOf(LITERALS[38], iterator.getIndex()) == iterator.getIndex())
					{
						if (hasTime && time == null)
						{
							result.append(PLACEHOLDER_CHAR).append(PLACEHOLDER_CHAR);
						}
						else
						{
							result.append(time.getSecondString());
							lit.append(time.getSecondString());
						}
						skip(iterator, 1);
					}
					else
					{
						result.append('S');
					}
				}
				break;
			}
			case 'Y':
			{
				if (hasDate)
				{
					if (maskToUse.indexOf(LITERALS[30], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getYearString());
						lit.append(date.getYearString());
						skip(iterator, 3);
					}
					else if (maskToUse.indexOf(LITERALS[37], iterator.getIndex()) == iterator.getIndex())
					{
						result.append(date.getYearString().substring(2, 4));
						lit.append(date.getYearString().substring(2, 4));
						skip(iterator, 1);
					}
					else
					{
						result.append('Y');
					}
				}
				else
				{
					result.append('Y');
				}
				break;
			}
			default:
			{
				result.append(ch);
			}
			}
			// Also runs after a skip, so the iterator lands just past the keyword that was
			// handled.
			ch = iterator.next();
		}
		// lit goes to the buffer of the mask whose pattern was rendered.
		if (peerMask != null && peerMask.buffer != null)
		{
			peerMask.buffer.setText(lit.toString());
		}
		else
		{
			if (buffer != null)
			{
				buffer.setText(lit.toString());
			}
		}
		return result.toString();
	}

	/**
	 * The field must be an EditField; its text after the update is returned.
	 */
	public String setValue(String value, boolean adaptTime)
	{
		setValueFrom(value, adaptTime, null);
		return ((EditField)field).getString();
	}

	/**
	 * Reads a value in the current value format and updates the field.
	 */
	public String setValueFrom(String value, boolean adaptTime, DateTimeMask peerMask)
	{
		// Both parts are reset first, so a format without a time or date part leaves that part
		// null.
		time = null;
		date = null;
		switch (maskType)
		{
		case FORMAT_NONE:
		{
			if (hasDate)
			{
				// Without a value format the value is treated as edit text and parsed as if typed.
				buffer.setText(value);
				date = parseDate(buffer.getText());
			}
			else
			{
				buffer.setText(value);
				time = parseTime(buffer.getText());
			}
			break;
		}
		case FORMAT_YYYYMMDD:
		{
			// Only the leading digits count and any extra characters are ignored; "20240115" gives
			// year 2024, month 1 and day 15.
			String digits = extractDigits(value);
			if (digits.length() < 8)
			{
				date = null;
			}
			else
			{
				date = new WDDate();
				date.setYear(Integer.parseInt(digits.substring(0, 4)));
				date.setMonth(Integer.parseInt(digits.substring(4, 6)));
				date.setDay(Integer.parseInt(digits.substring(6, 8)));
			}
			break;
		}
		case FORMAT_YYMMDD:
		{
			String digits = extractDigits(value);
			if (digits.length() < 6)
			{
				date = null;
			}
			else
			{
				date = new WDDate();
				date.setYear(fullYear(Integer.parseInt(digits.substring(0, 2))));
				date.setMonth(Integer.parseInt(digits.substring(2, 4)));
				date.setDay(Integer.parseInt(digits.substring(4, 6)));
			}
			break;
		}
		case FORMAT_YYYY_MM_DD:
		{
			// Fixed positions: year 0-4, month 5-7, day 8-10; the separator characters are not
			// checked, and a parse error sets the date to null.
			if (value.length() < 10)
			{
				date = null;
			}
			else
			{
				date = new WDDate();
				try
				{
					date.setYear(Integer.parseInt(value.substring(0, 4)));
					date.setMonth(Integer.parseInt(value.substring(5, 7)));
					date.setDay(Integer.parseInt(value.substring(8, 10)));
				}
				catch (Exception e)
				{
					date = null;
				}
			}
			break;
		}
		case FORMAT_DDMMYYYY:
		{
			String digits = extractDigits(value);
			// Shorter values set only what is present: day with 2 digits, month with 4, year with
			// 8; parts not set keep what new WDDate() gave them.
			if (digits.length() < 2)
			{
				date = null;
			}
			else
			{
				date = new WDDate();
				date.setDay(Integer.parseInt(digits.substring(0, 2)));
				if (digits.length() >= 4)
				{
					date.setMonth(Integer.parseInt(digits.substring(2, 4)));
					if (digits.length() >= 8)
					{
						date.setYear(Integer.parseInt(digits.substring(4, 8)));
					}
				}
			}
			break;
		}
		case FORMAT_DDMMYY:
		{
			String digits = extractDigits(value);
			if (digits.length() < 2)
			{
				date = null;
			}
			else
			{
				date = new WDDate();
				date.setDay(Integer.parseInt(digits.substring(0, 2)));
				if (digits.length() >= 4)
				{
					date.setMonth(Integer.parseInt(digits.substring(2, 4)));
					if (digits.length() >= 6)
					{
						date.setYear(fullYear(Integer.parseInt(digits.substring(4, 6))));
					}
				}
			}
			break;
		}
		case FORMAT_MMDDYYYY:
		{
			String digits = extractDigits(value);
			if (digits.length() < 4)
			{
				date = null;
			}
			else
			{
				date = new WDDate();
				date.setMonth(Integer.parseInt(digits.substring(0, 2)));
				date.setDay(Integer.parseInt(digits.substring(2, 4)));
				if (digits.length() >= 8)
				{
					date.setYear(Integer.parseInt(digits.substring(4, 8)));
				}
			}
			break;
		}
		case FORMAT_MMDDYY:
		{
			String digits = extractDigits(value);
			if (digits.length() < 4)
			{
				date = null;
			}
			else
			{
				date = new WDDate();
				date.setMonth(Integer.parseInt(digits.substring(0, 2)));
				date.setDay(Integer.parseInt(digits.substring(2, 4)));
				if (digits.length() >= 6)
				{
					date.setYear(fullYear(Integer.parseInt(digits.substring(4, 6))));
				}
			}
			break;
		}
		case FORMAT_YYYYMMDDHHMMSS:
		case FORMAT_YYYYMMDDHHMMSSCCC:
		{
			String digits = extractDigits(value);
			if (digits.length() < 8)
			{
				date = null;
			}
			else
			{
				date = new WDDate();
				date.setYear(Integer.parseInt(digits.substring(0, 4)));
				date.setMonth(Integer.parseInt(digits.substring(4, 6)));
				date.setDay(Integer.parseInt(digits.substring(6, 8)));
			}
			// A time needs at least 10 digits, 8 for the date and 2 for the hour; minutes and
			// seconds default to 0 when missing, and milliseconds need all 17 digits.
			if (digits.length() < 10)
			{
				time = null;
			}
			else
			{
				time = new WDHeure();
				// Converts a 24-hour value to 12 hours: 00 gives 12 with LITERALS[0], 12 gives 12
				// with LITERALS[1], 15 gives 3 with LITERALS[1], and 1 to 11 keep their value with
				// LITERALS[0]; formatDateTime reverses this.
				if (is12Hour)
				{
					int val = Integer.parseInt(digits.substring(8, 10));
					if (val == 0)
					{
						time.setHour(12);
						time.setAmPm(LITERALS[0]);
					}
					else if (val == 12)
					{
						time.setHour(12);
						time.setAmPm(LITERALS[1]);
					}
					else if (val > 12)
					{
						time.setHour(val - 12);
						time.setAmPm(LITERALS[1]);
					}
					else
					{
						time.setHour(val);
						time.setAmPm(LITERALS[0]);
					}
				}
				else
				{
					time.setHour(Integer.parseInt(digits.substring(8, 10)));
				}
				if (digits.length() < 12)
				{
					time.setMinute(0);
					time.setSecond(0);
				}
				else
				{
					time.setMinute(Integer.parseInt(digits.substring(10, 12)));
					if (digits.length() < 14)
					{
						time.setSecond(0);
					}
					else
					{
						time.setSecond(Integer.parseInt(digits.substring(12, 14)));
						if (maskType == FORMAT_YYYYMMDDHHMMSSCCC)
						{
							if (digits.length() < 17)
							{
								time.setMillisecond(0);
							}
							else
							{
								time.setMillisecond(Integer.parseInt(digits.substring(14, 17)));
							}
						}
					}
				}
			}
			break;
		}
		case FORMAT_HHMM:
		{
			String digits = extractDigits(value);
			if (digits.length() < 2)
			{
				time = null;
			}
			else
			{
				time = new WDHeure();
				if (is12Hour)
				{
					int val = Integer.parseInt(digits.substring(0, 2));
					if (val == 0)
					{
						time.setHour(12);
						time.setAmPm(LITERALS[0]);
					}
					else if (val == 12)
					{
						time.setHour(12);
						time.setAmPm(LITERALS[1]);
					}
					else if (val > 12)
					{
						time.setHour(val - 12);
						time.setAmPm(LITERALS[1]);
					}
					else
					{
						time.setHour(val);
						time.setAmPm(LITERALS[0]);
					}
				}
				else
				{
					time.setHour(Integer.parseInt(digits.substring(0, 2)));
				}
				if (digits.length() >= 4)
				{
					time.setMinute(Integer.parseInt(digits.substring(2, 4)));
				}
				else
				{
					time.setMinute(0);
				}
				time.setSecond(0);
				time.setMillisecond(0);
			}
			break;
		}
		case FORMAT_HHMMSS:
		{
			String digits = extractDigits(value);
			if (digits.length() < 2)
			{
				time = null;
			}
			else
			{
				time = new WDHeure();
				if (is12Hour)
				{
					int val = Integer.parseInt(digits.substring(0, 2));
					if (val == 0)
					{
						time.setHour(12);
						time.setAmPm(LITERALS[0]);
					}
					else if (val == 12)
					{
						time.setHour(12);
						time.setAmPm(LITERALS[1]);
					}
					else if (val > 12)
					{
						time.setHour(val - 12);
						time.setAmPm(LITERALS[1]);
					}
					else
					{
						time.setHour(val);
						time.setAmPm(LITERALS[0]);
					}
				}
				else
				{
					time.setHour(Integer.parseInt(digits.substring(0, 2)));
				}
				if (digits.length() >= 4)
				{
					time.setMinute(Integer.parseInt(digits.substring(2, 4)));
					if (digits.length() >= 6)
					{
						time.setSecond(Integer.parseInt(digits.substring(4, 6)));
					}
					else
					{
						time.setSecond(0);
					}
				}
				else
				{
					time.setMinute(0);
					time.setSecond(0);
				}
				time.setMillisecond(0);
			}
			break;
		}
		case FORMAT_HHMMSSCC:
		{
			String digits = extractDigits(value);
			if (digits.length() < 2)
			{
				time = null;
			}
			else
			{
				time = new WDHeure();
				if (is12Hour)
				{
					int val = Integer.parseInt(digits.substring(0, 2));
					if (val == 0)
					{
						time.setHour(12);
						time.setAmPm(LITERALS[0]);
					}
					else if (val == 12)
					{
						time.setHour(12);
						time.setAmPm(LITERALS[1]);
					}
					else if (val > 12)
					{
						time.setHour(val - 12);
						time.setAmPm(LITERALS[1]);
					}
					else
					{
						time.setHour(val);
						time.setAmPm(LITERALS[0]);
					}
				}
				else
				{
					time.setHour(Integer.parseInt(digits.substring(0, 2)));
				}
				if (digits.length() >= 4)
				{
					time.setMinute(Integer.parseInt(digits.substring(2, 4)));
					if (digits.length() >= 6)
					{
						time.setSecond(Integer.parseInt(digits.substring(4, 6)));
						if (digits.length() >= 8)
						{
							time.setMillisecond(Integer.parseInt(digits.substring(6, 8) + ""));
						}
						else
						{
							time.setMillisecond(0);
						}
					}
					else
					{
						time.setSecond(0);
						time.setMillisecond(0);
					}
				}
				else
				{
					time.setMinute(0);
					time.setSecond(0);
					time.setMillisecond(0);
				}
			}
			break;
		}
		case FORMAT_HH_MM_SS:
		{
			// Fixed positions: hour 0-2, minute 3-5, second 6-8; the length tests at 5 and 8
			// decide which parts are read, and a parse error sets the time to null.
			if (value.length() < 2)
			{
				time = null;
			}
			else
			{
				try
				{
					time = new WDHeure();
					if (is12Hour)
					{
						int val = Integer.parseInt(value.substring(0, 2));
						if (val == 0)
						{
							time.setHour(12);
							time.setAmPm(LITERALS[0]);
						}
						else if (val == 12)
						{
							time.setHour(12);
							time.setAmPm(LITERALS[1]);
						}
						else if (val > 12)
						{
							time.setHour(val - 12);
							time.setAmPm(LITERALS[1]);
						}
						else
						{
							time.setHour(val);
							time.setAmPm(LITERALS[0]);
						}
					}
					else
					{
						time.setHour(Integer.parseInt(value.substring(0, 2)));
					}
					if (value.length() >= 5)
					{
						time.setMinute(Integer.parseInt(value.substring(3, 5)));
						if (value.length() >= 8)
						{
							time.setSecond(Integer.parseInt(value.substring(6, 8)));
						}
						else
						{
							time.setSecond(0);
						}
					}
					else
					{
						time.setMinute(0);
						time.setSecond(0);
					}
					time.setMillisecond(0);
				}
				catch (Exception e)
				{
					time = null;
				}
			}
			break;
		}
		case FORMAT_DD_MM_YYYY:
		{
			// Day 0-2, month 3-5 and year 6-10 are read by position; unlike the other formats with
			// separators, a parse error here is not caught and reaches the caller.
			if (value.length() < 2)
			{
				date = null;
			}
			else
			{
				date = new WDDate();
				date.setDay(Integer.parseInt(value.substring(0, 2)));
				if (value.length() >= 5)
				{
					date.setMonth(Integer.parseInt(value.substring(3, 5)));
					if (value.length() >= 10)
					{
						date.setYear(Integer.parseInt(value.substring(6, 10)));
					}
				}
			}
			break;
		}
		default:
		{
			break;
		}
		}
		// adaptTime becomes formatDateTime's fillMissing flag, and the display is rendered with
		// the same peer mask.
		field.modifValeurInterne(formatDateTime(adaptTime, peerMask));
		return toDisplayString(peerMask);
	}

	/**
	 * Sets the mask of the field
	 * 
	 * @param maskPattern
	 */
	@Override
	public void setText(String maskPattern)
	{
		if (!output.equals(""))
		{
			// The template and token list are rebuilt from scratch.
			output = new StringBuffer();
			tokens.clear();
		}
		// The maxima and crop indexes go back to their unset state so buildTokens can record the
		// new mask.
		maxDateType = -1;
		maxTimeType = -1;
		firstTokenPos = outputStart = tokenEnd = outputEnd = -1;
		String modifiedMask = maskPattern;
		if (maskPattern.equals(LITERALS[43]))
		{
			// LITERALS[43] selects the project's date mask, time mask or both, depending on
			// hasDate and hasTime, which is why setMaskType must have run.
			if (hasTime)
			{
				modifiedMask = WDProjet.getInstance().getFormatMasqueDate() + " " + WDProjet.getInstance().getFormatMasqueHeure();
			}
			else if (hasDate)
			{
				modifiedMask = WDProjet.getInstance().getFormatMasqueDate();
			}
			else
			{
				modifiedMask = WDProjet.getInstance().getFormatMasqueHeure();
			}
		}
		else if (maskPattern.equals(DATE_PATTERN))
		{
			modifiedMask = WDProjet.getInstance().getFormatMasqueDate();
			fixedMask = true;
		}
		else
		{
			if (maskPattern.equals(TIME_PATTERN))
			{
				modifiedMask = WDProjet.getInstance().getFormatMasqueHeure();
				fixedMask = true;
			}
			else
			{
				if (maskPattern.equals(DATETIME_PATTERN))
				{
					modifiedMask = WDProjet.getInstance().getFormatMasqueDate();
					// In the time half, LITERALS[24] is replaced with LITERALS[31] because after a
					// date buildTokens reads LITERALS[24] as a month and LITERALS[31] as minutes.
					modifiedMask += " " + StringUtils.replace(WDProjet.getInstance().getFormatMasqueHeure(), LITERALS[24], LITERALS[31]);
				}
				else
				{
					if (maskPattern.equals(RELATIVE_PATTERN))
					{
						// Returns before the pattern and template are rebuilt: the tokens stay
						// cleared, and pattern and is12Hour keep their previous values.
						relativeFormatter = new RelativeDateFormatter();
						return;
					}
				}
			}
		}
		pattern = modifiedMask;
		// Both regular expressions must match the whole pattern, as String.matches requires.
		if (matchesDatePattern() || matchesTimePattern())
		{
			monthAsName = true;
		}
		else
		{
			monthAsName = false;
		}
		// The template goes to the buffer before is12Hour is recomputed; buildTokens does not read
		// is12Hour.
		String mk = buildTokens(modifiedMask);
		buffer.setMask(mk);
		is12Hour = hasAmPmMarker();
	}

	public String formatMinuteOrSecondDigit(char ch, MaskSegment segment, int position, int segmentOffset)
	{
		// Minutes and seconds share the bounds LITERALS[8] and LITERALS[71].
		return matchDigitRange(ch, segment, position, segmentOffset, LITERALS[8], LITERALS[71]);
	}

	/**
	 * Sets the value format from its name
	 * 
	 * @param mask
	 */
	public void setMaskType(String mask)
	{
		// hasTime is true only for the two date-and-time formats; time-only masks instead rely on
		// hasDate being false.
		maskType = getMaskTypeCode(mask);
		hasTime = isDateTimeMode();
	}

	public boolean matchesTimePattern()
	{
		// Whole-pattern match of the regular expression LITERALS[72].
		return pattern.matches(LITERALS[72]);
	}

	/**
	 * Builds a WDHeure from the edited text.
	 * 
	 * @param text edited text, with placeholders for the parts not typed yet
	 * @return the time, or null if the hour is missing or the text is invalid
	 */
	public WDHeure parseTime(String text)
	{
		WDHeure resultTime;
		try
		{
			String hTxt = "";
			String mTxt = "";
			String sTxt = "";
			String csTxt = "";
			String msTxt = "";
			String amPmTxt = "";
			// Text shorter than the token list cannot hold every segment, so there is no time.
			if (text.length() < tokens.size())
			{
				resultTime = null;
			}
			else
			{
				// A segment spanning several positions is visited once per position; each visit
				// assigns the same value, so the result does not change.
				for (MaskSegment token : (ArrayList<MaskSegment>)tokens)
				{
					if (token == null)
					{
						continue;
					}
					// Segment starts are uncropped indexes, so firstTokenPos is subtracted to find
					// the segment in the edited text.
					String txToken = text.substring(token.getStart() - firstTokenPos, (token.getStart() - firstTokenPos) +
							token.getLength());
					switch (token.getType())
					{
					case SEGMENT_HOUR:
					case SEGMENT_HOUR_ONE_DIGIT:
						// A fully typed segment is taken whole; if only its first character was
						// typed, that digit alone is kept; if nothing was typed, the part stays
						// empty.
						if (txToken.indexOf(PLACEHOLDER_CHAR) == -1)
						{
							hTxt = txToken;
						}
						else
						{
							if (txToken.charAt(0) != PLACEHOLDER_CHAR)
							{
								hTxt = "" + txToken.charAt(0);
							}
						}
						// In 12-hour mode an hour of 0 becomes LITERALS[44] and hours above 12
						// drop by 12, so 15 becomes "3"; a parse failure clears the hour and the
						// result becomes null.
						if (is12Hour && !hTxt.equals(""))
						{
							try
							{
								int hour = Integer.parseInt(hTxt);
								if (hour == 0)
								{
									hTxt = LITERALS[44];
								}
								else if (hour > 12)
								{
									hTxt = (hour - 12) + "";
								}
							}
							catch (Exception e)
							{
								hTxt = "";
							}
						}
						break;
					case SEGMENT_MINUTE:
						if (txToken.indexOf(PLACEHOLDER_CHAR) == -1)
						{
							mTxt = txToken;
						}
						else
						{
							if (txToken.charAt(0) != PLACEHOLDER_CHAR)
							{
								mTxt = "" + txToken.charAt(0);
							}
						}
						break;
					case SEGMENT_SECOND:
						if (txToken.indexOf(PLACEHOLDER_CHAR) == -1)
						{
							sTxt = txToken;
						}
						else
						{
							if (txToken.charAt(0) != PLACEHOLDER_CHAR)
							{
								sTxt = "" + txToken.charAt(0);
							}
						}
						break;
					case SEGMENT_CENTISECOND:
						if (txToken.indexOf(PLACEHOLDER_CHAR) == -1)
						{
							csTxt = txToken;
						}
						else
						{
							if (txToken.charAt(0) != PLACEHOLDER_CHAR)
							{
								csTxt = "" + txToken.charAt(0);
							}
						}
						break;
					case SEGMENT_AM_PM:
						if (txToken.equals(LITERALS[0]))
						{
							amPmTxt = LITERALS[0];
						}
						else if (txToken.equals(LITERALS[1]))
						{
							amPmTxt = LITERALS[1];
						}
						else
						{
							amPmTxt = "";
						}
						break;
					case SEGMENT_MILLISECOND:
						if (txToken.indexOf(PLACEHOLDER_CHAR) == -1)
						{
							msTxt = txToken;
						}
						else
						{
							if (txToken.charAt(0) != PLACEHOLDER_CHAR)
							{
								// A partial millisecond keeps two typed digits, or puts
								// LITERALS[8] in front of a single digit.
								if (txToken.charAt(1) != PLACEHOLDER_CHAR)
								{
									msTxt = "" + txToken.charAt(0) + txToken.charAt(1);
								}
								else
								{
									msTxt = LITERALS[8] + txToken.charAt(0);
								}
							}
						}
						break;
					default:
						break;
					}
				}
				// The hour is required; missing minutes, seconds and centiseconds get LITERALS[8].
				if (hTxt.equals(""))
				{
					resultTime = null;
				}
				else
				{
					if (mTxt.equals(""))
					{
						mTxt = LITERALS[8];
					}
					if (sTxt.equals(""))
					{
						sTxt = LITERALS[8];
					}
					if (csTxt.equals(""))
					{
						csTxt = LITERALS[8];
					}
					// The time is built from the hour, minute and second strings joined;
					// milliseconds come from the millisecond segment, otherwise centiseconds times
					// ten, so "45" gives 450.
					resultTime = new WDHeure(hTxt + mTxt + sTxt);
					resultTime.setAmPm(amPmTxt);
					if (!msTxt.equals(""))
					{
						resultTime.setMillisecond(Integer.parseInt(msTxt));
					}
					else
					{
						resultTime.setMillisecond(Integer.parseInt(csTxt) * 10);
					}
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including an invalid time string, gives null.
			resultTime = null;
		}
		return resultTime;
	}

	/**
	 * XORs the characters with a 5-byte rotating key.
	 */
	private static String unscramble(char[] wordArray)
	{
		for (int i = 0, len = wordArray.length; len > i; ++i)
		{
			char c = wordArray[i];

			switch (i % 5)
			{
			case 0:
				c ^= 'Y';
				break;
			case 1:
				c ^= 'Y' - 'H';
				break;
			case 2:
				c ^= 20;
				break;
			case 3:
				c ^= 41;
				break;
			default:
				c ^= 106;
			}
			wordArray[i] = c;
		}
		// intern() returns the shared instance of the string, so equal results refer to one String
		// object.
		return new String(wordArray).intern();
	}

	private static char[] toScrambledChars(String value)
	{
		// Returns a fresh array, which unscramble then rewrites in place; a one-character value is
		// first XORed with 0x6a.
		char[] charArray = value.toCharArray();
		if (charArray.length == 1)
		{
			charArray[0] ^= 0x6a;
		}
		return charArray;
	}

	/**
	 * Handles a digit typed in a day segment (1 to 31).
	 */
	public String formatDayDigit(char ch, MaskSegment segment, int position, int segmentOffset)
	{
		String result = "";
		try
		{
			if (segmentOffset == 0)
			{
				// A first digit from 0 to 3 may begin a two-digit day and waits for a second
				// digit; 4 to 9 is taken as a whole day and the selection moves to the next
				// segment.
				if (ch == '1' || ch == '2' || ch == '3' || ch == '0')
				{
					selectionStart = position + 1;
					selectionEnd = selectionStart + 1;
					result = "" + ch;
				}
				else
				{
					updateSelection(position, segment);
					result = "" + ch;
				}
			}
			else
			{
				// The first digit is read from the buffer at the segment's cropped start; 3
				// followed by 5 gives 35 and is rejected, and 0 followed by 0 gives 0 and is
				// rejected too.
				char firstCh = buffer.getText().charAt(segment.getStart() - firstTokenPos);
				if (firstCh != PLACEHOLDER_CHAR)
				{
					int day = Integer.parseInt("" + firstCh + ch);
					if (day > 0 && day <= 31)
					{
						updateSelection(position, segment);
						result = "" + ch;
					}
					else
					{
						result = "";
					}
				}
				else
				{
					result = "";
				}
			}
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * Handles a digit typed in a month segment (1 to 12).
	 */
	public String formatMonthDigit(char ch, MaskSegment segment, int position, int segmentOffset)
	{
		try
		{
			// A first digit of 0 or 1 waits for a second digit; 2 to 9 is taken as a whole month
			// and the selection moves on.
			if (segmentOffset == 0)
			{
				if (ch == '0' || ch == '1')
				{
					selectionStart = position + 1;
					selectionEnd = selectionStart + 1;
					return "" + ch;
				}
				updateSelection(position, segment);
				return "" + ch;
			}
			char firstCh = buffer.getText().charAt(segment.getStart() - firstTokenPos);
			if (firstCh != PLACEHOLDER_CHAR)
			{
				// The two digits must form a value from 1 to 12; a first position still holding
				// the placeholder rejects the input and puts the caret back at the position.
				int day = Integer.parseInt("" + firstCh + ch);
				if (day > 0 && day <= 12)
				{
					updateSelection(position, segment);
					return "" + ch;
				}
				return "";
			}
			selectionStart = position;
			selectionEnd = position;
			return "";
		}
		catch (Exception e)
		{
			selectionStart = position;
			selectionEnd = position;
		}
		return "";
	}

	public String formatAmPmChar(char ch, MaskSegment segment, int position, int segmentOffset)
	{
		// Only the first position of the marker segment accepts input: A gives LITERALS[0] and P
		// gives LITERALS[1], in either case, and the selection moves to the next segment.
		if (segmentOffset == 0)
		{
			if (Character.toUpperCase(ch) == 'A')
			{
				updateSelection(position, segment);
				return LITERALS[0];
			}
			if (Character.toUpperCase(ch) == 'P')
			{
				updateSelection(position, segment);
				return LITERALS[1];
			}
		}
		return "";
	}

	/**
	 * Builds a WDDate from the edited text. Missing month and year are taken from the current date.
	 * 
	 * @return the date, or null if the day is missing or the text is invalid
	 */
	public WDDate parseDate(String text)
	{
		WDDate resultDate = null;
		try
		{
			String aTxt = "";
			String jTxt = "";
			String mTxt = "";
			// Each segment's token list entries are contiguous, so after one is handled the
			// iterator skips its remaining entries: three more for a four-digit year and one more
			// for each two-position segment.
			for (Iterator iterTokens = tokens.iterator(); iterTokens.hasNext();)
			{
				MaskSegment tok = (MaskSegment)iterTokens.next();
				if (tok == null)
				{
					continue;
				}
				String txToken = text.substring(tok.getStart() - firstTokenPos, (tok.getStart() - firstTokenPos) +
						tok.getLength());
				switch (tok.getType())
				{
					case SEGMENT_YEAR:
						if (txToken.indexOf(PLACEHOLDER_CHAR) == -1)
						{
							aTxt = txToken;
						}
						else
						{
							// A year missing only its last digit keeps its first three digits.
							if (txToken.indexOf(PLACEHOLDER_CHAR) == 3)
							{
								aTxt = txToken.substring(0, 3) + "";
							}
						}
						iterTokens.next();
						iterTokens.next();
						iterTokens.next();
						break;
					case SEGMENT_YEAR_SHORT:
						if (txToken.indexOf(PLACEHOLDER_CHAR) == -1)
						{
							// A two-digit year is used only when fully typed, with LITERALS[3] in
							// front.
							aTxt = LITERALS[3] + txToken;
						}
						iterTokens.next();
						break;
					case SEGMENT_MONTH:
						if (txToken.indexOf(PLACEHOLDER_CHAR) == -1)
						{
							mTxt = txToken;
						}
						else
						{
							if (txToken.charAt(0) != PLACEHOLDER_CHAR)
							{
								mTxt = "" + txToken.charAt(0);
							}
						}
						iterTokens.next();
						break;
					case SEGMENT_MONTH_ONE_DIGIT:
						if (txToken.indexOf(PLACEHOLDER_CHAR) == -1)
						{
							mTxt = txToken;
						}
						else
						{
							if (txToken.charAt(0) != PLACEHOLDER_CHAR)
							{
								mTxt = "" + txToken.charAt(0);
							}
						}
						iterTokens.next();
						break;
					case SEGMENT_DAY:
						if (txToken.indexOf(PLACEHOLDER_CHAR) == -1)
						{
							jTxt = txToken;
						}
						else
						{
							if (txToken.charAt(0) != PLACEHOLDER_CHAR)
							{
								jTxt = "" + txToken.charAt(0);
							}
						}
						iterTokens.next();
						break;
					case SEGMENT_DAY_ONE_DIGIT:
						if (txToken.indexOf(PLACEHOLDER_CHAR) == -1)
						{
							jTxt = txToken;
						}
						else
						{
							if (txToken.charAt(0) != PLACEHOLDER_CHAR)
							{
								jTxt = "" + txToken.charAt(0);
							}
						}
						iterTokens.next();
						break;
					default:
						break;
				}
			}
			// When no day was typed, the pattern test decides between returning null and using
			// LITERALS[4] as the day.
			if (jTxt.equals(""))
			{
				if (pattern.indexOf("") != -1)
				{
					return null;
				}
				jTxt = LITERALS[4];
			}
			// A missing month or year is taken from the current date.
			if (mTxt.equals(""))
			{
				mTxt = getCurrentMonthText();
			}
			if (aTxt.equals(""))
			{
				aTxt = getCurrentYearText();
			}
			// The date is built from year, month and day strings joined; if construction fails,
			// the exception is swallowed and null is returned.
			resultDate = new WDDate(aTxt + mTxt + jTxt);
		}
		catch (Exception e)
		{
		}
		return resultDate;
	}

	public boolean matchesDatePattern()
	{
		// Whole-pattern match of the regular expression LITERALS[42]; setText uses it to set
		// monthAsName.
		return pattern.matches(LITERALS[42]);
	}

	public int getFlags()
	{
		return 0;
	}

	public WDDate getDate()
	{
		return date;
	}

	public WDHeure getTime()
	{
		return time;
	}

	public final boolean isComplete()
	{
		// True only after setText received DATE_PATTERN or TIME_PATTERN.
		return fixedMask;
	}

	/**
	 * Display current pattern in string form
	 */
	@Override
	public String toString()
	{
		// The pattern after project masks were substituted; toDisplayString uses it when this mask
		// acts as the peer.
		return pattern;
	}

}
