/*
 * Builds one of two banner kinds and returns it for the caller to place in a layout: loadBanner
 * builds a BannerView and loadBanner2 builds a UnifiedBannerView. Each load method sets the
 * refresh interval, starts the load and relays every listener event to the matching optional
 * callback. Failures pass the error code as a string. The two views are kept in separate fields so
 * that bannerDestroy can reach either one. A later call to the same load method overwrites its
 * field.
 */
package api.txBanner

import android.app.Activity
import android.util.Log
import android.view.View

import com.qq.e.ads.banner.ADSize
import com.qq.e.ads.banner.AbstractBannerADListener
import com.qq.e.ads.banner.BannerView
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError

internal class TX_Banner : BannerAPI_TX() {

    private var banner: BannerView? = null

    override fun loadBanner(
        context: Activity?,
        appId: String?,
        posId: String?,
        refreshTime: Int,
        callBack: LoadBannerCallBack?
    ): View {
        banner = BannerView(context, ADSize.BANNER, appId, posId)
        banner?.setRefresh(refreshTime)
        // The listener is attached before loadAD, so events from this load reach callBack.
        banner!!.setADListener(object : AbstractBannerADListener() {
            override fun onNoAD(error: AdError) {
                Log.e("TX", "BannerNoAD，eCode=" + error.errorCode)
                callBack?.onNoBanner(error.errorCode.toString(),error.errorMsg)
            }

            override fun onADClicked() {
                super.onADClicked()
                Log.i("TX", "onBannerClicked")
                callBack?.onBannerClicked()
            }

            override fun onADExposure() {
                super.onADExposure()
                Log.i("TX", "onBannerExposure")
                callBack?.onBannerExposure()
            }

            override fun onADReceiv() {
                Log.i("TX", "onBannerReceiv")
                callBack?.onBannerReceiv()
            }
        })
        // The view is returned right after loadAD, before any ad has arrived, so results reach the
        // caller only through callBack.
        banner!!.loadAD()
        return banner!!
    }

    private var banner2: UnifiedBannerView? = null

    override fun loadBanner2(
        context: Activity?,
        appId: String?,
        posId: String?,
        refreshTime: Int,
        callBack: LoadBanner2CallBack?
    ): View {
        banner2 = UnifiedBannerView(context, appId,posId, object : UnifiedBannerADListener{
            override fun onADReceive() {
                callBack?.onBannerReceiv()
            }

            override fun onADExposure() {
                callBack?.onBannerExposure()
            }

            override fun onADClosed() {
                callBack?.onBannerClosed()
            }

            override fun onADLeftApplication() {
                callBack?.onBannerLeftApplication()
            }

            override fun onADOpenOverlay() {
                callBack?.onBannerOpenOverlay()
            }

            override fun onNoAD(p0: AdError?) {
                // If p0 is null, the code is the string "null", because toString() on a null Int?
                // gives that text.
                callBack?.onNoBanner(p0?.errorCode.toString(),p0?.errorMsg)
            }

            override fun onADClicked() {
                callBack?.onBannerClicked()
            }

            override fun onADCloseOverlay() {
                callBack?.onBannerCloseOverlay()
            }
        })
        // Unlike loadBanner, the listener here is passed in the constructor, so it is in place
        // before setRefresh and loadAD.
        banner2?.setRefresh(refreshTime)
        banner2?.loadAD()
        return banner2!!
    }

    /**
     * The ?. calls skip a view that was never created, so this can run before either load method,
     * or after only one of them.
     */
    override fun bannerDestroy() {

        banner?.destroy()
        banner2?.destroy()
    }
}
