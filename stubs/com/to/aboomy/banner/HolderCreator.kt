// Stand-in for the banner library com.to.aboomy.banner: makes the view of one banner page.
package com.to.aboomy.banner

import android.content.Context
import android.view.View

interface HolderCreator {
    fun createView(context: Context, index: Int, o: Any): View
}
