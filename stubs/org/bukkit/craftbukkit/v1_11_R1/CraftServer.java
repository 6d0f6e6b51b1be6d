/*
 * Stand-in for CraftBukkit 1_11_R1's CraftServer: it loads the plug-in that plugin.yml on the class
 * path names, with its folder under plugins/ of the working directory, and runs it from a console
 * that reads one command a line and prints a line for each thing the plug-in does. Its package tells
 * the plug-in that it runs on build 1_11_R1.
 */
package org.bukkit.craftbukkit.v1_11_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Pattern;

import com.vk2gpz.tokenenchant.api.TokenEnchantAPI;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class CraftServer implements Server {
    private static final String COMMANDS = "join NAME | quit NAME | perm NAME NODE | money NAME AMOUNT | tokens NAME AMOUNT"
            + " | give NAME MATERIAL AMOUNT | bal NAME | block X Y Z MATERIAL | sneak NAME true|false | rightclick NAME X Y Z"
            + " | click NAME SLOT [right] | put NAME SLOT MATERIAL[:DATA] [AMOUNT] | close NAME | interact NAME ENTITY-NUMBER"
            + " | cmd NAME|console COMMAND LINE | papi NAME TEXT | inv NAME | entities | tick N | stop";
    /** Compiled once: compiling a pattern fails at a deep stack, where the plug-in may still log. */
    private static final Pattern COLOUR_CODE = Pattern.compile("§.?");

    private final PrintStream out;
    private final CraftPluginManager pluginManager = new CraftPluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler(this);
    private final CraftServicesManager servicesManager = new CraftServicesManager();
    private final CraftWorld world = new CraftWorld(this, "world");
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final MemoryVault vault = new MemoryVault(this);
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print("console: " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private JavaPlugin plugin;

    public CraftServer(PrintStream out) {
        this.out = out;
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        CraftServer server = new CraftServer(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!server.execute(line)) {
                return;
            }
        }
        server.execute("stop");
    }

    /** Registers Vault's services, then loads and enables the plug-in. */
    public void start() throws ReflectiveOperationException {
        Bukkit.setServer(this);
        servicesManager.register(Economy.class, vault);
        servicesManager.register(Permission.class, vault);
        plugin = JavaPlugin.load(new File("plugins"), new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + plugin.getName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        pluginManager.enable(plugin);
    }

    /** A line of the console, without its colour codes. */
    public void print(String line) {
        out.println(COLOUR_CODE.matcher(line).replaceAll(""));
    }

    void printStackTrace(Throwable t) {
        t.printStackTrace(out);
    }

    /** Runs one console command; false once the server has stopped. */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
            case "join":
                CraftPlayer joined = new CraftPlayer(world, new Location(world, 0.5, 64, 0.5), words[1]);
                players.put(words[1], joined);
                print(words[1] + " joined");
                pluginManager.fire(new PlayerJoinEvent(joined));
                break;
            case "quit":
                CraftPlayer left = player(words[1]);
                left.closeInventory();
                pluginManager.fire(new PlayerQuitEvent(left));
                players.remove(words[1]);
                print(words[1] + " left");
                break;
            case "perm":
                player(words[1]).addPermission(words[2]);
                break;
            case "money":
                vault.depositPlayer(player(words[1]), Double.parseDouble(words[2]));
                break;
            case "tokens":
                TokenEnchantAPI.getInstance().addTokens(player(words[1]), Double.parseDouble(words[2]));
                break;
            case "give":
                player(words[1]).getInventory().addItem(item(words[2], words[3]));
                break;
            case "bal":
                CraftPlayer owner = player(words[1]);
                List<ItemStack> items = new ArrayList<>();
                for (ItemStack item : owner.getInventory().getContents()) {
                    if (item != null) {
                        items.add(item);
                    }
                }
                print(owner.getName() + ": money " + vault.getBalance(owner) + ", tokens " + TokenEnchantAPI.getInstance().getTokens(owner)
                        + ", inventory " + items);
                break;
            case "block":
                block(words, 1).setType(Material.valueOf(words[4]));
                break;
            case "sneak":
                player(words[1]).setSneaking(Boolean.parseBoolean(words[2]));
                break;
            case "rightclick":
                pluginManager.fire(new PlayerInteractEvent(player(words[1]), Action.RIGHT_CLICK_BLOCK, block(words, 2)));
                break;
            case "click":
                click(player(words[1]), Integer.parseInt(words[2]), words.length > 3 && words[3].equals("right"));
                break;
            case "put":
                view(player(words[1])).getTopInventory().setItem(Integer.parseInt(words[2]), item(words[3], words.length > 4 ? words[4] : "1"));
                break;
            case "close":
                player(words[1]).closeInventory();
                break;
            case "interact":
                interact(player(words[1]), Integer.parseInt(words[2]));
                break;
            case "cmd":
                dispatchCommand(words[1].equals("console") ? console : player(words[1]), line.trim().split("\\s+", 3)[2]);
                break;
            case "papi":
                print(PlaceholderAPI.setPlaceholders(player(words[1]), line.trim().split("\\s+", 3)[2]));
                break;
            case "inv":
                Inventory top = view(player(words[1])).getTopInventory();
                print("\"" + top.getName() + "\" (" + top.getSize() + " slots)");
                for (int slot = 0; slot < top.getSize(); slot++) {
                    if (top.getItem(slot) != null) {
                        List<String> lore = top.getItem(slot).getItemMeta().getLore();
                        print("  " + slot + ": " + top.getItem(slot) + (lore == null ? "" : " " + lore));
                    }
                }
                break;
            case "entities":
                for (CraftEntity entity : world.getEntities()) {
                    print(entity.toString());
                }
                break;
            case "tick":
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    tick();
                }
                break;
            case "stop":
                pluginManager.disablePlugin(plugin);
                print("stopped");
                return false;
            default:
                print("commands: " + COMMANDS);
            }
        } catch (RuntimeException e) {
            print("error: " + e);
        }
        showParticles();
        return true;
    }

    private CraftPlayer player(String name) {
        if (!players.containsKey(name)) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return players.get(name);
    }

    private org.bukkit.block.Block block(String[] words, int first) {
        return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
    }

    private static ItemStack item(String spec, String amount) {
        String[] parts = spec.split(":");
        return new ItemStack(Material.valueOf(parts[0]), Integer.parseInt(amount), parts.length > 1 ? Short.parseShort(parts[1]) : 0);
    }

    private static InventoryView view(CraftPlayer player) {
        if (player.getOpenView() == null) {
            throw new IllegalStateException(player.getName() + " has no open inventory");
        }
        return player.getOpenView();
    }

    /** A click that no handler cancels takes the item into the player's own inventory. */
    private void click(CraftPlayer player, int slot, boolean right) {
        InventoryView view = view(player);
        InventoryClickEvent event = new InventoryClickEvent(view, slot, right);
        pluginManager.fire(event);
        ItemStack item = view.getTopInventory().getItem(slot);
        if (!event.isCancelled() && item != null) {
            view.getTopInventory().setItem(slot, null);
            player.getInventory().addItem(item);
            print(player.getName() + " took " + item);
        }
    }

    private void interact(CraftPlayer player, int number) {
        for (CraftEntity entity : world.getEntities()) {
            if (entity.getId() == number) {
                PlayerInteractAtEntityEvent event = new PlayerInteractAtEntityEvent(player, entity);
                pluginManager.fire(event);
                print(player.getName() + (event.isCancelled() ? " may not use " : " used ") + entity);
                return;
            }
        }
        throw new IllegalArgumentException("no entity #" + number);
    }

    private void tick() {
        scheduler.tick();
        world.tick();
        showParticles();
    }

    private void showParticles() {
        for (CraftPlayer player : players.values()) {
            player.showParticles();
        }
    }

    @Override
    public CraftPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public CraftServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** The plug-in's own commands run; any other is shown. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        // Only the plug-in's own commands are looked up, by lowercased label; unlike Bukkit, there
        // are no aliases, no permission check and no usage message when the executor returns
        // false.
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command != null && command.getExecutor() != null && pluginManager.isPluginEnabled(plugin.getName())) {
            try {
                return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (RuntimeException e) {
                print("[SEVERE] Unhandled exception executing command '" + commandLine + "' in plugin " + plugin.getName());
                printStackTrace(e);
                return false;
            }
        }
        // Bukkit would tell the sender the command is unknown; here the line is only printed.
        print(sender.getName() + " issued server command: /" + commandLine);
        return false;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The holder is dropped and the size is not checked; Bukkit rejects a chest size that is
        // not a multiple of 9.
        return new CraftInventory(title, size);
    }

    @Override
    public Collection<CraftPlayer> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        if (players.containsKey(name)) {
            return players.get(name);
        }
        return new OfflinePlayer() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public UUID getUniqueId() {
                return CraftPlayer.offlineId(name);
            }
        };
    }

    @Override
    public Player getPlayer(String name) {
        // Exact, case-sensitive lookup here; Bukkit's getPlayer ignores case and also matches a
        // unique name prefix.
        return players.get(name);
    }

    @Override
    public World getWorld(String name) {
        // Case-sensitive here; Bukkit finds worlds by name ignoring case.
        return world.getName().equals(name) ? world : null;
    }
}
