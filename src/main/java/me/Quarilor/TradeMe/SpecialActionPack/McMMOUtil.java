/*
 * Offers mcMMO skill levels for trade, with each skill the player holds at least one level in as a
 * separate entry. Levels are read, lowered and raised through mcMMO's ExperienceAPI by skill name,
 * and amounts are cut to whole levels before they are applied.
 */
package me.Quarilor.TradeMe.SpecialActionPack;

import com.TradeMe.CMILib.CMIMaterial;
import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.datatypes.skills.PrimarySkillType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.Quarilor.TradeMe.Containers.Amounts;
import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.entity.Player;

/**
 * mcMMO skill levels: one offer per skill the player has levels in.
 */
public class McMMOUtil extends MapAmountModeUtil {

	public McMMOUtil(TradeMe plugin, String modeName) {
		super(plugin, modeName, new Amounts(1, 5, 10, 100), CMIMaterial.IRON_SWORD, CMIMaterial.DIAMOND_SWORD, CMIMaterial.DIAMOND_SWORD,
			CMIMaterial.REDSTONE, CMIMaterial.LAPIS_LAZULI, CMIMaterial.EMERALD, CMIMaterial.DIAMOND);
	}

	@Override
	public HashMap<String, Object> getLocale() {
		return locale("mcMMO levels", "skill");
	}

	@Override
	protected List<String> getEntries(Player player) {
		List<String> list = new ArrayList<String>();
		// Skills at level 0 are left out, so a player with no levels at all gets an empty list.
		for (PrimarySkillType one : PrimarySkillType.values())
			if (ExperienceAPI.getLevel(player, one.name()) > 0)
				list.add(one.name());
		return list;
	}

	@Override
	protected double getBalance(Player player, String entry) {
		return ExperienceAPI.getLevel(player, entry);
	}

	@Override
	protected boolean take(Player player, String entry, double amount) {
		// The level never drops below 0: taking 10 from level 7 sets it to 0, and an amount of 2.9
		// is cut to 2 before subtracting. True is returned without a balance check.
		ExperienceAPI.setLevel(player, entry, Math.max(0, ExperienceAPI.getLevel(player, entry) - (int) amount));
		return true;
	}

	@Override
	protected boolean give(Player player, String entry, double amount) {
		ExperienceAPI.addLevel(player, entry, (int) amount);
		return true;
	}
}
