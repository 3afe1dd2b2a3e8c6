package com.teldavo.citpermissionlib;

public final class R$style {
    /**
     * Theme resource ID for the permission dialog; use the constant, not the number.
     */
    public static final int PermissionDialogTheme = 0x7f1200f3;
}
