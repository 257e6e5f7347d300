// Stand-in for MyPet's API facade (MyPetApi): the pet repository only.
package de.Keyle.MyPet;

import de.Keyle.MyPet.api.repository.MyPetRepository;

public class MyPetApi {
    static MyPetRepository repository = new MyPetRepository(null);

    public static MyPetRepository getRepository() {
        return repository;
    }
}
