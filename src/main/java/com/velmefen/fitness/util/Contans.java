/*
 * Holds one public static, non-final version string that any code can read or reassign.
 */
package com.velmefen.fitness.util;

public class Contans {
    public static String version = "0100";
}
