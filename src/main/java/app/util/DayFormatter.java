package app.util;

import java.text.SimpleDateFormat;

/**
 * Raw ThreadLocal giving each thread its own "yyyy-MM-dd" formatter.
 */
final class DayFormatter extends ThreadLocal {

        @Override
        protected Object initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }

    }
