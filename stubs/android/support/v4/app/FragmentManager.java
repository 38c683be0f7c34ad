// Stand-in for the support library's FragmentManager: asks the platform's fragment manager.
package android.support.v4.app;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findFragmentById(int id) {
        // Any fragment not of this Fragment type throws ClassCastException here.
        return (Fragment) manager.findFragmentById(id);
    }
}
