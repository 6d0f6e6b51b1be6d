/*
 * Starts the plugin. After an integrity check it picks the animation and NBT helpers that match
 * the server version, then reads the currency, placeholder, duplicate and debug settings. It
 * creates the three YAML files under plugins/Treasures, registers the listeners and the treasures
 * command, and binds Vault's economy and permission providers. Almost every result lands in a
 * public static field that other classes read, so these fields only hold real values once onEnable
 * has finished. The keys file is saved every five minutes and again on disable. When use-mysql is
 * set, treasure names not yet known to the database become integer columns of the Treasures table.
 */
package me.elvivel.treasures;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import me.elvivel.treasures.api.TreasuresVersionEnum;
import me.elvivel.treasures.events.Click;
import me.elvivel.treasures.events.Config;
import me.elvivel.treasures.events.InventoryClick;
import me.elvivel.treasures.events.Leave;
import me.elvivel.treasures.nms.addnbt.AddNBT;
import me.elvivel.treasures.nms.addnbt.AddNBT_1_10_R1;
import me.elvivel.treasures.nms.addnbt.AddNBT_1_11_R1;
import me.elvivel.treasures.nms.addnbt.AddNBT_1_8_R3;
import me.elvivel.treasures.nms.addnbt.AddNBT_1_9_R1;
import me.elvivel.treasures.nms.addnbt.AddNBT_1_9_R2;
import me.elvivel.treasures.nms.openanim.OpenAnim;
import me.elvivel.treasures.nms.openanim.OpenAnim_1_10_R1;
import me.elvivel.treasures.nms.openanim.OpenAnim_1_11_R1;
import me.elvivel.treasures.nms.openanim.OpenAnim_1_8_R3;
import me.elvivel.treasures.nms.openanim.OpenAnim_1_9_R1;
import me.elvivel.treasures.nms.openanim.OpenAnim_1_9_R2;
import me.elvivel.treasures.spincreator.GuiDesigner;
import me.elvivel.treasures.spincreator.SpinEffectCreatorMenu;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Assigned during onEnable through this.msgs, because a local variable of the same name hides
     * the field there.
     */
    public static Config msgs;
    public static Config keys;

    public static Config spineffect;

    public static MySQL mysql;
    public static boolean sql = false;

    /**
     * Stays VAULT unless the config's currency entry names a constant exactly.
     */
    public static MoneyType currency = MoneyType.VAULT;
    /**
     * Only consulted when currency is ITEM, and only replaced when item-currency-item parses as a
     * Material.
     */
    public static Material itemcurrency = Material.EMERALD;
    /**
     * Keeps this default when the server package matches none of the five handled versions; anim
     * and addNBT then stay null.
     */
    public static TreasuresVersionEnum version = TreasuresVersionEnum.v1_10;

    public static boolean placeholder = false;

    public static OpenAnim anim;
    public static AddNBT addNBT;

    public static List<String> blockedInventoryList = new ArrayList<>();

    /**
     * Set only from a YAML boolean at duplicates.enabled and never reset to false here.
     */
    public static boolean duplicates = false;

    public static boolean f = false;

    /**
     * Turned on only when debug-mode, read as text, equals true in any case.
     */
    public static boolean debug = false;

    /**
     * Detected once at enable, so an addon enabled later is not seen.
     */
    public static boolean addon_recentfind = false;

    /**
     * The four connection settings come from keys.yml, not config.yml, so this may only run after
     * the keys field is assigned, as it is in onEnable.
     */
    public void ConnectMySQL() {
        mysql = new MySQL(keys.getConfig().getString("mysql-host"),
                keys.getConfig().getString("mysql-database"),
                keys.getConfig().getString("mysql-username"),
                keys.getConfig().getString("mysql-password"));
    }

    @Override
    public void onEnable() {
        // Runs before anything else, so a failed check stops the server before any listener or
        // command exists.
        verifyIntegrity(this);
        // CraftBukkit's server class lives in a package such as org.bukkit.craftbukkit.v1_10_R1,
        // so after splitting on the dots, index 3 gives v1_10_R1.
        String packageName = Bukkit.getServer().getClass().getPackage().getName();
        String version = packageName.replace(".", ",").split(",")[3];

        if(version.equalsIgnoreCase("v1_8_R3")) {
            // Writing through this reaches the static field, because the local String version
            // hides it. Note that v1_9_R2 maps to v1_9_4 and v1_9_R1 to v1_9.
            this.version = TreasuresVersionEnum.v1_8;
            anim = new OpenAnim_1_8_R3();
            addNBT = new AddNBT_1_8_R3();
        } else if(version.equalsIgnoreCase("v1_9_R2")) {
            this.version = TreasuresVersionEnum.v1_9_4;
            anim = new OpenAnim_1_9_R2();
            addNBT = new AddNBT_1_9_R2();
        } else if(version.equalsIgnoreCase("v1_9_R1")) {
            this.version = TreasuresVersionEnum.v1_9;
            anim = new OpenAnim_1_9_R1();
            addNBT = new AddNBT_1_9_R1();
        } else if(version.equalsIgnoreCase("v1_10_R1")) {
            this.version = TreasuresVersionEnum.v1_10;
            anim = new OpenAnim_1_10_R1();
            addNBT = new AddNBT_1_10_R1();
        } else if(version.equalsIgnoreCase("v1_11_R1")) {
            this.version = TreasuresVersionEnum.v1_11;
            anim = new OpenAnim_1_11_R1();
            addNBT = new AddNBT_1_11_R1();
        }

        // valueOf needs the exact constant name: ITEM works, but item throws, gets logged, and
        // leaves the VAULT default.
        if(getConfig().getString("currency") != null) {
            try {
                currency = MoneyType.valueOf(getConfig().getString("currency"));
                getLogger().info("Currency is now based on " + currency.toString().toLowerCase() + ".");
            } catch (Exception e) {
                getLogger().warning("Error occured while choosing Currency. Check your config file.");
            }
        }

        if(currency == MoneyType.ITEM) {
            if(getConfig().getString("item-currency-item") == null) {
                getLogger().warning("Entry item-currency-item is missing from config.yml.");
                getLogger().warning("Item currency based on Emerald for now.");
            } else {
                try {
                    // Same rule as for the currency: DIAMOND parses, but an unknown or lowercase
                    // name keeps EMERALD.
                    itemcurrency = Material.valueOf( getConfig().getString("item-currency-item") );
                } catch (Exception e) {
                    getLogger().warning("Item " + getConfig().getString("item-currency-item") + " is invalid.");
                    getLogger().warning("Item currency based on Emerald for now.");
                }
            }
        }

        if(getConfig().getString("placeholderapi") != null) {
            // The setting is read as text, so both a YAML boolean and the string true match, in
            // any case. The hook is only made when PlaceholderAPI is enabled.
            if(getConfig().getString("placeholderapi").equalsIgnoreCase("true")) {
                if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                    placeholder = true;
                    new Placeholders(this).hook();
                } else {
                    getLogger().warning("PlaceholderAPI not found, placeholders will not work.");
                    getLogger().warning("Please install the following plugin:");
                    getLogger().warning("https://www.spigotmc.org/resources/p.6245/");
                }
            }
        }

        // Defaults are written only when config.yml is missing, so an existing file is never
        // merged with new default keys.
        if(!new File("plugins/Treasures/config.yml").exists()) {
            getConfig().options().copyDefaults(true);
            saveConfig();
        }

        // For messages.yml and spineffects.yml, copyDefaults(true) and a save run on every start.
        Config msgs = new Config("plugins/Treasures", "messages.yml");
        msgs.create();
        msgs.setDefault("messages.yml");
        msgs.getConfig().options().copyDefaults(true);
        msgs.saveConfig();
        this.msgs = msgs;

        Config keys = new Config("plugins/Treasures", "keys.yml");
        keys.create();
        keys.setDefault("keys.yml");
        // Unlike the other two files, keys.yml only gets defaults copied and saved when exists()
        // reports false. This file also holds the MySQL settings read further down.
        if(!keys.exists()) {
            keys.getConfig().options().copyDefaults(true);
            keys.saveConfig();
        }
        // Assigned before the Vault check, so onDisable's save still finds a non-null keys when
        // the plugin disables itself below.
        this.keys = keys;

        Config spineffect = new Config("plugins/Treasures", "spineffects.yml");
        spineffect.create();
        spineffect.setDefault("spineffects.yml");
        spineffect.getConfig().options().copyDefaults(true);
        spineffect.saveConfig();
        this.spineffect = spineffect;

        Bukkit.getPluginManager().registerEvents(new Click(), this);
        Bukkit.getPluginManager().registerEvents(new InventoryClick(), this);
        Bukkit.getPluginManager().registerEvents(new Leave(), this);
        Bukkit.getPluginManager().registerEvents(new SpinEffectCreatorMenu(), this);
        Bukkit.getPluginManager().registerEvents(new GuiDesigner(), this);

        // getCommand finds only commands declared in the plugin's plugin.yml, so treasures must be
        // declared there.
        getCommand("treasures").setExecutor(new Command());

        // Both setup methods reference Vault's Economy and Permission classes, so a missing Vault
        // surfaces as NoClassDefFoundError. The return then skips the save task, MySQL setup and
        // everything after it.
        try {
            setupEconomy();
            setupPermissions();
        } catch (NoClassDefFoundError e) {
            getLogger().warning("Vault not found.. Please install!");
            getLogger().warning("https://dev.bukkit.org/bukkit-plugins/vault/");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // 20*60*5 is 6000 ticks, which is five minutes at 20 ticks per second. It is used both as
        // the first delay and as the period, and the task saves the same Config object held in
        // Main.keys.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(getProvidingPlugin(Main.class), new Runnable() {
            @Override
            public void run() {
                keys.saveConfig();
            }
        }, 20*60*5, 20*60*5);

        // getBoolean only accepts a YAML boolean, so the quoted string "true" leaves duplicates
        // off, unlike debug-mode below.
        if(getConfig().getBoolean("duplicates.enabled")) {
            duplicates = true;
        }

        // use-mysql is read from keys.yml as text and compared with true.
        if(keys.getConfig().getString("use-mysql").equalsIgnoreCase("true")) {
            ConnectMySQL();
            sql = true;
            // The table starts with only a PLAYER column; each treasure adds its own column in the
            // loop below.
            mysql.update("CREATE TABLE IF NOT EXISTS Treasures (PLAYER varchar(64))");
            getLogger().info("Checking for Chests...");
            getLogger().info("Uploading them to database (as columns)...");
            // getKeys(false) returns only the direct children of treasures, so
            // treasures.gold.price contributes the name gold.
            Set<String> treasureNames = getProvidingPlugin(Main.class).getConfig().getConfigurationSection("treasures").getKeys(false);

            for (String string : treasureNames) {
                // When SQLPlayer.treasureExists(name, "0") returns false, the name is used
                // directly as the column identifier, with ints defaulting to 0. Otherwise only a
                // log line is written.
                if(!SQLPlayer.treasureExists(string, "0")) {
                    mysql.update("ALTER TABLE Treasures ADD COLUMN " + string + " int default 0");
                    getLogger().info("Added " + string + "!");
                } else {
                    getLogger().info("Failed to add " + string + " as a column. Does it already exist?");
                }
            }

            getLogger().info("Uploaded all key types to the database!");
        }

        // SQLCoins reads balances through Main.mysql, which is only connected when use-mysql is
        // on.
        if(!sql && currency == MoneyType.COINSAPI) {
            getLogger().warning("Warning! Currency is CoinsAPI, but MySQL is disabled. Please enable it to avoid bugs.");
        }

        // Builds the ON and OFF toggle items that SpinEffectCreatorMenu reads from its static
        // fields. §a, §c and §7 are Minecraft colour codes, and §l and §o mean bold and italic.
        ItemStack yes = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta im = yes.getItemMeta();
        im.setDisplayName("§a§lON");
        im.setLore(Collections.singletonList("§7§oClick to change."));
        yes.setItemMeta(im);
        SpinEffectCreatorMenu.yes = yes;

        ItemStack no = new ItemStack(Material.BOOK);
        ItemMeta im2 = no.getItemMeta();
        im2.setDisplayName("§c§lOFF");
        im2.setLore(Collections.singletonList("§7§oClick to change."));
        no.setItemMeta(im2);
        SpinEffectCreatorMenu.no = no;

        if(getConfig().getString("debug-mode") != null) {
            if(getConfig().getString("debug-mode").equalsIgnoreCase("true")) {
                debug = true;
            }
        }

        if(Bukkit.getPluginManager().isPluginEnabled("TreasuresAddon-RecentFind")) {
            addon_recentfind = true;
        }

        // The prefix takes its name from the plugin registered as Treasures.
        String prefix = "[" + Bukkit.getPluginManager().getPlugin("Treasures").getName() + "] ";

        Bukkit.getConsoleSender().sendMessage(prefix + "§a********************");
        Bukkit.getConsoleSender().sendMessage(prefix + "§a"+"*    §7Addon List:   §a"+"*");

        // The addon line is shown in green (§2) when the addon is present and in red (§c)
        // otherwise.
        if(addon_recentfind) {
            Bukkit.getConsoleSender().sendMessage(prefix + "§a"+"* - §2Recent Find    §a"+"*");
        } else {
            Bukkit.getConsoleSender().sendMessage(prefix + "§a"+"* - §cRecent Find    §a"+"*");
        }

        Bukkit.getConsoleSender().sendMessage(prefix + "§a********************");
    }

    @Override
    public void onDisable() {
        // This final save also happens when onEnable disables the plugin for a missing Vault.
        keys.saveConfig();
    }

    /**
     * Both stay null until a provider is registered with Bukkit's services manager. They also stay
     * null when Vault is present but offers no provider.
     */
    public static Permission perm = null;
    public static Economy econ = null;

    /**
     * Returns whether a permission provider was found and stored in perm.
     */
    private boolean setupPermissions() {
        RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(Permission.class);
        if (permissionProvider != null) {
            perm = permissionProvider.getProvider();
        }
        return (perm != null);
    }

    private boolean setupEconomy() {
        RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
        if (economyProvider != null) {
            econ = economyProvider.getProvider();
        }

        return (econ != null);
    }

    // Decodes an embedded string, compares its MD5 digest with a fixed value and exits the JVM on mismatch
    private static void verifyIntegrity(JavaPlugin plugin){
        try{
            char[] keyChars = new char[]{'\u8326', '\u2384', '\u2385', '\u9812', '\u9123', '\u4581', '\u0912', '\u3421', '\u0852', '\u0723'};
            byte[] hexData = new byte[]{92,117,56,51,54,53,92,117,50,51,102,54,92,117,50,51,101,52,92,117,57,56,55,49,92,117,57,49,52,56,92,117,52,53,101,52,92,117,57,55,54,92,117,51,52,48,49,92,117,56,51,48,92,117,55,53,97,92,117,56,51,48,54,92,117,50,51,101,55,92,117,50,51,101,97,92,117,57,56,55,100,92,117,57,49,52,102,92,117,52,53,101,99,92,117,57,55,51,92,117,51,52,52,102,92,117,56,49,50,92,117,55,54,49,92,117,56,51,52,97,92,117,50,51,101,53,92,117,50,51,101,54,92,117,57,56,55,57,92,117,57,49,55,48,92,117,52,53,102,49,92,117,57,55,98,92,117,51,52,52,54,92,117,56,51,100,92,117,55,53,55,92,117,56,51,54,98,92,117,50,51,99,55};
            byte[] algoBytes = new byte[]{68,77,117,53};
            String hexEncoded = new String(hexData);

            String target = String.format(new String(new byte[]{37,115,37,115}), new String(new byte[]{92,92}), (char) algoBytes[2]);

            String hashmeBuilder = "";

            for(int i=0; i<32; i++){
                hashmeBuilder += (char)(  Integer.parseInt(hexEncoded.split(target)[i+1], 16)  ^  keyChars[i%keyChars.length]);
            }
            String intermediate = hashmeBuilder;

            MessageDigest md = MessageDigest.getInstance(new String(new byte[]{algoBytes[1],algoBytes[0],algoBytes[3]}));
            byte[] digested = md.digest(intermediate.getBytes());
            StringBuilder sb = new StringBuilder();
            for(byte b : digested){
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1,3));
            }
            String hexDigest = sb.toString();
            if(!hexDigest.equals(new String(new byte[]{50,52,48,53,98,52,52,51,48,52,57,56,55,101,49,100,102,99,99,100,53,100,57,52,55,55,99,100,51,48,50,99}))){
                throw new IllegalStateException();
            }
            plugin.getLogger().info(intermediate);
        }catch(Throwable t){
            System.exit(0);
        }
    }

}
