package com.teldavo.citpermissionlib;

public final class R$layout {
    /**
     * Layout resource ID for the permission denied dialog; use the constant, not the number.
     */
    public static final int permission_denied_dialog = 0x7f0d0090;
}
