package hec.dataui.rating.awt;

import hec.data.usgsRating.StreamRatingProxy;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates of the rating editor.
 */
public class RatingUtil {

    /** the forms a date may be typed in: as the tree shows it, as a shift shows it, or a day */
    private static final String[] FORMATS = {"HHmm ddMMMyyyy", "ddMMMyyyy HHmm", "ddMMMyyyy"};

    private RatingUtil() {
    }

    /**
     * @return the date of text such as "0600 01Jan2020", "01Jan2020 0600" or "01Jan2020" in the
     * rating time zone, or null when it is none of these
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(getRatingTimeZone());
            format.setLenient(false);
            try {
                String trimmed = text.trim();
                ParsePosition position = new ParsePosition(0);
                Date date = format.parse(trimmed, position);
                if (position.getIndex() != trimmed.length()) {
                    throw new ParseException(trimmed, position.getIndex());
                }
                return date;
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    public static TimeZone getRatingTimeZone() {
        return StreamRatingProxy.TIME_ZONE;
    }
}
