/*
 * Events tab of the fixture detail screen. initView builds the list and wires btnRetry to
 * onLoadData. onLoadData asks EventViewModel for one fixture's events. startObserve routes the
 * view model's failure, data and loading LiveData to the error view, the adapter and the loading
 * view.
 */
package app.branorio.footballtips.ui.game.event

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.branorio.footballtips.R
import app.branorio.footballtips.data.DataHelper
import app.branorio.footballtips.ui.base.BaseVMFragment

/**
 * Events tab of FixtureDetailActivity: the events of DataHelper.fixtureForDetail.
 */
class EventFragment : BaseVMFragment<EventViewModel>() {

    private var eventAdapter: EventAdapter? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_event
    }

    override fun onCreateView() {
    }

    override fun onViewCreated() {
    }

    override fun onLoadData() {
        // Nothing is requested when there is no fixture or it has no id, so the tab then shows
        // neither loading nor an error.
        DataHelper.fixtureForDetail?.fixtureId?.let { fixtureId ->
            viewModel.getEvent(fixtureId)
        }
    }

    override fun initData() {
    }

    override fun initView() {
        eventAdapter = EventAdapter()
        requireView().findViewById<RecyclerView>(R.id.recycler_view_events)?.apply {
            adapter = eventAdapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        }
        // Retry repeats onLoadData, reading the fixture from DataHelper again; the ?. leaves it
        // unwired if the layout has no btnRetry.
        requireView().findViewById<View>(R.id.btnRetry)?.setOnClickListener { onLoadData() }
    }

    override fun startObserve() {
        // A failure posted by BaseViewModel.launch first ends the loading view, then shows its
        // message.
        viewModel.exception.observe(viewLifecycleOwner) {
            showLoading(false)
            showError(it)
        }
        viewModel.eventsLiveData.observe(viewLifecycleOwner) {
            // isLoaded is set only when events arrive, never on a failure or when no fixture id
            // was found.
            isLoaded = true
            // The view model posts null when the response has no events.
            eventAdapter?.updateData(it ?: arrayListOf())
        }
        viewModel.loadingState.observe(viewLifecycleOwner) {
            showLoading(it.isLoading)
        }
    }
}
