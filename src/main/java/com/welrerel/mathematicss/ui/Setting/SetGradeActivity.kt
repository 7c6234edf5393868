/*
 * Lets the user pick a school grade from six rows and saves the choice through AccountManager.
 * onCreate first calls initData, which takes the grade from App.sUserInfoEntity or falls back to
 * 一年级 and saves that default. The when block then shows the one marker Button that matches that
 * grade. Each row, grade_1 to grade_6, sets mGrade to its grade, shows img_N, hides the other five
 * markers and sends the grade to updateUserInfo. mGrade is the state shared by initData, the
 * start-up display and the click listeners.
 */
package com.welrerel.mathematicss.ui.Setting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout

import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.ui.BaseActivity

class SetGradeActivity : BaseActivity() {

    /**
     * Current grade. initData always replaces this start value before the screen reads it, and
     * each row click overwrites it.
     */
    var mGrade:String = "一年级"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setgrade)

        // Must run before the when block below, since that block reads mGrade. Without it the
        // stored grade would never be shown and the default would always be marked.
        initData()

        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }
        // Marks the grade loaded by initData. A stored value that is none of the six strings
        // matches no branch, so every marker keeps whatever visibility the layout gives it. The
        // branches are not in grade order, but that has no effect because each case is an exact
        // string match. Example: a stored 三年级 leaves only img_3 visible.
        when (mGrade) {
            "一年级" -> {
                findViewById<Button>(R.id.img_1).visibility = View.VISIBLE
                findViewById<Button>(R.id.img_2).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_3).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_4).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_5).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_6).visibility = View.INVISIBLE
            }
            "三年级" -> {
                findViewById<Button>(R.id.img_1).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_2).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_3).visibility = View.VISIBLE
                findViewById<Button>(R.id.img_4).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_5).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_6).visibility = View.INVISIBLE
            }
            "二年级" -> {
                findViewById<Button>(R.id.img_1).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_2).visibility = View.VISIBLE
                findViewById<Button>(R.id.img_3).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_4).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_5).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_6).visibility = View.INVISIBLE
            }
            "五年级" -> {
                findViewById<Button>(R.id.img_1).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_2).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_3).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_4).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_5).visibility = View.VISIBLE
                findViewById<Button>(R.id.img_6).visibility = View.INVISIBLE
            }
            "六年级" -> {
                findViewById<Button>(R.id.img_1).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_2).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_3).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_4).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_5).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_6).visibility = View.VISIBLE
            }
            "四年级" -> {
                findViewById<Button>(R.id.img_1).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_2).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_3).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_4).visibility = View.VISIBLE
                findViewById<Button>(R.id.img_5).visibility = View.INVISIBLE
                findViewById<Button>(R.id.img_6).visibility = View.INVISIBLE
            }
        }

        // Row N maps to marker img_N and grade N. Each listener repeats the same steps: update
        // mGrade, set exactly one marker VISIBLE and save. INVISIBLE rather than GONE keeps each
        // marker's space in the layout, so the rows do not shift.
        findViewById<RelativeLayout>(R.id.grade_1).setOnClickListener {
            mGrade = "一年级"
            findViewById<Button>(R.id.img_1).visibility = View.VISIBLE
            findViewById<Button>(R.id.img_2).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_3).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_4).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_5).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_6).visibility = View.INVISIBLE
            // Saves on every tap, including a tap on the row that is already selected. The grade
            // goes in the third argument and the callback is null, so nothing in this screen
            // reacts to the outcome and the marker stays moved either way.
            AccountManager.getInstance().updateUserInfo("","",mGrade,this,null)
        }
        findViewById<RelativeLayout>(R.id.grade_2).setOnClickListener {
            mGrade = "二年级"
            findViewById<Button>(R.id.img_1).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_2).visibility = View.VISIBLE
            findViewById<Button>(R.id.img_3).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_4).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_5).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_6).visibility = View.INVISIBLE
            AccountManager.getInstance().updateUserInfo("","",mGrade,this,null)
        }
        findViewById<RelativeLayout>(R.id.grade_3).setOnClickListener {
            mGrade = "三年级"
            findViewById<Button>(R.id.img_1).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_2).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_3).visibility = View.VISIBLE
            findViewById<Button>(R.id.img_4).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_5).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_6).visibility = View.INVISIBLE
            AccountManager.getInstance().updateUserInfo("","",mGrade,this,null)

        }
        findViewById<RelativeLayout>(R.id.grade_4).setOnClickListener {
            mGrade = "四年级"
            findViewById<Button>(R.id.img_1).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_2).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_3).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_4).visibility = View.VISIBLE
            findViewById<Button>(R.id.img_5).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_6).visibility = View.INVISIBLE
            AccountManager.getInstance().updateUserInfo("","",mGrade,this,null)

        }
        findViewById<RelativeLayout>(R.id.grade_5).setOnClickListener {
            mGrade = "五年级"
            findViewById<Button>(R.id.img_1).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_2).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_3).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_4).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_5).visibility = View.VISIBLE
            findViewById<Button>(R.id.img_6).visibility = View.INVISIBLE
            AccountManager.getInstance().updateUserInfo("","",mGrade,this,null)

        }
        findViewById<RelativeLayout>(R.id.grade_6).setOnClickListener {
            mGrade = "六年级"
            findViewById<Button>(R.id.img_1).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_2).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_3).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_4).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_5).visibility = View.INVISIBLE
            findViewById<Button>(R.id.img_6).visibility = View.VISIBLE
            AccountManager.getInstance().updateUserInfo("","",mGrade,this,null)
        }

    }

    /**
     * Chooses the start grade. It uses the stored userSchoolYear when data exists and the year is
     * neither null nor empty, and 一年级 otherwise.
     */
    private fun initData(){
        if (App.sUserInfoEntity.data !=null && !TextUtils.isEmpty(App.sUserInfoEntity.data?.userSchoolYear)){
            // The check above makes userSchoolYear non-null here, so toString returns the stored
            // text rather than the string "null".
            mGrade = App.sUserInfoEntity.data?.userSchoolYear.toString()
        }else{
            mGrade = "一年级"
            // With no stored grade, the default is sent straight away, so opening this screen
            // saves 一年级 for a user who never picks a row.
            AccountManager.getInstance().updateUserInfo("","",mGrade,this,null)
        }
    }
}
