package particleeffect;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * Particles named as the server's, shown through the Bukkit particle API to every player within
 * range of the centre.
 */
public enum ParticleEffect {
	EXPLOSION_NORMAL, FIREWORKS_SPARK, FLAME, REDSTONE, SPELL_WITCH, TOTEM;

	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		for (Player player : center.getWorld().getPlayers())
			if (player.getLocation().distance(center) <= range)
				player.spawnParticle(Particle.valueOf(name()), center, amount, offsetX, offsetY, offsetZ, speed);
	}

	/**
	 * A coloured particle is one particle of count 0, whose offsets carry the colour.
	 */
	public void display(OrdinaryColor color, Location center, double range) {
		for (Player player : center.getWorld().getPlayers())
			if (player.getLocation().distance(center) <= range)
				player.spawnParticle(Particle.valueOf(name()), center, 0, color.red / 255D, color.green / 255D, color.blue / 255D, 1);
	}

	public static class OrdinaryColor {
		private final int red;
		private final int green;
		private final int blue;

		public OrdinaryColor(int red, int green, int blue) {
			this.red = red;
			this.green = green;
			this.blue = blue;
		}
	}
}
