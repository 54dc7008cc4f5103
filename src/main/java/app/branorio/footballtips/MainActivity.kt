/*
 * Hosts the main screen: it gives the base activity its layout and, during view setup, links a
 * bottom navigation bar to the fragment host through a navigator that keeps tab fragments alive,
 * then sets the title from the app name.
 */
package app.branorio.footballtips

import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import app.branorio.footballtips.ui.base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : BaseActivity() {
    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        setBottomNavigation()
        titleName = getString(R.string.app_name)
    }

    override fun initData() {
    }

    private fun setBottomNavigation() {
        val navController = findNavController(R.id.nav_host_fragment)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // Navigator that keeps fragment state when switching bottom tabs
        val navigator = KeepStateNavigator(this, navHostFragment.childFragmentManager, R.id.nav_host_fragment)
        // The navigator is registered before setGraph so that graph destinations using it can be
        // resolved when the graph is inflated.
        navController.navigatorProvider.addNavigator(navigator)
        navController.setGraph(R.navigation.mobile_navigation)
        val navView = findViewById<BottomNavigationView>(R.id.nav_view)
        navView.setupWithNavController(navController)
    }
}
