// Stand-in for the app-open ad manager that SplashFragment holds (no ad SDK here): it loads and shows no ad,
// so the fragment's own ad chain and flags run and the app goes on as with no ad.
package ads

class AppOpenAdManager
