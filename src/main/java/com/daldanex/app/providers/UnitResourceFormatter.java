/*
 * Turns Unit values into display text read from Android string resources: labelOf yields a unit's
 * name and hintOf its symbol. A plain unit goes through one of two switch tables (names or
 * symbols) to a string resource id, which is then looked up in the Resources held since
 * construction. A compound unit is split into its components, each component is mapped through the
 * same table, and formatUnitPair joins the resolved strings with a slash. The object keeps no
 * state besides that Resources reference, and its methods need no particular call order.
 */
package com.daldanex.app.providers;

import android.content.res.Resources;

import com.daldanex.beta.R;
import com.daldanex.config2.WidgetLabelProvider;
import com.daldanex.model.Unit;

/**
 * <p>The {@link #labelOf(UnitValue)} and {@link #hintOf(UnitValue)}
 * implementation delegates to an Android {@code Resources} object.</p>
 */
public final class UnitResourceFormatter implements WidgetLabelProvider {
    /**
     * Source for every string lookup; assigned once in the constructor and never replaced, so all
     * results follow that Resources object's configuration.
     */
    private final Resources resources;

    /**
     * Package-private, so only code in this package can create the formatter; a null argument is
     * not rejected here and would surface as a NullPointerException on the first lookup.
     */
    UnitResourceFormatter (final Resources resources) {
        this.resources = resources;
    }

    /**
     * Returns the unit's name.
     * @param unit a reference to a unit.
     */
    @Override public String labelOf (
            final Unit unit) {
        // Compound branch: for a unit whose components are KILOMETER then HOUR, the ids become
        // unit_kilometer and unit_hour, and the result is the two looked-up names joined as
        // "name1/name2".
        if (unit.isCompound()) {
            // The order returned by getComponents decides the output order, and the first
            // component lands before the slash.
            final Unit[] members = unit.getComponents();
            // Only ids are gathered here; formatUnitPair turns them into strings, so an
            // unsupported component throws before any resource is read.
            int[] memberResIds = new int[members.length];
            for (int i = 0; i < members.length; i++) {
                memberResIds[i] = getUnitNameResId(members[i]);
            }
            return formatUnitPair(memberResIds);
        }
        else {
            // Plain unit: one table lookup, then one resource read; a constant missing from the
            // table throws the RuntimeException from the default branch.
            return getResourceString(getUnitNameResId(unit));
        }
    }

    /**
     * Returns the unit's symbol.
     * @param unit a reference to a unit.
     */
    @Override public String hintOf (
            final Unit unit) {
        // Same shape as labelOf but through the symbol table, so components METER then SECOND give
        // the strings for unit_symbol_meter and unit_symbol_second joined by a slash.
        if (unit.isCompound()) {
            final Unit[] members = unit.getComponents();
            int[] memberResIds = new int[members.length];
            for (int i = 0; i < members.length; i++) {
                memberResIds[i] = getUnitSymbolResId(members[i]);
            }
            return formatUnitPair(memberResIds);
        }
        else {
            return getResourceString(getUnitSymbolResId(unit));
        }
    }

    /**
     * Single point where ids become text; Resources.getString throws Resources.NotFoundException
     * when an id has no string in the current resources.
     */
    private String getResourceString (final int resInt) {
        return this.resources.getString(resInt);
    }

    /**
     * Receives ids already chosen by one of the two tables and resolves them in index order, so
     * the output keeps the caller's component order.
     */
    private String formatUnitPair(final int... resources) {
        final String[] values = new String[resources.length];

        for (int i = 0; i < resources.length; i++) {
            values[i] = getResourceString(resources[i]);
        }

        // The format uses exactly two values: with two components the result is "A/B", any further
        // values are not printed, and fewer than two make String.format throw
        // MissingFormatArgumentException. The Object[] cast passes the array as the argument list
        // itself, so each element fills one %s.
        return String.format("%s/%s", (Object[]) values);
    }

