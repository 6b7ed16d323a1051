/*
 * Public static String values naming event types; they are not final, so any code can reassign
 * them.
 */
package com.dramerio.model.event.utils;

public class Constant {

    public static String EVENT_TYPE_CREATE = "created";

    public static String EVENT_TYPE_VISIBLE = "visible";

    public static String EVENT_TYPE_WAITING = "waiting";

    public static String EVENT_TYPE_DESTROYED = "destroyed";

    public static String EVENT_TYPE_PIC = "pic";

}
