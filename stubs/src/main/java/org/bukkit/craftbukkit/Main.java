// Stand-in for the Paper server's start and console: enables the plug-in that plugin.yml names, then plays
// the players' part, one action a line from standard input (see the README), until "stop".
package org.bukkit.craftbukkit;

import com.google.common.collect.ImmutableMultimap;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.event.entity.EntityKnockbackEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerAttemptPickupItemEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public final class Main {
    private final CraftServer craftServer = new CraftServer();
    private final MinecraftServer server = craftServer.getServer();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            System.out.println("[CONSOLE] " + CraftPlayer.plain(message));
        }
    };

    private final JavaPlugin plugin;

    /**
     * Starts the server and enables the plug-in.
     */
    public Main() throws ReflectiveOperationException {
        Bukkit.setServer(craftServer);
        PluginDescriptionFile description = new PluginDescriptionFile(Main.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        System.out.println(plugin.getName() + " " + description.getVersion() + " enabled");
    }

    /**
     * Command-line arguments are ignored here; CraftBukkit's Main parses server options from them
     * and starts a networked server, which this console does not.
     */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Main main = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) main.act(line);
        main.stop();
    }

    /**
     * Carries out one action; what goes wrong is printed and the console goes on.
     */
    public void act(String line) {
        if (line.isBlank()) return;
        try {
            act(line.trim().split("\\s+"));
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
            e.printStackTrace();
        }
    }

    public void stop() {
        plugin.onDisable();
        System.out.println(plugin.getName() + " disabled");
    }

    private void act(String[] a) {
        switch (a[0]) {
            case "join" -> join(a[1], a.length > 2 && a[2].equals("op"));
            case "quit" -> {
                ServerPlayer player = find(a[1]);
                call(new PlayerQuitEvent(player.getBukkitEntity()));
                server.getPlayerList().getPlayers().remove(player);
                // Only the quit event, list removal and discard happen; a real server also saves
                // the player and broadcasts the quit message.
                player.discard();
            }
            // A world name not seen before makes a new empty level here, where a real server has a
            // fixed set of worlds.
            case "tp" -> find(a[1]).getBukkitEntity().teleport(new Location((a.length > 5 ? server.getLevel(a[5]) : find(a[1]).level()).getWorld(),
                    Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), 0, 0));
            case "click" -> {
                CraftPlayer player = find(a[1]).getBukkitEntity();
                if (player.getOpenInventory() == null) System.out.println("[" + a[1] + "] has no menu open");
                else call(new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(a[2]),
                        a.length > 3 && a[3].equals("right") ? ClickType.RIGHT : ClickType.LEFT));
            }
            case "tick" -> {
                // Time advances only when told; a real server ticks itself twenty times a second.
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) server.tick();
            }
            case "explode" -> explode(new Vec3(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])),
                    server.getLevel(a.length > 4 ? a[4] : "world"));
            case "shoot" -> {
                EntityShootBowEvent event = new EntityShootBowEvent(find(a[1]).getBukkitEntity());
                call(event);
                System.out.println("[" + a[1] + "] arrow used up: " + (!event.isCancelled() && event.shouldConsumeItem()));
            }
            case "wear" -> {
                PlayerItemDamageEvent event = new PlayerItemDamageEvent(find(a[1]).getBukkitEntity());
                call(event);
                System.out.println("[" + a[1] + "] sword damaged: " + !event.isCancelled());
            }
            case "pickup" -> {
                PlayerAttemptPickupItemEvent event = new PlayerAttemptPickupItemEvent(find(a[1]).getBukkitEntity());
                call(event);
                System.out.println("[" + a[1] + "] item taken: " + !event.isCancelled());
            }
            case "damage" -> {
                ServerPlayer target = find(a[1]);
                // Unlike Minecraft, the shield is not lowered and blocks no damage; only the
                // 100-tick cooldown an axe gives is applied.
                if (a.length > 3 && a[3].equals("axe") && target.isUsingItem()) target.getCooldowns().addCooldown(new ItemStack(Material.SHIELD), 100);
                target.hurt(Float.parseFloat(a[2]));
                System.out.println("[" + a[1] + "] health " + target.getHealth());
            }
            case "list" -> list();
            default -> {
                String typed = String.join(" ", a);
                if (a[0].startsWith("/")) dispatch(console, null, typed);
                else if (a.length > 1 && a[1].startsWith("/")) dispatch(find(a[0]).getBukkitEntity(), find(a[0]).getBukkitEntity(), typed.substring(a[0].length() + 1));
                else System.out.println("unknown action: " + typed);
            }
        }
    }

    private void call(Event event) {
        craftServer.getPluginManager().callEvent(event);
    }

    private void dispatch(CommandSender sender, CraftPlayer executor, String typed) {
        craftServer.getCommandManager().dispatch(new CommandSourceStack(sender, executor), typed.substring(1));
    }

    private void join(String name, boolean op) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name,
                new PropertyMap(ImmutableMultimap.of("textures", new Property("textures", "skin-of-" + name, null))));
        ServerLevel level = server.getLevel("world");
        ServerPlayer player = new ServerPlayer(server, level, profile, null);
        player.connection = new ServerGamePacketListenerImpl(server, new Connection() {
            @Override
            public void send(Packet packet) {
                super.send(packet);
                if (packet instanceof ClientboundPlayerInfoUpdatePacket info) {
                    for (ClientboundPlayerInfoUpdatePacket.Entry entry : info.entries()) {
                        System.out.println("[" + name + "] packet player info " + info.actions() + " " + entry.profileId() + " listed " + entry.listed()
                                + " textures " + entry.profile().properties().get("textures").stream().map(Property::value).toList());
                    }
                } else System.out.println("[" + name + "] packet " + packet);
            }
        }, player, CommonListenerCookie.createInitial(profile, false));
        player.setPos(0, 64, 0);
        player.getBukkitEntity().setOp(op);
        server.getPlayerList().getPlayers().add(player);
        level.addNewPlayer(player);
        // Fires the join event directly; a real join also sends login packets and broadcasts the
        // join message.
        call(new PlayerJoinEvent(player.getBukkitEntity()));
    }

    /**
     * Knockback away from the centre, strongest there and none past 6 blocks.
     */
    private void explode(Vec3 centre, ServerLevel level) {
        for (Entity entity : List.copyOf(level.getEntities())) {
            if (!(entity instanceof ServerPlayer player)) continue;
            double dx = player.position().x - centre.x, dy = player.position().y - centre.y, dz = player.position().z - centre.z;
            double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (distance > 6) continue;
            // Unlike Minecraft, no block exposure is weighed: strength falls linearly to zero at 6
            // blocks and is divided by distance so the offset scales to that strength, e.g. 3
            // blocks away gives power (1 - 0.5) / 3 = 1/6 and a push of length 0.5.
            double power = distance == 0 ? 0 : (1 - distance / 6) / distance;
            EntityKnockbackEvent event = new EntityKnockbackEvent(player.getBukkitEntity(), EntityKnockbackEvent.Cause.EXPLOSION, new Vector(dx * power, dy * power, dz * power));
            call(event);
            if (event.isCancelled()) continue;
            player.setDeltaMovement(new Vec3(event.getKnockback().getX(), event.getKnockback().getY(), event.getKnockback().getZ()));
            System.out.println(name(player) + " knockback " + player.getDeltaMovement());
        }
    }

    private void list() {
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getEntities()) {
                if (!(entity instanceof ServerPlayer player)) continue;
                PlayerTeam team = server.getScoreboard().getPlayersTeam(player.getScoreboardName());
                System.out.println(name(player) + " " + level.getName() + " " + player.position() + " health " + player.getHealth()
                        + " invulnerable " + player.isInvulnerable() + " on ground " + player.onGround() + " effects " + player.getActiveEffects().keySet()
                        + " shield raised " + player.isUsingItem() + " team "
                        + (team == null ? "none" : CraftPlayer.plain(team.getPlayerPrefix().adventure()) + " collision " + team.getCollisionRule()));
                for (int slot : new int[] {0, 36, 37, 38, 39, 40}) {
                    String item = CraftPlayer.describe(player.getBukkitEntity().getInventory().getItem(slot));
                    if (item != null) System.out.println("  " + slot + ": " + item);
                }
            }
        }
    }

    private static String name(ServerPlayer player) {
        return player.getScoreboardName().isEmpty() ? player.getUUID().toString() : player.getScoreboardName();
    }

    private ServerPlayer find(String nameOrId) {
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getEntities()) {
                if (entity instanceof ServerPlayer player && (player.getScoreboardName().equals(nameOrId) || player.getUUID().toString().equals(nameOrId))) return player;
            }
        }
        throw new IllegalArgumentException("No player or bot " + nameOrId);
    }
}
