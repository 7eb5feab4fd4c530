/*
 * Builds a vertical stack of plain views inside a ScrollView, one row per MergeAppItem, and
 * rebuilds it whole on each setItems call. A tap on a row marks that item as the only selected one
 * in the list last passed in, then reports it to the listener. Rows read the listener field at tap
 * time, so setMergeAppListener may be called before or after setItems.
 */
package com.appmysite.baselibrary.mergeapp

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fenromex.app34559.R
import mergeapp.MergeAppListener
import mergemodel.MergeAppItem

/**
 * The multisite list: one row per site with its icon or flag and the texts its show flags allow
 * (1 shows). Tapping a row selects that site and reports it to the listener.
 */
class AMSMergeComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ScrollView(context, attrs) {

    private var listener: MergeAppListener? = null
    private val rows = LinearLayout(context)

    init {
        rows.orientation = LinearLayout.VERTICAL
        addView(rows)
    }

    fun setMergeAppListener(listener: MergeAppListener) {
        this.listener = listener
    }

    fun setItems(items: List<MergeAppItem>) {
        rows.removeAllViews()
        // 16 dp in pixels, used for row padding and icon size; at density 2 it is 32 px, and the
        // icon is then 80 px square (pad * 5 / 2).
        val pad = (16 * resources.displayMetrics.density).toInt()
        for (item in items) {
            val row = LinearLayout(context)
            row.gravity = Gravity.CENTER_VERTICAL
            row.setPadding(pad, pad, pad, pad)
            val icon = ImageView(context)
            // Glide.with(this) ties the load to this view; the site icon drawable shows until
            // imageUrl loads.
            Glide.with(this).load(item.imageUrl).placeholder(R.drawable.ams_site_icon).into(icon)
            row.addView(icon, LinearLayout.LayoutParams(pad * 5 / 2, pad * 5 / 2))
            val texts = LinearLayout(context)
            texts.orientation = LinearLayout.VERTICAL
            texts.setPadding(pad, 0, 0, 0)
            // Each text appears only when its flag is exactly 1; any other value hides it.
            if (item.showAppName == 1) texts.addView(text(item.appName, 16f))
            if (item.showCountryName == 1) texts.addView(text(item.countryName, 14f))
            if (item.showSiteUrl == 1) texts.addView(text(item.siteUrl, 14f))
            row.addView(texts)
            row.setOnClickListener {
                // Identity (===), not equals, picks the tapped item, so two equal items never both
                // become selected.
                items.forEach { it.isSelected = it === item }
                listener?.onMergeAppLogin(item)
            }
            rows.addView(row)
        }
    }

    private fun text(value: String?, size: Float): TextView {
        val view = TextView(context)
        // A null value shows as empty text.
        view.text = value.orEmpty()
        view.textSize = size
        view.setTextColor(Color.BLACK)
        return view
    }
}
