/*
 * Shows the detail of one football tip, identified by a url passed in the launching intent.
 * initData reattaches the shared banner ad, reads the url and asks the view model for the detail;
 * the retry button repeats that same request. startObserve wires the view model's loading, error
 * and detail LiveData to the screen. The detail observer fills a prediction block, several odds
 * fields with a fallback text, and three lists of key/value odds through PairAdapter. Views it
 * makes visible are never hidden again by a later emission.
 */
package app.branorio.footballtips.ui.tip

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.branorio.footballtips.App
import app.branorio.footballtips.ListViewItemClick
import app.branorio.footballtips.R
import app.branorio.footballtips.data.crawler.model.Match
import app.branorio.footballtips.data.crawler.model.Pairs
import app.branorio.footballtips.extensions.setAdapterWithFixedSize
import app.branorio.footballtips.ui.base.BaseVMActivity
import app.branorio.footballtips.ui.prediction.TipViewModel

class TipActivity : BaseVMActivity<TipViewModel>() {
    /**
     * Stays empty when the activity has no intent or no extras, and that empty value is still sent
     * to getTipDetail.
     */
    private var url: String = ""
    override fun getLayoutResId(): Int {
        return R.layout.activity_tip
    }

    override fun initView() {
        titleName = "Tip of the day"
    }

