// Stand-in for a Minecraft server (none can be had here): it does a server's part for the plug-in and
// no more. It loads the plug-in that plugin.yml names, enables it, runs scheduler ticks and lets
// players join; it is its own plug-in manager, scheduler, services manager and console.
package standin;

import be.talvatro.turfwars.TurfWarsAPI;
import be.talvatro.turfwars.core.TurfWars;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler, ServicesManager, ConsoleCommandSender {

    private final Map<Method, Listener> handlers = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private long ticks;

    public StandInServer() {
        Bukkit.setServer(this);
    }

    /** Usage: StandInServer NAME[=BALANCE] ... */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        Map<UUID, Double> balances = new HashMap<>();
        for (String arg : args)
            if (arg.contains("="))
                balances.put(uuid(arg.split("=")[0]), Double.valueOf(arg.split("=")[1]));
        if (!balances.isEmpty())
            server.register(Economy.class, player -> balances.getOrDefault(player.getUniqueId(), 0.0));
        server.enable(new File("."));
        server.tick();
        TurfWarsAPI api = TurfWars.getAPI();
        for (String arg : args) {
            String name = arg.split("=")[0];
            UUID id = server.join(name).getUniqueId();
            System.out.println(name + ": kills " + api.getKills(id) + ", wins " + api.getWins(id) + ", losses "
                    + api.getLosses(id) + ", money " + api.getMoney(id) + ", infiltrator "
                    + api.hasUnlockedInfiltrator(id) + ", shredder " + api.hasUnlockedShredder(id));
        }
    }

    /** The UUID that an offline-mode server gives the player of this name. */
    public static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Loads the plug-in that plugin.yml names, with plugins/NAME/ under folder as its data folder, and enables it. */
    public JavaPlugin enable(File folder) throws Exception {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    /** Runs the tasks that are due on this tick. */
    public void tick() {
        for (Task task : new ArrayList<>(tasks)) {
            if (task.next <= ticks) {
                task.next += task.period;
                task.runnable.run();
            }
        }
        ticks++;
    }

    public Player join(String name) {
        Player player = new Player() {
            public UUID getUniqueId() {
                return uuid(name);
            }

            public String getName() {
                return name;
            }
        };
        callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        return () -> id;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                handlers.put(method, listener);
    }

    public void callEvent(Object event) {
        // Handlers run in HashMap order with no event priority, unlike Bukkit, which calls them by
        // EventPriority.
        handlers.forEach((method, listener) -> {
            if (method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(listener, event);
                } catch (ReflectiveOperationException e) {
                    // A handler's exception is rethrown to the caller here, whereas Bukkit logs it
                    // and goes on with the other handlers.
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, ticks + delay, period);
        tasks.add(task);
        return task;
    }

    public <T> void register(Class<T> service, T provider) {
        // One provider is kept per service and a later one replaces it, whereas Bukkit keeps
        // several providers and returns the one with the highest priority.
        services.put(service, provider);
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return services.containsKey(service) ? new RegisteredServiceProvider<>(service.cast(services.get(service))) : null;
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }

    private static class Task implements BukkitTask {
        final Runnable runnable;
        long next;
        final long period;

        Task(Runnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }
}
