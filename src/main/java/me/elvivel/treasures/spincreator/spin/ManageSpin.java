/*
 * Runs a slot-machine style reel inside a chest inventory and pays out the result. open handles
 * three phases of a spin. It first builds the inventory from item entries and fills the reel
 * slots, then shifts the reel one step at a time, and in check mode pays the roll standing in the
 * reward slot. getRandomItemStack draws a weighted rarity and a reward from the plugin
 * configuration; for slots listed in order it appends the draw to three per-player lists.
 * getReward later reads those lists back by index and performs the reward. The three static maps
 * are keyed by player name.
 */
package me.elvivel.treasures.spincreator.spin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.elvivel.treasures.Main;
import me.elvivel.treasures.Skulls;
import me.elvivel.treasures.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds and updates spin effect inventories and hands out the rolled rewards.
 */
public class ManageSpin {

    /**
     * Per player name, the reward keys of recorded rolls; rarityhash and rdmval hold the matching
     * rarity and random value at the same index, so the three lists must grow together. A list
     * must already be stored under the player's name in all three maps before any roll for an
     * order slot, because getRandomItemStack appends to it without creating one.
     */
    public static HashMap<String, List<String>> rewardhash = new HashMap<>();
    public static HashMap<String, List<String>> rarityhash = new HashMap<>();
    /**
     * A stored random value is 0 when the reward has no ranged randomvalue entry.
     */
    public static HashMap<String, List<Integer>> rdmval = new HashMap<>();