    private int getUnitNameResId (final Unit unit) {

        // Maps each Unit constant to its name resource; a null unit never gets here from labelOf,
        // because unit.isCompound() is called on it first.
        switch (unit) {
            // NONE has its own resource, so "no unit" still resolves to a string instead of
            // reaching the exception.
            case NONE:
                return R.string.unit_none;
            case MILLISECOND:
                return R.string.unit_millisecond;
            case SECOND:
                return R.string.unit_second;
            case MINUTE:
                return R.string.unit_minute;
            case HOUR:
                return R.string.unit_hour;
            case DAY:
                return R.string.unit_day;
            case INCH:
                return R.string.unit_inch;
            case FOOT:
                return R.string.unit_foot;
            case YARD:
                return R.string.unit_yard;
            case MILE:
                return R.string.unit_mile;
            case MILLIMETER:
                return R.string.unit_millimeter;
            case CENTIMETER:
                return R.string.unit_centimeter;
            case METER:
                return R.string.unit_meter;
            case KILOMETER:
                return R.string.unit_kilometer;
            case SQUARE_METER:
                return R.string.unit_square_meter;
            case SQUARE_KILOMETER:
                return R.string.unit_square_kilometer;
            case MILLIGRAM:
                return R.string.unit_milligram;
            case GRAM:
                return R.string.unit_gram;
            case KILOGRAM:
                return R.string.unit_kilogram;
            case TON:
                return R.string.unit_ton;
            case OUNCE:
                return R.string.unit_ounce;
            case POUND:
                return R.string.unit_pound;
            case STONE:
                return R.string.unit_stone;
            case MILLILITER:
                return R.string.unit_milliliter;
            case LITER:
                return R.string.unit_liter;
            case CUP:
                return R.string.unit_cup;
            case QUART:
                return R.string.unit_quart;
            case PINT:
                return R.string.unit_pint;
            case GALLON:
                return R.string.unit_gallon;
            case CUBIC_METER:
                return R.string.unit_cubic_meter;
            case VOLT:
                return R.string.unit_volt;
            case MILLIAMP:
                return R.string.unit_milliamp;
            case AMP:
                return R.string.unit_amp;
            case WATT:
                return R.string.unit_watt;
            case KILOWATT:
                return R.string.unit_kilowatt;
            case MEGAWATT:
                return R.string.unit_megawatt;
            case GIGAWATT:
                return R.string.unit_gigawatt;
            case WATT_HOUR:
                return R.string.unit_watt_hour;
            case KILOWATT_HOUR:
                return R.string.unit_kilowatt_hour;
            case MEGAWATT_HOUR:
                return R.string.unit_megawatt_hour;
            case GIGAWATT_HOUR:
                return R.string.unit_gigawatt_hour;
            case VAR:
                return R.string.unit_var;
            case KILOVAR:
                return R.string.unit_kilovar;
            case MEGAVAR:
                return R.string.unit_megavar;
            case VAR_HOUR:
                return R.string.unit_var_hour;
            case KILOVAR_HOUR:
                return R.string.unit_kilovar_hour;
            case MEGAVAR_HOUR:
                return R.string.unit_megavar_hour;
            case POWER_FACTOR:
                return R.string.unit_power_factor;
            case JOULE:
                return R.string.unit_joule;
            case PPM:
                return R.string.unit_ppm;
            case PPB:
                return R.string.unit_ppb;
            case KPH:
                return R.string.unit_kph;
            case MPH:
                return R.string.unit_mph;
            case MPS:
                return R.string.unit_mps;
            case FPS:
                return R.string.unit_fps;
            case KNOT:
                return R.string.unit_knot;
            case BYTE:
                return R.string.unit_byte;
            case KILOBYTE:
                return R.string.unit_kilobyte;
            case MEGABYTE:
                return R.string.unit_megabyte;
            case GIGABYTE:
                return R.string.unit_gigabyte;
            case TERABYTE:
                return R.string.unit_terabyte;
            case PETABYTE:
                return R.string.unit_petabyte;
            case BPS:
                return R.string.unit_bps;
            case KBPS:
                return R.string.unit_kbps;
            case MBPS:
                return R.string.unit_mbps;
            case GBPS:
                return R.string.unit_gbps;
            case MPG:
                return R.string.unit_mpg;
            case DECIBEL:
                return R.string.unit_decibel;
            case HERTZ:
                return R.string.unit_hertz;
            case KILOHERTZ:
                return R.string.unit_kilohertz;
            case MEGAHERTZ:
                return R.string.unit_megahertz;
            case GIGAHERTZ:
                return R.string.unit_gigahertz;
            case PASCAL:
                return R.string.unit_pascal;
            case MILLIBAR:
                return R.string.unit_millibar;
            case BAR:
                return R.string.unit_bar;
            case PSI:
                return R.string.unit_psi;
            case ATMOSPHERE:
                return R.string.unit_atmosphere;
            case CALORIE:
                return R.string.unit_calorie;
            case STEPS:
                return R.string.unit_steps;
            case CELSIUS:
                return R.string.unit_celsius;
            case FAHRENHEIT:
                return R.string.unit_fahrenheit;
            case KELVIN:
                return R.string.unit_kelvin;
            case LUMEN:
                return R.string.unit_lumen;
            case LUX:
                return R.string.unit_lux;
            case RPM:
                return R.string.unit_rpm;
            case DEGREE:
                return R.string.unit_degree;
            case PERCENT:
                return R.string.unit_percent;
            // Any Unit constant not listed above ends here, so a new constant needs a case in this
            // table, one in getUnitSymbolResId, and matching string resources.
            default:
                // The message includes the constant's string form, which names the unit that
                // lacked a case.
                throw new RuntimeException("Unsupported unit: " + unit);
        }
    }

