/*
 * Shows the course albums of one grade in a vertical list. The grade id comes from the gradeid
 * argument, and requestAlbumList either queries StudyManager or reuses the entity cached in
 * Constant.sGradeJsonMap. Every path ends in subscribeUi, which builds the list 300 ms later on
 * mHandler, and fresh results first record banner album ids in App.sBannerMap.
 */
package com.welrerel.mathematicss.ui.home

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.Constant
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.bean.CourseAlbumEntity
import com.welrerel.mathematicss.databinding.FragmentAlbumBinding
import com.welrerel.mathematicss.manager.StudyManager
import com.orhanobut.logger.Logger

class AlbumListFragment : Fragment() {
    private var mGradeId = ""
    private var mAdapter: AlbumItemAdapter? = null

    var binding: FragmentAlbumBinding? = null
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and every view
     * update below is posted through it.
     */
    var mHandler: Handler = Handler()
    private var mGson: Gson = Gson()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_album, container, false)
        return binding!!.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a gradeid argument no request is made, though the log below still runs.
        arguments?.getString("gradeid")?.let {
            mGradeId = it
            requestAlbumList(mGradeId)
        }
        Logger.e("初始化年级" + mGradeId)
    }

    /**
     * Public so a caller can switch grades; mGradeId is overwritten before the cache check.
     */
    fun requestAlbumList(gradeId: String) {
        mGradeId = gradeId
        // On a cache miss the album list is queried.
        if (Constant.sGradeJsonMap[mGradeId] == null) {
            StudyManager.getInstance().queryCourseAlbumList(mGradeId,
                object : StudyManager.QueryCallback {
                    override fun querySuccess(json: String) {
                        // JSON is parsed on whichever thread calls back, and only updateUI is
                        // posted to mHandler.
                        val bean = mGson.fromJson(json, CourseAlbumEntity::class.java)
                        mHandler.post {
                            updateUI(bean)
                        }
                    }

                    override fun queryError(msg: String) {
                        Logger.e(msg)
                    }

                })
        } else {
            // Album list for this grade is already cached
            mHandler.post {
                // The cached entity goes straight to subscribeUi, so App.sBannerMap is not
                // refreshed on this path.
                subscribeUi(Constant.sGradeJsonMap[mGradeId]!!)
            }


        }
    }

    fun updateUI(bean: CourseAlbumEntity) {
        // Remember the album ids of the courses shown in the banner
        if (bean.data?.data != null) {
            for (caName in Constant.bannerCourseName) {
                for (data in bean.data!!.data) {
                    // Names match after trimming, and the banner's own name is the key it looks up.
                    // When names repeat, the later album id wins.
                    if (data.caName.trim() == caName.trim()) {
                        App.sBannerMap[caName] = data.caId
                    }
                }
            }
        }

        subscribeUi(bean)
    }

    private fun subscribeUi(list: CourseAlbumEntity) {
        // Each call builds a new adapter and layout manager after 300 ms, replacing what the
        // RecyclerView showed; two quick calls rebuild twice.
        mHandler.postDelayed({
            mAdapter = AlbumItemAdapter(activity)
            binding!!.albumList.layoutManager = LinearLayoutManager(activity)
            mAdapter?.setEntity(list)
            binding!!.albumList.adapter = mAdapter
            mAdapter?.notifyDataSetChanged()
        }, 300)

    }
}
