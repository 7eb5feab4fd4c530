/*
 * Shows the admin's apps as a paged list or grid and opens MainActivity with the credentials of
 * the app that is picked or saved. onViewCreated restores adminToken, wires the AMSMyAppsView
 * listener and AdminViewModel, and starts collecting pagingFlow into the list adapter. The view
 * then drives layout switches, search, refresh and logout through MyAppsListener. State is shared
 * through AppGlobals and the "CMS_SHARED_PREFERENCES" file.
 */
package app.fullview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.MyFactory
import app.cms.AdminInterface
import app.common.AppGlobals
import app.listeners.PagingListener
import app.logging.AppLogger
import app.prefs.saveClientIdAndSecret
import app.viewmodel.AdminViewModel
import com.appmysite.baselibrary.myapp.AMSMyAppsView
import com.fenromex.app34559.MainActivity
import com.fenromex.app34559.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import myapps.MyAppItem
import myapps.MyAppsListener

class MyAppsFragment : Fragment(), MyAppsListener,
	PagingListener {

	lateinit var amsApp: AMSMyAppsView
	lateinit var viewModel: AdminViewModel
	/**
	 * Holds the running pagingFlow collection, so that switching between list and grid can cancel
	 * it and keep only one active.
	 */
	private var appsCollection: Job? = null

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_my_apps, container, false)
	}

	@SuppressLint("NotifyDataSetChanged")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Both "" and "0" count as no token. A missing "admin_token" key also reads back as "0".
		if (AppGlobals.adminToken == "" || AppGlobals.adminToken == "0") {
			AppGlobals.adminToken = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
				.getString("admin_token", "0").toString()
		}

		amsApp = view.findViewById<AMSMyAppsView>(R.id.ams_my_app)!!
		amsApp.setListener(this)

		val service = AdminInterface.getApiService()

		// The provider is scoped to this fragment, so the same AdminViewModel is returned across
		// configuration changes. MyFactory supplies it with the admin service.
		viewModel = ViewModelProvider(this, MyFactory(service)).get(
			AdminViewModel::class.java
		)
		this.viewModel.listener = this

		setupListView()

		// Only a successful logout response leads to local logout, and unsuccessful responses are
		// ignored here.
		viewModel.logoutResult.observe(viewLifecycleOwner) { response ->
			if (response.isSuccessful) {
				onLogoutSuccess()
			}
		}
	}

	override fun openWebsite() {
		val context = requireContext()
		val customTabsIntent = CustomTabsIntent.Builder().build()
		customTabsIntent.launchUrl(context, Uri.parse("https://app.example/"))
	}

	override fun refreshApps() {
		viewModel.onGetAdminToken()
	}

	override fun logout() {
		// This path goes straight to the local cleanup without waiting for logoutResult.
		onLogoutSuccess()
	}

	/**
	 * Credentials are reset to "0", which checkCredentials treats as unset. The NEW_TASK and
	 * CLEAR_TASK flags remove the existing activities, so Back cannot return to this screen.
	 */
	fun onLogoutSuccess() {
		AppLogger.log("Custom", "Inside logout success")
		AppGlobals.adminToken = ""
		requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
			.remove("admin_token").apply()
		context?.let { saveClientIdAndSecret(it, "0", "0") }

		val intent = Intent(requireContext(), MainActivity::class.java)
		intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
		startActivity(intent)
		requireActivity().finish()
	}

	override fun checkCredentials() {
		// Restores the stored credentials only when neither the client id nor the secret is saved
		if (requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
				.getString("client_id", "0").toString() == "0" && requireContext()
				.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
				.getString("client_secret", "0").toString() == "0") {
			saveClientIdAndSecret(requireContext(), AppGlobals.clientId, AppGlobals.clientSecret)
		}
		// MainActivity is started whether or not the credentials were restored.
		startActivity(Intent(context, MainActivity::class.java))
	}

	/**
	 * Each call replaces the collection before it with one in the view's lifecycleScope, which ends
	 * with the view.
	 */
	override fun setupListView() {
		appsCollection?.cancel()
		appsCollection = viewLifecycleOwner.lifecycleScope.launch {
			viewModel.pagingFlow.collect(MyAppsListCollector(this@MyAppsFragment))
		}
	}

	override fun setupGridView() {
		appsCollection?.cancel()
		appsCollection = viewLifecycleOwner.lifecycleScope.launch {
			viewModel.pagingFlow.collect(MyAppsGridCollector(this@MyAppsFragment))
		}
	}

	/**
	 * The search text is held in viewModel.searchText, and clearing it also hides the keyboard.
	 */
	override fun clearSearch() {
		view?.let { currentView ->
			activity?.let { currentActivity ->
				val imm = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				imm.hideSoftInputFromWindow(currentView.windowToken, 0)
			}
		}
		viewModel.searchText = ""
	}

	/**
	 * The text is stored before the keyboard is hidden. If the view or activity is already gone,
	 * only the keyboard step is skipped.
	 */
	override fun onSearchTextChanged(text: String) {
		viewModel.searchText = text
		view?.let { currentView ->
			activity?.let { currentActivity ->
				val imm = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
				imm.hideSoftInputFromWindow(currentView.windowToken, 0)
			}
		}
	}

	override fun onAppClick(amsItem: MyAppItem) {
		// A null id or secret throws here, before anything is saved.
		val clientId = amsItem.clientId!!
		val clientSecret = amsItem.clientSecret!!
		saveClientIdAndSecret(requireContext(), clientId, clientSecret)
		requireActivity().startActivity(Intent(context, MainActivity::class.java))
	}

	override fun onPullRefresh() {}
}
