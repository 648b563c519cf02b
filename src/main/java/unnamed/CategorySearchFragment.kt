package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.cynenix.mrshop.MrShopApplication
import com.cynenix.mrshop.base.view.DrawerMainActivity
import com.cynenix.mrshop.base.view.MainActivity
import com.cynenix.mrshop.model.ParcelableCategory
import com.cynenix.softairgames.R

import java.util.ArrayList

/**
 * Fragment displaying a list of product categories.
 * Offers a search action when it is enabled in the shop configuration.
 */
class CategorySearchFragment : BaseFragment(), SearchViewModel.SearchListener, CategoryListener {
    private lateinit var binding: FragmentSearchBinding
    private var viewModel: SearchViewModel? = null
    private var adapter: CategoryAdapter? = null
    private lateinit var layoutManager: LinearLayoutManager
    private var categoryId: String? = null
    private var categoryName: String? = null
    private var isLoading = false

    private val expandableGroups = ArrayList<ExpandableGroup>()
    private val standardCategories: List<Category> = ArrayList()
    private var expandableAdapter: ExpandableCategoryAdapter? = null

    private var page = 0
    private var pageSize = 10

    /**
     * Inflates the layout for the fragment and initializes the recycler views.
     * Also attaches the appropriate adapter (standard or expandable) based on the application configuration.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, com.cynenix.softairgames.R.layout.fragment_search, container, false)
        if (getTracker() != null) {
            getTracker()!!.trackScreen(getBaseActivity(), "categories")
        }
        if (getScreenLogger() != null) {
            getScreenLogger()!!.logScreen("categories")
        }
        val session = SessionManager.getShopConfig(context)
        val categoryRecyclerView = binding.recyclerView
        categoryRecyclerView.setHasFixedSize(true)
        layoutManager = LinearLayoutManager(activity)
        categoryRecyclerView.layoutManager = layoutManager
        if (MrShopApplication.isFlatCatalog()) {
            adapter = CategoryAdapter(getBaseActivity()!!, this)
            categoryRecyclerView.adapter = adapter
        } else {
            // The expandable catalog loads 20 categories per page instead of 10. This must be set
            // before the first load and before the scroll listener runs.
            pageSize = 20
            expandableAdapter = ExpandableCategoryAdapter(expandableGroups, this)
            categoryRecyclerView.adapter = expandableAdapter
        }
        val args = arguments
        if (args != null) {
            categoryId = args.getString(CATEGORY_ID_KEY)
            categoryName = args.getString(CATEGORY_NAME_KEY)
        } else {
            if (session != null) {
                categoryId = session.getRootCategoryId()!!.toString()
            }
            categoryName = getString(com.cynenix.softairgames.R.string.catalog)
        }
        categoryRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (!isLoading) {
                    val totalItemCount = if (MrShopApplication.isFlatCatalog()) adapter?.itemCount else expandableAdapter?.itemCount
                    // Fires only when the last row is fully visible. The offset is the page count
                    // times the page size, so page 2 with a limit of 20 requests from item 40.
                    if (totalItemCount != null && layoutManager.findLastCompletelyVisibleItemPosition() == totalItemCount - 1) {//End of list
                        viewModel!!.loadCategories(page * pageSize, pageSize)
                        // This blocks further scroll-triggered loads until onCategoriesLoaded
                        // or onLoadFailed resets the flag.
                        isLoading = true
                    }
                }
            }
        })
        val activity = getBaseActivity()
        if (activity is MainActivity) {
            activity.invalidateOptionsMenu()
            // A category on the activity stack overrides the fragment arguments. This lets a
            // recreated view show the category that is on top of the stack.
            val cached = activity.peekCategory()
            if (cached != null) {
                categoryId = cached.first
                categoryName = cached.second
            }
            updateToolbar(activity, categoryId!!, categoryName)
        }
        // categoryId must be non-null by this point, whether it came from the arguments, the root
        // category or the activity stack.
        viewModel =
            SearchViewModel(getBaseActivity()!!, this, categoryId!!)
        viewModel!!.loadCategories(0, pageSize)
        binding.setViewModel(viewModel)
        setHasOptionsMenu(true)
        return binding.root
    }

    /**
     * Navigates back to the previous fragment, updating the category stack of the main activity.
     */
    fun navigateBack() {
        // The stack is popped only when it has an entry. This happens before the fragment pop, so
        // the fragment shown next reads its own category from peekCategory when its view is
        // recreated.
        val cachedCategory: Pair<String, String>? = getCachedCategory()
        if (cachedCategory != null) {
            popCachedCategory()
        }
        getBaseActivity()!!.getSupportFragmentManager().popBackStackImmediate()
    }