    /**
     * Mirrors getUnitNameResId case for case, using unit_symbol_ resources; both tables must list
     * the same constants or labelOf and hintOf will differ in which units they accept.
     */
    private int getUnitSymbolResId (final Unit unit) {

        switch (unit) {
            // As in the name table, NONE maps to a real symbol resource rather than falling
            // through to the exception.
            case NONE:
                return R.string.unit_symbol_none;
            case MILLISECOND:
                return R.string.unit_symbol_millisecond;
            case SECOND:
                return R.string.unit_symbol_second;
            case MINUTE:
                return R.string.unit_symbol_minute;
            case HOUR:
                return R.string.unit_symbol_hour;
            case DAY:
                return R.string.unit_symbol_day;
            case INCH:
                return R.string.unit_symbol_inch;
            case FOOT:
                return R.string.unit_symbol_foot;
            case YARD:
                return R.string.unit_symbol_yard;
            case MILE:
                return R.string.unit_symbol_mile;
            case MILLIMETER:
                return R.string.unit_symbol_millimeter;
            case CENTIMETER:
                return R.string.unit_symbol_centimeter;
            case METER:
                return R.string.unit_symbol_meter;
            case KILOMETER:
                return R.string.unit_symbol_kilometer;
            case SQUARE_METER:
                return R.string.unit_symbol_square_meter;
            case SQUARE_KILOMETER:
                return R.string.unit_symbol_square_kilometer;
            case MILLIGRAM:
                return R.string.unit_symbol_milligram;
            case GRAM:
                return R.string.unit_symbol_gram;
            case KILOGRAM:
                return R.string.unit_symbol_kilogram;
            case TON:
                return R.string.unit_symbol_ton;
            case OUNCE:
                return R.string.unit_symbol_ounce;
            case POUND:
                return R.string.unit_symbol_pound;
            case STONE:
                return R.string.unit_symbol_stone;
            case MILLILITER:
                return R.string.unit_symbol_milliliter;
            case LITER:
                return R.string.unit_symbol_liter;
            case CUP:
                return R.string.unit_symbol_cup;
            case QUART:
                return R.string.unit_symbol_quart;
            case PINT:
                return R.string.unit_symbol_pint;
            case GALLON:
                return R.string.unit_symbol_gallon;
            case CUBIC_METER:
                return R.string.unit_symbol_cubic_meter;
            case VOLT:
                return R.string.unit_symbol_volt;
            case MILLIAMP:
                return R.string.unit_symbol_milliamp;
            case AMP:
                return R.string.unit_symbol_amp;
            case WATT:
                return R.string.unit_symbol_watt;
            case KILOWATT:
                return R.string.unit_symbol_kilowatt;
            case MEGAWATT:
                return R.string.unit_symbol_megawatt;
            case GIGAWATT:
                return R.string.unit_symbol_gigawatt;
            case WATT_HOUR:
                return R.string.unit_symbol_watt_hour;
            case KILOWATT_HOUR:
                return R.string.unit_symbol_kilowatt_hour;
            case MEGAWATT_HOUR:
                return R.string.unit_symbol_megawatt_hour;
            case GIGAWATT_HOUR:
                return R.string.unit_symbol_gigawatt_hour;
            case VAR:
                return R.string.unit_symbol_var;
            case KILOVAR:
                return R.string.unit_symbol_kilovar;
            case MEGAVAR:
                return R.string.unit_symbol_megavar;
            case VAR_HOUR:
                return R.string.unit_symbol_var_hour;
            case KILOVAR_HOUR:
                return R.string.unit_symbol_kilovar_hour;
            case MEGAVAR_HOUR:
                return R.string.unit_symbol_megavar_hour;
            case POWER_FACTOR:
                return R.string.unit_symbol_power_factor;
            case JOULE:
                return R.string.unit_symbol_joule;
            case PPM:
                return R.string.unit_symbol_ppm;
            case PPB:
                return R.string.unit_symbol_ppb;
            case KPH:
                return R.string.unit_symbol_kph;
            case MPH:
                return R.string.unit_symbol_mph;
            case MPS:
                return R.string.unit_symbol_mps;
            case FPS:
                return R.string.unit_symbol_fps;
            case KNOT:
                return R.string.unit_symbol_knot;
            case BYTE:
                return R.string.unit_symbol_byte;
            case KILOBYTE:
                return R.string.unit_symbol_kilobyte;
            case MEGABYTE:
                return R.string.unit_symbol_megabyte;
            case GIGABYTE:
                return R.string.unit_symbol_gigabyte;
            case TERABYTE:
                return R.string.unit_symbol_terabyte;
            case PETABYTE:
                return R.string.unit_symbol_petabyte;
            case BPS:
                return R.string.unit_symbol_bps;
            case KBPS:
                return R.string.unit_symbol_kbps;
            case MBPS:
                return R.string.unit_symbol_mbps;
            case GBPS:
                return R.string.unit_symbol_gbps;
            case MPG:
                return R.string.unit_symbol_mpg;
            case DECIBEL:
                return R.string.unit_symbol_decibel;
            case HERTZ:
                return R.string.unit_symbol_hertz;
            case KILOHERTZ:
                return R.string.unit_symbol_kilohertz;
            case MEGAHERTZ:
                return R.string.unit_symbol_megahertz;
            case GIGAHERTZ:
                return R.string.unit_symbol_gigahertz;
            case PASCAL:
                return R.string.unit_symbol_pascal;
            case MILLIBAR:
                return R.string.unit_symbol_millibar;
            case BAR:
                return R.string.unit_symbol_bar;
            case PSI:
                return R.string.unit_symbol_psi;
            case ATMOSPHERE:
                return R.string.unit_symbol_atmosphere;
            case CALORIE:
                return R.string.unit_symbol_calorie;
            case STEPS:
                return R.string.unit_symbol_steps;
            case CELSIUS:
                return R.string.unit_symbol_celsius;
            case FAHRENHEIT:
                return R.string.unit_symbol_fahrenheit;
            case KELVIN:
                return R.string.unit_symbol_kelvin;
            case LUMEN:
                return R.string.unit_symbol_lumen;
            case LUX:
                return R.string.unit_symbol_lux;
            case RPM:
                return R.string.unit_symbol_rpm;
            case DEGREE:
                return R.string.unit_symbol_degree;
            case PERCENT:
                return R.string.unit_symbol_percent;
            // Reached for any constant missing from the symbol table, even one present in the name
            // table, so hintOf can throw where labelOf succeeds.
            default:
                throw new RuntimeException("Unsupported unit: " + unit);
        }
    }
}
