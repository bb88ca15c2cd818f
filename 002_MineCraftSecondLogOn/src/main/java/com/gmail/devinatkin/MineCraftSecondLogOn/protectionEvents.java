package com.gmail.devinatkin.MineCraftSecondLogOn;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class protectionEvents implements Listener {
	//Map with user and boolean of whether user is locked
	//False is locked, True is movable
	public Map<String, Boolean> playerPreformActions = new ConcurrentHashMap<String, Boolean>();
	
	//Stops player from moving
	@EventHandler
	public void stopMoveEvent(PlayerMoveEvent event){
		String playerName = event.getPlayer().getName().toLowerCase();
		if(playerPreformActions.containsKey(playerName)){
			//Person in hashmap, then check to see if true or false
			if(playerPreformActions.get(playerName) == false) {
				//false and not moveable!
				event.setCancelled(true);
			} //else true and moveable, no need to cancel
		}
	}
	
	//Stops players from taking damage
	@EventHandler
	public void onPlayerDamageEvent(EntityDamageEvent event) {
		if(event.getEntity() instanceof Player){
			Player player = (Player) event.getEntity();
			String playerName = player.getName().toLowerCase();
			if(playerPreformActions.containsKey(playerName)){
				//Person in hashmap, then check to see if true or false
				if(playerPreformActions.get(playerName) == false) {
					//false and not moveable!
					event.setCancelled(true);
				} //else true and moveable, no need to cancel
			}
		}
	}
	
	//Method to stop brek blocks
	@EventHandler
	public void stopBlockBreak(BlockBreakEvent event){
		String playerName = event.getPlayer().getName().toLowerCase();
		if(playerPreformActions.containsKey(playerName)){
			//Person in hashmap, then check to see if true or false
			if(playerPreformActions.get(playerName) == false) {
				//false and not moveable!
				event.setCancelled(true);
			} //else true and moveable, no need to cancel
		}
	}
	
	@EventHandler
	public void stopBlockPlace(BlockPlaceEvent event){
		String playerName = event.getPlayer().getName().toLowerCase();
		if(playerPreformActions.containsKey(playerName)){
			//Person in hashmap, then check to see if true or false
			if(playerPreformActions.get(playerName) == false) {
				//false and not moveable!
				event.setCancelled(true);
			} //else true and moveable, no need to cancel
		}
	}
	public void changePlayer(String person, Boolean allowMove){
		playerPreformActions.put(person, allowMove);
	}
	
	public boolean playerCanMove(String playerName){
		if(playerPreformActions.containsKey(playerName)){
			return playerPreformActions.get(playerName);
		}else{
			return true;
		}
	}
	
	@EventHandler
	public void stopPlayerChat(AsyncPlayerChatEvent event) {
		String playerName = event.getPlayer().getName().toLowerCase();
		//Stop chat if can't move
		if(playerPreformActions.containsKey(playerName)){
			//Person in hashmap, then check to see if true or false
			if(playerPreformActions.get(playerName) == false) {
				//false and not moveable!
				event.setCancelled(true);
			} //else true and moveable, no need to cancel
		}
	}
	
	@EventHandler
	public void stopPlayerDropItems(PlayerDropItemEvent event) {
		String playerName = event.getPlayer().getName().toLowerCase();
		if(playerPreformActions.containsKey(playerName)){
			//Person in hashmap, then check to see if true or false
			if(playerPreformActions.get(playerName) == false) {
				//false and not moveable!
				event.setCancelled(true);
			} //else true and moveable, no need to cancel
		}
	}
	
	@EventHandler
	public void stopPlayerCommands(PlayerCommandPreprocessEvent event){
		String playerName = event.getPlayer().getName().toLowerCase();
		if(playerPreformActions.containsKey(playerName)){
			//Person in hashmap, then check to see if true or false
			if(playerPreformActions.get(playerName) == false) {
				//false and not moveable!
				//Only the password commands may be used while locked
				if(!(event.getMessage().toLowerCase().startsWith("/password") ^
						event.getMessage().toLowerCase().startsWith("/unlock") ^
						event.getMessage().toLowerCase().startsWith("/setpassword") ^
						event.getMessage().toLowerCase().startsWith("/setlock") ^
						event.getMessage().toLowerCase().startsWith("/lock") ^
						event.getMessage().toLowerCase().startsWith("/clearlock") ^
						event.getMessage().toLowerCase().startsWith("/removepassword")
					)){
					event.setCancelled(true);
					event.getPlayer().sendMessage(ChatColor.RED + "Enter Password In Order To Use This Command");
				}
			} //else true and moveable, no need to cancel
		}
	}
	
	@EventHandler
	public void stopChestOpen(InventoryOpenEvent event){
		String playerName = event.getPlayer().getName().toLowerCase();
		if(playerPreformActions.containsKey(playerName)){
			//Person in hashmap, then check to see if true or false
			if(playerPreformActions.get(playerName) == false) {
				//false and not moveable!
				event.setCancelled(true);
			} //else true and moveable, no need to cancel
		}
	}
}
