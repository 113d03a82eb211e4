/*
 * Holds one check-in setting, a diamond amount, with no behaviour.
 */
package com.renviro;

public class CheckInConfig {
    public int diamond;
}
