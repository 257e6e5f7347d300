// Stand-in for the MyPet plug-in (main class): stored pets and their owners in memory.
package de.Keyle.MyPet;

import de.Keyle.MyPet.api.repository.MyPetRepository;
import java.io.File;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

// plugins/MyPet/data.yml:  pets: {Rex: {owner: Alice}, Tom: {owner: Bob}}
//   (pet name -> its owner's player name, any case)
public class MyPetPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        File file = new File(getDataFolder(), "data.yml");
        MyPetApi.repository = new MyPetRepository(YamlConfiguration.loadConfiguration(file).getConfigurationSection("pets"));
    }
}
