/*
 * Turns a date-time string into a phrase that says how far it lies from the current moment,
 * filling a label template with counts of time units. formatRelativeDate parses the input and
 * computes year, month, week and day deltas plus total hour, minute and second deltas into
 * instance fields. getRelativeText then picks a label code from a cascade of thresholds, and
 * getLabelForCode fetches the template for that code. applyTokenReplacements rewrites the unit
 * tokens found in the template and recomputes the deltas so the largest unit named carries whole
 * units and the next one the remainder, before the seven counts are substituted. The delta fields,
 * now, targetDate and duration are instance state shared by all the private helpers. Several
 * helpers call reset, so each one copies any value it still needs before that call.
 */
package fr.pcsoft.wdjava.ui.datetime;

import fr.pcsoft.wdjava.core.NameUtils;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundles;
import fr.pcsoft.wdjava.core.types.WDDateHeure;
import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.utils.DateUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.Date;

public class RelativeDateFormatter {

    /**
     * Calendar counts: years and months come from year and year*12+month differences, days from
     * day numbers and weeks from week starts; the helpers later replace them with a whole unit
     * plus a remainder.
     */
    private int yearDelta = 0, monthDelta = 0, weekDelta = 0, dayDelta = 0;
    /**
     * These start as totals derived from the duration rather than remainders, so 7,384 seconds
     * gives minuteDelta 123 and hourDelta 2.
     */
    private long hourDelta = 0, minuteDelta = 0, secondDelta = 0;

    /**
     * Template tokens built when the class loads; in applyTokenReplacements, the delta that each
     * branch's hasUnit test reads ties a token to a unit.
     */
    private final static String TOKEN_E = decodeXor(toXorChars(""));
    /**
     * Label codes handed to getLabelForCode; the value of each constant equals the number in its
     * name.
     */
    private final static int LABEL_CODE_15 = 15;

    private final static String TOKEN_I = decodeXor(toXorChars(""));
    private final static int LABEL_CODE_21 = 21;
    private final static int LABEL_CODE_17 = 17;
    private final static int LABEL_CODE_22 = 22;
    private final static int LABEL_CODE_23 = 23;
    private final static int LABEL_CODE_18 = 18;
    private final static int LABEL_CODE_20 = 20;
    private final static int LABEL_CODE_7 = 7;
    private final static int LABEL_CODE_11 = 11;
    private final static int LABEL_CODE_12 = 12;
    private final static int LABEL_CODE_3 = 3;
    private final static int LABEL_CODE_5 = 5;
    private final static int LABEL_CODE_9 = 9;
    private final static int LABEL_CODE_13 = 13;
    private final static int LABEL_CODE_6 = 6;
    private final static int LABEL_CODE_14 = 14;
    private final static int LABEL_CODE_19 = 19;
    private final static int LABEL_CODE_16 = 16;
    private final static int LABEL_CODE_1 = 1;
    private final static int LABEL_CODE_10 = 10;
    private final static int LABEL_CODE_4 = 4;
    private final static int LABEL_CODE_8 = 8;
    private final static int LABEL_CODE_0 = 0;
    private final static int LABEL_CODE_2 = 2;

    private final static String TOKEN_F = decodeXor(toXorChars(""));

    private final static String TOKEN_R = decodeXor(toXorChars(""));
    private final static String TOKEN_V = decodeXor(toXorChars(""));
    private final static String TOKEN_J = decodeXor(toXorChars(""));
    private final static String TOKEN_G = decodeXor(toXorChars(""));
    private final static String TOKEN_P = decodeXor(toXorChars(""));
    private final static String TOKEN_Q = decodeXor(toXorChars(""));

    /**
     * Used by index: entries 0 to 6 replace unit tokens, 7 prefixes the message key in
     * getLabelForCode, 8 is a marker stripped from the template, and 9 is passed to
     * NameUtils.toDuration.
     */
    private final static String[] REPLACEMENTS = new String[]{
            decodeXor(toXorChars("")), decodeXor(toXorChars("")),
            decodeXor(toXorChars("")), decodeXor(toXorChars("")),
            decodeXor(toXorChars("")), decodeXor(toXorChars("")),
            decodeXor(toXorChars("")), decodeXor(toXorChars("")),
            decodeXor(toXorChars("")), decodeXor(toXorChars(""))};

