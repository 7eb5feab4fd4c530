/*
 * Models the settings document as nested classes, one per JSON object, and each field stands for
 * one key. @Keep on every class stops shrinking from renaming the fields, whose names must match
 * the keys. When a key is absent, its field keeps its initial value: null, or the given default
 * for the few non-null fields. Readers walk down from SettingsResponse, for example
 * billing.subscription_add_ons.language_support_feature.data. They use safe calls at each step
 * because any level may be null. Most on/off settings are Int fields rather than Booleans.
 */
package com.fenromex.app34559.network.response.settingsResponse

import androidx.annotation.Keep
import theme.FillColor

/**
 * The app's settings as the CMS sends them. Only the parts the app reads are modelled.
 */
@Keep
class SettingsResponse {
    val _id: String? = null
    /**
     * These have the same key names as InitApiResponse's _id and init_updated_at.
     */
    val init_updated_at: String? = null
    val aws_url: String? = null
    val user_id: String? = null
    val app_id: String? = null
    val aws_directory: AwsDirectory? = null
    val post_settings: PostSettings? = null
    val billing: Billing? = null
    val app_monetization: AppMonetization? = null
    /**
     * ad_position is a String in each unit, so ordering the units by it needs a numeric parse: as
     * text, "10" sorts before "9".
     */
    val appMonetizationData: List<AppMonetizationData>? = null
    val general1: General? = null
    val appearance: Appearance? = null
    val tagsSettings: TagsSettings? = null
    /**
     * This field is private and read only through getCategorySettings(), unlike the public vals
     * above.
     */
    private val categorySettings: CategorySettings? = null

    fun getCategorySettings() = categorySettings
}

@Keep
class AwsDirectory {
    val icons: Icons? = null
    val customCms: CustomCms? = null
    val user_profile: UserProfile? = null
    val countriesFlagUrl: CountriesFlagUrl? = null
    val appIcon: AppIcon? = null
}

@Keep
class Icons { val flaticon: String? = null }

@Keep
class CustomCms { val customCms: String? = null }

@Keep
class UserProfile { val profile_image: String? = null }

@Keep
class CountriesFlagUrl { val flag_url: String? = null }

@Keep
class AppIcon { val display: String? = null }

@Keep
class PostSettings {
    val showCenterCropImagesOnPostListingPage: Int? = null
    val imageShapeOnPostListingPage: String? = null
    val imageRatioOnPostListingPage: String? = null
}

@Keep
class Billing { val subscription_add_ons: SubscriptionAddOns? = null }

/** The paid add-ons; each one is on when its status is 1. */
@Keep
class SubscriptionAddOns {
    val multisite_support_feature: MultisiteFeature? = null
    val consent_form_feature: ConsentFormFeature? = null
    val language_support_feature: LanguageSupportFeature? = null
    val customer_support_modules: CustomerSupportModules? = null
}

@Keep
class MultisiteFeature {
    /**
     * This is null when the key is absent, so a test such as status == 1 treats a missing status
     * as off.
     */
    val status: Int? = null
    val data: MultisiteData? = null
}

@Keep
class MultisiteData { val multisite_connected_stores: List<ConnectedStore>? = null }

/** One site of a multisite app, with the client credentials that open it. */
@Keep
class ConnectedStore {
    val client_id: String? = null
    /**
     * The same credential is called secret here but client_secret in AllAppsResponse.App.
     */
    val secret: String? = null
    val user_id: String? = null
    val app_id: String? = null
    val app_name: String? = null
    /**
     * These three fields and site_url and app_icon_image below are typed non-null with an initial
     * value, unlike the rest of this class.
     */
    val country_iso: String = ""
    val country_name: String? = null
    val site_url: String = ""
    val app_icon_image: String = ""
    /**
     * is_parent and the show_ fields are numbers, not Booleans, so callers must compare them
     * against a value.
     */
    val is_parent: Int? = null
    val show_app_icon: Int? = null
    val show_app_name: Int? = null
    val show_country_flag: Int? = null
    val show_country_name: Int? = null
    val show_site_url: Int? = null
}

@Keep
class ConsentFormFeature {
    val status: Int? = null
    val data: ConsentFormData? = null
}

@Keep
class ConsentFormData { val form_bool: Int? = null }

@Keep
class LanguageSupportFeature {
    val status: Int? = null
    /**
     * LanguageContent lists these entries and uses an empty list when any step of the chain up to
     * here is null.
     */
    val data: List<AppLanguage>? = null
}

/** A language the app offers: its name, its title in that language and its code (e.g. "pt-BR"). */
@Keep
class AppLanguage {
    val language_name: String? = null
    val language_title: String? = null
    val language_code: String? = null
}

@Keep
class CustomerSupportModules {
    val status: Int? = null
    val chatSetting: ChatSetting? = null
    val data: List<SupportModule>? = null
}

@Keep
class ChatSetting {
    val showChatLinkInSettings: Int? = null
    val chatLinkTextInSettings: String? = null
}

/** A customer-support channel (e.g. WhatsApp, e-mail) and the link that opens it. */
@Keep
class SupportModule {
    val module_status: Int? = null
    val module_name: String? = null
    val module_link: String? = null
}

@Keep
class AppMonetization { val android: AndroidMonetization? = null }

@Keep
class AndroidMonetization {
    val pageListsToggle: Int? = null
    val pageListsAds: List<AdUnit>? = null
}

@Keep
class AdUnit {
    val ad_unit_id: String? = null
    /**
     * This field is nullable, while AppMonetizationData.ad_position is non-null with an initial
     * value.
     */
    val ad_position: String? = null
}

@Keep
class General {
    val force_app_to_update_latest_version: Int? = null
    val website_terms_conditions_page_url: String? = null
}

@Keep
class Appearance { val base_style: BaseStyle? = null }

@Keep
class BaseStyle {
    val button_color_object: ColorObject? = null
    val button_text_color_object: ColorObject? = null
}

/** A colour setting: app_data holds its colour stops (one for a solid colour, more for a gradient). */
@Keep
class ColorObject {
    @JvmField val app_data: FillColor? = null

    fun getApp_data() = app_data
}

@Keep
class TagsSettings {
    val layout: String? = null
    val showSearchInHeader: Int? = null
    val backgroundColorObject: ColorObject? = null
    val textColorObject: ColorObject? = null
    val textBgColorObject: ColorObject? = null
}

@Keep
class CategorySettings {
    /**
     * The fields are private, so Kotlin generates no accessors for them, and the hand-written get
     * functions below do not clash with any generated ones.
     */
    private val layout: String? = null
    private val showSearchInHeader: Int? = null
    private val backgroundColorObject: ColorObject? = null
    private val textColorObject: ColorObject? = null
    private val imageOverlayColorObject: ColorObject? = null
    private val tileBackColorObject: ColorObject? = null
    private val imageRatio: String? = null
    private val imageShape: String? = null
    private val columnCount: Int? = null
    private val showCategoryImage: Int? = null

    fun getLayout() = layout
    fun getShowSearchInHeader() = showSearchInHeader
    fun getBackgroundColorObject() = backgroundColorObject
    fun getTextColorObject() = textColorObject
    fun getImageOverlayColorObject() = imageOverlayColorObject
    fun getTileBackColorObject() = tileBackColorObject
    fun getImageRatio() = imageRatio
    fun getImageShape() = imageShape
    fun getColumnCount() = columnCount
    fun getShowCategoryImage() = showCategoryImage
}