    /**
     * Retrieves the currently cached category from the main activity.
     *
     * @return A [Pair] where the first element is the category ID and the second is the category name.
     *         Returns `null` if no category is cached or the host is not a [MainActivity].
     */
    fun getCachedCategory(): Pair<String, String>? {
        val activity = getBaseActivity()
        if (activity is MainActivity) {
            return activity.peekCategory()
        }
        return null
    }

    /**
     * Removes the current category from the main activity's category stack.
     *
     * @return The [Pair] returned by the main activity, or `null` if the host is not a [MainActivity].
     */
    fun popCachedCategory(): Pair<String, String>? {
        val activity = getBaseActivity()
        if (activity is MainActivity) {
            return activity.popCategory()
        }
        return null
    }

    /**
     * Sets the active category in the main activity.
     *
     * @param idCategory   The ID of the active category.
     * @param categoryName The name of the active category.
     */
    fun setActiveCategory(idCategory: String, categoryName: String?) {
        val activity = getBaseActivity()
        if (activity is MainActivity) {
            // categoryName must be non-null when the host is a MainActivity.
            activity.pushCategory(idCategory, categoryName!!)
        }
    }

    /**
     * Updates the toolbar title and navigation state based on the active category.
     * If the category is a root category, the back button is hidden.
     * Otherwise, it enables the back button for navigation.
     *
     * @param activity     The [MainActivity] instance.
     * @param categoryId   The ID of the selected category.
     * @param categoryName The name of the category, displayed in the toolbar.
     */
    fun updateToolbar(activity: MainActivity, categoryId: String, categoryName: String?) {
        val shopConfig = SessionManager.getShopConfig(getBaseActivity())
        if (shopConfig != null) {
            // The root id is compared by its string form because categoryId is held as a String.
            if (categoryId == "${shopConfig.getRootCategoryId()}") {
                if (activity.getSupportActionBar() != null) {
                    activity.getSupportActionBar()!!.setDisplayHomeAsUpEnabled(false)
                    if (activity is DrawerMainActivity) {
                        val drawerMainActivity = activity as DrawerMainActivity
                        if (drawerMainActivity.getDrawerHelper() != null) {
                            drawerMainActivity.refreshDrawerToggle()
                            drawerMainActivity.getDrawerHelper()!!.getToggle().setDrawerIndicatorEnabled(true)
                        }
                    }
                    activity.setTitle(getString(com.cynenix.softairgames.R.string.catalog))
                    if (!TextUtils.isEmpty(shopConfig.getCatalogTitle())) {
                        activity.setTitle(shopConfig.getCatalogTitle())
                    }
                }
            } else if (categoryName != null && categoryName.length > 0) {
                // Looked up before the title is set, so setBackButton can be given the same
                // toolbar in both branches.
                val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
                activity.setTitle(categoryName)
                if (activity is DrawerMainActivity) {
                    val drawerMainActivity = activity as DrawerMainActivity
                    drawerMainActivity.getDrawerHelper()!!.getToggle().setDrawerIndicatorEnabled(false)
                    if (activity.getSupportActionBar() != null) {
                        activity.getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
                        activity.setBackButton(toolbar)
                    }
                } else {
                    activity.setBackButton(toolbar)
                }
            }
        }
    }

