/*
 * Turns clicks in the treasure menu into chest openings and rewards. The inventory-click handler
 * matches the clicked item's display name to a treasures entry and runs that entry's console
 * commands. For an openable entry it checks the player's chest location from Click.chest against
 * Click.inuse, then the permission, money and keys, and fires TreasuresChestOpenEvent. The chosen
 * opening-effect schedules an animation on the server scheduler, and most branches end in
 * callItem. callItem draws a reward from a weighted rarity, grants it, broadcasts it and later
 * frees the chest from Click.inuse; spawnResultEffect and playChestAction are shared visual
 * helpers, and the last handler guards the marker armor stands.
 */
package me.elvivel.treasures.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import me.elvivel.treasures.InstantFirework;
import me.elvivel.treasures.Main;
import me.elvivel.treasures.Skulls;
import me.elvivel.treasures.Utils;
import me.elvivel.treasures.api.TreasuresChestOpenEvent;
import me.elvivel.treasures.api.TreasuresChestOpenResult;
import me.elvivel.treasures.api.TreasuresFindRewardEvent;
import me.elvivel.treasures.api.TreasuresKeys;
import me.elvivel.treasures.api.TreasuresMoney;
import me.elvivel.treasures.api.TreasuresVersionEnum;
import me.elvivel.treasures.spincreator.spin.ManageSpin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

import particleeffect.MixedParticle;
import particleeffect.ParticleEffect;

/**
 * Listener with no fields of its own. Every piece of state it reads or changes is static
 * elsewhere: Click.chest and Click.inuse hold chest locations, the ManageSpin maps serve the spin
 * GUI, and Main holds configuration, economy, permissions and the server version.
 */
