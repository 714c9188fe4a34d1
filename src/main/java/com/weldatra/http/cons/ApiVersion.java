/*
 * Holds two version strings as public constants for shared use.
 */
package com.weldatra.http.cons;

public class ApiVersion {

    public static final String VERSION_1_4 = "1.4";

    public static final String VERSION_0_1 = "0.1";
}
