/*
 * Defines a fixed table of named colors, each holding a hue, saturation and brightness, a
 * PaletteColor family and a display text wrapped as a Translatable. During class initialization
 * every constant is registered in a static EnumLookup under a string key built from its three
 * numbers. fromHsb builds a key the same way from raw numbers to find the constant whose values
 * match exactly. The getters expose the stored values through the ColorPalette interface, so
 * callers can treat a named color like any other palette entry. Both keyOf overloads share one key
 * format, and that shared format is what ties registration and lookup together.
 */
package com.daldanex.model;

import com.daldanex.common.EnumLookup;

/**
 * Named colors with their hue, saturation and brightness values, the palette color
 * they belong to and a display text.
 */
public enum NamedColor implements ColorPalette {

	// @formatter:off
	
	AQUAMARINE(160, 50, 100, PaletteColor.BLUE, "Aquamarine"),	
	/**
	 * BLACK has hue, saturation and brightness all 0, and its display text is "Off" rather than
	 * its name. That text is only shown through getScale; the lookup uses the three numbers alone.
	 */
	BLACK(0, 0, 0, PaletteColor.BLACK, "Off"),
	BLANCHED_ALMOND(36, 20, 100, PaletteColor.BROWN, "Blanched almond"),
	BISQUE(33, 23, 100, PaletteColor.BROWN, "Bisque"),
	BLUE(240, 100, 100, PaletteColor.BLUE, "Blue"),
	BLUE_VIOLET(271, 81, 89, PaletteColor.VIOLET, "Blue violet"),
	BROWN(0, 75, 65, PaletteColor.BROWN, "Brown"),
	BURLY_WOOD(34, 39, 87, PaletteColor.BROWN, "Burly wood"),
	CADET_BLUE(182, 41, 63, PaletteColor.BLUE, "Cadet blue"),
	CHARTREUSE(90, 100, 100, PaletteColor.GREEN, "Chartreuse"),
	CHOCOLATE(25, 86, 82, PaletteColor.BROWN, "Chocolate"),
	CORAL(16, 69, 100, PaletteColor.ORANGE, "Coral"),
	CORN_SILK(48, 14, 100, PaletteColor.YELLOW, "Corn silk"),
	CORNFLOWER_BLUE(219, 58, 93, PaletteColor.BLUE, "Cornflower blue"),
	CRIMSON(348, 91, 86, PaletteColor.RED, "Crimson"),
	CYAN(180, 100, 100, PaletteColor.BLUE, "Cyan"),
	DARK_BLUE(240, 100, 55, PaletteColor.BLUE, "Dark blue"),
	DARK_CYAN(180, 100, 55, PaletteColor.BLUE, "Dark cyan"),
	DARK_GOLDENROD(43, 94, 72, PaletteColor.BROWN, "Dark goldenrod"),
	DARK_GREEN(120, 100, 39, PaletteColor.GREEN, "Dark green"),
	DARK_KHAKI(56, 43, 74, PaletteColor.YELLOW, "Dark khaki"),
	DARK_MAGENTA(300, 100, 55, PaletteColor.VIOLET, "Dark magenta"),
	DARK_OLIVE_GREEN(82, 56, 42, PaletteColor.GREEN, "Dark olive green"),
	DARK_ORANGE(33, 100, 100, PaletteColor.ORANGE, "Dark orange"),
	DARK_ORCHID(280, 75, 80, PaletteColor.VIOLET, "Dark orchid"),
	DARK_RED(0, 100, 55, PaletteColor.RED, "Dark red"),
	DARK_SALMON(15, 48, 91, PaletteColor.RED, "Dark salmon"),
	DARK_SEA_GREEN(120, 24, 74, PaletteColor.GREEN, "Dark sea green"),
	DARK_SLATE_BLUE(248, 56, 55, PaletteColor.BLUE, "Dark slate blue"),
	DARK_VIOLET(282, 100, 83, PaletteColor.VIOLET, "Dark violet"),
	DEEP_PINK(328, 92, 100, PaletteColor.RED, "Deep pink"),
	DEEP_SKY_BLUE(195, 100, 100, PaletteColor.BLUE, "Deep sky blue"),
	DARK_TURQUOISE(181, 100, 82, PaletteColor.BLUE, "Dark turquoise"),
	DODGER_BLUE(210, 88, 100, PaletteColor.BLUE, "Dodger blue"),
	FIRE_BRICK(0, 81, 70, PaletteColor.RED, "Fire brick"),
	FOREST_GREEN(120, 76, 55, PaletteColor.GREEN, "Forest green"),
	GOLD(51, 100, 100, PaletteColor.YELLOW, "Gold"),
	GOLDENROD(43, 85, 85, PaletteColor.BROWN, "Goldenrod"),
	GREEN(120, 100, 50, PaletteColor.GREEN, "Green"),
	GREEN_YELLOW(84, 82, 100, PaletteColor.GREEN, "Green yellow"),
	HOT_PINK(330, 59, 100, PaletteColor.RED, "Hot pink"),
	INDIAN_RED(0, 55, 80, PaletteColor.RED, "Indian red"),
	INDIGO(275, 100, 51, PaletteColor.VIOLET, "Indigo"),
	KHAKI(54, 42, 94, PaletteColor.YELLOW, "Khaki"),
	LAVENDER(240, 8, 98, PaletteColor.VIOLET, "Lavender"),
	LAWN_GREEN(90, 100, 99, PaletteColor.GREEN, "Lawn green"),
	LEMON_CHIFFON(54, 20, 100, PaletteColor.YELLOW, "Lemon chiffon"),

