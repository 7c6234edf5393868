/*
 * Builds a tabbed content feed: an inflated layout with a horizontal tab strip, a pull-to-refresh
 * list and a load-more footer. Tapping a tab, pulling to refresh and scrolling to the end each
 * call content.loadAD with a page number and the channel id mIds[p]. One ContentADListener
 * receives every result and fills contentDataList, which LoadMoreAdapter shows. The fields index,
 * p and lastId are shared by these handlers and the listener, and they decide which tab and page
 * the next load asks for. loadInfo runs initView before setTx, and the handlers reach content and
 * myAdapter only after setTx has set them.
 */
package api.txInfo

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.idotools.sdk.gdt.R
import com.qq.e.ads.contentad.ContentAD
import com.qq.e.ads.contentad.ContentAD.ContentADListener
import com.qq.e.ads.contentad.ContentAdData

internal class TX_Info : InfoListAPI_TX() {
    /**
     * Set in setTx. The tab, scroll and refresh handlers all call loadAD on it.
     */
    private var content: ContentAD? = null
    private var recyclerView: RecyclerView? = null
    private var tabRecyclerView: RecyclerView? = null
    /**
     * The adapter holds this same list, so rows are changed in place and the adapter is then
     * notified.
     */
    private var contentDataList: ArrayList<ContentAdData> = ArrayList()
    private var myAdapter: LoadMoreAdapter? = null
    private var tabAdapter: TabAdapter? = null
    /**
     * mItems and mIds have 25 entries each and run in parallel: the tab at position i shows
     * mItems[i] and loads channel mIds[i].
     */
    private val mItems = arrayOf(
        "推荐",
        "时事",
        "军事",
        "财经",
        "汽车",
        "体育",
        "娱乐",
        "房产",
        "科技",
        "教育",
        "时尚",
        "人文",
        "摄影",
        "旅游",
        "健康",
        "星座",
        "美食",
        "家居",
        "育儿",
        "科普",
        "动漫",
        "图片",
        "生活",
        "社会",
        "国际"
    )
    private val mIds = arrayOf(
        98, 100, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 115, 116,
        117, 118, 119, 122, 123, 128, 136, 143, 1002, 10001
    )
    private var index = 0//标志翻页的位置
    private var refreshLayout: SwipeRefreshLayout? = null
    private var view:View?=null
    //标志当前的id
    private var p=0
    //上一次刷新的id，判断是不是还有新闻可以加载(0是默认值，为了第一次刷新可以成功)
    private var lastId=0

    /**
     * Returns the root inflated by initView at once; content arrives later through the listener
     * built in setTx. context must not be null.
     */
    override fun loadInfo(
        context: Context?,
        appid: String?,
        infoId: String?,
        callBack: LoadInfoCallBack?
    ) :View? {
        // Reset so that a repeated loadInfo starts at page 0 of the first tab without rows left
        // from an earlier view.
        contentDataList.clear()
        index = 0
        p = 0

        initView(context!!)
        setTx(context,appid,infoId,callBack)
        return view
    }

    private fun initView(context: Context) {
        // The layout is inflated with a null parent, so the caller attaches the returned view
        // itself.
        view = LayoutInflater.from(context).inflate(R.layout.info_content, null, false)
        tabRecyclerView = view!!.findViewById(R.id.tab_recycler_view)
        recyclerView = view!!.findViewById(R.id.recycler_view)
        refreshLayout = view!!.findViewById(R.id.refreshLayout)
        //设置下拉刷新的按钮的颜色
        refreshLayout!!.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.YELLOW)
        // 横向排列头部控件
        val manager = LinearLayoutManager(context)
        manager.orientation=LinearLayoutManager.HORIZONTAL
        tabRecyclerView!!.setLayoutManager(manager)
        tabAdapter = TabAdapter(context,mItems, object :TabAdapter.TabOnItemClickListener{
            override fun onItemClick(temView: View, position: Int) {
                // Turning the spinner on before the load makes onContentADLoaded replace the rows
                // instead of appending to them.
                refreshLayout!!.isRefreshing=true
                // 每一次点击都从0开始
                index=0
                //点击第几个标签
                p=position
                Log.e("info",mIds[position].toString())
                // index was just reset, so this asks for page 0 of the tapped tab; for example,
                // position 2 asks for channel 103.
                content!!.loadAD(index, mIds[position],true)
            }
        })
        tabRecyclerView!!.setAdapter(tabAdapter)

