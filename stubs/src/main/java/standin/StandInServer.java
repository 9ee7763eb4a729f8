// A stand-in for a Minecraft server, not the real one: it loads plug-in jars as a Bukkit host does
// and lets a person act as players from its console. Only what the Challenges plug-in calls is here.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/** The server, its plug-in manager, its scheduler, its one world and its console, which has every permission. */
public class StandInServer implements Server, PluginManager, BukkitScheduler, World, CommandSender {

	private final File root;
	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final List<Plugin> plugins = new ArrayList<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private long tick;
	private int lastTaskId;

	/** A server whose plug-ins keep their files under root/plugins, printing to out. */
	public StandInServer(File root, PrintStream out) {
		this.root = root;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	/** Started in a folder that holds plugins/: loads each jar there, then reads the console. */
	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."), new PrintStream(System.out, true, "UTF-8"));
		File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
		if (jars != null) for (File jar : jars) server.load(jar);
		server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Loads a plug-in, a jar or a folder of classes, as its plugin.yml says, and enables it. */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, Object> declared = (Map<String, Object>) description.get("commands");
		if (declared != null) for (String command : declared.keySet()) commands.put(command.toLowerCase(), new PluginCommand(command));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(new File(root, "plugins/" + name));
		plugins.add(plugin);
		plugin.onEnable();
		logger.info("Enabled " + name + " " + description.get("version"));
	}

	/** Carries out each console line until stop or the end of input, then disables the plug-ins. */
	public void run(BufferedReader in) throws IOException {
		String line;
		while ((line = in.readLine()) != null && handle(line.trim())) {
		}
		for (Plugin plugin : plugins) plugin.onDisable();
		out.println("Stopped.");
	}

	/** Carries out one console line; false for stop. */
	public boolean handle(String line) {
		String[] words = line.split(" ");
		try {
			switch (words[0]) {
			case "stop":
				return false;
			case "join":
				OnlinePlayer joining = new OnlinePlayer(words[1]);
				players.put(joining.name, joining);
				fire(new PlayerJoinEvent(joining));
				break;
			case "quit":
				fire(new PlayerQuitEvent(player(words[1])));
				players.remove(words[1]);
				break;
			case "op":
				ops.add(words[1]);
				break;
			case "break":
				fire(new BlockBreakEvent(player(words[1])));
				break;
			case "place":
				fire(new BlockPlaceEvent(player(words[1])));
				break;
			case "kill":
				OnlinePlayer killer = player(words[1]);
				if (players.containsKey(words[2])) die(players.get(words[2]), killer);
				else fire(new EntityDeathEvent(() -> killer)); // a mob of type words[2]
				break;
			case "die":
				die(player(words[1]), null);
				break;
			case "as":
				dispatchCommand(player(words[1]), line.split(" ", 3)[2]);
				break;
			case "click":
				OnlinePlayer clicking = player(words[1]);
				fire(new InventoryClickEvent(clicking, clicking.open, Integer.parseInt(words[2])));
				break;
			case "wait":
				// Time passes only here, 20 ticks for each second asked, unlike a Bukkit server,
				// which ticks on its own about 20 times a second.
				for (int i = Integer.parseInt(words[1]) * 20; i > 0; i--) tick();
				break;
			default:
				if (!line.isEmpty()) dispatchCommand(this, line);
			}
		} catch (Exception e) {
			e.printStackTrace(out);
		}
		return true;
	}

	private OnlinePlayer player(String name) {
		OnlinePlayer player = players.get(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private void die(OnlinePlayer player, OnlinePlayer killer) throws Exception {
		player.killer = killer;
		fire(new EntityDeathEvent(player));
		player.killer = null;
	}

	/** Hands the event to each @EventHandler method that takes its type. */
	private void fire(Object event) throws Exception {
		// Handlers run in the order they were registered, with no priorities, whereas Bukkit
		// orders them by EventPriority.
		for (Map.Entry<Listener, Method> handler : handlers) {
			Method method = handler.getValue();
			if (method.getParameterTypes()[0].isInstance(event)) method.invoke(handler.getKey(), event);
		}
	}

	private void tick() {
		tick++;
		for (Task task : new ArrayList<>(tasks.values())) {
			if (task.next == tick) {
				task.next += task.period;
				task.runnable.run();
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods, declared or inherited, are found here, and the plugin argument is
		// ignored. Bukkit also registers the listener class's own non-public @EventHandler
		// methods.
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) handlers.add(new SimpleEntry<>(listener, method));
		}
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		tasks.put(++lastTaskId, new Task(runnable, tick + delay, period));
		return lastTaskId;
	}

	@Override
	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	/** Runs a command that a plugin.yml declares; any other is unknown here. */
	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			out.println("Unknown command: " + commandLine.trim());
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	@Override
	public CommandSender getConsoleSender() {
		return this;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		out.println(message);
	}

	@Override
	public boolean hasPermission(String name) {
		return true;
	}

	@Override
	public void dropItem(Location location, ItemStack item) {
		out.println(describe(item) + " drops to the ground");
	}

	private static String describe(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		String text = item.getType() + " x" + item.getAmount();
		if (meta.getDisplayName() != null) text += " " + meta.getDisplayName();
		if (meta.getLore() != null) text += " " + meta.getLore();
		if (!meta.getEnchants().isEmpty()) text += " " + meta.getEnchants();
		return text;
	}

	private static class Task {

		private final Runnable runnable;
		private final long period;
		private long next;

		Task(Runnable runnable, long next, long period) {
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	/** A player in offline mode: the UUID comes from the name, so one who comes back is known again. */
	private class OnlinePlayer implements Player {

		private final String name;
		private final Location location = new Location();
		private Inventory open;
		private OnlinePlayer killer;
		private final Inventory inventory = new Inventory(36, "Inventory") {
			@Override
			public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
				HashMap<Integer, ItemStack> left = super.addItem(add);
				for (int i = 0; i < add.length; i++) if (!left.containsKey(i)) out.println(name + " receives " + describe(add[i]));
				return left;
			}
		};

		OnlinePlayer(String name) {
			this.name = name;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		@Override
		public Location getLocation() {
			return location;
		}

		@Override
		public World getWorld() {
			return StandInServer.this;
		}

		@Override
		public Player getKiller() {
			return killer;
		}

		@Override
		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		@Override
		public boolean hasPermission(String permission) {
			// Any permission name is granted exactly when an op line has named this player, unlike
			// Bukkit, which checks the named permission itself.
			return ops.contains(name);
		}

		@Override
		public void playSound(Location location, Sound sound, float volume, float pitch) {
			out.println(name + " hears " + sound);
		}

		@Override
		public void openInventory(Inventory inventory) {
			open = inventory;
			out.println(name + " opens " + inventory.getTitle());
			for (int slot = 0; slot < inventory.getSize(); slot++) {
				if (inventory.getItem(slot) != null) out.println("  " + slot + ": " + describe(inventory.getItem(slot)));
			}
		}

		@Override
		public void closeInventory() {
			open = null;
			out.println(name + " closes the inventory");
		}

		@Override
		public Inventory getInventory() {
			return inventory;
		}
	}
}
