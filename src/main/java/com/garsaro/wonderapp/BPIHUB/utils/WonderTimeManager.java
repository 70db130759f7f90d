package com.garsaro.wonderapp.BPIHUB.utils;

import android.util.Log;

import com.garsaro.wonderapp.BPIHUB.R;
import com.garsaro.wonderapp.BPIHUB.app.Configuration;
import com.garsaro.wonderapp.BPIHUB.app.WonderApp;
import com.garsaro.wonderapp.BPIHUB.models.WonderObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Converts time texts (from the server or from the views) to dates and calendars,
 * and dates and calendars to texts formatted with a specific pattern.
 */
public class WonderTimeManager
{
    private static final String ERROR_TAG = "WonderTimeError";
    /**
     * These labels are read once, when the class loads, so the Configuration context must already
     * be set by then. Changing the language later does not update them.
     */
    public static final String TODAY_STRING = Configuration.getInstance().getContext().getResources().getString(R.string.today);
    public static final String ABOUT_STRING = Configuration.getInstance().getContext().getResources().getString(R.string.about);
    public static final String DAY_STRING   = Configuration.getInstance().getContext().getResources().getString(R.string.day);
    public static final String HOUR_STRING  = Configuration.getInstance().getContext().getResources().getString(R.string.hour);
    public static final String MIN_STRING   = Configuration.getInstance().getContext().getResources().getString(R.string.min);
    /**
     * Captured once, at class load. The "today" comparisons and intervals below are measured
     * against the time of the call instead.
     */
    public static final Calendar TODAY =  Calendar.getInstance();
    /**
     * SimpleDateFormat keeps state while it parses and formats. These shared instances should only
     * be used from one thread at a time.
     */
    public static final SimpleDateFormat SEND_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",Configuration.getInstance().locale);
    /**
     * Same pattern as SEND_FORMAT, but it is only fed text that unNode has already converted to
     * CET.
     */
    public static final SimpleDateFormat NODE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",Configuration.getInstance().locale);
    public static final SimpleDateFormat GET_FORMAT =  new SimpleDateFormat(
            "yyyy-MM-dd HH:mm",Configuration.getInstance().locale);
    public static final SimpleDateFormat SEND_HOUR_FORMAT =  new SimpleDateFormat(
            "HH:mm:ss",Configuration.getInstance().locale);
    public static final SimpleDateFormat SEND_DATE_FORMAT =  new SimpleDateFormat(
            "yyyy-MM-dd",Configuration.getInstance().locale);
    public static final SimpleDateFormat SHOW_FORMAT = new SimpleDateFormat(
            "EEEE dd MMMM yyyy",Configuration.getInstance().locale);

    public static final SimpleDateFormat SHOW_FORMAT_NO_Y = new SimpleDateFormat(
            "EEEE dd MMMM",Configuration.getInstance().locale);

    public static final SimpleDateFormat SHOW_FORMAT_DAY_NUMBER = new SimpleDateFormat(
            "dd",Configuration.getInstance().locale);

    public static final SimpleDateFormat SHOW_WITH_HOUR = new SimpleDateFormat(
            "EEEE dd MMMM yyyy  HH:mm",Configuration.getInstance().locale);

    public static final SimpleDateFormat SHOW_WITH_HOUR_NO_Y = new SimpleDateFormat(
            "EEEE dd MMMM  HH:mm",Configuration.getInstance().locale);

    public static final SimpleDateFormat SHOW_TO_SPLIT = new SimpleDateFormat(
            "EEEE dd MMMM ; HH:mm",Configuration.getInstance().locale);

    public static final SimpleDateFormat SHOW_DAY = new SimpleDateFormat(
            "EEEE",Configuration.getInstance().locale);

    public static final SimpleDateFormat HOUR_ONLY = new SimpleDateFormat(
            "HH:mm",Configuration.getInstance().locale);

    public static final SimpleDateFormat HOUR_STYLED = new SimpleDateFormat(
            "HH'h'mm",Configuration.getInstance().locale);