	/**
	 * The LIGHT_ entries all belong to PaletteColor.LIGHT at full brightness. As the number in the
	 * name rises from 2600 to 5000, saturation falls from 69 to 19, while hue stays between 27 and
	 * 30.
	 */
	LIGHT_2600K(29, 69, 100, PaletteColor.LIGHT, "Light 2600K"),
	LIGHT_2800K(29, 63, 100, PaletteColor.LIGHT, "Light 2800K"),
	LIGHT_3000K(30, 58, 100, PaletteColor.LIGHT, "Light 3000K"),
	LIGHT_3200K(30, 53, 100, PaletteColor.LIGHT, "Light 3200K"),
	LIGHT_3500K(30, 46, 100, PaletteColor.LIGHT, "Light 3500K"),
	LIGHT_4000K(30, 36, 100, PaletteColor.LIGHT, "Light 4000K"),
	LIGHT_4500K(29, 27, 100, PaletteColor.LIGHT, "Light 4500K"),
	LIGHT_5000K(27, 19, 100, PaletteColor.LIGHT, "Light 5000K"),
	
	LIGHT_BLUE(195, 25, 90, PaletteColor.BLUE, "Light blue"),
	LIGHT_CORAL(0, 47, 94, PaletteColor.RED, "Light coral"),
	LIGHT_CYAN(180, 12, 100, PaletteColor.BLUE, "Light cyan"),
	LIGHT_GOLDENROD(60, 16, 98, PaletteColor.YELLOW, "Light goldenrod"),
	LIGHT_GREEN(120, 39, 93, PaletteColor.GREEN, "Light green"),
	LIGHT_PINK(351, 29, 100, PaletteColor.RED, "Light pink"),
	LIGHT_SALMON(17, 52, 100, PaletteColor.RED, "Light salmon"),
	LIGHT_SEA_GREEN(177, 82, 70, PaletteColor.BLUE, "Light sea green"),
	LIGHT_SKY_BLUE(203, 46, 98, PaletteColor.BLUE, "Light sky blue"),
	LIGHT_STEEL_BLUE(214, 21, 87, PaletteColor.BLUE, "Light steel blue"),
	LIGHT_YELLOW(60, 12, 100, PaletteColor.YELLOW, "Light yellow"),
	