    /**
     * Set by applyTokenReplacements to whether the count of the unit it selected is at least 2.
     */
    private boolean hasUnit = true;
    /**
     * True when now compares greater than targetDate, that is, when the target lies in the past;
     * the month and year helpers mirror their arithmetic on this flag.
     */
    private boolean isBefore = false;
    private WDDateHeure now = null, targetDate = null;
    /**
     * The difference between targetDate and now; the set* helpers read its day, hour, minute and
     * second components.
     */
    private WDDuree duration = null;

    /**
     * Splits the total day count into weeks and leftover days and zeroes every other delta;
     * dayDelta is copied first because reset clears it. For example, 17 days gives weekDelta 2 and
     * dayDelta 3.
     */
    private final void recomputeWeeks() {
        final int temp = dayDelta;
        this.reset();
        weekDelta = temp / 7;
        dayDelta = temp - (weekDelta * 7);
    }

    // replaces the tokens of the largest unit found and recomputes the deltas from that unit
    private final String applyTokenReplacements(String formatted) {
        // The branches are tried from the largest unit down, and only the first one that matches
        // runs. The deltas are rebuilt only when the next smaller token is also present. Otherwise
        // the raw deltas from formatRelativeDate are kept, apart from the day, hour, minute and
        // second branches, which always re-split.
        if (formatted.indexOf(TOKEN_V) >= 0 || formatted.indexOf(TOKEN_R) >= 0) {
            formatted = StringUtils.replace(formatted, TOKEN_V, REPLACEMENTS[0]);
            formatted = StringUtils.replace(formatted, TOKEN_R, REPLACEMENTS[0]);
            if (formatted.indexOf(TOKEN_Q) >= 0) {
                formatted = StringUtils.replace(formatted, TOKEN_Q, REPLACEMENTS[2]);
                // Years become whole years plus leftover months; weeks and days are filled in only
                // when no whole year remains.
                this.applyYearDiff();
            }
            hasUnit = yearDelta >= 2;
        } else if (formatted.indexOf(TOKEN_Q) >= 0) {
            formatted = StringUtils.replace(formatted, TOKEN_Q, REPLACEMENTS[2]);
            if (formatted.indexOf(TOKEN_I) >= 0) {
                formatted = StringUtils.replace(formatted, TOKEN_I, REPLACEMENTS[4]);
                // monthDelta becomes the number of completed months, and the leftover days are
                // split into weeks and days.
                this.applyMonthDiff();
            }
            hasUnit = monthDelta >= 2;
        } else if (formatted.indexOf(TOKEN_I) >= 0) {
            formatted = StringUtils.replace(formatted, TOKEN_I, REPLACEMENTS[4]);
            if (formatted.indexOf(TOKEN_G) >= 0 || formatted.indexOf(TOKEN_F) >= 0) {
                formatted = StringUtils.replace(formatted, TOKEN_G, REPLACEMENTS[1]);
                formatted = StringUtils.replace(formatted, TOKEN_F, REPLACEMENTS[1]);
                // Weeks plus leftover days, taken from the total day count.
                this.recomputeWeeks();
            }
            hasUnit = weekDelta >= 2;
        } else if (formatted.indexOf(TOKEN_G) >= 0 || formatted.indexOf(TOKEN_F) >= 0) {
            formatted = StringUtils.replace(formatted, TOKEN_G, REPLACEMENTS[1]);
            formatted = StringUtils.replace(formatted, TOKEN_F, REPLACEMENTS[1]);

            if (formatted.indexOf(TOKEN_P) >= 0) {
                formatted = StringUtils.replace(formatted, TOKEN_P, REPLACEMENTS[5]);
            }

            // This runs whether or not the hour token exists. It keeps dayDelta, clears the other
            // deltas and takes only the hours component of the duration.
            this.setDaysAndHours();
            hasUnit = dayDelta >= 2;
        } else if (formatted.indexOf(TOKEN_P) >= 0) {
            formatted = StringUtils.replace(formatted, TOKEN_P, REPLACEMENTS[5]);

            if (formatted.indexOf(TOKEN_E) >= 0) {
                formatted = StringUtils.replace(formatted, TOKEN_E, REPLACEMENTS[3]);
            }

            // Total hours including days times 24, plus the minutes component. A duration of 1 day
            // 3 h 20 min gives 27 and 20.
            this.setHoursAndMinutes();
            hasUnit = hourDelta >= 2;
        } else if (formatted.indexOf(TOKEN_E) >= 0) {
            formatted = StringUtils.replace(formatted, TOKEN_E, REPLACEMENTS[3]);
            if (formatted.indexOf(TOKEN_J) >= 0) {
                formatted = StringUtils.replace(formatted, TOKEN_J, REPLACEMENTS[6]);
            }
            // Total minutes across days and hours, plus the seconds component.
            this.setMinutesAndSeconds();
            hasUnit = minuteDelta >= 2;
        } else {
            if (formatted.indexOf(TOKEN_J) >= 0) {
                formatted = StringUtils.replace(formatted, TOKEN_J, REPLACEMENTS[6]);
            }
            // Fallback when no larger unit token matched: it uses the same minute and second split
            // as the minute branch, but hasUnit reads secondDelta.
            this.setMinutesAndSeconds();
            hasUnit = secondDelta >= 2;
        }
        return formatted;
    }

