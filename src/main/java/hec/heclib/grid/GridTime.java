package hec.heclib.grid;

import hec.heclib.util.HecTime;

/**
 * <p>This class continues HecTime functionality but adds some methods specific
 * to grid data, mostly the gridDateTime methods which produce a date and
 * time string for grid records.
 */
public class GridTime extends HecTime {
    public GridTime(){
        super();
    }

    /**
     * This returns the currently set date and time as a date:hhmm
     * string.
     */
    public String gridDateTime() {
        return gridDateTime(false);
    }

    /**
     * This returns a "grid time" date and time string.
     * <p>When the fillMissing flag is set true and the time is 24:00,
     * the following day's date is returned with a time of 0000; the
     * date of this object is left unchanged.
     * <p>Otherwise the date and the hours and minutes are returned.
     * @param fillMissing Use the following day at 0000 if the time is 24:00
     */
    public String gridDateTime(boolean fillMissing) {
        // 24 * 3600 = 86400 seconds, meaning the time is exactly 24:00 at the end of the day.
        if(fillMissing && _secondsSinceMidnight == 24 * 3600) {
            // The date is moved forward only to format it and is restored before returning, so
            // this object keeps its own date.
            _julian++;  // add one day since we add 24 hours
            String t = date(114) + ":0000";
            _julian--;  // restore date to original value
            return t;
        } else {
            // Without fillMissing, 24:00 stays on the same date, and the time text comes from
            // hourMinutes().
            return date(114) + ":" + hourMinutes();
        }
    }

    /**
    * Test main.
    */
    public static void main(String[] args)
    {
        // Exits with status 1 when no values are given, and with 0 after trying every argument
        // even if some fail.
        if(args.length == 0) {
            System.err.println("USAGE: " + GridTime.class.getName()
                + " value");
            System.err.println("\twhere: value is the return of HecTime"
                + " value()");
            System.exit(1);
        }
        GridTime g = new GridTime();
        for(int n = 0; n < args.length; ++n) {
            try {
                g.set(args[n]);
                System.out.println("main:(" + args[n] + ") Time is "
                    + g.dateAndTime());
            } catch(Exception e) {
                System.out.println("Cannot make time and date from: "
                    + args[n]);
            }
        }
        System.exit(0);
    }
}
