// Stands in for the synthetic view properties that kotlin-android-extensions generated for
// layout activity_setsex (the plugin can't run with this Kotlin); only the ids the code uses.
package kotlinx.android.synthetic.main.activity_setsex

val android.app.Activity.boy_layout: android.widget.RelativeLayout get() = findViewById(com.welrerel.mathematicss.R.id.boy_layout)
val android.app.Activity.boy_btn: android.widget.Button get() = findViewById(com.welrerel.mathematicss.R.id.boy_btn)
val android.app.Activity.girl_layout: android.widget.RelativeLayout get() = findViewById(com.welrerel.mathematicss.R.id.girl_layout)
val android.app.Activity.girl_btn: android.widget.Button get() = findViewById(com.welrerel.mathematicss.R.id.girl_btn)
