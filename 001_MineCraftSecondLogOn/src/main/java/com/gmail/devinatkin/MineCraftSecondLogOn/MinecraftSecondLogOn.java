package com.gmail.devinatkin.MineCraftSecondLogOn;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MinecraftSecondLogOn extends JavaPlugin implements Listener{
	public void MineCraftSecondLogOn()
	{
		
	}
	protectionEvents protectionListener = new protectionEvents(); //To stop player move, damage, ect
	public Map<String, String> playerPassword = new HashMap<String, String>();
	public void onEnable(){
		Logger log = this.getLogger();
		log.info("Minecraft Second Log On is Enabled");//Log that it has been enabled

		
		PluginManager manager = getServer().getPluginManager();//Grabs plugin Manager
		
		loadPasswords(log);
		
		manager.registerEvents(protectionListener, this);//Tells Bukkit to register events that are in the given class to check for prevention of use until login
		//Register Events takes parameters for the listener and what it is listening for. Here this. means that if an event occours inside the Minecraft Log On class it will call the PlayerLogOn method
		manager.registerEvents(this,this); // Calls PlayerLogOn for all player join events
	}
	
	private void loadPasswords(Logger log)
	{
		//load passwords
		log.info("Loading passwords");
		File passwordFiles = new File("password.txt"); //Create a file object to reference password.txt
		try //tries to create the password.txt file if it doesn't exist
		{
			passwordFiles.createNewFile();//create password.txt if it doesn't already exists
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		try {
			BufferedReader readFile = new BufferedReader(new FileReader(passwordFiles));
			String password = ""; //player password pairing
			int numPasswords = 0;
			while((password = readFile.readLine()) != null)
			{
				String[] parts = password.split(":", 2);//splits on the player username and password
				playerPassword.put(parts[0].toLowerCase(),parts[1]);//puts player username and password inside a map
				numPasswords++;
			}
			readFile.close();
			log.info("Loaded " + numPasswords +" Passwords");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) { //if something should fail inform user
			e.printStackTrace();
		}
		log.info("Passwords loaded");
	}

	@EventHandler /*	Indicates that a method is an event handler, and registered event listeners will call it when the 
						server receives a valid event. This is applied on methods that are public void which accept a single Event parameter.
						The listener class must also implement Listener to register the event. 
						 */
	public void PlayerLogOn(PlayerJoinEvent event){//PlayerJoinEvent is indicated by the	event Paramater
		String playername = event.getPlayer().getName().toLowerCase(); 
		if(playerPassword.containsKey(playername)){//Checks if player has a password in the hash map
			protectionListener.changePlayer(playername, false);//Prevents player from doing stuff
		}
	}
	public void onDisable(){
		Logger log = this.getLogger(); //Creat a logger to put messages in the plugin command screen
		log.info("Saveing Passwords");
		//Save passwords to minecraft folder
		File saveFile = new File("password.txt");//Save password file
		try //tries to create the file password.txt
		{
			saveFile.createNewFile();//File saveFile created
		}
		catch(IOException e)//catch error case where password.txt is unable to be created
		{
			e.printStackTrace();
		}
		log.info("Minecraft Second Log On is Disabled");//Log that the plugin has been disabled
		try
		{
			BufferedWriter fileWriter = new BufferedWriter(new FileWriter(saveFile));
			//Save passwords for each player so they can be used again
			Set<String> valuesInSet = playerPassword.keySet(); //Get list of keys for player passwords
			Iterator<String> it = valuesInSet.iterator();
			while(it.hasNext())//While there is still another key
			{
				String playerName = it.next();//grab its name
				String playerPasswords = playerPassword.get(playerName);//get the password associated with that player name
				
				fileWriter.write(playerName.toLowerCase() + ":" +playerPasswords);//write to the file name:password
				fileWriter.newLine();
			}
			fileWriter.flush();//Write out data that is still buffered
			fileWriter.close();//close the file to save it to disk
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		
	}
	//when a command is entered triggers this event
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(sender instanceof Player){ //only allow players to use the commands
			String playername =((Player) sender).getPlayer().getName().toLowerCase();
			String commandString = cmd.getName().toLowerCase();//pull the command from the user input so that the text typed after the command can be used
			if( commandString.equals("password") ^ commandString.equals("unlock"))//Checks for two command labels. Shortens code
			{
					
				if(args.length == 1)//if there is only one argument as a parameter for the command
				{
					String password = playerPassword.get(playername);//grabs the player password
					if(password != null && password.toLowerCase().equals(args[0].toLowerCase()))//Checks if password attempt is same as user password
					{
						protectionListener.changePlayer(playername, true); //This sets the player to unlocked so they can move and damage
						((Player) sender).getPlayer().sendMessage(ChatColor.YELLOW + "Welcome " + ChatColor.WHITE + playername);
					}
					else
					{
						((Player) sender).getPlayer().sendMessage(ChatColor.RED + "WRONG PASSWORD");
					}
				}
			}
			if(commandString.equals("setpassword") ^ commandString.equals("setlock"))
			{
				if(args.length == 1)
				{
					if(protectionListener.playerCanMove(playername))
					{
						playerPassword.put(playername, args[0]);//Adds player to list of known users, or resets current password
					    ((Player) sender).getPlayer().sendMessage(ChatColor.YELLOW + "Password Set To: " + ChatColor.WHITE + args[0]);
					}
					else
					{
						((Player) sender).getPlayer().sendMessage(ChatColor.RED + "Log On to Set Password");
					}
				}
			}
			if(commandString.equals("lock"))
			{
				if(playerPassword.containsKey(playername))
				{
					protectionListener.changePlayer(playername, false); //Lock the player up
					((Player) sender).getPlayer().sendMessage(ChatColor.RED + "You are now locked");
					((Player) sender).getPlayer().sendMessage(ChatColor.RED + "Enter password to unlock");
				}
				else
				{
					((Player) sender).getPlayer().sendMessage(ChatColor.RED + "You Must Have A Password To Use This Command");
				}
			}
			if(commandString.equals("clearlock") ^ commandString.equals("removepassword")) //Remove the lock and the password
			{
				if(protectionListener.playerCanMove(playername))//Only allows a player who is logged in to delete the password
				{
					playerPassword.remove(playername);
					((Player) sender).getPlayer().sendMessage(ChatColor.YELLOW + "Password has been removed");
				}
				else
				{
					((Player) sender).getPlayer().sendMessage(ChatColor.RED + "Enter Password In Order To Use This Command");
				}
			}
			//end if player sender
		}
		return true; //Always reports the command as handled
	}
	
}
