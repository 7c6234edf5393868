// Stands in for the synthetic view properties that kotlin-android-extensions generated for
// layout activity_presentvip (the plugin can't run with this Kotlin); only the ids the code uses.
package kotlinx.android.synthetic.main.activity_presentvip

val android.app.Activity.back_img: android.widget.ImageView get() = findViewById(com.welrerel.mathematicss.R.id.back_img)
val android.app.Activity.code_edit: android.widget.EditText get() = findViewById(com.welrerel.mathematicss.R.id.code_edit)
val android.app.Activity.img_status: android.widget.ImageView get() = findViewById(com.welrerel.mathematicss.R.id.img_status)
val android.app.Activity.convert_btn: android.widget.Button get() = findViewById(com.welrerel.mathematicss.R.id.convert_btn)
val android.app.Activity.help_txt: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.help_txt)
