/*
 * Static helpers that parse, format and compare dates and times, plus two Android view and
 * resource lookups. Most calls build a fresh SimpleDateFormat with the default locale and time
 * zone. The exceptions are the weekday helpers, which switch their calendar to GMT+8, and a few
 * methods that reuse thread-local formatters held in the static fields. Many parse helpers catch
 * ParseException and return a fallback instead of throwing: null, 0, an empty string or the
 * current time, depending on the method. Several methods chain. formatMonthDay, formatHourMinute
 * and weekdayOf go through parseDateTime, and both isToday overloads and isSameDay(Date, Date) end
 * in the Calendar-based isSameDay.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public  class DateUtils {
    /** Threshold used by {@link #isIntervalExceeded(long, long)}. */
    public static final long MIN_INTERVAL = 300L;

    /**
     * Thread-local, so each thread reuses its own SimpleDateFormat instead of sharing one, which
     * SimpleDateFormat does not support safely. parseDateTimeSafe reads this one; isSameDayString
     * and isSameYear use the other two.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat =
            new DateTimeFormatter();

    private static final ThreadLocal<SimpleDateFormat> dayFormat =
            new DayFormatter();

    /**
     * YearFormatter supplies the pattern yyyy, so any comparison through this field looks at the
     * year alone.
     */
    private static final ThreadLocal<SimpleDateFormat> yearFormat =
            new YearFormatter();

    /**
     * Both patterns are read from string resources. strOrgig is parsed with the first and
     * reformatted with the second, each in the default locale. A parse failure returns null, so
     * callers must handle null.
     */
    public static String convertDateFormat(Context context,int originFmtId, int newFmtId, String strOrgig){
        String strNew =null;
        SimpleDateFormat sdfOrig = new SimpleDateFormat(context.getString(originFmtId), Locale.getDefault());
        Date oldDate =  null;
        try {
            oldDate = sdfOrig.parse(strOrgig);
        }catch(ParseException e){
            e.printStackTrace();
        }
        if(oldDate!=null){
            SimpleDateFormat sdfNew =  new SimpleDateFormat(context.getString(newFmtId), Locale.getDefault());
            strNew = sdfNew.format(oldDate);
        }
        return strNew;
    }
    /**
     * 将字符串转换成Date
     */
    public static Date parseDateTime(String dateStr){
        // Tries date plus time first and falls back to date only. A string with no time part fails
        // format1, and format2 reads it as midnight. Returns null when neither pattern matches.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        try{
            d = format1.parse(dateStr);
        }catch(ParseException e){
            try{
                d=format2.parse(dateStr);
            }catch(ParseException e2){
                e2.printStackTrace();
            }

        }

        return d;
    }


    /**
     * Timestamp.valueOf accepts only the form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
     * IllegalArgumentException for anything else. The value is read in the default time zone.
     */
    public static long timestampToMillis(String dateStr) {
        return Timestamp.valueOf(dateStr).getTime();
    }

    /**
     * The Long is unboxed when the Date is built, so a null argument throws NullPointerException.
     */
    public static String formatMillisObject(Long dateTime) {
        Date d = new Date(dateTime);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    public static String formatNow(String pattern){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date now = new Date();
        return simpleDateFormat.format(now);

    }

    /**
     * A parse failure yields 0, the same value as the epoch instant itself.
     */
    public static long parseMillis(String dateStr, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        long millis = 0;
        try {
            millis = simpleDateFormat.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return millis;
    }

    /**
     * The pattern has two spaces between date and time, so its output differs from
     * formatDateTime(long), which has one.
     */
    public static String formatDateTimeMillis(long dateTime) {
        Date d = new Date(dateTime);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        return sf.format(d);
    }

    public static String formatDateMillis(long dateTime) {
        Date d = new Date(dateTime);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(d);
    }

    /**
     * Goes through parseDateTime, so both yyyy-MM-dd HH:mm:ss and plain yyyy-MM-dd inputs give
     * MM-dd.
     */
    public static String formatMonthDay(String dateStr) {
        SimpleDateFormat f = new SimpleDateFormat("MM-dd");
        return f.format(parseDateTime(dateStr));
    }


    /**
     * Looks up the internal status_bar_height dimension id by reflection and converts it to pixels
     * with the given context's resources. Any failure along the way, including a missing class or
     * field, leaves the result at 38.
     */
    public static int statusBarHeight(Context context) {
        int height = 38;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int sbar = Integer.parseInt(field.get(obj).toString());
            height = context.getResources().getDimensionPixelSize(sbar);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Uses parseDateTime, so a date-only input yields 00:00.
     */
    public static String formatHourMinute(String dateStr) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        return f.format(parseDateTime(dateStr));
    }

    public static String formatDay(Date date) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        return sf.format(date);
    }



    /**
     * Only hour and minute are parsed, so the remaining fields default to the epoch day in the
     * default time zone: under UTC, 01:30 gives 5,400,000. Returns 0 when parsing fails.
     */
    public static long parseHourMinuteMillis(String timeStr){
        SimpleDateFormat format1 = new SimpleDateFormat("HH:mm");
        long t = 0;
        try{
            Date d = format1.parse(timeStr);
            t = d.getTime();
        }catch(ParseException e){
            e.printStackTrace();
        }

        return t;
    }



    /**
     * Builds a calendar for the current instant and compares it through isSameDay(Calendar,
     * Calendar), so any time within today's local calendar day counts.
     */
    public static boolean isToday(Date date) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(System.currentTimeMillis()));


        Calendar c2 = Calendar.getInstance();
        c2.setTime(date);
        return isSameDay(c1, c2);
    }




    public static boolean isSameDay(Date date1, Date date2) {
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(date1);

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTime(date2);

        return isSameDay(calDateA, calDateB);
    }

    /**
     * Compares year, month and day-of-month, each read in its own calendar's time zone; the time
     * of day is ignored.
     */
    public static boolean isSameDay(Calendar calDateA, Calendar calDateB) {
        boolean sameDay = calDateA.get(Calendar.YEAR) == calDateB
                .get(Calendar.YEAR)
                && calDateA.get(Calendar.MONTH) == calDateB.get(Calendar.MONTH)
                && calDateA.get(Calendar.DAY_OF_MONTH) == calDateB
                .get(Calendar.DAY_OF_MONTH);
        return sameDay;
    }






    /**
     * Expects yyyyMMddHHmmss; a string that does not parse gives false.
     */
    public static boolean isToday(Context mContext,String createDatetime) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
        try  {
            Date d = sdf1.parse(createDatetime);
            boolean flag = isToday(d);
            if(flag)
                return true;

        }catch(ParseException e){
            e.printStackTrace();
            return false;
        }
        return false;

    }



    public static String todayString(){
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String s = dateFormat.format(date);
        return s;
    }

    /**
     * The calendar is switched to GMT+8 before DAY_OF_WEEK is read, so the weekday follows that
     * zone, not the device zone. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; Sunday maps
     * to 天, Monday to 一, and so on.
     */
    public static String weekdayChinese(){
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weekday)) {
            weekday="天";
        }else if ("2".equals(weekday)) {
            weekday="一";
        }else if ("3".equals(weekday)) {
            weekday = "二";
        }else if ("4".equals(weekday)) {
            weekday = "三";
        }else if ("5".equals(weekday)) {
            weekday = "四";
        }else if ("6".equals(weekday)) {
            weekday = "五";
        }else if ("7".equals(weekday)) {
            weekday = "六";
        }
        return "星期"+weekday;
    }

    public static String nowTimestampString(){
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String s = dateFormat.format(date);
        return s;
    }

    /**
     * Same compact yyyyMMddHHmmss pattern as nowTimestampString and formatCompactDateTime, applied
     * to an epoch-millisecond value.
     */
    public static String formatTimestamp(long time){
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String s = dateFormat.format(date);
        return s;
    }


    /**
     * The yyyyMMdd string is read as a number, so a later day compares greater as a plain long.
     */
    public static long todayAsLong(){
        return Long.parseLong(todayString());
    }



    /**
     * Builds y-m-d and parses it through parseDateTime's date-only fallback. m is therefore the
     * month 1 to 12 as written, not Calendar's 0-based month. weekArray starts at Sunday to match
     * DAY_OF_WEEK minus 1.
     */
    public static String weekdayOf(int y,int m,int d){
        String[] weekArray = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar c = Calendar.getInstance();
        String s = y+"-"+m+"-"+d;
        c.setTime(DateUtils.parseDateTime(s));
        return weekArray[c.get(Calendar.DAY_OF_WEEK)-1];
    }
    /**
     * The Date getters return the year minus 1900 and a 0-based month, hence the +1900 and +1. The
     * weekday is appended after the trailing space.
     */
    public static String formatChineseDate(Date date){

        String[] weekArray = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar c = Calendar.getInstance();
        String s = (date.getYear()+1900)+"年"+(date.getMonth()+1)+"月"+(date.getDate())+"日 ";
        c.setTime(date);
        return s+ weekArray[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String formatDate(Date date, String fm) {

        String s = new SimpleDateFormat(fm).format(date);

        return s;
    }

    public static String formatCompactDateTime(Date date){
        String s = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        return s;
    }
    public static String formatDateTime(Date date){
        String s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        return s;
    }

    public static Date yesterday(Date date) {
        GregorianCalendar cal  = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }

    /**
     * Calendar.add carries over month and year boundaries, and a negative count moves back.
     * yesterday, thirtyDaysAgo, sixDaysAgo, sixDaysLater and thirtyDaysLater do the same with
     * fixed counts.
     */
    public static Date addDays(Date date,int days) {
        GregorianCalendar cal  = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    public static Date thirtyDaysAgo(Date date) {
        GregorianCalendar cal  = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, -30);
        return cal.getTime();
    }

    public static Date sixDaysAgo(Date date) {
        GregorianCalendar cal  = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, -6);
        return cal.getTime();
    }



    /**
     * Same computation as addDays.
     */
    public static Date addDays2(Date date,int days) {
        GregorianCalendar cal  = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }
    public static Date sixDaysLater(Date date) {
        GregorianCalendar cal  = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, 6);
        return cal.getTime();
    }
    public static Date thirtyDaysLater(Date date) {
        GregorianCalendar cal  = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, 30);
        return cal.getTime();
    }




    @SuppressLint("SimpleDateFormat")
    public static String formatChineseWeekdayDate(String dateString,String dateFormat){
        // EEEE writes the full weekday name in the default locale, while dateFormat describes the
        // input. A parse failure leaves the empty string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 EEEE");
        String s="";
        try{
            DateFormat sdf1=new SimpleDateFormat(dateFormat);
            Date date=sdf1.parse(dateString);
            s=format.format(date);
        }catch(ParseException e){
            e.printStackTrace();
        }
        return s;
    }



    /***
     * 中文日期变成yyyy-MM-dd
     * @param datetime
     * @return
     */
    public static String chineseDateToDay(String datetime){
        // Parses with the same pattern that formatChineseWeekdayDate writes, so the weekday name
        // must match the default locale. A mismatch ends in an empty string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 EEEE");
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
        String s;
        try {
            s = format2.format(format.parse(datetime));
        }catch(ParseException e){
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    @SuppressLint("SimpleDateFormat")
    public static String shiftChineseDate(String chineseDateString,int days){
        // Parses, moves by days (negative goes back) and formats with the same pattern, so the
        // output can be passed in again. Any exception leaves an empty string.
        SimpleDateFormat sdf1=new SimpleDateFormat("yyyy年MM月dd日 EEEE");
        String s="";
        try{
            Calendar cl = Calendar.getInstance();
            cl.setTime(sdf1.parse(chineseDateString));
            cl.add(Calendar.DATE, days);
            Date newTime = cl.getTime();
            s=sdf1.format(newTime);
        }catch(Exception e){
            e.printStackTrace();
        }
        return s;
    }



    /**
     * Returns null on a parse failure, where parseDateOrNow returns the current time instead.
     */
    public static Date parseDate(String dateStr,String fmt){
        SimpleDateFormat sdf1=new SimpleDateFormat(fmt);
        Date date=null;
        try{
            date=sdf1.parse(dateStr);
        }catch(ParseException e){
            e.printStackTrace();
        }
        return date;

    }

    public static Date parseDateTimeOrNow(String dateStr){
        SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Preset to now so that value survives a ParseException.
        Date date=new Date();
        try{
            date=sdf1.parse(dateStr);
        }catch(ParseException e){
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 如果格式错误,取当前时间
     * @param dateStr
     * @param fmt
     * @return
     */
    public static Date parseDateOrNow(String dateStr,String fmt){
        SimpleDateFormat sdf1=new SimpleDateFormat(fmt);
        Date date=new Date();
        try{
            date=sdf1.parse(dateStr);
        }catch(ParseException e){
            e.printStackTrace();
        }

        return date;
    }



    /**
     * Takes characters 11 to 15 of the trimmed string, the HH:mm of yyyy-MM-dd HH:mm:ss. A
     * non-empty string shorter than 16 characters throws StringIndexOutOfBoundsException.
     */
    public static String extractHourMinute(String d){
        if (d != null && !d.equals("")) {
            return d.trim().substring(11, 16); // YYYY-MM-DD HH:MM
        }
        return "";
    }

    /**
     * Both strings use "yyyyMMddHHmmss". The whole-day difference is truncated and then 1 is
     * added, so both ends are counted: two days apart gives 3, and less than a day apart gives 1.
     * A string that does not parse gives 0.
     */
    public static int daysBetween(String startDate,String endDate){
        // Each string is parsed in its own try, so both failures are logged before the null check
        // returns 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date sd = null;
        Date ed = null;
        try {
            sd = sdf.parse(startDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            ed = sdf.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (sd == null || ed == null) {
            return 0;
        }
        GregorianCalendar gc1 = new GregorianCalendar();
        GregorianCalendar gc2 = new GregorianCalendar();
        gc1.setTime(sd);
        gc2.setTime(ed);
        // The long difference is divided by the int 86,400,000 before 1 is added, and that integer
        // division truncates: 36 hours apart gives 1 + 1 = 2.
        double result = (gc2.getTimeInMillis() - gc1.getTimeInMillis()) / (1000 * 60 * 60 * 24)+1;
        return (int) result;

    }

    /**
     * Any exception, including a null or unparsable string, leaves 0. The division keeps whole
     * days only, and a negative result means d2 is earlier than d1.
     */
    public static int daysBetweenDates(String d1, String d2){
        int num = 0;
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = myFormatter.parse(d1);
            Date date2 = myFormatter.parse(d2);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            long time1 = cal.getTimeInMillis();
            cal.setTime(date2);
            long time2 = cal.getTimeInMillis();
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            num = Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * Same as daysBetweenDates with a caller-supplied pattern; with a pattern that includes time,
     * two instants 23 hours apart give 0.
     */
    public static int daysBetween(String d1, String d2, String fmt) {
        int num = 0;
        try {
            SimpleDateFormat myFormatter = new SimpleDateFormat(fmt);
            Date date1 = myFormatter.parse(d1);
            Date date2 = myFormatter.parse(d2);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            long time1 = cal.getTimeInMillis();
            cal.setTime(date2);
            long time2 = cal.getTimeInMillis();
            long between_days = (time2 - time1) / (1000 * 3600 * 24);
            num = Integer.parseInt(String.valueOf(between_days));
        } catch (Exception e) {
        }
        return num;
    }

    /**
     * True when d2 is at or after d1. A null argument throws inside the try and yields false.
     */
    public static boolean isNotBefore(Date d1,Date d2){
        boolean flag = false;
        try{
            if(d2.getTime()>=d1.getTime()){
                flag = true;
            }
        }catch(Exception e){

        }
        return flag;
    }

    /**
     * An unparsable string leaves date at now, so the current weekday is returned.
     */
    @SuppressLint("SimpleDateFormat")
    public static String weekdayOfCompact(String yyyyMMdd){
        String[] weekArray = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
        Calendar  c = Calendar.getInstance();
        Date date = new Date();
        try {
            date = sf.parse(yyyyMMdd);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int  u = c.get(Calendar.DAY_OF_WEEK)-1;
        if(u<0){
            u = 0;
        }
        return weekArray[u];
    }


    /**
     * Renumbers DAY_OF_WEEK, read in GMT+8, so Monday is 1 and Sunday is 7: Wednesday (4) becomes
     * week3.
     */
    public static String weekKey(){
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weekday)) {
            weekday="7";
        }else if ("2".equals(weekday)) {
            weekday="1";
        }else if ("3".equals(weekday)) {
            weekday = "2";
        }else if ("4".equals(weekday)) {
            weekday = "3";
        }else if ("5".equals(weekday)) {
            weekday = "4";
        }else if ("6".equals(weekday)) {
            weekday = "5";
        }else if ("7".equals(weekday)) {
            weekday = "6";
        }
        return "week"+weekday;
    }

    /**
     * Same renumbering as weekKey with an isOpen prefix, so Sunday gives isOpen7.
     */
    public static String isOpenKey(){
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weekday)) {
            weekday="7";
        }else if ("2".equals(weekday)) {
            weekday="1";
        }else if ("3".equals(weekday)) {
            weekday = "2";
        }else if ("4".equals(weekday)) {
            weekday = "3";
        }else if ("5".equals(weekday)) {
            weekday = "4";
        }else if ("6".equals(weekday)) {
            weekday = "5";
        }else if ("7".equals(weekday)) {
            weekday = "6";
        }
        return "isOpen"+weekday;
    }

    /**
     * Same GMT+8 mapping as weekdayChinese.
     */
    public static  String weekdayChinese2(){
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(weekday)) {
            weekday="天";

        }else if ("2".equals(weekday)) {
            weekday="一";
        }else if ("3".equals(weekday)) {
            weekday = "二";
        }else if ("4".equals(weekday)) {
            weekday = "三";
        }else if ("5".equals(weekday)) {
            weekday = "四";
        }else if ("6".equals(weekday)) {
            weekday = "五";
        }else if ("7".equals(weekday)) {
            weekday = "六";
        }
        return "星期"+weekday;
    }


    /**
     * Same slicing as extractHourMinute.
     */
    public static String extractHourMinute2(String d){
        if (d != null && !d.equals("")) {
            return d.trim().substring(11, 16); // YYYY-MM-DD HH:MM
        }
        return "";
    }

    /**
     * Characters 5 to 9 of the trimmed string, the MM-dd part of yyyy-MM-dd.
     */
    public static String extractMonthDay(String d){
        if (d != null && !d.equals("")) {
            return d.trim().substring(5, 10); // YYYY-MM-DD HH:MM
        }
        return "";
    }


    /**
     * Formats with yyyy-MM-dd HH:mm:ss first, so the fixed offsets 11 to 16 land on HH:mm.
     */
    public static String extractHourMinuteFromDate(Date d){
        if (d != null && !d.equals("")) {
            return formatDateTime(d).trim().substring(11, 16); // YYYY-MM-DD HH:MM
        }
        return "";
    }

    /**
     * Everything from index 11 on: the time part of yyyy-MM-dd HH:mm:ss, seconds included.
     */
    public static String extractTime(String d){
        if (d != null && !d.equals("")) {
            return d.trim().substring(11);
        }
        return "";
    }



    /**
     * Year, month and day are written without zero padding, followed by a trailing space. Null,
     * empty or unparsable input gives an empty string.
     */
    public static String formatChineseDateFromString(String d){
        if (d != null && !d.equals("")) {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = format1.parse(d);
                String s = (date.getYear()+1900)+"年"+(date.getMonth()+1)+"月"+(date.getDate())+"日 ";
                return s;

            }catch(ParseException e){
                e.printStackTrace();
            }

        }
        return "";
    }





    @SuppressLint("SimpleDateFormat")
    public static String reformatDate(String source, String srcFormat, String destFormat){
        // Parses with srcFormat and writes with destFormat; a parse failure leaves an empty
        // string.
        SimpleDateFormat sdf2=new SimpleDateFormat(destFormat);
        String s="";
        try{
            DateFormat sdf1=new SimpleDateFormat(srcFormat);
            s=sdf2.format(sdf1.parse(source));
        }catch(ParseException e){
            e.printStackTrace();
        }
        return s;
    }



    /**
     * Strict counterpart of isNotBefore: equal instants give false, and a null argument gives
     * false.
     */
    public static boolean isAfter(Date date1,Date date2){
        boolean flag = false;
        try{
            if(date2.getTime() > date1.getTime()){
                flag = true;
            }
        }catch(Exception e){

        }
        return flag;
    }

    /**
     * @param toString alert time in milliseconds
     */
    public static boolean isWithinHalfHour(String toString){
        // Works in minutes from the alert time to now: 45 minutes ago gives 45.0 and false, while
        // any alert time in the future gives a negative value and true. A non-numeric string makes
        // Long.valueOf throw NumberFormatException, which is not caught here.
        boolean flag = false;
        if(!TextUtils.isEmpty(toString)){

            //当前时间
            Date date1 = new Date();
            //alert时间
            Long alertTime = Long.valueOf(toString);

            // Both instants are printed to standard output; the Long values unbox into
            // formatDateTime(long).
            System.out.println(DateUtils.formatDateTime(alertTime));
            Long currentTime = date1.getTime();
            System.out.println(DateUtils.formatDateTime(currentTime));

            double minute = ((currentTime - alertTime) * 1.0) / (1000 * 60);
            if(minute<=30){
                return true;
            }
        }

        return flag;
    }

    public static boolean isNextMonthAfter(int endHour,int endMinute){
        //now datetime
        Calendar cl = Calendar.getInstance();
        // Both calendars move one month ahead the same way, so only the time of day decides: true
        // once now is past endHour:endMinute:00, e.g. 14:20 with endHour 14 and endMinute 0.
        cl.setTime(new Date());
        cl.add(Calendar.MONTH, 1);
        cl.set(Calendar.HOUR_OF_DAY, endHour);
        cl.set(Calendar.MINUTE, endMinute);
        cl.set(Calendar.SECOND, 0);
        Date dateAfter = cl.getTime();

        Calendar cl1 = Calendar.getInstance();
        cl1.setTime(new Date());
        cl1.add(Calendar.MONTH, 1);
        Date dateNow = cl1.getTime();
        if(dateNow.getTime()>dateAfter.getTime()){
            return true;
        }
        return false;
    }




    /**
     * Input is in seconds and is multiplied by 1000 before the Date is built, so 90 becomes 90,000
     * milliseconds.
     */
    public static String formatMonthDaySeconds(long dateTime) {
        Date d = new Date(dateTime*1000);
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd");
        return sf.format(d);
    }


    /**
     * Same seconds-to-milliseconds conversion, formatted down to the minute.
     */
    public static String formatMinuteSeconds(long dateTime) {
        Date d = new Date(dateTime*1000);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sf.format(d);
    }


    public static String formatMonthDayMinute(long dateTime) {
        Date d = new Date(dateTime*1000);
        SimpleDateFormat sf = new SimpleDateFormat("MM-dd HH:mm");
        return sf.format(d);
    }




    /**
     * Takes milliseconds, unlike the three seconds-based formatters above.
     */
    public static String formatDateTime(long dateTime) {
        Date d = new Date(dateTime);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }



    /**
     * The listener only removes itself on the next global layout. The returned value is the height
     * at the moment of the call, so it is 0 before the view has been laid out.
     */
    public static int heightOfView(View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new HeightLayoutListener(view));
        return view.getHeight();
    }


    /**
     * yearFormat writes yyyy, so this is true when the parsed time falls in the current year. A
     * null from parseDateTimeSafe gives false.
     */
    public static boolean isSameDayString(String time){

        Date a = parseDateTimeSafe(time);
        Date b = new Date();
        String fmtB = yearFormat.get().format(b);
        if(a!=null){

            String fmtA = yearFormat.get().format(a);

            if(fmtB.equals(fmtA)){
                return true;
            }
        }
        return false;

    }


    /**
     * Compares the strings dayFormat produces for the parsed time and for now; a string that fails
     * to parse gives false.
     */
    public static boolean isSameYear(String time){
        Date a = parseDateTimeSafe(time);
        Date b = new Date();
        String fmtB = dayFormat.get().format(b);
        if(a!=null){
            String fmtA = dayFormat.get().format(a);
            if(fmtB.equals(fmtA)){
                return true;
            }
        }
        return false;
    }





    /**
     * Reuses the calling thread's formatter from dateTimeFormat and returns null on ParseException
     * without logging.
     */
    public static Date parseDateTimeSafe(String dateStr){

        Date outDate = null;
        try {
            outDate =  dateTimeFormat.get().parse(dateStr);
            return outDate;
        }catch(ParseException e){
        }
        return outDate;
    }


    /**
     * Prepends 今天 to the HH:mm part. The date part is parsed but not compared with today; a parse
     * failure gives an empty string.
     */
    public static String todayTime(String dateStr){
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat f2 = new SimpleDateFormat("HH:mm");
        try{
            return "今天"+f2.format(f.parse(dateStr));
        }catch(ParseException e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Drops the year and seconds; a parse failure gives an empty string.
     */
    public static String formatMonthDayTime(String createDatetime){
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat f2 = new SimpleDateFormat("MM-dd HH:mm");
        try{
            return f2.format(f.parse(createDatetime));
        }catch(ParseException e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * YYYY-MM-dd HH:mm
     * @param dateStr
     * @return
     */
    public static String formatMinuteTime(String dateStr){
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try{
            return f2.format(f.parse(dateStr));
        }catch(ParseException e){
            e.printStackTrace();
        }
        return "";
    }






    /**
     * Divides by 60, then rounds to one decimal by scaling by 10: 100 gives 1.6667, rounded to 17,
     * then 1.7. A non-numeric string throws NumberFormatException.
     */
    public static String secondsToHours(String seconds) {
        float minutes = Float.valueOf(seconds)/60;
        float recordLength=(float)Math.round((minutes)*10)/10;
        return ""+recordLength;
    }



    /**
     * Changes the caller's Date in place to midnight before formatting. Milliseconds keep their
     * value, but the pattern does not show them.
     */
    public static String startOfDay(Date date) {
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        return formatDateTime(date);
    }



    /**
     * A year is added only once the birthday has been reached this year: born on the 10th,
     * checked on the 10th of that month 30 years later, gives 30.
     */
    public static int ageInYears(String dateOfBirth) {
        // An unparsable birth date falls back to now, which gives 0: the year difference is 0,
        // minus 1, then plus 1 for the same month and day.
        Date dob = parseDateOrNow(dateOfBirth, "yyyy-MM-dd");
        Date now = new Date();

        int age = 0;
        age = now.getYear() - dob.getYear();
        age = age -1;
        if(dob.getMonth() < now.getMonth()){
            age = age+1;
        }else if(dob.getMonth() == now.getMonth()){
            if(dob.getDate() <= now.getDate()){
                age = age+1;
            }
        }
        return age;

    }


    public static int yearsSince(String dobDate){
        int age = 0;
        // Counts the current year too: born this year gives 1, last year gives 2. Empty input
        // gives 0, and an unparsable one falls back to now and gives 1.
        if(!TextUtils.isEmpty(dobDate) && dobDate!=null){
            Date dob = parseDateOrNow(dobDate, "yyyy-MM-dd");
            Calendar ca  = Calendar.getInstance();
            ca.setTime(dob);
            int y = ca.get(Calendar.YEAR);
            ca.setTime(new Date());
            int n = ca.get(Calendar.YEAR);
            age = n-y+1;
            if(age<0){
                age = 0;
            }
        }
        return age;
    }


    public static boolean isNewerDate(String newDate, String oldDate) {
        boolean flag=false;
        System.out.println("newDate="+newDate+",oldDate="+oldDate);
        try{
            // Strict comparison after parseDateTimeOrNow, so an unparsable string stands for the
            // moment it was parsed.
            if(DateUtils.parseDateTimeOrNow(newDate).getTime()>DateUtils.parseDateTimeOrNow(oldDate).getTime()){
                flag=true;
            }
        }catch(Exception e){

        }
        return flag;

    }


    /**
     * Describes how long ago {@code target} was relative to {@code current}: "just now",
     * minutes ago, the time of day when on the same day, otherwise the date.
     */
    public static String formatRelativeTime(GregorianCalendar current, GregorianCalendar target) {
        // Math.abs puts times up to a minute ahead into the just-now case as well. Between one and
        // 30 minutes the minutes are truncated: 90 seconds gives 1分钟前.
        long diff = current.getTimeInMillis() - target.getTimeInMillis();
        String s;
        if (Math.abs(diff) <= 60000L) {
            s = "刚刚";
        } else if (Math.abs(diff) <= 1800000L) {
            s = diff / 60000L + "分钟前";
        } else {
            int currentYear = current.get(Calendar.YEAR);
            int targetYear = target.get(Calendar.YEAR);
            int currentMonth = current.get(Calendar.MONTH) + 1;
            int targetMonth = target.get(Calendar.MONTH) + 1;
            int currentDay = current.get(Calendar.DAY_OF_MONTH);
            int targetDay = target.get(Calendar.DAY_OF_MONTH);
            // On the same calendar day the result is HH:mm with manual zero padding, so 9:05
            // becomes 09:05. Otherwise it is year/month/day without padding, with the month
            // shifted from Calendar's 0-based value.
            if (currentYear == targetYear && currentMonth == targetMonth && currentDay == targetDay) {
                int hour = target.get(Calendar.HOUR_OF_DAY);
                int minute = target.get(Calendar.MINUTE);
                StringBuilder builder = new StringBuilder();
                if (hour < 10) {
                    builder.append(0);
                }
                builder.append(hour).append(':');
                if (minute < 10) {
                    builder.append(0);
                }
                s = builder.append(minute).toString();
            } else {
                s = targetYear + "/" + targetMonth + "/" + targetDay;
            }
        }
        return s;
    }

    /**
     * The gap must be strictly greater than MIN_INTERVAL, in whatever unit the caller passes: 300
     * gives false and 301 gives true.
     */
    public static boolean isIntervalExceeded(long time, long lastTime) {
        return time - lastTime > MIN_INTERVAL;
    }


}
