/*
 * Shows one coloured redstone particle at a location, with its colour built from red, green and
 * blue components.
 */
package particleeffect;

import org.bukkit.Location;

public class ColorEffect {
	public static void display(final int red, final int green, final int blue, final Location location) {
		// The components are passed on unchanged, with no range check here.
		ParticleEffect.REDSTONE.display(getColor(red, green, blue), location, 16);
	}
	
	public static ParticleEffect.OrdinaryColor getColor(final int red, final int green, final int blue) {
		return new ParticleEffect.OrdinaryColor(red, green, blue);
	}
}
