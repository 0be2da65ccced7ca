package app.util;

import java.text.SimpleDateFormat;

/**
 * Raw ThreadLocal giving each thread its own "yyyy-MM-dd HH:mm:ss" formatter.
 */
final class DateTimeFormatter extends ThreadLocal {

        @Override
        protected Object initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

    }
