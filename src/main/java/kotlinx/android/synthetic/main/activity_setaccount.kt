// Stands in for the synthetic view properties that kotlin-android-extensions generated for
// layout activity_setaccount (the plugin can't run with this Kotlin); only the ids the code uses.
package kotlinx.android.synthetic.main.activity_setaccount

val android.app.Activity.nickname_layout: android.widget.RelativeLayout get() = findViewById(com.welrerel.mathematicss.R.id.nickname_layout)
val android.app.Activity.nickname_txt: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.nickname_txt)
val android.app.Activity.sex_layout: android.widget.RelativeLayout get() = findViewById(com.welrerel.mathematicss.R.id.sex_layout)
val android.app.Activity.sex_txt: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.sex_txt)
val android.app.Activity.grade_layout: android.widget.RelativeLayout get() = findViewById(com.welrerel.mathematicss.R.id.grade_layout)
val android.app.Activity.grade_txt: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.grade_txt)
val android.app.Activity.quit_btn: android.widget.Button get() = findViewById(com.welrerel.mathematicss.R.id.quit_btn)
val android.app.Activity.deluser_btn: android.widget.Button get() = findViewById(com.welrerel.mathematicss.R.id.deluser_btn)
