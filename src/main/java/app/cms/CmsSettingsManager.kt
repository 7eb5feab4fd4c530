/*
 * Keeps CMS settings and caches in memory and builds asset URLs from those settings. loadSettings
 * reads settings and masterToken from the CMS_SHARED_PREFERENCES store, and it must run before the
 * URL helpers, which otherwise return empty strings. The URL helpers join aws_url, user_id,
 * sometimes app_id, and a directory from settings. The companion holds a nullable shared instance,
 * and saveSearchHistory writes to the same preferences store.
 */
package app.cms

import android.content.Context
import android.content.SharedPreferences
import app.logging.AppLogger
import app.pagelist.Category
import app.postlist.PostListingSettings
import com.google.gson.Gson
import com.fenromex.app34559.network.models.AttributeValues
import com.fenromex.app34559.network.response.GetAllPagesResponseList
import com.fenromex.app34559.network.response.settingsResponse.SettingsResponse

class CmsSettingsManager {

    /**
     * Stays null until loadSettings finds stored JSON or a caller assigns it. Every URL helper
     * reads it.
     */
    var settings : SettingsResponse? = null
    var categories : List<Category>? = null
    var searchHistory : ArrayList<String>? = null
    /**
     * After loadSettings this holds the stored token, or the text "0" when none is stored.
     */
    var masterToken : String? = null
    var subCategories : List<Category>? = null
    var childPages : List<Category>? = null
    var showFeatured = 1
    var showAuthor = 1
    var excludedPostId = ""

    /**
     * In-memory maps keyed by id string. They live only as long as this object.
     */
    var pagesCache = HashMap<String,GetAllPagesResponseList>()
    var postCache = HashMap<String,GetAllPagesResponseList>()

    var attributeCache = HashMap<String, AttributeValues>()

    companion object {
        // Nothing in this class creates the instance, so it stays null until a caller assigns it.
        var instance : CmsSettingsManager? = null



        // Stores the whole list as JSON under "postSearch", replacing any earlier value. apply
        // writes asynchronously and leaves the searchHistory field unchanged.
        fun saveSearchHistory(context: Context, list: ArrayList<*>){
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = sharedPreferences.edit()
            val gson = Gson()
            val value = gson.toJson(list)
            editor.putString("postSearch",value)
            editor.apply()
        }
    }

    /**
     * Returns "" for a null icon or when settings is null. For example, aws_url B, user 5, app 9,
     * flaticon "f/" and icon "a.png" give "B/5/9/f/a.png". No slash is added before the icon.
     */
    fun getIconUrl(icon : String?) : String{
        if(icon==null)
            return ""
        var url : String? = null
        try {
            settings?.let {
                url = it.aws_url + "/" + it.user_id + "/" + it.app_id + "/" + it.aws_directory?.icons?.flaticon + icon
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
        return url ?: ""
    }
    /**
     * Works like getIconUrl but uses the customCms directory, and it does insert a slash before
     * the icon.
     */
    fun getCustomCmsUrl(icon : String?) : String{
        if(icon==null)
            return ""
        var url : String? = null
        try {
            settings?.let {
                url = it.aws_url + "/" + it.user_id + "/" + it.app_id + "/" + it.aws_directory?.customCms?.customCms + "/" + icon
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
        return url ?: ""
    }

    /**
     * Starts from PostListingSettings defaults and overrides them only when settings exists.
     * Missing values fall back to "soft_corner" and "1:1", and center crop is on only when the
     * flag equals 1.
     */
    fun getPostListingSettings() : PostListingSettings {
        val listingSettings = PostListingSettings()
        try {
            settings?.let {
                listingSettings.showCenterCropImages = (it.post_settings?.showCenterCropImagesOnPostListingPage == 1)
                listingSettings.imageShape = it.post_settings?.imageShapeOnPostListingPage ?: "soft_corner"
                listingSettings.imageRatio = it.post_settings?.imageRatioOnPostListingPage ?: "1:1"
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
        return listingSettings
    }

    /**
     * Null or empty input gives "". Values starting with "http" are treated as full URLs and
     * returned unchanged. Other values are joined without app_id, for example B/5/ plus the
     * profile directory plus the icon. The result is logged even when it is empty.
     */
    fun getProfileImageUrl(icon : String?) : String{
        if(icon.isNullOrEmpty())
            return ""
        if(icon.startsWith(prefix = "http"))
            return icon
        var url = ""
        try {
            settings?.let {
                url = it.aws_url + "/" + it.user_id + "/" + it.aws_directory?.user_profile?.profile_image + icon
            }
        }catch (e : Exception){
            e.printStackTrace()
        }
        AppLogger.log("CustomApp", url)
        return url
    }


    /** The categories the category screen loaded last (every level), which its search looks through. */
    fun getCategoriesData(context: Context): List<Category>? = categories

    /**
     * Reads preferences only while settings is null. "0" marks a missing value, so when nothing is
     * stored, settings stays null and the next call reads again. masterToken is reread on each of
     * those calls.
     */
    fun loadSettings(context: Context) : SettingsResponse? {
        if(settings==null) {
            val settingsString =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getString("settingsData", "0").toString()
            val gson = Gson()
            if (settingsString != "0")
                settings = gson.fromJson(settingsString, SettingsResponse::class.java)

            masterToken = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("masterToken", "0").toString()

        }
        return settings
    }

}
