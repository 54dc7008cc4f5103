/*
 * Shows a paged news feed in a RecyclerView, fetching each page from the view model with a
 * Firestore DocumentSnapshot as the cursor. initView builds the adapter and list and wires the
 * retry button and scroll listener, while startObserve reacts to the view model's news, error and
 * loading LiveData. The scroll listener and the observers share lastSnapshot and isLoading.
 * Scrolling near the end sets isLoading and appends a load-more row, and a delivered page clears
 * the flag. While the cursor is null, the next page replaces the list.
 */
package app.branorio.footballtips.ui.news

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.dto.NewsResponse
import app.branorio.footballtips.data.model.DataState
import app.branorio.footballtips.data.model.Fixture
import app.branorio.footballtips.ui.base.BaseVMFragment
import com.google.firebase.firestore.DocumentSnapshot

class NewsFragment : BaseVMFragment<NewsViewModel>() {

    /**
     * Assigned in initView and used by the scroll listener and every observer; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var newsAdapter: NewsAdapter
    /**
     * Cursor of the last page received. It stays null until a page arrives with a snapshot, and
     * getNews receives it to know where to continue.
     */
    var lastSnapshot: DocumentSnapshot? = null
    /**
     * Stops the scroll listener from requesting another page while one is pending. The scroll
     * listener sets it and the news observer clears it.
     */
    var isLoading = false
    override fun getLayoutResId(): Int {
        return R.layout.fragment_news
    }

    override fun onCreateView() {

    }

    override fun onViewCreated() {
    }

    /**
     * Serves the first load, the retry button and load-more alike. Because it always sends the
     * current cursor, a retry after a failed later page asks for that same page again.
     */
    override fun onLoadData() {
        viewModel.getNews(lastSnapshot)
    }

    override fun initData() {
    }

    override fun initView() {
        // If the fragment has no context, let yields null and !! throws a NullPointerException.
        newsAdapter = context?.let {
            NewsAdapter(it, ArrayList(), object : NewsAdapter.OnNewsClick {
                override fun onTeamClick(team: Int) {
                    TODO("Not yet implemented")
                }

                override fun onFixtureClick(fixture: Fixture) {
                    TODO("Not yet implemented")
                }
            })
        }!!
        requireView().findViewById<RecyclerView>(R.id.recyclerview_news).apply {
            adapter = newsAdapter
            layoutManager = LinearLayoutManager(context)
            val dividerItemDecoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            ContextCompat.getDrawable(context, R.drawable.divider)?.let {
                dividerItemDecoration.setDrawable(
                    it
                )
            }
            addItemDecoration(dividerItemDecoration)
            // Tells RecyclerView that adapter changes do not alter the list's own size, so it can
            // skip full relayouts.
            setHasFixedSize(true)
            setItemViewCacheSize(20)
        }

        // With ?. no listener is set when the layout has no btnRetry view.
        requireView().findViewById<View>(R.id.btnRetry)?.setOnClickListener { onLoadData() }

        initScrollListener(object : NewsAdapter.OnLoadMoreClick {
            override fun onLoadmore() {
                onLoadData()

            }

        })

    }

    override fun startObserve() {
        viewModel.exception.observe(viewLifecycleOwner, object : Observer<String> {
            override fun onChanged(error: String) {
                // A later page failed: the load-more row offers "Try again".
                if (lastSnapshot != null) {
                    newsAdapter.isLoadMoreFail = true
                    // The last position is the row that loadMore appended.
                    newsAdapter.notifyItemChanged(newsAdapter.itemCount - 1)
                }
                showLoading(false)
                showError(error)
            }
        })
        viewModel.newsLiveData.observe(viewLifecycleOwner, object : Observer<NewsResponse> {
            override fun onChanged(response: NewsResponse) {
                // Inherited from the base fragment.
                isLoaded = true
                isLoading = false
                // First page replaces the list, later pages are appended
                if (lastSnapshot == null) {
                    newsAdapter
                        ?.setData(response.news,false)
                } else {
                    newsAdapter
                        ?.updateDataAfterLoadMore(response.news)
                }


                // Must run after the adapter update, otherwise the first page would be appended
                // instead of replacing the list. An empty page has no cursor; the old one is kept
                // so paging never restarts at the first page.
                response.lastSnapshot?.let { lastSnapshot = it }
            }

        })
        viewModel.loadingState.observe(viewLifecycleOwner, object : Observer<DataState> {
            override fun onChanged(state: DataState) {
                // The isProgress flag picks the indicator: false shows a "Posting..." dialog and
                // true shows the inline loader. Both follow resourceState.isLoading.
                if (!state.isProgress) {
                    showProgressDialog(state.resourceState.isLoading, "Posting...")
                } else {
                    showLoading(state.resourceState.isLoading)

                }
            }
        })
    }

    private fun initScrollListener(onLoadMoreClick: NewsAdapter.OnLoadMoreClick) {
        requireView().findViewById<RecyclerView>(R.id.recyclerview_news).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (!isLoading) {
                    layoutManager?.apply {
                        // Request the next page once the second-to-last item is fully visible
                        if (findLastCompletelyVisibleItemPosition() == newsAdapter!!.itemCount - 2) {
                            loadMore(onLoadMoreClick)
                            // Set immediately because the load-more row is only added later
                            // through post, and further scroll events must not trigger again.
                            isLoading = true
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            }
        })
    }

    private fun loadMore(onLoadMoreClick: NewsAdapter.OnLoadMoreClick) {

        // Posting defers the adapter change until after the current scroll callback, because
        // RecyclerView rejects adapter updates made during onScrolled.
        requireView().findViewById<RecyclerView>(R.id.recyclerview_news).post(object :
            Runnable {
            override fun run() {
                newsAdapter?.addLoadmore(onLoadMoreClick)
            }
        })

    }

}
