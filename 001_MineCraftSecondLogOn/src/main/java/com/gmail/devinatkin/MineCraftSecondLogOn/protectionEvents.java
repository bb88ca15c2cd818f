package com.gmail.devinatkin.MineCraftSecondLogOn;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class protectionEvents implements Listener{
	public Map<String, Boolean> playerPreformActions = new HashMap<String, Boolean>(); //Stores the people logged in, or playerCanMove
	public protectionEvents()
	{
		//default Constructor
	}
	
	@EventHandler /*	Indicates that a method is an event handler, and registered event listeners will call it when the 
									server receives a valid event. This is applied on methods that are public void which accept a single Event parameter.
									The listener class must also implement Listener to register the event. 
									 */
	public void stopMoveEvent(PlayerMoveEvent event){
		String playerName = event.getPlayer().getName().toLowerCase();
		if(playerPreformActions.containsKey(playerName))//if that person is in the map
		{
			if(playerPreformActions.get(playerName) == false)// and they aren't allowed to move
			{
				event.setCancelled(true); //Prevent them from doing anything
			}
		}
	}
	
	@EventHandler
	public void onPlayerDamageEvent(EntityDamageEvent event)
	{
		if (event.getEntity() instanceof Player)
		{
			Player player = (Player) event.getEntity();
			String playerName = player.getName().toLowerCase();
			if(playerPreformActions.containsKey(playerName))
			{
				if(playerPreformActions.get(playerName) == false)
				{
					event.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void stopBlockBreak(BlockBreakEvent event)
	{
		String playerName = event.getPlayer().getName().toLowerCase();
		if(playerPreformActions.containsKey(playerName))//if that person is in the map
		{
			if(playerPreformActions.get(playerName) == false)// and they aren't allowed to be log on
			{
				event.setCancelled(true); //Prevent them from doing anything
			}
		}
	}
	@EventHandler
	public void stopBlockPlace(BlockPlaceEvent event)
	{
		String playerName = event.getPlayer().getName().toLowerCase();
		if(playerPreformActions.containsKey(playerName))//if that person is in the map
		{
			if(playerPreformActions.get(playerName) == false)// and they aren't allowed to be log on
			{
				event.setCancelled(true); //Prevent them from doing anything
			}
		}
	}
	
	public void changePlayer(String person, Boolean allowMove)//Changes value of the playerCanMove for a player
	{
		playerPreformActions.put(person, allowMove);
	}

	public boolean playerCanMove(String playerName) {//returns if player is allowed to move (AKA if they are logged in)
		if (playerPreformActions.containsKey(playerName))
		{
			return playerPreformActions.get(playerName);
		}
		return true;
	}
	
}
