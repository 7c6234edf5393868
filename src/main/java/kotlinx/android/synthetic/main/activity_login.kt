// Stands in for the synthetic view properties that kotlin-android-extensions generated for
// layout activity_login (the plugin can't run with this Kotlin); only the ids the code uses.
package kotlinx.android.synthetic.main.activity_login

val android.app.Activity.user_xy: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.user_xy)
val android.app.Activity.close_img: android.widget.ImageView get() = findViewById(com.welrerel.mathematicss.R.id.close_img)
val android.app.Activity.phone_edit: android.widget.EditText get() = findViewById(com.welrerel.mathematicss.R.id.phone_edit)
val android.app.Activity.ok_img: android.widget.ImageView get() = findViewById(com.welrerel.mathematicss.R.id.ok_img)
val android.app.Activity.code_edit: android.widget.EditText get() = findViewById(com.welrerel.mathematicss.R.id.code_edit)
val android.app.Activity.login_btn: android.widget.Button get() = findViewById(com.welrerel.mathematicss.R.id.login_btn)
val android.app.Activity.getcode_txt: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.getcode_txt)
