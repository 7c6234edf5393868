// Stands in for the synthetic view properties that kotlin-android-extensions generated for
// layout activity_buyvip (the plugin can't run with this Kotlin); only the ids the code uses.
package kotlinx.android.synthetic.main.activity_buyvip

/**
 * Each property calls findViewById on every read, so nothing is cached and the current content
 * view is searched each time.
 */
val android.app.Activity.back_img: android.widget.ImageView get() = findViewById(com.welrerel.mathematicss.R.id.back_img)
/**
 * Read this only after setContentView with a layout that holds this id; otherwise the lookup
 * returns null and the non-null property type makes the read throw.
 */
val android.app.Activity.price_0_layout: android.widget.LinearLayout get() = findViewById(com.welrerel.mathematicss.R.id.price_0_layout)
/**
 * The declared type is the type the found view is cast to, so the layout's view must be a TextView
 * or a subclass, or the read throws ClassCastException.
 */
val android.app.Activity.price_0_txt: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.price_0_txt)
val android.app.Activity.price_0_name: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.price_0_name)
/**
 * The price_N properties come in threes (layout, txt, name) for N = 0, 1 and 2.
 */
val android.app.Activity.price_1_layout: android.widget.LinearLayout get() = findViewById(com.welrerel.mathematicss.R.id.price_1_layout)
val android.app.Activity.price_1_txt: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.price_1_txt)
val android.app.Activity.price_1_name: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.price_1_name)
val android.app.Activity.price_2_layout: android.widget.LinearLayout get() = findViewById(com.welrerel.mathematicss.R.id.price_2_layout)
val android.app.Activity.price_2_txt: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.price_2_txt)
val android.app.Activity.price_2_name: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.price_2_name)
val android.app.Activity.price_txt: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.price_txt)
val android.app.Activity.long_txt: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.long_txt)
/**
 * Declared a Button, so the view with this id must be a Button or a subclass of it.
 */
val android.app.Activity.pay_btn: android.widget.Button get() = findViewById(com.welrerel.mathematicss.R.id.pay_btn)
val android.app.Activity.btn_get_coupon: android.widget.Button get() = findViewById(com.welrerel.mathematicss.R.id.btn_get_coupon)
/**
 * Typed TextView even though its name starts with btn; reading it as a Button would fail to
 * compile.
 */
val android.app.Activity.btn_covert_coupon: android.widget.TextView get() = findViewById(com.welrerel.mathematicss.R.id.btn_covert_coupon)
/**
 * Like every property here, it extends any Activity, so it compiles on screens whose layout lacks
 * this id and fails only when read.
 */
val android.app.Activity.coupon_layout: android.widget.LinearLayout get() = findViewById(com.welrerel.mathematicss.R.id.coupon_layout)
val android.app.Activity.convert_vip_layout: android.widget.LinearLayout get() = findViewById(com.welrerel.mathematicss.R.id.convert_vip_layout)