    /**
     * Callback from [SearchViewModel] when categories are loaded.
     * Handles pagination, prepares parent/child groups for expandable lists, and refreshes the UI.
     *
     * @param categoryList The loaded categories, or `null`.
     */
    override fun onCategoriesLoaded(categoryList: List<Category?>?) {
        // Held true while the result is processed, so scrolling cannot request another page
        // meanwhile.
        isLoading = true
        if (MrShopApplication.isFlatCatalog()) {
            // Adapter changes are posted to the UI thread.
            activity?.runOnUiThread { handleCategories(categoryList) }
        } else {
            if (categoryList != null && !categoryList.isEmpty()) {
                viewModel?.emptyList?.set(false)
                // The first page starts from a fresh, empty adapter.
                if (page == 0) {
                    expandableAdapter = ExpandableCategoryAdapter(ArrayList(), this)
                    binding.recyclerView.adapter = expandableAdapter
                }
                // Groups are rebuilt from this result alone, so the list then holds only the
                // latest page's groups.
                expandableGroups.clear()
                for (category in categoryList) {
                    val parent = ParcelableCategory(category!!.createCopy())
                    val children = ArrayList<ParcelableCategory>()
                    // When flagged, a parent with children is also listed as its own first child.
                    // A parent with 2 children then shows 3 entries.
                    if (category.showInChildren() && category.getChildren().size > 0) children.add(parent)
                    for (child in category.getChildren()) children.add(ParcelableCategory(child.createCopy()))
                    expandableGroups.add(ExpandableGroup(parent, children))
                }
                // The page advances only on a non-empty result. An empty result leaves the offset
                // unchanged for the next scroll.
                page++
            } else {
                // The empty state is shown only when nothing has been loaded yet. An empty page
                // after earlier content keeps the list visible.
                if (expandableAdapter != null && expandableAdapter!!.getItemCount() == 0) {
                    viewModel?.emptyList?.set(true)
                } else {
                    viewModel?.emptyList?.set(false)
                }
            }
            // The adapter is rebuilt from expandableGroups even after an empty result, as long as
            // the fragment has a host.
            if (getBaseActivity() != null) {
                expandableAdapter = ExpandableCategoryAdapter(
                    expandableGroups,
                    this
                )
                binding.recyclerView.adapter = expandableAdapter
            }
        }
        isLoading = false
    }

    /**
     * Updates the standard category adapter with new category data.
     * Called from the UI thread when categories are loaded.
     *
     * @param categoryList The loaded categories, or `null`.
     */
    private fun handleCategories(categoryList: List<Category?>?) {
        if (categoryList != null && !categoryList.isEmpty()) {
            viewModel!!.emptyList.set(false)
            // Each loaded page replaces the previous items rather than appending to them.
            adapter?.clearItems()
            for (category in categoryList) adapter?.addItem(category?.createCopy())
            page++
        } else {
            if (adapter != null && adapter!!.getItemCount() == 0) {
                viewModel?.emptyList?.set(true)
            } else {
                viewModel?.emptyList?.set(false)
            }
        }
    }

    /**
     * Callback from [SearchViewModel] when category loading fails.
     * Displays an error message using a Snackbar.
     */
    override fun onLoadFailed() {
        // Scrolling may request the page again.
        isLoading = false
        val view = binding.getRoot()
        Snackbar.make(view, requireActivity().getString(com.cynenix.softairgames.R.string.error_loading), Snackbar.LENGTH_LONG)
            .show()
    }