    /**
     * Zeroes all seven deltas, including any that the caller has not yet copied.
     */
    private final void reset() {
        yearDelta = 0;
        monthDelta = 0;
        weekDelta = 0;
        dayDelta = 0;
        hourDelta = 0;
        minuteDelta = 0;
        secondDelta = 0;
    }

    private final void setDaysAndHours() {
        final int temp = dayDelta;
        this.reset();
        dayDelta = temp;
        // This is the hours component, not a total, so a duration of 2 days 5 h gives hourDelta 5.
        hourDelta = Math.abs(duration.getHours());
    }

    // sets monthDelta and returns the remaining number of days
    private final int computeMonthDiff() {
        int diff = 0;
        // Months are counted on a year*12+month scale so the difference crosses year boundaries;
        // November 2023 to February 2024 gives 3.
        diff += now.getYear() * 12;
        diff += now.getMonth();
        int value = targetDate.getMonth();
        value += targetDate.getYear() * 12;
        diff = Math.abs(diff - value);
        // Same calendar month: no whole month, and the remaining days are the plain day-of-month
        // difference.
        if (diff == 0) {
            monthDelta = diff;
            diff = Math.abs(now.getDay()
                    - targetDate.getDay());
        } else {
            // The last, possibly incomplete month is dropped here; the branches below add it back
            // once the day of month has been reached.
            --diff;
            if (isBefore) {
                // A past target whose day of month is later than today's: the last month is
                // incomplete, so the days are those left in the target's month plus today's day.
                // From 20 March (31 days) to 5 May this gives 2-1=1 month and |20-31|+5=16 days.
                if (now.getDay() < targetDate.getDay()) {
                    monthDelta = diff;
                    diff = Math.abs(targetDate.getDay()
                            - DateUtils.getMonthInfo(targetDate.getYear(), targetDate.getMonth())
                            .getDayCount());
                    diff += now.getDay();
                } else if (targetDate.getDay() == now.getDay()) {
                    ++diff;
                    monthDelta = diff;
                    diff = 0;
                } else {
                    // The day of month has already passed: the full month count plus the
                    // difference of the days.
                    ++diff;
                    monthDelta = diff;
                    diff = Math.abs(targetDate
                            .getDay()
                            - now.getDay());
                }
            } else {
                // forward in time
                if (now.getDay() > targetDate.getDay()) {
                    // A future target whose day of month is not reached yet: the days left in the
                    // current month plus the target's day. From now on 25 January (31 days) to 10
                    // March this gives 1 month and 6+10=16 days.
                    monthDelta = diff;
                    diff = Math.abs(now.getDay() - DateUtils.getMonthInfo(now.getYear(), now.getMonth()).getDayCount());
                    diff += targetDate.getDay();
                } else if (now.getDay() == targetDate.getDay()) {
                    ++diff;
                    monthDelta = diff;
                    diff = 0;
                } else {
                    ++diff;
                    monthDelta = diff;
                    diff = Math.abs(targetDate.getDay() - now.getDay());
                }
            }
        }
        return diff;
    }