	LIME(120, 100, 100, PaletteColor.GREEN, "Lime"),
	LIME_GREEN(120, 76, 80, PaletteColor.GREEN, "Lime green"),
	MAGENTA(300, 100, 100, PaletteColor.VIOLET, "Magenta"),
	MAROON(0, 100, 50, PaletteColor.BROWN, "Maroon"),
	MEDIUM_AQUAMARINE(160, 50, 80, PaletteColor.BLUE, "Medium aquamarine"),
	MEDIUM_BLUE(240, 100, 80, PaletteColor.BLUE, "Medium blue"),
	MEDIUM_ORCHID(288, 60, 83, PaletteColor.VIOLET, "Medium orchid"),
	MEDIUM_PURPLE(260, 49, 86, PaletteColor.VIOLET, "Medium purple"),
	MEDIUM_SEA_GREEN(147, 66, 70, PaletteColor.GREEN, "Medium sea green"),
	MEDIUM_SLATE_BLUE(249, 56, 93, PaletteColor.BLUE, "Medium slate blue"),
	MEDIUM_SPRING_GREEN(157, 100, 98, PaletteColor.GREEN, "Medium spring green"),
	MEDIUM_TURQUOISE(178, 66, 82, PaletteColor.BLUE, "Medium turquoise"),
	MEDIUM_VIOLET_RED(322, 89, 78, PaletteColor.RED, "Medium violet red"),
	MIDNIGHT_BLUE(240, 78, 44, PaletteColor.BLUE, "Midnight blue"),
	MOCCASIN(38, 29, 100, PaletteColor.YELLOW, "Moccasin"),
	NAVAJO_WHITE(36, 32, 100, PaletteColor.BROWN, "Navajo white"),
	NAVY(240, 100, 50, PaletteColor.BLUE, "Navy"),
	OLIVE(60, 100, 50, PaletteColor.GREEN, "Olive"),
	OLIVE_DRAB(80, 75, 56, PaletteColor.GREEN, "Olive drab"),
	ORANGE(39, 100, 100, PaletteColor.ORANGE, "Orange"),
	ORANGE_RED(16, 100, 100, PaletteColor.ORANGE, "Orange red"),
	ORCHID(302, 49, 85, PaletteColor.VIOLET, "Orchid"),
	PALE_GOLDENROD(55, 29, 93, PaletteColor.YELLOW, "Pale goldenrod"),
	PALE_GREEN(120, 39, 98, PaletteColor.GREEN, "Pale green"),
	PALE_TURQUOISE(180, 26, 93, PaletteColor.BLUE, "Pale turquoise"),
	PALE_VIOLET_RED(340, 49, 86, PaletteColor.RED, "Pale violet red"),
	PAPAYA_WHIP(37, 16, 100, PaletteColor.YELLOW, "Papaya whip"),
	PEACH_PUFF(28, 27, 100, PaletteColor.YELLOW, "Peach puff"),
	PERU(30, 69, 80, PaletteColor.BROWN, "Peru"),
	PINK(350, 25, 100, PaletteColor.RED, "Pink"),
	PLUM(300, 28, 87, PaletteColor.VIOLET, "Plum"),
	POWDER_BLUE(187, 23, 90, PaletteColor.BLUE, "Powder blue"),
	PURPLE(300, 100, 50, PaletteColor.VIOLET, "Purple"),
	RED(0, 100, 100, PaletteColor.RED, "Red"),
	ROSY_BROWN(0, 24, 74, PaletteColor.BROWN, "Rosy brown"),
	ROYAL_BLUE(225, 71, 88, PaletteColor.BLUE, "Royal blue"),
	SADDLE_BROWN(25, 86, 55, PaletteColor.BROWN, "Saddle brown"),
	SALMON(6, 54, 98, PaletteColor.RED, "Salmon"),
	SANDY_BROWN(28, 61, 96, PaletteColor.BROWN, "Sandy brown"),
	SEA_GREEN(146, 67, 55, PaletteColor.GREEN, "Sea green"),
	SIENNA(19, 72, 63, PaletteColor.BROWN, "Sienna"),
	SKY_BLUE(197, 43, 92, PaletteColor.BLUE, "Sky blue"),
	SLATE_BLUE(248, 56, 80, PaletteColor.BLUE, "Slate blue"),
	SPRING_GREEN(150, 100, 100, PaletteColor.GREEN, "Spring green"),
	STEEL_BLUE(207, 61, 71, PaletteColor.BLUE, "Steel blue"),
	TAN(34, 33, 82, PaletteColor.BROWN, "Tan"),
	TEAL(180, 100, 50, PaletteColor.BLUE, "Teal"),
	THISTLE(300, 12, 85, PaletteColor.VIOLET, "Thistle"),
	TOMATO(9, 72, 100, PaletteColor.ORANGE, "Tomato"),
	TURQUOISE(174, 71, 88, PaletteColor.BLUE, "Turquoise"),
	VIOLET(300, 45, 93, PaletteColor.VIOLET, "Violet"),
	WHEAT(39, 27, 96, PaletteColor.BROWN, "Wheat"),
	WHITE(0, 0, 100, PaletteColor.LIGHT, "White"),
	YELLOW(60, 100, 100, PaletteColor.YELLOW, "Yellow"),
	YELLOW_GREEN(80, 76, 80, PaletteColor.GREEN, "Yellow green");

