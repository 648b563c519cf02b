/*
 * Shows a paged list of reward shipments. onCreate sets up the list and its scroll listener, then
 * requests page 1 of LIMIT items. The listener's onLoadMore requests the current page again
 * whenever more is needed. The view model answers through onRewardsItemsRetrieved or
 * onServerError. A non-empty batch is appended and advances the page. An empty batch or an error
 * hides the progress bar, stops further loading and shows the empty-state view only if nothing was
 * loaded.
 */
package com.cynenix.mrshop.rewards.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.cynenix.mrshop.adapter.RecyclerViewFooterScrollView
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import unnamed.ActivityRewardsHistoryBinding
import unnamed.RewardsAdapter
import unnamed.RewardsViewModel
import unnamed.Shipment

class RewardsHistoryActivity : BaseActivity(), RewardsViewModel.Listener {
    private lateinit var binding: ActivityRewardsHistoryBinding
    private var adapter: RewardsAdapter? = null
    private var viewModel: RewardsViewModel? = null
    /**
     * One-based number of the next page to request. It advances only after a non-empty batch.
     */
    private var page = 1
    private var layoutManager: LinearLayoutManager? = null
    private var recyclerViewFooterScrollView: RecyclerViewFooterScrollView? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rewards_history)
        setBackButton(findViewById<View>(R.id.toolbar) as Toolbar?)

        viewModel = RewardsViewModel(this, this)
        layoutManager = LinearLayoutManager(this)
        binding.rewardsList.layoutManager = layoutManager
        binding.rewardsList.setHasFixedSize(true)
        adapter = RewardsAdapter(this)
        binding.rewardsList.adapter = adapter
        binding.rewardsList.addOnScrollListener(createScrollListener())
        viewModel!!.loadRewards(page, LIMIT)
    }

    private fun createScrollListener(): RecyclerViewFooterScrollView {
        // Must run after adapter and layoutManager are assigned, because both are forced non-null
        // here.
        recyclerViewFooterScrollView = object : RecyclerViewFooterScrollView(adapter!!, layoutManager!!) {
            override fun onLoadMore() {
                viewModel!!.loadRewards(page, LIMIT)
            }
        }
        return recyclerViewFooterScrollView!!
    }

    override fun onRewardsItemsRetrieved(rewards: List<Shipment?>?) {
        // For example, a first batch of 20 items moves page to 2, so the next scroll asks for page
        // 2. A batch shorter than LIMIT does not end paging; only an empty one does.
        if (rewards!!.isNotEmpty()) {
            page++
            for (r in rewards) {
                adapter!!.addItem(r)
            }
        } else {
            updateEmptyState()
        }
    }

    private fun updateEmptyState() {
        binding.progressBar.visibility = View.GONE
        recyclerViewFooterScrollView!!.setEndReached(true)
        // An error after two loaded pages keeps the list showing. The empty-state view appears
        // only with zero items.
        binding.emptyStateView.visibility = if (adapter!!.itemCount == 0) View.VISIBLE else View.GONE
    }

    /**
     * A server error is handled like the end of the data, so scrolling asks for nothing more.
     */
    override fun onServerError(msg: String?) {
        updateEmptyState()
    }

    companion object {
        private const val LIMIT = 20
    }
}
