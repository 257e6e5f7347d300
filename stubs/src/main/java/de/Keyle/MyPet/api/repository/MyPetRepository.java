// Stand-in for MyPet's pet repository: synchronous lookup by owner and change of owner.
package de.Keyle.MyPet.api.repository;

import de.Keyle.MyPet.api.entity.StoredMyPet;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class MyPetRepository {
    private final List<Pet> pets = new ArrayList<>();

    public MyPetRepository(ConfigurationSection section) {
        if (section != null)
            for (String name : section.getKeys(false))
                pets.add(new Pet(name, String.valueOf(section.getString(name + ".owner"))));
    }

    public List<StoredMyPet> getMyPets(Player owner) {
        List<StoredMyPet> list = new ArrayList<>();
        for (Pet pet : pets)
            if (pet.owner.equalsIgnoreCase(owner.getName()))
                list.add(pet);
        return list;
    }

    // Gives a stored pet to a new owner; false for a pet this repository does not hold.
    public boolean transfer(StoredMyPet pet, Player owner) {
        if (!pets.contains(pet))
            return false;
        ((Pet) pet).owner = owner.getName();
        Bukkit.getConsoleSender().sendMessage("[MyPet] " + pet.getPetName() + " owner " + owner.getName());
        return true;
    }

    private static class Pet implements StoredMyPet {
        private final String name;
        private final UUID uuid;
        private String owner;

        Pet(String name, String owner) {
            this.name = name;
            this.owner = owner;
            this.uuid = UUID.nameUUIDFromBytes(("MyPet:" + name).getBytes(StandardCharsets.UTF_8));
        }

        public String getPetName() {
            return name;
        }

        public UUID getUUID() {
            return uuid;
        }
    }
}