	// @formatter:on
	
	private final int hue;
	private final int saturation;
	private final int brightness;
	/**
	 * Built once per constant from the display text, so every call to getScale returns the same
	 * object for a given color.
	 */
	private final Translatable label;
	private final PaletteColor family;
	
	/**
	 * Arguments follow the table's column order: hue, saturation, brightness, family, text. In the
	 * table, hue runs from 0 to 351, and saturation and brightness each run from 0 to 100.
	 */
	private NamedColor(int hue, int saturation, int brightness, PaletteColor family, String text) {
		this.hue = hue;
		this.saturation = saturation;
		this.brightness = brightness;
		this.label = CustomText.of(text);
		this.family = family;
	}

	/**
	 * Enum constants are created before static fields like this one are assigned, so a constructor
	 * could not register its constant here. Instead the lookup is built afterwards from values(),
	 * which by then holds every constant, and each constant is keyed through keyOf(ColorPalette).
	 */
	private static final EnumLookup<NamedColor> lookup = new EnumLookup<>(NamedColor.values(), (c) -> keyOf(c));

	/**
	 * Finds the color whose hue, saturation and brightness match the given values exactly.
	 * 
	 * @param hue hue of the color.
	 * @param saturation saturation of the color.
	 * @param brightness brightness of the color.
	 * 
	 * @return the matching color as returned by the lookup.
	 */
	public static NamedColor fromHsb(int hue, int saturation, int brightness) {
		// For example, fromHsb(240, 100, 100) builds "240,100,100", the key BLUE was registered
		// under, so BLUE comes back. fromHsb(240, 100, 99) gives "240,100,99", which no constant
		// in the table produces. Matching is on exact integers, with no rounding or nearest-color
		// search in this method.
		return lookup.lookup(keyOf(hue, saturation, brightness));
	}	
	
	@Override
	public int getHue() {
		return hue;
	}

	@Override
	public int getSaturation() {
		return saturation;
	}

	@Override
	public int getBrightness() {
		return brightness;
	}

	/**
	 * Returns the PaletteColor passed as the family argument, for example PaletteColor.BROWN for
	 * MAROON even though its hue is 0.
	 */
	@Override
	public PaletteColor getBase() {
		return family;
	}
	
	/**
	 * Returns the Translatable built from the display text, not a numeric value.
	 */
	@Override
	public Translatable getScale() {
		return label;
	}
	
	@Override
	public String toString() {
		// Prints only the three numbers and leaves out the family and label, so two constants'
		// strings differ only when their values do.
		return "SystemColor{" +
		                  "hue=" + hue +
		                  ", saturation=" + saturation +
		                  ", brightness=" + brightness +
		                  '}';
	}
	
	/**
	 * Creates a key representing the color combination of the set of hue, saturation and
	 * brightness values in the input.
	 * 
	 * @param color Color value representing hue, saturation and brightness.
	 * @return Never null.
	 */
	private static String keyOf(ColorPalette color) {
		// Reads the values through the ColorPalette getters, so a registered constant's key equals
		// the key fromHsb builds from the same three numbers.
		return keyOf(color.getHue(), color.getSaturation(), color.getBrightness());
	}

	/**
	 * Creates a key representing the color combination of the given hue, saturation and
	 * brightness values.
	 *  
	 * @param hue hue of the color.
	 * @param saturation saturation of the color.
	 * @param brightness brightness of the color.
	 * @return Never null.
	 */
	private static String keyOf(final int hue, final int saturation, final int brightness) {
		// The commas keep the fields apart. Without them, (1, 10, 0) and (11, 0, 0) would both
		// give "1100"; here they give "1,10,0" and "11,0,0". A negative value carries its minus
		// sign into the key.
		return hue + "," + saturation + "," + brightness;
	}
	
}
