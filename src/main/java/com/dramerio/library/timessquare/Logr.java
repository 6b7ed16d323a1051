/*
 * Both static d overloads have empty bodies, so any call does nothing.
 */
package com.dramerio.library.timessquare;

final class Logr {
    public static void d(String msg) {
    }

    public static void d(String msg, Object... args) {
    }
}
