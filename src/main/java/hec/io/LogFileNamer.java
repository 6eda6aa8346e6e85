package hec.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import rma.util.RMAIO;

/**
 * A class to create file names for logging files.
 * Names are created in the form directory/baseFilename.timeInterval.date[.utc] according to the following time values:
 * timeInterval  date
 * "hr"          yyyy.MM.dd.HH
 * "dy"          yyyy.MM.dd
 * "wk"          yyyy.MM.dd
 * "mo"          yyyy.MM
 * "yr"          yyyy
 */

public class LogFileNamer implements LogTimeIntervals
{
  String timeInterval;

  /**
   * Epoch milliseconds at which the current file's period ends. It stays 0 until getNewFilename is
   * called.
   */
  long nextTimeForNewFile = 0;
  boolean localTime = true;
  
  String directory = null;
  
  String baseFilename = null;

  PrintWriter _out = null;

  /**
   * Creates new LogFileNamer used for generating log file names.
   * @param directory directory in which to store output files, should not end with '/'
   * @param baseFileName base file name to which will be added ".timeInterval.date"  @see  LogFileNamer
   * @param timeInterval one of 
   * "yr" represents Jan 1 -> Dec 31
   * "mo" represents first -> last day of month
   * "wk" represents Sun -> Sat
   * "dy" represents a single day
   * "hr" represents a single hour
   * @param localTime log local times else UTC
   * 
   */
  public LogFileNamer(String directory, String baseFileName, String timeInterval, boolean localTime)
  {
    this.directory = RMAIO.parsePathName(directory);
    baseFilename = baseFileName;
    this.timeInterval = timeInterval;
    this.localTime = localTime;
    
    // check for valid time interval
    if (!isValidTimeInterval())
      throw new IllegalArgumentException("Invalid timeInterval " + timeInterval);
  }

  public void setOut(FileOutputStream out)
  {
    _out = new PrintWriter(out, true);
  }

  /**
  * Checks to verify if timeInterval is a valid time interval.
  */
  public boolean isValidTimeInterval()
  {
    for (int i = 0; i < TIME_INTERVALS.length; i++)
    {
      // The match ignores case, but the interval is put into file names exactly as given, so "HR"
      // and "hr" name different files.
      if(timeInterval.equalsIgnoreCase(TIME_INTERVALS[i]))
        return(true);
    }
    
    msgOut("LogFileNamer: invalid time interval " + timeInterval);
    
    return(false);
  }
  
  /**
   * After calling getNewFilename this returns the next time that method
   * should be called to establish the next file name.
   *  @return the nextTimeForNewFile.
   */
  public long getTimeForNextFile()
  {
    return nextTimeForNewFile;
  }
  