    /**
     * There are three modes. isFirst builds a new inventory with size rows and fills it.
     * Otherwise, without check, it advances the open top inventory by one step. With check, after
     * check_delay ticks it gives the reward of the roll in the reward slot, order's first entry,
     * then cleans up and closes the inventory.
     */
    public static void open(Player player, String s, boolean isInv, boolean isFirst, boolean check, int check_delay, boolean glass, boolean isPreview,  String title, int size, boolean reverse, List<String> itemconfig, List<Integer> slots, List<Integer> order) {

        // slots is rewritten in place, so the caller's own list changes, and a list reused across
        // calls with reverse false is flipped again on each call. With reverse false, slots [9,
        // 10, 11] becomes [11, 10, 9].
        if(!reverse) {
            // Reverse the slot order in place
            List<Integer> temp = new ArrayList<>(slots);
            slots.clear();
            for(int i = temp.size() - 1 ; i >= 0 ; i--){
                slots.add(temp.get(i));
            }
        }


        if(isFirst) {
            // size counts rows, so size 3 gives a 27-slot inventory.
            Inventory inv = Bukkit.createInventory(player, size*9, title);
            for (String str : itemconfig) {
                // Each entry is slot;MATERIAL[:data];amount with an optional fourth name field.
                // For example, "5;STAINED_GLASS_PANE:3;1;&aHi" gives index 4, data 3 and one item
                // named §aHi.
                boolean withData = str.split(";")[1].contains(":");
                boolean ismeta = (str.split(";").length > 3);
                byte data = 0;
                // The configured slot is 1-based, hence the minus one.
                int slot = Integer.parseInt(str.split(";")[0])-1;
                Material mat = Material.valueOf(str.split(";")[1].split(":")[0]);
                if (withData)
                    data = (byte) Integer.parseInt(str.split(";")[1].split(":")[1]);
                int amount = Integer.parseInt(str.split(";")[2]);
                ItemStack is = new ItemStack(mat, amount, data);

                if (ismeta) {
                    ItemMeta meta = is.getItemMeta();
                    meta.setDisplayName(str.split(";")[3].replace("&", "§"));
                    is.setItemMeta(meta);
                }

                // With glass on, every stained pane or glass block gets a random durability, which
                // sets its colour on these materials.
                if ((mat == Material.STAINED_GLASS_PANE || mat == Material.STAINED_GLASS) && glass)
                    is.setDurability((short) Utils.getRandom(0, 15));

                // Entries past a size lowered in the size picker are left out.
                if (slot < inv.getSize())
                    inv.setItem(slot, is);
            }
            // A preview shows only the configured frame; the reel slots stay empty and nothing is
            // recorded.
            if(!isPreview) {
                // Slots are filled in the order of the possibly reversed list, so the rolls
                // recorded for order slots follow that same order.
                for (int i : slots) {
                    inv.setItem(i, getRandomItemStack(player, s, order, i));
                }
            }
            player.openInventory(inv);
        } else if(!check) {
            if(glass) {
                // Works on the player's open top inventory, so the reel inventory must still be
                // open; pane colours are reshuffled before the reel moves.
                for (int i = 0; i < player.getOpenInventory().getTopInventory().getSize(); i++) {
                    if (player.getOpenInventory().getTopInventory().getItem(i) != null)
                        if (player.getOpenInventory().getTopInventory().getItem(i).getType() == Material.STAINED_GLASS_PANE
                                || player.getOpenInventory().getTopInventory().getItem(i).getType() == Material.STAINED_GLASS)
                            player.getOpenInventory().getTopInventory().getItem(i).setDurability((short) Utils.getRandom(0, 15));
                }
            }
            // Each item of the reel moves one place along slots, so with slots [9, 10, 11] the items
            // of 10 and 11 move to 9 and 10.
            for (int i = 1; i < slots.size(); i++) {
                player.getOpenInventory().getTopInventory().setItem(slots.get(i - 1), player.getOpenInventory().getTopInventory().getItem(slots.get(i)));
            }
            // The freed last place gets a new roll, which is recorded when its slot is listed in
            // order.
            player.getOpenInventory().getTopInventory().setItem(slots.get(slots.size() - 1), getRandomItemStack(player, s, order, slots.get(slots.size() - 1)));
        } else {
            // Every roll of the reel is recorded, one more at each step, so the roll standing in the
            // reward slot is slots.size() from the end of the lists, counted from that slot's place
            // in slots.
            // Only the rewardhash and rdmval entries are removed; rarityhash keeps its list.
            Bukkit.getScheduler().scheduleSyncDelayedTask(Main.getProvidingPlugin(Main.class), () -> {
                // With 20 recorded rolls, 7 reel slots and the reward slot at index 3 of slots,
                // roll = 20 - 7 + 3 = 16. slots and order are read when the task runs, check_delay
                // ticks later, not when it is scheduled.
                int roll = rewardhash.get(player.getName()).size() - slots.size() + slots.indexOf(order.get(0));
                // getReward receives the random value, rarity and reward key stored at that same
                // index.
                getReward(player, rdmval.get(player.getName()).get(roll), rarityhash.get(player.getName()).get(roll), rewardhash.get(player.getName()).get(roll));
                rewardhash.remove(player.getName());
                rdmval.remove(player.getName());
                // Cleanup happens before closeInventory, so anything reacting to the close finds
                // the player already gone from these maps and from the blocked list.
                Main.blockedInventoryList.remove(player.getName());
                player.closeInventory();
            }, check_delay);
        }

    }
    /**
     * Draws one rarity and then one reward of that rarity from the configurations, and returns the
     * reward's display item. It returns null, leaving the slot empty, when the rarity has no loots
     * section.
     */
    private static ItemStack getRandomItemStack(Player player, String s, List<Integer> order, int slot) {
        ArrayList<String> rewards = new ArrayList<>();
        ArrayList<String> obtainable_rarities = new ArrayList<>();
        String rarity = "";
        for (String key : Main.spineffect.getConfig().getConfigurationSection(s + ".rarities").getKeys(false)) {

            // Each rarity key is added as many times as its integer weight. Weights common: 3 and
            // rare: 1 give [common, common, common, rare], a 3 in 4 chance of common. Zero or
            // negative weights add nothing, and if nothing is added, nextInt(0) throws.
            for (int i = 0; i < Main.spineffect.getConfig().getInt(s + ".rarities." + key); i++) {
                obtainable_rarities.add(key);
            }
        }
        rarity = obtainable_rarities.get(new Random().nextInt(obtainable_rarities.size()));

        try {
            // A missing loots section makes getConfigurationSection return null; the
            // NullPointerException from getKeys is caught below.
            for (String key : Main.getProvidingPlugin(Main.class).getConfig().getConfigurationSection("loots." + rarity).getKeys(false)) {
                // Keys that are rarity settings rather than rewards are skipped, so no reward can
                // use one of these six names.
                if (!key.equalsIgnoreCase("broadcast-enabled") && !key.equalsIgnoreCase("broadcast"))
                    if (!key.equalsIgnoreCase("sound-enabled") && !key.equalsIgnoreCase("sound"))
                        if (!key.equalsIgnoreCase("randomvalue") && !key.equalsIgnoreCase("rarity-result-effect"))
                            rewards.add(key);
            }
        } catch (NullPointerException e) {
            Main.getProvidingPlugin(Main.class).getLogger().warning("There is no rarity called " + rarity);
            Main.getProvidingPlugin(Main.class).getLogger().warning("Case sensitive matters!");
            return null;
        }
        Random rand = new Random();
        // If the rarity holds only settings keys, rewards is empty and nextInt throws.
        String reward = rewards.get(rand.nextInt(rewards.size()));
        boolean withData = false;
        byte data = 0;
        ItemStack i;
        int randomvalue = 0;
        if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".randomvalue") != null) {
            // Only a ranged value such as 4-200 sets randomvalue; a single number or a missing
            // entry leaves it 0.
            if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".randomvalue").contains("-")) {
                String[] tempval = Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".randomvalue").split("-");

                int valstart = 5;
                int valend = 50;

                // Parsing stops at the first bad half: "10-x" keeps start 10 and the default end
                // 50, while "x-10" keeps both defaults, 5 and 50.
                try {
                    valstart = Integer.parseInt(tempval[0]);
                    valend = Integer.parseInt(tempval[1]);
                } catch (NumberFormatException e) {
                    Main.getProvidingPlugin(Main.class).getLogger().warning("RandomValue for rarity " + rarity + " is incorrect.");
                    Main.getProvidingPlugin(Main.class).getLogger().warning("Use a format like this: 4-200 (random number between 4 and 200)");
                    Main.getProvidingPlugin(Main.class).getLogger().warning("The Plugin will now randomize between 5 and 50.");
                }

                randomvalue = Utils.getRandom(valstart, valend);
            }
        }
        // Only draws for slots in order are recorded, and the break means a slot listed twice in
        // order is still recorded once.
        for (int it : order) {
            if (slot == it) {
                rewardhash.get(player.getName()).add(reward);
                rarityhash.get(player.getName()).add(rarity);
                rdmval.get(player.getName()).add(randomvalue);
                break;
            }
        }

        // Only the part before a colon names the material; the full string is checked again below
        // for a data value.
        String type = Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".item.type").split(":")[0];
        Material mat;
        try {
            mat = Material.valueOf(type);
        } catch (Exception e) {
            mat = Material.DIRT;
            // Strings shorter than 14 characters are reported as unknown materials, and longer
            // ones become skull textures below. A non-material of exactly 14 characters becomes
            // dirt with no warning.
            if (type.length() < 14) {
                Main.getProvidingPlugin(Main.class).getLogger().warning("Item type " + Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".item.type") + " doesn't exist.");
            }
        }
        if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".item.type").contains(":")) {
            withData = true;
        }

        i = new ItemStack(mat);

        if (withData) {
            // The data value is cast to a byte, so values above 127 wrap around to negative.
            data = (byte) Integer.parseInt(Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".item.type").split(":")[1]);
            i = new ItemStack(mat, 1, data);
        }


        // Long type strings are skull textures
        if (type.length() > 14) {
            // The skull replaces whatever item and data were chosen above.
            i = Skulls.createSkull(type);
        }

        ItemMeta meta = i.getItemMeta();
        int amount = 0;
        // amount feeds only the %value% placeholder in the name; getReward draws the paid sum
        // separately.
        if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".reward-type").equalsIgnoreCase("money")) {
            if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".value").contains("-")) {
                String[] tempval = Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".value").split("-");
                amount = Utils.getRandom(Integer.parseInt(tempval[0]), Integer.parseInt(tempval[1]));
            } else {
                amount = Main.getProvidingPlugin(Main.class).getConfig().getInt("loots." + rarity + "." + reward + ".value");
            }
        }

        // item.name must be set for the reward, since replace is called on the string read from
        // it.
        meta.setDisplayName(Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".item.name").replace("&", "§").replace("%value%", "" + amount).replace("%name%", player.getName()).replace("%randomvalue%", "" + randomvalue));
        i.setItemMeta(meta);
        return i;
    }
    /**
     * Performs the stored reward according to its reward-type: command, money, item,
     * multiple-command or player-command, compared ignoring case. It then broadcasts and plays the
     * rarity sound if those are enabled; an unmatched type gives nothing but still goes on to the
     * broadcast and sound.
     */
    private static void getReward(Player player, int randomvalue, String rarity, String reward) {
        if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".reward-type").equalsIgnoreCase("command")) {
            // The command runs from the console, not as the player; %player% and %randomvalue% are
            // filled in first.
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".value").replaceAll("%player%", player.getName()).replaceAll("%randomvalue%", "" + randomvalue));
        } else if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".reward-type").equalsIgnoreCase("money")) {
            if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".value").contains("-")) {
                String[] tempval = Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".value").split("-");
                // A range such as 10-50 pays the result of Utils.getRandom(10, 50) through
                // Main.econ.
                Integer money = Utils.getRandom(Integer.parseInt(tempval[0]), Integer.parseInt(tempval[1]));
                Main.econ.depositPlayer(player, money);
            } else {
                Main.econ.depositPlayer(player, Main.getProvidingPlugin(Main.class).getConfig().getInt("loots." + rarity + "." + reward + ".value"));
            }
        } else if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".reward-type").equalsIgnoreCase("item")) {

            // For item rewards, value is a section with type, count, display-name and lore, unlike
            // the plain string or list used by the other types.
            ItemStack item = new ItemStack(Material.valueOf(Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".value.type")), Main.getProvidingPlugin(Main.class).getConfig().getInt("loots." + rarity + "." + reward + ".value.count"));
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".value.display-name").replaceAll("&", "§"));

            ArrayList<String> itemlore = new ArrayList<>();


            for (String s : Main.getProvidingPlugin(Main.class).getConfig().getStringList("loots." + rarity + "." + reward + ".value.lore")) {
                itemlore.add(s.replaceAll("&", "§"));
            }

            meta.setLore(itemlore);
            item.setItemMeta(meta);
            // What does not fit in the player's inventory drops at the player's feet.
            for (ItemStack left : player.getInventory().addItem(item).values())
                player.getWorld().dropItem(player.getLocation(), left);

        } else if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".reward-type").equalsIgnoreCase("multiple-command")) {
            for (String s : Main.getProvidingPlugin(Main.class).getConfig().getStringList("loots." + rarity + "." + reward + ".value")) {
                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), s.replaceAll("%player%", player.getName()).replaceAll("%randomvalue%", "" + randomvalue));
            }
        } else if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".reward-type").equalsIgnoreCase("player-command")) {
            // This runs as the player by making them chat the slash command, so their own
            // permissions apply; %player% is not replaced here.
            player.chat("/" + Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".value").replaceAll("%randomvalue%", "" + randomvalue));
        }

        String msg = "null";
        // broadcast-enabled and sound-enabled must be present for each rarity, since getString
        // returns null for a missing key and equalsIgnoreCase is called on the result.
        if (Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + ".broadcast-enabled").equalsIgnoreCase("true")){
            for(Player all : Bukkit.getOnlinePlayers()){
                // & is replaced last, so colour codes inside the inserted item name and value are
                // converted too; %value% inserts the raw configured value, such as 10-50, not the
                // paid sum.
                all.sendMessage(Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + ".broadcast").replaceAll("%item%", Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".item.name")).replaceAll("%player%", player.getName()).replaceAll("%value%", "" + Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + "." + reward + ".value")).replaceAll("%randomvalue%", "" + randomvalue).replace("&", "§"));
            }
        }

        if(Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + ".sound-enabled").equalsIgnoreCase("true")){
            for(Player all : Bukkit.getOnlinePlayers()){
                try{
                    // An invalid sound name fails for each online player, so the warning is logged
                    // once per player.
                    all.playSound(all.getLocation(), Sound.valueOf(Main.getProvidingPlugin(Main.class).getConfig().getString("loots." + rarity + ".sound")), 1, 1);
                }catch (Exception e){
                    Main.getProvidingPlugin(Main.class).getLogger().warning("Sound for rarity " + rarity + " is invalid.");
                }
            }
        }
    }
}