    /**
     * Thresholds are tested on the raw deltas, and each has a past and a future code. dayDelta of
     * exactly 1 is tested first, so adjacent day numbers win over the second, minute and hour
     * tests. A zero second count comes next. Because the minute and hour deltas are totals here,
     * their tests mean under an hour and under a day.
     */
    private final String getRelativeText() {
        int code = LABEL_CODE_1;
        if (dayDelta == 1) {
            code = isBefore ? LABEL_CODE_7 : LABEL_CODE_15;
        } else if (secondDelta == 0) {
            code = LABEL_CODE_11;
        } else if (secondDelta < 60) {
            code = isBefore ? LABEL_CODE_10 : LABEL_CODE_12;
        } else if (minuteDelta < 60) {
            code = isBefore ? LABEL_CODE_9 : LABEL_CODE_13;
        } else if (hourDelta < 24) {
            code = isBefore ? LABEL_CODE_8 : LABEL_CODE_14;
        } else {
            // The remaining tiers go from days to years: more than one day with weekDelta 0,
            // weekDelta 1, weeks with monthDelta 0, monthDelta 1, months with yearDelta 0,
            // yearDelta 1, and otherwise the open-ended code.
            if (dayDelta > 1 && weekDelta == 0) {
                code = isBefore ? LABEL_CODE_6 : LABEL_CODE_16;
            } else {
                if (weekDelta == 1) {
                    code = isBefore ? LABEL_CODE_5 : LABEL_CODE_17;
                } else {
                    if (weekDelta > 1 && monthDelta == 0) {
                        code = isBefore ? LABEL_CODE_4 : LABEL_CODE_18;
                    } else {
                        if (monthDelta == 1) {
                            code = isBefore ? LABEL_CODE_3 : LABEL_CODE_19;
                        } else {
                            if (monthDelta > 1 && yearDelta == 0) {
                                code = isBefore ? LABEL_CODE_2 : LABEL_CODE_20;
                            } else {
                                if (yearDelta == 1) {
                                    code = isBefore ? LABEL_CODE_1 : LABEL_CODE_21;
                                } else {
                                    code = isBefore ? LABEL_CODE_0
                                            : LABEL_CODE_22;
                                }
                            }
                        }
                    }
                }
            }
        }
        return getLabelForCode(code);
    }

    /**
     * Total minutes over the whole duration plus the seconds component. A duration of 1 day 2 h 5
     * min 9 s gives 5+(24+2)*60=1565 minutes and 9 seconds.
     */
    private final void setMinutesAndSeconds() {
        this.reset();
        minuteDelta = Math.abs(duration.getMinutes())
                + (Math.abs(duration.getDays()) * 24 + Math.abs(duration.getHours())) * 60;
        secondDelta = Math.abs(duration.getSeconds());
    }

