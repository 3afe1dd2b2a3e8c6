package com.teldavo.citpermissionlib;

/**
 * Resource IDs for the views of the permission dialog; refer to them by name.
 */
public final class R$id {
    public static final int message = 0x7f0a0258;
    public static final int negative_button = 0x7f0a0270;
    public static final int negative_txt = 0x7f0a0271;
    public static final int positive_button = 0x7f0a029d;
    public static final int positive_txt = 0x7f0a029e;
    public static final int title = 0x7f0a034c;
}
