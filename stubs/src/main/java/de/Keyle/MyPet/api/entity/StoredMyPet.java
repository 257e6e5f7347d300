// Stand-in for a stored pet of MyPet (StoredMyPet): called members only.
package de.Keyle.MyPet.api.entity;

import java.util.UUID;

public interface StoredMyPet {
    String getPetName();

    UUID getUUID();
}
