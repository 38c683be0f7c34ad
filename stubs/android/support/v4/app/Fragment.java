// Stand-in for the support library's Fragment: the platform Fragment, so <fragment> tags inflate it.
package android.support.v4.app;

/**
 * Unlike the library's, this is a platform Fragment subclass.
 */
public class Fragment extends android.app.Fragment {
}