public class InventoryClick implements Listener {
	/**
	 * Runs the opening in order: filter the click, cancel it, run click commands, pick the
	 * treasure entry, check use and permission, charge money or keys, fire the open event, mark
	 * the chest busy and schedule an animation. Each failed check returns early after a message, a
	 * sound and usually a failure event. The animation branches finish on later ticks, after this
	 * method has returned.
	 */
	@EventHandler
	public void click(InventoryClickEvent e) {
		// Treasure entries are found by display name only, so items without meta or without a
		// custom name are never treated as menu buttons, and their event is left uncancelled.
		if (e.getCurrentItem() == null)
			return;
		if (!e.getCurrentItem().hasItemMeta())
			return;
		if (!e.getCurrentItem().getItemMeta().hasDisplayName())
			return;
		// The title comes from inventory.title with & turned into the section sign and is compared
		// case-insensitively with the top inventory's name. Clicks in any other inventory pass
		// through untouched.
		if (!e.getWhoClicked().getOpenInventory().getTopInventory().getName()
				.equalsIgnoreCase(Main.getProvidingPlugin(Main.class).getConfig().getString("inventory.title").replace("&", "§")))
			return;
		// Cancelled before anything else, so the menu item can't be moved even when a later check
		// stops the opening.
		e.setCancelled(true);
		Player p = (Player) e.getWhoClicked();
		boolean cancelled = false;
		// getItem matches any treasures entry by display name, so entries without rarities can
		// still act as plain command buttons. Each list entry is dispatched from the console with
		// %player% replaced by the clicker's name; a missing list gives no commands.
		if (Main.getProvidingPlugin(Main.class).getConfig()
				.getStringList("treasures." + getItem(e.getCurrentItem()) + ".click-event") != null)
			for (String command : Main.getProvidingPlugin(Main.class).getConfig()
					.getStringList("treasures." + getItem(e.getCurrentItem()) + ".click-event"))
				if (command.equalsIgnoreCase("[cancel]")) {
					// The marker only records the wish to stop. The rest of this list and the
					// side-specific lists still run before the check further down.
					cancelled = true;
				} else
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", p.getName()));
		// Runs in addition to click-event, so a right click first runs click-event, then
		// right-click-event. Both lists are read for every click of that side, including shifted
		// clicks as Bukkit reports them.
		if (e.isRightClick())
			if (Main.getProvidingPlugin(Main.class).getConfig()
					.getStringList("treasures." + getItem(e.getCurrentItem()) + ".right-click-event") != null)
				for (String command : Main.getProvidingPlugin(Main.class).getConfig()
						.getStringList("treasures." + getItem(e.getCurrentItem()) + ".right-click-event"))
					if (command.equalsIgnoreCase("[cancel]")) {
						cancelled = true;
					} else
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", p.getName()));
		if (e.isLeftClick())
			if (Main.getProvidingPlugin(Main.class).getConfig()
					.getStringList("treasures." + getItem(e.getCurrentItem()) + ".left-click-event") != null)
				for (String command : Main.getProvidingPlugin(Main.class).getConfig()
						.getStringList("treasures." + getItem(e.getCurrentItem()) + ".left-click-event"))
					if (command.equalsIgnoreCase("[cancel]")) {
						cancelled = true;
					} else
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", p.getName()));
		// Reached after all three lists ran. A [cancel] in any of them leaves money, keys and
		// Click.inuse untouched, though commands already dispatched stay done.
		if (cancelled)
			return;
		// Only entries with rarities or only-purchase-item can be opened; a matching entry without
		// either ends here after its commands.
		if (getChest(e.getCurrentItem()) == null)
			return;
		// The location recorded for this player in Click.chest, keyed by name. It is removed at
		// the end of this method only on the opening path; early returns leave it in place.
		Location l = Click.chest.get(p.getName());
		try {
			// The copy drops yaw and pitch, though isInUse compares world and coordinates only.
			// When no location is stored, building the copy throws NullPointerException, which is
			// caught, so the busy check is skipped and the flow continues.
			if (isInUse(new Location(l.getWorld(), l.getX(), l.getY(), l.getZ()))) {
				p.sendMessage(Main.msgs.getConfig().getString("already-in-use").replace("&", "§"));
				return;
			}
		} catch (NullPointerException er) {
		}
		// The permission key is optional and is tested through Main.perm when present. A player
		// who lacks it gets cant-open-permission and a FAIL_NO_PERMISSION event carrying the
		// entry's price.
		if (Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".permission") != null
				&& !Main.perm.has(p,
						Main.getProvidingPlugin(Main.class).getConfig()
								.getString("treasures." + getChest(e.getCurrentItem()) + ".permission"))) {
			p.sendMessage(Main.msgs.getConfig().getString("cant-open-permission").replace("&", "§"));
			try {
				// Sound.valueOf throws for an unknown or missing name; the catch turns that into a
				// log warning, so the message still reaches the player.
				p.playSound(p.getLocation(), Sound.valueOf(Main.msgs.getConfig().getString("not-enough-money-sound")),
						1, 1);
			} catch (Exception er) {
				Main.getProvidingPlugin(Main.class).getLogger().warning("Not enough money sound is invalid.");
			}
			// The price is read with getInt, so an entry without a price reports 0.
			Bukkit.getPluginManager()
					.callEvent(new TreasuresChestOpenEvent(TreasuresChestOpenResult.FAIL_NO_PERMISSION,
							Main.getProvidingPlugin(Main.class).getConfig()
									.getInt("treasures." + getChest(e.getCurrentItem()) + ".price"),
							getChest(e.getCurrentItem()), e.getCurrentItem(), p));
			return;
		}
		// Key handling is entered when use-key or only-purchase-item is the string true, in any
		// case. Any other entry falls to the plain money branch below, which charges the price on
		// every opening.
		if ((Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".use-key") != null
				&& Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".use-key").equalsIgnoreCase("true"))
				|| (Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".only-purchase-item") != null
						&& Main.getProvidingPlugin(Main.class).getConfig()
								.getString("treasures." + getChest(e.getCurrentItem()) + ".only-purchase-item")
								.equalsIgnoreCase("true"))) {
			// A key is bought only when the player has no keys for this chest and either
			// right-clicks or the entry is only-purchase-item. With keys left, the flow skips
			// buying and continues to the key check further down, or stops without use-key.
			if (TreasuresKeys.getKey(p.getUniqueId().toString(), getChest(e.getCurrentItem())) <= 0
					&& (e.isRightClick()
							|| (Main.getProvidingPlugin(Main.class).getConfig()
									.getString("treasures." + getChest(e.getCurrentItem()) + ".only-purchase-item") != null
									&& Main.getProvidingPlugin(Main.class).getConfig()
											.getString("treasures." + getChest(e.getCurrentItem()) + ".only-purchase-item")
											.equalsIgnoreCase("true")))) {
				// purchase-chest redirects the purchase. The key is added to that entry, and sold only
				// while it holds fewer keys than its key-limit. The price that is checked and charged
				// is read from the clicked entry.
				String name = getChest(e.getCurrentItem());
				if (Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".purchase-chest") != null)
					name = Main.getProvidingPlugin(Main.class).getConfig()
							.getString("treasures." + getChest(e.getCurrentItem()) + ".purchase-chest");
				// Counted on the redirected entry. Example: key-limit 3 and the player holds 3
				// keys there; since 3 >= 3 the purchase stops with too-much-key and a FAIL_OTHER
				// event.
				if (Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + name + ".key-limit") != null)
					if (TreasuresKeys.getKey(p.getUniqueId().toString(), name) >= Main.getProvidingPlugin(Main.class).getConfig()
							.getInt("treasures." + name + ".key-limit")) {
						p.sendMessage(Main.msgs.getConfig().getString("too-much-key").replace("&", "§"));
						Bukkit.getPluginManager()
								.callEvent(new TreasuresChestOpenEvent(TreasuresChestOpenResult.FAIL_OTHER,
										Main.getProvidingPlugin(Main.class).getConfig().getInt("treasures." + name + ".price"),
										name, e.getCurrentItem(), p));
						try {
							p.playSound(p.getLocation(),
									Sound.valueOf(Main.msgs.getConfig().getString("not-enough-money-sound")), 1, 1);
						} catch (Exception er) {
							Main.getProvidingPlugin(Main.class).getLogger().warning("Not enough money sounds is invalid.");
						}
						return;
					}
				// Read from the clicked entry, not the redirected one. Set to false, no key can be
				// bought from this button at all.
				if (Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".purchaseable-key") != null
						&& Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".purchaseable-key").equalsIgnoreCase("false")) {
					p.sendMessage(Main.msgs.getConfig().getString("not-purchaseable-key").replace("&", "§"));
					Bukkit.getPluginManager()
							.callEvent(new TreasuresChestOpenEvent(TreasuresChestOpenResult.FAIL_OTHER,
									Main.getProvidingPlugin(Main.class).getConfig()
											.getInt("treasures." + getChest(e.getCurrentItem()) + ".price"),
									getChest(e.getCurrentItem()), e.getCurrentItem(), p));
					try {
						p.playSound(p.getLocation(),
								Sound.valueOf(Main.msgs.getConfig().getString("not-enough-money-sound")), 1, 1);
					} catch (Exception er) {
						Main.getProvidingPlugin(Main.class).getLogger().warning("Not enough money sounds is invalid.");
					}
					return;
				}
				// Example: a price of 500 and a balance of 499 fails. The FAIL_NOT_ENOUGH_MONEY
				// event carries the redirected name and its price, while the check itself uses the
				// clicked entry's price.
				if (TreasuresMoney.getMoney(p) < Main.getProvidingPlugin(Main.class).getConfig()
						.getInt("treasures." + getChest(e.getCurrentItem()) + ".price")) {
					p.sendMessage(Main.msgs.getConfig().getString("not-enough-money").replace("&", "§"));
					try {
						p.playSound(p.getLocation(),
								Sound.valueOf(Main.msgs.getConfig().getString("not-enough-money-sound")), 1, 1);
					} catch (Exception er) {
						Main.getProvidingPlugin(Main.class).getLogger().warning("Not enough money sounds is invalid.");
					}
					Bukkit.getPluginManager()
							.callEvent(new TreasuresChestOpenEvent(TreasuresChestOpenResult.FAIL_NOT_ENOUGH_MONEY,
									Main.getProvidingPlugin(Main.class).getConfig()
											.getInt("treasures." + name + ".price"),
									name, e.getCurrentItem(), p));
					return;
				}
				// The key is credited before the money is taken, and Utils.open runs in between.
				// The method then returns, so a purchase never opens the chest on the same click;
				// opening needs a further click with keys in hand.
				TreasuresKeys.addKey(p.getUniqueId().toString(), name, 1);
				p.sendMessage(Main.msgs.getConfig().getString("purchased-key").replace("&", "§"));
				try {
					p.playSound(p.getLocation(),
							Sound.valueOf(Main.msgs.getConfig().getString("purchased-key-sound")), 1, 1);
				} catch (Exception er) {
					Main.getProvidingPlugin(Main.class).getLogger().warning("Purchased key sound is invalid.");
				}
				Utils.open(p);
				TreasuresMoney.removeMoney(p,
						Main.getProvidingPlugin(Main.class).getConfig()
								.getInt("treasures." + getChest(e.getCurrentItem()) + ".price"));
				return;
			}
			// Without use-key there is no key check below, so an only-purchase-item entry that
			// holds keys stops here too: it never opens.
			if (Main.getProvidingPlugin(Main.class).getConfig()
					.getString("treasures." + getChest(e.getCurrentItem()) + ".use-key") == null
					|| !Main.getProvidingPlugin(Main.class).getConfig()
							.getString("treasures." + getChest(e.getCurrentItem()) + ".use-key").equalsIgnoreCase("true"))
				return;
		} else if (TreasuresMoney.getMoney(p) < Main.getProvidingPlugin(Main.class).getConfig()
				.getInt("treasures." + getChest(e.getCurrentItem()) + ".price")) {
			// Plain money entries: the player must hold at least the price, read as an int. A
			// missing price reads as 0 and passes for any non-negative balance.
			p.sendMessage(Main.msgs.getConfig().getString("not-enough-money").replace("&", "§"));
			try {
				p.playSound(p.getLocation(), Sound.valueOf(Main.msgs.getConfig().getString("not-enough-money-sound")), 1, 1);
			} catch (Exception er) {
				Main.getProvidingPlugin(Main.class).getLogger().warning("Not enough money sounds is invalid.");
			}
			Bukkit.getPluginManager()
					.callEvent(new TreasuresChestOpenEvent(TreasuresChestOpenResult.FAIL_NOT_ENOUGH_MONEY,
							Main.getProvidingPlugin(Main.class).getConfig()
									.getInt("treasures." + getChest(e.getCurrentItem()) + ".price"),
							getChest(e.getCurrentItem()), e.getCurrentItem(), p));
			return;
		} else {
			// Money is removed here, before TreasuresChestOpenEvent is fired below, so a listener
			// cancelling that event sees the charge already made.
			TreasuresMoney.removeMoney(p, Main.getProvidingPlugin(Main.class).getConfig()
					.getInt("treasures." + getChest(e.getCurrentItem()) + ".price"));
		}
		// Reached by use-key entries that did not buy a key above, such as a left click with no
		// keys, which then fails the check below. Plain money entries skip this block because
		// their use-key is not true.
		if (Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".use-key") != null
				&& Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".use-key").equalsIgnoreCase("true")) {
			// At least one key is needed; a positive required-key-to-open raises it. Example:
			// required-key-to-open 3 with 2 keys held gives not-enough-keys, while 0 or a negative
			// value keeps the default of 1.
			int required = 1;
			if (Main.getProvidingPlugin(Main.class).getConfig()
					.getInt("treasures." + getChest(e.getCurrentItem()) + ".required-key-to-open") > 0)
				required = Main.getProvidingPlugin(Main.class).getConfig()
						.getInt("treasures." + getChest(e.getCurrentItem()) + ".required-key-to-open");
			if (required > 0 && TreasuresKeys.getKey(p.getUniqueId().toString(), getChest(e.getCurrentItem())) < required) {
				p.sendMessage(Main.msgs.getConfig().getString("not-enough-keys").replace("&", "§"));
				try {
					p.playSound(p.getLocation(),
							Sound.valueOf(Main.msgs.getConfig().getString("not-enough-money-sound")), 1, 1);
				} catch (Exception er) {
					Main.getProvidingPlugin(Main.class).getLogger().warning("Not enough money sounds is invalid.");
				}
				Bukkit.getPluginManager()
						.callEvent(new TreasuresChestOpenEvent(TreasuresChestOpenResult.FAIL_NOT_ENOUGH_KEYS,
								Main.getProvidingPlugin(Main.class).getConfig()
										.getInt("treasures." + getChest(e.getCurrentItem()) + ".price"),
								getChest(e.getCurrentItem()), e.getCurrentItem(), p));
				return;
			}
			// An only-purchase-item entry that also has use-key ends here with enough keys, so its
			// keys are never spent and it never opens.
			if (Main.getProvidingPlugin(Main.class).getConfig()
					.getString("treasures." + getChest(e.getCurrentItem()) + ".only-purchase-item") != null
					&& Main.getProvidingPlugin(Main.class).getConfig()
							.getString("treasures." + getChest(e.getCurrentItem()) + ".only-purchase-item")
							.equalsIgnoreCase("true")) {
				return;
			}
			// Keys are spent by adding a negative count, before the open event is fired; 3
			// required removes 3.
			TreasuresKeys.addKey(p.getUniqueId().toString(), getChest(e.getCurrentItem()), -1 * required);
		}

		// The SUCCESS event is fired after payment. A listener can cancel it, which returns before
		// the chest is marked busy or any animation is scheduled.
		TreasuresChestOpenEvent openEvent = new TreasuresChestOpenEvent(TreasuresChestOpenResult.SUCCESS,
				Main.getProvidingPlugin(Main.class).getConfig()
						.getInt("treasures." + getChest(e.getCurrentItem()) + ".price"),
				getChest(e.getCurrentItem()), e.getCurrentItem(), p);
		Bukkit.getPluginManager().callEvent(openEvent);
		if (openEvent.isCancelled())
			return;
		// Sent to every online player. A missing open-message makes replace throw
		// NullPointerException, which is caught per player: that player gets a fallback line and a
		// warning is logged for each.
		if ((Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".open-broadcast") != null
				&& Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".open-broadcast")
						.equalsIgnoreCase("true"))) {
			for (Player pp : Bukkit.getOnlinePlayers()) {
				try {
					pp.sendMessage(Main.getProvidingPlugin(Main.class).getConfig()
							.getString("treasures." + getChest(e.getCurrentItem()) + ".open-message")
							.replace("&", "§").replace("%player%", p.getName()));
				} catch (NullPointerException er) {
					Main.getProvidingPlugin(Main.class).getLogger()
							.warning("open-message entry is missing for " + getChest(e.getCurrentItem()) + "!");
					pp.sendMessage("Missing open-message for " + getChest(e.getCurrentItem()));
				}
			}
		}
		// The chest location is marked busy before any animation is scheduled. callItem clears it
		// 60 ticks after the reward, and the GUI branch when its reward is given.
		Click.inuse.add(l);
		// The menu closes before any scheduling, so the animation plays in the world; the GUI
		// branch opens its own inventory through ManageSpin afterwards.
		p.closeInventory();
		// FIREWORK: thirty fireworks fall in a column from 30 blocks above the chest centre, then
		// the reward appears. Branches are chosen by opening-effect, and a missing or unknown
		// value falls through to the bat-trail branch at the end.
		if (Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect") != null
				&& Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect")
				.equalsIgnoreCase("FIREWORK")) {
			// One Location is shared by all 30 tasks, and each task lowers it after firing, so
			// task a fires at tick 2a at height y+30-a. Example: task 10 fires at tick 20 at y+20,
			// and the last, task 29, fires at tick 58 at y+1 with the large ball.
			final Location loc = new Location(l.getWorld(), l.getX() + .5, l.getY() + 30, l.getZ() + .5);
			List<Color> colors = Arrays.asList(Color.AQUA, Color.BLUE, Color.GREEN, Color.LIME, Color.ORANGE,
					Color.PURPLE, Color.RED, Color.YELLOW);
			// One colour is picked per opening and used by every firework.
			final Color result = colors.get(new Random().nextInt(colors.size()));
			for (int a = 0; a < 30; a++) {
				final int i = a;
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
					public void run() {
						FireworkEffect.Type t = FireworkEffect.Type.BALL;
						if (i >= 29)
							t = FireworkEffect.Type.BALL_LARGE;
						new InstantFirework(FireworkEffect.builder().withColor(result).with(t).build(), loc);
						loc.add(0, -1, 0);
					}
				}, (a * 2));
			}
			// Fires at tick 60, two ticks after the last firework at 58.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
				@Override
				public void run() {
					Item displayItem = p.getWorld().dropItem(
							new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
							new ItemStack(Material.ACACIA_DOOR));
					// The item is spawned with one material and swapped to DIRT at once. The
					// maximum pickup delay keeps it on the ground as a display, and zero velocity
					// plus the teleport pin it at the chest centre. callItem later replaces its
					// stack and name with the reward.
					displayItem.setPickupDelay(Integer.MAX_VALUE);
					displayItem.setItemStack(new ItemStack(Material.DIRT));
					displayItem.setCustomName("§c???");
					displayItem.setCustomNameVisible(true);
					displayItem.setVelocity(new Vector(0, 0, 0));
					displayItem.teleport(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5));
					// Weighted draw: each rarity key is added to the list as many times as its
					// chance. Example: common with chance 7 and rare with chance 3 give a list of
					// 10, so rare is drawn 3 times in 10. A chance of 0 or below adds nothing, and
					// at least one rarity needs a positive chance, since nextInt needs a size
					// above 0.
					List<String> rare = new ArrayList<>();
					for (String s : Main.getProvidingPlugin(Main.class).getConfig()
							.getConfigurationSection("treasures." + getChest(e.getCurrentItem()) + ".rarities")
							.getKeys(false)) {
						for (int i = 0; i < Main.getProvidingPlugin(Main.class).getConfig()
								.getInt("treasures." + getChest(e.getCurrentItem()) + ".rarities." + s + ".chance"); i++) {
							rare.add(s);
						}
					}
					String ra = rare.get(new Random().nextInt(rare.size()));
					callItem(displayItem, ra, p, l, getChest(e.getCurrentItem()));
					// The lid animation runs only if the block is still a chest or trapped chest
					// when the reveal fires; callItem later plays the closing counterpart.
					if (l.getBlock().getType() == Material.CHEST || l.getBlock().getType() == Material.TRAPPED_CHEST)
						playChestAction((Chest) l.getBlock().getState(), true);
				}
			}, 60);
		} else if ((Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect") != null
				&& Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect")
						.equalsIgnoreCase("HOVER_BLOCK"))) {
			// HOVER_BLOCK: a small invisible armor stand wears the block named by
			// opening-particle, read as a Material name, and rises out of the chest. Its name
			// Treasures makes the interact handler at the end of this class cancel right-clicks on
			// it.
			ArmorStand a = l.getWorld().spawn(
					new Location(l.getWorld(), l.getX() + 0.5D, l.getY() - 0.5D, l.getZ() + 0.5D), ArmorStand.class);
			a.setSmall(true);
			a.setVisible(false);
			a.setHelmet(
					new ItemStack(Material.valueOf(Main.getProvidingPlugin(Main.class).getConfig().getString(
							"treasures." + getChest(e.getCurrentItem()) + ".opening-particle"))));
			a.setGravity(false);
			a.setCustomName("Treasures");
			// Twenty steps three ticks apart, each 0.1 higher, so the stand climbs 2 blocks
			// between tick 0 and tick 57 with a high pling at each step.
			for (int i = 0; i < 20; i++)
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
					@Override
					public void run() {
						a.teleport(a.getLocation().add(0, 0.1, 0));
						// On 1.8 the sound is looked up at runtime by its old enum name through
						// valueOf; other versions use the constant.
						if (Main.version == TreasuresVersionEnum.v1_8) {
							a.getWorld().playSound(a.getLocation(), Sound.valueOf("NOTE_PLING"), 1,
									2);
						} else {
							a.getWorld().playSound(a.getLocation(), Sound.BLOCK_NOTE_PLING, 1,
									2);
						}
					}
				}, i * 3);
			// After 70 ticks, three snare hits play at ticks 70, 80 and 90 with pitches 0, 1 and
			// 2. At tick 100 the stand is removed and the reward is shown.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
				@Override
				public void run() {
					if (Main.version == TreasuresVersionEnum.v1_8) {
						a.getWorld().playSound(a.getLocation(), Sound.valueOf("NOTE_SNARE_DRUM"), 1, 0);
					} else {
						a.getWorld().playSound(a.getLocation(), Sound.BLOCK_NOTE_SNARE, 1, 0);
					}
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
						@Override
						public void run() {
							if (Main.version == TreasuresVersionEnum.v1_8) {
								a.getWorld().playSound(a.getLocation(), Sound.valueOf("NOTE_SNARE_DRUM"), 1, 1);
							} else {
								a.getWorld().playSound(a.getLocation(), Sound.BLOCK_NOTE_SNARE, 1, 1);
							}
							Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
								@Override
								public void run() {
									if (Main.version == TreasuresVersionEnum.v1_8) {
										a.getWorld().playSound(a.getLocation(), Sound.valueOf("NOTE_SNARE_DRUM"), 1,
												2);
									} else {
										a.getWorld().playSound(a.getLocation(), Sound.BLOCK_NOTE_SNARE, 1,
												2);
									}
									Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
										public void run() {
											a.remove();
											// A fresh Location is passed with atCorner false, so
											// the half-block shift inside spawnResultEffect
											// affects only this copy.
											spawnResultEffect(
													new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1,
															l.getZ() + 0.5),
													Main.getProvidingPlugin(Main.class).getConfig().getString("treasures."
															+ getChest(e.getCurrentItem()) + ".result-effect"),
													false);
											// Spawned where the stand was, then teleported to one
											// block above the chest centre.
											Item displayItem = p.getWorld().dropItem(a.getLocation(),
													new ItemStack(Material.ACACIA_DOOR));
											displayItem.setPickupDelay(Integer.MAX_VALUE);
											displayItem.setItemStack(new ItemStack(Material.DIRT));
											displayItem.setCustomName("§c???");
											displayItem.setCustomNameVisible(true);
											displayItem.setVelocity(new Vector(0, 0, 0));
											displayItem.teleport(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1,
													l.getZ() + 0.5));
											List<String> rare = new ArrayList<>();
											for (String s : Main.getProvidingPlugin(Main.class)
													.getConfig().getConfigurationSection(
															"treasures." + getChest(e.getCurrentItem()) + ".rarities")
													.getKeys(false)) {
												for (int i = 0; i < Main.getProvidingPlugin(Main.class).getConfig().getInt(
														"treasures." + getChest(e.getCurrentItem()) + ".rarities." + s
																+ ".chance"); i++) {
													rare.add(s);
												}
											}
											String ra = rare.get(new Random().nextInt(rare.size()));
											callItem(displayItem, ra, p, l, getChest(e.getCurrentItem()));
											if (l.getBlock().getType() == Material.CHEST
													|| l.getBlock().getType() == Material.TRAPPED_CHEST)
												playChestAction((Chest) l.getBlock().getState(), true);
										}
									}, 10);
								}
							}, 10);
						}
					}, 10);
				}
			}, 70);

		} else if ((Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect") != null
				&& Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect")
						.equalsIgnoreCase("GUI"))) {
			// ManageSpin runs the spin effect that opening-particle names. Its slots are stored
			// 1-based, and every roll of the reel is recorded, so the last call finds the one in the
			// reward slot.
			String spin = Main.getProvidingPlugin(Main.class).getConfig()
					.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-particle");
			// The spin layout lives in a separate configuration, Main.spineffect, keyed by the
			// spin name taken from opening-particle.
			FileConfiguration effect = Main.spineffect.getConfig();
			List<Integer> reel = new ArrayList<>();
			// Example: item-spins 1, 2 and 3 become slots 0, 1 and 2 for the inventory.
			for (int slot : effect.getIntegerList(spin + ".item-spins"))
				reel.add(slot - 1);
			List<Integer> rewardSlots = new ArrayList<>();
			for (int slot : effect.getIntegerList(spin + ".rewarditem-slots"))
				rewardSlots.add(slot - 1);
			String title = effect.getString(spin + ".title").replace("&", "§");
			int size = effect.getInt(spin + ".size");
			boolean glass = effect.getBoolean(spin + ".rainbow-glass");
			// ManageSpin reverses the reel when its reverse flag is false.
			boolean reverse = !effect.getBoolean(spin + ".left-to-right-spin");
			List<String> items = effect.getStringList(spin + ".items");
			// Fresh per-player lists in the ManageSpin maps, keyed by player name, so an earlier
			// spin's rolls don't carry into this one.
			ManageSpin.rewardhash.put(p.getName(), new ArrayList<>());
			ManageSpin.rarityhash.put(p.getName(), new ArrayList<>());
			ManageSpin.rdmval.put(p.getName(), new ArrayList<>());
			Main.blockedInventoryList.add(p.getName());
			// The first call passes the start-empty setting, and every later step passes false for
			// it. Each call gets a new copy of the reel along with the reel list itself.
			ManageSpin.open(p, spin, true, true, false, 0, glass, effect.getBoolean(spin + ".start-empty"), title, size,
					reverse, items, new ArrayList<>(reel), reel);
			// spin-timer holds the ticks before each step; reward-after the ticks after the last.
			int tick = 0;
			// Delays add up. Example: spin-timer 2, 2, 4 schedules steps at ticks 2, 4 and 8; with
			// reward-after 20, the reward call also goes in at tick 8 and the chest is freed at
			// tick 28. An empty spin-timer puts the reward call at tick 0.
			for (int timer : effect.getIntegerList(spin + ".spin-timer")) {
				tick += timer;
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
					ManageSpin.open(p, spin, true, false, false, 0, glass, false, title, size, reverse, items,
							new ArrayList<>(reel), reel);
					// The spin-sound name is looked up at each step; an unknown name throws inside
					// that task.
					p.playSound(p.getLocation(), Sound.valueOf(effect.getString(spin + ".spin-sound")), 1, 1);
				}, tick);
			}
			int delay = effect.getInt(spin + ".reward-after");
			// The reward call passes rewardSlots in place of the reel, together with the
			// reward-after delay.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> ManageSpin.open(p, spin,
					true, false, true, delay, glass, false, title, size, reverse, items, new ArrayList<>(reel), rewardSlots), tick);
			// This branch never calls callItem, so this task is what frees the chest location.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> Click.inuse.remove(l),
					tick + delay);
		} else if ((Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect") != null
				&& Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect")
						.equalsIgnoreCase("HELIX"))) {
			// HELIX: the points from Utils.getCircle are shown five per tick, at index divided by
			// five. The reveal is scheduled at size / 5, the tick of the last group.
			List<Location> helix = Utils.getCircle(l, 0.75, 0, 0, .01, 2.3, 50, 400);
			// opening-particle takes helix/column; without a slash the column uses
			// FIREWORKS_SPARK.
			String[] particles = Main.getProvidingPlugin(Main.class).getConfig()
					.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-particle").split("/");
			String part = particles[0];
			String part2 = "FIREWORKS_SPARK";
			if (particles.length > 1)
				part2 = particles[1];
			for (int i = 0; i < helix.size(); i++) {
				final Location loc = helix.get(i);
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
					MixedParticle.display(part, 0, 0, 0, 0, 1, loc.clone().add(0.5, 0.5, 0.5));
				}, (i / 5));
			}
			final String partf = part2;
			// After the helix, 25 points 0.1 apart form a column starting one block above the
			// chest and half a block in on x and z. Each point shows both FIREWORKS_SPARK and the
			// chosen column particle; the last sits 3.4 above the block.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				double a = 0;
				for (int i = 0; i < 25; i++) {
					ParticleEffect.FIREWORKS_SPARK.display(0, 0, 0, 0, 1,
							l.clone().add(0, 1, 0).add(.5, a, .5), 16);
					MixedParticle.display(partf, 0, 0, 0, 0, 1,
							l.clone().add(0, 1, 0).add(.5, a, .5));
					a += .1;
				}
				Item displayItem = p.getWorld().dropItem(
						new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
						new ItemStack(Material.ACACIA_DOOR));
				displayItem.setPickupDelay(Integer.MAX_VALUE);
				displayItem.setItemStack(new ItemStack(Material.DIRT));
				displayItem.setCustomName("§c???");
				displayItem.setCustomNameVisible(true);
				displayItem.setVelocity(new Vector(0, 0, 0));
				displayItem.teleport(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5));
				List<String> rare = new ArrayList<>();
				for (String s : Main.getProvidingPlugin(Main.class).getConfig()
						.getConfigurationSection("treasures." + getChest(e.getCurrentItem()) + ".rarities")
						.getKeys(false)) {
					for (int i = 0; i < Main.getProvidingPlugin(Main.class).getConfig()
							.getInt("treasures." + getChest(e.getCurrentItem()) + ".rarities." + s + ".chance"); i++) {
						rare.add(s);
					}
				}
				String ra = rare.get(new Random().nextInt(rare.size()));
				spawnResultEffect(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
						Main.getProvidingPlugin(Main.class).getConfig()
								.getString("treasures." + getChest(e.getCurrentItem()) + ".result-effect"),
						false);
				callItem(displayItem, ra, p, l, getChest(e.getCurrentItem()));
			}, helix.size() / 5);
		} else if ((Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect") != null
				&& Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect")
						.equalsIgnoreCase("SOUL"))) {
			// SOUL: opening-particle draws rings at three heights in waves: y+0.5 first, y+1 at
			// tick 10, y+1.5 at tick 25, all three together at tick 40, and the reward comes at
			// tick 65. Each point in a wave is shown at index / 2, or at index / 5 in the final
			// wave.
			String part = Main.getProvidingPlugin(Main.class).getConfig()
					.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-particle");
			// The overload without a delay runs on the next server tick.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				List<Location> q1 = Utils.getCircle(l.clone().add(0, 0.5, 0), 0.75, 0, 0, 0, 2.3, 60, 200);
				for (int i = 0; i < q1.size(); i++) {
					final Location loc = q1.get(i);
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
						MixedParticle.display(part, 0, 0, 0, 0, 1, loc.clone().add(.5, 0, .5));
					}, (i / 2));
				}
			});
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				List<Location> q1 = Utils.getCircle(l.clone().add(0, 1, 0), 0.75, 0, 0, 0, 2.3, 60, 200);
				for (int i = 0; i < q1.size(); i++) {
					final Location loc = q1.get(i);
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
						MixedParticle.display(part, 0, 0, 0, 0, 1, loc.clone().add(.5, 0, .5));
					}, (i / 2));
				}
			}, 10);
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				List<Location> q1 = Utils.getCircle(l.clone().add(0, 1.5, 0), 0.75, 0, 0, 0, 2.3, 60, 200);
				for (int i = 0; i < q1.size(); i++) {
					final Location loc = q1.get(i);
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
						MixedParticle.display(part, 0, 0, 0, 0, 1, loc.clone().add(.5, 0, .5));
					}, (i / 2));
				}
			}, 25);
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				List<Location> q1 = Utils.getCircle(l.clone().add(0, 1.5, 0), 0.75, 0, 0, 0, 2.3, 60, 250);
				for (int i = 0; i < q1.size(); i++) {
					final Location loc = q1.get(i);
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
						MixedParticle.display(part, 0, 0, 0, 0, 1, loc.clone().add(.5, 0, .5));
					}, (i / 5));
				}
				List<Location> q2 = Utils.getCircle(l.clone().add(0, 1, 0), 0.75, 0, 0, 0, 2.3, 60, 250);
				for (int i = 0; i < q2.size(); i++) {
					final Location loc = q2.get(i);
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
						MixedParticle.display(part, 0, 0, 0, 0, 1, loc.clone().add(.5, 0, .5));
					}, (i / 5));
				}
				List<Location> q3 = Utils.getCircle(l.clone().add(0, 0.5, 0), 0.75, 0, 0, 0, 2.3, 60, 250);
				for (int i = 0; i < q3.size(); i++) {
					final Location loc = q3.get(i);
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
						MixedParticle.display(part, 0, 0, 0, 0, 1, loc.clone().add(.5, 0, .5));
					}, (i / 5));
				}
			}, 40);
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				Item displayItem = p.getWorld().dropItem(
						new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
						new ItemStack(Material.ACACIA_DOOR));
				displayItem.setPickupDelay(Integer.MAX_VALUE);
				displayItem.setItemStack(new ItemStack(Material.DIRT));
				displayItem.setCustomName("§c???");
				displayItem.setCustomNameVisible(true);
				displayItem.setVelocity(new Vector(0, 0, 0));
				displayItem.teleport(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5));
				List<String> rare = new ArrayList<>();
				for (String s : Main.getProvidingPlugin(Main.class).getConfig()
						.getConfigurationSection("treasures." + getChest(e.getCurrentItem()) + ".rarities")
						.getKeys(false)) {
					for (int i = 0; i < Main.getProvidingPlugin(Main.class).getConfig()
							.getInt("treasures." + getChest(e.getCurrentItem()) + ".rarities." + s + ".chance"); i++) {
						rare.add(s);
					}
				}
				String ra = rare.get(new Random().nextInt(rare.size()));
				spawnResultEffect(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
						Main.getProvidingPlugin(Main.class).getConfig()
								.getString("treasures." + getChest(e.getCurrentItem()) + ".result-effect"),
						false);
				callItem(displayItem, ra, p, l, getChest(e.getCurrentItem()));
			}, 65);
		} else if ((Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect") != null
				&& Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect")
				.startsWith("WEB"))) {
			// WEB: opening-particle takes spokes/rings; without a slash the rings use the default
			// particle string below.
			final String[] s = Main.getProvidingPlugin(Main.class).getConfig()
					.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-particle").split("/");
			String part = s[0];
			String part2 = "COLOR_255_128_0";
			if (s.length > 1)
				part2 = s[1];
			// The ring sits at floor height around the block centre, radius 1.25. Each point is
			// drawn again every 2 ticks, 21 times from tick 0 to tick 40, so the ring stays
			// visible.
			ArrayList<Location> firstRing = Utils.getCircle(l.clone().add(0.5, 0, 0.5), 1.25, 150);
			int segments = 21;
			for (int i = 0; i < segments; i++) {
				for (final Location loca : firstRing) {
					final String partf = part2;
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
						MixedParticle.display(partf, 0, 0, 0, 0, 1, loca);
					}, i * 2);
				}
			}
			String opening = Main.getProvidingPlugin(Main.class).getConfig()
					.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect");
			// A value ending in _DOUBLE adds a ring of radius 1.6; a value ending in TRIPLE adds
			// both 1.6 and 1.95.
			if ((opening.endsWith("_DOUBLE") || opening.endsWith("TRIPLE"))) {
				ArrayList<Location> secondRing = Utils.getCircle(l.clone().add(0.5, 0, 0.5), 1.6, 150);
				for (int i = 0; i < segments; i++) {
					for (final Location loca : secondRing) {
						final String partf = part2;
						Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
							MixedParticle.display(partf, 0, 0, 0, 0, 1, loca);
						}, (i * 2));
					}
				}
			}
			if (opening.endsWith("TRIPLE")) {
				ArrayList<Location> thirdRing = Utils.getCircle(l.clone().add(0.5, 0, 0.5), 1.95, 150);
				for (int i = 0; i < segments; i++) {
					for (final Location loca : thirdRing) {
						final String partf = part2;
						Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
							MixedParticle.display(partf, 0, 0, 0, 0, 1, loca);
						}, (i * 2));
					}
				}
			}

			// Eight spokes grow from the centre, 0.1 above the floor: along +z, +x, -x, -z and the
			// four diagonals. At step ii each spoke draws one point ii / 10 out, shown 7 times.
			// Example: step 20 at tick 40 reaches 2.0, so the diagonal tips sit 2.0 out on both
			// axes.
			final Location appearLocation = l.clone().add(0.5, 0.1, 0.5);
			for (int i = 0; i < segments; i++) {
				final int ii = i;
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
					for (int j = 0; j < (7); j++) {
						Location loca = appearLocation.clone().add(0, 0, ((double) ii * 1 / 10));
						MixedParticle.display(part, 0, 0, 0, 0, 1, loca);
					}
				}, i * 2);
			}
			for (int i = 0; i < segments; i++) {
				final int ii = i;
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
					for (int j = 0; j < (7); j++) {
						Location loca = appearLocation.clone().add(((double) ii * 1 / 10), 0, 0);
						MixedParticle.display(part, 0, 0, 0, 0, 1, loca);
					}
				}, i * 2);
			}
			for (int i = 0; i < segments; i++) {
				final int ii = i;
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
					for (int j = 0; j < (7); j++) {
						Location loca = appearLocation.clone().add(-1 * ((double) ii * 1 / 10), 0, 0);
						MixedParticle.display(part, 0, 0, 0, 0, 1, loca);
					}
				}, i * 2);
			}
			for (int i = 0; i < segments; i++) {
				final int ii = i;
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
					for (int j = 0; j < (7); j++) {
						Location loca = appearLocation.clone().add(0, 0, -1 * ((double) ii * 1 / 10));
						MixedParticle.display(part, 0, 0, 0, 0, 1, loca);
					}
				}, i * 2);
			}
			for (int i = 0; i < segments; i++) {
				final int ii = i;
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
					for (int j = 0; j < (7); j++) {
						Location loca = appearLocation.clone().add(-1 * ((double) ii * 1 / 10),
								0, -1 * ((double) ii * 1 / 10));
						MixedParticle.display(part, 0, 0, 0, 0, 1, loca);
					}
				}, i * 2);
			}
			for (int i = 0; i < segments; i++) {
				final int ii = i;
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
					for (int j = 0; j < (7); j++) {
						Location loca = appearLocation.clone().add(((double) ii * 1 / 10),
								0, ((double) ii * 1 / 10) * -1);
						MixedParticle.display(part, 0, 0, 0, 0, 1, loca);
					}
				}, i * 2);
			}
			for (int i = 0; i < segments; i++) {
				final int ii = i;
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
					for (int j = 0; j < (7); j++) {
						Location loca = appearLocation.clone().add(((double) ii * 1 / 10) * -1,
								0, ((double) ii * 1 / 10));
						MixedParticle.display(part, 0, 0, 0, 0, 1, loca);
					}
				}, i * 2);
			}
			for (int i = 0; i < segments; i++) {
				final int ii = i;
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
					for (int j = 0; j < (7); j++) {
						Location loca = appearLocation.clone().add(((double) ii * 1 / 10),
								0, ((double) ii * 1 / 10));
						MixedParticle.display(part, 0, 0, 0, 0, 1, loca);
					}
				}, i * 2);
			}
			// Reveal at 21 * 2 + 5 = 47 ticks, five after the last draw at tick 40. A clone is
			// passed, which Location.equals still matches when callItem removes it from
			// Click.inuse.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
				@Override
				public void run() {
					Item displayItem = p.getWorld().dropItem(
							new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
							new ItemStack(Material.ACACIA_DOOR));
					displayItem.setPickupDelay(Integer.MAX_VALUE);
					displayItem.setItemStack(new ItemStack(Material.DIRT));
					displayItem.setCustomName("§c???");
					displayItem.setCustomNameVisible(true);
					displayItem.setVelocity(new Vector(0, 0, 0));
					displayItem.teleport(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5));
					List<String> rare = new ArrayList<>();
					for (String s : Main.getProvidingPlugin(Main.class).getConfig()
							.getConfigurationSection("treasures." + getChest(e.getCurrentItem()) + ".rarities")
							.getKeys(false)) {
						for (int i = 0; i < Main.getProvidingPlugin(Main.class).getConfig()
								.getInt("treasures." + getChest(e.getCurrentItem()) + ".rarities." + s + ".chance"); i++) {
							rare.add(s);
						}
					}
					String ra = rare.get(new Random().nextInt(rare.size()));
					spawnResultEffect(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
							Main.getProvidingPlugin(Main.class).getConfig()
									.getString("treasures." + getChest(e.getCurrentItem()) + ".result-effect"),
							false);
					callItem(displayItem, ra, p, l.clone(), getChest(e.getCurrentItem()));
				}
			}, (segments * 2) + 5);
		} else if ((Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect") != null
				&& Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect")
						.startsWith("EXPLOSIVE"))) {
			// EXPLOSIVE: bursts of 40 particles at the block centre come with shrinking gaps, then
			// the reward. A COLOR particle only draws a warning; the effect still runs with it.
			String part = Main.getProvidingPlugin(Main.class).getConfig()
					.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-particle");
			if (part.startsWith("COLOR"))
				Main.getProvidingPlugin(Main.class).getLogger()
						.warning("Colored particle is not supported for EXPLOSIVE opening effect!");
			// A value such as EXPLOSIVE_SOUNDLESS keeps the particles and drops the click sounds.
			boolean withSound = !Main.getProvidingPlugin(Main.class).getConfig()
					.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect")
					.endsWith("_SOUNDLESS");
			// On 1.8 the click sound is looked up by its old name.
			Sound s = Sound.UI_BUTTON_CLICK;
			if (Main.version == TreasuresVersionEnum.v1_8) {
				s = Sound.valueOf("TICK");
			}
			MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
			if (withSound)
				l.getWorld().playSound(l, s, 1, 1);
			final Sound clickSound = s;
			// Nested delays put bursts at ticks 0, 12, 23, 34, 44, 53, 62, 70, 76, 81, 84 and 86,
			// the gaps shrinking from 12 to 2. Each task schedules the next, so the chain stops if
			// one task throws.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
				if (withSound)
					l.getWorld().playSound(l, clickSound, 1, 1);
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
					MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
					if (withSound)
						l.getWorld().playSound(l, clickSound, 1, 1);
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
						MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
						if (withSound)
							l.getWorld().playSound(l, clickSound, 1, 1);
						Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
							MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
							if (withSound)
								l.getWorld().playSound(l, clickSound, 1, 1);
							Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
								MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
								if (withSound)
									l.getWorld().playSound(l, clickSound, 1, 1);
								Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
									MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
									if (withSound)
										l.getWorld().playSound(l, clickSound, 1, 1);
									Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
										MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
										if (withSound)
											l.getWorld().playSound(l, clickSound, 1, 1);
										Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
											MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
											if (withSound)
												l.getWorld().playSound(l, clickSound, 1, 1);
											Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
												MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
												if (withSound)
													l.getWorld().playSound(l, clickSound, 1, 1);
												Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
													MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
													if (withSound)
														l.getWorld().playSound(l, clickSound, 1, 1);
													Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
														MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
														if (withSound)
															l.getWorld().playSound(l, clickSound, 1, 1);
														// From tick 86 the bursts come every tick: ten more,
														// at ticks 87 through 96.
														for (int i2 = 1; i2 < 11; i2++) {
															Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
																MixedParticle.display(part, 0, 0, 0, 0.1f, 40, l.clone().add(0.5, 0.5, 0.5));
																if (withSound)
																	l.getWorld().playSound(l, clickSound, 1, 1);
															}, i2);
														}
														// Scheduled 10 ticks after tick 86, the reveal lands
														// at tick 96, together with the last burst.
														Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
															Item displayItem = p.getWorld().dropItem(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
																	new ItemStack(Material.ACACIA_DOOR));
															displayItem.setPickupDelay(Integer.MAX_VALUE);
															displayItem.setItemStack(new ItemStack(Material.DIRT));
															displayItem.setCustomName("§c???");
															displayItem.setCustomNameVisible(true);
															displayItem.setVelocity(new Vector(0, 0, 0));
															displayItem.teleport(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5));
															List<String> rare = new ArrayList<>();
															for (String key : Main.getProvidingPlugin(Main.class).getConfig().getConfigurationSection(
																	"treasures." + getChest(e.getCurrentItem()) + ".rarities").getKeys(false)) {
																for (int i = 0; i < Main.getProvidingPlugin(Main.class).getConfig()
																		.getInt("treasures." + getChest(e.getCurrentItem()) + ".rarities." + key
																				+ ".chance"); i++) {
																	rare.add(key);
																}
															}
															String ra = rare.get(new Random().nextInt(rare.size()));
															spawnResultEffect(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
																	Main.getProvidingPlugin(Main.class).getConfig()
																			.getString("treasures." + getChest(e.getCurrentItem()) + ".result-effect"),
																	false);
															callItem(displayItem, ra, p, l.clone(), getChest(e.getCurrentItem()));
														}, 10);
													}, 2);
												}, 3);
											}, 5);
										}, 6);
									}, 8);
								}, 9);
							}, 9);
						}, 10);
					}, 11);
				}, 11);
			}, 12);
		} else if ((Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect") != null
				&& Main.getProvidingPlugin(Main.class).getConfig()
						.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect")
						.equalsIgnoreCase("INCR_CIRCLE"))) {
			// INCR_CIRCLE: thirty rings climb a tenth of a block each, from the chest floor to 2.9
			// above it, and then the reward appears.
			int max = 30;
			for (int i = 0; i < max; i++) {
				final int ii = i;
				// The delay is (int)(i * 1.5) / 2: the cast truncates first, then integer division
				// halves. Example: i = 5 gives 7 / 2 = 3, and i = 29 gives 43 / 2 = 21. The
				// opening-particle is read from the configuration again for every point.
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
					ArrayList<Location> circle = Utils.getCircle(l.clone().add(0, ((double) ii * 1 / 10) - .5, 0),
							0.75, 0, 0, 0, 5, 50, 50);
					for (final Location loca : circle) {
						MixedParticle.display(Main.getProvidingPlugin(Main.class).getConfig().getString(
								"treasures." + getChest(e.getCurrentItem()) + ".opening-particle"),
								0, 0, 0, 0, 1, loca.clone().add(.5, .5, .5));
					}
				}, (int) (i * 1.5) / 2);
			}
			// (int)(30 * 1.5) / 2 = 45 / 2 = 22, one tick after the last ring.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				Item displayItem = p.getWorld().dropItem(
						new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
						new ItemStack(Material.ACACIA_DOOR));
				displayItem.setPickupDelay(Integer.MAX_VALUE);
				displayItem.setItemStack(new ItemStack(Material.DIRT));
				displayItem.setCustomName("§c???");
				displayItem.setCustomNameVisible(true);
				displayItem.setVelocity(new Vector(0, 0, 0));
				displayItem.teleport(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5));
				List<String> rare = new ArrayList<>();
				for (String s : Main.getProvidingPlugin(Main.class).getConfig()
						.getConfigurationSection("treasures." + getChest(e.getCurrentItem()) + ".rarities")
						.getKeys(false)) {
					for (int i = 0; i < Main.getProvidingPlugin(Main.class).getConfig()
							.getInt("treasures." + getChest(e.getCurrentItem()) + ".rarities." + s + ".chance"); i++) {
						rare.add(s);
					}
				}
				String ra = rare.get(new Random().nextInt(rare.size()));
				spawnResultEffect(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
						Main.getProvidingPlugin(Main.class).getConfig()
								.getString("treasures." + getChest(e.getCurrentItem()) + ".result-effect"),
						false);
				callItem(displayItem, ra, p, l, getChest(e.getCurrentItem()));
			}, (int) (max * 1.5) / 2);
		} else if ((Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect") != null
				&& Main.getProvidingPlugin(Main.class).getConfig()
				.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect")
				.startsWith("TOTEM"))) {
			// TOTEM: opening-particle takes head/trail/burst; trail and burst default to TOTEM.
			final String[] parts = Main.getProvidingPlugin(Main.class).getConfig()
					.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-particle").split("/");
			final String part = parts[0];
			String tparticle = "TOTEM";
			if (parts.length > 1) {
				tparticle = parts[1];
			}
			final String tparticle2 = tparticle;
			String tparticle3 = "TOTEM";
			if (parts.length > 2) {
				tparticle3 = parts[2];
			}
			final String tparticle31 = tparticle3;
			// The head is a Material name. Otherwise it is a chest, or, for a string longer than
			// 40 characters, whatever Skulls.createSkull builds from it.
			ItemStack stack = null;
			try {
				stack = new ItemStack(Material.valueOf(part));
			} catch (Exception er) {
				stack = new ItemStack(Material.CHEST);
				if (part.length() > 40)
					stack = Skulls.createSkull(part);
			}
			// The same small invisible stand as in HOVER_BLOCK, named Treasures so that
			// right-clicks on it are cancelled.
			final ArmorStand stand = l.getWorld().spawn(
					new Location(l.getWorld(), l.getX() + 0.5D, l.getY() - 0.5D, l.getZ() + 0.5D), ArmorStand.class);
			stand.setSmall(true);
			stand.setVisible(false);
			stand.setHelmet(stack);
			stand.setGravity(false);
			stand.setCustomName("Treasures");
			// A one-element array, so the anonymous tasks can share and change the pitch.
			final float[] pitch = {0};
			// Twenty steps three ticks apart. Each step raises the stand 0.15 (0.1 then 0.05),
			// turns it by a random yaw from Utils.getRandom(10, 40) and shows 25 trail particles
			// one block above it. Over the 20 steps it climbs 3 blocks.
			for (int i = 0; i < 20; i++)
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
					@Override
					public void run() {
						Location tpTo = stand.getLocation().clone().add(0, 0.1, 0);
						int add = Utils.getRandom(10, 40);
						tpTo.setYaw(tpTo.getYaw() + add);
						tpTo.add(0, 0.05, 0);
						stand.teleport(tpTo);
						MixedParticle.display(tparticle2, 0, 0, 0, 0.1f, 25,
								stand.getLocation().clone().add(0, 1, 0));
						if (!Main.getProvidingPlugin(Main.class).getConfig()
								.getString("treasures." + getChest(e.getCurrentItem()) + ".opening-effect")
								.endsWith("_SOUNDLESS")) {
							if (Main.version == TreasuresVersionEnum.v1_8) {
								stand.getWorld().playSound(stand.getLocation().clone().add(0, 1, 0),
										Sound.valueOf("NOTE_PLING"), 1, pitch[0]);
							} else
								stand.getWorld().playSound(stand.getLocation().clone().add(0, 1, 0),
										Sound.BLOCK_NOTE_PLING, 1, pitch[0]);
							// The pitch rises by 0.333 per step and resets to 0 once it is above
							// 0.999, so the pling cycles through rising notes. Soundless values
							// skip both the sound and the pitch change.
							pitch[0] += 0.333f;
							if (pitch[0] > .999f)
								pitch[0] = 0;
						}
					}
				}, i * 3);
			// Fires at tick 70, after the last rise at tick 57.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
				@Override
				public void run() {
					// Only versions not named in this check play the totem sound, looked up by
					// name; 1.8, 1.9, 1.9.4 and 1.10 skip it.
					if (Main.version != TreasuresVersionEnum.v1_8 && Main.version != TreasuresVersionEnum.v1_9
							&& Main.version != TreasuresVersionEnum.v1_9_4 && Main.version != TreasuresVersionEnum.v1_10) {
						stand.getWorld().playSound(stand.getLocation(), Sound.valueOf("ITEM_TOTEM_USE"), 1, 1);
					}
					MixedParticle.display(tparticle31, 2, 2, 2, 0, 250, stand.getLocation());
					stand.remove();
					spawnResultEffect(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
							Main.getProvidingPlugin(Main.class).getConfig()
									.getString("treasures." + getChest(e.getCurrentItem()) + ".result-effect"),
							false);
					Item displayItem = p.getWorld().dropItem(stand.getLocation(), new ItemStack(Material.ACACIA_DOOR));
					displayItem.setPickupDelay(Integer.MAX_VALUE);
					displayItem.setItemStack(new ItemStack(Material.DIRT));
					displayItem.setCustomName("§c???");
					displayItem.setCustomNameVisible(true);
					displayItem.setVelocity(new Vector(0, 0, 0));
					displayItem.teleport(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5));
					List<String> rare = new ArrayList<>();
					for (String s : Main.getProvidingPlugin(Main.class).getConfig()
							.getConfigurationSection("treasures." + getChest(e.getCurrentItem()) + ".rarities")
							.getKeys(false)) {
						for (int i = 0; i < Main.getProvidingPlugin(Main.class).getConfig()
								.getInt("treasures." + getChest(e.getCurrentItem()) + ".rarities." + s + ".chance"); i++) {
							rare.add(s);
						}
					}
					String ra = rare.get(new Random().nextInt(rare.size()));
					callItem(displayItem, ra, p, l, getChest(e.getCurrentItem()));
					if (l.getBlock().getType() == Material.CHEST
							|| l.getBlock().getType() == Material.TRAPPED_CHEST)
						playChestAction((Chest) l.getBlock().getState(), true);
				}
			}, 70);
		} else {
			// Default branch. The loop uses <=, so an opening-effect-line-amount of N spawns N + 1
			// bats; 0 spawns one. Each bat is invisible and silenced through NBT, and trails
			// opening-particle until it is removed at tick 80.
			for (int i = 0; i <= Main.getProvidingPlugin(Main.class).getConfig().getInt("opening-effect-line-amount"); i++) {
				final Bat b = p.getWorld().spawn(
						new Location(l.getWorld(), l.getX() + 0.5D, l.getY() + 1, l.getZ() + 0.5D), Bat.class);
				// Silent is set through Utils.addNBT; the invisibility lasts 10000 ticks, longer
				// than the bat lives.
				Utils.addNBT(b, "Silent", 1);
				b.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 10000, 1000));
				particleEffect(b, getChest(e.getCurrentItem()));
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
					public void run() {
						b.remove();
					}
				}, 80);
			}
			// At tick 95 the reward is revealed, 15 ticks after the bats are gone.
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
				@Override
				public void run() {
					spawnResultEffect(
							new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5), Main
									.getProvidingPlugin(Main.class).getConfig().getString("treasures."
											+ getChest(e.getCurrentItem()) + ".result-effect"),
							false);
					final Item displayItem = p.getWorld().dropItem(
							new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5),
							new ItemStack(Material.ACACIA_DOOR));
					// A watchdog: if the display item still carries its placeholder name 10 ticks
					// later, callItem did not rename it, and an error label replaces it. The other
					// branches use a placeholder without the trailing §f, so this check exists
					// only here.
					Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
						public void run() {
							if (displayItem.getCustomName().equalsIgnoreCase("§c???§f"))
								displayItem.setCustomName("§cError: Invalid sound/item. Check config!");
						}
					}, 10);
					displayItem.setPickupDelay(Integer.MAX_VALUE);
					displayItem.setItemStack(new ItemStack(Material.BARRIER));
					displayItem.setCustomName("§c???§f");
					displayItem.setCustomNameVisible(true);
					displayItem.setVelocity(new Vector(0, 0, 0));
					displayItem.teleport(new Location(l.getWorld(), l.getX() + 0.5, l.getY() + 1, l.getZ() + 0.5));
					List<String> rare = new ArrayList<>();
					for (String s : Main.getProvidingPlugin(Main.class).getConfig()
							.getConfigurationSection("treasures." + getChest(e.getCurrentItem()) + ".rarities")
							.getKeys(false)) {
						for (int i = 0; i < Main.getProvidingPlugin(Main.class).getConfig()
								.getInt("treasures." + getChest(e.getCurrentItem()) + ".rarities." + s + ".chance"); i++) {
							rare.add(s);
						}
					}
					String ra = rare.get(new Random().nextInt(rare.size()));
					callItem(displayItem, ra, p, l, getChest(e.getCurrentItem()));
					// Velocity is cleared again after callItem swaps the item stack.
					displayItem.setVelocity(new Vector(0, 0, 0));
					if (l.getBlock().getType() == Material.CHEST
							|| l.getBlock().getType() == Material.TRAPPED_CHEST)
						playChestAction((Chest) l.getBlock().getState(), true);
				}
			}, 95);
		}
		// The scheduled tasks already captured l, so the map entry can go now; the next opening
		// needs a fresh location in Click.chest.
		Click.chest.remove(p.getName());
	}

	/**
	 * Returns the first treasures key, in configuration order, whose display-name with &
	 * translated equals the item's name ignoring case and which has rarities or
	 * only-purchase-item. Returns null when none matches, and an entry without display-name makes
	 * replace throw. The click handler calls this many times per click, each a full scan.
	 */
	private String getChest(ItemStack is) {
		for (String s : Main.getProvidingPlugin(Main.class).getConfig().getConfigurationSection("treasures").getKeys(false)) {
			if (Main.getProvidingPlugin(Main.class).getConfig().getString("treasures." + s + ".display-name").replace("&", "§")
					.equalsIgnoreCase(is.getItemMeta().getDisplayName()) && (Main.getProvidingPlugin(Main.class).getConfig()
							.getString("treasures." + s + ".rarities") != null || Main.getProvidingPlugin(Main.class).getConfig()
					.getString("treasures." + s + ".only-purchase-item") != null))
				return s;
		}
		return null;
	}

	/**
	 * Like getChest but without the rarities or only-purchase-item requirement, so it also finds
	 * entries that only run commands.
	 */
	private String getItem(ItemStack is) {
		for (String s : Main.getProvidingPlugin(Main.class).getConfig().getConfigurationSection("treasures").getKeys(false)) {
			if (Main.getProvidingPlugin(Main.class).getConfig().getString("treasures." + s + ".display-name").replace("&", "§")
					.equalsIgnoreCase(is.getItemMeta().getDisplayName()))
				return s;
		}
		return null;
	}

	/**
	 * Shows opening-particle at the bat and reschedules itself every particle-play-in-every-tick
	 * ticks while the bat is valid. Once the bat is removed, the chain stops on its next run.
	 */
	private void particleEffect(final Bat b, final String chest) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
			@Override
			public void run() {
				if (b.isValid()) {
					MixedParticle.display(
							Main.getProvidingPlugin(Main.class).getConfig()
									.getString("treasures." + chest + ".opening-particle"),
							0, 0, 0, 0, 1, b.getLocation());
					particleEffect(b, chest);
				}
			}
		}, Main.getProvidingPlugin(Main.class).getConfig().getInt("particle-play-in-every-tick"));
	}

	/**
	 * Matches on world identity and exact x, y and z, ignoring yaw and pitch. A
	 * NullPointerException during the scan is caught and reported as not in use.
	 */
	private boolean isInUse(Location l) {
		try {
			for (Location b : Click.inuse)
				if (b.getWorld() == l.getWorld() && b.getX() == l.getX() && b.getY() == l.getY()
						&& b.getZ() == l.getZ())
					return true;
		} catch (NullPointerException e) {
		}
		return false;
	}

	/**
	 * Entry point for a fresh draw, starting with an empty list of tried rewards.
	 */
	private void callItem(final Item item, String ra, final Player p, final Location disappear, String c) {
		callItem(item, ra, p, disappear, c, new ArrayList<>());
	}

	/**
	 * tried holds the rewards of this opening drawn so far; a refused one is not drawn again.
	 */
	private void callItem(final Item item, String ra, final Player p, final Location disappear, String c, List<String> tried) {
		// Reward names are the child keys of loots.<rarity>, minus the six setting keys named
		// here. A rarity with no loots section throws NullPointerException, which is caught to log
		// two warnings and return without a reward.
		List<String> rewards = new ArrayList<>();
		try {
			for (String s : Main.getProvidingPlugin(Main.class).getConfig().getConfigurationSection("loots." + ra)
					.getKeys(false))
				if (!s.equalsIgnoreCase("broadcast-enabled") && !s.equalsIgnoreCase("broadcast")
						&& !s.equalsIgnoreCase("sound-enabled") && !s.equalsIgnoreCase("sound")
						&& !s.equalsIgnoreCase("randomvalue") && !s.equalsIgnoreCase("rarity-result-effect"))
					rewards.add(s);
		} catch (NullPointerException exc) {
			Main.getProvidingPlugin(Main.class).getLogger().warning("There is no rarity called " + ra);
			Main.getProvidingPlugin(Main.class).getLogger().warning("Case sensitive matters!");
			return;
		}
		// When every reward of the rarity has been refused below, none is given, and the chest and
		// its display item are freed as after a reward.
		rewards.removeAll(tried);
		// With tried empty this is a first draw, so this branch only ends a chain of redraws.
		if (rewards.isEmpty() && !tried.isEmpty()) {
			Main.getProvidingPlugin(Main.class).getLogger().warning("The rarity " + ra + " has no reward left that " + p.getName() + " may get.");
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				Click.inuse.remove(disappear);
				item.remove();
				if (disappear.getBlock().getType() == Material.CHEST || disappear.getBlock().getType() == Material.TRAPPED_CHEST)
					playChestAction((Chest) disappear.getBlock().getState(), false);
			}, 60);
			return;
		}
		Random r = new Random();
		int done = 0;
		int randomvalue = 0;
		// Recorded before the permission checks, so every redraw below excludes this reward; a
		// rarity with n rewards allows at most n redraws.
		String reward = rewards.get(r.nextInt(rewards.size()));
		tried.add(reward);
		// Optional low-high range for %randomvalue%. Example: 4-200 gives Utils.getRandom(4, 200).
		// A part that is not a number falls back: x-200 keeps 5 and 50, while 10-x keeps a = 10
		// and b = 50 because a was parsed first. Without a range, randomvalue stays 0.
		if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".randomvalue") != null
				&& Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".randomvalue")
						.contains("-")) {
			String randomvalue1 = Main.getProvidingPlugin(Main.class).getConfig()
					.getString("loots." + ra + "." + reward + ".randomvalue");
			String[] splitted = randomvalue1.split("-");
			int a = 5;
			int b = 50;
			try {
				a = Integer.parseInt(splitted[0]);
				b = Integer.parseInt(splitted[1]);
			} catch (NumberFormatException exc) {
				Main.getProvidingPlugin(Main.class).getLogger().warning("RandomValue for rarity " + ra + " is incorrect.");
				Main.getProvidingPlugin(Main.class).getLogger()
						.warning("Use a format like this: " + "4-200" + " (random number between 4 and 200)");
				Main.getProvidingPlugin(Main.class).getLogger()
						.warning("The Plugin will now randomize between 5 and 50.");
			}
			randomvalue = Utils.getRandom(a, b);
		}
		// item.type is MATERIAL or MATERIAL:data; m is the part before the colon, or DIRT when
		// item.type is missing.
		String m = "DIRT";
		try {
			m = Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".item.type")
					.split(":")[0];
		} catch (NullPointerException er) {
			Main.getProvidingPlugin(Main.class).getLogger().warning("Item type for reward " + reward + " is missing!");
		}
		Material mat;
		// An unknown name becomes DIRT. The warning is skipped for strings of 40 characters or
		// more, since longer ones are turned into skulls further down.
		try {
			mat = Material.valueOf(m);
		} catch (Exception ee) {
			mat = Material.DIRT;
			if (m.length() < 40)
				Main.getProvidingPlugin(Main.class).getLogger().warning("Item type " + Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".item.type") + " doesn't exist.");
		}

		boolean withData = false;
		if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".item.type") != null
				&& Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".item.type")
						.contains(":"))
			withData = true;

		ItemStack t = new ItemStack(mat);
		// The number after the colon becomes the damage value. Example: STONE:3 builds one STONE
		// with damage 3.
		if (withData) {
			byte data = (byte) Integer.valueOf(Main.getProvidingPlugin(Main.class).getConfig()
					.getString("loots." + ra + "." + reward + ".item.type").split(":")[1]).intValue();
			t = new ItemStack(mat, 1, (short) data);
		}
		// Strings longer than 40 characters replace the stack with Skulls.createSkull, whatever
		// data was given.
		if (m.length() > 40)
			t = Skulls.createSkull(m);
		// The shown name has %name% replaced by the player's name and %randomvalue% by the number
		// drawn above.
		item.setCustomName(Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".item.name")
				.replace("&", "§").replace("%name%", p.getName()).replace("%randomvalue%", "" + randomvalue));
		item.setItemStack(new ItemStack(t));
		// x leaves %name% unreplaced; it becomes %item% in the broadcast and the item name in
		// TreasuresFindRewardEvent.
		String x = Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".item.name")
				.replace("&", "§").replace("%randomvalue%", "" + randomvalue);
		// Entries in required-perm starting with "!" mean the player must not hold that
		// permission; plain entries mean they must hold it. Failing any entry draws a new reward
		// from the same rarity by recursion.
		if (Main.getProvidingPlugin(Main.class).getConfig()
				.getStringList("loots." + ra + "." + reward + ".required-perm").size() > 0) {
			for (String perm : Main.getProvidingPlugin(Main.class).getConfig()
					.getStringList("loots." + ra + "." + reward + ".required-perm")) {
				if (perm.startsWith("!")) {
					if (p.hasPermission(perm.replaceFirst("!", ""))) {
						callItem(item, ra, p, disappear, c, tried);
						return;
					}
				} else {
					if (!p.hasPermission(perm)) {
						callItem(item, ra, p, disappear, c, tried);
						return;
					}
				}
			}
		}
		// reward-type picks the grant, compared ignoring case: command, money, permission, item,
		// multiple-command or player-command. Any other value grants nothing but still broadcasts,
		// plays sounds and frees the chest.
		if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".reward-type")
				.equalsIgnoreCase("command")) {
			Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
					Main.getProvidingPlugin(Main.class).getConfig()
							.getString("loots." + ra + "." + reward + ".value").replace("%player%", p.getName())
							.replace("%randomvalue%", "" + randomvalue));
		} else if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".reward-type")
				.equalsIgnoreCase("money")) {
			// A value with a dash is a range. Example: 100-250 deposits Utils.getRandom(100, 250)
			// through Main.econ, puts it in %value% of the item name and records it in done for
			// the broadcast and the event.
			if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".value")
					.contains("-")) {
				String randomvalue1 = Main.getProvidingPlugin(Main.class).getConfig()
						.getString("loots." + ra + "." + reward + ".value");
				String[] splitted = randomvalue1.split("-");
				Integer randomvaluef = Utils.getRandom(Integer.parseInt(splitted[0]), Integer.parseInt(splitted[1]));
				Main.econ.depositPlayer(p, randomvaluef);
				item.setCustomName(Main.getProvidingPlugin(Main.class).getConfig()
						.getString("loots." + ra + "." + reward + ".item.name").replace("&", "§")
						.replace("%value%", "" + randomvaluef).replace("%name%", p.getName()).replace("%randomvalue%",
								"" + randomvalue));
				done = randomvaluef;
			} else {
				// A fixed amount is deposited as read with getInt. done stays 0, so %value% in the
				// broadcast shows 0 for fixed amounts.
				Main.econ.depositPlayer(p, Main.getProvidingPlugin(Main.class).getConfig()
						.getInt("loots." + ra + "." + reward + ".value"));
			}
		} else if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".reward-type")
				.equalsIgnoreCase("permission")) {
			// Per-treasure duplicate switch: only the string false in treasures.<c>.duplicate
			// turns on redraws for permissions the player already holds, checked through both
			// Bukkit and Main.perm.
			boolean enabledDups = true;
			if (Main.getProvidingPlugin(Main.class).getConfig().getString("treasures." + c + ".duplicate") != null)
				if (Main.getProvidingPlugin(Main.class).getConfig().getString("treasures." + c + ".duplicate")
						.equalsIgnoreCase("false"))
					enabledDups = false;
			if (!enabledDups) {
				if (p.hasPermission(Main.getProvidingPlugin(Main.class).getConfig()
						.getString("loots." + ra + "." + reward + ".value"))
						|| Main.perm.has(p, Main.getProvidingPlugin(Main.class).getConfig()
								.getString("loots." + ra + "." + reward + ".value"))) {
					callItem(item, ra, p, disappear, c, tried);
					return;
				}
			}
			// With global duplicates off, a permission reward the player already holds is redrawn.
			// If every reward in the rarity is such a permission, no reward is given.
			if (!Main.duplicates) {
				if (p.hasPermission(Main.getProvidingPlugin(Main.class).getConfig()
						.getString("loots." + ra + "." + reward + ".value"))
						|| Main.perm.has(p, Main.getProvidingPlugin(Main.class).getConfig()
								.getString("loots." + ra + "." + reward + ".value"))) {
					try {
						callItem(item, ra, p, disappear, c, tried);
					} catch (StackOverflowError er) {
						Main.getProvidingPlugin(Main.class).getLogger()
								.warning("The current rarity " + ra + " has no other rewards than permission, with duplicates disabled.");
					}
					return;
				}
			}
			// A new permission is granted through Main.perm. One already held, with duplicates
			// allowed, is compensated through the duplicates section instead.
			if (!p.hasPermission(Main.getProvidingPlugin(Main.class).getConfig()
					.getString("loots." + ra + "." + reward + ".value"))
					&& !Main.perm.has(p, Main.getProvidingPlugin(Main.class).getConfig()
							.getString("loots." + ra + "." + reward + ".value"))) {
				Main.perm.playerAdd(p,
						Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".value"));
			} else {
				// duplicates.randomvalue is low-high, and both parts must parse as integers.
				// Example: 10-20, with duplicates.rarity-random-value.rare set to 50-100, gives a
				// rare duplicate a value from 50 to 100 instead.
				int min = Integer.parseInt(
						Main.getProvidingPlugin(Main.class).getConfig().getString("duplicates.randomvalue").split("-")[0]);
				int max = Integer
						.parseInt(Main.getProvidingPlugin(Main.class).getConfig().getString("duplicates.randomvalue").split("-")[1]);
				int randomz = Utils.getRandom(min, max);
				if (Main.getProvidingPlugin(Main.class).getConfig().getString("duplicates.rarity-random-value." + ra) != null) {
					int min2 = Integer.parseInt(Main.getProvidingPlugin(Main.class).getConfig()
							.getString("duplicates.rarity-random-value." + ra).split("-")[0]);
					int max2 = Integer.parseInt(Main.getProvidingPlugin(Main.class).getConfig()
							.getString("duplicates.rarity-random-value." + ra).split("-")[1]);
					randomz = Utils.getRandom(min2, max2);
				}
				// %name% in change-item-name receives the item's current name, so the template can
				// wrap the reward name.
				if (Main.getProvidingPlugin(Main.class).getConfig().getString("duplicates.change-item-name") != null) {
					String name = item.getCustomName();
					item.setCustomName(Main.getProvidingPlugin(Main.class).getConfig()
							.getString("duplicates.change-item-name").replace("&", "§").replace("%name%", name));
				}
				// Messages and commands here fill %randomvalue% with the duplicate value randomz,
				// not the reward's own randomvalue.
				for (String message : Main.getProvidingPlugin(Main.class).getConfig().getStringList("duplicates.messages")) {
					p.sendMessage(message.replace("&", "§").replace("%player%", p.getName()).replace("%randomvalue%",
							"" + randomz));
				}
				for (String command : Main.getProvidingPlugin(Main.class).getConfig()
						.getStringList("duplicates.commands")) {
					Bukkit.dispatchCommand(Bukkit.getConsoleSender(),
							command.replace("%player%", p.getName()).replace("%randomvalue%", "" + randomz));
				}
			}
		} else if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".reward-type")
				.equalsIgnoreCase("item")) {
			// value.type must be a valid Material name, and value.count sets the amount;
			// display-name and each lore line have & translated.
			ItemStack perItem = new ItemStack(
					Material.valueOf(Main.getProvidingPlugin(Main.class).getConfig()
							.getString("loots." + ra + "." + reward + ".value.type")),
					Main.getProvidingPlugin(Main.class).getConfig().getInt("loots." + ra + "." + reward + ".value.count"));
			ItemMeta meta = perItem.getItemMeta();
			meta.setDisplayName(Main.getProvidingPlugin(Main.class).getConfig()
					.getString("loots." + ra + "." + reward + ".value.display-name").replace("&", "§"));
			List<String> lore = new ArrayList<>();
			for (String q : Main.getProvidingPlugin(Main.class).getConfig()
					.getStringList("loots." + ra + "." + reward + ".value.lore")) {
				q = q.replace("&", "§");
				lore.add(q);
			}
			meta.setLore(lore);
			perItem.setItemMeta(meta);
			// What does not fit in the player's inventory drops at the player's feet.
			for (ItemStack left : p.getInventory().addItem(perItem).values())
				p.getWorld().dropItem(p.getLocation(), left);
		} else if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".reward-type")
				.equalsIgnoreCase("multiple-command")) {
			// Each command in the value list runs from the console in order, with %player% and
			// %randomvalue% filled in.
			for (String command : Main.getProvidingPlugin(Main.class).getConfig()
					.getStringList("loots." + ra + "." + reward + ".value")) {
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(),
						command.replace("%player%", p.getName()).replace("%randomvalue%", "" + randomvalue));
			}
		} else if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".reward-type")
				.equalsIgnoreCase("player-command")) {
			// Sent as chat with a leading slash, so the command runs as the player with the
			// player's own permissions; only %randomvalue% is replaced.
			p.chat("/" + Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + "." + reward + ".value")
					.replace("%randomvalue%", "" + randomvalue));
		}
		// Stays the literal text null unless the rarity broadcasts. Otherwise it holds the built
		// message with & codes untranslated and is passed to TreasuresFindRewardEvent.
		String msgt = "null";
		if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + ".broadcast-enabled")
				.equalsIgnoreCase("true"))
			for (Player pp : Bukkit.getOnlinePlayers()) {
				msgt = Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + ".broadcast")
						.replace("%item%", x).replace("%player%", p.getName()).replace("%value%", "" + done)
						.replace("%randomvalue%", "" + randomvalue);
				// Rebuilt for each online player: %item% takes x, %value% takes done, and & codes
				// are translated before %randomvalue% is filled.
				pp.sendMessage(ChatColor
						.translateAlternateColorCodes('&',
								Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + ".broadcast")
										.replace("%item%", x).replace("%player%", p.getName())
										.replace("%value%", "" + done))
						.replace("%randomvalue%", "" + randomvalue));
			}
		// The rarity sound plays for each online player at that player's own location; an invalid
		// name logs a warning once per player.
		if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + ".sound-enabled")
				.equalsIgnoreCase("true"))
			for (Player o : Bukkit.getOnlinePlayers())
				try {
					o.playSound(o.getLocation(),
							Sound.valueOf(
									Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + ".sound")),
							1, 1);
				} catch (Exception er) {
					Main.getProvidingPlugin(Main.class).getLogger().warning("Sound for rarity " + ra + " is invalid.");
				}
		// disappear is the block corner, so atCorner is true and the location is used without
		// shifting.
		if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + ".rarity-result-effect") != null)
			spawnResultEffect(disappear,
					Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + ra + ".rarity-result-effect"), true);
		// The chest is free for a new opening after 60 ticks. The removal matches by
		// Location.equals, so this location must equal the stored one in world, coordinates, yaw
		// and pitch.
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
			Click.inuse.remove(disappear);
		}, 60);
		// The display item stays for 100 ticks, 40 past the release; then it is removed and the
		// lid closes if the block is still a chest.
		Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), new Runnable() {
			public void run() {
				item.remove();
				if (disappear.getBlock().getType() == Material.CHEST
						|| disappear.getBlock().getType() == Material.TRAPPED_CHEST)
					playChestAction((Chest) disappear.getBlock().getState(), false);
			}
		}, 100);
		// Fired after the reward is granted and the clean-up scheduled. Listeners receive done,
		// the unformatted name x, the display stack t, the rarity, the player and msgt.
		Bukkit.getPluginManager().callEvent(
				new TreasuresFindRewardEvent(done, x, t, ra, p, msgt));
	}
	/**
	 * Delegates to Main.anim: open true lifts the lid, false closes it.
	 */
	public static void playChestAction(Chest chest, boolean open) {
		Main.anim.playChestAction(chest, open);
	}
	public static void playEnderChestAction(Chest chest, boolean open) {
	}
	/**
	 * atCorner is true for a block corner, as callItem passes; callers passing a block-centre location
	 * use false, and it is first moved back by half a block on x and z. Location.add changes the
	 * caller's object, and part must not be null.
	 */
	public static void spawnResultEffect(Location location, String part, boolean atCorner) {
		// Shifts the caller's Location in place, so a caller reusing that object later sees it
		// moved.
		if(!atCorner)location.add(-0.5,0,-0.5);
		// LIGHTNING uses the effect-only strike, which is seen and heard but does no damage and
		// lights no fire.
		if (part.equalsIgnoreCase("LIGHTNING")) {
			location.getWorld().strikeLightningEffect(location);
		} else if (part.equalsIgnoreCase("EXPLOSION")) {
			if (Main.version == TreasuresVersionEnum.v1_8) {
				location.getWorld().playSound(location, Sound.valueOf("EXPLODE"), 1, 1);
			} else {
				location.getWorld().playSound(location, Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
			}
			// Fifteen explosion particles spread a block each way, centred one block above the
			// location's block.
			ParticleEffect.EXPLOSION_NORMAL.display(1, 1, 1, 0, 15, new Location(location.getWorld(),
					location.getX() + .5, location.getY() + 1, location.getZ() + .5), 16);
		} else if (part.equalsIgnoreCase("SPELL")) {
			// SPELL: witch-spell rings grow from radius 0.5 to 1.2, one ring every 2 ticks up to
			// tick 14, each shifted half a block to centre on the block.
			List<Location> firstRing = Utils.getCircle(location, 0.5, 0, 0, 0, 2.3, 20, 20);
			for (int j = 0; j < firstRing.size(); j++)
				ParticleEffect.SPELL_WITCH.display(0, 0, 0, 0, 1, firstRing.get(j).add(.5, 0.2, .5), 16);
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				List<Location> ring = Utils.getCircle(location, 0.6, 0, 0, 0, 2.3, 20, 20);
				for (int j = 0; j < ring.size(); j++)
					ParticleEffect.SPELL_WITCH.display(0, 0, 0, 0, 1, ring.get(j).add(.5, 0, .5), 16);
			}, 2);
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				List<Location> ring = Utils.getCircle(location, 0.7, 0, 0, 0, 2.3, 20, 20);
				for (int j = 0; j < ring.size(); j++)
					ParticleEffect.SPELL_WITCH.display(0, 0, 0, 0, 1, ring.get(j).add(.5, 0, .5), 16);
			}, 4);
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				List<Location> ring = Utils.getCircle(location, 0.8, 0, 0, 0, 2.3, 20, 20);
				for (int j = 0; j < ring.size(); j++)
					ParticleEffect.SPELL_WITCH.display(0, 0, 0, 0, 1, ring.get(j).add(.5, 0, .5), 16);
			}, 6);
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				List<Location> ring = Utils.getCircle(location, 0.9, 0, 0, 0, 2.3, 20, 20);
				for (int j = 0; j < ring.size(); j++)
					ParticleEffect.SPELL_WITCH.display(0, 0, 0, 0, 1, ring.get(j).add(.5, 0, .5), 16);
			}, 8);
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				List<Location> ring = Utils.getCircle(location, 1.0, 0, 0, 0, 2.3, 20, 20);
				for (int j = 0; j < ring.size(); j++)
					ParticleEffect.SPELL_WITCH.display(0, 0, 0, 0, 1, ring.get(j).add(.5, 0, .5), 16);
			}, 10);
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				List<Location> ring = Utils.getCircle(location, 1.1, 0, 0, 0, 2.3, 20, 20);
				for (int j = 0; j < ring.size(); j++)
					ParticleEffect.SPELL_WITCH.display(0, 0, 0, 0, 1, ring.get(j).add(.5, 0, .5), 16);
			}, 12);
			Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
				List<Location> ring = Utils.getCircle(location, 1.2, 0, 0, 0, 2.3, 20, 20);
				for (int j = 0; j < ring.size(); j++)
					ParticleEffect.SPELL_WITCH.display(0, 0, 0, 0, 1, ring.get(j).add(.5, 0, .5), 16);
			}, 14);
		} else {
			// Any other name, including a misspelt one, gets an explosion sound and 35 flame
			// particles at speed 0.4.
			if (Main.version == TreasuresVersionEnum.v1_8) {
				location.getWorld().playSound(location, Sound.valueOf("EXPLODE"), 1, 1);
			} else {
				location.getWorld().playSound(location, Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
			}
			ParticleEffect.FLAME.display(0, 0, 0, 0.4f, 35, new Location(location.getWorld(), location.getX() + .5,
					location.getY() + .75, location.getZ() + .5), 16);
		}
	}

	/**
	 * Cancels interaction with any entity whose custom name is Treasures in any case; this covers
	 * the armor stands spawned by HOVER_BLOCK and TOTEM. Entities without a custom name are
	 * skipped.
	 */
	@EventHandler
	public void click(PlayerInteractAtEntityEvent event) {
		if(event.getRightClicked().getCustomName()!=null)
		if(event.getRightClicked().getCustomName().equalsIgnoreCase("Treasures"))
			event.setCancelled(true);
	}

}
