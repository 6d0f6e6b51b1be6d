package particleeffect;

import me.elvivel.treasures.Main;

import org.bukkit.Location;

public class MixedParticle {
	public static void display(final String particleName, final int offsetX, final int offsetY, final int offsetZ, final float speed, final int amount, final Location location) {
		// Coloured particles are given as COLOR_<red>_<green>_<blue>
		if (particleName.startsWith("COLOR_")) {
			final String[] str = particleName.split("_");
			int red = 0;
			int green = 0;
			int blue = 0;
			try {
				red = Integer.parseInt(str[1]);
				green = Integer.parseInt(str[2]);
				blue = Integer.parseInt(str[3]);
			} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
				Main.getProvidingPlugin(Main.class).getLogger().warning("Could not get the following particle effect's color: " + particleName);
			}
			// A bad or missing number still shows a particle: components parsed before it keep
			// their values, and the rest stay 0.
			ColorEffect.display(red, green, blue, location);
		} else {
			// Any other name must match a ParticleEffect constant exactly, case included.
			ParticleEffect.valueOf(particleName).display(offsetX, offsetY, offsetZ, speed, amount, location, 32d);
		}
	}
}