    public static final SimpleDateFormat DATE_ONLY = new SimpleDateFormat(
            "dd/MM/yyyy",Configuration.getInstance().locale);
    /**
     * Convert time to formatted text (send format)
     * @param date
     * @return
     */
    public static String formatForSend(Date date)
    {
        return SEND_FORMAT.format(date);
    }
    /**
     * Convert time to formatted text (send format)
     * @param c
     * @return
     */
    public static String formatForSend(Calendar c)
    {
        return SEND_FORMAT.format(c.getTime());
    }
    /**
     * Convert time to formatted text (show day)
     * @param date
     * @return
     */
    public static String formatForShow(Date date)
    {
        // The date is formatted and then parsed back. The result is only used to compare the day
        // against today's.
        return WonderTimeManager.isToDay(WonderTimeManager.fromShowToCalendar(SHOW_FORMAT.format(date)))? TODAY_STRING
                : SHOW_FORMAT.format(date);
    }
    /**
     * Convert time from Wonder server to formatted text (show day)
     * @return
     */
    public static String formatForShow(String textFromServer)
    {
        // On parse failure the marker text is returned instead of throwing, so callers always get
        // a string.
        String toReturn = "WonderTimeError";
        try {
            toReturn = SHOW_FORMAT.format(SEND_FORMAT.parse(textFromServer));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Convert time in node format to formatted text (show day with hours)
     * @return
     */
    public static String formatNodeForShow(String textFromServer)
    {
        String toReturn = "WonderTimeError";

        // The ISO text from node is shifted to CET first. The today check and the displayed hours
        // are both in CET.
        textFromServer = unNode(textFromServer);
        try {
            // fromNodeToCalendar calls unNode again on text that is already converted. That still
            // parses, because CET text without 'T' or 'Z' is read as a local ISO time.
            toReturn = WonderTimeManager.isToDay(WonderTimeManager.fromNodeToCalendar(textFromServer))? TODAY_STRING + "  " + HOUR_ONLY.format(NODE_FORMAT.parse(textFromServer))
                    : SHOW_WITH_HOUR_NO_Y.format(NODE_FORMAT.parse(textFromServer));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Convert time in node format to formatted text (show hours)
     * @return
     */
    public static String formatNodeForShowWithHour(String textFromServer)
    {
        String toReturn = "WonderTimeError";
        textFromServer = unNode(textFromServer);
        try {
            toReturn = HOUR_ONLY.format(NODE_FORMAT.parse(textFromServer));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Convert time in node format to formatted text (show styled hours)
     * @return
     */
    public static String formatNodeForShowWithHour2(String textFromServer)
    {
        String toReturn = "WonderTimeError";
        textFromServer = unNode(textFromServer);
        try {
            toReturn = HOUR_STYLED.format(NODE_FORMAT.parse(textFromServer));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Convert time in node format to formatted text (show day and hours, separated by ';')
     * @return
     */
    public static String formatNodeForSplit(String textFromServer)
    {
        String toReturn = "WonderTimeError";
        textFromServer = unNode(textFromServer);
        try {
            toReturn = WonderTimeManager.isToDay(WonderTimeManager.fromNodeToCalendar(textFromServer))? TODAY_STRING + ";" + HOUR_ONLY.format(NODE_FORMAT.parse(textFromServer))
                    : SHOW_TO_SPLIT.format(NODE_FORMAT.parse(textFromServer));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Convert time from Wonder server to formatted text (show day with hours)
     * @return
     */
    public static String formatForShowWithHour(String textFromServer)
    {
        String toReturn = "WonderTimeError";
        try {
            toReturn = WonderTimeManager.isToDay(WonderTimeManager.fromSendToCalendar(textFromServer))? TODAY_STRING + "  " + HOUR_ONLY.format(SEND_FORMAT.parse(textFromServer))
                    : SHOW_WITH_HOUR_NO_Y.format(SEND_FORMAT.parse(textFromServer));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Convert time from Wonder server to formatted text (show hours)
     * @return
     */
    public static String formatForShowHour(String textFromServer)
    {
        String toReturn = "WonderTimeError";
        try {
            // The two leading spaces line the hour up with the "today  HH:mm" form used above.
            toReturn = "  " + HOUR_ONLY.format(SEND_FORMAT.parse(textFromServer));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Convert time to formatted text (show day)
     * @param c
     * @return
     */
    public static String formatForShow(Calendar c)
    {
        return SHOW_FORMAT.format(c.getTime());
    }
    /**
     * Format the hour of a time
     * @param d
     * @return
     */
    public static String hourOnly(Date d) {
        return HOUR_ONLY.format(d);
    }
    /**
     * Format the hour of a time
     * @param c
     * @return
     */
    public static String hourOnly(Calendar c) {
        return HOUR_ONLY.format(c.getTime());
    }
    /**
     * Format the date day/month/year of a time
     * @param d
     * @return
     */
    public static String dateOnly(Date d) {
        return DATE_ONLY.format(d);
    }
    /**
     * Format the date day/month/year of a time
     * @param c
     * @return
     */
    public static String dateOnly(Calendar c) {
        return DATE_ONLY.format(c.getTime());
    }
    /**
     * Convert text time to date
     * @param sendFormatted from server
     * @return
     */
    public static Date fromSendToDate(String sendFormatted) {
        // Returns null when parsing fails, so callers must check for it.
        Date formParse = null;
        try {
            formParse = SEND_FORMAT.parse(sendFormatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formParse;
    }
    /**
     * Convert text time to date
     * @param sendFormatted from show view
     * @return
     */
    public static Date fromShowToDate(String sendFormatted) {
        Date formParse = null;
        try {
            formParse = SHOW_FORMAT.parse(sendFormatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formParse;
    }
    /**
     * Convert text time to date
     * @param sendFormatted
     * @return
     */
    public static Date fromHourToDate(String sendFormatted) {
        Date formParse = null;
        try {
            formParse = HOUR_ONLY.parse(sendFormatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formParse;
    }
    /**
     * Convert text time to date
     * @param sendFormatted from date view
     * @return
     */
    public static Date fromDateToDate(String sendFormatted) {
        Date formParse = null;
        try {
            formParse = DATE_ONLY.parse(sendFormatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formParse;
    }
    /**
     * Convert text time to calendar date
     * @param sendFormatted from server
     * @return
     */
    public static Calendar fromSendToCalendar(String sendFormatted){

        // If parsing fails, the calendar is left at the current time rather than null.
        Calendar toReturn = Calendar.getInstance();
        try {
            toReturn.setTime(SEND_FORMAT.parse(sendFormatted));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Convert text time to calendar date
     * @param sendFormatted in node format
     * @return
     */
    public static Calendar fromNodeToCalendar(String sendFormatted){

        Calendar toReturn = Calendar.getInstance();
        String sf = unNode(sendFormatted);
        try {
            toReturn.setTime(NODE_FORMAT.parse(sf));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Convert text time to calendar date
     * @param sendFormatted from server
     * @return
     */
    public static Calendar fromGetToCalendar(String sendFormatted){

        Calendar toReturn = Calendar.getInstance();
        try {
            toReturn.setTime(GET_FORMAT.parse(sendFormatted));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Convert text time to calendar date
     * @param sendFormatted test from view
     * @return
     */
    public static Calendar fromShowToCalendar(String sendFormatted){

        Calendar toReturn = Calendar.getInstance();
        try {
            toReturn.setTime(SHOW_FORMAT.parse(sendFormatted));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Convert text time to calendar date
     * @param sendFormatted
     * @return
     */
    public static Calendar fromHourToCalendar(String sendFormatted){

        Calendar toReturn = Calendar.getInstance();
        try {
            toReturn.setTime(HOUR_ONLY.parse(sendFormatted));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Convert text time to calendar date
     * @param sendFormatted
     * @return
     */
    public static Calendar fromDateToCalendar(String sendFormatted){

        Calendar toReturn = Calendar.getInstance();
        try {
            toReturn.setTime(DATE_ONLY.parse(sendFormatted));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    /**
     * Indicate how is the difference between a date (in node format) and the today
     * @param fromNode
     * @return
     */
    public static String timeIntervalNode(String fromNode)
    {
        // Example: a difference of 90,061,000 ms gives 1 day, 1 hour and 1 min.
        Calendar date = WonderTimeManager.fromNodeToCalendar(fromNode);
        long difference = Calendar.getInstance().getTimeInMillis() - date.getTimeInMillis();

        // The 1000L constants on the next lines keep day*ms in long. 1000*60*60*24*days in int
        // overflows once days reaches 25.
        int days = (int)(difference/(1000*60*60*24));
        int hours = (int)((difference-(1000L*60*60*24*days))/(1000*60*60));
        int mins = (int)((difference-(1000L*60*60*24*days)-(1000*60*60*hours))/(1000*60));
        int[] interval = {days, hours, mins};
        // A date after now gives negative parts. Each negative part is dropped from the text.
        String day = interval[0]<0?"":days + DAY_STRING + " ";
        String hour = interval[1]<0?"":hours + HOUR_STRING + " ";
        String minute = interval[2]<0?"":mins + MIN_STRING + " ";

        return ABOUT_STRING + " "+ day  +  hour + minute;
    }
    /**
     * Convert text time to date, from a split result
     * @param hour
     * @return
     */
    public static Date splitToDate(String hour) {

        // Expects "HH:mm". Without a ':' the h[1] read throws, and a non-number throws
        // NumberFormatException.
        String[] h = hour.split(":");

        // The date, seconds and milliseconds stay those of the current moment. Only the hour and
        // minute are replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(h[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(h[1]));
        Date date = calendar.getTime();
        return date;
    }
    /**
     * Convert text time to calendar date, from split result
     * @param hour
     * @return
     */
    public static Calendar splitToCalendar(String hour) {

        String[] h = hour.split(":");

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(h[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(h[1]));
        return calendar;
    }
    /**
     * Check if give date is for today
     * @param calendar
     * @return
     */
    public static boolean isToDay(Calendar calendar) {

        boolean result;
        Calendar today = Calendar.getInstance();

        // Year, month and day are compared separately, so the time of day is ignored.
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                if (calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                    result = true;
                } else result = false;
            } else result = false;
        } else result = false;

        return result;
    }
    /**
     * The numbering here is Monday=1 … Sunday=7. Calendar.DAY_OF_WEEK uses SUNDAY=1, so its value
     * cannot be passed in directly. Other values return null.
     */
    public static String getDayOfWeek(int dayOfWeek)
    {
        String toReturn = null;

        switch (dayOfWeek)
        {
            case 1 : toReturn = "Monday"; break;
            case 2 : toReturn = "Tuesday"; break;
            case 3 : toReturn = "Wednesday"; break;
            case 4 : toReturn = "Thursday"; break;
            case 5 : toReturn = "Friday"; break;
            case 6 : toReturn = "Saturday"; break;
            case 7 : toReturn = "Sunday"; break;
        }

        return toReturn;
    }
    /**
     * Indicate day of week for given date
     * @param textFromServer
     * @return
     */
    public static String showDay(String textFromServer)
    {
        String toReturn = "Wonderful Error";
        try {
            // A date-only text is tried first. A full send-format text is the fallback.
            toReturn = SHOW_DAY.format(SEND_DATE_FORMAT.parse(textFromServer));
        } catch (ParseException e) {
            try {
                toReturn = SHOW_DAY.format(SEND_FORMAT.parse(textFromServer));
            } catch (ParseException e1) {
                // Only the first exception is printed, even though both parses failed.
                e.printStackTrace();
            }
        }
        return toReturn;
    }
    /**
     * Indicate day of week, date and month for given date
     * @param textFromServer
     * @return
     */
    public static String showDayNoY(String textFromServer)
    {
        String toReturn = "Wonderful Error";
        try {
            toReturn = SHOW_FORMAT_NO_Y.format(SEND_DATE_FORMAT.parse(textFromServer));
        } catch (ParseException e) {
            try {
                toReturn = SHOW_FORMAT_NO_Y.format(SEND_FORMAT.parse(textFromServer));
            } catch (ParseException e1) {
                e.printStackTrace();
            }
        }
        return toReturn;
    }
    /**
     * Indicate the day of month of given date
     * @param textFromServer
     * @return
     */
    public static String showDayMonthNumber(String textFromServer)
    {
        String toReturn = "Wonderful Error";
        try {
            toReturn = SHOW_FORMAT_DAY_NUMBER.format(SEND_DATE_FORMAT.parse(textFromServer));
        } catch (ParseException e) {
            try {
                toReturn = SHOW_FORMAT_DAY_NUMBER.format(SEND_FORMAT.parse(textFromServer));
            } catch (ParseException e1) {
                e.printStackTrace();
            }
        }
        return toReturn;
    }
    /**
     * Indicate hour (not all details) of given time
     * @param textFromServer
     * @return
     */
    public static String showHour(String textFromServer)
    {
        String toReturn = "Wonderful Error";
        try {
            // Tried in order: "yyyy-MM-dd HH:mm", then "HH:mm:ss", then "yyyy-MM-dd". A date-only
            // text gives "00h00".
            toReturn = HOUR_STYLED.format(GET_FORMAT.parse(textFromServer));
        } catch (ParseException e) {
            try {
                toReturn = HOUR_STYLED.format(SEND_HOUR_FORMAT.parse(textFromServer));
            } catch (ParseException e1) {
                try {
                    toReturn = HOUR_STYLED.format(SEND_DATE_FORMAT.parse(textFromServer));
                } catch (ParseException e2) {
                    e.printStackTrace();
                    e1.printStackTrace();
                    e2.printStackTrace();
                }
            }
        }
        return toReturn;
    }
    /**
     * Indicate the current date
     * @return
     */
    public static String _WCurrent()
    {
        return WonderTimeManager.formatForSend(Calendar.getInstance());
    }
    public static String _WAllDate()
    {
        // Each stored entry is read by its "date", "hour_begin" and "hour_end" keys.
        ArrayList<WonderObject> allDates = WonderApp.db().get("dates");
        String res = "";
        for(WonderObject d : allDates)
        {
            Log.d("Dates", d._WString("date"));
            String date = WonderTimeManager.showDayNoY(d._WString("date")) + " : ";
            String begin = d._WString("hour_begin") + " - ";
            String end = d._WString("hour_end");
            // The text always ends with " : ", so it is never empty and substring(0, 1) cannot
            // fail. Only the first letter of the weekday is capitalised.
            date = date.substring(0, 1).toUpperCase() + date.substring(1);
            date += begin + end;
            Log.d("Dates", date);
            res += date + "\n";
        }
        return res;
    }
    public static Date millis(String sendFormatted) {
        Date formParse = null;
        try {
            formParse = SEND_FORMAT.parse(sendFormatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formParse;
    }
    public static ArrayList<WonderObject> _WDates()
    {
        ArrayList<WonderObject> allDates = WonderApp.db().get("dates");
        return allDates;
    }
    /**
     * Converts a node time text to CET, as "yyyy-MM-dd HH:mm:ss.SSS"
     * @param fromNode
     * @return
     */
    private static String unNode(String fromNode)
    {
        // A space is swapped for 'T' so Joda reads the text as ISO 8601. A text without an offset
        // is read in the default zone before being moved to CET.
        DateTime dateTime = DateTime.parse(fromNode.replace(" ", "T")).withZone(DateTimeZone.forID("CET"));
        // Example: "…10:30:00Z" becomes "…11:30:00.000+01:00" in CET. After the replaces and the
        // substring (0..23), "yyyy-MM-dd HH:mm:ss.SSS" is left. NODE_FORMAT.parse stops after the
        // seconds and ignores ".SSS".
        return dateTime.toString().replace("T", " ").replace("Z", "").substring(0, 23);
    }
}
