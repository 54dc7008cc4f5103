package app.branorio.footballtips

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Navigator for the bottom tabs ("keep_state_fragment" destinations in mobile_navigation.xml).
 * Instead of replacing the tab fragment, it hides the current one and shows (or adds, the first
 * time) the target one, tagged with the destination id, so each tab's fragment, view and view
 * model survive tab switches. manager must be the NavHostFragment's childFragmentManager.
 */
@Navigator.Name("keep_state_fragment")
class KeepStateNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, manager, containerId) {

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        // A transaction after onSaveInstanceState would throw; FragmentNavigator skips it too.
        if (manager.isStateSaved) {
            return null
        }
        // The destination id is the tag, so a later visit to the same tab finds its fragment.
        val tag = destination.id.toString()
        // The tab shown now; setPrimaryNavigationFragment below keeps this pointing at the last
        // shown tab.
        val current = manager.primaryNavigationFragment
        var fragment = manager.findFragmentByTag(tag)
        if (current != null && current == fragment) {
            // Already showing this tab
            return null
        }

        val transaction = manager.beginTransaction()
        if (current != null) {
            transaction.hide(current)
        }
        if (fragment == null) {
            fragment = manager.fragmentFactory.instantiate(context.classLoader, destination.className)
            // Arguments are set only when the fragment is first created. Later visits to an
            // existing tab ignore new args.
            fragment.arguments = args
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        transaction.setPrimaryNavigationFragment(fragment)
        // Lets the hide and the show/add run as one step, without the removed tab going through
        // extra lifecycle changes.
        transaction.setReorderingAllowed(true)
        // Synchronous, so the fragment is already findable by its tag when navigate is called
        // again.
        transaction.commitNow()

        // Only the first tab goes on the NavController's back stack. Tab switches are not
        // recorded: this navigator keeps no back stack of its own, so FragmentNavigator's
        // popBackStack could not pop them, and Back would do nothing instead of leaving the app.
        return if (current == null) destination else null
    }
}