    // sets yearDelta and monthDelta and returns the remaining number of days
    private final int computeYearDiff() {
        int daysTotalDistance = 0;
        // The calendar year difference must be read before reset clears it.
        final int dYears = yearDelta;
        this.reset();
        // Same calendar year: only months and days apply.
        if (dYears == 0) {
            yearDelta = 0;
            daysTotalDistance = this.computeMonthDiff();
        } else {
            if (isBefore) {
                // Past target: the full year count holds when the target's month and day are on or
                // before today's; the months are then the plain month difference.
                if ((targetDate.getMonth() == now.getMonth() && targetDate
                        .getDay() <= now
                        .getDay())
                        || targetDate.getMonth() < now.getMonth()) {
                    yearDelta = dYears;
                    monthDelta = Math.abs(targetDate.getMonth()
                            - now.getMonth());
                } else {
                    // The anniversary has not been reached yet, so there is one year fewer and the
                    // months wrap through January. October 2020 to March 2023 gives yearDelta 2
                    // and monthDelta 12-10+1+|1-3|=5.
                    yearDelta = dYears - 1;
                    // Less than one full year separates the dates, so the month computation
                    // supplies the months and the leftover days.
                    if (yearDelta == 0) {
                        // equivalent to be formatted as a months diff
                        daysTotalDistance = this.computeMonthDiff();
                    } else {
                        monthDelta = 12 - targetDate.getMonth() + 1
                                + Math.abs(1 - now.getMonth());
                    }
                }
            } else {
                // Future target: full years when its month and day are on or after today's.
                if ((targetDate.getMonth() == now.getMonth() && targetDate
                        .getDay() >= now
                        .getDay())
                        || targetDate.getMonth() > now.getMonth()) {
                    yearDelta = dYears;
                    monthDelta = Math.abs(targetDate.getMonth()
                            - now.getMonth());
                } else {
                    yearDelta = dYears - 1;
                    if (yearDelta == 0) {
                        daysTotalDistance = this.computeMonthDiff();
                    } else {
                        // The months wrap through December. From November 2023 to February 2026
                        // this gives yearDelta 2 and monthDelta 2+|11-12|=3.
                        monthDelta = targetDate.getMonth()
                                + Math.abs(now.getMonth() - 12);
                    }
                }
            }

        }
        // This is non-zero only when computeMonthDiff ran; otherwise it stays 0.
        return daysTotalDistance;
    }

    private final void setHoursAndMinutes() {
        this.reset();
        hourDelta = Math.abs(duration.getHours());
        hourDelta += Math.abs(duration.getDays()) * 24;
        minuteDelta = Math.abs(duration.getMinutes());
    }

    /**
     * With whole years left, weekDelta and dayDelta stay zero from reset, so only a sub-year gap
     * shows weeks and days.
     */
    private final void applyYearDiff() {
        final int totalDays = this.computeYearDiff();
        if (yearDelta == 0) {
            weekDelta = (totalDays / 7);
            dayDelta = (totalDays - (weekDelta * 7));
        }
    }

    private final void applyMonthDiff() {
        this.reset();
        // reset runs first so that only the month computation's results survive; its leftover 16
        // days, for example, become 2 weeks and 2 days.
        final int totalCount = this.computeMonthDiff();

        weekDelta = totalCount / 7;
        dayDelta = totalCount - (weekDelta * 7);
    }

    /**
     * XORs each character in place with a key picked by its index modulo 5, cycling through 31,
     * 117, 65, 6 and 56, and returns the interned result.
     */
    private static String decodeXor(final char[] arr) {
        final int len = arr.length;
        for (int i = 0; len > i; ++i) {
            int k = 0;
            switch (i % 5) {
                case 0:
                    k = 31;
                    break;
                case 1:
                    k = 117;
                    break;
                case 2:
                    k = 65;
                    break;
                case 3:
                    k = 6;
                    break;
                default:
                    k = 56;
                    break;
            }
            arr[i] = (char) (arr[i] ^ k);
        }
        return new String(arr).intern();
    }

    /**
     * A one-character input is XORed with 56 here, so after decodeXor its single character has
     * been XORed with both 56 and 31.
     */
    private static char[] toXorChars(final String str) {
        final char[] arr = str.toCharArray();
        if (arr.length == 1) {
            arr[0] = (char) (arr[0] ^ 56);
        }
        return arr;
    }

