package com.belravel.common.integration.util;

/** How a resolved link is opened. */
public class URLResolver {

    public enum LaunchType {
        /** Start the screen on top of the current one. */
        PUSH,
        /** Start the screen, clearing the screens above an existing instance of it. */
        PUSH_TOP,
        /** Only build the Intent; the caller starts it. */
        DO_NOT_LAUNCH
    }
}
