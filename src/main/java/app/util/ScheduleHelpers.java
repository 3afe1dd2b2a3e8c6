/*
 * Groups unrelated static helpers for string building, parcel reading, map and bundle filling,
 * status logging and integer arithmetic. The class also acts as a shared scheduling callback that
 * ignores the outcome it is given.
 */
package app.util;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzdo;

import java.util.HashMap;

public final class ScheduleHelpers implements TransportScheduleCallback {
    public static final ScheduleHelpers INSTANCE = new ScheduleHelpers();

    @Override
    public void onSchedule(Exception error) {
        // Scheduling results are ignored.
    }

    /**
     * String.valueOf turns null into "null", so lengthPlus(null, 2) is 6, while lengthPlus("abc",
     * 2) is 5.
     */
    public static int lengthPlus(String text, int offset) {
        return String.valueOf(text).length() + offset;
    }

    public static IObjectWrapper readWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled right after the read, so the caller must not use it again.
        parcel.recycle();
        return wrapper;
    }

    /**
     * For example, joinValues("v", 3, "-r", 7) gives "v3-r7".
     */
    public static String joinValues(String prefix, int number, String suffix, int suffixNumber) {
        return prefix + number + suffix + suffixNumber;
    }

    /**
     * Values are boxed as Integer and put in argument order, so when a key repeats, the later
     * value is kept.
     */
    public static void putFourEntries(int value0, HashMap map, String key0, int value1, String key1, int value2, String key2, int value3, String key3) {
        map.put(key0, value0);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
    }

    public static void putCurrentTime(Bundle bundle, String key) {
        bundle.putLong(key, zzv.zzC().currentTimeMillis());
    }

    public static void recordStatus(String prefix, int number, String tag) {
        zzdo.zzf(tag, prefix + number);
    }

    public static void recordConcat(String prefix, String text, String tag) {
        // The prefix is appended after the text, so recordConcat("x", "ab", tag) passes "abx". A
        // null prefix becomes "null", and a null text throws NullPointerException.
        zzdo.zzf(tag, text.concat(String.valueOf(prefix)));
    }

    /**
     * Multiplies before dividing and truncates toward zero. For example, scaleDivide(7, 3, 2, 1)
     * is 21 / 2 + 1 = 11. A zero divisor throws ArithmeticException.
     */
    public static int scaleDivide(int value, int multiplier, int divisor, int offset) {
        return value * multiplier / divisor + offset;
    }
}
