/*
 * Finds the WorldGuard regions that contain a Bukkit location. The first call locates the
 * WorldGuard plugin and decides once which API to use: reflection when the class
 * com.sk89q.worldguard.WorldGuard is absent, and direct calls to that class otherwise. Both the
 * plugin and that choice are cached in static fields. Any failure returns an empty set instead of
 * throwing.
 */
package me.Quarilor.TradeMe;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

public class WorldGuardUtil {

	/**
	 * Stays null until the plugin is found, so getPl is retried on every call until then.
	 */
	static WorldGuardPlugin wgp;

	public static Set<ProtectedRegion> getRegions(Location loc) {
		Set<ProtectedRegion> regions = new HashSet<ProtectedRegion>();
		if (wgp == null)
			getPl();

		if (wgp == null)
			return regions;

		// The choice is made once: if Class.forName throws because the class is missing, the
		// reflective path is used for the rest of the run.
		if (old == null){
			try {
				Class.forName("com.sk89q.worldguard.WorldGuard");
				old = false;
			} catch (Exception e) {
				old = true;
			}
		}

		if (old){
			try {
				// The methods are looked up by the runtime classes of the world and the location,
				// so getRegionManager and getApplicableRegions are called without linking to them
				// at compile time. Reflection errors leave the set empty.
				RegionManager rm = (RegionManager) wgp.getClass().getMethod("getRegionManager", loc.getWorld().getClass()).invoke(wgp, loc.getWorld());
				if (rm != null)
					regions.addAll(((ApplicableRegionSet) rm.getClass().getMethod("getApplicableRegions", loc.getClass()).invoke(rm, loc)).getRegions());
				
				} catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			}
		} else {
			try {
				// The Bukkit world is matched by name and queried with a Vector built from the
				// location's coordinates. Any exception here, including a null region manager,
				// leaves the set empty.
				World adapWorld = WorldGuard.getInstance().getPlatform().getWorldByName(loc.getWorld().getName());
				RegionManager rm = WorldGuard.getInstance().getPlatform().getRegionContainer().get(adapWorld);
				for (ProtectedRegion reg: rm.getApplicableRegions(new Vector(loc.getX(), loc.getY(), loc.getZ()))){
					regions.add(reg);
				}
			} catch (Exception e){
			}
		}

		return regions;
	}

	/**
	 * Null means the API path has not been chosen yet.
	 */
	static Boolean old = null;

	private static void getPl() {

		Plugin pl = Bukkit.getPluginManager().getPlugin("WorldGuard");

		if (pl != null) {
			// The cast requires the plugin registered as "WorldGuard" to be a WorldGuardPlugin.
			wgp = (WorldGuardPlugin) pl;
			Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_AQUA + "[SV]" + ChatColor.GOLD + " WorldGuard plugin was found!");
		}
	}
}
