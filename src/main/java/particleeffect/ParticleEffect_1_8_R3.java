package particleeffect;

import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Sends a particle as that build's internal particle packet, since build 1_8_R3 has no particle
 * API. Only ParticleEffect's 1.8 branch loads it.
 */
public class ParticleEffect_1_8_R3 {

	public static void display(Player player, String name, Location center, float offsetX, float offsetY, float offsetZ, float speed, int amount) {
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutWorldParticles(EnumParticle.valueOf(name), false,
				(float) center.getX(), (float) center.getY(), (float) center.getZ(), offsetX, offsetY, offsetZ, speed, amount));
	}
}
