package particleeffect;

import me.elvivel.treasures.Main;
import me.elvivel.treasures.api.TreasuresVersionEnum;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/**
 * Particles named as the server's (those that need no extra data), shown to every player within
 * range of the centre: through the Bukkit particle API, or on build 1_8_R3, which has none,
 * through that build's particle packet.
 */
public enum ParticleEffect {
	EXPLOSION_NORMAL, EXPLOSION_LARGE, EXPLOSION_HUGE, FIREWORKS_SPARK, WATER_BUBBLE, WATER_SPLASH, WATER_WAKE, SUSPENDED,
	SUSPENDED_DEPTH, CRIT, CRIT_MAGIC, SMOKE_NORMAL, SMOKE_LARGE, SPELL, SPELL_INSTANT, SPELL_MOB, SPELL_MOB_AMBIENT,
	SPELL_WITCH, DRIP_WATER, DRIP_LAVA, VILLAGER_ANGRY, VILLAGER_HAPPY, TOWN_AURA, NOTE, PORTAL, ENCHANTMENT_TABLE, FLAME,
	LAVA, FOOTSTEP, CLOUD, REDSTONE, SNOWBALL, SNOW_SHOVEL, SLIME, HEART, BARRIER, WATER_DROP, ITEM_TAKE, MOB_APPEARANCE,
	DRAGON_BREATH, END_ROD, DAMAGE_INDICATOR, SWEEP_ATTACK, TOTEM, SPIT;

	public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
		for (Player player : center.getWorld().getPlayers())
			if (player.getLocation().distance(center) <= range)
				if (Main.version == TreasuresVersionEnum.v1_8)
					ParticleEffect_1_8_R3.display(player, name(), center, offsetX, offsetY, offsetZ, speed, amount);
				else
					player.spawnParticle(Particle.valueOf(name()), center, amount, offsetX, offsetY, offsetZ, speed);
	}

	/**
	 * A coloured particle is one particle of count 0, whose offsets carry the colour.
	 */
	public void display(OrdinaryColor color, Location center, double range) {
		display(color.red / 255F, color.green / 255F, color.blue / 255F, 1, 0, center, range);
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
