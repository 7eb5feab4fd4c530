/*
 * Shows a two-level filter screen, made of groups of attributes that each hold selectable values,
 * and hands the user's picks back to another FilterProvider. On view creation it loads the
 * provider's saved filter into currentFilter. showAttributes turns that filter's attribute list
 * into FilterItem groups for the category_items view, which reports back through onFilterApplied
 * or onReset. onFilterApplied rebuilds AttributeValues from the items, passes them to
 * filterProvider.setAttributes and removes this fragment through HomeActivity. filterProvider has
 * to be set before onViewCreated runs; otherwise the default ValueListFilter() is shown.
 */
package app.fullview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.cms.ApiServiceFactory
import app.repository.AppRepository
import com.appmysite.baselibrary.posts.AMSFilterComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R
import com.fenromex.app34559.databinding.FilterBinding
import com.fenromex.app34559.network.models.AttributeValues
import com.fenromex.app34559.network.models.ValueListFilter
import com.fenromex.app34559.network.response.Values
import com.fenromex.app34559.ui.activities.HomeActivity
import app.base.BaseFragment
import com.fenromex.app34559.ui.filter.FilterItem
import com.fenromex.app34559.ui.filter.FilterItemListener
import com.fenromex.app34559.ui.provider.FilterProvider
import androidx.viewbinding.ViewBindings
import com.fenromex.app34559.ui.titlebar.TitleBarListener
import app.viewmodel.SplashViewModel

/**
 * Fragment for displaying filter options.
 * It implements TitleBarListener for title bar actions, FilterProvider to supply filter data
 * and FilterItemListener to receive the chosen filter items.
 */
class FilterFragment : BaseFragment<SplashViewModel, FilterBinding, AppRepository>(), TitleBarListener, FilterProvider, FilterItemListener {

    /**
     * Source of the filter shown and receiver of the applied one. When it is null, every use of it
     * is skipped and the fragment works only from its own fields.
     */
    var filterProvider: FilterProvider? = null
    /**
     * Filter being shown. onViewCreated replaces it with the provider's saved filter, and
     * reloadFilter replaces it with the provider's current filter.
     */
    private var currentFilter: ValueListFilter? = ValueListFilter()
    /**
     * Set to currentFilter.deepCopy() each time currentFilter is loaded from the provider, and
     * returned by getSavedFilter.
     */
    private var savedFilter: ValueListFilter? = ValueListFilter()
    /**
     * Replaced by a fresh ValueListFilter on every onFilterApplied call, then given the rebuilt
     * attribute list.
     */
    private var appliedFilter: ValueListFilter? = ValueListFilter()

    fun onFragmentRefresh() {
    }

    fun onSearchCleared() {
    }

    override fun getCurrentFilter(): ValueListFilter {
        return currentFilter!!
    }

    fun onSearch(query : String?) {

    }

