package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Stand-in for a Minecraft server running Bukkit, not the real one. It loads plugins from their plugin.yml (data folder
 * {@code plugins/<name>/}), optionally with stand-in Vault and PlaceholderAPI plugins, dispatches commands, fires events
 * to {@code @EventHandler} methods, keeps players and the inventory each has open, and runs tasks on one main thread
 * or on other threads. It is its own plugin manager, services manager, scheduler and console.
 * <p>
 * {@code java -jar helpmenu-server.jar [--no-vault] [--no-papi] PLUGIN.jar...} runs in the current folder and reads
 * console commands from standard input, one a line: {@code join P}, {@code op P}, {@code perm P NODE}, {@code as P LINE}
 * (P types /LINE), {@code tab P LINE}, {@code click P SLOT}, {@code close P}, {@code view P}, {@code papi P TEXT},
 * {@code stop}; anything else is a console command.
 */
public class Server implements CommandSender, BukkitScheduler {
    private final File folder;
    /**
     * Every sync task and console command runs on this one thread in submission order, timed in
     * wall-clock milliseconds rather than on a server tick loop.
     */
    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService asyncThreads = Executors.newCachedThreadPool();
    private final AtomicInteger taskIds = new AtomicInteger();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();
    /** Every line printed on the console, for tests to read. */
    public final List<String> output = Collections.synchronizedList(new ArrayList<>());

    public Server(File folder, boolean vault, boolean placeholderApi) throws InvalidConfigurationException {
        this.folder = folder;
        Bukkit.setServer(this);
        if (vault) {
            enable(new JavaPlugin() {
                @Override
                public void onEnable() { services.put(Permission.class, new RegisteredServiceProvider<>(new Permission())); }
            }, "name: Vault\nversion: stand-in");
        }
        if (placeholderApi) {
            enable(new JavaPlugin() { }, "name: PlaceholderAPI\nversion: stand-in");
        }
    }

    public static void main(String[] args) throws Exception {
        List<String> options = List.of(args);
        Server server = new Server(new File("."), !options.contains("--no-vault"), !options.contains("--no-papi"));
        for (String jar : options) {
            if (!jar.startsWith("--")) {
                server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
            }
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = console.readLine(); line != null && !line.equals("stop"); line = console.readLine()) {
            if (!line.isBlank()) {
                server.run(line);
            }
        }
        server.stop();
        System.exit(0);
    }

    /** Loads and enables the plugin whose plugin.yml the class loader holds. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        String pluginYml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            pluginYml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        YamlConfiguration description = new YamlConfiguration();
        description.loadFromString(pluginYml);
        return enable((JavaPlugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor().newInstance(), pluginYml);
    }

    /** An exception in onEnable is logged and leaves the plugin disabled, without its commands. */
    private JavaPlugin enable(JavaPlugin plugin, String pluginYml) throws InvalidConfigurationException {
        YamlConfiguration description = new YamlConfiguration();
        description.loadFromString(pluginYml);
        String name = description.getString("name");
        ConfigurationSection declared = description.getConfigurationSection("commands");
        Set<String> commandNames = declared == null ? Set.of() : declared.getKeys(false);
        plugin.init(new PluginDescriptionFile(description), new File(folder, "plugins/" + name), commandNames);
        plugins.put(name, plugin);
        log("[" + name + "] Enabling " + name + " v" + plugin.getDescription().getVersion());
        try {
            plugin.setEnabled(true);
            // A command name that another plugin already declared is replaced by this plugin's;
            // Bukkit keeps the first and reaches the other through a plugin-prefixed fallback
            // label.
            commandNames.forEach(command -> commands.put(command.toLowerCase(Locale.ROOT), plugin.getCommand(command)));
        } catch (Throwable e) {
            log("Error occurred while enabling " + name + ": " + e);
            e.printStackTrace();
            plugin.setEnabled(false);
        }
        return plugin;
    }

    public void stop() throws InterruptedException {
        // Plugins are disabled here in load order, while Bukkit disables them in reverse order.
        mainThread.execute(() -> plugins.values().forEach(plugin -> plugin.setEnabled(false)));
        mainThread.shutdown();
        mainThread.awaitTermination(10, TimeUnit.SECONDS);
        asyncThreads.shutdownNow();
    }

