/*
 * Loads team-leader data as a Node through RxLoadingFragment and shows it as a top-players list.
 * getLoadingUrlObservable and getClazz supply the URL and the result type. onDataAvailable turns a
 * received Node into LFPTopPlayers and attaches a new adapter to the recycler view. newInstance
 * stores an optional major key in the arguments, and onCreate copies it into mResMajor.
 */
package com.belravel.lfp.leaders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belravel.common.android.loading.RxLoadingFragment
import com.belravel.common.android.xml.Node
import com.belravel.lfp.alc.R
import com.belravel.lfp.data.LFPTopPlayers

import kotlin.jvm.JvmStatic

import rx.Observable

class LfpLeadersFragment : RxLoadingFragment<Node>() {

    private var mResMajor: String? = ""
    private var mContext: Context? = null

    private var playersAdapter: LFPTopPlayersAdapter? = null

    private var data: LFPTopPlayers? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.lfp_leaders_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey(ARG_LEADERS_RES_MAJOR)) {
                mResMajor = it.getString(ARG_LEADERS_RES_MAJOR)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept so the adapter and layout manager built in onDataAvailable have a context.
        mContext = context
    }

    override fun onDataAvailable(data: Node?) {
        // A null result leaves any list from an earlier load in place.
        if (data != null) {
            this.data = LFPTopPlayers(data)
            // Each load replaces the adapter instead of updating the previous one.
            playersAdapter = LFPTopPlayersAdapter(this.data, mContext)
            view!!.findViewById<RecyclerView>(com.belravel.nba.mobileapp.R.id.leaders_recycler_view)?.also {
                it.adapter = playersAdapter
                it.layoutManager = LinearLayoutManager(mContext)
            }
        }
    }

    override fun getClazz(): Class<Node> {
        return Node::class.java
    }

    override fun getLoadingUrlObservable(): Observable<String> {
        // fromCallable defers the string lookups until subscription, and the URL is base_url
        // followed by the team-leaders path.
        return Observable.fromCallable { getString(R.string.base_url) + getString(R.string.LOADING_PATH_TEAM_LEADERS) }
    }

    override fun getLayoutId(): Int {
        return R.layout.lfp_leaders_fragment
    }

    companion object {

        const val ARG_LEADERS_RES_MAJOR = "query resource major key"

        @JvmStatic
        fun newInstance(mjr: String) = LfpLeadersFragment().apply {
            val bundle = Bundle()
            // An empty mjr is left out, so the bundle has no key and onCreate keeps mResMajor at
            // its empty default.
            if (!TextUtils.isEmpty(mjr)) {
                bundle.putString(ARG_LEADERS_RES_MAJOR, mjr)
            }
            arguments = bundle
        }
    }
}