    override fun setAttributes(list: ArrayList<AttributeValues>?) {

    }

    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButton) {
        handleLeftButton(leftButton,this);
    }

    override fun getSavedFilter(): ValueListFilter {
        return savedFilter!!
    }

    override fun onRightButtonClick(rightButton: AMSTitleBar.RightButton) {
        // Reloads in the same way as onReset, from the provider's current filter rather than its
        // saved one.
        reloadFilter()
    }

    fun onClose() {
    }

    override fun onViewCreated(view : View,savedInstanceState: Bundle?){
        super.onViewCreated(view,savedInstanceState)
        binding.titleBarFilter.setTitleBarListener(this)
        binding.titleBarFilter.setTitleBarHeading("Filter")
        binding.titleBarFilter.setRightButton(AMSTitleBar.RightButton.NONE)

        try {

            // currentFilter becomes the object the provider returned, while savedFilter holds the
            // result of deepCopy() on it.
            filterProvider?.let {
                val filter = it.getSavedFilter()
                currentFilter = filter
                savedFilter = filter.deepCopy()
            }


            if(currentFilter != null) {


                binding.categoryItems.setFilterListener(this)

                // A null attributeList throws here. The catch below only prints the trace, so the
                // view's list is left unfilled.
                showAttributes(currentFilter?.attributeList!!)

            }
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun onReset() {
        reloadFilter()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): FilterBinding {
        val view = inflater.inflate(R.layout.fragment_filter, parent, false)
        // Tracks which lookup failed first. If category_items is absent the message names it; if
        // it is found but title_bar_filter is absent, the message names title_bar_filter instead.
        var missingId = R.id.category_items

        val categoryItems : AMSFilterComposeView? = ViewBindings.findChildViewById(view,R.id.category_items)
        if(categoryItems != null){
            missingId = R.id.title_bar_filter
            val titleBar : AMSTitleBar? = ViewBindings.findChildViewById(view,R.id.title_bar_filter)
            if(titleBar != null)
                return FilterBinding(view as RelativeLayout,categoryItems,titleBar);

        }
        throw NullPointerException("Missing required view with ID: ".plus(view.getResources().getResourceName(missingId)))
    }

    override fun onFilterApplied(list: List<FilterItem>) {
        appliedFilter = ValueListFilter()
        val attributeValuesList = ArrayList<AttributeValues>()

        // Each FilterItem group becomes one AttributeValues with the group's id and label. All of
        // its items go into attributeList, and only the selected ones go into
        // selectedAttributeList.
        list.forEach { group ->

            val attributeValues = AttributeValues()
            attributeValues.aId = group.id
            attributeValues.aLabel = group.label

            val selectedValues = arrayListOf<Values>()
            val values = arrayListOf<Values>()

            (group.items ?: listOf()).forEach { item ->
                val value = Values()


               // One Values object per item is shared by both lists. For example, items a and b,
               // with b selected, give values [a, b] and selectedValues [b], where b is the same
               // instance in both.
               if(item.selected) {
                   value.id = item.id
                   value.name = item.label
                   selectedValues.add(value)
               }

                value.id = item.id
                value.name = item.label
                values.add(value)

            }
            attributeValues.selectedAttributeList = selectedValues
            attributeValues.attributeList = values

                attributeValuesList.add(attributeValues)
        }
        appliedFilter?.attributeList = attributeValuesList

        // The rebuilt groups reach the provider before the fragment is closed, so the provider is
        // updated even if the removal below fails.
        filterProvider?.setAttributes(attributeValuesList)

        // The cast throws if the host activity is not HomeActivity. The catch only prints the
        // trace, and the fragment stays open.
        try {
            (requireActivity() as HomeActivity).removeFragment(this)
        }catch (e : Exception){
            e.printStackTrace()
        }

    }

    override fun createRepository(): AppRepository {
        val cmsApi = ApiServiceFactory.createService()
        return AppRepository(cmsApi)
    }


    fun reloadFilter() {
        // Unlike onViewCreated, this reads the provider's current filter, not its saved one.
        filterProvider?.let {
            currentFilter = it.getCurrentFilter()
        }

        // This call is outside any try, so a null currentFilter or attributeList throws back to
        // the button or reset caller.
        showAttributes(currentFilter?.attributeList!!)

        // savedFilter is refreshed only after the view has been refilled, so a throw above leaves
        // the old saved filter in place.
        savedFilter = currentFilter!!.deepCopy()

    }

    /**
     * Each AttributeValues becomes a group whose children are its attributeList entries. A child
     * is selected when its id matches any id in selectedAttributeList. For example, attributeList
     * [red, blue] with selectedAttributeList [blue] gives red unselected and blue selected.
     */
    fun showAttributes(attributes: ArrayList<AttributeValues>) {
        try {

            val attributesMaps =  HashMap<String,AttributeValues>();

            val attributesFilterList = arrayListOf<FilterItem>()

            for (attr in attributes) {

                attr.aId?.let {
                    attributesMaps.put(it, attr)
                }

                val filterItem = FilterItem();
                filterItem.id = attr.aId
                filterItem.label = attr.aLabel

                val expand = (attr.selectedAttributeList.size > 0)

                val itemsSub = arrayListOf<FilterItem>();

                for (attrItem in attr.attributeList) {

                    val subFilterItem = FilterItem();
                    subFilterItem.id = attrItem.id
                    subFilterItem.label = attrItem.name


                    val selectedAttrList = attr.selectedAttributeList.filter {
                        it.id == attrItem.id
                    }

                    subFilterItem.selected = selectedAttrList.isNotEmpty()

                    itemsSub.add(subFilterItem)
                }
                filterItem.items = itemsSub;

                // Groups are built first and then dropped: the post_tag group is dropped when
                // isFormTags is set, and the category group when isFormCategory is set.
                if (currentFilter != null) {
                    if (currentFilter!!.isFormTags && attr.aId == "post_tag") {
                        continue;
                    }
                    if (currentFilter!!.isFormCategory && attr.aId == "category") {
                        continue;
                    }
                }
                attributesFilterList.add(filterItem)
            }

            // If the input was empty or every group was dropped, the view keeps whatever list it
            // already had.
            if(attributesFilterList.size > 0) {

                binding.categoryItems.apply {
                    list = attributesFilterList
                    notifyDataSetChanged()
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