    override fun initData() {


        // The banner is moved only when both the shared banner and this layout's ad container
        // exist; otherwise the screen has no ad.
        if (App.bannerRect!= null && findViewById<LinearLayout>(R.id.layoutAds) != null ) {
            // the shared banner can only have one parent, so detach it first
            if ( App.bannerRect!!.parent != null) {
                (App.bannerRect!!.parent as ViewGroup).removeView(App.bannerRect)
            }
            val layoutAds = findViewById<LinearLayout>(R.id.layoutAds)
            layoutAds!!.addView(App.bannerRect)
        }


        val intent: Intent? = this.intent
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                url = "${extras.getString("url")}"
            }
        }
        // The result comes back asynchronously through tipDetailLiveData, loadingState or
        // exception, which startObserve subscribes to.
        viewModel.getTipDetail(url)

        // Retry reuses the url read above, so it repeats exactly the first request.
        findViewById<TextView>(R.id.btnRetry).setOnClickListener {
            viewModel.getTipDetail(url)
        }
    }

    override fun startObserve() {
        // Calling super first keeps whatever observers the base activity registers.
        super.startObserve()
        viewModel.loadingState.observe(this) {
            showProgress(it.isLoading)
        }

        // Every failure ends the progress display and shows the same generic message, whatever the
        // exception is.
        viewModel.exception.observe(this) {
            showProgress(false)
            showError()
        }

        viewModel.tipDetailLiveData.observe(this) {
            showProgress(false)


            //prediction block
            val predictScore = it.predictScore
            // The return below leaves the whole observer, so an empty match name also skips the
            // match odds, goal odds and all three lists, not only this block.
            if (predictScore != null) {
                // without a match name nothing of the tip is shown
                if (TextUtils.isEmpty(predictScore.matchName)) return@observe
                val container = findViewById<FrameLayout>(R.id.container)
                container.visibility = View.VISIBLE

                val layoutPredictHeader = findViewById<LinearLayout>(R.id.layout_predict_header)
                layoutPredictHeader.visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_tip_match).text = predictScore.matchName
                findViewById<TextView>(R.id.tv_tip_match_time).text = predictScore.time

                val matchNames = predictScore.matchName.split(" - ")

                // These read the same object as predictScore, which is already checked for null
                // above.
                val predictTeamWin = it.predictScore.predictTeamWin
                val predictScoreText = it.predictScore.predictScore
                findViewById<TextView>(R.id.tv_prediction_score).text = predictScoreText
                findViewById<TextView>(R.id.tv_prediction_team).text = predictTeamWin


                // The featured bet block opens if at least one of the four odds has text. For
                // example, with only oddUnderGoals set, the block shows and the other three rows
                // get empty or null text with no fallback.
                if (!TextUtils.isEmpty(predictScore.oddBothTeamToScore)
                    || !TextUtils.isEmpty(predictScore.oddCorrectScore)
                    || !TextUtils.isEmpty(predictScore.oddUnderGoals)
                    || !TextUtils.isEmpty(predictScore.oddHomeUnderGoals)
                ) {

                    val layoutFeatureBet = findViewById<LinearLayout>(R.id.layout_featured_bet)
                    layoutFeatureBet.visibility = View.VISIBLE

                    findViewById<TextView>(R.id.tv_correct_score_odd).text =
                        predictScore.oddCorrectScore
                    findViewById<TextView>(R.id.tv_correct_score_odd_label).text =
                        predictScore.oddCorrectScoreLabel

                    findViewById<TextView>(R.id.tv_under_goals_odd).text =
                        predictScore.oddUnderGoals
                    findViewById<TextView>(R.id.tv_under_goals_odd_label).text =
                        predictScore.oddUnderGoalsLabel

                    findViewById<TextView>(R.id.tv_home_under_goals_odd).text =
                        predictScore.oddHomeUnderGoals
                    findViewById<TextView>(R.id.tv_home_under_goals_odd_label).text =
                        predictScore.oddHomeUnderGoalsLabel

                    findViewById<TextView>(R.id.tv_both_team_to_score).text =
                        predictScore.oddBothTeamToScore
                    findViewById<TextView>(R.id.tv_both_team_to_score_label).text =
                        predictScore.oddBothTeamToScoreLabel
                }
            }

            // basic data
            val matchOdd = it.matchOdd
            if (matchOdd != null) {
                // TextUtils.isEmpty is true for both null and "", so either case shows the
                // label_have_no_data text instead of a blank cell.
                findViewById<TextView>(R.id.tv_home_odd).text =
                    if (TextUtils.isEmpty(matchOdd.homeOdd)) getString(R.string.label_have_no_data) else matchOdd.homeOdd
                findViewById<TextView>(R.id.tv_draw_odd).text =
                    if (TextUtils.isEmpty(matchOdd.drawOdd)) getString(R.string.label_have_no_data) else matchOdd.drawOdd
                findViewById<TextView>(R.id.tv_away_odd).text =
                    if (TextUtils.isEmpty(matchOdd.awayOdd)) getString(R.string.label_have_no_data) else matchOdd.awayOdd


                findViewById<TextView>(R.id.tv_btts_no).text =
                    if (TextUtils.isEmpty(matchOdd.bttsNo)) getString(R.string.label_have_no_data) else matchOdd.bttsNo
                findViewById<TextView>(R.id.tv_btts_yes).text =
                    if (TextUtils.isEmpty(matchOdd.bttsYes)) getString(R.string.label_have_no_data) else matchOdd.bttsYes
            }

            // The same fallback rule applies to the four goal and win odds. A null
            // underOverGoalsOdd leaves these views with whatever text they had before.
            val underOverGoalsOdd = it.underOverGoalsOdd
            if (underOverGoalsOdd != null) {
                findViewById<TextView>(R.id.tv_over_goals).text =
                    if (TextUtils.isEmpty(underOverGoalsOdd.overGoals)) getString(R.string.label_have_no_data) else underOverGoalsOdd.overGoals
                findViewById<TextView>(R.id.tv_under_goals).text =
                    if (TextUtils.isEmpty(underOverGoalsOdd.underGoals)) getString(R.string.label_have_no_data) else underOverGoalsOdd.underGoals
                findViewById<TextView>(R.id.tv_home_win).text =
                    if (TextUtils.isEmpty(underOverGoalsOdd.homeWin)) getString(R.string.label_have_no_data) else underOverGoalsOdd.homeWin
                findViewById<TextView>(R.id.tv_away_win).text =
                    if (TextUtils.isEmpty(underOverGoalsOdd.awayWin)) getString(R.string.label_have_no_data) else underOverGoalsOdd.awayWin
            }

            // pairs array list odds
            val halftimefulltimeRecycler =
                findViewById<RecyclerView>(R.id.recycler_view_halftime_fulltime_odds)
            // A section missing from the page leaves its list null, shown as an empty list; the
            // same holds for the two lists below.
            val halfTimeFullTimeOdd = it?.halfTimeFullTimeOdd?.halfTimeFullTimeOdd
            // A new adapter is built on every emission. A null list at either level of the chain
            // becomes a fresh empty list, so the RecyclerView shows no rows rather than keeping
            // old ones.
            halftimefulltimeRecycler.setAdapterWithFixedSize(
                PairAdapter(
                    halfTimeFullTimeOdd as ArrayList<Pairs>? ?: arrayListOf(), this, object : ListViewItemClick {
                        override fun onItemClick(item: Match) {

                        }

                    }), true
            )

            val resultAndBTTSOddsRecycler =
                findViewById<RecyclerView>(R.id.recycler_view_result_and_btts_odds)
            val resultAndBTTSOdds = it?.resultAndBTTSOdds?.resultAndBTTSOdds
            // Same pattern as the halftime/fulltime list: a null list shows zero rows.
            resultAndBTTSOddsRecycler.setAdapterWithFixedSize(
                PairAdapter(
                    resultAndBTTSOdds as ArrayList<Pairs>? ?: arrayListOf(), this, object : ListViewItemClick {
                        override fun onItemClick(item: Match) {

                        }

                    }), true
            )

            val resultAndOverUnderOddsRecycler =
                findViewById<RecyclerView>(R.id.recycler_view_result_and_over_under_odds)
            val resultAndOverUnderOdds = it?.resultAndOverUnderOdds?.resultAndOverUnderOdds
            // Same pattern again for the result and over/under odds.
            resultAndOverUnderOddsRecycler.setAdapterWithFixedSize(
                PairAdapter(
                    resultAndOverUnderOdds as ArrayList<Pairs>? ?: arrayListOf(), this, object : ListViewItemClick {
                        override fun onItemClick(item: Match) {

                        }

                    }), true
            )

        }
    }

    /**
     * Routes the view model's loading flag to the base activity's showLoading, and is also called
     * with false once a result or error arrives.
     */
    private fun showProgress(loading: Boolean) {
        showLoading(loading)
    }

    /**
     * The no-argument form always passes the error_load_data_msg string resource to the base
     * showError that takes a message.
     */
    fun showError() {
        showError(resources.getString(R.string.error_load_data_msg))
    }

}
