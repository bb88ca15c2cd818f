/*
 * Keeps a second password for each player, which a player must enter after joining before they may
 * act. On enable it prepares the data folder and config, moves a password.txt from the working
 * directory into that folder, reads name:password lines into the shared map, and registers both
 * the protection listener and this class for events. On disable it writes the map back to the same
 * file. Joining players who have a stored password are marked locked in the protection listener,
 * and the commands unlock, set, lock, clear or look up entries, checking that listener's lock
 * state.
 */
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

/**
 * The plugin is also a listener, so the second registerEvents call in onEnable is what makes its
 * join handler run.
 */
public class MinecraftSecondLogOn extends JavaPlugin implements Listener {
	public void MineCraftSecondLogOn() {}
	//This is the class for protection, use it for all events!
	protectionEvents protectionListener = new protectionEvents();
	Logger log;
	/**
	 * Keys are lowercased player names and values are passwords as typed; the map is filled from
	 * file in onEnable and written back in onDisable.
	 */
	public Map<String, String> playerPassword = new HashMap<String, String>();
	
	//Code that should be executed upon enable
	@Override
	public void onEnable() {
		log = this.getLogger();
		// The config defaults are saved before any message key such as Welcome1 is read through
		// getConfig.
		setupDataFolderAndConfig();
		// The move runs before loadPasswords so that a password.txt left in the working directory
		// is found in the data folder.
		updateFileLocation();
		log.info("Minecraft Second Log On is Enabled");
		PluginManager manager = this.getServer().getPluginManager();
		loadPasswords(log);
		manager.registerEvents(protectionListener, this);
		manager.registerEvents(this, this);
	}
	
	//Create Data Folder and Save Default Config
	private void setupDataFolderAndConfig() {
		File DataFolder = new File(this.getDataFolder().toString());//Create File
		DataFolder.mkdir();//Create Folder
		this.getConfig().options().copyDefaults(true);//Get at least Defaults
		this.saveDefaultConfig();//Save Config
	}
	
	//Move file if necessary
	private void updateFileLocation() {
		File OldFile = new File("password.txt");
		if(OldFile.exists()) {
			log.info("Moving Old Passwords");
			// The target keeps the name password.txt, which is the file that loadPasswords and
			// savePasswords open.
			OldFile.renameTo(new File(this.getDataFolder(), OldFile.getName()));
		}
	}
	
