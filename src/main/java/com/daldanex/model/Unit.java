/*
 * Lists measurement units with the short label each one prints as. It covers simple units and
 * compound rate units built from two simple ones. Simple constants take their label directly and
 * keep an empty components array. Compound constants derive their label from their components'
 * labels and keep those components for isCompound and getComponents. fromLabel resolves strings
 * through a lookup built over every constant.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

/**
 * Common set of units for various presentation components
 */
public enum Unit {
    /*
     * No units
     */
    NONE("none"),

    /*
     * Time
     */
    MILLISECOND("ms"),
    SECOND("s"),
    MINUTE("min"),
    HOUR("h"),
    DAY("d"),

    /*
     * Length/Height
     */
    INCH("in"),
    FOOT("ft"),
    YARD("yd"),
    MILE("mi"),

    MILLIMETER("mm"),
    CENTIMETER("cm"),
    METER("m"),
    KILOMETER("km"),

    SQUARE_METER("m2"),
    SQUARE_KILOMETER("km2"),

    /*
     * Weight/Mass
     */
    MILLIGRAM("mg"),
    GRAM("g"),
    KILOGRAM("kg"),
    TON("t"),

    OUNCE("oz"),
    POUND("lb"),
    STONE("st"),

    /*
     * Volume/Capacity
     */
    MILLILITER("mL"),
    LITER("L"),
    CUP("cup"),
    QUART("qt"),
    PINT("pt"),
    GALLON("gal"),

    CUBIC_METER("m3"),

    /*
     * Electricity
     */
    VOLT("V"),
    MILLIAMP("mA"),
    AMP("A"),
    WATT("W"),
    KILOWATT("kW"),
    MEGAWATT("MW"),
    GIGAWATT("GW"),
    WATT_HOUR("Wh"),
    KILOWATT_HOUR("kWh"),
    MEGAWATT_HOUR("MWh"),
    GIGAWATT_HOUR("GWh"),
    VAR("var"),
    KILOVAR("kvar"),
    MEGAVAR("Mvar"),
    VAR_HOUR("varh"),
    KILOVAR_HOUR("kvarh"),
    MEGAVAR_HOUR("Mvarh"),
    POWER_FACTOR("PF"),

    /*
     * Energy
     */
    JOULE("J"),

    /*
     * Concentration
     */
    PPM("ppm"), // Part per million
    PPB("ppb"), // Part per billion

    /*
     * Speed
     */
    KPH("kph"),
    MPH("mph"),
    MPS("mps"),
    FPS("fps"),
    KNOT("kn"),

    /*
     * Data Size
     */
    BYTE("B"),
    KILOBYTE("KB"),
    MEGABYTE("MB"),
    GIGABYTE("GB"),
    TERABYTE("TB"),
    PETABYTE("PB"),

    BPS("bps"),
    KBPS("Kbps"),
    MBPS("Mbps"),
    GBPS("Gbps"),

    /*
     * Economy
     */
    MPG("mpg"),

    /*
     * Sound
     */
    DECIBEL("dB"),

    /*
     * Frequency
     */
    HERTZ("Hz"),
    KILOHERTZ("kHz"),
    MEGAHERTZ("MHz"),
    GIGAHERTZ("GHz"),

    /*
     * Pressure
     */
    PASCAL("Pa"),
    MILLIBAR("mb"),
    BAR("bar"),
    PSI("psi"),
    ATMOSPHERE("atm"),

    /*
     * Temperature
     */
    CELSIUS("\u00b0C"),
    FAHRENHEIT("\u00b0F"),
    KELVIN("K"),

    /*
     * Energy/Power (Food)
     */
    CALORIE("cal"),

    /*
     * Steps
     */
    STEPS("steps"),

    /*
     * Light
     */
    LUMEN("lm"),
    LUX("lx"),

    /*
     * Angular Speed
     */
    RPM("rpm"),

    /*
     * Special sign
     */
    DEGREE("deg"),
    PERCENT("%"),

    /*
     * Compound Expressions
     */
    INCH_PER_HOUR(INCH, HOUR),
    MILLIMETER_PER_HOUR(MILLIMETER, HOUR),

    KILOGRAM_PER_SECOND(KILOGRAM, SECOND),
    POUND_PER_SECOND(POUND, SECOND),

    GALLON_PER_MINUTE(GALLON, MINUTE),
    LITER_PER_MINUTE(LITER, MINUTE),

    GRAM_PER_CUBIC_METER(GRAM, CUBIC_METER),
    ;

    /**
     * Built after all constants exist, so the lookup covers simple and compound units alike.
     */
    private static final EnumLookup<Unit> lookup = new EnumLookup<>(values());
    private final String label;
    /**
     * Empty for simple units, and holds the combined units for compound ones.
     */
    private final Unit[] components;

    Unit(String label) {
        this.label = label;
        this.components = new Unit[0];
    }

    Unit(Unit... components) {
        // Uses the components' toString labels, so the derived label follows any change to those
        // simple units' labels.
        this.label = formatComponents(components);
        this.components = components;
    }

    public static Unit fromLabel(String s) {
        return lookup.lookup(s);
    }

    public boolean isCompound() {
        // True for the entries built from other units and false for the rest; e.g.
        // LITER_PER_MINUTE is compound, LITER is not.
        return components.length > 0;
    }

    public Unit[] getComponents() {
        return components;
    }

    @Override
    public String toString() {
        return label;
    }

    private String formatComponents(Unit... components) {
        // Has two slots, matching the two units each compound entry passes; the Object[] cast
        // spreads the array into separate arguments, so GALLON_PER_MINUTE becomes "gal/min".
        return String.format("%s/%s", (Object[]) components);
    }

}