  /**
   * Finds the applicable filename for the time period of the time interval.
   * @param currentTime the time used to find the next hourly file time
   * @return the fully qualified filename for the applicable time block
   * @throws IOException
   */
  public String getNewFilename(long currentTime)
    throws IOException
  {
    SimpleDateFormat simpleDateFormat = null;             // for generating filenames
    String theDateMask = null; // the date format mask

    String filename = null; // the filename to be returned
    Date startDate = null; // the start date/time

    // time interval is hourly, find the hour block within which the currentTime lies
    if (timeInterval.equalsIgnoreCase("hr"))
    {
      // find the interval this currentTime lies inside of:
      long intervalsFromBase = currentTime / (1000*60*60);
      // define the next start time to create a new file since this was an hour time interval
      nextTimeForNewFile = (intervalsFromBase+1)*(1000*60*60);
      // define the mask
      theDateMask = new String("yyyy.MM.dd.HH");
      startDate = new Date(currentTime);  // the given time
    }
    // the time interval is one based on a given day, not time
    else
    {
      GregorianCalendar gc = null;
      // check to make sure the user wants the times logged in their local time
      if(localTime)
        gc = new GregorianCalendar();
      else
        gc = new GregorianCalendar(TimeZone.getTimeZone("utc"));
      gc.setTimeInMillis(currentTime);

      int day = 0;
      int month = 0;
      int year = 0;
      int dayOfWeek = -1;
      // time interval is daily
      if (timeInterval.equalsIgnoreCase("dy"))
      {
        theDateMask = new String("yyyy.MM.dd");
        day = gc.get(GregorianCalendar.DAY_OF_MONTH);
        month = gc.get(GregorianCalendar.MONTH);
        year = gc.get(GregorianCalendar.YEAR);
        gc.clear(); // clear it 'cause we don't want the time
        gc.set(year, month, day);
        startDate = gc.getTime();
        gc.add(GregorianCalendar.DAY_OF_MONTH, 1);
        nextTimeForNewFile = gc.getTime().getTime();
      }
      // time interval is weekly
      else if (timeInterval.equalsIgnoreCase("wk"))
      {
        theDateMask = new String("yyyy.MM.dd");
        day=gc.get(GregorianCalendar.DAY_OF_MONTH);
        month=gc.get(GregorianCalendar.MONTH);
        year=gc.get(GregorianCalendar.YEAR);
        // get the day of the week and adjust the date to be Sunday
        dayOfWeek = gc.get(GregorianCalendar.DAY_OF_WEEK);
        gc.clear(); // clear it 'cause we don't want the time
        gc.set(year, month, day);
        // subtract the day of week to get to the sunday 12:00 am date/time
        gc.add(GregorianCalendar.DAY_OF_MONTH, -(dayOfWeek - GregorianCalendar.SUNDAY));
        // get the date for this start of the week
        startDate = gc.getTime();
        // add 7 days to get the next Sunday to get the end of this week
        gc.add(GregorianCalendar.DAY_OF_MONTH, 7);
        nextTimeForNewFile = gc.getTime().getTime();
      }
      // time interval is monthly
      else if (timeInterval.equalsIgnoreCase("mo"))
      {
        theDateMask = new String("yyyy.MM");
        month = gc.get(GregorianCalendar.MONTH);
        year = gc.get(GregorianCalendar.YEAR);
        gc.clear(); // clear it cause the day can change if we are at the end of a month - for example:
                    // consider Janaury 31, 2000, add 1 month --> Feb 31, 2000 this date can wreak havoc if later we use it
                    // with a Calendar.set call expecting a day field > 28 '98, 29 '00 for Feb, ... this throws
                    // an exception because there is no feb 31st
        gc.set(year, month, 1);
        startDate = gc.getTime();
        gc.add(GregorianCalendar.MONTH, 1);
        nextTimeForNewFile = gc.getTime().getTime();
      }
      // time interval is yearly
      else if (timeInterval.equalsIgnoreCase("yr"))
      {
        theDateMask = new String("yyyy");
        year = gc.get(GregorianCalendar.YEAR);
        gc.clear(); // clear it 'cause we don't want the time - just set the year
        gc.set(year, 0, 1);
        startDate = gc.getTime();
        // roll changes only YEAR. Starting from Jan 1, that gives Jan 1 of the next year.
        gc.roll(GregorianCalendar.YEAR, true);
        nextTimeForNewFile = gc.getTime().getTime();
      }
    }
    // generate the file name based on the time
    if (localTime)
    {
      simpleDateFormat = new SimpleDateFormat(theDateMask);
    }
    else
    {
      // ensure java returns a utc time:
      // create the simple date format while the default TZ is switched to UTC
      TimeZone tzLocal = TimeZone.getDefault();
      TimeZone.setDefault(TimeZone.getTimeZone("utc"));
      simpleDateFormat = new SimpleDateFormat(theDateMask);
      TimeZone.setDefault(tzLocal);
    }

    // Example: directory "logs", base "app" and "dy" give "logs/app.dy.yyyy.MM.dd", with ".utc"
    // appended when not local.
    filename = directory + "/" + baseFilename +
        "." + timeInterval + "." + simpleDateFormat.format(startDate);

    if (!localTime)
    {
      filename += ".utc"; 
    }

    msgOut(filename);
    Date nextDate = new Date();
    nextDate.setTime(nextTimeForNewFile);
    msgOut("NextTime: " +  nextDate);
    return (filename);
  }

  private void msgOut(String msg)
  {
    if(_out != null)
      _out.println(msg);
  }
}