	//Load in Passwords
	private void loadPasswords(Logger log) {
		log.info("Loading passwords");
		File passwordFiles = new File(this.getDataFolder(), "password.txt");
		try {
			// createNewFile does nothing if the file already exists, so on a first run the reader
			// opens an empty file and loads zero entries.
			passwordFiles.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			BufferedReader readFile = new BufferedReader(new FileReader(passwordFiles));
			String password = "";
			int numPasswords = 0;//Store number of passwords loaded
			while((password = readFile.readLine()) != null) {
				// The limit of 2 keeps later colons in the password, so "Steve:a:b" gives the key
				// "steve" and the password "a:b"; a line with no colon gives a one-element array,
				// so parts[1] throws.
				String[] parts = password.split(":", 2);//Split at the first : into parts
				//username:password
				playerPassword.put(parts[0].toLowerCase(), parts[1]);
				numPasswords++;
			}
			readFile.close();
			// This counts lines read, not entries; names that are the same after lowercasing
			// overwrite each other, so the map can hold fewer entries than this count.
			log.info("Loaded " + numPasswords + " Passwords");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		log.info("Passwords loaded");
	}
	
	
	//Methods for when player logs on
	@EventHandler
	public void PlayerLogOn(PlayerJoinEvent event){
		//Called when player logs on
		String playername = event.getPlayer().getName().toLowerCase();
		//Check to see if need to lock
		if(playerPassword.containsKey(playername)){
			//Lock
			protectionListener.changePlayer(playername, false);
			//Alert user
			event.getPlayer().sendMessage(ChatColor.RED + this.getConfig().getString("Welcome1"));
			// Players with a stored password now have false in the protection map and stay held
			// until /password or /unlock succeeds.
			event.getPlayer().sendMessage(ChatColor.RED + this.getConfig().getString("WelcomeUnlock"));
		}else{
			//Alert that may set password
			event.getPlayer().sendMessage(ChatColor.RED + this.getConfig().getString("Welcome1"));
			event.getPlayer().sendMessage(ChatColor.RED + this.getConfig().getString("WelcomeSetlock"));
		}
	}
	
	@Override
	public void onDisable() {
		Logger log = this.getLogger();
		// Passwords are written only here, so any change made since enable exists only in memory
		// until the plugin is disabled.
		savePasswords(log);
		log.info("Minecraft Second Log On is Disabled");
	}
	
	//Save All Passwords
	private void savePasswords(Logger log) {
		log.info("Saveing Passwords");
		File saveFile = new File(this.getDataFolder(), "password.txt");
		try {
			saveFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			// FileWriter truncates the file, so after this loop the file holds exactly the current
			// map, and removed passwords are gone.
			BufferedWriter fileWriter = new BufferedWriter(new FileWriter(saveFile));
			Set<String> valuesInSet = playerPassword.keySet();//Get all the players
			Iterator<String> it = valuesInSet.iterator();//Get ready to loop through
			while(it.hasNext()) {
				String playerName = it.next();
				String playerPasswords = playerPassword.get(playerName);
				// Every put in this class uses a lowercased name, so each line keeps the
				// name:password form that loadPasswords splits.
				fileWriter.write(playerName.toLowerCase() + ":" + playerPasswords);
				fileWriter.newLine();
			}
			fileWriter.flush();
			fileWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	//Commands will be announced here
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		String commandString = cmd.getName().toLowerCase();
		if(sender instanceof Player){
			String playername = ((Player) sender).getPlayer().getName().toLowerCase();
			// A name cannot equal both strings at once, so ^ acts as an or here.
			if(commandString.equals("password") ^ commandString.equals("unlock")){
				//Unlock
				if(args.length == 1){
					String password = playerPassword.get(playername);
					// Both sides are lowercased, so "Secret" is accepted as "secret"; a player
					// with no stored password gets WrongPassword.
					if(password != null && password.toLowerCase().equals(args[0].toLowerCase())){
						//Unlock
						protectionListener.changePlayer(playername, true);
						((Player) sender).getPlayer().sendMessage(ChatColor.YELLOW +"Welcome " + ChatColor.WHITE + playername);
					}else{
						((Player) sender).getPlayer().sendMessage(ChatColor.RED + this.getConfig().getString("WrongPassword"));
					}
				}
				// Returning true for every outcome, including a wrong number of arguments, keeps
				// Bukkit from showing the usage text.
				return true;
			}else if(commandString.equals("setpassword") ^ commandString.equals("setlock")){
				//SetPassword
				if(args.length == 1){
					// playerCanMove returns true for names missing from the protection map, so
					// players who were never locked may also set a password.
					if(protectionListener.playerCanMove(playername)){
						playerPassword.put(playername, args[0]);
						((Player) sender).getPlayer().sendMessage(ChatColor.YELLOW + "Password Set To: " + ChatColor.WHITE + args[0]);
					}else{
						((Player) sender).getPlayer().sendMessage(ChatColor.RED + "Log On to Set Password");
					}
				}
				return true;
			}else if(commandString.equals("lock")){
				//Lock
				if(playerPassword.containsKey(playername)){
					if(protectionListener.playerCanMove(playername)){
						// Storing false makes the protection listener cancel moves, damage, block
						// changes, chat, item drops, inventory opens and most commands.
						protectionListener.changePlayer(playername, false);
						((Player) sender).getPlayer().sendMessage(ChatColor.RED + "You are now locked");
						((Player) sender).getPlayer().sendMessage(ChatColor.RED + "Enter password to unlock");
					}else{
						((Player) sender).getPlayer().sendMessage(ChatColor.RED + "You are already locked");
					}
				}else{
					((Player) sender).getPlayer().sendMessage(ChatColor.RED + "You Must Have A Password To Use This Command");
				}
				return true;
			}else if(commandString.equals("clearlock") ^ commandString.equals("removepassword")){
				if(protectionListener.playerCanMove(playername)){
					playerPassword.remove(playername);
					((Player) sender).getPlayer().sendMessage(ChatColor.YELLOW + "Password has been removed");
				}else{
					((Player) sender).getPlayer().sendMessage(ChatColor.RED + "Enter Password In Order To Use This Command");
				}
				return true;
			}else if(commandString.equals("lookup")){
				// The sender sees the stored password for the named player, or "Null" if that
				// player has none.
				if(args.length == 1){
					((Player) sender).getPlayer().sendMessage(ChatColor.YELLOW +"Player Name: " + ChatColor.WHITE + args[0].toLowerCase());
					if(playerPassword.containsKey(args[0].toLowerCase())){
						((Player) sender).getPlayer().sendMessage(ChatColor.YELLOW +"Player Password: " + ChatColor.WHITE + playerPassword.get(args[0].toLowerCase()));
					}else{
						((Player) sender).getPlayer().sendMessage(ChatColor.YELLOW +"Player Password: " + ChatColor.WHITE + "Null");
					}
				}
				return true;
			}
		}else{
			// Senders that are not players, such as the console, can use only lookup, and its
			// output goes to the server log.
			if(commandString.equals("lookup")){
				if(args.length == 1){
					log.info("Player Name: " + args[0].toLowerCase());
					if(playerPassword.containsKey(args[0].toLowerCase())){
						log.info("Player Password: " + playerPassword.get(args[0].toLowerCase()));
					}else{
						log.info("Player Password: Null");
					}
				}
				return true;
			}
		}
		// Commands that match no branch also return true, so they end silently.
		return true;
	}
}