    public String getLabelForCode(int labelCode) {
        // A template set in the project for this code takes precedence. When WDProjet returns
        // null, the message bundle entry keyed by REPLACEMENTS[7] followed by the decimal code is
        // used, for example REPLACEMENTS[7] + "11".
        String label = WDProjet.getInstance().getFormatMasqueDureeRelative(labelCode);
        if (label == null) {
            label = MessageBundles.getSecondaryString(REPLACEMENTS[7]
                    + labelCode, new String[0]);
        }
        return label;
    }

    /**
     * Formats the given date relatively to the current date.
     */
    public final String formatRelativeDate(String refDate) {
        // targetDate is created once and then re-parsed on later calls.
        if (targetDate == null) {
            targetDate = new WDDateHeure(refDate);
        } else {
            targetDate.setValeur(refDate);
        }

        // An input that does not parse skips all work and is returned as given.
        if (targetDate.isValid()) {
            // now is created on first use and refreshed from new Date() on every later call.
            if (now == null) {
                now = new WDDateHeure();
            } else {
                now.setValeur(NameUtils.dateToString(new Date()));
            }

            isBefore = now.compare(targetDate) > 0;
            yearDelta = Math.abs(now.getYear()
                    - targetDate.getYear());

            final int targetDay = targetDate.getDayNumber();
            final int currentDay = now.getDayNumber();
            dayDelta = Math.abs(targetDay - currentDay);
            // When the day numbers match and the input has at most 8 characters, the whole result
            // is the template for code 23, and none of the other deltas is computed.
            if (dayDelta == 0 && refDate.length() <= 8) {
                refDate = getLabelForCode(LABEL_CODE_23);
            } else {
                monthDelta = Math.abs((now.getYear() * 12 + now.getMonth())
                        - (targetDate.getYear() * 12 + targetDate.getMonth()));

                final int targetDow = targetDate.getDayOfWeek();

                final int nowDow = now.getDayOfWeek();
                // Each date is moved back to the day number where its week begins, with
                // day-of-week 1 as the start, so weekDelta counts week boundaries rather than
                // 7-day spans. Target day 100 with weekday 3 starts at 98 and now day 110 with
                // weekday 1 starts at 110, giving 12/7=1.
                final int targetWeekStart = targetDow == 1 ? targetDay : targetDay
                        - targetDow + 1;
                int nowWeekStart = nowDow == 1 ? currentDay : currentDay - nowDow + 1;
                weekDelta = Math.abs(targetWeekStart - nowWeekStart) / 7;
                final String diff = DateUtils.difference(targetDate, now);
                duration = NameUtils.toDuration(diff, REPLACEMENTS[9]);
                // normalize seconds
                secondDelta = Math.abs(duration.getDuree()) / 1000;
                // Integer division makes these totals, so 3,725 seconds gives 62 minutes and 1
                // hour.
                minuteDelta = secondDelta / 60;
                hourDelta = minuteDelta / 60;

                final String format = getRelativeText();
                // An empty template leaves the input string as the result.
                if (!StringUtils.isEmpty(format)) {
                    refDate = applyTokenReplacements(format);
                    if (refDate.indexOf(REPLACEMENTS[8]) > 0) {
                        if (hasUnit) {
                            refDate = StringUtils.replace(refDate, REPLACEMENTS[8], "");
                        } else {
                            refDate = StringUtils.replace(refDate, REPLACEMENTS[8], "");
                        }
                    }
                    // The arguments are the seven deltas in the order years, months, weeks, days,
                    // hours, minutes, seconds, after applyTokenReplacements has recomputed them.
                    refDate = StringUtils.formatMessage(refDate, new String[]{
                            String.valueOf(yearDelta), String.valueOf(monthDelta),
                            String.valueOf(weekDelta), String.valueOf(dayDelta),
                            String.valueOf(hourDelta), String.valueOf(minuteDelta),
                            String.valueOf(secondDelta)});
                }
            }
        }
        // This is the filled template, the same-day label, or the unchanged input when parsing
        // failed or the template was empty.
        return refDate;
    }
}
