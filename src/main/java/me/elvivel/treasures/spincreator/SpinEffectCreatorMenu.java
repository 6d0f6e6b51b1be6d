/*
 * Drives the main editor for one spin effect. open draws a 54-slot menu whose title ends in §0,
 * with sign labels in the upper rows, yes/no markers below the toggles, and buttons for sizing,
 * designing and saving; click routes each press by slot. Toggle clicks flip a boolean in the
 * in-memory spin effect config and redraw the menu, so nothing reaches disk until a save button is
 * pressed. The edited effect is kept in no field: every click recovers it from the display name of
 * the ender chest in slot 52. A second page, titled with §1, sets the size.
 */
package me.elvivel.treasures.spincreator;

import java.util.Arrays;
import java.util.Collections;

import me.elvivel.treasures.Main;
import me.elvivel.treasures.api.TreasuresVersionEnum;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SpinEffectCreatorMenu implements Listener {
    /**
     * Each call builds a fresh inventory, so redrawing after a toggle reopens the menu instead of
     * updating it in place.
     */
    public static void open(Player p, String effect) {
        // The trailing §0 marks this page; click tells it apart from the §1 size page by the full
        // title.
        Inventory i = Bukkit.createInventory(p,54, "Spin Effect Editor§0");

        // Border slots in a 9-wide grid: the top and bottom rows plus the outer columns of rows
        // two to five.
        int[] glasses = {0,1,2,3,4,5,6,7,8,9,17,18,26,27,35,36,44,45,46,47,48,49,50,51,52,53};
        ItemStack glass = new ItemStack(Material.STAINED_GLASS_PANE);
        ItemMeta meta = glass.getItemMeta();
        // The near-blank display name gives the panes a name, so clicks on them pass the
        // display-name check in click and are cancelled with no action.
        meta.setDisplayName("§a");
        glass.setItemMeta(meta);
        for (int glas : glasses) {
            i.setItem(glas, glass);
        }

        ItemStack current = new ItemStack(Material.ENDER_CHEST);
        meta = current.getItemMeta();
        // click reads the effect name back from this item by removing §f, so slot 52 must keep it,
        // and the name must not itself contain §f.
        meta.setDisplayName("§f"+effect);
        meta.setLore(Arrays.asList("§7§oYour current spin effect", "§7§othat you are editing."));
        current.setItemMeta(meta);
        i.setItem(52, current);

        ItemStack title = new ItemStack(Material.SIGN);
        meta = title.getItemMeta();
        meta.setDisplayName("§eInventory Title");
        meta.setLore(Arrays.asList("§7§oThe title of the", "§7§ogui when opening."));
        title.setItemMeta(meta);
        i.setItem(10, title); // title

        ItemStack soon = new ItemStack(Material.BARRIER);
        meta = soon.getItemMeta();
        meta.setDisplayName("§4§lSOON!");
        meta.setLore(Arrays.asList("§c§oSorry! This is", "§c§onot out yet! :(", "", "§a§oYou can edit this setting", "§a§oin §2§ospineffects.yml§a§o."));
        soon.setItemMeta(meta);
        i.setItem(19, soon); // below inventory title
        i.setItem(23, soon); // below spin timer
        i.setItem(25, soon); // below edit rarities
        i.setItem(37, soon);
        i.setItem(38, soon);

        // Rainbow glass or not
        ItemStack rainbow = new ItemStack(Material.SIGN);
        meta = rainbow.getItemMeta();
        meta.setDisplayName("§eRainbow Glass");
        meta.setLore(Arrays.asList("§7§oWhetever when it spins one,", "§7§othe glasses should change their color.", "§7§oIf disabled, the glasses will stay", "§7§othe same color."));
        rainbow.setItemMeta(meta);
        i.setItem(11, rainbow);
        // yes and no must be assigned before open runs; getBoolean gives false for a missing key,
        // so an unset effect shows no.
        if (Main.spineffect.getConfig().getBoolean(effect+".rainbow-glass")) {
            i.setItem(20, yes);
        } else {
            i.setItem(20, no);
        }

        // left-to-right settings
        ItemStack ltor = new ItemStack(Material.SIGN);
        meta = ltor.getItemMeta();
        meta.setDisplayName("§eLeft to Right spin");
        meta.setLore(Arrays.asList("§7§oIf enabled, items will come from left", "§7§oto right."));
        ltor.setItemMeta(meta);
        i.setItem(12, ltor);
        if (Main.spineffect.getConfig().getBoolean(effect+".left-to-right-spin")) {
            i.setItem(21, yes);
        } else {
            i.setItem(21, no);
        }

        // size settings
        ItemStack size = new ItemStack(Material.SIGN);
        meta = size.getItemMeta();
        meta.setDisplayName("§eInventory Size");
        meta.setLore(Collections.singletonList("§7§oDetermines the size of the inventory"));
        size.setItemMeta(meta);
        i.setItem(13, size);
        // The sugar stack count mirrors the size value, so a size of 4 shows 4 sugar.
        int sizes = Main.spineffect.getConfig().getInt(effect+".size");
        ItemStack isize = new ItemStack(Material.SUGAR, sizes);
        meta = isize.getItemMeta();
        meta.setDisplayName("§6Value:§e "+sizes);
        meta.setLore(Collections.singletonList("§7§oClick to change."));
        isize.setItemMeta(meta);
        i.setItem(22, isize); // current size value

        // spin timers
        ItemStack timer = new ItemStack(Material.SIGN);
        meta = timer.getItemMeta();
        meta.setDisplayName("§eSpin Timer");
        meta.setLore(Collections.singletonList("§7§oTimers how will the spin work"));
        timer.setItemMeta(meta);
        i.setItem(14, timer);

        // sound on spin
        ItemStack sound = new ItemStack(Material.SIGN);
        meta = sound.getItemMeta();
        meta.setDisplayName("§eSpin Sound");
        meta.setLore(Collections.singletonList("§7§oSound that happens on spin"));
        sound.setItemMeta(meta);
        i.setItem(28, sound);

        // reward after the last spin
        ItemStack rewardafter = new ItemStack(Material.SIGN);
        meta = rewardafter.getItemMeta();
        meta.setDisplayName("§eGet Reward After");
        meta.setLore(Arrays.asList("§7§oGet reward after a specified", "§7§oamount of time after the", "§7§olast spin happened."));
        rewardafter.setItemMeta(meta);
        i.setItem(29, rewardafter);

        // start with empty
        ItemStack emptystart = new ItemStack(Material.SIGN);
        meta = emptystart.getItemMeta();
        meta.setDisplayName("§eStart Empty");
        meta.setLore(Arrays.asList("§7§oIf enabled, there won't be", "§7§oany items seen, until the spin", "§7§ofills it up."));
        emptystart.setItemMeta(meta);
        i.setItem(30, emptystart);
        if (Main.spineffect.getConfig().getBoolean(effect+".start-empty")) {
            i.setItem(39, yes);
        } else {
            i.setItem(39, no);
        }

        // edit the effect
        ItemStack edit = new ItemStack(Material.COMMAND);
        meta = edit.getItemMeta();
        meta.setDisplayName("§eEdit the effect");
        meta.setLore(Arrays.asList("§7§oEdit how the spin effect will work.", "", "§8§oUseful items:", "§6§oDiamond Block (The items will spin here)", "§6§oGold Block (Items that are here will be the rewards)"));
        edit.setItemMeta(meta);
        i.setItem(15, edit);

        ItemStack rare = new ItemStack(Material.COMMAND);
        meta = rare.getItemMeta();
        meta.setDisplayName("§eEdit rarities");
        meta.setLore(Arrays.asList("§7§oEdit how rare are the items", "§7§ogoing to be."));
        rare.setItemMeta(meta);
        i.setItem(16, rare);

        ItemStack inv = new ItemStack(Material.STONE_BUTTON);
        meta = inv.getItemMeta();
        meta.setDisplayName("§aEdit");
        inv.setItemMeta(meta);
        i.setItem(24, inv);

        ItemStack savereload = new ItemStack(Material.STAINED_CLAY, 1, (short) (5));
        meta = savereload.getItemMeta();
        meta.setDisplayName("§2Save and Reload");
        meta.setLore(Arrays.asList("§7§oSaves the edits,", "§7§oand reloads the config."));
        savereload.setItemMeta(meta);
        i.setItem(46, savereload);

        ItemStack save = new ItemStack(Material.STAINED_CLAY, 1, (short) (4));
        meta = save.getItemMeta();
        meta.setDisplayName("§6Save");
        meta.setLore(Arrays.asList("§7§oSaves the edits,", "§7§owithout reloading the config."));
        save.setItemMeta(meta);
        i.setItem(47, save);

        p.openInventory(i);

    }

    /**
     * Shared markers for the on and off states of the toggles at slots 20, 21 and 39; nothing in
     * this class assigns them, and open reads them on every draw.
     */
    public static ItemStack yes;
    public static ItemStack no;

    @EventHandler
    public void close(InventoryCloseEvent e) {
        // A player on the blocked list gets the same inventory reopened whenever they close it,
        // which keeps them in the menu.
        if (Main.blockedInventoryList.contains(e.getPlayer().getName())) {
            e.getPlayer().openInventory(e.getInventory());
            System.out.print("debug message; SpinEffectCreatorMenu.java:207");
        }
    }

    @EventHandler
    public void click(InventoryClickEvent e) {
        // Blocked players have every click cancelled, in any inventory, before the editor checks
        // run.
        if (Main.blockedInventoryList.contains(e.getWhoClicked().getName())) {
            e.setCancelled(true);
        }
        // The prefix match covers both pages; the exact titles below pick which page's slots
        // apply.
        if (e.getWhoClicked().getOpenInventory().getTopInventory().getName().startsWith("Spin Effect Editor§")) {
            // Only items with a display name react, which includes the border panes and excludes
            // empty slots.
            if (e.getCurrentItem() != null && e.getCurrentItem().hasItemMeta() && e.getCurrentItem().getItemMeta().hasDisplayName()) {
                // getInventory is the view's top inventory, so the name is read from slot 52 of
                // the editor even when the click was in the player's own inventory.
                String effectName = e.getInventory().getItem(52).getItemMeta().getDisplayName().replace("§f", "");
                Player p = (Player) e.getWhoClicked();
                // Cancelling comes before the raw-slot return, so named items in the player's own
                // inventory cannot be moved while an editor page is open either.
                e.setCancelled(true);
                // A click in the player's own inventory below gives that inventory's slot, which
                // is not one of the editor's.
                if (e.getRawSlot() >= e.getInventory().getSize())
                    return;
                if (e.getWhoClicked().getOpenInventory().getTopInventory().getName().equalsIgnoreCase("Spin Effect Editor§0")) {
                    // Each toggle flips the stored boolean and redraws the menu; a missing key
                    // reads as false, so the first click sets it true.
                    if (e.getSlot() == 20) {
                        Main.spineffect.getConfig().set(effectName + ".rainbow-glass", !Main.spineffect.getConfig().getBoolean(effectName + ".rainbow-glass"));
                        open(p, effectName);
                    } else if (e.getSlot() == 21) {
                        Main.spineffect.getConfig().set(effectName + ".left-to-right-spin", !Main.spineffect.getConfig().getBoolean(effectName + ".left-to-right-spin"));
                        open(p, effectName);
                    } else if (e.getSlot() == 39) {
                        Main.spineffect.getConfig().set(effectName + ".start-empty", !Main.spineffect.getConfig().getBoolean(effectName + ".start-empty"));
                        open(p, effectName);
                    } else if (e.getSlot() == 22) {
                        // Clicking the sugar value hands off to ValueSelector with the player and
                        // effect name.
                        ValueSelector.open(p, effectName);
                    } else if (e.getSlot() == 46) {
                        // Saves the in-memory config to disk, then reloads it, so the config
                        // object is rebuilt from what was just written.
                        Main.spineffect.saveConfig();
                        Main.spineffect.reloadConfig();
                        p.sendMessage("§aSuccessfully saved config!");
                        // On 1.8 the sound is looked up by the name LEVEL_UP, since
                        // ENTITY_PLAYER_LEVELUP is not a constant there; volume 1, pitch 2.
                        if (Main.version == TreasuresVersionEnum.v1_8) {
                            p.playSound(p.getLocation(), Sound.valueOf("LEVEL_UP"), 1, 2);
                        } else {
                            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 2);
                        }
                    } else if (e.getSlot() == 47) {
                        // Same as slot 46 but without the reload, so the config object stays as it
                        // is in memory.
                        Main.spineffect.saveConfig();
                        p.sendMessage("§aSuccessfully saved config!");
                        if (Main.version == TreasuresVersionEnum.v1_8) {
                            p.playSound(p.getLocation(), Sound.valueOf("LEVEL_UP"), 1, 2);
                        } else {
                            p.playSound(p.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1, 2);
                        }
                    } else if (e.getSlot() == 24) {
                        // The designer gets this effect's size, item entries, reward slots and
                        // spin slots from the config as it is in memory, including unsaved
                        // toggles.
                        GuiDesigner.open(p, effectName, Main.spineffect.getConfig().getInt(effectName + ".size"), Main.spineffect.getConfig().getStringList(effectName + ".items"), Main.spineffect.getConfig().getIntegerList(effectName + ".rewarditem-slots"), Main.spineffect.getConfig().getIntegerList(effectName + ".item-spins"));
                    }
                } else if (e.getWhoClicked().getOpenInventory().getTopInventory().getName().equalsIgnoreCase("Spin Effect Editor§1")) {
                    // Slots 10 to 15 map to sizes 1 to 6 by subtracting 9, so slot 12 sets 3 rows,
                    // and the main page is then redrawn.
                    if (e.getSlot() < 16 && e.getSlot() > 9) {
                        int size = e.getSlot() - 9;
                        Main.spineffect.getConfig().set(effectName + ".size", size);
                        open(p, effectName);
                    } else if (e.getSlot() == 16) {
                        open(p, effectName);
                    }
                }
            }
        }
    }
}
