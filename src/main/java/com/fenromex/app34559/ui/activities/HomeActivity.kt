package com.fenromex.app34559.ui.activities

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.fullview.PageListFragment
import app.fullview.PostCategoryComposeFragment
import app.fullview.PostTagsFragment
import app.base.BaseFragment
import app.fullview.SettingsFragment
import com.fenromex.app34559.R
import com.fenromex.app34559.base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView

/**
 * The home screen: the content fragments in `container`, opened from the bottom bar or from the side
 * menu (the title bar's MENU button) with "fromBottom".
 */
class HomeActivity : BaseActivity(), BaseFragment.SideMenuHost {
    lateinit var drawerLayout: DrawerLayout
    lateinit var bottomBar: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyLanguage(getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("langLocal", "0").toString())
        setContentView(R.layout.activity_home)
        drawerLayout = findViewById(R.id.drawer_layout)
        bottomBar = findViewById(R.id.bottom_bar)
        bottomBar.setOnItemSelectedListener { openMenuItem(it) }
        findViewById<NavigationView>(R.id.side_menu).setNavigationItemSelectedListener {
            drawerLayout.closeDrawer(GravityCompat.START)
            bottomBar.selectedItemId = it.itemId
            true
        }
        if (savedInstanceState == null) openMenuItem(bottomBar.menu.getItem(0))
    }

    private fun openMenuItem(item: MenuItem): Boolean {
        val fragment: Fragment = when (item.itemId) {
            R.id.nav_categories -> PostCategoryComposeFragment()
            R.id.nav_tags -> PostTagsFragment()
            R.id.nav_settings -> SettingsFragment()
            else -> PageListFragment()
        }
        fragment.arguments = Bundle().apply { putBoolean("fromBottom", true) }
        supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        return true
    }

    /** The home screen always has its side menu. */
    fun isMenuEnabled(): Boolean = true

    override fun openSideMenu() = drawerLayout.openDrawer(GravityCompat.START)

    fun removeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().remove(fragment).commit()
        supportFragmentManager.popBackStack()
    }
}
