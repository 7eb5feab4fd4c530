/*
 * Shows a full-screen, swipeable gallery of the image strings passed in the intent, with a row of
 * dot indicators and pinch-to-zoom. onCreate reads the list and the start position, fills the
 * ViewPager2 adapter and builds one dot per image. The page callback keeps currentPosition and the
 * highlighted dot in step with the pager. onResume jumps to currentPosition and lays the window
 * out edge to edge, padding the root above the navigation bar, and pinch gestures that reach the
 * activity scale the whole pager.
 */
package com.fenromex.app34559.ui.activities

import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import adapter.ImagePagerAdapter

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager2.widget.ViewPager2

import callbacks.ImageAdapterListener

import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.fenromex.app34559.R

import kotlin.math.max
import kotlin.math.min

import app.logging.AppLogger

class GalleryActivity : AppCompatActivity(), ImageAdapterListener {

    lateinit var viewPagerImage: ViewPager2
    lateinit var dotsContainer: LinearLayout
    lateinit var dotIndicators: java.util.ArrayList<ImageView>
    lateinit var scaleDetector: ScaleGestureDetector
    lateinit var titleBar: AMSTitleBar
    private lateinit var pageChangeCallback: ViewPager2.OnPageChangeCallback

    var imageList : ArrayList<String> = arrayListOf()
    /**
     * -1 means no page has been chosen; the value comes first from the intent's viewPosition and
     * then from each page change.
     */
    var currentPosition : Int = -1
    var scale = 1.0F
    lateinit var smallTileView : ComposeView

    companion object{
        const val DEFAULT_INDEX = 0
    }

    fun getViewPager() = viewPagerImage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        val bundle = intent.extras
        try {
            // getIntExtra works even without extras, so a missing position stays -1.
            currentPosition = intent.getIntExtra("viewPosition", -1)
            if (bundle != null) {
                when {
                    bundle.containsKey("imageList") -> {
                        // If reading the list fails, the catch leaves it empty and the gallery
                        // shows no pages or dots.
                        imageList = bundle.getStringArrayList("imageList")!!
                    }
                }
            }
        }catch (exception : Exception){
            exception.printStackTrace()
        }

        titleBar = findViewById(R.id.amstitlebar)
        scaleDetector = ScaleGestureDetector(this, ScaleListener())
        viewPagerImage = findViewById(R.id.imageViewPager)
        val pagerAdapter = ImagePagerAdapter(imageList, this, this, CategoryClickListener)
        getViewPager().adapter = pagerAdapter
        findViewById<ImageView>(R.id.imageCross)
            .setOnClickListener { finish() }
        dotsContainer = findViewById(R.id.pager_dots)
        smallTileView = findViewById(R.id.cv_small_tile)

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // Clears every dot and then highlights the selected one, so exactly one dot is marked;
            // the list must already hold one view per image when this runs.
            override fun onPageSelected(position: Int) {
                currentPosition = position
                for (i in imageList.indices) {
                    dotIndicators[i].setImageResource(R.drawable.page_indicator_unselected)
                }
                dotIndicators[position].setImageResource(R.drawable.page_indicator_selected)
            }
        }
        viewPagerImage.registerOnPageChangeCallback(pageChangeCallback)
        AppLogger.log("ValueOfPosition", currentPosition.toString())

        dotsContainer.visibility = View.VISIBLE
        smallTileView.visibility = View.GONE
        // Sized from imageList, so dots and pages have the same count and share indices.
        dotIndicators = ArrayList(imageList.size)

        for (i in imageList.indices) {
            dotIndicators.add(i, ImageView(this))
            // Define the layout parameters for the dots
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(7, 0, 7, 0) // Adjust margins as needed

            // Set the layout parameters for the dot
            dotIndicators[i].layoutParams = params
            dotIndicators[i].setImageResource(R.drawable.page_indicator_unselected)
            // Tapping dot i moves to image i, which in turn triggers onPageSelected and moves the
            // highlight.
            dotIndicators[i].setOnClickListener { viewPagerImage.currentItem = i }
            dotsContainer.addView(dotIndicators[i])
            dotsContainer.bringToFront()
        }
        titleBar.setTitleVisibility(View.GONE)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewPagerImage.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun onResume() {
        super.onResume()
        // Restores the last page. For example, opening with viewPosition 2 shows image 2; after
        // swiping to 4 and coming back, it reopens at 4.
        if (currentPosition != -1) {
            viewPagerImage.currentItem = currentPosition
        }
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
        // Once the decor no longer fits system windows, content draws behind the bars, so the
        // insets listener below supplies the bottom padding.
        WindowCompat.setDecorFitsSystemWindows(
            window,
            false
        )
        var bottomInset = 0
        val parentLayout: RelativeLayout = findViewById(R.id.root_view)
        ViewCompat.setOnApplyWindowInsetsListener(parentLayout) { view, insets ->
            bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Padding the root by the navigation bar height keeps the content above that bar.
            view.setPadding(0, 0, 0, bottomInset)
            insets
        }
    }

    /**
     * Every touch that reaches the activity is fed to the scale detector and consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        return true
    }

    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            // Factors compound across events: from 2.0, a factor of 1.5 gives 3.0; from 8.0 it
            // gives 12.0, which the clamp below cuts to 10.
            scale *= scaleGestureDetector.scaleFactor

            // Don't let the object get too small or too large.
            scale = max(0.1f, min(scale, 10.0f))
            // The whole pager is scaled, not a single image.
            getViewPager().scaleX = scale
            getViewPager().scaleY = scale
            return true
        }
    }
}
