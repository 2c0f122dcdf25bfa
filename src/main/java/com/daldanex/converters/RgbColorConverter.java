/*
 * Converts between ColorPalette and text of the form "hue,sat,bright" with an optional fourth
 * label part. A label gives a CustomColor. Without one, the parser looks for a NamedColor at or
 * one step from each component, and if none matches it returns an unlabelled CustomColor. Labels
 * pass through the injected TranslatableConverter in both directions.
 */
package com.daldanex.converters;

import com.daldanex.common.InvalidEnumException;
import com.daldanex.model.ColorPalette;
import com.daldanex.model.CustomColor;
import com.daldanex.model.NamedColor;
import com.daldanex.model.Translatable;

final class RgbColorConverter implements ValueConverter {
    
    private final TranslatableConverter colorFactory;
    
    
    RgbColorConverter(TranslatableConverter colorFactory) {
        this.colorFactory = colorFactory;
    }
    
    
    @Override
    public Object format(Object value) {
        return formatColor((ColorPalette) value);
    }
    
    @Override
    public Object parse(Object rawValue) {
        return parseColor((String) rawValue);
    }
    
    
    public ColorPalette parseColor(String value) {
        // The limit of 4 keeps commas inside the label, so "10,20,30,a,b" has the label "a,b".
        // "1,2,3," keeps an empty fourth part and so parses to a CustomColor with empty label
        // text.
        String[] components = value.split(",", 4);
        
        try {
            int hue = Integer.parseInt(components[0]), sat = Integer.parseInt(components[1]);
            int br = Integer.parseInt(components[2]);
            
            if (components.length == 4)
                return CustomColor.of(hue, sat, br, colorFactory.parse(components[3]));
            else
                return clampColor(hue, sat, br);
        }
        catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            // Reached when there are fewer than three parts or a part, including one with spaces,
            // is not an integer.
            throw new RuntimeException("Invalid color format", e);
        }
    }
    
    public String formatColor(ColorPalette value) {
        // A three-part string can parse back as a neighbouring NamedColor, so the text after a
        // round trip may differ by one in a component.
        String text = value.getHue() + "," + value.getSaturation() + "," + value.getBrightness();
        
        if (value instanceof CustomColor) {
            Translatable label = ((CustomColor) value).getCustomText();
            
            if (label != null)
                text += "," + colorFactory.format(label);
        }
        
        return text;
    }
    
    
    // Tries the given components and their neighbours (off by one) for a named color
    private ColorPalette clampColor(int hue, int sat, int br) {
        // Hue candidates are capped at 360, saturation and brightness at 100, and all are floored
        // at 0. At a bound a candidate repeats, so hue 0 gives {0, 0, 1}. The unchanged input
        // value stays first even when it is out of range: hue 400 gives {400, 399, 360}.
        int[] variants = { hue, Math.max(hue - 1, 0), Math.min(hue + 1, 360) };
        int[] satVariants = { sat, Math.max(sat - 1, 0), Math.min(sat + 1, 100) };
        int[] brVariants = { br, Math.max(br - 1, 0), Math.min(br + 1, 100) };
        
        for (int i = 0; i < variants.length * satVariants.length * brVariants.length; i++) {
            // Reads i as three base-3 digits with hue changing slowest. For example i = 5 gives iH
            // 0, iSL 1, iL 2, that is (hue, sat - 1, br + 1); i = 0 tries the exact values first.
            int iH = i / (satVariants.length * brVariants.length), iSL = i / brVariants.length % satVariants.length;
            int iL = i % brVariants.length;
            
            try {
                return NamedColor.fromHsb(variants[iH], satVariants[iSL], brVariants[iL]);
            }
            catch (InvalidEnumException e) {
                // ignore, go to the next
            }
        }
        
        // ok, it's indeed custom
        return CustomColor.of(hue, sat, br);
    }
    
}
