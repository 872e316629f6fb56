// Stand-in for the Bukkit API: a player places a block.
package org.bukkit.event.block;

import org.bukkit.block.BlockState;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends Event {

	private final BlockState replacedState;
	private final ItemStack itemInHand;
	private final Player player;
	private boolean cancelled;

	/**
	 * Bukkit's constructor also takes the placed block, the block placed against, canBuild and the
	 * hand.
	 */
	public BlockPlaceEvent(BlockState replacedState, ItemStack itemInHand, Player player) {
		this.replacedState = replacedState;
		this.itemInHand = itemInHand;
		this.player = player;
	}

	public BlockState getBlockReplacedState() {
		return replacedState;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
