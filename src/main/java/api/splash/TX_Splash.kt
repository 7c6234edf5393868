/*
 * Shows a splash ad in the given container. Its dismiss, no-ad, present and click events go to the
 * SplashListener, and the skip button's text is rewritten on each countdown tick.
 */
package api.splash

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.widget.TextView

import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

internal class TX_Splash : Splash_API_TX() {
    //显示文字
    private val SKIP_TEXT = "跳过 %d"

    override fun SplashTx(context: Context?,
                          view: ViewGroup,
                          skipBtn: TextView,
                          appid:String?, adposid: String, listener: SplashListener?) {
        // skipBtn is passed as the ad's skip view and 5000 as the last argument.
        // fetchAndShowIn(view) loads the ad and shows it inside view in one step, so nothing else
        // needs to be called.
        SplashAD(context as Activity?, skipBtn, appid, adposid, object : SplashADListener{
            override fun onADDismissed() {
                listener!!.onDismissed()
            }

            override fun onNoAD(p0: AdError?) {
                Log.e("TX","NOAD:"+p0?.errorMsg)
                listener!!.onFailed(p0?.errorCode.toString(),p0?.errorMsg?:null)
            }

            override fun onADPresent() {
                listener!!.onPresent()
            }

            override fun onADClicked() {
                listener!!.onClick()
            }

            override fun onADTick(p0: Long) {
                // The tick value is divided by 1000 and rounded, so a tick of 4600 becomes 5 and
                // the button reads with 5 after the skip word.
                skipBtn.text = String.format(SKIP_TEXT, Math.round(p0 / 1000f))
            }

            override fun onADExposure() {

            }

        }, 5000).fetchAndShowIn(view)
    }
}
