/*
 * Collects a nickname, sex and grade after sign-up, then leaves for the screen named by the "from"
 * extra. onCreate sends the "phone" extra to AccountManager as the nickname, builds the grade
 * grid, wires the buttons and logs a sign_up_succeed event. Taps on the toggles and the grid
 * change mSex and mGrade. The OK button reads both, together with the typed name, and sends them
 * to AccountManager after a delay. Every exit except the close button sets App.sIsLogin to true
 * before this screen finishes.
 */
package com.welrerel.mathematicss.ui.Setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.SimpleAdapter
import android.widget.TextView
import android.widget.Toast
import com.zenvivel.umlibrary.UMPostUtils
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.Constant
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.ui.BaseActivity
import com.welrerel.mathematicss.ui.main.MainActivity
import com.welrerel.mathematicss.ui.my.ConvertVipActivity
import com.welrerel.mathematicss.ui.pay.BuyActivity
import com.welrerel.mathematicss.view.NoEmojiEditText
import com.orhanobut.logger.Logger

class MakeUserInfoActivity : BaseActivity() {
    private var dataList: ArrayList<Map<String, Any>>? = null
    var mInflater: LayoutInflater? = null
    var mSex: String = "男"
    var mGrade: String = "一年级"
    var mNickname: String = "用户1"
    var mFrom: String = "home"

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_userinfo)

        // As with the nickname below, a missing extra becomes the text "null", which matches no
        // case in the OK handler and so leads to MainActivity.
        mFrom = intent?.getStringExtra("from").toString()
        mNickname = intent?.getStringExtra("phone").toString()

        // Sends the phone value as the nickname straight away, with empty sex and grade, so it is
        // already sent if the user then skips or closes this screen.
        AccountManager.getInstance().updateUserInfo(mNickname, "", "", this, null)

        initGradeView()

        // Each toggle repaints both views, so after any tap one shows green with white text, the
        // other grey, and mSex holds the matching value.
        findViewById<TextView>(R.id.txt_boy).setOnClickListener {
            mSex = "男"
            findViewById<TextView>(R.id.txt_boy).setBackgroundResource(R.drawable.bg_green)
            findViewById<TextView>(R.id.txt_boy).setTextColor(Color.parseColor("#ffffff"))
            findViewById<TextView>(R.id.txt_girl).setBackgroundResource(R.drawable.bg_grey)
            findViewById<TextView>(R.id.txt_girl).setTextColor(Color.parseColor("#999999"))
        }

        findViewById<TextView>(R.id.txt_girl).setOnClickListener {
            mSex = "女"
            findViewById<TextView>(R.id.txt_boy).setBackgroundResource(R.drawable.bg_grey)
            findViewById<TextView>(R.id.txt_boy).setTextColor(Color.parseColor("#999999"))
            findViewById<TextView>(R.id.txt_girl).setBackgroundResource(R.drawable.bg_green)
            findViewById<TextView>(R.id.txt_girl).setTextColor(Color.parseColor("#ffffff"))
        }


        findViewById<Button>(R.id.ok_btn).setOnClickListener {
            // The typed name replaces the phone value; only a length of zero is refused, so a name
            // made of spaces passes.
            mNickname  = findViewById<NoEmojiEditText>(R.id.edit_name).text.toString()
            if (!TextUtils.isEmpty(mNickname)){
                Logger.e("${mNickname}    ${mSex}     ${mGrade}")
                runOnUiThread {
                    val msg = this@MakeUserInfoActivity.getString(R.string.app_name) + " 欢迎您的加入!"
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                }

                // The update and navigation run 1000 ms after the tap, while the welcome toast
                // shows; a run once the screen is finishing (by an earlier run or close) does nothing.
                val handler = Handler()
                handler.postDelayed(Runnable {
                    if (isFinishing) return@Runnable
                    AccountManager.getInstance().updateUserInfo(mNickname, mSex, mGrade, this, null)
                    // "course" only finishes, returning to the screen beneath. "pay" and "vip"
                    // open their screen on top of the current stack. Any other value, including
                    // "home" and "null", restarts MainActivity as the only screen.
                    when(mFrom){
                        "course" -> {
                            App.sIsLogin = true
                            finish()
                        }

                        "pay" -> {
                            val intent = Intent(this, BuyActivity::class.java)
                            startActivity(intent)
                            App.sIsLogin = true
                            finish()

                        }
                        "vip" -> {
                            val intent = Intent(this, ConvertVipActivity::class.java)
                            startActivity(intent)
                            App.sIsLogin = true
                            finish()
                        }

                        else -> {
                            val intent = Intent(this, MainActivity::class.java)
                            // CLEAR_TASK takes effect only together with NEW_TASK; the pair
                            // removes every activity of the task before MainActivity starts.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                            App.sIsLogin = true
                            finish()
                        }

                    }

                }, 1000)
            }else{
                Toast.makeText(this, "昵称不可为空", Toast.LENGTH_LONG).show()
            }
        }

        findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            finish()
        }

        // Same exit as the default OK branch, but nothing is sent: the chosen sex, the grade and
        // the typed name are not saved.
        findViewById<TextView>(R.id.skip_txt).setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            App.sIsLogin = true
            finish()
        }
        // This runs once at the end of onCreate, before any choice is made, so the event carries
        // the defaults and the phone value, not what the user later picks.
        val map = HashMap<String, String>()
        map["sex"] = mSex
        map["grade"] = mGrade
        map["nickname"] = mNickname
        UMPostUtils.onEventMap(this, "sign_up_succeed", map)
    }

    override fun onBackPressed() {
        App.sIsLogin = true
        super.onBackPressed()

    }

    fun initGradeView(){
        mInflater = LayoutInflater.from(this)
        dataList = ArrayList<Map<String, Any>>()
        val from =  arrayOf("grade")

        val to = intArrayOf(R.id.grade)

        getData()

        // The row count comes from dataList, but getView ignores the from/to mapping and reads
        // Constant.gradeName by position. Both lists are filled from that array in order, so
        // position n shows the n-th grade.
        val gradeAdapter = object : SimpleAdapter(this, dataList, R.layout.item_grid, from, to){

            // Starts at 0, so the first cell is highlighted while mGrade keeps its own default
            // until a cell is tapped.
            var selectIndex = 0
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

                // 定义一个用来暂时存放子View的变量
                var convertView = convertView
                val holder: ViewHolder
                if (convertView == null) {
                    holder = ViewHolder()
                    // 通过LayoutInflater对象加载相对应的View的布局
                    convertView = mInflater?.inflate(R.layout.item_grid, null)
                    holder.gradeBtn = convertView?.findViewById<View>(R.id.grade) as Button
                    // 设置缓存：将一个ViewHolder对象放入该View中
                    convertView?.tag = holder
                } else {
                    // 如果该View被放置缓存过：convertView != null，则直接取得holder对象：
                    holder = convertView.tag as ViewHolder
                }

                // 将年级名称显示到按钮上
                holder.gradeBtn?.text = Constant.gradeName[position]
                // Recycled views keep their last styling, so both branches must set the background
                // and the text colour.
                if(position == selectIndex){
                    holder.gradeBtn?.setBackgroundResource(R.drawable.bg_green)
                    holder.gradeBtn?.setTextColor(Color.parseColor("#ffffff"))
                }else{
                    holder.gradeBtn?.setBackgroundResource(R.drawable.bg_grey)
                    holder.gradeBtn?.setTextColor(Color.parseColor("#999999"))
                }

                // The listener is re-bound with each call's position. Tapping cell 2, say, sets
                // selectIndex to 2 and mGrade to Constant.gradeName[2], and the redraw turns cell
                // 2 green and the old cell grey.
                holder.gradeBtn?.setOnClickListener {
                    selectIndex = position
                    mGrade = Constant.gradeName[selectIndex]
                    notifyDataSetChanged()
                }

                return convertView!!
            }

            inner class ViewHolder {
                var gradeBtn: Button? = null
            }
        }

        val mGridView = findViewById<GridView>(R.id.gridview)
        mGridView.adapter = gradeAdapter
    }

    /**
     * Appends to dataList without clearing it, so a second call duplicates every grade; a null
     * list stays null.
     */
    fun getData(): ArrayList<Map<String, Any>>? {

        for(name in Constant.gradeName) {
            val map = HashMap<String, String>()
            map["grade"] = name
            dataList?.add(map)
        }

        return dataList
    }
}
