// Stand-in for the Firebase singleton the storage module provides (scrambled as
// com.google.firebase.tasks.c_2; which real class it was is unknown). Nothing reads it; it only
// has to exist once.
package com.google.firebase.tasks;

public final class FirebaseComponent {

    private static final FirebaseComponent INSTANCE = new FirebaseComponent();

    private FirebaseComponent() {
    }

    public static FirebaseComponent getInstance() {
        return INSTANCE;
    }
}