        recyclerView!!.setLayoutManager(LinearLayoutManager(context))
        recyclerView!!.addOnScrollListener(object : RecyclerOnScrollListener(){
            override fun onLoadMore() {
                //设置为正在加载更多的状态
                myAdapter!!.setLoadState(myAdapter!!.LOADING)
                if(content!=null)
                    // index already points one past the last page loaded, because
                    // onContentADLoaded increments it.
                    content!!.loadAD(index, mIds[p],true)

            }
        })

        refreshLayout!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // A refresh fetches page 0 again, whatever page loading has reached.
                if(content!=null)
                    // The pull gesture has already turned the spinner on, so the result replaces
                    // the list.
                    content!!.loadAD(0, mIds[p],true)
            }
        })
    }

    private fun setTx(context: Context, appid: String?, infoId: String?, callBack: LoadInfoCallBack?) {
        myAdapter = LoadMoreAdapter(context,contentDataList,
              object : LoadMoreAdapter.OnItemClickListener {
                  override fun onItemClick(view: View?, position: Int) {
                      callBack?.onItemClick(view, position)
                  }
              }
        )
        recyclerView!!.setAdapter(myAdapter)

        val contentListener: ContentADListener = object : ContentADListener {
            // lastId equals mIds[p] only after a load callback from the same tab. For example,
            // after moving from tab 0 (98) to tab 1 (100), lastId is still 98, so the old rows are
            // cleared and the toast is shown. On the same tab with rows present, the footer shows
            // the end state instead.
            override fun onNoContentAD(p0: Int) {
                Log.e("info", "onContentADError:" + p0)
                //刷新完成
                refreshLayout!!.setRefreshing(false)
                //只有换标签时才会重置这个这个id，避免加载时误判
                if(lastId!=mIds[p]){
                    //重新加载数据，直接清空就ok
                    contentDataList.clear()
                    myAdapter!!.notifyDataSetChanged()
                    Toast.makeText(context,"没有更多咯",Toast.LENGTH_SHORT).show()
                }else {
                    if (contentDataList.size > 0) {
                        //没有加载到数据，显示加载到底了
                        myAdapter!!.setLoadState(myAdapter!!.LOADING_END)
                    }
                }
                callBack?.onNoContent(p0)

            }

            override fun onContentADError(p0: ContentAdData?, p1: Int) {
                Log.e("info", "onContentADError")
                refreshLayout!!.setRefreshing(false)
                //如果加载失败，就不加载咯
                myAdapter!!.setLoadState(myAdapter!!.LOADING_COMPLETE)
                Toast.makeText(context,"加载失败",Toast.LENGTH_SHORT).show()
                callBack?.onContentError(p1)

            }

            override fun onADVideoLoaded(p0: ContentAdData?) {
                Log.e("info", "onADVideoLoaded")

            }

            override fun onContentADLoaded(p0: List<ContentAdData>?) {
                Log.e("info", "onContentADLoaded")
                // This is recorded on every load callback, even an empty one, which lets
                // onNoContentAD tell a tab switch from running out of pages.
                lastId=mIds[p]
                //就设置为加载完成吧
                myAdapter!!.setLoadState(myAdapter!!.LOADING_COMPLETE)
                if (!p0!!.isEmpty()) {
                    // The spinner decides between replace and append: it is on for a tab tap or a
                    // pull-to-refresh and off for a scroll load-more.
                    if (refreshLayout!!.isRefreshing()) {
                        contentDataList.clear()
                        contentDataList.addAll(p0)
                        recyclerView!!.adapter = myAdapter
                        refreshLayout!!.setRefreshing(false)
                        // index is reset here and incremented below, so after a replace the next
                        // load-more asks for page 1. After an append of page n, it asks for page
                        // n+1.
                        index = 0
                    }else {
                        contentDataList.addAll(p0)
                        myAdapter!!.notifyDataSetChanged()
                    }
                    index++
                    callBack?.onContentLoaded()
                }else{
                    // An empty batch is reported as error code -1, leaves the rows unchanged and
                    // stops the spinner.
                    refreshLayout!!.setRefreshing(false)
                    callBack?.onContentError(-1)
                }
            }

            override fun onContentADStatusChanged(p0: ContentAdData?) {
                Log.e("info", "onContentADStatusChanged")
            }
        }

        content = ContentAD(context, appid, infoId, contentListener)
        // The first load asks for page index, which is 0 after loadInfo, of channel 98, the id of
        // the first tab; this matches p being 0.
        content?.loadAD(index, 98,true)
    }
}