    /**
     * Called when a category is selected.
     * Either hands the category to the activity's navigation helper or opens a nested
     * [CategorySearchFragment] for it.
     *
     * @param categoryId   The ID of the selected category.
     * @param categoryName The name of the selected category.
     */
    override fun onCategorySelected(categoryId: String, categoryName: String?, isExpandableCategory: Boolean) {
        // Expandable categories are opened through the activity's navigation helper. All other
        // categories push onto the category stack and open a nested fragment.
        if (isExpandableCategory) {
            val activity = getBaseActivity()!!
            val navigationHelper = activity.getNavigationHelper()
            if (navigationHelper != null) {
                navigationHelper.openCategory(categoryId)
            }
        } else {
            // The push happens before the transaction, so the new fragment's onCreateView finds
            // this category with peekCategory.
            setActiveCategory(categoryId, categoryName)
            val categorySearchFragment = CategorySearchFragment()
            val arguments = Bundle()
            arguments.putString(CATEGORY_ID_KEY, categoryId)
            arguments.putString(CATEGORY_NAME_KEY, categoryName)
            categorySearchFragment.setArguments(arguments)
            // The animations are enter, exit, pop-enter and pop-exit, in that order.
            // commitAllowingStateLoss also commits after state is saved, and such a transaction
            // can be lost if the activity is restored.
            getBaseActivity()!!.getSupportFragmentManager().beginTransaction().setCustomAnimations(
                com.cynenix.softairgames.R.anim.slide_in_right,
                com.cynenix.softairgames.R.anim.slide_out_left,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right
            )
                .replace(R.id.container, categorySearchFragment, null).addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Inflates the options menu with a search action item.
     * Sets up the click listener for the search action view.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clear menu first
        menu.clear()
        // The search item is inflated only when the shop configuration enables search. Otherwise
        // the menu stays empty.
        val session = SessionManager.getShopConfig(getBaseActivity())
        if (session != null && session.isSearchEnabled()) {
            // Inflate menu resource file
            inflater.inflate(com.cynenix.softairgames.R.menu.menu_search, menu)
            // Get search menu item from menu file
            val searchItem = menu.findItem(com.cynenix.softairgames.R.id.action_search)
            // Get search action view from menu item
            val searchActionView = MenuItemCompat.getActionView(searchItem) as View
            // Set onClick listener for search action view
            searchActionView.setOnClickListener { view: View? ->
                onSearchClicked(
                    searchItem,
                    view
                )
            }
        }
        // The menu was cleared above, so items left by other screens do not remain.
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Handles the action when the search icon is clicked.
     * Delegates the event handling to [onOptionsItemSelected].
     *
     * @param item The [MenuItem] representing the search action.
     * @param view The [View] that was clicked.
     */
    fun onSearchClicked(item: MenuItem?, view: View?) {
        // Throws if item is null. The click listener always passes the search item it captured.
        onOptionsItemSelected(item!!)
    }

    /**
     * Handles menu item selections and triggers corresponding actions.
     * If the search action is selected, opens the search.
     *
     * @param item The [MenuItem] selected by the user.
     * @return `true` if the event was handled, otherwise calls `super.onOptionsItemSelected`.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        val id = item.itemId
        val session = SessionManager.getShopConfig(getBaseActivity())
        // When search is disabled, every item falls through to the superclass.
        if (session != null && session.isSearchEnabled()) {
            when (id) {
                com.cynenix.softairgames.R.id.action_search -> {
                    val activity = getBaseActivity()!!
                    val navigationHelper = activity.getNavigationHelper()
                    if (navigationHelper != null) {
                        navigationHelper.openSearch()
                    }
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Ensures the fragment data is up-to-date when the user resumes navigation.
     * Refreshes the category list, updates the toolbar, and tracks the category.
     */
    override fun onResume() {
        super.onResume()
        // Rebinds the flat list when returning to this fragment.
        adapter?.notifyDataSetChanged()
        val act = getBaseActivity()
        if (act is MainActivity) {
            // The toolbar title and back or drawer state are reapplied on every resume, including
            // a return from the back stack.
            updateToolbar(act, categoryId!!, categoryName)
        }
        val activity = getBaseActivity()!!
        val mixpanelHelper = activity.getTracker()
        if (mixpanelHelper != null) {
            mixpanelHelper.trackCategoryView(categoryId!!)
        }
    }

    companion object {
        /**
         * These are the argument keys that onCategorySelected writes and onCreateView reads.
         */
        private const val CATEGORY_ID_KEY = "CategoryId"
        private const val CATEGORY_NAME_KEY = "CategoryName"
    }
}
