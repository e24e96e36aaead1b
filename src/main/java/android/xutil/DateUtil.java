/*
 * Parses text with a SimpleDateFormat pattern in strict mode. It returns a date only if the whole
 * string was consumed; otherwise, or for null text, it returns null.
 */
package android.xutil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /**
     * 按格式把文字转成日期；整段文字不合格式（如2月30日、后面多出字符）时返回 null
     */
    public static Date stringtoDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        return position.getIndex() == text.length() ? date : null;
    }
}
