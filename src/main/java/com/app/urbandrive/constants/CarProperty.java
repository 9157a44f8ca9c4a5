/*
 * Fuel-type codes kept as string constants, one per named fuel.
 */
package com.app.urbandrive.constants;

public class CarProperty {
    public static String FUEL_TYPE_PETROL="5";
    public static String FUEL_TYPE_DIESEL="2";
}