    /** Runs one console command on the main thread and returns the lines it printed. */
    public List<String> run(String line) {
        int from = output.size();
        try {
            mainThread.submit(() -> console(line)).get();
        } catch (ExecutionException e) {
            log("Error running '" + line + "': " + e.getCause());
            e.getCause().printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (output) {
            return new ArrayList<>(output.subList(from, output.size()));
        }
    }

    private void console(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "join" -> {
                log(words[1] + " joined the game");
                callEvent(new PlayerJoinEvent(player(words[1])));
            }
            case "op" -> player(words[1]).setOp(true);
            case "perm" -> player(words[1]).grant(words[2]);
            case "as" -> player(words[1]).performCommand(words[2]);
            case "tab" -> log(String.valueOf(tabComplete(player(words[1]), words[2])));
            case "click" -> click(player(words[1]), Integer.parseInt(words[2]));
            case "close" -> player(words[1]).closeInventory();
            case "view" -> view(player(words[1]));
            case "papi" -> log(PlaceholderAPI.setPlaceholders(player(words[1]), words[2]));
            default -> dispatchCommand(this, line);
        }
    }

    /** A player keeps op, granted nodes and stored data across joins, as a server's files keep them. */
    private Player player(String name) { return players.computeIfAbsent(name.toLowerCase(Locale.ROOT), key -> new Player(name)); }

    public void log(String line) {
        String shown = line.replace('§', '&');
        output.add(shown);
        System.out.println(shown);
    }

    @Override
    public void sendMessage(String message) { log(message); }

    @Override
    public String getName() { return "CONSOLE"; }

    /**
     * Every player named in any console command stays listed, joined or not; Bukkit lists only
     * connected players.
     */
    public Collection<Player> getOnlinePlayers() { return players.values(); }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = players.get(name.toLowerCase(Locale.ROOT));
        return player != null ? player : new OfflinePlayer(name);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        log(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private List<String> tabComplete(Player player, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        return command == null || words.length < 2 ? null : command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** A click that no listener cancels takes the item out of the slot. */
    private void click(Player player, int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            log(player.getName() + " has no inventory open");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(view, slot);
        callEvent(event);
        if (event.isCancelled()) {
            log(player.getName() + " clicked slot " + slot + " (cancelled)");
        } else {
            // An uncancelled click only empties the slot, while a server would move the item, onto
            // the cursor for a plain click.
            log(player.getName() + " took " + view.top().getItem(slot) + " from slot " + slot);
            view.top().setItem(slot, null);
        }
    }

    private void view(Player player) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            log(player.getName() + " has no inventory open");
            return;
        }
        Inventory inventory = view.top();
        log(inventory.getTitle() + " (" + inventory.getSize() + " slots)");
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                log(slot + ": " + inventory.getItem(slot));
            }
        }
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public boolean isPluginEnabled(String name) { return plugins.containsKey(name) && plugins.get(name).isEnabled(); }

    /**
     * Only public methods are found, and the plugin, priority and ignoreCancelled are ignored, so
     * handlers run in registration order and stay after their plugin is disabled; Bukkit also
     * takes private handlers, orders them by priority and unregisters a disabled plugin's
     * listeners.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    public void callEvent(Object event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    log("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.getKey().getClass().getName() + ": " + e.getCause());
                    e.printStackTrace();
                }
            }
        }
    }

    public Server getServicesManager() { return this; }

    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) { return (RegisteredServiceProvider<T>) services.get(service); }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Runs as soon as the main thread is free, not on the next tick, and never checks whether
        // the plugin is enabled; Bukkit refuses tasks from a disabled plugin.
        Future<?> future = mainThread.submit(logged(task));
        return () -> future.cancel(false);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Future<?> future = asyncThreads.submit(logged(task));
        return () -> future.cancel(false);
    }

    /** A tick is 50 ms. */
    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // The returned id is only a counter with nothing mapped to it, so the task cannot be
        // cancelled by id as with Bukkit's cancelTask.
        mainThread.scheduleAtFixedRate(logged(task), delay * 50, period * 50, TimeUnit.MILLISECONDS);
        return taskIds.incrementAndGet();
    }

    private Runnable logged(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                log("Task threw " + e);
                e.printStackTrace();
            }
        };
    }
}
