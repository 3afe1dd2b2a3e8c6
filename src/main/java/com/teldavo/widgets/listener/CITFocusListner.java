package com.teldavo.widgets.listener;

/**
 * Marks controls that take part in focus handling.
 */
public interface CITFocusListner {
}
