/*
 * Thread-local supplier that gives each thread its own SimpleDateFormat with the year-only pattern
 * yyyy.
 */
package app.util;

import java.text.SimpleDateFormat;

final class YearFormatter extends ThreadLocal {

        @Override
        protected Object initialValue() {
            return createYearFormat();
        }

        protected SimpleDateFormat createYearFormat() {
            return new SimpleDateFormat("yyyy");
        }

    }
