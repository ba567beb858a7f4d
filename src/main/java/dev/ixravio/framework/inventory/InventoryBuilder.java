package dev.ixravio.framework.inventory;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * A chest menu whose slots may each have a click handler. The menu is the inventory's holder, so
 * ClickListener finds it from a click.
 */
public class InventoryBuilder implements InventoryHolder {

    private final Inventory inventory;
    private final boolean cancelClicks;
    private final Map<Integer, Consumer<InventoryClickEvent>> handlers = new HashMap<>();

    /**
     * With cancelClicks set, every click in the menu is cancelled, so no item can be taken out.
     */
    public InventoryBuilder(int size, Component title, boolean cancelClicks) {
        this.inventory = Bukkit.createInventory(this, size, title);
        this.cancelClicks = cancelClicks;
    }

    public void setItem(int slot, ItemStack item) {
        setItem(slot, item, null);
    }

    public void setItem(int slot, ItemStack item, Consumer<InventoryClickEvent> handler) {
        inventory.setItem(slot, item);
        handlers.put(slot, handler);
    }

    /**
     * Both ends are included.
     */
    public void setItems(int from, int to, ItemStack item) {
        for (int slot = from; slot <= to; slot++) setItem(slot, item);
    }

    public void open(Player player) {
        player.openInventory(inventory);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Routes a click in a menu's own slots to that slot's handler.
     */
    public static class ClickListener implements Listener {

        @EventHandler
        public void onClick(InventoryClickEvent event) {
            if (!(event.getInventory().getHolder() instanceof InventoryBuilder menu)) return;
            if (menu.cancelClicks) event.setCancelled(true);

            Consumer<InventoryClickEvent> handler = menu.handlers.get(event.getRawSlot());
            if (handler != null) handler.accept(event);
        }
    }
}
